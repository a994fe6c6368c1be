/*
 * Setup screen that thanks the user for upgrading. UpgradeThanksScreen prepares the screen on
 * create, and the continue button moves setup to the next screen.
 */
package com.torrilix.mobile.security.productspecific.lite;

import android.view.View;

import com.torrilix.mobile.security.elecom.shop.R;

import unnamed.SetupLauncher;
import unnamed.UpgradeThanksScreen;

public final class LiteThanksForUpgradingSetupScreen extends com.torrilix.mobile.security.setup.SetupActivity
{
	/**
	 * Left empty so back presses are ignored and the user can only go forward with continue.
	 */
	@Override
	public void onBackPressed() {
		// back button disabled
	}

	@Override
	protected void onCreateSetupActivity(android.os.Bundle savedInstanceState)
	{
		UpgradeThanksScreen.init(this);
	}

	public void onContinueClicked(View view)
	{
		SetupLauncher.getInstance().showNextScreen(this);
	}

	@Override
	protected int getLayout()
	{
		return R.layout.thanks_for_1st_upgrading_screen_install;
	}
}
