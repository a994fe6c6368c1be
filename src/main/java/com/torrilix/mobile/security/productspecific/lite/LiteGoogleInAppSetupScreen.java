package com.torrilix.mobile.security.productspecific.lite;

import com.torrilix.mobile.security.access.googlebilling.GoogleLicensingScreenBackend;
import com.torrilix.mobile.security.elecom.shop.R;

import unnamed.AppFeatures;
import unnamed.AppLog;
import unnamed.InAppLicenseListener;
import unnamed.InAppProduct;
import unnamed.LicenseRestoredRunnable;
import unnamed.SetupLauncher;

public final class LiteGoogleInAppSetupScreen extends com.torrilix.mobile.security.setup.SetupActivity implements
	InAppLicenseListener
{
	@Override
	public void onBackPressed()
	{
		// Once onInAppLicenseValid has run, back is ignored. Nothing in this class clears the flag
		// again.
		if (!disableBackButton) {
			super.onBackPressed();
		}
	}

	boolean disableBackButton = false;

	@Override
	public void onCreateSetupActivity(android.os.Bundle savedInstanceState)
	{
		// register for Google licensing events
		GoogleLicensingScreenBackend.getInstance().addListener(this);

		// start initial license query
		GoogleLicensingScreenBackend.getInstance().queryInventory();
	}

	@Override
	protected void onDestroySetupActivity()
	{
		// unregister Google licensing events
		GoogleLicensingScreenBackend.getInstance().removeListener(this);
	}

	@Override
	protected boolean doOnActivityResult(int requestCode, int resultCode, android.content.Intent data)
	{
		final boolean handled;
		AppLog.debug("doOnActivityResult(" + requestCode + "," + resultCode + "," + data);

		// Results the billing helper does not consume are reported as unhandled (false).
		if (GoogleLicensingScreenBackend.getInstance().getHelper().handleActivityResult(requestCode, resultCode, data)) {
			AppLog.debug("onActivityResult handled by IABUtil.");
			handled = true;
		} else {
			handled = false;
		}
		return handled;
	}

	@Override
	protected int getLayout()
	{
		return R.layout.torrilix_in_app_purchase_screen;
	}

	/**
	 * This is the OnClick event handler for the "Contact Play Store" button on the screen.
	 *
	 * It starts purchase of the full license.
	 */
	public void onContactPlayStoreClicked(android.view.View view)
	{
		InAppProduct product = AppFeatures.getInAppProduct();
		GoogleLicensingScreenBackend.getInstance().buyLicense(this, product);
	}

	public void onInAppButtonNextClicked(android.view.View view)
	{
		SetupLauncher.getInstance().showNextScreen(this);
	}

	/**
	 * Called when the user has a valid full license.
	 */
	@Override
	public void onInAppLicenseValid()
	{
		// enable "Next" button
		final android.view.View layout = findViewById(R.id.inAppPurchaseLayout);
		// Both buttons are looked up inside inAppPurchaseLayout; if either is missing, a
		// NullPointerException follows. Buy is disabled and Next enabled together.
		android.widget.Button inAppButtonNext = (android.widget.Button) layout.findViewById(R.id.inAppButtonNext);
		inAppButtonNext.setEnabled(true);
		android.widget.Button inAppButtonBuy = (android.widget.Button) layout.findViewById(R.id.inAppButtonBuy);
		inAppButtonBuy.setEnabled(false);

		// they now have a license; disable the back button
		disableBackButton = true;
	}

	/**
	 * Called when the user successfully restored a full license.
	 */
	@Override
	public void onInAppLicenseRestored(String orderId, String purchaseToken)
	{
		AppLog.info("Setup: In-app license restored. OrderId: " + orderId);

		// The runnable is only posted to the UI thread. showNextScreen is called right after and
		// does not wait for it.
		runOnUiThread(new LicenseRestoredRunnable(this));

		SetupLauncher.getInstance().showNextScreen(this);
	}

	/**
	 * Nothing to do when a restore finishes; a successful restore is handled in
	 * onInAppLicenseRestored.
	 */
	@Override
	public void onInAppRestoreFinished()
	{
	}

	@Override
	public void showInAppErrorDialog(String message)
	{
		showErrorDialog(message);
	}

	@Override
	public void onProductPaid(String orderId, String purchaseToken)
	{
		AppLog.info("OrderId: " + orderId);
		// A paid product is treated like a valid license: Next is enabled, Buy is disabled and
		// back is blocked.
		onInAppLicenseValid();
	}
}
