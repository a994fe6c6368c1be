/*
 * Drives the setup step where the user enters or scans an activation code, or takes a trial
 * instead. The activation code backend runs from create to destroy, the trial backend is used only
 * when the trial button is pressed, and license restoration may start on each resume. On create
 * the screen joins the static QR scanner listener list and leaves it on destroy. Scan results fill
 * the code field and set the static restore flag. A restored license, a sent code and a granted
 * trial each advance with SetupLauncher.launchNext.
 */
package com.torrilix.mobile.security.productspecific.elecom;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.torrilix.mobile.security.TorrilixApplication;
import com.torrilix.mobile.security.access.ikarusbilling.gui.TorrilixActivationCodeQrCodeScanner;
import com.torrilix.mobile.security.elecom.shop.R;
import com.torrilix.mobile.security.setup.SetupActivity;

import unnamed.ActivationCode;
import unnamed.ActivationCodeBackend;
import unnamed.ActivationCodeListener;
import unnamed.AppFeatures;
import unnamed.AccessLevel;
import unnamed.BackendContext;
import unnamed.LicenseManager;
import unnamed.LicenseRestorationBackend;
import unnamed.LicenseRestoreListener;
import unnamed.QrCodeScanListener;
import unnamed.SetupLauncher;
import unnamed.TrialBackend;
import unnamed.TrialLicenseListener;
import unnamed.WebLinkLauncher;

/**
 * Screen that allows to enter the activation code during the setup phase.
 */
public final class ElecomActivationCodeSetupScreen extends SetupActivity implements QrCodeScanListener, TrialLicenseListener, ActivationCodeListener,
        LicenseRestoreListener {

	private final ActivationCodeBackend activationCodeBackend = 
			new ActivationCodeBackend(this, new BackendContext(this), AppFeatures.getActivationCodeService());
	
	private final TrialBackend trialBackend = new TrialBackend(this, new BackendContext(this));
	
	/**
	 * Flag that indicates whether a license restore should be attempted on the next {@link #onResumeSetupActivity()} call. 
	 * <p>
	 * It is cleared after a QR code was scanned and set again after one skipped restore. It is static so that it
	 * outlives this activity instance.  
	 */
	private static boolean tryToRestoreLicenseAtNextResume = true;

	private final LicenseRestorationBackend licenseRestorationBackend = new LicenseRestorationBackend(this);

	
    // EventHandler
    @Override
    protected final void onCreateSetupActivity(Bundle savedInstanceState) {
        activationCodeBackend.start();
        // The returned instance is discarded; registering the listener goes through a static
        // method of the scanner class.
        TorrilixActivationCodeQrCodeScanner.getInstance();
        TorrilixActivationCodeQrCodeScanner.addListener(this);
    }

    @Override
    protected final void onResumeSetupActivity() {
    	// A user who already has full access skips this step; the restore check below still runs
    	// because this branch does not return.
    	if(LicenseManager.getInstance().getAccessLevel() == AccessLevel.ALL_FEATURES){
    		SetupLauncher.getInstance().launchNext(this);
    	}
    	
    	// Example: a scan sets the flag false, the following resume skips the restore and resets
    	// the flag, and the resume after that restores again.
    	if (tryToRestoreLicenseAtNextResume){
    		licenseRestorationBackend.start();
    	}
    	else {
    		tryToRestoreLicenseAtNextResume = true;
    	}
    }

    @Override
    protected final void onDestroySetupActivity() {
        activationCodeBackend.stop();
        TorrilixActivationCodeQrCodeScanner.getInstance();
        // Removal pairs with the registration in create, so the static listener list no longer
        // reaches this destroyed activity.
        TorrilixActivationCodeQrCodeScanner.removeListener(this);
    }

    @Override
    protected final int getLayout() {
        return R.layout.elecom_activation_code;
    }

    
    /**
     * Onclick event
     */
    public final void onScanQrClicked(View ignored) {
        TorrilixActivationCodeQrCodeScanner.getInstance();
        TorrilixActivationCodeQrCodeScanner.startScan(this);
    }

    private EditText getEditTextActivationCode() {
        return (EditText) findViewById(R.id.editTextActivationCode);
    }

	@Override
	public final void onTorrilixLicenseRestoredSuccessfully() {
		// A restored license, a sent code and a granted trial all end here the same way, by
		// launching the next setup step.
		SetupLauncher.getInstance().launchNext(this);
	}

	/**
     * Onclick event
     */
    public final void onTrialClicked(View ignored) {
    	trialBackend.requestTrial();
    }

    /**
     * Onclick event
     */
    public final void onGetActivationCodeClicked(View ignored) {
    	WebLinkLauncher.open(AppFeatures.getShopUrl(), this);
    }

	
	/**
     * Onclick event
     */
    public final void onOkClicked(View ignored) {
        activationCodeBackend.submit();
    }
    
    
    // Activation code backend listeners

    @Override
    public final void onCodeSuccessfullySent() {
    	SetupLauncher.getInstance().launchNext(this);
    }

    @Override
    public final void onCorrectQrCodeScanned(ActivationCode activationCode) {
    	// Clearing the flag keeps the resume that follows the scan from starting a license
    	// restore.
    	tryToRestoreLicenseAtNextResume = false;
        getEditTextActivationCode().setText(activationCode.toString());
    }

	@Override
	public final void onIncorrectQrCodeScanned() {
		tryToRestoreLicenseAtNextResume = false;
        // The toast uses the application context; the message text still comes from this
        // activity's resources.
        Toast.makeText(TorrilixApplication.getContext(), getString(R.string.activation_qr_code_false_text), Toast.LENGTH_LONG).show();		
	}

	@Override
	public final void onTrialLicenseSuccessfullyObtained() {
		SetupLauncher.getInstance().launchNext(this);
	}
}
