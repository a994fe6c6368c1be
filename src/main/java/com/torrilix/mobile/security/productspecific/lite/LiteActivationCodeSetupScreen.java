/*
 * Runs the setup step where the user enters an activation code, either by typing it or by filling
 * it in from a QR scan. A backend built with this activity as its callback and a
 * LicensingScreenGui is started on create and stopped on destroy. The activity is also registered
 * with the QR scanner for the same lifetime. On resume, a pending code from ActivationCodeState is
 * put into the text field. OK resets that state and asks the backend to send the code, and the
 * backend's success callback moves setup to the next screen. The typed code is stored in
 * AppSettings when instance state is saved.
 */
package com.torrilix.mobile.security.productspecific.lite;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torrilix.mobile.security.TorrilixApplication;
import com.torrilix.mobile.security.access.ikarusbilling.gui.TorrilixActivationCodeQrCodeScanner;
import com.torrilix.mobile.security.elecom.shop.R;
import com.torrilix.mobile.security.setup.SetupActivity;

import unnamed.ActivationCode;
import unnamed.ActivationCodeScreenBackend;
import unnamed.ActivationCodeScreenCallback;
import unnamed.ActivationCodeState;
import unnamed.AppFeatures;
import unnamed.AppSettings;
import unnamed.LicensingScreenGui;
import unnamed.QrCodeScanListener;
import unnamed.SetupLauncher;

/**
 * This activity controls the activation code license screen in setup.
 */
public final class LiteActivationCodeSetupScreen extends com.torrilix.mobile.security.setup.SetupActivity implements QrCodeScanListener, ActivationCodeScreenCallback
{
	/**
	 * The backend is given this activity, so it reports back through onCodeSuccessfullySent. It is
	 * started in onCreateSetupActivity and stopped in onDestroySetupActivity.
	 */
	private final ActivationCodeScreenBackend torrilixActivationCodeScreenBackend = new ActivationCodeScreenBackend(this, new LicensingScreenGui(this),
			AppFeatures.getActivationCodeSettings());

	@Override
	protected void onCreateSetupActivity(android.os.Bundle savedInstanceState)
	{
		// initialize screen resources
		torrilixActivationCodeScreenBackend.start();
		TorrilixActivationCodeQrCodeScanner.getInstance();
		// Registers this screen so that scan results arrive in onCorrectQrCodeScanned or
		// onIncorrectQrCodeScanned. It is removed again in onDestroySetupActivity.
		TorrilixActivationCodeQrCodeScanner.addListener((QrCodeScanListener) this);
	}

	@Override
	protected void onResumeSetupActivity()
	{
		// fill in a pending activation code, if there is one
		final String code = ActivationCodeState.getPendingCode();
		// A null code means nothing is pending, so the field keeps whatever text it already has.
		if (code != null) {
			getEditTextActivationCode().setText(code);
		}
	}

	@Override
	protected void onDestroySetupActivity()
	{
		// clean up screen resources
		torrilixActivationCodeScreenBackend.stop();
		TorrilixActivationCodeQrCodeScanner.getInstance();
		TorrilixActivationCodeQrCodeScanner.removeListener(this);
	}

	/**
	 * This is the OnClick event handler for the "OK" button in the activation code setup screen.
	 */
	public void onOkClicked(android.view.View view)
	{
		ActivationCodeState.reset();

		torrilixActivationCodeScreenBackend.sendActivationCode();
	}

	@Override
	protected int getLayout()
	{
		return R.layout.torrilix_activation_code_setup_screen;
	}

	/** @see SetupActivity#doOnSaveInstanceState(Bundle) */
	@Override
	protected void doOnSaveInstanceState(android.os.Bundle outState)
	{
		// Saves the field's current text, which may be empty, to AppSettings as well as to the
		// bundle.
		TextView tv = (TextView) this.findViewById(R.id.editTextActivationCode);
		AppSettings.getInstance().setActivationCode(tv.getText().toString());
	}

	/**
	 * This is the backend's success callback, and setup advances only from here, not from
	 * onOkClicked.
	 */
	@Override
	public void onCodeSuccessfullySent()
	{
		SetupLauncher.getInstance().showNextScreen(this);
	}

	/**
	 * This is the click handler for the scan button; it starts a scan with this activity as the
	 * context.
	 */
	public void onScanQrClicked(View v)
	{
		TorrilixActivationCodeQrCodeScanner.getInstance();
		TorrilixActivationCodeQrCodeScanner.startScan((Context) this);
	}

	private EditText getEditTextActivationCode()
	{
		return (EditText) findViewById(R.id.editTextActivationCode);
	}

	@Override
	public void onCorrectQrCodeScanned(ActivationCode qrCode)
	{
		// Replaces any typed text with the scanned code in its string form.
		getEditTextActivationCode().setText(qrCode.toString());
	}

	@Override
	public void onIncorrectQrCodeScanned()
	{
		// The toast uses the application context, and the text field is left unchanged.
		Toast.makeText(TorrilixApplication.getContext(), getString(R.string.activation_qr_code_false_text), Toast.LENGTH_LONG).show();
	}
}
