/*
 * Builds a non-cancelable dialog from the password_dialog layout, titled from the activity's
 * strings. Its OK and Cancel buttons get listeners that hold this dialog, and the OK listener also
 * holds the activity. The onOkClicked and onCancelClicked hooks do nothing in this class.
 */
package com.torrilix.mobile.security.password;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;

import com.torrilix.mobile.security.elecom.shop.R;

import unnamed.PasswordCancelListener;
import unnamed.PasswordOkListener;

public class PasswordDialog extends Dialog {

	/**
	 * True when assertions are off for this class, so each check below runs only with assertions
	 * enabled.
	 */
	static private boolean assertionsDisabled = !PasswordDialog.class.desiredAssertionStatus();
	
	
	public PasswordDialog(Activity activity){
		super(activity);
		
		if(!assertionsDisabled && activity == null )
			throw new AssertionError();
		
		this.setContentView(R.layout.password_dialog);
		this.setTitle(activity.getString(R.string.title_enter_password));
		
		// the dialog can't be cancelled
		setCancelable(false);
		
		// ok button
		Button btnOk = (Button) findViewById(R.id.btnOk);
		// Both buttons must exist in password_dialog; with assertions enabled, a missing one
		// raises AssertionError.
		if(!assertionsDisabled && btnOk == null )
			throw new AssertionError();
		btnOk.setOnClickListener(new PasswordOkListener(this, activity));
		
		// cancel button
		Button btnCancel = (Button) findViewById(R.id.btnCancel);
		if(!assertionsDisabled && btnCancel == null )
			throw new AssertionError();
		btnCancel.setOnClickListener(new PasswordCancelListener(this));
	}

	public void onOkClicked(){
		// not to do in this class
	}
	
	public void onCancelClicked(){
		// not to do in this class
	}
	
}
