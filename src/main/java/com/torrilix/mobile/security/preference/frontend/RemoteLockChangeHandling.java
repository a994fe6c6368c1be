/*
 * Supplies the lock title and the name for a CustomDialogChangeHandling. customErrorDialog always
 * returns true and the custom dialog result is left empty, so the remaining flow is the base
 * class's.
 */
package com.torrilix.mobile.security.preference.frontend;

import com.torrilix.mobile.security.TorrilixApplication;
import com.torrilix.mobile.security.elecom.shop.R;

import unnamed.CustomDialogChangeHandling;

public final class RemoteLockChangeHandling extends CustomDialogChangeHandling
{

    @Override
    protected final String getDialogTitle()
    {
        // The string is resolved with the application context, not the preference's context.
        return TorrilixApplication.getContext().getString(R.string.prefs_remote_lock_box_title);
    }

    @Override
    protected final String getName()
    {
        return RemoteLockChangeHandling.class.getSimpleName();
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
