/*
 * Shared USSD setup screen; it overrides getLayout rather than getLayoutId to supply its layout.
 */
package com.torrilix.mobile.security.productspecific.lite;

import com.torrilix.mobile.security.elecom.shop.R;

public final class LiteWizardUssdScreen extends com.torrilix.mobile.security.setup.commonscreensbase.WizardUssdScreen
{
	@Override
	protected int getLayout()
	{
		return R.layout.torrilix_wizard_ussd;
	}
}
