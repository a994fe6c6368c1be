package com.torrilix.mobile.security.preference.frontend;

import android.app.Activity;
import android.content.Intent;

import unnamed.DeviceAdminManager;
import unnamed.PreferenceChangeHandler;

public final class DeviceAdminDependentPreferenceChangeHandling extends PreferenceChangeHandler {

	/**
	 * Only switching on needs admin rights. Without them, activation is requested and the value
	 * stays on until onActivityResult checks again. Returns false in every case.
	 */
	@Override
	protected boolean doHandleChange(final TorrilixPreference preference) {
		if (preference.getBooleanValue()) {
			if (!DeviceAdminManager.getInstance().isAdminActive()) {
				
				// activate admin rights first
				DeviceAdminManager.getInstance().requestAdminActivation((Activity) preference.getContext());
			}
		}
		
		return false;
	}

	@Override
	protected void onActivityResult(final TorrilixPreference preference, final int requestCode, final int resultCode, final Intent data) {
		// result of the device admin activation request
		if (requestCode == 1216) {
			
			// check whether the device admin rights are active now
			if (!DeviceAdminManager.getInstance().isAdminActive()) {
				
				// admin rights are not active - undo the change
				preference.forceValue(false);
			}
		}
	}
	
	@Override
	protected final String getName() {
		return DeviceAdminDependentPreferenceChangeHandling.class.getSimpleName();
	}
}
