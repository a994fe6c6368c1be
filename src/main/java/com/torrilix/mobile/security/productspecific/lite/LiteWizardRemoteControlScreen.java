/*
 * Shared remote control setup screen from the theft protection component; this subclass only
 * supplies its layout.
 */
package com.torrilix.mobile.security.productspecific.lite;

import com.torrilix.mobile.security.elecom.shop.R;

public final class LiteWizardRemoteControlScreen extends com.telnolin.android.owntheftprotection.remotecontrol.WizardRemoteControlScreen
{
	@Override
	public int getLayoutId()
	{
		return R.layout.torrilix_wizard_remote_control;
	}
}
