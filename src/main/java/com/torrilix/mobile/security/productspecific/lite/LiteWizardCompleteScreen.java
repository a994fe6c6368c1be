package com.torrilix.mobile.security.productspecific.lite;

import com.torrilix.mobile.security.elecom.shop.R;

/**
 * Only the layout differs from WizardCompleteScreen.
 */
public final class LiteWizardCompleteScreen extends com.torrilix.mobile.security.setup.commonscreensbase.WizardCompleteScreen
{
	@Override
	protected int getLayout()
	{
		return R.layout.torrilix_wizard_complete;
	}
}
