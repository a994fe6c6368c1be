/*
 * Shared web filter setup screen; this subclass only supplies the layout resource it displays.
 */
package com.torrilix.mobile.security.productspecific.lite;

import com.torrilix.mobile.security.elecom.shop.R;

public final class LiteWizardWebFilterScreen extends com.telnolin.android.endconsumerappcomponents.webfiltering.WizardWebFilterScreen
{
	@Override
	public int getLayoutId()
	{
		return R.layout.torrilix_wizard_web_filter;
	}
}
