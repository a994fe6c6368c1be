package com.torrilix.mobile.security.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.torrilix.mobile.security.TorrilixApplication;
import com.torrilix.mobile.security.elecom.shop.R;

import java.util.Set;

import unnamed.AnonymousCheckListener;
import unnamed.SendOkListener;
import unnamed.SendCancelListener;
import unnamed.SendShowListener;
import unnamed.EmailStore;
import unnamed.AppSettings;
import unnamed.Infection;

/**
 * the dialog that initiates an analysis order, you can modify the email
 * address, which is used as the e-mail address for the lab to reply to, and
 * you can check the anonymous analysis switch
 */
public final class SendInfectionDialog extends AlertDialog {

	/**
	 * refresher of the e-mail address field, when the anonymous CheckBox is
	 * pressed
	 * 
	 * @param sendInfectionDialog
	 *            the dialog owning the email field
	 * @param view
	 *            the view containing the TextField
	 * @param anonymous
	 *            the checkbox with the anonymous state
	 */
	public static void refreshEmailField(SendInfectionDialog sendInfectionDialog, View view, CheckBox anonymous) {
		updateEmailVisibility(view, anonymous);
	}

	/**
	 * shows or hides the email wrapping element
	 * 
	 * @param view
	 *            the content view of the dialog
	 * @param anonymous
	 *            the anonymous marking CheckBox
	 */
	private static void updateEmailVisibility(View view, CheckBox anonymous) {
		View emailWrapper = view.findViewById(R.id.emailWrapper);
		assert emailWrapper != null;
		// Anonymous orders hide the whole e-mail wrapper; unchecking shows it again.
		emailWrapper.setVisibility(anonymous.isChecked() ? View.GONE : View.VISIBLE);
	}

	/**
	 * creates the dialog displaying the infection data and allows the user to
	 * enter an email address to track his analysis order with
	 * 
	 * @param context
	 *            the on which the modal alert should be drawn
	 * @param infection
	 *            the infection to display and analyze
	 */
	public SendInfectionDialog(Context context, Infection infection) {
		super(context);

		// Inflated without a parent because the dialog takes the view through setView.
		View contentView = getLayoutInflater().inflate(R.layout.infection_send_lab, null);
		setView(contentView);

		EditText emailText = (EditText) contentView.findViewById(R.id.sendToLabEmail);

		// A stored address wins; otherwise the first address the set yields is used, and an empty
		// set leaves the field empty.
		if (AppSettings.getInstance().hasEmailAddress()) {
			emailText.setText(AppSettings.getInstance().getEmailAddress());
		} else {
			Set ee = EmailStore.getAddresses();
			emailText.setText(ee.isEmpty() ? "" : (String) ee.iterator().next());
		}

		CheckBox anonymous = ((CheckBox) contentView.findViewById(R.id.sendAnonymous));
		// Applies the box's initial state before the listener exists, so the field matches it from
		// the start.
		updateEmailVisibility(contentView, anonymous);
		anonymous.setOnClickListener(new AnonymousCheckListener(this, contentView, anonymous));

		setTitle(TorrilixApplication.getContext().getText(R.string.send_to_torrilix_label));
		setButton(BUTTON_POSITIVE, TorrilixApplication.getContext().getString(R.string.send_to_torrilix_ok_label),
				new SendOkListener(this));

		setButton(BUTTON_NEGATIVE, TorrilixApplication.getContext().getString(R.string.button_cancel),
				new SendCancelListener(this));

		// Not cancelable, so the back key does not close the dialog; only the two buttons do.
		setCancelable(false);
		// The show listener receives the check box, the e-mail field, the context and the
		// infection.
		setOnShowListener(new SendShowListener(this, anonymous, emailText, context, infection));
	}
}
