/*
 * Supplies a fixed USSD layout and, when a code is shown, puts it in the text field and turns the
 * call button into a copy-to-clipboard button. That button stays disabled until the confirmation
 * checkbox is ticked, and the cancel button closes the activity.
 */
package com.telnolin.android.endconsumerappcomponents.ussd;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.telnolin.android.ussd.UssdActivity;

import unnamed.IdResources;
import unnamed.LayoutResources;
import unnamed.StringResourceIds;

public abstract class StandardUssdActivity extends UssdActivity {

	@Override
	public final int getLayoutId() {
		return LayoutResources.ussd;
	}


	@Override
	public final void showUssdCode(String ussdCommand) {

		EditText ussdField = (EditText)findViewById(IdResources.ussd_number);
		ussdField.setText(ussdCommand);

		final Button callButton = (Button)findViewById(IdResources.ussd_callbutton);
		final Button cancelButton = (Button)findViewById(IdResources.ussd_cancelbutton);
		final CheckBox confirmCheckbox = (CheckBox)findViewById(IdResources.ussd_checkbox);

		Drawable saveIcon = getResources().getDrawable(android.R.drawable.ic_menu_save);

		callButton.setText(StringResourceIds.ussd_clipboard);
		callButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startUssdCall(StandardUssdActivity.this);
			}
		});

		// The checkbox is reset to unchecked each time a code is shown, so the copy button below
		// starts disabled and only the checkbox's click listener enables it.
		confirmCheckbox.setVisibility(View.VISIBLE);
		confirmCheckbox.setChecked(false);

		confirmCheckbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callButton.setEnabled(confirmCheckbox.isChecked());
			}
		});

		callButton.setCompoundDrawablesWithIntrinsicBounds(saveIcon, null, null, null);
		callButton.setEnabled(confirmCheckbox.isChecked());

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}


	/**
	 * Copies rather than dials: the only action is copyUssdCodeToClipboard on the given activity.
	 */
	public static void startUssdCall(StandardUssdActivity activity) {
		activity.copyUssdCodeToClipboard();
	}
}
