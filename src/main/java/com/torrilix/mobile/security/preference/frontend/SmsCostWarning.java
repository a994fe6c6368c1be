/*
 * Shows an OK warning about SMS costs whenever the preference is switched on, using the platform's
 * standard alert title. The change is always accepted: true is returned in both cases and the
 * dialog is not tracked.
 */
package com.torrilix.mobile.security.preference.frontend;

import com.torrilix.mobile.security.elecom.shop.R;

import unnamed.PreferenceChangeHandler;

public final class SmsCostWarning extends PreferenceChangeHandler
{
    @Override
    protected final boolean doHandleChange(final TorrilixPreference preference)
    {
        if (preference.getBooleanValue())
        {
            preference.showOkDialog(preference.getContext().getString(R.string.prefs_blacklist_sms_cost_warning),
                    preference.getContext().getString(android.R.string.dialog_alert_title));
        }
        return true;
    }

    @Override
    protected final String getName()
    {
        return SmsCostWarning.class.getSimpleName();
    }
}
