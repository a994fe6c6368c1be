/*
 * At initialization, checks a preference whose stored value is true, and calls
 * LockScreen.setActive(false) and forces the preference to false when the lock screen's default
 * app state is not TORRILIX_IS_DEFAULT or device admin rights are inactive. A static flag shared
 * by every instance can skip this check, and it stays set until temporarilyDisable(false) is
 * called.
 */
package com.torrilix.mobile.security.preference.frontend;

import com.torrilix.mobile.security.lockscreen.LockScreen;

import unnamed.DefaultAppState;
import unnamed.DeviceAdminManager;
import unnamed.PreferenceInitializer;

public final class HomeScreenDependentPreferenceInitialization extends PreferenceInitializer {

	private static boolean temporarilyDisabled = false;
	
	public static void temporarilyDisable(final boolean temporarilyDisabled_) {
		temporarilyDisabled = temporarilyDisabled_;
	}
	
	@Override
	protected void doOverrideValueIfNecessary(final TorrilixPreference preference) {
		// A stored false is left unchanged.
		if(!temporarilyDisabled) {
			if (preference.getBooleanValue()) {
				// turn the lock screen off if Torrilix is not the default launcher or the device admin rights are not active
		
				if (!LockScreen.getInstance().getDefaultAppState().equals(DefaultAppState.TORRILIX_IS_DEFAULT) || !DeviceAdminManager.getInstance().isAdminActive()) {
					LockScreen.setActive(false);
					preference.forceValue(false);
				}
			}
		}
	}

	@Override
	protected final String getName() {
		return HomeScreenDependentPreferenceInitialization.class.getSimpleName();
	}
}
