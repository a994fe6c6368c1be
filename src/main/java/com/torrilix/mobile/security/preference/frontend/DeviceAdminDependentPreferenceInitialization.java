/*
 * At initialization, forces the preference to false whenever device admin rights are not active,
 * so the setting never shows as on without them.
 */
package com.torrilix.mobile.security.preference.frontend;

import unnamed.DeviceAdminManager;
import unnamed.PreferenceInitializer;

public final class DeviceAdminDependentPreferenceInitialization extends PreferenceInitializer {

	@Override
	protected void doOverrideValueIfNecessary(final TorrilixPreference preference) {
		if (!DeviceAdminManager.getInstance().isAdminActive()) {
			preference.forceValue(false);
		}
	}
	
	@Override
	protected final String getName() {
		return DeviceAdminDependentPreferenceInitialization.class.getSimpleName();
	}
}
