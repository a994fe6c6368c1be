/*
 * Shows a screen built from the empty screen layout, with no behaviour of its own.
 */
package com.torrilix.mobile.security.fragments;

import com.torrilix.mobile.security.elecom.shop.R;
import com.torrilix.mobile.security.mainscreen.TorrilixFragment;

/**
 * Empty screen.
 */
public class EmptyScreen extends TorrilixFragment
{

	@Override
	protected int getLayout()
	{
		return R.layout.empty_screen;
	}

}
