/*
 * Setup step where the user chooses USSD protection through a radio group with next and previous
 * actions. Declining stores false and moves on at once. Accepting schedules an update, and the
 * screen advances only after ussdListener reports the app enabled; otherwise a dialog appears and
 * the user stays. The screen forwards its pause and resume to the listener.
 */
package com.telnolin.android.elecom;

import android.os.Bundle;

import com.telnolin.android.guicomponents.preferences.TorrilixBooleanRadioGroupPreferenceWithNextPrevious;
import com.telnolin.android.guicomponents.setup.SetupActivity;
import com.telnolin.android.ussd.UssdStorage;

import unnamed.CallbackDispatcher;
import unnamed.DialogHelper;
import unnamed.IdResources;
import unnamed.LayoutResources;
import unnamed.StringResources;
import unnamed.UpdateScheduler;
import unnamed.UssdDefaultAppListener;

public final class ElecomWizardUssdScreen extends SetupActivity
		implements TorrilixBooleanRadioGroupPreferenceWithNextPrevious.NextPreviousListener {

	public final TorrilixBooleanRadioGroupPreferenceWithNextPrevious getRadioGroup() {
		return (TorrilixBooleanRadioGroupPreferenceWithNextPrevious) findViewById(IdResources.radioGroup);
	}

	@Override
	public int getLayoutId() {
		return LayoutResources.elecom_wizard_ussd;
	}

	@Override
	public void onNext(final boolean value) {
		// The yes branch neither sets the preference nor advances; both happen in
		// onDefaultAppResult.
		if (value) {
			UpdateScheduler.scheduleUpdate();
		} else {
			UssdStorage.USER_WANTS_USSD_PROTECTION.set(false);
			CallbackDispatcher.getInstance().showNextScreen(this);
		}
	}

	@Override
	public void onPrevious() {
		onBackPressed();
	}

	@Override
	public void onSetupCreate(final Bundle savedInstanceState) {
		// Registering this activity makes the radio group's next and previous actions call onNext
		// and onPrevious.
		getRadioGroup().setOnNextPreviousListener(this);
	}

	@Override
	public void onSetupPaused() {
		// The listener is told when the screen is left and, on resume, reports the result of a
		// request made meanwhile.
		ussdListener.onPause();
	}

	@Override
	public void onSetupResumed() {
		ussdListener.onResume();
	}

	/**
	 * The listener is created together with the activity, so pause and resume always reach the
	 * same instance.
	 */
	public final UssdDefaultAppListener ussdListener = new UssdDefaultAppListener() {
		@Override
		public void onDefaultAppResult(final boolean enabled) {
			if (enabled) {
				UssdStorage.USER_WANTS_USSD_PROTECTION.set(true);
				CallbackDispatcher.getInstance().showNextScreen(ElecomWizardUssdScreen.this);
			} else {
				prepareForDialog();
				DialogHelper.showMessageDialog(ElecomWizardUssdScreen.this, getString(android.R.string.dialog_alert_title), getString(StringResources.torrilix_not_default_ussd_app), true);
			}
		}
	};

}
