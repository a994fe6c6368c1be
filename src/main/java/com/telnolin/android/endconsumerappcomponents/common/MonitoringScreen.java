/*
 * Drives a monitoring settings screen with app monitoring, external storage monitoring and USSD
 * protection. onScreenSetup registers the fragment with MalwareDetectionStorage and UssdStorage,
 * and onFragmentStop removes both registrations. Each storage callback is posted to uiHandler.
 * There, malware changes are pushed into MalwareDetectionManager and USSD changes start or stop
 * UpdateScheduler; the checkbox icons and warning text are then redrawn from the stored flags.
 * ussdDefaultAppListener is resumed after setup and paused on refresh, and it turns protection off
 * with an alert when it reports that this app is not the default USSD handler.
 */
package com.telnolin.android.endconsumerappcomponents.common;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnolin.android.commonappcomponents.ObservableKey;
import com.telnolin.android.commonappcomponents.malwaredetection.MalwareDetectionStorage;
import com.telnolin.android.guicomponents.TorrilixTitleWithHelp;
import com.telnolin.android.guicomponents.mainscreen.TorrilixFragment;
import com.telnolin.android.guicomponents.preferences.TorrilixCheckBoxPreference;
import com.telnolin.android.ussd.UssdStorage;

import java.util.ArrayList;
import java.util.List;

import unnamed.DialerAvailability;
import unnamed.DialogHelper;
import unnamed.IdResources;
import unnamed.LayoutResources;
import unnamed.MalwareDetectionManager;
import unnamed.StringResourceIds;
import unnamed.UpdateScheduler;
import unnamed.UssdDefaultAppListener;

public class MonitoringScreen extends TorrilixFragment implements MalwareDetectionStorage.Listener, UssdStorage.Listener {

    /**
     * Decides whether USSD changes recompute the warning; onScreenSetup sets it to true before its
     * first check, and setUssdWarningActive can change it at any time.
     */
    public boolean ussdWarningActive;

    public final Handler uiHandler = new Handler();

    /**
     * Builds a new list on each call, holding the two monitoring keys this screen listens to.
     */
    public static List<ObservableKey<?, MalwareDetectionStorage.Listener>> monitoringKeys() {
        List<ObservableKey<?, MalwareDetectionStorage.Listener>> keys= new ArrayList<>();
        keys.add(MalwareDetectionStorage.USER_WANTS_APP_MONITORING);
        keys.add(MalwareDetectionStorage.USER_WANTS_EXTERNAL_STORAGE_MONITORING);
        return keys;
    }

    public static List<ObservableKey<?, UssdStorage.Listener>> ussdKeys() {
        List<ObservableKey<?, UssdStorage.Listener>> keys = new ArrayList<>();
        keys.add(UssdStorage.USER_WANTS_USSD_PROTECTION);
        return keys;
    }

    /**
     * Used as the body of the confirmation dialog shown when protection is switched on; subclasses
     * may override it.
     */
    public String getUssdWarningText() {
        return getString(StringResourceIds.torrilix_not_default_ussd_app);
    }

    @Override
    public final void onMalwareSettingChanged(final ObservableKey<?, MalwareDetectionStorage.Listener> key) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                MalwareDetectionManager.setAppMonitoringEnabled(MalwareDetectionStorage.USER_WANTS_APP_MONITORING.get());
                MalwareDetectionManager.setExternalStorageMonitoringEnabled(MalwareDetectionStorage.USER_WANTS_EXTERNAL_STORAGE_MONITORING.get());
                updateMonitoringCheckboxes();
            }
        });
    }

    public final UssdDefaultAppListener ussdDefaultAppListener = new UssdDefaultAppListener() {

        @Override
        public void onDefaultAppResult(boolean isDefault) {
            // A positive result changes nothing; only a negative one clears the protection flag
            // and shows the alert.
            if (!isDefault) {
                UssdStorage.USER_WANTS_USSD_PROTECTION.set(false);
                DialogHelper.showMessageDialog(getContext(),
                        getString(android.R.string.dialog_alert_title),
                        getString(StringResourceIds.torrilix_not_default_ussd_app),
                        true);
            }
        }
    };


    public final TorrilixCheckBoxPreference getUssdPreference() {
        return (TorrilixCheckBoxPreference) findViewById(IdResources.ussdProtectionPreference);
    }

    public final TorrilixTitleWithHelp getUssdTitle() {
        return (TorrilixTitleWithHelp) findViewById(IdResources.titleUssdProtection);
    }

    public final TextView getUssdWarningView() {
        return (TextView) findViewById(IdResources.warningUssdProtectionDisabled);
    }

    public void setUssdWarningActive(boolean active) {
        ussdWarningActive = active;
    }

    public final void setUssdPreferenceVisible(boolean visible) {
        // Unlike setUssdWarningVisible, this method and setUssdTitleVisible need their view to
        // exist in the layout, because the lookup result is used without a null check.
        getUssdPreference().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void setUssdTitleVisible(boolean visible) {
        getUssdTitle().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void setUssdWarningVisible(boolean visible) {
        View ussdWarning = getUssdWarningView();
        if (ussdWarning != null) {
            ussdWarning.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The icon follows the stored flag: a check when protection is wanted, a warning otherwise.
     * The control's checked state is not touched here.
     */
    public void updateUssdIcon() {
        TorrilixCheckBoxPreference ussdProtectionCheckbox = (TorrilixCheckBoxPreference) findViewById(IdResources.ussdProtectionPreference);

        if (UssdStorage.USER_WANTS_USSD_PROTECTION.get()) {
            ussdProtectionCheckbox.setIconCheck();
        } else {
            ussdProtectionCheckbox.setIconWarning();
        }
    }

    public final void updateMonitoringCheckboxes() {
        TorrilixCheckBoxPreference appMonitoringCheckbox = (TorrilixCheckBoxPreference) findViewById(IdResources.appMonitoringCheckbox);
        // Both checkboxes stay disabled until MalwareDetectionManager reports that it is
        // initialized. Their icons still follow the user's stored choice, so a disabled box can
        // show a check icon.
        appMonitoringCheckbox.setEnabled(MalwareDetectionManager.isInitialized());

        if (MalwareDetectionStorage.USER_WANTS_APP_MONITORING.get()) {
            appMonitoringCheckbox.setIconCheck();
        } else {
            appMonitoringCheckbox.setIconWarning();
        }

        TorrilixCheckBoxPreference externalStorageCheckbox = (TorrilixCheckBoxPreference) findViewById(IdResources.storageMonitoringCheckbox);
        externalStorageCheckbox.setEnabled(MalwareDetectionManager.isInitialized());

        if (MalwareDetectionStorage.USER_WANTS_EXTERNAL_STORAGE_MONITORING.get()) {
            externalStorageCheckbox.setIconCheck();
        } else {
            externalStorageCheckbox.setIconWarning();
        }

        updateUssdIcon();
    }

    /**
     * Example: with a dialer and the warning view present, protection on hides the warning and
     * protection off shows it. With no dialer, the warning is shown and its text is replaced by
     * the telephony-unavailable string. The first case never resets the text, so text set by the
     * second case stays.
     */
    public final void updateUssdWarningText() {
        TextView ussdWarning = getUssdWarningView();

        // Case1: Dialer is available and TextView exists -> Update TextView visibility depending on USER_WANTS_USSD_PROTECTION
        if (DialerAvailability.detectDialer(getActivity()) && ussdWarning != null) {
            setUssdWarningVisible(!UssdStorage.USER_WANTS_USSD_PROTECTION.get());
        }

        // Case2: Dialer is not available or TextView is missing -> show the info text
        else {
            setUssdWarningVisible(true);

            if (ussdWarning != null) {
                ussdWarning.setText(getActivity().getString(StringResourceIds.disabled_telephony_not_available));
            }
        }

    }

    @Override
    public int getLayoutId() {
        return LayoutResources.observation_screen;
    }

    @Override
    public final void onScreenSetup() {
        setScreenTitle(getString(StringResourceIds.menu_settings));

        // set the default value for 'ussdWarningActive' to 'true'.
        setUssdWarningActive(true);

        MalwareDetectionStorage.addListener(this, monitoringKeys());
        UssdStorage.register(this, ussdKeys());

        // With no dialer, all three USSD views are hidden and the warning text is skipped;
        // otherwise the warning follows the flag, since ussdWarningActive was just set to true.
        if (!DialerAvailability.detectDialer(getActivity())) {
            // If no Dialer is installed, hide the USSD Protection views
            setUssdPreferenceVisible(false);
            setUssdTitleVisible(false);
            setUssdWarningVisible(false);
        } else if (ussdWarningActive) {
            updateUssdWarningText();
        }

        // Keeps the stored flag from saying protection is on while UpdateScheduler is not running.
        if (!UpdateScheduler.isActive()) {
            UssdStorage.USER_WANTS_USSD_PROTECTION.set(false);
        }

        // Runs after the possible reset above, so the USSD icon reflects the flag's final value.
        updateMonitoringCheckboxes();

        if (getContext() != null) {
            FirebaseAnalytics.getInstance(getContext()).logEvent("Observation_screen_init", null);
        }
    }

    @Override
    public final void onResumeAfterSetup() {
        // Paired with onRefreshRequested, which pauses the same listener.
        ussdDefaultAppListener.onResume();
    }

    @Override
    public final void onRefreshRequested() {
        ussdDefaultAppListener.onPause();
    }

    @Override
    public final void onFragmentStop() {
        // Undoes both registrations from onScreenSetup; a later onScreenSetup registers again.
        MalwareDetectionStorage.removeListener(this);
        UssdStorage.unregister(this);
    }

    @Override
    public void onUssdSettingChanged(ObservableKey<?, UssdStorage.Listener> key) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean ussdProtectionEnabledByUser = UssdStorage.USER_WANTS_USSD_PROTECTION.get();

                // Switching protection on opens a confirmation. Its first handler clears the flag
                // again and its second starts UpdateScheduler; they are passed beside the cancel
                // and OK labels. Switching it off stops the scheduler at once.
                if (ussdProtectionEnabledByUser) {
                    DialogHelper.showConfirmationDialog(getContext(),
                            getString(StringResourceIds.main_menu_info),
                            getUssdWarningText(),
                            false,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    UssdStorage.USER_WANTS_USSD_PROTECTION.set(false);
                                    dialog.dismiss();
                                }
                            },
                            getString(android.R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    UpdateScheduler.start();
                                }
                            },
                            getString(android.R.string.ok));
                } else {
                    UpdateScheduler.stop();
                }

                // update ussd warning if needed...
                if (ussdWarningActive) {
                    updateUssdWarningText();
                }

                // Runs before the user answers the dialog, so the icons show the flag as it stands
                // when the dialog opens.
                updateMonitoringCheckboxes();
            }
        });
    }
}
