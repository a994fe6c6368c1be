/*
 * Modal dialog that checks the entered text against the app password. The constructor loads the
 * layout, fills the title and message, and wires OK and Cancel. Subclasses react by overriding
 * onCorrectPasswordEntered and onCancelClicked, and they can show a message by overriding
 * getMessageText.
 */
package com.telnolin.android.owntheftprotection.password;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import unnamed.AnimationResources;
import unnamed.ApplicationStateHelper;
import unnamed.LayoutIds;
import unnamed.PinTextProvider;
import unnamed.ViewIds;

public class PasswordDialog extends Dialog
{

	public PasswordDialog(final Context context)
	{
		super(context);

		// The layout must be set before any findViewById lookup below, or those lookups find no
		// views.
		this.setContentView(LayoutIds.password_dialog);

		// With the back key disabled, the dialog can only close through OK with the right password
		// or through Cancel, so one of the two hooks always runs.
		this.setCancelable(false);

		this.getTitleTextView().setText(this.getTitleText());
		// getMessageText is called from this constructor, before subclass fields are set, so an
		// override must not read its own fields. The default "" hides the message view.
		this.geMessageTextView().setText(this.getMessageText());
		this.geMessageTextView()
				.setVisibility(
						this.getMessageText() == null || this.getMessageText().isEmpty() ? View.GONE
								: View.VISIBLE);

		this.getOkButton().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View view)
			{
				final EditText passwordBox = (EditText) PasswordDialog.this
						.findViewById(ViewIds.editTextPassword);

				if (passwordBox != null)
				{
					// Surrounding spaces are trimmed before the check, so " secret " is accepted
					// where "secret" is the password.
					final String enteredPassword = passwordBox.getText().toString()
							.trim();

					if (ApplicationStateHelper.isPasswordCorrect(context,
							enteredPassword))
					{
						// The hook runs before dismiss; on a wrong password the box shakes, is
						// emptied and gets focus again.
						onCorrectPasswordEntered();

						dismiss();
					}
					else
					{
						final Animation shakeAnimation = AnimationUtils.loadAnimation(
								context, AnimationResources.shake);
						passwordBox.startAnimation(shakeAnimation);
						passwordBox.setText("");
						passwordBox.requestFocus();
					}
				}
			}
		});

		((Button) findViewById(ViewIds.btnCancel))
				.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Unlike OK, Cancel dismisses before calling the hook.
						dismiss();
						onCancelClicked();
					}
				});
	}

	public Button getOkButton()
	{
		return (Button) findViewById(ViewIds.btnOk);
	}

	public TextView getTitleTextView()
	{
		return (TextView) findViewById(ViewIds.passwordDialogTitle);
	}

	public TextView geMessageTextView()
	{
		return (TextView) findViewById(ViewIds.passwordDialogMessage);
	}

	private String getTitleText()
	{
		return PinTextProvider.getInstance().getDialogTitle();
	}

	public String getMessageText()
	{
		return "";
	}

	public void onCancelClicked()
	{
	}

	public void onCorrectPasswordEntered()
	{
	}
}
