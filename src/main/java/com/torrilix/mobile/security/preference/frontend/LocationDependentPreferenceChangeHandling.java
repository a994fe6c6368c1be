/*
 * Guards a boolean preference that depends on the device location setting. When it is switched on
 * while AppLog reports that the setting is required, an OK dialog explains this, and dismissing it
 * opens the system location settings. When the locate-dialog result comes back for this
 * preference's key, the value is forced on if location is now enabled. Otherwise it is forced off
 * and a yes/no dialog offers to show the explanation again. The two dialog fields tell which of
 * this handler's dialogs a result belongs to.
 */
package com.torrilix.mobile.security.preference.frontend;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.torrilix.mobile.security.elecom.shop.R;

import unnamed.AppLog;
import unnamed.PreferenceChangeHandler;

public final class LocationDependentPreferenceChangeHandling extends PreferenceChangeHandler
{
    /**
     * These hold the currently open dialogs so handleDialogResult can match a result by identity;
     * each is cleared to null before its result is handled.
     */
    private DialogInterface errorDialog;
    private DialogInterface infoDialog;

    @Override
    protected final boolean doHandleChange(final TorrilixPreference preference)
    {
        // Both branches return true and only the dialog differs; the value is not forced here, so
        // it stays on until the locate result decides.
        if (preference.getBooleanValue() && AppLog.isLocationSettingRequired())
        {
            showInfoDialogRealisation(preference);
            return true;
        }
        return true;
    }

    @Override
    protected final String getName()
    {
        return LocationDependentPreferenceChangeHandling.class.getSimpleName();
    }

    private void finishSuccessfully(final TorrilixPreference preference)
    {
        preference.forceValue(true);
    }

    @Override
    protected final void doHandleLocateDialogResult(final TorrilixPreference preference, final String id)
    {
        // Results carrying any other preference key are ignored.
        if (preference.getKey().equals(id))
        {
            if (AppLog.isLocationEnabled())
            {
                finishSuccessfully(preference);
            } else
            {
                showErrorDialog(preference);
            }
        }
    }

    private void showErrorDialog(final TorrilixPreference preference)
    {
        // The value is forced off before asking, so it stays off if the user declines the retry.
        preference.forceValue(false);

        errorDialog = preference.showYesNoDialog(preference.getContext().getString(
                R.string.home_screen_dependent_preference_change_yes_no), preference.getContext().getString(
                R.string.prefs_remote_location_box_title));
    }

    private void handleErrorDialogResult(final TorrilixPreference preference, final int which)
    {
        if (which == DialogInterface.BUTTON_POSITIVE)
        {
            showInfoDialogRealisation(preference);
        }
    }

    @Override
    protected final void handleDialogResult(final DialogInterface dialog, final TorrilixPreference preference,
            final int which)
    {
        if (dialog == infoDialog)
        {
            infoDialog = null;
            handleInfoDialog(preference);
        } else if (dialog == errorDialog)
        {
            errorDialog = null;
            handleErrorDialogResult(preference, which);
        }
    }

    private void handleInfoDialog(final TorrilixPreference preference)
    {
        final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        preference.getContext().startActivity(intent);
    }

    private void showInfoDialogRealisation(final TorrilixPreference preference)
    {
        infoDialog = showInfoDialog(preference);
    }

    public static DialogInterface showInfoDialog(final TorrilixPreference preference)
    {
        return preference.showOkDialog(preference.getContext().getString(R.string.prefs_remote_location_box_message),
                preference.getContext().getString(R.string.prefs_remote_location_box_title));
    }

}
