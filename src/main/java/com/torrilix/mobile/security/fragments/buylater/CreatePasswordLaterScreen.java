/*
 * Screen where a user with a valid license sets an app password and then moves on to a feature
 * screen. init sends users without a valid license straight on; otherwise it wires the next button
 * and registers with PasswordHelper. checkPasswordAndGoOn stores the password only when
 * PasswordHelper.validate accepts it, then unregisters the screen and navigates.
 */
package com.torrilix.mobile.security.fragments.buylater;

import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.torrilix.mobile.security.elecom.shop.R;
import com.torrilix.mobile.security.fragments.AntiVirusScreen;
import com.torrilix.mobile.security.fragments.TheftProtectionScreen;
import com.torrilix.mobile.security.mainscreen.TorrilixFragment;

import unnamed.AppSettings;
import unnamed.CleanupCallback;
import unnamed.NextButtonClickListener;
import unnamed.PasswordHelper;
import unnamed.PasswordValidator;
import unnamed.PreferenceObjectValue;

public class CreatePasswordLaterScreen extends TorrilixFragment implements CleanupCallback
{
	private static boolean	assertionsDisabled;

	static
	{
		assertionsDisabled
		    = !CreatePasswordLaterScreen.class.desiredAssertionStatus();
	}

	public CreatePasswordLaterScreen()
	{
	}

	protected int getLayout()
	{
		return R.layout.create_password_later_screen;
	}

	protected void init()
	{
		// init runs on every onStart, so this license check repeats each time the screen becomes
		// visible.
		if (!AppSettings.getInstance().getLicense().isValid())
		{
			goToMainScreen();
			return;
		}
		Button button = (Button) findViewById(R.id.btn_next);
		if (!assertionsDisabled && button == null)
		{
			throw new AssertionError();
		} else
		{
			button.setOnClickListener(new NextButtonClickListener(this));
			PasswordHelper.registerScreen(this);
			return;
		}
	}

	public void cleanup()
	{
		// Hides the soft keyboard only if some view has focus; flag 2 is
		// InputMethodManager.HIDE_NOT_ALWAYS.
		if (getActivity().getCurrentFocus() != null)
			((InputMethodManager) getActivity().getSystemService("input_method")).hideSoftInputFromWindow(
                    getActivity().getCurrentFocus().getWindowToken(), 2);
	}

	public final void checkPasswordAndGoOn()
	{
		if (PasswordHelper.validate(new PasswordValidator(this)))
		{
			// The password is saved before unregistering and navigating, so a rejected password
			// leaves both the settings and the registration untouched.
			AppSettings.getInstance().setPassword(PreferenceObjectValue.of(PasswordHelper.getPasswordText(this)));
			PasswordHelper.unregisterScreen(this);
			goToMainScreen();
		}
	}

	private void goToMainScreen()
	{
		// Compares the argument with the class object: TheftProtectionScreen.class leads there,
		// and anything else, null included, leads to AntiVirusScreen.
		if (TheftProtectionScreen.class.equals(getConstructionArguments()))
			replaceFragment(TheftProtectionScreen.class);
		else
			replaceFragment(AntiVirusScreen.class);
	}
}
