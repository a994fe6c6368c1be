/*
 * Gives the setup summary screen two view click handlers: back acts like the system back key, and
 * next asks the shared CallbackDispatcher for the following setup screen.
 */
package com.telnolin.android.owntheftprotection.remotecontrol;

import android.view.View;

import com.telnolin.android.guicomponents.setup.SetupActivity;

import unnamed.CallbackDispatcher;

public abstract class WizardRemoteControlSummaryScreen extends SetupActivity {

	public final void onBackClicked(View view) {
		onBackPressed();
	}

	public final void onNextClicked(View view) {
		CallbackDispatcher.getInstance().showNextScreen(this);
	}

}
