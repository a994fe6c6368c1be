package com.torrilix.mobile.security.productspecific.mdm;

import com.torrilix.mobile.security.elecom.shop.R;
import com.torrilix.mobile.security.setup.commonscreensbase.InitialUpdateScreen;

/**
 * The base screen is told there is no user interaction, and it uses the MDM update layout.
 */
public final class MdmInitialUpdateScreen extends InitialUpdateScreen
{
	@Override
	protected final boolean hasUserInteraction()
	{
		return false;
	}

	@Override
	protected final int getLayout()
	{
		return R.layout.mdm_initial_update;
	}
}
