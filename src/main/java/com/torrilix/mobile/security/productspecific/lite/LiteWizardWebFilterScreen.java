package com.torrilix.mobile.security.productspecific.lite;

import com.torrilix.mobile.security.elecom.shop.R;

/**
 * Only the layout differs from WizardWebFilterScreen.
 */
public final class LiteWizardWebFilterScreen extends com.torrilix.mobile.security.setup.commonscreensbase.WizardWebFilterScreen
{
	@Override
	protected int getLayout()
	{
		return R.layout.torrilix_wizard_web_filter;
	}
}
