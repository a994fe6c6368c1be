/*
 * Lets USSD handling be enabled only while DefaultAppStatusChecker reports this app as the default
 * handler; switching it off just disables the handling. Enabling while another app, or no app, is
 * default forces the value off and suspends UssdPreferenceInitialization's override. It then shows
 * either an other-app dialog, which leads to the app management settings, or an information
 * dialog, which leads to the default app chooser tagged with the preference key. The chooser
 * result, matched by key, either completes the switch-on or forces the value off and asks yes/no
 * whether to try again. The three dialog fields tell the dialogs apart by identity.
 */
package com.torrilix.mobile.security.preference.frontend;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.torrilix.mobile.security.TorrilixApplication;
import com.torrilix.mobile.security.elecom.shop.R;

import unnamed.DefaultAppStatusChecker;
import unnamed.AppLog;
import unnamed.SystemStatus;
import unnamed.DefaultAppState;
import unnamed.PreferenceChangeHandler;

public final class UssdPreferenceChangeHandling extends PreferenceChangeHandler
{
    private DialogInterface informationDialog;
    private DialogInterface errorDialog = null;
    private DialogInterface otherAppDefaultDialog;

    @Override
    protected final boolean doHandleChange(final TorrilixPreference preference)
    {
        boolean success = true;
        final boolean enabled = preference.getBooleanValue();
        // The status is read once for this call; later steps query it afresh instead of reusing
        // this value.
        final SystemStatus systemState = DefaultAppStatusChecker.getSystemStatus();

        AppLog.debug("USSD: user wants to enable: " + ((Boolean) enabled).toString() + ". SystemState: "
                + systemState.toString());

        if (!enabled)
        {
            DefaultAppStatusChecker.setUssdHandlingDisabled(true);
        } else
        {
            if (systemState.getState().equals(DefaultAppState.TORRILIX_IS_DEFAULT))
            {
                DefaultAppStatusChecker.setUssdHandlingDisabled(false);
            } else
            {
                // The value stays off until this app is confirmed as default.
                // temporarilyDisable(true) stops the initializer from overriding the value during
                // the dialog flow, and false is returned.
                preference.forceValue(false);
                if (systemState.getState().equals(DefaultAppState.OTHER_APP_IS_DEFAULT))
                {
                    showOtherAppDefaultDialog(preference, systemState.getDefaultAppName());
                } else
                {
                    showInformationDialog(preference);
                }

                DefaultAppStatusChecker.setUssdHandlingDisabled(true);
                UssdPreferenceInitialization.temporarilyDisable(true);
                success = false;
            }
        }
        return success;
    }

    private void showInformationDialog(final TorrilixPreference preference)
    {
        final String title = preference.getContext().getString(R.string.ussd_title);
        final String body = preference.getContext().getString(R.string.ussd_preference_change_information_body);

        AppLog.debug("USSD: showing dialog: " + title + body);
        informationDialog = preference.showOkDialog(body, title);
    }

    private void showOtherAppDefaultDialog(final TorrilixPreference preference, final String otherAppName)
    {
        final String title = preference.getContext().getString(R.string.ussd_title);
        final String body = preference.getContext().getString(R.string.ussd_preference_change_other_app);

        // The app name is passed twice so the format string can use it in two places; for example,
        // a body with two %s shows the same name in both.
        String message = String.format(body, otherAppName, otherAppName);

        AppLog.debug("USSD: showing dialog: " + title + message);
        otherAppDefaultDialog = preference.showOkDialog(message, title);
    }

    @Override
    protected final String getName()
    {
        return UssdPreferenceChangeHandling.class.getSimpleName();
    }

    @Override
    protected final void handleDialogResult(final DialogInterface dialog, final TorrilixPreference preference,
            final int which)
    {
        if (dialog == informationDialog)
        {
            informationDialog = null;
            // Acknowledging the information dialog checks the status again, and if this app has
            // become default in the meantime the switch completes without the chooser.
            showSystemDialog(preference);
        } else if (dialog == otherAppDefaultDialog)
        {
            handleOtherAppDefaultDialogResult();
        } else if (dialog == errorDialog)
        {
            errorDialog = null;
            handleErrorDialogResult(preference, which);
        }
    }

    private void showSystemDialog(final TorrilixPreference preference)
    {
        if (DefaultAppStatusChecker.getSystemStatus().getState().equals(DefaultAppState.TORRILIX_IS_DEFAULT))
        {
            finishSuccessfully(preference);
        } else
        {
            // The preference key is handed to the chooser, and doHandleUssdDialogResult acts only
            // on an id equal to that key.
            DefaultAppStatusChecker.showDefaultAppChooser(preference.getKey());
        }
    }

    @Override
    protected final void doHandleUssdDialogResult(final TorrilixPreference preference, final String id)
    {
        if (preference.getKey().equals(id))
        {
            if (DefaultAppStatusChecker.getSystemStatus().getState().equals(DefaultAppState.TORRILIX_IS_DEFAULT))
            {
                AppLog.debug("USSD: dialog success");
                finishSuccessfully(preference);
            } else
            {
                AppLog.debug("USSD: dialog fail");
                showErrorDialog(preference);
            }
        }
    }

    /**
     * Undoes every step of the failed enable: the value goes back on, USSD handling is re-enabled
     * and the initializer override resumes.
     */
    private void finishSuccessfully(final TorrilixPreference preference)
    {
        preference.forceValue(true);
        DefaultAppStatusChecker.setUssdHandlingDisabled(false);
        UssdPreferenceInitialization.temporarilyDisable(false);
    }

    private void handleOtherAppDefaultDialogResult()
    {
        // The initializer suspension is lifted before leaving for the settings screen; the
        // preference value itself stays off.
        UssdPreferenceInitialization.temporarilyDisable(false);
        Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        TorrilixApplication.getContext().startActivity(intent);
    }

    private void showErrorDialog(final TorrilixPreference preference)
    {
        AppLog.debug("USSD: Showing chooser error dialog");

        // The value is forced off before asking, so declining leaves it off.
        preference.forceValue(false);
        errorDialog = preference.showYesNoDialog(
                preference.getContext().getString(R.string.ussd_preference_change_yes_no), preference.getContext()
                        .getString(R.string.ussd_title));
    }

    private void handleErrorDialogResult(final TorrilixPreference preference, final int which)
    {
        // Yes restarts at the dialog that fits the current status: OTHER_APP_IS_DEFAULT gives the
        // other-app dialog, and any other state gives the information dialog.
        if (which == DialogInterface.BUTTON_POSITIVE)
        {
            final SystemStatus state = DefaultAppStatusChecker.getSystemStatus();
            if (state.getState().equals(DefaultAppState.OTHER_APP_IS_DEFAULT))
            {
                showOtherAppDefaultDialog(preference, state.getDefaultAppName());
            } else
            {
                showInformationDialog(preference);
            }
        } else
        {
            // Declining ends the flow: handling stays disabled and the initializer may override
            // the value again.
            DefaultAppStatusChecker.setUssdHandlingDisabled(true);
            UssdPreferenceInitialization.temporarilyDisable(false);
        }
    }
}
