/*
 * Screen where the user types or scans an activation code, then moves to the thanks screen once
 * the code is sent. An ActivationCodePresenter is built once with the store from AppFeatures. It
 * is started in init and stopped in cleanup. Between onStart and onStop the screen is a listener
 * of the QR code scanner, whose results arrive in onCorrectQrCodeScanned or
 * onIncorrectQrCodeScanned.
 */
package com.torrilix.mobile.security.fragments.buylater;

import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.torrilix.mobile.security.TorrilixActivity;
import com.torrilix.mobile.security.TorrilixApplication;
import com.torrilix.mobile.security.access.ikarusbilling.gui.TorrilixActivationCodeQrCodeScanner;
import com.torrilix.mobile.security.elecom.shop.R;
import com.torrilix.mobile.security.mainscreen.TorrilixFragment;

import unnamed.ActivationCodePresenter;
import unnamed.ActivationCodeStore;
import unnamed.ActivationCodeView;
import unnamed.ActivationOkClickListener;
import unnamed.ActivityHost;
import unnamed.AppFeatures;
import unnamed.GetActivationCodeClickListener;
import unnamed.QrCodeView;
import unnamed.ScanButtonClickListener;
import unnamed.ScannedQrCode;

public final class TorrilixActivationCodeLaterScreen extends TorrilixFragment
    implements ActivationCodeView, QrCodeView
{
	private static boolean	assertionsDisabled;
	/**
	 * Public and created lazily; it stays null until the first init, so cleanup depends on init
	 * having run.
	 */
	public ActivationCodePresenter	presenter;

	private EditText getEditTextActivationCode()
	{
		return (EditText) findViewById(R.id.editTextActivationCode);
	}

	static
	{
		assertionsDisabled
		    = !TorrilixActivationCodeLaterScreen.class.desiredAssertionStatus();
	}

	public TorrilixActivationCodeLaterScreen()
	{
		presenter = null;
	}

	protected final void cleanup()
	{
		// Undoes init in turn: the presenter is stopped first, then the scanner listener is
		// removed.
		presenter.stop();
		TorrilixActivationCodeQrCodeScanner.getInstance();
		TorrilixActivationCodeQrCodeScanner.removeListener(this);
	}

	protected final void init()
	{
		// Built only on the first init, so a restart reuses the same presenter and store while
		// start is called again each time.
		if (presenter == null)
		{
			ActivationCodeStore activationcodestore = AppFeatures.getActivationCodeStore();
			ActivityHost activityhost = new ActivityHost((TorrilixActivity) getActivity());
			presenter = new ActivationCodePresenter(this, activityhost, activationcodestore);
		}
		presenter.start();
		Button button = (Button) findViewById(R.id.buttonGetActivationCode);
		// The get-code button is optional in the layout, while the OK and scan buttons are
		// asserted to exist.
		if (button != null)
			button.setOnClickListener(new GetActivationCodeClickListener(this));
		Button button1 = (Button) findViewById(R.id.buttonActivationOk);
		if (!assertionsDisabled && button1 == null)
		{
			throw new AssertionError();
		} else
		{
			button1.setOnClickListener(new ActivationOkClickListener(this));
			Button button2 = (Button) findViewById(R.id.scan_button);
			if (!assertionsDisabled && button2 == null)
			{
				throw new AssertionError();
			} else
			{
				button2.setOnClickListener(new ScanButtonClickListener(this));
				TorrilixActivationCodeQrCodeScanner.getInstance();
				// Registered after all buttons are wired; cleanup removes this same listener.
				TorrilixActivationCodeQrCodeScanner.addListener(this);
				return;
			}
		}
	}

	protected final int getLayout()
	{
		// The layout id comes from AppFeatures, so that layout must contain the ids looked up in
		// init.
		return AppFeatures.getActivationLayoutId();
	}

	public final void onCodeSuccessfullySent()
	{
		replaceFragment(ThanksForUpgradingLaterScreen.class);
	}

	public final void onScanQrClicked()
	{
		TorrilixActivationCodeQrCodeScanner.getInstance();
		TorrilixActivationCodeQrCodeScanner.startScan(getActivity());
	}

	public final void onCorrectQrCodeScanned(ScannedQrCode scannedqrcode)
	{
		// Replaces any typed text with the scanned code's toString().
		getEditTextActivationCode().setText(scannedqrcode.toString());
	}

	public final void onIncorrectQrCodeScanned()
	{
		// Toast length 1 is Toast.LENGTH_LONG.
		Toast.makeText(TorrilixApplication.getContext(), getString(R.string.activation_qr_code_false_text), 1).show();
	}
}
