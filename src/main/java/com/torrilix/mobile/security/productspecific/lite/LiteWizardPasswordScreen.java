/*
 * Shared setup password screen from the theft protection component, given only its own layout
 * resource.
 */
package com.torrilix.mobile.security.productspecific.lite;

import com.torrilix.mobile.security.elecom.shop.R;

public final class LiteWizardPasswordScreen extends com.telnolin.android.owntheftprotection.password.WizardPasswordScreen
{
	@Override
	public int getLayoutId()
	{
		return R.layout.torrilix_wizard_password;
	}
}
