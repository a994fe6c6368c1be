package com.torrilix.mobile.security.productspecific.lite;

import com.torrilix.mobile.security.elecom.shop.R;

import unnamed.LicenseRestorationListener;
import unnamed.LicenseRestorationScreenBackend;
import unnamed.LiteLicenseChoice;
import unnamed.SetupLauncher;

public final class LiteLicenseScreen extends com.torrilix.mobile.security.setup.SetupActivity
	implements LicenseRestorationListener
{
	private final LicenseRestorationScreenBackend licenseRestorationScreenBackend =
		new LicenseRestorationScreenBackend(this);

	@Override
	protected void onResumeSetupActivity()
	{
		// The choice is reloaded first, so the preselection check below sees the current values.
		LiteLicenseChoice.reload();
		// start the license restoration screen backend unless the shop was preselected
		if (!LiteLicenseChoice.isShopPreselected()) {
			// start runs on every resume, but stop runs only in onDestroySetupActivity.
			licenseRestorationScreenBackend.start();
		} else {
			// The flag is cleared before advancing, so coming back to this screen shows the
			// choices instead of skipping again.
			LiteLicenseChoice.setShopPreselected(false);
			LiteLicenseChoice.chooseShop();
			SetupLauncher.getInstance().showNextScreen(this);
		}
	}

	@Override
	protected void onDestroySetupActivity()
	{
		// clean up screen resources
		licenseRestorationScreenBackend.stop();
	}

	/**
	 * This is the OnClick event handler for the "Skip" button on the screen.
	 */
	public void onSkipButtonClicked(android.view.View view)
	{
		// continue after the "Skip"
		SetupLauncher.getInstance().showNextScreen(this);
	}

	@Override
	protected int getLayout()
	{
		return R.layout.torrilix_license_screen;
	}

	/**
	 * Must stay public with no parameters to work as a LicenseScreenItem onClick target, which is
	 * looked up with getMethod.
	 */
	public void useTorrilixStore()
	{
		// user has chosen to purchase full license via the shop
		LiteLicenseChoice.chooseShop();

		// continue to the next setup screen
		SetupLauncher.getInstance().showNextScreen(this);
	}

	public void useGoogleStore()
	{
		// user has chosen to purchase full license via Google
		LiteLicenseChoice.chooseGoogleStore();

		// continue to the next setup screen
		SetupLauncher.getInstance().showNextScreen(this);
	}

	/**
	 * This is the OnClick event handler for the trial button in the license screen.
	 */
	public void useTrial()
	{
		LiteLicenseChoice.chooseTrial();

		// continue to the next setup screen
		SetupLauncher.getInstance().showNextScreen(this);
	}

	/**
	 * Continues with the basic mode.
	 */
	private void useBasic()
	{
		// continue to the next setup screen
		SetupLauncher.getInstance().showNextScreen(this);
	}

	@Override
	public void onTorrilixLicenseRestoredSuccessfully()
	{
		// The restored license is recorded as the choice before setup advances.
		LiteLicenseChoice.chooseRestoredLicense();
		SetupLauncher.getInstance().showNextScreen(this);
	}
}
