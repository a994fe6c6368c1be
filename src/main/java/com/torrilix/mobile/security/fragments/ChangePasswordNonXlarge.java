/*
 * Provides the change password screen only by naming its layout; it defines no other behaviour.
 */
package com.torrilix.mobile.security.fragments;

import com.telnolin.android.guicomponents.mainscreen.TorrilixFragment;
import com.torrilix.mobile.security.elecom.shop.R;

/**
 * Change password screen for non-large screen sizes.
 */
public final class ChangePasswordNonXlarge extends TorrilixFragment
{

	@Override
	public final int getLayoutId()
	{
		return R.layout.change_password_screen;
	}

}
