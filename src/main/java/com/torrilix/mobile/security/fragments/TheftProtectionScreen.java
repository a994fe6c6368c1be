/*
 * Shows theft protection controls (remote alarm, lock, track and wipe) and ties whether they are
 * enabled to the stored password state. init hides the soft keyboard, registers as a
 * password-change and settings listener, and wires the change and create password buttons. It then
 * sets the enabled state from AppSettings' password state and disables device-dependent features
 * where they are unavailable. Every settings change reapplies the enabled state, and cleanup
 * removes both listeners added in init.
 */
package com.torrilix.mobile.security.fragments;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.torrilix.mobile.security.elecom.shop.R;
import com.torrilix.mobile.security.fragments.buylater.CreatePasswordLaterScreen;
import com.torrilix.mobile.security.mainscreen.TorrilixFragment;
import com.torrilix.mobile.security.preference.frontend.TorrilixCheckBoxPreference;

import unnamed.AppLog;
import unnamed.AntiVirusAccess;
import unnamed.TelephonyAvailability;
import unnamed.ChangePasswordClickListener;
import unnamed.CreatePasswordClickListener;
import unnamed.PasswordChangeListener;
import unnamed.AppSettings;

public final class TheftProtectionScreen extends TorrilixFragment implements SharedPreferences.OnSharedPreferenceChangeListener, PasswordChangeListener {

    @Override
    protected final int getLayout() {
        return R.layout.theft_protection_screen;
    }

    @Override
    protected final void init() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        AppLog.addPasswordChangeListener(this);

        //set onClickListener for change pw-button
        Button changePasswordBtn = (Button) findViewById(R.id.buttonChangePassword);
        // init passes !isPasswordSet() to enableElements, so with a password set the controls
        // start disabled and the password-needed label is shown.
        changePasswordBtn.setOnClickListener(new ChangePasswordClickListener(this));

        //check if password present
        enableElements(!AppSettings.getInstance().getPasswordState().isPasswordSet());

        Button createPassword = (Button) findViewById(R.id.createPasswordButton);
        assert createPassword != null;
        createPassword.setOnClickListener(new CreatePasswordClickListener(this));

        // This only ever disables controls and runs once in init; when the features are available,
        // the layout defaults stay as they are.
        setDeviceDependentAttributes();

        //register SharedPreferences listener
        AppSettings.getInstance().addListener(this);
    }

    private void setDeviceDependentAttributes() {
        // Each of the four remote features has its control disabled and its "unavailable" label
        // shown.
        if (!TelephonyAvailability.isDeviceDependentFeaturesAvailable()) {
            findViewById(R.id.remoteAlarm).setEnabled(false); //disable alarm
            findViewById(R.id.disabledAlarm).setVisibility(View.VISIBLE); //show label (alarm unavaliable)
            findViewById(R.id.remoteLock).setEnabled(false); //disabled lock
            findViewById(R.id.disabledLock).setVisibility(View.VISIBLE); //show label (lock unavaliable)
            findViewById(R.id.remoteTrack).setEnabled(false); //disabled track
            findViewById(R.id.disabledTrack).setVisibility(View.VISIBLE); //show label (track unavaliable)
            findViewById(R.id.remoteWipe).setEnabled(false); //disabled wipe
            findViewById(R.id.disabledWipe).setVisibility(View.VISIBLE); //show label (wipe unavaliable)
        }
    }

    /**
     * true enables the change password button and every check box preference under layoutMain and
     * hides passwordNeeded; false does the reverse.
     */
    private void enableElements(boolean shouldEnable) {
        Button changePasswordBtn = (Button) findViewById(R.id.buttonChangePassword);

        changePasswordBtn.setEnabled(shouldEnable);
        enableCheckBoxes((ViewGroup) findViewById(R.id.layoutMain), shouldEnable);
        showPasswordNeeded(!shouldEnable);
    }

    private void showPasswordNeeded(boolean shouldShow) {
        final View view = findViewById(R.id.passwordNeeded);
        assert view != null;
        final int visibility = shouldShow ? View.VISIBLE : View.GONE;
        view.setVisibility(visibility);
    }

    private void enableCheckBoxes(ViewGroup layout, boolean shouldEnable) {
        // Depth-first walk. A check box preference is itself a ViewGroup, so its children are not
        // visited, and leaf views that are not groups are skipped.
        if (layout instanceof TorrilixCheckBoxPreference) {
            final TorrilixCheckBoxPreference checkBox = (TorrilixCheckBoxPreference) layout;
            checkBox.setEnabled(shouldEnable);
        } else {
            for (int i = 0; i < layout.getChildCount(); i++) {
                View child = layout.getChildAt(i);
                if (child instanceof ViewGroup) {
                    enableCheckBoxes((ViewGroup) child, shouldEnable);
                }
            }
        }
    }

    public final void onChangePasswordClicked() {
        // Large screens toggle the inline change password panel between GONE and VISIBLE; other
        // screens load ChangePasswordNonXlarge instead.
        if (AntiVirusAccess.isLargeScreen()) {
            ViewGroup changePassword = (ViewGroup) findViewById(R.id.changePassword);
            if (changePassword.getVisibility() == View.GONE) {
                changePassword.setVisibility(View.VISIBLE);
            } else {
                changePassword.setVisibility(View.GONE);
            }
        } else {
            loadFragment(ChangePasswordNonXlarge.class);
        }
    }


    public final void onCreatePasswordClicked() {
        loadFragment(CreatePasswordLaterScreen.class, TheftProtectionScreen.class);
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Any key reapplies the same mapping as init: password set gives enableElements(false), no
        // password gives enableElements(true).
        if (isViewAvailable()) {
            if (AppSettings.getInstance().getPasswordState().isPasswordSet()) {
                enableElements(false); // password IS present
            } else {
                enableElements(true); // password is NOT present
            }
        }
    }

    @Override
    protected final void cleanup() {
        // Removes both listeners that init registered.
        AppSettings.getInstance().removeListener(this);
        AppLog.removePasswordChangeListener(this);
    }
}
