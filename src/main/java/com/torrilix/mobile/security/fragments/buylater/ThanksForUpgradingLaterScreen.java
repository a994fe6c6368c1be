/*
 * Thank-you screen shown after a license upgrade, in a first-license and a repeat variant. Both
 * getLayout and init check whether exactly one valid license is recorded. A count of 1 picks the
 * first-upgrade layout and helper call, while 0, 2 or more pick the nth variants. Back is
 * disabled, and continue goes to the main screen.
 */
package com.torrilix.mobile.security.fragments.buylater;

import android.widget.Button;

import com.torrilix.mobile.security.elecom.shop.R;
import com.torrilix.mobile.security.mainscreen.TorrilixFragment;

import unnamed.AppSettings;
import unnamed.ContinueClickListener;
import unnamed.UpgradeScreenHelper;

public final class ThanksForUpgradingLaterScreen extends TorrilixFragment
{
	private static boolean	assertionsDisabled;

	static
	{
		assertionsDisabled = !ThanksForUpgradingLaterScreen.class.desiredAssertionStatus();
	}

	public ThanksForUpgradingLaterScreen()
	{
	}

	/**
	 * Returning false blocks the back button, because TorrilixFragment.allowBackButton reports
	 * this value.
	 */
	protected final boolean doAllowBackButton()
	{
		return false;
	}

	private boolean userIsUsingFirstValidTorrilixLicense()
	{
		boolean flag= false;
		if (AppSettings.getInstance().getValidLicenseCount() == 1)
			flag = true;
		return flag;
	}

	protected final int getLayout()
	{
		int i;
		if (userIsUsingFirstValidTorrilixLicense())
			i = R.layout.thanks_for_1st_upgrading_screen;
		else
			i = R.layout.thanks_for_nth_upgrading_screen;
		return i;
	}

	protected final void init()
	{
		if (userIsUsingFirstValidTorrilixLicense())
			UpgradeScreenHelper.showFirstUpgradeThanks(getActivity());
		else
			UpgradeScreenHelper.showNthUpgradeThanks(getActivity());
		Button button = (Button) findViewById(R.id.buttonContinue);
		if (!assertionsDisabled && button == null)
		{
			throw new AssertionError();
		} else
		{
			button.setOnClickListener(new ContinueClickListener(this));
			return;
		}
	}

	private void onContinueClicked()
	{
		// Hands navigation to MainScreen.loadMainScreen instead of loading a fragment class.
		loadMainScreen();
	}
}
