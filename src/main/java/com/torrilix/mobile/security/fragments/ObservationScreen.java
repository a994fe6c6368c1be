/*
 * Shows a warning label for each protection setting that is turned off, using a layout with or
 * without a USSD section depending on AppFeatures.supportsUssd(). init registers this fragment as
 * a settings listener and draws the warnings once, and cleanup removes the listener. Each later
 * preference change redraws all warnings, but only while the view is available.
 */
package com.torrilix.mobile.security.fragments;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.torrilix.mobile.security.elecom.shop.R;
import com.torrilix.mobile.security.mainscreen.TorrilixFragment;

import unnamed.AppFeatures;
import unnamed.TelephonyAvailability;
import unnamed.AppSettings;

public final class ObservationScreen extends TorrilixFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    protected final void init() {
        AppSettings.getInstance().addListener(this);

        updateWarningTexts();
    }

    @Override
    protected final void cleanup() {
        AppSettings.getInstance().removeListener(this);
    }

    @Override
    protected final int getLayout() {
        // The USSD views are looked up in updateWarningTexts only under this same supportsUssd()
        // condition, so the two checks must stay in step.
        return AppFeatures.supportsUssd() ?
            R.layout.observation_screen :
            R.layout.observation_screen_without_ussd;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Changes can arrive while no view exists, and findViewById would then have nothing to
        // search, so the redraw is skipped.
        if (isViewAvailable()) {
            updateWarningTexts();
        }
    }

    private void updateWarningTexts() {
        // Each warning is visible exactly when its protection is disabled; for example, app
        // protection enabled gives GONE.
        findViewById(R.id.warningAppProtectionDisabled).setVisibility(AppSettings.getInstance().isAppProtectionEnabled()
            ? View.GONE : View.VISIBLE);

        findViewById(R.id.warningSdCardProtectionDisabled).setVisibility(AppSettings.getInstance().isSdCardProtectionEnabled()
            ? View.GONE : View.VISIBLE);

        if (AppFeatures.supportsUssd()) {
            TextView warningUssdProtectionDisabled = (TextView) findViewById(R.id.warningUssdProtectionDisabled);
            if (TelephonyAvailability.isTelephonyAvailable()) {
                warningUssdProtectionDisabled.setVisibility(AppSettings.getInstance().isUssdProtectionEnabled()
                        ? View.GONE : View.VISIBLE);
            } else {
                // Without telephony the USSD preference is disabled and its warning is forced
                // visible with replacement text, whatever the stored USSD setting is.
                findViewById(R.id.ussdProtectionPreference).setEnabled(false);
                warningUssdProtectionDisabled.setVisibility(View.VISIBLE);
                warningUssdProtectionDisabled.setText(getActivity().getString(R.string.disabled_telephony_not_available));
            }
        }
    }
}
