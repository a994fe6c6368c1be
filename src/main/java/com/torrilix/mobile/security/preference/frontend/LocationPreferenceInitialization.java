/*
 * At initialization, a preference stored as on is forced off when AppLog reports location as
 * disabled; a stored off value is never changed.
 */
package com.torrilix.mobile.security.preference.frontend;

import unnamed.AppLog;
import unnamed.PreferenceInitializer;

public final class LocationPreferenceInitialization extends PreferenceInitializer
{
    @Override
    protected final void doOverrideValueIfNecessary(final TorrilixPreference preference)
    {
        if (preference.getBooleanValue() && !AppLog.isLocationEnabled())
        {
            preference.forceValue(false);
        }
    }

    @Override
    protected final String getName()
    {
        return LocationPreferenceInitialization.class.getSimpleName();
    }
}
