package com.torrilix.mobile.security.ussd;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.torrilix.mobile.security.elecom.shop.R;

import unnamed.AppLog;
import unnamed.AppSettings;
import unnamed.UssdCallClickListener;
import unnamed.UssdCheckClickListener;
import unnamed.UssdCancelClickListener;

/**
 * onCreate is final, so every subclass runs the same sequence: setup check, intent check, test
 * marker, then USSD detection.
 */
public abstract class UssdActivity extends Activity {

	@Override
	protected final void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ussd_block);

		EditText editText = (EditText) findViewById(R.id.ussd_number);
		Button callButton = (Button) findViewById(R.id.ussd_callbutton);
		Button cancelButton = (Button) findViewById(R.id.ussd_cancelbutton);
		CheckBox checkBox = (CheckBox) findViewById(R.id.ussd_checkbox);
		TextView textView = (TextView) findViewById(R.id.ussd_info_text);

		AppSettings settings = AppSettings.getInstance();

		/*
		 * this is our UssdActivity and it was called, but the app was not
		 * properly set up, kill ourselves
		 */
		if (!settings.isSetupCompleted()) {
			AppLog.warn("USSD: Setup not completed");
			// finish() does not end onCreate; the else-if chain is what stops any further work
			// once the activity is finishing.
			finish();
		}

		/*
		 * extract number from intent, terminate if something is wrong with the
		 * intent
		 */
		else if (getIntent() == null || getIntent().getData() == null) {
			AppLog.warn("USSD: intent without data");
			finish();
		} else {

			// a number carrying the test marker comes from the own test
			// intent and is dropped
			String number = getIntent().getData().toString().replace("tel:", "");
			AppLog.info("USSD: number received: " + number);
			if (number.contains("imsussdprotection")) {
				AppLog.info("USSD: ACME test string found");
				finish();
			} else {

				// "%23" is the percent-encoded '#', so the field shows the code as typed, while
				// number itself stays encoded.
				editText.setText(number.replace("%23", "#"));

				// We are called with a potentially dangerous number.
				// check if it's a USSD code
				boolean hasUssdIndicator = number.contains("*") || number.contains("%23") || number.contains("#");

				// Without '*', '#' or "%23" the number goes to ACTION_DIAL, which only prefills
				// the dialer and places no call.
				if (!hasUssdIndicator) {
					AppLog.info("USSD: no code detected, calling number now.");
					Intent dialIntent = new Intent(Intent.ACTION_DIAL);
					dialIntent.setData(Uri.parse("tel:" + number));
					startActivity(dialIntent);
					finish();

				} else {
					AppLog.info("USSD: control code found");

					Drawable drawable = getResources().getDrawable(android.R.drawable.ic_menu_save);

					callButton.setText(R.string.ussd_clipboard);
					textView.setText(R.string.ussd_information_text);

					// The listener gets the still-encoded number, not the decoded text shown in
					// the field.
					callButton.setOnClickListener(new UssdCallClickListener(this, number));
					checkBox.setVisibility(View.VISIBLE);
					checkBox.setChecked(false);
					checkBox.setOnClickListener(new UssdCheckClickListener(this, callButton, checkBox));

					callButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
					// The box was just unchecked, so the button always starts disabled; the check
					// listener holds both views to toggle it.
					callButton.setEnabled(checkBox.isChecked());

					cancelButton.setOnClickListener(new UssdCancelClickListener(this));

				}
			}
		}
	}
}
