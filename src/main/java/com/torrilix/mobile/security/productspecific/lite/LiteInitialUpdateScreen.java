package com.torrilix.mobile.security.productspecific.lite;

import com.torrilix.mobile.security.elecom.shop.R;

/**
 * Only the layout differs from InitialUpdateScreen.
 */
public final class LiteInitialUpdateScreen extends com.torrilix.mobile.security.setup.commonscreensbase.InitialUpdateScreen
{
	@Override
	protected int getLayout()
	{
		return R.layout.torrilix_wizard_initial_update;
	}
}
