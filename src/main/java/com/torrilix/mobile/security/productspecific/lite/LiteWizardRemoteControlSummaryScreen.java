/*
 * Shared remote control summary screen from the theft protection component; this subclass only
 * supplies its own layout.
 */
package com.torrilix.mobile.security.productspecific.lite;

import com.torrilix.mobile.security.elecom.shop.R;

public final class LiteWizardRemoteControlSummaryScreen extends com.telnolin.android.owntheftprotection.remotecontrol.WizardRemoteControlSummaryScreen
{
	@Override
	public int getLayoutId()
	{
		return R.layout.torrilix_wizard_remote_control_summary;
	}
}
