/*
 * Shared wizard completion screen; this subclass only chooses the layout resource that it
 * displays.
 */
package com.torrilix.mobile.security.productspecific.lite;

import com.torrilix.mobile.security.elecom.shop.R;

public final class LiteWizardCompleteScreen extends com.telnolin.android.guicomponents.setup.WizardCompleteScreen
{
	@Override
	public int getLayoutId()
	{
		return R.layout.torrilix_wizard_complete;
	}
}
