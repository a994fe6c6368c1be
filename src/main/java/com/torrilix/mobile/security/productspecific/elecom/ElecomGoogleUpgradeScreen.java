/*
 * Offers the upgrade to the full version through Google Play as a fragment inside the main app.
 * init creates the purchase backend once, registers with the shared Google licensing backend and
 * wires the buy and next buttons; cleanup stops the backend and unregisters, so init must have run
 * first. onContactPlayStoreClicked either replays a pending stored purchase or starts a new one.
 * Paid, restored and error callbacks are posted to the UI thread as runnables, and a valid license
 * or a sent code leaves only the next button enabled.
 */
package com.torrilix.mobile.security.productspecific.elecom;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.torrilix.mobile.security.TorrilixActivity;
import com.torrilix.mobile.security.access.googlebilling.GoogleLicensingScreenBackend;
import com.torrilix.mobile.security.elecom.shop.R;
import com.torrilix.mobile.security.fragments.buylater.ThanksForUpgradingLaterScreen;
import com.torrilix.mobile.security.mainscreen.TorrilixFragment;

import unnamed.ActivationCode;
import unnamed.ActivationCodeListener;
import unnamed.AppFeatures;
import unnamed.AppLog;
import unnamed.AppSettings;
import unnamed.BackendContext;
import unnamed.BuyClickListener;
import unnamed.GooglePlayItem;
import unnamed.InAppPurchaseBackend;
import unnamed.InAppPurchaseListener;
import unnamed.NextClickListener;
import unnamed.UpgradeErrorDialogRunnable;
import unnamed.UpgradeLicenseRestoredRunnable;
import unnamed.UpgradeProductPaidRunnable;

/**
 * Screen shown to initiate the upgrade to the full version using google 
 * play commerce. 
 */
public final class ElecomGoogleUpgradeScreen extends TorrilixFragment implements InAppPurchaseListener, ActivationCodeListener {
	
	/**
	 * Created lazily in init and then kept, so repeated init calls reuse the same backend.
	 */
	public InAppPurchaseBackend activationCodeBackend = null;
	
	/**
	 * Null until first requested, and reset after a valid license so the next lookup reads
	 * AppFeatures again.
	 */
	private GooglePlayItem googlePlayItem;
    
	
	// TorrilixFragment

    @Override
    protected final int getLayout() {
        return R.layout.elecom_google_upgrade_screen;
    }
    
    /**
     * @return the google play item to be bought or restored. 
     */
    public final GooglePlayItem getGooglePlayitem() {
    	if (googlePlayItem == null) {
    		googlePlayItem = AppFeatures.getGooglePlayItem();
    	}
		return googlePlayItem;
	}
    
    private void resetGooglePlayItem() {
    	googlePlayItem = null;
    }
    
    @Override
    protected final void init() {
        
    	if (activationCodeBackend == null) {
    		activationCodeBackend = new InAppPurchaseBackend(this, new BackendContext((TorrilixActivity) getActivity()));
    	}
    	
    	// Listen to google billing events
        GoogleLicensingScreenBackend.getInstance().addListener(this);

        Button buyButton = (Button) findViewById(R.id.inAppButtonBuy);
        // Missing buttons are tolerated: a layout without one simply gets no listener for it.
        if(buyButton != null) {
        	buyButton.setOnClickListener(new BuyClickListener(this));
        }
        Button nextButton = (Button) findViewById(R.id.inAppButtonNext);
        if(nextButton != null) {
        	nextButton.setOnClickListener(new NextClickListener(this));
        }
    }
    
    /**
     * Onclick event: show "Thanks for upgrading" screen
     */
    private void onNextClicked() {
        // Replaces this fragment with the thanks screen shown after upgrading.
        replaceFragment(ThanksForUpgradingLaterScreen.class);
    }

    @Override
    protected final void cleanup() {
        // Relies on init having created the backend; it also removes the listener that init added.
        activationCodeBackend.stop();
        GoogleLicensingScreenBackend.getInstance().removeListener(this);
    }
    
    
    // In app purchase Listener
    
    @Override
    protected final boolean doOnActivityResult(final int requestCode, final int resultCode, final Intent data) {
        AppLog.debug("doOnActivityResult(" + requestCode + "," + resultCode + "," + data);
        // Pass on the activity result to the helper for handling
        if (GoogleLicensingScreenBackend.getInstance().handleActivityResult(requestCode, resultCode, data)) {
            AppLog.debug("doOnActivityResult handled by IABUtil.");
            return true;
        }
        return false;
    }

    /**
     * Onclick event handler 
     * 
     * @param ignored ignored
     */
    public final void onContactPlayStoreClicked(View ignored) {
    	// A valid pending activation code in AppSettings makes the screen replay the stored order
    	// id and token instead of buying again for the cached item.
    	if (ActivationCode.isValid(AppSettings.getInstance().getPendingActivationCode())) {
    		// There is already a pending order that is active.
            AppLog.info("Upgrade screen: Existing code found, retrying previous transaction");  
            onProductPaid(AppSettings.getInstance().getPendingOrderId(), AppSettings.getInstance().getPendingPurchaseToken());
    	}
    	else {
    		GoogleLicensingScreenBackend.getInstance().buyLicense(getActivity(), getGooglePlayitem());
    	}
    }
  
    @Override
    public final void onInAppLicenseValid() {
    	View layout = findViewById(R.id.inAppPurchaseLayout);
		// Precondition: inAppPurchaseLayout and its buy and next buttons must be present, since
		// they are dereferenced without checks.
		assert layout != null;
		((Button)layout.findViewById(R.id.inAppButtonBuy)).setEnabled(false);
		((Button)layout.findViewById(R.id.inAppButtonNext)).setEnabled(true);
		resetGooglePlayItem();
    }

	@Override
	public final void onInAppLicenseRestored(final String orderId, final String purchaseToken) {
		AppLog.info("Upgrade Screen: License restored. OrderId: " + orderId);        
		// Posted to the UI thread; only the purchase token reaches the runnable, and the order id
		// is only logged.
		getActivity().runOnUiThread(new UpgradeLicenseRestoredRunnable(this, purchaseToken));
	}
	
	@Override
	public final void showInAppErrorDialog(final String message) {
		getActivity().runOnUiThread(new UpgradeErrorDialogRunnable(this, message));
	}

	@Override
	public final void onInAppRestoreFinished() {}
	
	// ActivationCode listener
	@Override
	public final void onProductPaid(String orderId, String purchaseToken) {
		AppLog.info("Upgrade screen: producdt paid. OrderId: " + orderId); 
		getActivity().runOnUiThread(new UpgradeProductPaidRunnable(this, purchaseToken));
		
	}

	@Override
	public final void onCodeSuccessfullySent() {
		// A sent code leaves the screen in the same state as a valid license.
		onInAppLicenseValid();
	}
}
