/*
 * At initialization, a USSD preference stored as on is forced off unless DefaultAppStatusChecker
 * reports this app as default. While the static flag set by UssdPreferenceChangeHandling is true,
 * the value is left alone and only a debug line is logged.
 */
package com.torrilix.mobile.security.preference.frontend;

import unnamed.DefaultAppStatusChecker;
import unnamed.AppLog;
import unnamed.DefaultAppState;
import unnamed.PreferenceInitializer;
import unnamed.SystemStatus;

public final class UssdPreferenceInitialization extends PreferenceInitializer
{
    /**
     * The flag is static, so one value is shared by all instances; it is true while an enable
     * attempt's dialog flow is in progress.
     */
    private static boolean temporarilyDisabled = false;

    static void temporarilyDisable(final boolean disabled)
    {
        temporarilyDisabled = disabled;
    }

    @Override
    protected final void doOverrideValueIfNecessary(final TorrilixPreference preference)
    {
        if (!temporarilyDisabled)
        {
            final boolean val = preference.getBooleanValue();
            AppLog.debug("USSD: is enabled: " + ((Boolean) val).toString());

            if (val)
            {
                final SystemStatus systemStatus = DefaultAppStatusChecker.getSystemStatus();

                if (systemStatus.getState() != DefaultAppState.TORRILIX_IS_DEFAULT)
                {
                    preference.forceValue(false);
                }
            }
        } else
        {
            AppLog.debug("USSD: temp dis #2");
        }
    }

    @Override
    protected final String getName()
    {
        return UssdPreferenceInitialization.class.getSimpleName();
    }
}
