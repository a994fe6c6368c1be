/*
 * Base screen for entering an activation code, typed in or filled in from a QR scan. On setup it
 * builds one ActivationCodeController from the subclass's code set. It wires the OK button to send
 * the code the subclass builds and the scan button to launch the scanner, then registers with the
 * scanner's shared listener registry. On stop it dismisses progress and unregisters. Subclasses
 * supply the code, the allowed codes, the next screen and the ScanListener's onPermissionDenied.
 */
package com.telnolin.android.endconsumerappcomponents.access.activationcodes.gui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.telnolin.android.guicomponents.mainscreen.TorrilixFragment;

import java.util.Set;

import unnamed.ActivationCode;
import unnamed.ActivationCodeController;
import unnamed.ActivationCodeHost;
import unnamed.ActivationRequest;
import unnamed.IdResources;
import unnamed.StringResources;

public abstract class TorrilixActivationCodeLaterScreen extends TorrilixFragment implements ActivationCodeHost, TorrilixActivationCodeQrCodeScanner.ScanListener {

    public final EditText getActivationCodeField(){
        return (EditText) findViewById(IdResources.editTextActivationCode);
    }

    public final Set<String> loadActivationCodes(){
        return getActivationCodes();
    }

    public final Class<? extends TorrilixFragment> resolveNextScreenClass(){
        return getNextScreenClass();
    }

    public final void startQrCodeScanner(){
        TorrilixActivationCodeQrCodeScanner.startScanner(getActivity());
    }

    public abstract ActivationCode createActivationCode();

    public void onReady(){
    }

    public abstract Set<String> getActivationCodes();

    public abstract Class<? extends TorrilixFragment> getNextScreenClass();

    /**
     * Created on the first onScreenSetup and kept afterwards, so later setups reuse the same
     * controller and its code set. onFragmentStop dereferences it, so setup must have run before
     * the first stop.
     */
    public ActivationCodeController presenter = null;

    @Override
    public final void onInvalidCode() {
        Toast.makeText(getActivity(), getString(StringResources.activation_qr_code_false_text), Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onCodeScanned(ActivationRequest fk) {
        // Only fills the text field; nothing is sent until the OK button's handler calls
        // sendActivationCode.
        getActivationCodeField().setText(fk.toString());
    }


    @Override
    public final void onFragmentStop() {
        presenter.dismissProgress();
        TorrilixActivationCodeQrCodeScanner.removeListener(this);
    }

    @Override
    public final void onScreenSetup(){
        if(presenter == null){
            presenter = new ActivationCodeController(this, loadActivationCodes());
        }
        presenter.bindView();
        Button okbutton = (Button) findViewById(IdResources.buttonActivationOk);
        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.sendActivationCode(createActivationCode());
            }
        });
        Button scanButton = (Button) findViewById(IdResources.scan_button);
        scanButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                startQrCodeScanner();
            }
        });
        // Paired with removeListener in onFragmentStop; until then, scan outcomes dispatched
        // through the static registry reach this screen.
        TorrilixActivationCodeQrCodeScanner.addListener(this);
        // Subclass hook, run last so the presenter and both buttons are already wired when it
        // runs.
        onReady();
    }

    @Override
    public final void onCodeAccepted() {
        resetAndNavigate(resolveNextScreenClass());
    }

    public static ActivationCodeController getPresenter(TorrilixActivationCodeLaterScreen screen){
        return screen.presenter;
    }

    public static void openScanner(TorrilixActivationCodeLaterScreen screen){
        screen.startQrCodeScanner();
    }

}
