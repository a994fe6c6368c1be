package com.torrilix.mobile.security.fragments;

import android.view.View;
import android.widget.EditText;

import com.telnolin.android.commonappcomponents.TorrilixApplication;
import com.telnolin.android.guicomponents.mainscreen.TorrilixFragment;
import com.torrilix.mobile.security.elecom.shop.R;

import unnamed.AdminPasswordCheck;
import unnamed.AdminPermissionCallback;
import unnamed.ApplicationStateHelper;
import unnamed.DialogHelper;
import unnamed.SettingsChecker;

/**
 * Change password screen for non-large screen sizes.
 */
public final class ChangePasswordNonXlarge extends TorrilixFragment
{

	@Override
	public final void onScreenSetup()
	{
		// The change button stores the new password once the current one is right and the two
		// new fields hold the same valid password.
		findViewById(R.id.buttonChangePassword).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View view)
			{
				changePassword();
			}
		});
	}

	private void changePassword()
	{
		final EditText oldPasswordField = (EditText) findViewById(R.id.editTextOldPassword);
		if (!ApplicationStateHelper.isPasswordCorrect(getActivity(), oldPasswordField.getText().toString().trim()))
		{
			DialogHelper.showMessageDialog(getActivity(), "", getString(R.string.wrong_password), true);
		}
		else if (AdminPasswordCheck.verifyPassword(getActivity(), new AdminPermissionCallback(this)))
		{
			final String password = AdminPasswordCheck.readPassword(this);
			ApplicationStateHelper.savePassword(getActivity(), password);
			// As in the setup wizard, app blocking uses the same password.
			if (TorrilixApplication.hasAppBlocking())
			{
				SettingsChecker.setAppBlockingPassword(password, getActivity());
			}
			oldPasswordField.setText("");
			AdminPasswordCheck.clearPasswordFields(this);
		}
	}

	@Override
	public final int getLayoutId()
	{
		return R.layout.change_password_screen;
	}

}
