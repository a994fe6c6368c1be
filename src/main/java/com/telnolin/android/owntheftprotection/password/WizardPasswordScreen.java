/*
 * Setup step where the user picks the app password. onSetupCreate wires Next to submitPassword and
 * restores any typed fields from the saved state. A verified password is saved, shared with app
 * blocking when that feature exists, passed to onPasswordSaved, and the wizard then moves to the
 * next screen.
 */
package com.telnolin.android.owntheftprotection.password;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.telnolin.android.commonappcomponents.TorrilixApplication;
import com.telnolin.android.guicomponents.setup.SetupActivity;

import unnamed.AdminPasswordCheck;
import unnamed.AppBlocker;
import unnamed.ApplicationStateHelper;
import unnamed.CallbackDispatcher;
import unnamed.FragmentCallbacks2;
import unnamed.PasswordSetupListener;
import unnamed.SettingsChecker;
import unnamed.ViewIds;

public abstract class WizardPasswordScreen extends SetupActivity implements
		FragmentCallbacks2
{
	/**
	 * Hook for subclasses, called after the password is stored and before the fields are cleared.
	 */
	public void onPasswordSaved(String password)
	{
	}

	public void submitPassword()
	{
		if (AdminPasswordCheck.verifyPassword(this, new PasswordSetupListener(
				WizardPasswordScreen.this)))
		{
			final String password = AdminPasswordCheck.readPassword(this);

			ApplicationStateHelper.savePassword(this, password);

			// App blocking uses the same password and begins monitoring right away, including
			// while the screen is off.
			if (TorrilixApplication.hasAppBlocking())
			{
				SettingsChecker.setAppBlockingPassword(password, this);

				AppBlocker.setBlockIfScreenOff(true);
				AppBlocker.startMonitoring();
			}

			onPasswordSaved(password);

			AdminPasswordCheck.clearPasswordFields(WizardPasswordScreen.this);
			CallbackDispatcher.getInstance().showNextScreen(this);
		}
	}

	public void onBackClicked(View view)
	{
		// Clears the saved password state before leaving, so going back does not keep a
		// half-finished setup.
		ApplicationStateHelper.reset(this);

		onBackPressed();
	}

	@Override
	public final void onSetupCreate(final Bundle savedInstanceState)
	{
		((Button) findViewById(ViewIds.buttonNext))
				.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						submitPassword();
					}
				});

		restorePasswordFields(savedInstanceState);
	}

	/**
	 * A null bundle means a fresh start; each field is restored only if its key was saved.
	 */
	public final void restorePasswordFields(final Bundle savedInstanceState)
	{
		if (savedInstanceState != null)
		{
			if (savedInstanceState.containsKey("passwordField"))
			{
				AdminPasswordCheck.passwordField(this).setText(
						savedInstanceState.getString("passwordField"));
			}

			if (savedInstanceState.containsKey("passwordConfirmationField"))
			{
				AdminPasswordCheck.confirmationField(this).setText(
						savedInstanceState.getString("passwordConfirmationField"));
			}
		}
	}
}
