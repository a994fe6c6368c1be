/*
 * Shared setup blacklist screen; this subclass supplies nothing but the layout resource it shows.
 */
package com.torrilix.mobile.security.productspecific.lite;

import com.torrilix.mobile.security.elecom.shop.R;

public final class LiteWizardBlacklistScreen extends com.torrilix.mobile.security.setup.commonscreensbase.WizardBlacklistScreen
{
	@Override
	public int getLayoutId()
	{
		return R.layout.torrilix_wizard_blacklist;
	}
}
