package com.torrilix.mobile.security.productspecific.lite;

import com.torrilix.mobile.security.elecom.shop.R;

/**
 * Only the layout differs from WizardPasswordScreen.
 */
public final class LiteWizardPasswordScreen extends com.torrilix.mobile.security.setup.commonscreensbase.WizardPasswordScreen
{
	@Override
	protected int getLayout()
	{
		return R.layout.torrilix_wizard_password;
	}
}
