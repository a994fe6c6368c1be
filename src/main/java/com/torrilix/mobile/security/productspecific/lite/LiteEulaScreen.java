/*
 * Reuses the shared EULA screen and only supplies the layout resource it shows.
 */
package com.torrilix.mobile.security.productspecific.lite;

import com.torrilix.mobile.security.elecom.shop.R;

public final class LiteEulaScreen extends com.telnolin.android.endconsumerappcomponents.eula.EulaScreen
{
	@Override
	public final int getLayoutId()
	{
		return R.layout.torrilix_eula_screen;
	}
}
