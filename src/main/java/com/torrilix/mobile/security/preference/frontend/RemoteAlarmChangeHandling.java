/*
 * Supplies the alarm title and the name for a CustomDialogChangeHandling. customErrorDialog always
 * returns true and the custom dialog result does nothing, so the remaining behaviour comes from
 * the base class.
 */
package com.torrilix.mobile.security.preference.frontend;

import com.torrilix.mobile.security.TorrilixApplication;
import com.torrilix.mobile.security.elecom.shop.R;

import unnamed.CustomDialogChangeHandling;

public final class RemoteAlarmChangeHandling extends CustomDialogChangeHandling
{
    @Override
    protected final String getDialogTitle()
    {
        // The title is read through the application context, not the preference's own context.
        return TorrilixApplication.getContext().getString(R.string.prefs_remote_lock_box_title_alarm);
    }

    @Override
    protected final String getName()
    {
        return RemoteAlarmChangeHandling.class.getSimpleName();
    }

    @Override
    protected final boolean customErrorDialog(final TorrilixPreference preference)
    {
        return true;
    }

    @Override
    protected final void handleCustomDialogResult(final TorrilixPreference preference)
    {
    }
}
