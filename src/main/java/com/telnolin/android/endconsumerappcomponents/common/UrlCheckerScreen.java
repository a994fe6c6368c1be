/*
 * Lets the user check a URL that is typed into a field, passed in as the "url" argument, or
 * scanned from a QR code. The lookup runs on a worker thread, and a dialog then reports the page
 * as safe or malicious, with a button that opens it in a browser. The screen listens for scan
 * results from setup until pause, and a text watcher ties the scanner icon to the field's
 * contents.
 */
package com.telnolin.android.endconsumerappcomponents.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.telnolin.android.guicomponents.mainscreen.TorrilixFragment;

import java.net.MalformedURLException;
import java.net.URL;

import unnamed.IdResources;
import unnamed.LayoutResources;
import unnamed.MalwareDetectionManager;
import unnamed.DialogHelper;
import unnamed.StringResourceIds;

public class UrlCheckerScreen extends TorrilixFragment implements TorrilixUrlQrCodeScanner.UrlScanListener
{
	@Override
	public void onScreenSetup()
	{
		setScreenTitle(getString(StringResourceIds.url_checker));
		// This registration is undone in onPause.
		TorrilixUrlQrCodeScanner.addListener(this);

		Button checkUrlButton = (Button) findViewById(IdResources.checkUrlButton);
		checkUrlButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				checkUrl();
			}
		});

		ImageView scannerView = getQrScannerView();
		scannerView.setClickable(true);
		scannerView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			    scanQrCode();
			}
		});

		getUrlEditText().addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
			{

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
			{

			}

			// Reads the field itself rather than the editable, so text set from code (a scan
			// result, the argument, or clearing on stop) toggles the icon the same way as typing.
			@Override
			public void afterTextChanged(Editable editable)
			{
				//only show the QR scanner while the field is empty
				if (getUrlEditText().getText().toString().equals(""))
					getQrScannerView().setVisibility(View.VISIBLE);
				else
					getQrScannerView().setVisibility(View.GONE);
			}
		});
	}

	@Override
	public int getLayoutId()
	{
		return LayoutResources.url_checker_screen;
	}

	@Override
	public void onFragmentStop()
	{
		super.onFragmentStop();
		// Clearing the field on stop also brings the scanner icon back through the text watcher.
		getUrlEditText().setText("");
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// check if there is a link passed
		Bundle bundle = getArguments();
		// The key is removed after the check, so returning to the screen does not check the same
		// link again.
		if (bundle != null && bundle.containsKey("url"))
		{
			getUrlEditText().setText(bundle.get("url").toString());
			getQrScannerView().setVisibility(View.GONE);
			checkUrl();
			bundle.remove("url");
		}
	}

	@Override
	public void onPause()
	{
		TorrilixUrlQrCodeScanner.removeListener(this);
		super.onPause();
	}

	@Override
	public void onUrlScanned(String url)
	{
		// Fills the field only, and the non-empty text hides the scanner icon. The user still has
		// to press the check button.
		getUrlEditText().setText(url);
	}

	@Override
	public void onCancelled()
	{
		Toast.makeText(getContext(), getString(StringResourceIds.activation_qr_code_false_text), Toast.LENGTH_LONG).show();		
	}

	@Override
	public void onFailed() {
	}

	public final String getUrlText()
	{
		return getUrlEditText().getText().toString();
	}

	/**
	 * An empty field skips the lookup, but the soft keyboard is hidden in both cases.
	 */
	private void checkUrl()
	{
		final String url = getUrlText();
		if (!url.equals(""))
		{
			// the lookup goes to the network, which Android forbids on the UI thread: it runs on its own
			// thread, and the answer is shown on the UI thread once the screen is still there
			final Handler uiHandler = new Handler(Looper.getMainLooper());
			new Thread(() -> {
				final boolean spam = MalwareDetectionManager.isSpam(url);
				uiHandler.post(() -> {
					if (!isAdded())
						return;
					String alertTitle;
					String alertText;

					if (!spam)
					{
						alertTitle = getString(StringResourceIds.safety_webpage);
						alertText = getString(StringResourceIds.safe_to_visit_website);
					}
					else
					{
						alertTitle = getString(StringResourceIds.malicious_webpage);
						alertText = getString(StringResourceIds.url_warning_text);
					}

					// The first listener, paired with the cancel label, only dismisses the dialog.
					// The second, paired with the open-in-browser label, dismisses it and opens
					// the checked URL.
					DialogHelper.showConfirmationDialog(
							getContext(),
							alertTitle,
							alertText,
							true,
							new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									dialog.dismiss();
								}
							},
							getString(android.R.string.cancel),
							new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									dialog.dismiss();
									openUrl(url);
								}
							},
							getString(StringResourceIds.open_url_browser));
				});
			}).start();
		}

		if (getActivity().getCurrentFocus() != null)
		{
			InputMethodManager imm = (InputMethodManager) getActivity().getCurrentFocus().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
		}
	}
	
    public void scanQrCode()
    {
    	TorrilixUrlQrCodeScanner.startScanner(getActivity());
    }

	private void openUrl(String url)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		try
		{
			new URL(url);
		}
		catch (MalformedURLException e)
		{
			url = "http://" + url;
		}

		Uri webpage = Uri.parse(url);
		intent.setData(webpage);
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		if (intent.resolveActivity(getContext().getPackageManager()) != null)
			startActivity(intent);

		getUrlEditText().setText("");
	}

	private EditText getUrlEditText()
	{
		return (EditText) findViewById(IdResources.urlEditText);
	}
	
	private ImageView getQrScannerView()
	{
		return (ImageView)findViewById(IdResources.qrCodeScanner);
	}
}
