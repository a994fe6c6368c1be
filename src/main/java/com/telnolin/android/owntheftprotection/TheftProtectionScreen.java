/*
 * Drives the theft-protection settings screen. It shows or hides the setup, PIN prompt, enable
 * button, option checkboxes, whitelist and reset sections depending on whether a password, a PIN
 * and device-admin rights exist. It also builds the safety level and messages shown for this menu
 * entry. onScreenSetup wires the buttons, registers for storage key changes and admin state
 * changes, then renders through onStatusUpdated; onFragmentStop removes both registrations.
 * enableTheftProtection verifies and saves the password and PIN, stashes them in
 * TheftProtectionStorage's static fields and requests device admin with code 1216, whose result
 * returns through onFragmentResult. onStatusUpdated then offers to send the stashed values once
 * and clears them, while accept reacts to key changes with a re-render plus follow-up dialogs or a
 * fresh SMS reset callback.
 */
package com.telnolin.android.owntheftprotection;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.text.Html;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnolin.android.commonappcomponents.TorrilixApplication;
import com.telnolin.android.commonappcomponents.ObservableKey;
import com.telnolin.android.commonappcomponents.safetystatus.SafetyLevel;
import com.telnolin.android.guicomponents.TorrilixFragmentHeader;
import com.telnolin.android.guicomponents.TorrilixTitleWithHelp;
import com.telnolin.android.guicomponents.PermissionsScreen;
import com.telnolin.android.guicomponents.mainscreen.TorrilixSubMenuFragment;
import com.telnolin.android.guicomponents.preferences.TorrilixCheckBoxPreference;
import com.telnolin.android.owntheftprotection.password.CreatePinLaterScreen;
import com.telnolin.android.owntheftprotection.password.ResetTheftProtectionPasswordDialog;
import com.telnolin.android.owntheftprotection.whitelist.WhitelistScreen;
import com.telnolin.android.theftprotection.TorrilixDeviceLocker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import unnamed.AccessibilityHelper;
import unnamed.AdminPasswordCheck;
import unnamed.AdminPermissionCallback;
import unnamed.AdminPinCallback;
import unnamed.AdminPinCheck;
import unnamed.AdminRequestHelper;
import unnamed.AdminStateHandler;
import unnamed.AppBlocker;
import unnamed.ApplicationStateHelper;
import unnamed.BaseDialApp;
import unnamed.ContextCallback;
import unnamed.DeviceAdminCheck;
import unnamed.DialogHelper;
import unnamed.FragmentCallbacks2;
import unnamed.LayoutIds;
import unnamed.ListenerRegistry;
import unnamed.LocationServicesChecker;
import unnamed.MenuConfig;
import unnamed.PasswordSmsSender;
import unnamed.PermissionHelper;
import unnamed.PinTextProvider;
import unnamed.ResourceArrays;
import unnamed.SettingsChecker;
import unnamed.SmsReceiverCallback;
import unnamed.SmsReceiverRegistry;
import unnamed.SmsResetHandler;
import unnamed.StringResources;
import unnamed.ViewIds;
import unnamed.WhitelistManager;

import static com.telnolin.android.owntheftprotection.TheftProtectionStorage.ALLOW_RESET_PASSWORD_SMS;
import static com.telnolin.android.owntheftprotection.TheftProtectionStorage.RESET_PASSWORD_SMS_ACCEPTED_SENDER;
import static com.telnolin.android.owntheftprotection.TheftProtectionStorage.SEND_SIM_CHANGE_MESSAGE;
import static com.telnolin.android.owntheftprotection.TheftProtectionStorage.SIM_CHANGE_MESSAGE_PHONE_NUMBER;
import static com.telnolin.android.owntheftprotection.TheftProtectionStorage.USER_WANTS_REMOTE_ALARM;
import static com.telnolin.android.owntheftprotection.TheftProtectionStorage.USER_WANTS_REMOTE_LOCK;
import static com.telnolin.android.owntheftprotection.TheftProtectionStorage.USER_WANTS_REMOTE_TRACK;
import static com.telnolin.android.owntheftprotection.TheftProtectionStorage.USER_WANTS_REMOTE_WIPE;
import static com.telnolin.android.owntheftprotection.TheftProtectionStorage.USER_WANTS_RESPONSE_SMS;
import static com.telnolin.android.owntheftprotection.TheftProtectionStorage.USER_WANTS_SIM_CHANGE_DETECTION;
import static com.telnolin.android.owntheftprotection.TheftProtectionStorage.USER_WANTS_WARNINGS_FOR_DISABLED_THEFT_PROTECTION;
import static com.telnolin.android.owntheftprotection.TheftProtectionStorage.USE_RC_WHITELIST;

/**
 * Receives storage key changes through accept and device-admin changes through
 * onDeviceAdminEnabled and onDeviceAdminDisabled. It registers for both in onScreenSetup and must
 * drop both in onFragmentStop, so the shared registries do not keep calling a stopped screen.
 */
public final class TheftProtectionScreen extends TorrilixSubMenuFragment implements FragmentCallbacks2, TheftProtectionStorage.KeyConsumer, AdminStateHandler.Listener {
    /**
     * Static, so registrations are shared by every instance of this screen and outlive any single
     * one. notifyPasswordListeners is the only dispatcher here.
     */
    public static final ListenerRegistry<ContextCallback> passwordListeners = ListenerRegistry.create();
    /**
     * A Handler built without a Looper binds to the thread that constructs the fragment. Admin,
     * key-change and activity-result callbacks post their view updates through it, so those
     * updates run on that thread after the current call returns.
     */
    public final Handler handler = new Handler();

    /**
     * Builds a new list on each call, which is handed to TheftProtectionStorage.register. Only
     * keys listed here reach accept, so a new setting that should refresh the screen must be
     * added. SIM_CHANGE_MESSAGE_PHONE_NUMBER is absent, so saving the number in the dialog causes
     * no accept call.
     */
    public static List<ObservableKey<?, TheftProtectionStorage.KeyConsumer>> getObservedKeys() {
        final List<ObservableKey<?, TheftProtectionStorage.KeyConsumer>> keys = new ArrayList<>();
        keys.add(USER_WANTS_REMOTE_ALARM);
        keys.add(USER_WANTS_REMOTE_LOCK);
        keys.add(USER_WANTS_REMOTE_TRACK);
        keys.add(USER_WANTS_REMOTE_WIPE);
        keys.add(USER_WANTS_SIM_CHANGE_DETECTION);
        keys.add(SEND_SIM_CHANGE_MESSAGE);
        keys.add(ALLOW_RESET_PASSWORD_SMS);
        keys.add(USER_WANTS_RESPONSE_SMS);
        keys.add(RESET_PASSWORD_SMS_ACCEPTED_SENDER);
        keys.add(USER_WANTS_WARNINGS_FOR_DISABLED_THEFT_PROTECTION);
        keys.add(USE_RC_WHITELIST);
        return keys;
    }

    /**
     * Hands each registered ContextCallback the current activity's application context and the
     * value in TheftProtectionStorage.password. enableTheftProtection assigns that field right
     * before calling this, so listeners see the password just entered.
     */
    public static void notifyPasswordListeners() {
        passwordListeners.dispatch(new ListenerRegistry.Callback<ContextCallback>() {
            @Override
            public void invoke(ContextCallback contextCallback) {
                contextCallback.handle(TorrilixApplication.getCurrentActivity().getApplicationContext(), TheftProtectionStorage.password);
            }
        });
    }

    /**
     * Does nothing unless SEND_SIM_CHANGE_MESSAGE is on. accept calls this on every change of that
     * key, including when it is switched off, and this guard keeps the dialog from opening in that
     * case.
     */
    public final void showSimChangeMessageDialog() {
        if (SEND_SIM_CHANGE_MESSAGE.get()) {
            final EditText edittext = new EditText(getContext());
            // Numeric input type with the stored number as the starting text, so reopening the
            // dialog shows the last saved value.
            edittext.setInputType(InputType.TYPE_CLASS_NUMBER);
            edittext.setText(SIM_CHANGE_MESSAGE_PHONE_NUMBER.get());

            FrameLayout container = new FrameLayout(getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // Converts 15 dp to pixels for the current screen density; for example, a density of
            // 2.0 gives 30 px, truncated by the int cast. The edit text is wrapped in a
            // FrameLayout so these side margins apply inside the dialog.
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
            params.rightMargin = params.leftMargin = margin;
            edittext.setLayoutParams(params);
            container.addView(edittext);

            DialogHelper.showViewDialog(getContext(),
                    getString(StringResources.sim_changed_message_recipient), true, container,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            // The text is stored even when empty. An empty number then switches
                            // the feature off and resets the checkbox through
                            // handleProtectionDialogNotOk, so the option cannot stay on without a
                            // recipient.
                            String phoneNumber = edittext.getText().toString();
                            SIM_CHANGE_MESSAGE_PHONE_NUMBER.set(edittext.getText().toString());
                            if (phoneNumber.length() == 0) {
                                SEND_SIM_CHANGE_MESSAGE.set(false);
                                TorrilixCheckBoxPreference simChangeSmsCheckbox = (TorrilixCheckBoxPreference) findViewById(ViewIds.simChangeSms);
                                simChangeSmsCheckbox.handleProtectionDialogNotOk();
                            }
                            // Re-evaluates the SMS reset callback. It depends only on the
                            // reset-password settings, so here it just refreshes the registration.
                            updateSmsReceiver();
                        }
                    },
                    getString(StringResources.answersms_savebutton),
                    new DialogInterface.OnClickListener() {
                        // Cancelling counts as declining: the feature is switched off and the
                        // checkbox reset before the dialog closes. If setting the key notifies
                        // observers, the resulting accept call reaches showSimChangeMessageDialog
                        // with the flag off, so no second dialog opens.
                        @Override
                        public void onClick(final DialogInterface dialog, final int id) {
                            SEND_SIM_CHANGE_MESSAGE.set(false);
                            TorrilixCheckBoxPreference simChangeSmsCheckbox = (TorrilixCheckBoxPreference) findViewById(ViewIds.simChangeSms);
                            simChangeSmsCheckbox.handleProtectionDialogNotOk();
                            updateSmsReceiver();
                            dialog.cancel();
                        }
                    },
                    getString(StringResources.button_cancel));
        }
    }

    /**
     * The level starts as null, and each failed check overwrites it. With warnings turned off, no
     * check runs, and the result is SAFE with the status_safe message. Example: warnings on,
     * password, PIN and admin in place, full protection, all four remote commands and response SMS
     * on, tracking on but location services off, whitelist off, SIM detection on. The result is
     * PARTIALLY_SAFE with the single message not_all_location_services_enabled.
     */
    @Override
    public MenuConfig getSafetyStatus() {
        SafetyLevel safetyLevel = null;
        final List<String> statusInfoMessages = new ArrayList<>();
        final boolean displayWarnings = USER_WANTS_WARNINGS_FOR_DISABLED_THEFT_PROTECTION.get();
        if (displayWarnings) {
            boolean noPassword = false;
            final boolean passwordDefined = ApplicationStateHelper.isPasswordDefined(getContext());
            // Protection type 1 counts as having a PIN whatever is stored, matching onScreenSetup.
            // onStatusUpdated instead uses the stored PIN alone.
            final boolean pinDefined = (TorrilixApplication.getTypeOfTheftProtection() == 1 || PermissionHelper.isPinDefined(getContext()));
            // Missing accessibility permissions under full protection is the only NOT_SAFE case,
            // and it adds no message. The branches after it are skipped.
            if (TorrilixApplication.isFullTheftProtection() && !AccessibilityHelper.hasRequiredPermissions(getContext())) {
                safetyLevel = SafetyLevel.NOT_SAFE;
                noPassword = true;
            } else if (!passwordDefined && !pinDefined) {
                safetyLevel = SafetyLevel.PARTIALLY_SAFE;
                noPassword = true;
            } else {
                // Each missing item (password, PIN, active device admin) adds its own message, so
                // up to three can stack. Any one of them suppresses the feature checks below.
                if (!passwordDefined) {
                    safetyLevel = SafetyLevel.PARTIALLY_SAFE;
                    noPassword = true;
                    statusInfoMessages.add(getString(StringResources.no_password_defined));
                }

                if (!pinDefined) {
                    safetyLevel = SafetyLevel.PARTIALLY_SAFE;
                    noPassword = true;
                    statusInfoMessages.add(getString(StringResources.no_pin_defined));
                }

                if (!DeviceAdminCheck.isDeviceAdminActive(getActivity())) {
                    safetyLevel = SafetyLevel.PARTIALLY_SAFE;
                    noPassword = true;
                    statusInfoMessages.add(getString(StringResources.system_status_device_admin_not_enabled));
                }
            }

            // Feature checks run only when credentials and admin rights are all in place, so setup
            // problems are not mixed with option warnings.
            if (!noPassword) {
                // Remote-command, response-SMS, location and whitelist checks apply only to full
                // protection. The SIM detection check below applies in every mode.
                if (TorrilixApplication.isFullTheftProtection()) {
                    // Does the user want all remote commands? And are all enabled?
                    if (!USER_WANTS_REMOTE_ALARM.get() || !USER_WANTS_REMOTE_LOCK.get() || !USER_WANTS_REMOTE_TRACK.get() || !USER_WANTS_REMOTE_WIPE.get()) {
                        safetyLevel = SafetyLevel.PARTIALLY_SAFE;
                        statusInfoMessages.add(getString(StringResources.not_all_rc_commands_enabled));
                    }

                    // Does the user want remote commands? Then SMS responses must be enabled!
                    if (!USER_WANTS_RESPONSE_SMS.get()) {
                        safetyLevel = SafetyLevel.PARTIALLY_SAFE;
                        statusInfoMessages.add(getString(StringResources.responce_sms_disabled));
                    }

                    // Does the user want to be able to track the device? Then all location services must be enabled!
                    if (TheftProtectionStorage.USER_WANTS_REMOTE_TRACK.get() && !LocationServicesChecker.isLocationServicesEnabled(getActivity())) {
                        safetyLevel = SafetyLevel.PARTIALLY_SAFE;
                        statusInfoMessages.add(getString(StringResources.not_all_location_services_enabled));
                    }

                    // Does the user use the whitelist? Then there should be at least one person inside!
                    if (TheftProtectionStorage.USE_RC_WHITELIST.get() && WhitelistManager.getInstance().getCount() == 0) {
                        safetyLevel = SafetyLevel.PARTIALLY_SAFE;
                        statusInfoMessages.add(getString(StringResources.whitelist_empty));
                    }
                }

                if (!TheftProtectionStorage.USER_WANTS_SIM_CHANGE_DETECTION.get()) {
                    safetyLevel = SafetyLevel.PARTIALLY_SAFE;
                    statusInfoMessages.add(getString(StringResources.main_screen_theft_protection_sim_disabled));
                }
            }
        }

        // Null here means either warnings are off or no check failed.
        if (safetyLevel == null) {
            safetyLevel = SafetyLevel.SAFE;
            // The status should be at least "Safe" when everything is right. We define a positive status message for
            // this case.
            statusInfoMessages.add(getString(StringResources.status_safe));
        }

        // Messages keep the order in which the checks ran.
        return new MenuConfig(safetyLevel, statusInfoMessages);
    }

    /**
     * Shown only under full protection with SIM change detection on, because only then does
     * sending an SMS on SIM change apply.
     */
    public final void updateSimChangeSmsVisibility() {
        findViewById(ViewIds.simChangeSms).setVisibility(
                (TorrilixApplication.isFullTheftProtection() && USER_WANTS_SIM_CHANGE_DETECTION.get()) ? View.VISIBLE : View.GONE);
    }

    /**
     * Unlike the SMS option, this warning depends only on the detection setting, not on the
     * protection type.
     */
    public final void updateSimPasswordWarning() {
        findViewById(ViewIds.simPasswordWarning).setVisibility(USER_WANTS_SIM_CHANGE_DETECTION.get() ? View.VISIBLE : View.GONE);
    }

    /**
     * Under full protection each remote-command checkbox shows a check icon when its key is on and
     * a warning icon when it is off. The SIM detection icon is updated in every mode, so the views
     * that only exist in full mode are not touched otherwise.
     */
    public final void updateRemoteCommandIcons() {
        TorrilixCheckBoxPreference remoteAlarm = (TorrilixCheckBoxPreference) findViewById(ViewIds.remoteAlarm);
        if (TorrilixApplication.isFullTheftProtection()) {
            if (TheftProtectionStorage.USER_WANTS_RESPONSE_SMS.get()) {
                remoteAlarm.setIconCheck();
            } else {
                remoteAlarm.setIconWarning();
            }

            if (USER_WANTS_REMOTE_ALARM.get()) {
                remoteAlarm.setIconCheck();
            } else {
                remoteAlarm.setIconWarning();
            }

            TorrilixCheckBoxPreference remoteLock = (TorrilixCheckBoxPreference) findViewById(ViewIds.remoteLock);
            if (USER_WANTS_REMOTE_LOCK.get()) {
                remoteLock.setIconCheck();
            } else {
                remoteLock.setIconWarning();
            }

            TorrilixCheckBoxPreference remoteTrack = (TorrilixCheckBoxPreference) findViewById(ViewIds.remoteTrack);
            if (USER_WANTS_REMOTE_TRACK.get()) {
                remoteTrack.setIconCheck();
            } else {
                remoteTrack.setIconWarning();
            }

            TorrilixCheckBoxPreference remoteWipe = (TorrilixCheckBoxPreference) findViewById(ViewIds.remoteWipe);
            if (USER_WANTS_REMOTE_WIPE.get()) {
                remoteWipe.setIconCheck();
            } else {
                remoteWipe.setIconWarning();
            }
        }

        TorrilixCheckBoxPreference simDetection = (TorrilixCheckBoxPreference) findViewById(ViewIds.simProtection);
        if (USER_WANTS_SIM_CHANGE_DETECTION.get()) {
            simDetection.setIconCheck();
        } else {
            simDetection.setIconWarning();
        }
    }

    @Override
    public void onStatusUpdated() {
        // Uses the stored PIN only, without the type-1 shortcut used in getSafetyStatus and
        // onScreenSetup.
        final boolean passwordDefined = ApplicationStateHelper.isPasswordDefined(getContext());
        final boolean pinDefined = PermissionHelper.isPinDefined(getContext());

        // Under full protection, setup stays visible until a password exists even if a PIN is
        // stored. In other modes, a stored PIN alone hides it. Example: not full, no password, PIN
        // stored gives false.
        setInitialSetupVisible(!passwordDefined && (!pinDefined || TorrilixApplication.isFullTheftProtection()));
        // The PIN prompt appears only in full mode once a password exists without a PIN.
        setPinNeededVisible(passwordDefined && !pinDefined && TorrilixApplication.isFullTheftProtection());
        // && binds tighter than ||, so this reads as "no PIN and no password" or "admin inactive".
        // With both credentials set but admin off, the button still shows, so admin can be
        // requested again.
        final boolean enableVisible = !PermissionHelper.isPinDefined(getActivity()) && !ApplicationStateHelper.isPasswordDefined(
                getActivity()) || !DeviceAdminCheck.isDeviceAdminActive(getContext());
        setEnableButtonVisible(enableVisible);
        // The option checkboxes need full protection plus password, PIN and active admin together.
        setCheckboxesVisible(TorrilixApplication.isFullTheftProtection() && (passwordDefined && pinDefined && DeviceAdminCheck.isDeviceAdminActive(getActivity())));
        // In full mode the SIM option needs password, PIN and admin. In other modes it needs only
        // password and admin, since no PIN is used there.
        setSimProtectionCheckboxVisible(
                (TorrilixApplication.isFullTheftProtection() && (passwordDefined && pinDefined && DeviceAdminCheck.isDeviceAdminActive(getActivity()))) ||
                        (!TorrilixApplication.isFullTheftProtection() && (passwordDefined && DeviceAdminCheck.isDeviceAdminActive(getActivity())))
        );
        // Same condition as the SIM option, additionally hidden whenever app blocking is present.
        final boolean resetViewVisible = !TorrilixApplication.hasAppBlocking() &&
                ((TorrilixApplication.isFullTheftProtection() && passwordDefined && pinDefined && DeviceAdminCheck.isDeviceAdminActive(getActivity())) ||
                        (!TorrilixApplication.isFullTheftProtection() && passwordDefined && DeviceAdminCheck.isDeviceAdminActive(getActivity())));
        setResetViewVisible(resetViewVisible);

        setWhitelistViewVisible(USE_RC_WHITELIST.get());

        // These refreshes run on every status update, so admin and key changes also update the
        // warnings and icons.
        updateSimPasswordWarning();
        updateLocationServicesWarning();
        updateSimChangeSmsVisibility();

        // update safety status
        updateSafetyStatusView();

        updateRemoteCommandIcons();

        // Offer to send the password and PIN, if they were just set up.
        if (TorrilixApplication.hasInstructionMailForTheftProtection() && TorrilixApplication.isFullTheftProtection() && passwordDefined && pinDefined &&
                TheftProtectionStorage.password != null && TheftProtectionStorage.pin != null &&
                DeviceAdminCheck.isDeviceAdminActive(getContext())) {
            // The stashed values are copied into finals for the click handler before the static
            // fields are cleared below. The send button still has them, while later status updates
            // do not offer again.
            final String password = TheftProtectionStorage.password;
            final String pin = TheftProtectionStorage.pin;
            DialogHelper.showButtonDialog(getContext(), "", getString(StringResources.send_password_and_pin_description), true, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new PasswordSmsSender(getContext()).sendPasswordAndPin(password, pin);
                            dialog.dismiss();
                        }
                    },
                    getString(StringResources.send_password_and_pin));
            // Clearing happens as soon as the dialog is shown, not on click. Closing the dialog
            // without sending therefore loses the offer for good.
            TheftProtectionStorage.password = null;
            TheftProtectionStorage.pin = null;
        } else if (TorrilixApplication.hasInstructionMailForTheftProtection() &&
                TorrilixApplication.getTypeOfTheftProtection() == 1 && passwordDefined && TheftProtectionStorage.password != null &&
                DeviceAdminCheck.isDeviceAdminActive(getContext())) {
            // For protection type 1 only the password is sent. The PIN field is cleared as well so
            // nothing is left stashed.
            final String password = TheftProtectionStorage.password;
            DialogHelper.showButtonDialog(getContext(), "", getString(StringResources.send_password_and_pin_description), true, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new PasswordSmsSender(getContext()).sendPassword(password);
                            dialog.dismiss();
                        }
                    },
                    getString(StringResources.send_password_and_pin));
            TheftProtectionStorage.password = null;
            TheftProtectionStorage.pin = null;
        }
    }

    /**
     * Fills the PIN prompt and button labels from PinTextProvider. onScreenSetup calls this only
     * under full protection.
     */
    public final void updatePinNeededText() {
        TextView pinNeeded = (TextView) findViewById(ViewIds.textViewPinNeeded);
        pinNeeded.setText(PinTextProvider.getInstance().getPinNeededText());
        getCreatePinButton().setText(PinTextProvider.getInstance().getCreatePinButtonText());
    }

    /**
     * These accessors look views up by id on every call instead of keeping them in fields.
     */
    public final Button getCreatePinButton() {
        return (Button) findViewById(ViewIds.createPinButton);
    }
    public final Button getEnableButton() {
        return (Button) findViewById(ViewIds.enableTheftProtectionButton);
    }
    public final View getInitialSetupContainer() {
        return findViewById(ViewIds.initialSetupContainer);
    }

    public final View getPinLayout() {
        return findViewById(ViewIds.pin_layout);
    }

    public final Button getResetButton() {
        return (Button) findViewById(ViewIds.buttonResetTheftProtection);
    }

    public final View getResetTheftProtectionView() {
        return findViewById(ViewIds.resetTheftProtectionView);
    }

    public final void setEnableButtonVisible(final boolean visible) {
        getEnableButton().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The PIN entry part of the setup is shown only in full mode, because other modes set up a
     * password alone.
     */
    public final void setInitialSetupVisible(final boolean visible) {
        getInitialSetupContainer().setVisibility(visible ? View.VISIBLE : View.GONE);
        getPinLayout().setVisibility(visible && TorrilixApplication.isFullTheftProtection() ? View.VISIBLE : View.GONE);
    }

    public final void setPinNeededVisible(final boolean visible) {
        findViewById(ViewIds.pinNeeded).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void setCheckboxesVisible(final boolean visible) {
        findViewById(ViewIds.theftProtectionCheckboxes).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void setSimProtectionCheckboxVisible(final boolean visible) {
        findViewById(ViewIds.simProtectionCheckbox).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void setResetViewVisible(final boolean visible) {
        getResetTheftProtectionView().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void setWhitelistViewVisible(final boolean visible) {
        findViewById(ViewIds.editWhitelistView).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The Context argument is not used. The refresh is posted, so it runs on the handler's thread
     * whatever thread reports the admin change.
     */
    @Override
    public void onDeviceAdminEnabled(final Context activity) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onStatusUpdated();
            }
        });
    }

    @Override
    public void onDeviceAdminDisabled(final Context activity) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onStatusUpdated();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.theft_protection_screen;
    }

    @Override
    public void onScreenSetup() {
        // Both values below mirror getSafetyStatus, including counting type 1 as having a PIN.
        setTitleResourceAndUpdate(StringResources.main_menu_theft_protection);

        final boolean passwordDefined = ApplicationStateHelper.isPasswordDefined(getContext());
        final boolean pinDefined = (TorrilixApplication.getTypeOfTheftProtection() == 1 || PermissionHelper.isPinDefined(getContext()));
        // The explanation shown in the admin request differs between full protection and the
        // SIM-detection-only mode, each built from two joined strings.
        final String deviceAdminInfo = (TorrilixApplication.isFullTheftProtection() ? getString(StringResources.device_admin_permission) + getString(StringResources.device_admin_information) : getString(StringResources.device_admin_permission_only_sim_change_detection) + getString(StringResources.device_admin_information_only_sim_change_detection));

        //If password and pin are already defined but the admin is not enabled, enable the admin
        if (passwordDefined && pinDefined && !DeviceAdminCheck.isDeviceAdminActive(getActivity())) {
            // Credentials already exist but admin was lost, so admin is requested again. Request
            // code 1216 is the one onFragmentResult waits for.
            AdminRequestHelper.requestDeviceAdmin(getActivity(), 1216, deviceAdminInfo);
        } else if (passwordDefined && pinDefined && DeviceAdminCheck.isDeviceAdminActive(getContext()) && TorrilixApplication.isFullTheftProtection() && !AccessibilityHelper.hasRequiredPermissions(getContext())) {
            // With admin active but accessibility permissions missing under full protection, the
            // user is sent straight to the permissions screen.
            Intent intent = new Intent(getActivity(), PermissionsScreen.class);
            getActivity().startActivity(intent);
        }

        // The create-PIN button is wired only in full mode, the only mode that shows the PIN
        // prompt.
        if (TorrilixApplication.isFullTheftProtection()) {
            getCreatePinButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    openCreatePinLaterScreen();
                }
            });
            updatePinNeededText();
        }

        getEnableButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                enableTheftProtection();
            }
        });

        getResetButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showResetPasswordDialog();
            }
        });
        // Disables remote-command controls first, before the help texts and the status render
        // below.
        hideDisabledControls();
        setRemoteCommandHelp();

        // Registration must be undone in onFragmentStop. It happens before onStatusUpdated, so
        // changes from the dialogs opened below reach accept.
        TheftProtectionStorage.register(this, getObservedKeys());
        AdminStateHandler.addListener(TheftProtectionScreen.this);

        Button contactListButton = (Button) findViewById(ViewIds.goToContactList);
        contactListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                openWhitelistScreen();
            }
        });

        // Explain what is still missing: password and PIN, or only the PIN
        if ((!passwordDefined && !pinDefined)) {
            // Neither credential is set, so the full explanation is shown. The app-blocking
            // variant of the text is used when app blocking exists.
            DialogHelper.showMessageDialog(getContext(), getString(StringResources.main_menu_theft_protection),
                    getString((TorrilixApplication.hasAppBlocking() ? StringResources.theft_protection_pw_pin_description_full : StringResources.theft_protection_pw_pin_description)), false);
        } else if (passwordDefined && !pinDefined) {
            // Only the PIN is missing, so only the PIN explanation is shown.
            DialogHelper.showMessageDialog(getActivity(), PinTextProvider.getInstance().getPinDialogTitle(), PinTextProvider.getInstance().getPinDialogMessage(), false);
        }
        // Clears any typed secrets before the first render.
        clearPasswordFields();

        // First full render of visibilities, warnings, icons and the one-time send offer.
        onStatusUpdated();

        // The analytics event, named TheftProtection_screen_init, is logged only while a context
        // is available.
        if (getContext() != null) {
            // Track the screen initialisation
            FirebaseAnalytics.getInstance(getContext()).logEvent("TheftProtection" + "_screen_init", null);
        }

        // Type 1 takes precedence over the SDK check. Otherwise, Android N and later get their own
        // header text, and older versions keep the layout's default.
        if (TorrilixApplication.getTypeOfTheftProtection() == 1) {
            TorrilixFragmentHeader header = (TorrilixFragmentHeader) findViewById(ViewIds.fragmentHeader);
            header.setDescription(getString(StringResources.theft_protection_header_text_with_sim_detection));
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            TorrilixFragmentHeader header = (TorrilixFragmentHeader) findViewById(ViewIds.fragmentHeader);
            header.setDescription(getString(StringResources.theft_protection_header_text_above_android_n));
        }
    }

    /**
     * Empties all four password and PIN entry fields so entered secrets do not stay on screen
     * after setup or a return to the screen.
     */
    public final void clearPasswordFields() {
        EditText editTextPassword = (EditText) findViewById(ViewIds.editTextPassword);
        EditText editTextPassword2 = (EditText) findViewById(ViewIds.editTextPassword2);
        EditText editTextPin = (EditText) findViewById(ViewIds.editTextPin);
        EditText editTextPin2 = (EditText) findViewById(ViewIds.editTextPin2);

        editTextPassword.setText("");
        editTextPassword2.setText("");
        editTextPin.setText("");
        editTextPin2.setText("");
    }

    /**
     * Acts only when remote control is unavailable. It then disables the four remote-command
     * checkboxes and shows a notice for each in full mode. It also hides the reset view and both
     * SIM options.
     */
    public final void hideDisabledControls() {
        if (!BaseDialApp.isRemoteControlAvailable(getActivity())) {
            findViewById(ViewIds.remoteAlarm).setEnabled(false);
            findViewById(ViewIds.disabledAlarm).setVisibility(TorrilixApplication.isFullTheftProtection() ? View.VISIBLE : View.GONE);

            findViewById(ViewIds.remoteLock).setEnabled(false);
            findViewById(ViewIds.disabledLock).setVisibility(TorrilixApplication.isFullTheftProtection() ? View.VISIBLE : View.GONE);

            findViewById(ViewIds.remoteTrack).setEnabled(false);
            findViewById(ViewIds.disabledTrack).setVisibility(TorrilixApplication.isFullTheftProtection() ? View.VISIBLE : View.GONE);

            findViewById(ViewIds.remoteWipe).setEnabled(false);
            findViewById(ViewIds.disabledWipe).setVisibility(TorrilixApplication.isFullTheftProtection() ? View.VISIBLE : View.GONE);

            findViewById(ViewIds.resetTheftProtectionView).setVisibility(View.GONE);

            findViewById(ViewIds.simProtection).setVisibility(View.GONE);
            findViewById(ViewIds.simChangeSms).setVisibility(View.GONE);
        }
    }

    public final void openCreatePinLaterScreen() {
        navigateTo(CreatePinLaterScreen.class);
    }

    /**
     * With a nonzero description id, remoteCommand is used as a format string with that
     * description as its single argument. With 0, it is used unformatted. A space and the help
     * body follow, and the whole text is parsed as HTML.
     */
    public final void setHelpText(final String remoteCommand, final int descriptionResId, final int helpTextResId, final int helpResId) {
        TorrilixTitleWithHelp remoteLockHelp = (TorrilixTitleWithHelp) findViewById(helpResId);
        remoteLockHelp.setHelpText(Html.fromHtml(
                (descriptionResId != 0 ? String.format(remoteCommand, getString(descriptionResId)) : remoteCommand) + " "
                        + getString(helpTextResId)));

    }

    /**
     * All four commands share the same start text and differ only in their description, body and
     * target view.
     */
    public final void setRemoteCommandHelp() {
        String remoteCommand = getString(StringResources.information_remotecommand_start);
        final int sdkInt = Build.VERSION.SDK_INT;
        setHelpText(remoteCommand, StringResources.remote_command_lock, StringResources.information_remotelock_body, ViewIds.title_with_help_lock_body);
        setHelpText(remoteCommand, StringResources.remote_command_alarm, StringResources.information_remotealarm_body, ViewIds.title_with_help_alarm_body);
        setHelpText(remoteCommand, StringResources.remote_command_locate, StringResources.information_remotelocate_body, ViewIds.title_with_help_locate_body);
        setHelpText(remoteCommand, StringResources.remote_command_wipe, StringResources.information_remotewipe_body, ViewIds.title_with_help_wipe_body);
    }

    @Override
    public void onFragmentResult(final int requestCode, final int resultCode, final Intent data) {
        // Only a successful result for the admin request (code 1216) is handled. Cancellations and
        // other codes leave the screen unchanged.
        if (requestCode == 1216 && resultCode == Activity.RESULT_OK) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Sets the layout expected after admin is granted, then onStatusUpdated runs
                    // last so its computed visibilities win wherever they differ.
                    clearPasswordFields();
                    setInitialSetupVisible(false);
                    setCheckboxesVisible(TorrilixApplication.isFullTheftProtection());
                    setSimProtectionCheckboxVisible(true);
                    setResetViewVisible(!TorrilixApplication.hasAppBlocking());
                    onStatusUpdated();
                }
            });
        }
    }

    /**
     * Request code 45 ties the contacts permission request to the first case in
     * onRequestPermissionsResult. With the permission already granted, the whitelist opens
     * directly.
     */
    public final void openWhitelistScreen() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) !=
                PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 45);
        } else {
            navigateTo(WhitelistScreen.class);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case 45: {
                // If the request was cancelled, the grantResults array is empty.
                if (grantResults.length > 0
                        //... and the permission was granted
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Go to the screen
                    navigateTo(WhitelistScreen.class);
                } else if (grantResults.length > 0 && !shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
                    Toast.makeText(getContext(), getString(StringResources.grant_permissions_manually), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getContext().getPackageName(), null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            }

            // Code 48 comes from enableTheftProtection. Once AccessibilityHelper reports the
            // permissions as granted, setup is retried from the start.
            case 48: {
                if (AccessibilityHelper.checkGrantResults(getActivity(),
                        permissions,
                        grantResults,
                        getString(StringResources.grant_permissions_manually))) {
                    // The permissions are granted now, so continue with the set-up.
                    enableTheftProtection();
                }
                break;
            }
        }
    }

    /**
     * A callback is registered only while reset by SMS is allowed and a sender is stored.
     * Otherwise null is passed, replacing any earlier callback.
     */
    public final void updateSmsReceiver() {
        SmsReceiverCallback smsCallback = null;
        if (TheftProtectionStorage.ALLOW_RESET_PASSWORD_SMS.get() &&
                TheftProtectionStorage.RESET_PASSWORD_SMS_ACCEPTED_SENDER.get().length() > 0) {
            smsCallback = new SmsReceiverCallback() {
                @Override
                public boolean onSmsReceived(Context context, String sender, String text) {
                    // The allow flag is checked again when a message arrives, because it can be
                    // switched off after registration without re-registering.
                    // PhoneNumberUtils.compare tolerates formatting differences between the stored
                    // and incoming numbers. The whole text, lowercased in the default locale and
                    // not trimmed, must equal one of the reset command entries exactly.
                    if (TheftProtectionStorage.ALLOW_RESET_PASSWORD_SMS.get() &&
                            sender != null && PhoneNumberUtils.compare(TheftProtectionStorage.RESET_PASSWORD_SMS_ACCEPTED_SENDER.get(), sender) &&
                            text != null && readStringArrayResource(ResourceArrays.arr_remote_command_reset).contains(text.toLowerCase(Locale.getDefault()))) {

                        // A matching message resets the password and unlocks the device. The
                        // callback then returns false, and it returns true for every other
                        // message.
                        SmsResetHandler.resetPassword(context);
                        TorrilixDeviceLocker.unlockDevice(context);

                        return false;
                    }

                    return true;
                }
            };
        }
        SmsReceiverRegistry.setCallback(smsCallback);
    }

    /**
     * Converts the array to a set for membership tests. Duplicate entries collapse into one.
     */
    public final Set<String> readStringArrayResource(final int resourceId) {
        String[] foo = getResources().getStringArray(resourceId);
        return new HashSet<String>(Arrays.asList(foo));
    }

    @Override
    public void onFragmentStop() {
        // Mirrors the two registrations in onScreenSetup, so key and admin changes stop reaching
        // this screen once it stops.
        TheftProtectionStorage.unregister(this);
        AdminStateHandler.removeListener(this);
    }

    public final void showResetPasswordDialog() {
        ResetTheftProtectionPasswordDialog dialog =
                new ResetTheftProtectionPasswordDialog(getContext(), this);

        dialog.show();
    }

    public final void enableTheftProtection() {
        final String deviceAdminInfo = (TorrilixApplication.isFullTheftProtection() ? getString(StringResources.device_admin_permission) + getString(StringResources.device_admin_information) :
                getString(StringResources.device_admin_permission_only_sim_change_detection) + getString(StringResources.device_admin_information_only_sim_change_detection));

        // Under full protection, missing permissions are requested with code 48 and nothing else
        // happens now. onRequestPermissionsResult calls back here once they are granted. The
        // keyboard is hidden on every path.
        if (TorrilixApplication.isFullTheftProtection() && !AccessibilityHelper.hasRequiredPermissions(getContext())) {
            requestPermissions(AccessibilityHelper.getRequiredPermissions(),
                    48);
        } else {
            // On success, the password is saved at once. With app blocking, the same password is
            // handed to the blocker, which is set to block when the screen is off and starts
            // monitoring.
            boolean adminPasswordSet = AdminPasswordCheck.verifyPassword(getActivity(), new AdminPermissionCallback(this));
            if (adminPasswordSet) {
                ApplicationStateHelper.savePassword(getActivity(), AdminPasswordCheck.readPassword(this));

                if (TorrilixApplication.hasAppBlocking()) {
                    SettingsChecker.setAppBlockingPassword(AdminPasswordCheck.readPassword(TheftProtectionScreen.this),
                            getActivity());
                    AppBlocker.setBlockIfScreenOff(true);
                    AppBlocker.startMonitoring();
                }
            }

            // In full mode the PIN is checked only after the password passed. In other modes the
            // PIN step counts as done exactly when the password step did.
            boolean adminPinSet = false;
            if (TorrilixApplication.isFullTheftProtection()) {
                if (adminPasswordSet) {
                    adminPinSet = AdminPinCheck.verifyPin(getActivity(), new AdminPinCallback(this));
                    if (adminPinSet) {
                        PermissionHelper.savePin(getActivity(), AdminPinCheck.readPin(TheftProtectionScreen.this));
                    }
                }
            } else {
                adminPinSet = adminPasswordSet;
            }

            //Activate device admin if password and pin set and password accepted
            if (adminPasswordSet && adminPinSet) {
                // Stashes the entered values for the send offer in onStatusUpdated and for the
                // password listeners, then requests admin. The result arrives in onFragmentResult.
                TheftProtectionStorage.password = AdminPasswordCheck.readPassword(this);
                if (TorrilixApplication.isFullTheftProtection()) {
                    TheftProtectionStorage.pin = AdminPinCheck.readPin(this);
                }
                notifyPasswordListeners();
                AdminRequestHelper.requestDeviceAdmin(getActivity(), 1216, deviceAdminInfo);
            } else {
                // Any failure in either check ends here, even when the password was already saved
                // above.
                ApplicationStateHelper.reset(getActivity());
            }
        }

        ((InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                getInitialSetupContainer().getWindowToken(), 0);
    }

    public final void showResetPasswordSenderDialog() {
        // Does nothing unless reset by SMS is on. accept calls this for every change of that key,
        // including switching it off.
        if (ALLOW_RESET_PASSWORD_SMS.get()) {
            final EditText senderText = new EditText(getContext());
            senderText.setInputType(InputType.TYPE_CLASS_PHONE);
            senderText.setText(RESET_PASSWORD_SMS_ACCEPTED_SENDER.get());

            DialogHelper.showViewDialog(getContext(),
                    getString(StringResources.reset_password_accepted_sender), true, senderText,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            // An empty sender switches the feature off and resets its checkbox. No
                            // direct updateSmsReceiver call is made here; the stored sender is an
                            // observed key, so accept re-registers the callback.
                            String sender = senderText.getText().toString();
                            RESET_PASSWORD_SMS_ACCEPTED_SENDER.set(senderText.getText().toString());
                            if (sender.length() == 0) {
                                ALLOW_RESET_PASSWORD_SMS.set(false);
                                TorrilixCheckBoxPreference resetPasswordSmsCheckbox = (TorrilixCheckBoxPreference) findViewById(ViewIds.resetPasswordSms);
                                resetPasswordSmsCheckbox.handleProtectionDialogNotOk();
                            }
                        }
                    },
                    getString(StringResources.answersms_savebutton),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int id) {
                            // Cancelling counts as declining: the option is switched off and its
                            // checkbox reset.
                            ALLOW_RESET_PASSWORD_SMS.set(false);
                            TorrilixCheckBoxPreference resetPasswordSmsCheckbox = (TorrilixCheckBoxPreference) findViewById(ViewIds.resetPasswordSms);
                            resetPasswordSmsCheckbox.handleProtectionDialogNotOk();
                            dialog.cancel();
                        }
                    },
                    getString(StringResources.button_cancel));
        }
    }

    /**
     * The warning shows only while tracking is wanted but location services are off. Tapping it
     * opens the system location settings, and the listener is set again on each refresh.
     */
    public final void updateLocationServicesWarning() {
        TextView locationServicesWarning = (TextView) findViewById(ViewIds.locationServicesWarning);
        if (USER_WANTS_REMOTE_TRACK.get() && !LocationServicesChecker.isLocationServicesEnabled(getActivity())) {
            locationServicesWarning.setVisibility(View.VISIBLE);
            locationServicesWarning.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
            });
        } else {
            locationServicesWarning.setVisibility(View.GONE);
        }
    }

    @Override
    public void accept(final ObservableKey<?, TheftProtectionStorage.KeyConsumer> changedKey) {
        // Posted to the handler so updates run on its thread. The common refresh runs first, then
        // one action chosen by comparing the key with the constants by identity.
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateSimPasswordWarning();
                updateLocationServicesWarning();
                onStatusUpdated();
                if (changedKey == USER_WANTS_SIM_CHANGE_DETECTION) {
                    updateSimChangeSmsVisibility();
                } else if (changedKey == SEND_SIM_CHANGE_MESSAGE) {
                    showSimChangeMessageDialog();
                } else if (changedKey == ALLOW_RESET_PASSWORD_SMS) {
                    showResetPasswordSenderDialog();
                } else if (changedKey == RESET_PASSWORD_SMS_ACCEPTED_SENDER) {
                    updateSmsReceiver();
                }
            }
        });
    }
}
