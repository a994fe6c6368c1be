package com.torrilix.mobile.security.fragments;

import com.torrilix.mobile.security.elecom.shop.R;
import com.torrilix.mobile.security.mainscreen.TorrilixFragment;

import unnamed.AppLog;
import unnamed.PasswordChangeListener;

/**
 * Change password screen for non-large screen sizes.
 */
public final class ChangePasswordNonXlarge extends TorrilixFragment implements PasswordChangeListener
{

	@Override
	protected final void init()
	{
		// Hands this fragment to AppLog as a PasswordChangeListener.
		AppLog.register(this);
	}

	@Override
	protected final int getLayout()
	{
		return R.layout.change_password_screen;
	}

}
