/*
 * Runs the yes/no remote-control setup step, and the radio group reports its Next and Previous
 * presses here. A "no" clears every remote-feature flag and advances at once. A "yes" first
 * requests device-administrator rights, and only a granted result in handleActivityResult sets the
 * flags for the current protection type and advances. Both paths advance through goToNextScreen
 * and the shared CallbackDispatcher.
 */
package com.telnolin.android.owntheftprotection.remotecontrol;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.telnolin.android.commonappcomponents.TorrilixApplication;
import com.telnolin.android.guicomponents.preferences.TorrilixBooleanRadioGroupPreferenceWithNextPrevious;
import com.telnolin.android.guicomponents.setup.SetupActivity;
import com.telnolin.android.owntheftprotection.TheftProtectionStorage;

import unnamed.AdminRequestHelper;
import unnamed.CallbackDispatcher;
import unnamed.StringResources;
import unnamed.ViewIds;

public abstract class WizardRemoteControlScreen extends SetupActivity
		implements TorrilixBooleanRadioGroupPreferenceWithNextPrevious.NextPreviousListener {
	public final TorrilixBooleanRadioGroupPreferenceWithNextPrevious getRadioGroup() {
		return (TorrilixBooleanRadioGroupPreferenceWithNextPrevious) findViewById(ViewIds.radioGroup);
	}

	@Override
	public final void onSetupCreate(Bundle savedInstanceState) {
		// Without this registration the group's buttons would not reach onNext or onPrevious.
		getRadioGroup().setOnNextPreviousListener(this);
	}

	@Override
	public final void onPrevious() {
		onBackPressed();
	}

	@Override
	public final void onNext(boolean selectedEntryValue) {
		if (selectedEntryValue == false) {
			// desired setting == false => process "clicked next"
			TheftProtectionStorage.USER_WANTS_REMOTE_ALARM.set(false);
			TheftProtectionStorage.USER_WANTS_REMOTE_LOCK.set(false);
			TheftProtectionStorage.USER_WANTS_REMOTE_TRACK.set(false);
			TheftProtectionStorage.USER_WANTS_REMOTE_WIPE.set(false);
			// SIM-change detection is cleared too, so "no" turns off all five features whatever
			// the protection type.
			TheftProtectionStorage.USER_WANTS_SIM_CHANGE_DETECTION.set(false);
			goToNextScreen();
		} else {
			// desired setting == true => request device administrator before carrying on
			String text;
			if (TorrilixApplication.isFullTheftProtection()) {
				text = getString(StringResources.device_admin_permission) + getString(StringResources.device_admin_information);
			} else {
				text = getString(StringResources.device_admin_permission_only_sim_change_detection)
						+ getString(StringResources.device_admin_information_only_sim_change_detection);
			}
			beforeStartingExternalActivity();
			// The grant is matched in handleActivityResult by this same request code, so both
			// values must change together.
			AdminRequestHelper.requestDeviceAdmin(this, 1216, text);
		}
	}

	public final void goToNextScreen() {
		CallbackDispatcher.getInstance().showNextScreen(this);
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// 1216 is the request code of the device administrator request
		if ((requestCode == 1216) && (resultCode == Activity.RESULT_OK)) {
			// Full protection enables the four remote features, and type 1 enables SIM-change
			// detection alone; any other type, a refusal or another request code changes nothing
			// and does not advance.
			if (TorrilixApplication.isFullTheftProtection()) {
				TheftProtectionStorage.USER_WANTS_REMOTE_ALARM.set(true);
				TheftProtectionStorage.USER_WANTS_REMOTE_LOCK.set(true);
				TheftProtectionStorage.USER_WANTS_REMOTE_TRACK.set(true);
				TheftProtectionStorage.USER_WANTS_REMOTE_WIPE.set(true);
				goToNextScreen();
			} else if (TorrilixApplication.getTypeOfTheftProtection() == 1) {
				TheftProtectionStorage.USER_WANTS_SIM_CHANGE_DETECTION.set(true);
				goToNextScreen();
			}
		}
	}

}
