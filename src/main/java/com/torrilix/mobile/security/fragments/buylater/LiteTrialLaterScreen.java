/*
 * Screen that requests a trial license through a TrialPresenter and moves to the thanks screen
 * when the presenter reports success.
 */
package com.torrilix.mobile.security.fragments.buylater;

import android.widget.Button;

import com.torrilix.mobile.security.TorrilixActivity;
import com.torrilix.mobile.security.elecom.shop.R;
import com.torrilix.mobile.security.mainscreen.TorrilixFragment;

import unnamed.ActivateClickListener;
import unnamed.ActivityHost;
import unnamed.TrialLicenseListener;
import unnamed.TrialPresenter;

public final class LiteTrialLaterScreen extends TorrilixFragment
    implements TrialLicenseListener
{
	public TrialPresenter	presenter;

	public LiteTrialLaterScreen()
	{
		presenter = null;
	}

	protected final void init()
	{
		// init runs on each onStart, so the presenter is built once and reused. cleanup stops it
		// on each onStop.
		if (presenter == null)
		{
			ActivityHost activityhost = new ActivityHost((TorrilixActivity) getActivity());
			presenter = new TrialPresenter(this, activityhost);
		}
		((Button) findViewById(R.id.activateButton)).setOnClickListener(new ActivateClickListener(this));
	}

	protected final int getLayout()
	{
		return R.layout.torrilix_trial_screen;
	}

	private void onActivateClicked()
	{
		presenter.requestTrialLicense();
	}

	protected final void cleanup()
	{
		presenter.stop();
	}

	public final void onTrialLicenseSuccessfullyObtained()
	{
		// Clears the back stack before showing the thanks screen, so back cannot return here.
		replaceFragment(ThanksForUpgradingLaterScreen.class);
	}
}
