/*
 * Offers an in-app license purchase through the Google billing backend and moves to the thanks
 * screen once a license is restored. The screen subscribes to GoogleLicensingScreenBackend in init
 * and unsubscribes in cleanup, which run on each start and stop. A purchase started by
 * onContactPlayStoreClicked returns as an activity result. TorrilixFragment passes that result to
 * doOnActivityResult, which hands it to the backend. The backend then reports back through the
 * InAppPurchaseListener methods.
 */
package com.torrilix.mobile.security.fragments.buylater;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.torrilix.mobile.security.access.googlebilling.GoogleLicensingScreenBackend;
import com.torrilix.mobile.security.elecom.shop.R;
import com.torrilix.mobile.security.mainscreen.TorrilixFragment;

import unnamed.AppFeatures;
import unnamed.AppLog;
import unnamed.BuyLicenseRequest;
import unnamed.ErrorDialogRunnable;
import unnamed.InAppBuyClickListener;
import unnamed.InAppNextClickListener;
import unnamed.InAppPurchaseListener;

public final class LiteInAppPurchaseLaterScreen extends TorrilixFragment
    implements InAppPurchaseListener
{
	private static boolean	assertionsDisabled;

	static
	{
		assertionsDisabled
		    = !LiteInAppPurchaseLaterScreen.class.desiredAssertionStatus();
	}

	public LiteInAppPurchaseLaterScreen()
	{
	}

	protected final int getLayout()
	{
		return R.layout.torrilix_in_app_purchase_later_screen;
	}

	protected final void init()
	{
		// Paired with removeListener in cleanup, so the backend stops calling this screen after
		// onStop.
		GoogleLicensingScreenBackend.getInstance().addListener(this);
		Button button = (Button) findViewById(R.id.inAppButtonBuy);
		// Both buttons are optional in the layout; a missing one is simply left unwired.
		if (button != null)
			button.setOnClickListener(new InAppBuyClickListener(this));
		Button button1 = (Button) findViewById(R.id.inAppButtonNext);
		if (button1 != null)
			button1.setOnClickListener(new InAppNextClickListener(this));
	}

	private void onNextClicked()
	{
		replaceFragment(ThanksForUpgradingLaterScreen.class);
	}

	protected final void cleanup()
	{
		GoogleLicensingScreenBackend.getInstance().removeListener(this);
	}

	/**
	 * Returns true only when the licensing backend consumed the result. TorrilixFragment then skips
	 * the default onActivityResult handling.
	 */
	protected final boolean doOnActivityResult(int i, int j, Intent intent)
	{
		boolean flag= false;
		AppLog.debug((new StringBuilder("doOnActivityResult(")).append(i).append(",").append(j).append(",").append(intent).toString());
		// The backend decides whether the result belongs to it; for any other result the method
		// returns false.
		if (GoogleLicensingScreenBackend.getInstance().handleActivityResult(i, j, intent))
		{
			AppLog.debug("doOnActivityResult handled by IABUtil.");
			flag = true;
		}
		return flag;
	}

	public final void onContactPlayStoreClicked()
	{
		// AppFeatures decides what the request contains; the current activity is handed to the
		// backend together with it.
		BuyLicenseRequest buylicenserequest = AppFeatures.createBuyLicenseRequest();;
		GoogleLicensingScreenBackend.getInstance().buyLicense(getActivity(), buylicenserequest);
	}

	public final void onInAppLicenseValid()
	{
		// Buttons are looked up inside inAppPurchaseLayout. Once the license is valid, buy is
		// disabled and next is enabled, so the user goes on through next instead of buying again.
		View view = findViewById(R.id.inAppPurchaseLayout);
		if (!assertionsDisabled && view == null)
		{
			throw new AssertionError();
		} else
		{
			((Button) view.findViewById(R.id.inAppButtonBuy)).setEnabled(false);
			((Button) view.findViewById(R.id.inAppButtonNext)).setEnabled(true);
			return;
		}
	}

	public final void onInAppLicenseRestored(String s, String s1)
	{
		// replaceFragment clears the back stack first, so back cannot return to this purchase
		// screen.
		replaceFragment(ThanksForUpgradingLaterScreen.class);
	}

	public final void showInAppErrorDialog(String s)
	{
		// runOnUiThread lets this be called from any thread; ErrorDialogRunnable builds the dialog
		// itself.
		getActivity().runOnUiThread(new ErrorDialogRunnable(this, s));
	}

	public final void onInAppRestoreFinished()
	{
	}

	public final void onProductPaid(String s, String s1)
	{
	}
}
