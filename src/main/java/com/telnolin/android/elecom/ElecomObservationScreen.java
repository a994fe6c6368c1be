/*
 * Observation screen with the USSD warning switched on from construction. Its USSD preference row
 * shows a check icon when the user wants USSD protection and a warning icon otherwise.
 */
package com.telnolin.android.elecom;

import com.telnolin.android.endconsumerappcomponents.common.ObservationScreen;
import com.telnolin.android.guicomponents.preferences.TorrilixCheckBoxPreference;
import com.telnolin.android.ussd.UssdStorage;

import unnamed.IdResources;
import unnamed.LayoutResources;

public final class ElecomObservationScreen extends ObservationScreen {

	public ElecomObservationScreen() {
		setUssdWarningActive(true);
	}

	@Override
	public void updateUssdSwitch() {
		// The row is looked up on every call, so the icon follows the stored value at that moment.
		TorrilixCheckBoxPreference torrilixCheckBoxPreference = (TorrilixCheckBoxPreference) findViewById(IdResources.ussdProtectionPreference);
		if (UssdStorage.USER_WANTS_USSD_PROTECTION.get()) {
			torrilixCheckBoxPreference.setIconCheck();
		} else {
			torrilixCheckBoxPreference.setIconWarning();
		}
	}

	@Override
	public int getLayoutId() {
		return LayoutResources.elecom_observation_screen;
	}
}
