/*
 * Asks for a password before the app-blocking screen can be used, in one of two modes chosen by
 * passwordRequired. With passwordRequired set, the typed text must match the general stored
 * password; it is then saved as the app-blocking password and blocking is activated. Otherwise it
 * must match the existing app-blocking password. A wrong entry shakes and clears the field and
 * keeps the dialog open, while Cancel returns the main screen to its default fragment.
 */
package com.telnolin.android.endconsumerappcomponents.appblocking;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;

import com.telnolin.android.guicomponents.mainscreen.BasicMainScreen;
import com.telnolin.android.owntheftprotection.password.PasswordDialog;

import unnamed.ApplicationStateHelper;
import unnamed.StringResourceIds;
import unnamed.SettingsChecker;
import unnamed.AppBlockingActivator;
import unnamed.AnimationResources;
import unnamed.IdResources;

public class AppBlockingPasswordDialog extends PasswordDialog {

	public AppBlockingPasswordDialog(final Context context, BasicMainScreen screen, boolean passwordRequired) {
		super(context);
        geMessageTextView().setText(getMessage(passwordRequired));
        // The message view is hidden when getMessage returns an empty string, which happens
        // whenever passwordRequired is false.
        geMessageTextView().setVisibility(getMessage(passwordRequired).isEmpty()? View.GONE : View.VISIBLE);
		((Button) this.findViewById(IdResources.btnOk)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				final EditText passwordInput = (EditText)AppBlockingPasswordDialog.this
						.findViewById(IdResources.editTextPassword);
				if (passwordInput != null) {
					String enteredPassword = passwordInput.getText().toString().trim();
					// With passwordRequired false and a correct app-blocking password, this test
					// fails and the dialog simply closes. Every other case goes through the check
					// below: for example, passwordRequired false with a wrong password falls into
					// the shake branch.
					if (passwordRequired || !SettingsChecker.isAppBlockingPasswordCorrect(enteredPassword, context)) {
                        if(passwordRequired && ApplicationStateHelper.isPasswordCorrect(getContext(), enteredPassword))
                        {
                            SettingsChecker.setAppBlockingPassword(enteredPassword, context);
                            AppBlockingActivator.activate(getContext());
                        }
                        else
                        {
                            passwordInput.startAnimation(AnimationUtils.loadAnimation(getContext(), AnimationResources.shake));
                            passwordInput.setText("");
                            passwordInput.requestFocus();
                            // Returning here skips dismiss, so the user can try again.
                            return;
                        }
                    }
					AppBlockingPasswordDialog.this.dismiss();
				}
			}
		});
		((Button) this.findViewById(IdResources.btnCancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
                screen.showDefaultFragment();
				AppBlockingPasswordDialog.this.dismiss();
			}
		});
	}

		public final String getMessage(boolean passwordRequired){
			return passwordRequired ? getContext().getString(StringResourceIds.provide_password_for_app_blocking) : "";
        }
}
