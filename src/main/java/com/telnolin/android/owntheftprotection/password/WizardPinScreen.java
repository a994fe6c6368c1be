/*
 * PIN variant of the password setup step: it reuses the layout and flow but verifies and saves a
 * PIN, and rejects a PIN equal to the app password.
 */
package com.telnolin.android.owntheftprotection.password;

import android.view.View;

import unnamed.AdminPinCheck;
import unnamed.ApplicationStateHelper;
import unnamed.CallbackDispatcher;
import unnamed.FragmentCallbacks2;
import unnamed.PermissionHelper;
import unnamed.PinSetupListener;

public abstract class WizardPinScreen extends WizardPasswordScreen implements
		FragmentCallbacks2
{
	@Override
	public final void submitPassword()
	{
		if (AdminPinCheck.verifyPin(this, new PinSetupListener(WizardPinScreen.this)))
		{
			final String pin = AdminPinCheck.readPin(this);
			// The PIN must not be the same as the device password
			if (!ApplicationStateHelper.isPasswordCorrect(this, pin))
			{
				PermissionHelper.savePin(this, pin);
				onPasswordSaved(pin);

				AdminPinCheck.clearPinFields(WizardPinScreen.this);
				CallbackDispatcher.getInstance().showNextScreen(this);
			}
			else
			{
				// On rejection the message is built from getPinTarget, the fields are cleared, and
				// the wizard stays on this step.
				showMessageDialog(getPinTarget());
				AdminPinCheck.clearPinFields(WizardPinScreen.this);
			}
		}
	}

	public abstract String getPinTarget();

	@Override
	public final void onBackClicked(View view)
	{
		// Resets the PIN state, not the password state, before going back.
		PermissionHelper.reset(this);
		onBackPressed();
	}
}
