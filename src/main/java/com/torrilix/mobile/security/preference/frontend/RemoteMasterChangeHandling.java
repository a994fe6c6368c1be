/*
 * Handles the remote-control master switch on top of CustomDialogChangeHandling. The first time
 * the location setting is required, it shows the shared location explanation instead of the base's
 * message box; after that it lets the base show its box. Confirming the custom dialog records this
 * preference's key as pending with LocateDialogStateHandler and opens the location settings. A
 * locate result simply reruns the change handling.
 */
package com.torrilix.mobile.security.preference.frontend;

import android.content.Intent;
import android.provider.Settings;

import com.torrilix.mobile.security.TorrilixApplication;
import com.torrilix.mobile.security.elecom.shop.R;

import unnamed.AppLog;
import unnamed.CustomDialogChangeHandling;
import unnamed.LocateDialogStateHandler;

public final class RemoteMasterChangeHandling extends CustomDialogChangeHandling
{
    /**
     * This starts true and is set false after the first explanation, so the explanation appears at
     * most once per handler instance and later calls return true.
     */
    private boolean infoDialogShown = true;

    @Override
    protected final boolean customErrorDialog(final TorrilixPreference preference)
    {
        final boolean showMsgbox;
        if (infoDialogShown && AppLog.isLocationSettingRequired())
        {
            LocationDependentPreferenceChangeHandling.showInfoDialog(preference);
            showMsgbox = false;
            infoDialogShown = false;
        } else
        {
            showMsgbox = true;
        }
        return showMsgbox;
    }

    @Override
    protected final void handleCustomDialogResult(final TorrilixPreference preference)
    {
        LocateDialogStateHandler.setPendingKey(preference.getKey());

        final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        preference.getContext().startActivity(intent);
    }

    @Override
    protected final void doHandleLocateDialogResult(final TorrilixPreference preference, final String id)
    {
        doHandleChange(preference);
    }

    @Override
    protected final String getDialogTitle()
    {
        return TorrilixApplication.getContext().getString(R.string.remote_control_master_dialog_title);
    }

    @Override
    protected final String getName()
    {
        return RemoteMasterChangeHandling.class.getSimpleName();
    }
}
