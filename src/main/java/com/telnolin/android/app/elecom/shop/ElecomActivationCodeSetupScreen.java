/*
 * Runs one step of a setup flow where the user enters or scans an activation code, asks for a
 * trial, or moves on. Button handlers and listener callbacks feed three presenters. Each success
 * callback, and skip, calls CallbackDispatcher.showNextScreen. On each resume, LicenseManager is
 * checked first: a FULL or TRIAL license leaves the step at once. Otherwise an upgrade request is
 * sent, unless a scan or an invalid code has cleared the shared pendingSetup flag. The scanner
 * listener is added in onSetupCreate and removed in onSetupDestroyed.
 */
package com.telnolin.android.app.elecom.shop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torrilix.mobile.security.elecom.shop.R;
import com.telnolin.android.endconsumerappcomponents.access.activationcodes.gui.TorrilixActivationCodeQrCodeScanner;
import com.telnolin.android.guicomponents.setup.SetupActivity;

import unnamed.ActivationCodeLinks;
import unnamed.ActivationCodeController;
import unnamed.ActivationCodeHost;
import unnamed.ActivationRequest;
import unnamed.CallbackDispatcher;
import unnamed.DeviceUtils;
import unnamed.LicenseManager;
import unnamed.LicenseType;
import unnamed.TrialListener;
import unnamed.TrialPresenter;
import unnamed.UpgradeListener;
import unnamed.UpgradePresenter;

public final class ElecomActivationCodeSetupScreen extends SetupActivity implements ActivationCodeHost,
        TrialListener, UpgradeListener, TorrilixActivationCodeQrCodeScanner.ScanListener {

    /**
     * Shared by all instances. While true, onSetupResumed requests an upgrade. A scan or an
     * invalid code sets it to false to skip exactly one such request, and the next resume sets it
     * back to true.
     */
    public static boolean pendingSetup = true;

    public synchronized static void setPendingSetup(final boolean pendingSetup) {
        ElecomActivationCodeSetupScreen.pendingSetup = pendingSetup;
    }

    /**
     * The three presenters are built in field initializers, so each receives the set from
     * DeviceUtils.getKnownCodes while the activity is being constructed.
     */
    public final ActivationCodeController codePresenter = new ActivationCodeController(this,
            DeviceUtils.getKnownCodes(this));

    public final TrialPresenter trialPresenter = new TrialPresenter(this, DeviceUtils.getKnownCodes(this));

    public final UpgradePresenter upgradePresenter = new UpgradePresenter(this, DeviceUtils.getKnownCodes(this));

    @Override
    public void onSetupCreate(final Bundle savedInstanceState) {
        // Registers this screen as a scan listener; onSetupDestroyed removes it again.
        codePresenter.bindView();

        TorrilixActivationCodeQrCodeScanner.addListener(this);
    }

    public void onOkClicked(final View view) {
        // Submits the code that LicenseManager currently holds to the code presenter.
        codePresenter.sendActivationCode(LicenseManager.getCurrentActivationCode());
    }

    public final EditText getActivationCodeField() {
        return (EditText) findViewById(R.id.editTextActivationCode);
    }

    public void onTrialClicked(final View view) {
        trialPresenter.requestTrial(LicenseManager.getCurrentActivationCode());
    }

    @Override
    public int getLayoutId() {
        return R.layout.elecom_activation_code;
    }

    @Override
    public void onSetupDestroyed() {
        // Clears the progress indicator and both presenters' state, then removes the scanner
        // listener added in onSetupCreate.
        codePresenter.dismissProgress();
        trialPresenter.reset();
        upgradePresenter.reset();
        TorrilixActivationCodeQrCodeScanner.removeListener(this);

    }

    @Override
    public void onSetupResumed() {
        // The license type is read on every resume, so a license gained while this screen was
        // paused skips straight past the step.
        if ((LicenseManager.getInstance().getLicenseType() == LicenseType.FULL)
                || (LicenseManager.getInstance().getLicenseType() == LicenseType.TRIAL)) {
            CallbackDispatcher.getInstance().showNextScreen(this);
        } else {
            // In this branch the type read here is neither FULL nor TRIAL unless it changes
            // between the calls, so false is passed: the demo button and its text show and skip is
            // hidden.
            setDemoButtonsVisible(LicenseManager.getInstance().getLicenseType() == LicenseType.TRIAL);

            // Example: after a scan, pendingSetup is false, so this resume sends no upgrade
            // request and sets the flag back; the following resume sends one again.
            if (pendingSetup == true) {
                upgradePresenter.requestUpgrade(LicenseManager.getCurrentActivationCode());
            } else {
                pendingSetup = true;
            }
        }
    }

    @Override
    public void onInvalidCode() {
        // Clearing the flag keeps the next resume from sending an upgrade request on top of the
        // error toast.
        setPendingSetup(false);
        Toast.makeText(this, getString(R.string.activation_qr_code_false_text), Toast.LENGTH_LONG).show();
    }

    /**
     * Left empty: a denied permission leaves the screen as it is.
     */
    @Override
    public void onPermissionDenied() {

    }

    @Override
    public void onCodeAccepted() {
        CallbackDispatcher.getInstance().showNextScreen(this);
    }

    @Override
    public void onTrialAccepted() {
        CallbackDispatcher.getInstance().showNextScreen(this);
    }

    /**
     * Dismissing the upgrade keeps the user on this step.
     */
    @Override
    public void onUpgradeDismissed() {
    }

    @Override
    public void onUpgradeRequested() {
        CallbackDispatcher.getInstance().showNextScreen(this);
    }

    @Override
    public void onCodeScanned(final ActivationRequest request) {
        setPendingSetup(false);
        // Puts the scanned request's text in the field; this method submits nothing, so the code
        // is sent only when OK is tapped.
        getActivationCodeField().setText(request.toString());
    }

    public void onGetActivationCodeClicked(final View view) {
        // Opens the URL from ActivationCodeLinks with an ACTION_VIEW intent, handing it to
        // whichever app handles it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ActivationCodeLinks.getActivationCodeUrl(this))));
    }

    public void onScanQrClicked(final View v) {
        TorrilixActivationCodeQrCodeScanner.startScanner(this);
    }

    public void onSkipClicked(final View v) {
        CallbackDispatcher.getInstance().showNextScreen(this);
    }

    /**
     * true hides the demo button and demo text and shows skip; false shows the demo controls and
     * hides skip. All three views must exist in the layout from getLayoutId, or findViewById
     * returns null and setVisibility throws.
     */
    public final void setDemoButtonsVisible(final boolean isVisible) {
        final Button skipBtn = (Button) findViewById(R.id.skip);
        final Button demoBtn = (Button) findViewById(R.id.inAppButtonDemo);
        final TextView demoText = (TextView) findViewById(R.id.demo_license_text);

        if (isVisible) {
            demoBtn.setVisibility(View.GONE);
            demoText.setVisibility(View.GONE);
            skipBtn.setVisibility(View.VISIBLE);
        } else {
            demoText.setVisibility(View.VISIBLE);
            demoBtn.setVisibility(View.VISIBLE);
            skipBtn.setVisibility(View.GONE);
        }

    }

}
