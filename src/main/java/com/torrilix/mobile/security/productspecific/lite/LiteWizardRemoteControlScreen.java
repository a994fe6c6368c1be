package com.torrilix.mobile.security.productspecific.lite;

import com.torrilix.mobile.security.elecom.shop.R;

/**
 * Only the layout differs from WizardRemoteControlScreen.
 */
public final class LiteWizardRemoteControlScreen extends com.torrilix.mobile.security.setup.commonscreensbase.WizardRemoteControlScreen
{
	@Override
	protected int getLayout()
	{
		return R.layout.torrilix_wizard_remote_control;
	}
}
