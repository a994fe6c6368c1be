/*
 * Runs the setup step that sells the full license through Google Play or grants a trial. On create
 * it starts license restoration, registers with the shared Google licensing backend, queries its
 * inventory and sets the buy, demo and next buttons from the current access level; full access
 * skips straight ahead. Paid and restored purchases and billing errors are handed to runnables on
 * the UI thread. Trial, sent-code and restored-license callbacks lead to SetupLauncher.launchNext.
 * The Play item is fetched lazily and cleared whenever a license is confirmed.
 */
package com.torrilix.mobile.security.productspecific.elecom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.torrilix.mobile.security.access.googlebilling.GoogleLicensingScreenBackend;
import com.torrilix.mobile.security.elecom.shop.R;
import com.torrilix.mobile.security.setup.SetupActivity;

import unnamed.ActivationCode;
import unnamed.AccessLevel;
import unnamed.AppFeatures;
import unnamed.AppLog;
import unnamed.AppSettings;
import unnamed.BackendContext;
import unnamed.GooglePlayItem;
import unnamed.InAppPurchaseBackend;
import unnamed.InAppPurchaseListener;
import unnamed.InAppErrorDialogRunnable;
import unnamed.InAppLicenseRestoredRunnable;
import unnamed.LicenseManager;
import unnamed.LicenseRestorationBackend;
import unnamed.LicenseRestoreListener;
import unnamed.ProductPaidRunnable;
import unnamed.RestoredScreenRunnable;
import unnamed.RoamingLicenseRestoreTask;
import unnamed.SetupLauncher;
import unnamed.TrialBackend;
import unnamed.TrialLicenseListener;
import unnamed.ActivationCodeListener;

/**
 * In app purchase screen during setup.
 */
public final class ElecomGoogleInAppSetupScreen extends SetupActivity implements InAppPurchaseListener, TrialLicenseListener, ActivationCodeListener,
        LicenseRestoreListener {
	
	private final TrialBackend torrilixTrialAcquisitionScreenBackend = new TrialBackend(this, new BackendContext(this));
	/**
	 * Started only by the roaming Google Play button, but stopped on every destroy.
	 */
	public final InAppPurchaseBackend activationCodeBackend = new InAppPurchaseBackend(this, new BackendContext(this));
	private final LicenseRestorationBackend licenseRestorationBackend = new LicenseRestorationBackend(this);
	
    /**
     * Cached Play item; null means the next getGooglePlayitem call fetches it again from
     * AppFeatures.
     */
    private GooglePlayItem googlePlayItem = null;
    
    boolean licenseRestored = false;

	
    // EventHandler
    
    @Override
    protected final void onResumeSetupActivity() {
        // Checked on each resume as well as in create, so full access reached while the screen was
        // in the background still advances.
        if (LicenseManager.getInstance().getAccessLevel() == AccessLevel.ALL_FEATURES) {
        	goToNextScreen();
        }
    }

    @Override
    public final void onCreateSetupActivity(Bundle savedInstanceState) {
    	licenseRestorationBackend.start();
    	
        // This registration is undone in onDestroySetupActivity.
        GoogleLicensingScreenBackend.getInstance().addListener(this);
        GoogleLicensingScreenBackend.getInstance().queryInventory();
        
        // Button states by level: full access turns buy and demo off and next on; trial keeps buy
        // on, turns demo off and next on; any other level turns buy and demo on and keeps next
        // off.
        if (LicenseManager.getInstance().getAccessLevel() == AccessLevel.ALL_FEATURES) {
        	goToNextScreen();
        }
        else if (LicenseManager.getInstance().getAccessLevel() == AccessLevel.TRIAL) {
            disableTrialButton();
            optionallyShowRestoreRoamingLicenseButton();
        } else {
            enableBuyAndTrialButton();
            optionallyShowRestoreRoamingLicenseButton();
        }
    }
    
    
    /**
     * Optionally shows the restore roaming license button, checked on a background thread.
     */
    private void optionallyShowRestoreRoamingLicenseButton() {
		// A new thread is started on each call; create calls this only in the trial and default
		// branches, never for full access.
		new Thread(new RoamingLicenseRestoreTask(this)).start();		
	}
    
    @Override
    protected final void onDestroySetupActivity() {
        activationCodeBackend.stop();
        GoogleLicensingScreenBackend.getInstance().removeListener(this);
    }

    @Override
    protected final int getLayout() {
        return R.layout.elecom_in_app_purchase_screen;
    }
    
    
    // Onclick events

    /**
     * Onclick event
     */
    public final void onRoamingGooglePlayButtonClicked(View ignored) {
		activationCodeBackend.start();
	}

	/**
     * Onclick event
     */
    public final void onBackClicked(View ignored) {
        super.onBackPressed();
    }

    /**
     * Onclick event
     */
    public final void onTrialClicked(View ignored) {
        torrilixTrialAcquisitionScreenBackend.requestTrial();
    }

    @Override
    protected final boolean doOnActivityResult(final int requestCode, final int resultCode, final Intent data) {
        AppLog.debug("doOnActivityResult(" + requestCode + "," + resultCode + "," + data);

        // Pass on the activity result to the helper for handling
        if (GoogleLicensingScreenBackend.getInstance().getHelper().handleActivityResult(requestCode, resultCode, data)) {
            AppLog.debug("onActivityResult handled by IABUtil.");
            return true;
        }
        return false;
    }

    /**
     * Onclick event
     */
    public final void onContactPlayStoreClicked(View ignored) {
    	// With a valid pending activation code in AppSettings, the stored order id and purchase
    	// token are replayed through onProductPaid instead of starting a new Play purchase.
    	if (ActivationCode.isValid(AppSettings.getInstance().getPendingActivationCode())) {
    		String s = AppSettings.getInstance().getPendingOrderId();
            String s2 = AppSettings.getInstance().getPendingPurchaseToken();  
            AppLog.info("Setup screen: Existing code found, retrying previous transaction. OrderId: " + s);
            onProductPaid(s, s2);
    	}
    	else {
    		GoogleLicensingScreenBackend.getInstance().buyLicense(this, getGooglePlayitem());
    	}
    }
    
    /**
     * @return the google play item to be bought or restored. 
     */
    public final GooglePlayItem getGooglePlayitem() {
    	// The first call after creation, or after a reset, reads AppFeatures again.
    	if (googlePlayItem == null) {
    		googlePlayItem = AppFeatures.getGooglePlayItem();
    	}
		return googlePlayItem;
	}
    
    private void resetGooglePlayItem() {
    	googlePlayItem = null;
    }
    
    /**
     * Onclick event
     */
    public final void onInAppButtonNextClicked(View ignored) {
    	SetupLauncher.getInstance().launchNext(this);
    }


    // TrialLicenseListener
    
    
	@Override
	public final void onTrialLicenseSuccessfullyObtained() {
		AppLog.info("Setup screen: Trial license obtained");
		disableTrialButton();
		SetupLauncher.getInstance().launchNext(this);
	}
    
	private void disableTrialButton(){
		View v = findViewById(R.id.inAppPurchaseLayout);
		// Precondition: the layout must contain inAppPurchaseLayout with all three buttons,
		// because the casts below dereference the lookups without null checks.
		assert v != null;
		((Button)v.findViewById(R.id.inAppButtonBuy)).setEnabled(true);
		((Button)v.findViewById(R.id.inAppButtonDemo)).setEnabled(false);
		((Button)v.findViewById(R.id.inAppButtonNext)).setEnabled(true);
	}
	
	private void enableBuyAndTrialButton(){
		View v = findViewById(R.id.inAppPurchaseLayout);
		assert v != null;
		((Button)v.findViewById(R.id.inAppButtonBuy)).setEnabled(true);
		((Button)v.findViewById(R.id.inAppButtonDemo)).setEnabled(true);
		((Button)v.findViewById(R.id.inAppButtonNext)).setEnabled(false);
	}


	@Override
	public final void onInAppLicenseValid() {
		AppLog.info("Setup screen: License valid");
		// Clearing the item makes a later purchase fetch a fresh one from AppFeatures.
		resetGooglePlayItem();
		disableButtons();
	}
	
	private void disableButtons(){
		View layout = findViewById(R.id.inAppPurchaseLayout);
		assert layout != null;
		((Button)layout.findViewById(R.id.inAppButtonBuy)).setEnabled(false);
		((Button)layout.findViewById(R.id.inAppButtonDemo)).setEnabled(false);
		((Button)layout.findViewById(R.id.inAppButtonNext)).setEnabled(true);
	}
	

	@Override
	public final void onCodeSuccessfullySent() {
		AppLog.info("Setup screen: code sent");
		goToNextScreen();
	}
	
	
	/**
	 * Used by the full-access checks in create and resume and by the sent-code and
	 * restored-license callbacks: each clears the cached item, leaves only next enabled and
	 * advances.
	 */
	private void goToNextScreen(){
		resetGooglePlayItem();
		disableButtons();
		SetupLauncher.getInstance().launchNext(this);
	}

	@Override
	public final void onProductPaid(String orderId, String purchaseToken) {
		AppLog.info("Setup screen: product paid. OrderId:  " + orderId);
        // Posted with runOnUiThread so the runnable runs on the UI thread whichever thread calls
        // back; only the token is passed on, and the order id is only logged.
        runOnUiThread(new ProductPaidRunnable(this, purchaseToken));
	}

	@Override
	public final void onInAppLicenseRestored(String orderId, String purchaseToken) {
		AppLog.info("Setup screen: License restored. OrderId: " + orderId);
        runOnUiThread(new InAppLicenseRestoredRunnable(this, purchaseToken));
	}

	@Override
	public final void onInAppRestoreFinished() {
	}

	@Override
	public final void showInAppErrorDialog(String message) {
		// Posted to the UI thread for the same reason as the purchase callbacks; the message goes
		// unchanged to the runnable.
		getActivity().runOnUiThread(new InAppErrorDialogRunnable(this, message));
	}


	@Override
	public final void onTorrilixLicenseRestoredSuccessfully() {
		// The runnable is posted first and goToNextScreen then runs on the calling thread; when
		// that is already the UI thread, runOnUiThread runs the runnable at once.
		runOnUiThread(new RestoredScreenRunnable(this));
		goToNextScreen();
	}
}
