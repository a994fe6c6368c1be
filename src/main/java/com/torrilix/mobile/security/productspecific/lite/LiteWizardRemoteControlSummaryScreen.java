package com.torrilix.mobile.security.productspecific.lite;

import com.torrilix.mobile.security.elecom.shop.R;

/**
 * Only the layout differs from WizardRemoteControlSummaryScreen.
 */
public final class LiteWizardRemoteControlSummaryScreen extends com.torrilix.mobile.security.setup.commonscreensbase.WizardRemoteControlSummaryScreen
{
	@Override
	protected int getLayout()
	{
		return R.layout.torrilix_wizard_remote_control_summary;
	}
}
