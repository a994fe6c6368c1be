/*
 * Reuses the shared initial update screen and only supplies its own layout resource to display.
 */
package com.torrilix.mobile.security.productspecific.lite;

import com.torrilix.mobile.security.elecom.shop.R;

public final class LiteInitialUpdateScreen extends com.telnolin.android.endconsumerappcomponents.update.InitialUpdateScreen
{
	@Override
	public int getLayoutId()
	{
		return R.layout.torrilix_wizard_initial_update;
	}
}
