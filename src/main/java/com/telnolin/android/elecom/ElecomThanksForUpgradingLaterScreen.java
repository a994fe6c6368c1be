/*
 * Post-upgrade screen that back navigation cannot leave. Its continue button is the way out: a
 * click resets the main screen.
 */
package com.telnolin.android.elecom;

import android.view.View;
import android.widget.Button;

import com.telnolin.android.guicomponents.mainscreen.TorrilixFragment;

import unnamed.IdResources;
import unnamed.LayoutResources;

public final class ElecomThanksForUpgradingLaterScreen extends TorrilixFragment {

	@Override
	public final boolean allowsBack() {
		return false;
	}

	@Override
	public final int getLayoutId() {
		return LayoutResources.elecom_thanks_for_upgrading_screen;
	}

	@Override
	public final void onScreenSetup() {
		final Button continueButton = (Button) findViewById(IdResources.buttonContinue);
		continueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onContinue();
			}
		});
	}

	public final void onContinue() {
		getMainScreen().resetScreen();
	}

}
