package com.telnolin.android.ussd;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import com.telnolin.android.guicomponents.EndConsumerGuiStorage;
import com.telnolin.android.guicomponents.TorrilixActivity;
import com.telnolin.android.internal.utils.Log;

/**
 * Receives the tel: intents while the USSD protection is on. Every subclass runs the same sequence:
 * setup check, intent check, test marker, then USSD detection. A USSD code is shown through
 * {@link #showUssdCode(String)} for confirmation; any other number goes on to a dialer.
 */
public abstract class UssdActivity extends TorrilixActivity {

	/** the decoded USSD code shown, copied by {@link #copyUssdCodeToClipboard()} */
	private String ussdCode;

	/**
	 * Shows the USSD code and the buttons to confirm or cancel it.
	 */
	public abstract void showUssdCode(String ussdCode);

	@Override
	public void onCreateExtra(final Bundle savedInstanceState) {
		/*
		 * this is our UssdActivity and it was called, but the app was not
		 * properly set up, kill ourselves
		 */
		if (!EndConsumerGuiStorage.SETUP_COMPLETED.get()) {
			Log.w("USSD: Setup not completed");
			finish();
		}

		/*
		 * extract number from intent, terminate if something is wrong with the
		 * intent
		 */
		else if (getIntent() == null || getIntent().getData() == null) {
			Log.w("USSD: intent without data");
			finish();
		} else {

			// a number carrying the test marker comes from the own test
			// intent and is dropped
			String number = getIntent().getData().toString().replace("tel:", "");
			Log.i("USSD: number received: " + number);
			if (number.contains("imsussdprotection")) {
				Log.i("USSD: ACME test string found");
				finish();
			} else {

				// We are called with a potentially dangerous number.
				// check if it's a USSD code
				boolean hasUssdIndicator = number.contains("*") || number.contains("%23") || number.contains("#");

				// Without '*', '#' or "%23" the number goes to ACTION_DIAL, which only prefills
				// the dialer and places no call.
				if (!hasUssdIndicator) {
					Log.i("USSD: no code detected, calling number now.");
					forwardToDialer(this, "tel:" + number);
					finish();

				} else {
					Log.i("USSD: control code found");
					// "%23" is the percent-encoded '#', so the field shows the code as typed
					this.ussdCode = number.replace("%23", "#");
					showUssdCode(this.ussdCode);
				}
			}
		}
	}

	/**
	 * Opens the number in the first dialer of another app, so the intent does not come back here.
	 */
	public static void forwardToDialer(final Context context, final String telUri) {
		final Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(telUri));
		for (final ResolveInfo info : context.getPackageManager().queryIntentActivities(dialIntent, 0)) {
			if (!info.activityInfo.packageName.equals(context.getPackageName())) {
				dialIntent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
				dialIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(dialIntent);
				return;
			}
		}
		Log.w("USSD: no dialer to forward the number to");
	}

	/**
	 * Copies the confirmed USSD code, so the user can paste it into the dialer, and closes the screen.
	 */
	public void copyUssdCodeToClipboard() {
		final ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("USSD", this.ussdCode));
		Log.i("USSD: code copied to the clipboard");
		finish();
	}
}
