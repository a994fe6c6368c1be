/*
 * Marks the initial update screen as needing no user interaction and supplies the MDM-specific
 * layout for it.
 */
package com.torrilix.mobile.security.productspecific.mdm;

import com.torrilix.mobile.security.elecom.shop.R;
import com.telnolin.android.endconsumerappcomponents.update.InitialUpdateScreen;

public final class MdmInitialUpdateScreen extends InitialUpdateScreen
{
	protected final boolean hasUserInteraction()
	{
		return false;
	}

	@Override
	public final int getLayoutId()
	{
		return R.layout.mdm_initial_update;
	}
}
