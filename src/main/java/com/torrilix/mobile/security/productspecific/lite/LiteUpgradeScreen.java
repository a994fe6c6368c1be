package com.torrilix.mobile.security.productspecific.lite;

import com.torrilix.mobile.security.elecom.shop.R;
import com.torrilix.mobile.security.fragments.buylater.TorrilixActivationCodeLaterScreen;
import com.torrilix.mobile.security.fragments.buylater.LiteInAppPurchaseLaterScreen;
import com.torrilix.mobile.security.fragments.buylater.LiteTrialLaterScreen;
import com.torrilix.mobile.security.mainscreen.TorrilixFragment;

import unnamed.AccessLevel;
import unnamed.ActivationCodeButtonListener;
import unnamed.GoogleButtonListener;
import unnamed.LicenseManager;
import unnamed.LicenseRestorationListener;
import unnamed.LicenseRestorationScreenBackend;
import unnamed.TrialButtonListener;

/**
 * This is the upgrade screen for the lite version.
 */
public final class LiteUpgradeScreen extends TorrilixFragment
	implements LicenseRestorationListener
{
	private LicenseRestorationScreenBackend licenseRestorationScreenBackend;

	/**
	 * Returns whether the trial button is shown; this depends on the current access level.
	 */
	@SuppressWarnings("BooleanMethodIsAlwaysInverted")
	private boolean showTrialButton()
	{
		// The trial is offered only at the two basic access levels; every other level hides it.
		final AccessLevel accessLevel = LicenseManager.getInstance().getAccessLevel();
		final boolean showTrialButton = accessLevel == AccessLevel.BASIC_FEATURES
			|| accessLevel == AccessLevel.BASIC_FEATURES_WITH_PROMINENT_UPGRADE_OPTIONS;
		return showTrialButton;
	}

	/** @see TorrilixFragment#getLayout() */
	@Override
	protected int getLayout()
	{
		// init registers the trial listener only while showTrialButton still holds. Both must
		// agree, or buttonTrial is not in the inflated layout.
		return showTrialButton() ?
			R.layout.torrilix_upgrade_screen_with_trial : R.layout.torrilix_upgrade_screen_without_trial;
	}

	/** @see TorrilixFragment#init() */
	@Override
	protected void init()
	{
		// start the license restoration screen backend
		licenseRestorationScreenBackend = new LicenseRestorationScreenBackend(
			this);
		// Created here and stopped in cleanup, so cleanup assumes init has already run.
		licenseRestorationScreenBackend.start();

		// register click handler for "activation code" button; see "Responding to UI Events" in Android SDK
		{
			android.widget.Button button =
				(android.widget.Button)findViewById(R.id.buttonTorrilixActivationCode);
			assert (button != null);
			button.setOnClickListener(new ActivationCodeButtonListener(this));
		}

		// register click handler for "Contact Play Store" button; see "Responding to UI Events" in Android
		// SDK
		{
			android.widget.Button button = (android.widget.Button)findViewById(R.id.buttonGoogle);
			assert (button != null);
			button.setOnClickListener(new GoogleButtonListener(this));
		}

		// register for click events on trial button
		if (showTrialButton()) {
			android.widget.Button button = (android.widget.Button)findViewById(R.id.buttonTrial);
			assert (button != null);
			button.setOnClickListener(new TrialButtonListener(this));
		}
	}

	/** @see TorrilixFragment#cleanup() */
	@Override
	protected void cleanup()
	{
		// clean up screen resources
		licenseRestorationScreenBackend.stop();
	}

	/**
	 * This is the OnClick event handler for the "activation code" button.
	 *
	 * It loads the activation code later screen.
	 */
	private void onTorrilixActivationCodeClicked()
	{
		// load next fragment
		loadFragment(TorrilixActivationCodeLaterScreen.class);
	}

	/**
	 * This is the OnClick event handler for the "Contact Play Store" button.
	 *
	 * It loads the Google in-application purchase later screen.
	 */
	private void onGoogleClicked()
	{
		// load next fragment
		loadFragment(LiteInAppPurchaseLaterScreen.class);
	}

	/**
	 * This is the OnClick event handler for the "Trial" button.
	 *
	 * It loads the trial later screen.
	 */
	public void onTrialClicked()
	{
		// Only reachable when init registered the trial listener.
		assert (showTrialButton());
		// load next fragment
		loadFragment(LiteTrialLaterScreen.class);
	}

	@Override
	public void onTorrilixLicenseRestoredSuccessfully()
	{
		// A restored license goes straight to the main screen and skips the upgrade options.
		loadMainScreen();
	}
}
