/*
 * Setup screen for getting a trial license. The activate button asks the backend for a trial, and
 * the backend's success callback moves setup to the next screen.
 */
package com.torrilix.mobile.security.productspecific.lite;

import com.torrilix.mobile.security.elecom.shop.R;

import unnamed.LicensingScreenGui;
import unnamed.SetupLauncher;
import unnamed.TrialAcquisitionListener;
import unnamed.TrialAcquisitionScreenBackend;

public final class LiteTrialSetupScreen extends com.torrilix.mobile.security.setup.SetupActivity
	implements TrialAcquisitionListener
{
	/**
	 * The backend is given this activity as its listener, so results come back through
	 * onTrialLicenseSuccessfullyObtained.
	 */
	private final TrialAcquisitionScreenBackend
		torrilixTrialAcquisitionScreenBackend = new TrialAcquisitionScreenBackend(this, new LicensingScreenGui(this));

	public void onActivateButtonClicked(android.view.View view)
	{
		torrilixTrialAcquisitionScreenBackend.requestTrial();
	}

	@Override
	protected int getLayout()
	{
		return R.layout.torrilix_trial_setup_screen;
	}

	@Override
	public void onTrialLicenseSuccessfullyObtained()
	{
		SetupLauncher.getInstance().showNextScreen(this);
	}
}
