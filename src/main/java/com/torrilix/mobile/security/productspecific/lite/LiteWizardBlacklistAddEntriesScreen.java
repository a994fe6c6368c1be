/*
 * Shared setup screen for adding blacklist entries; this subclass only gives it its own layout
 * resource.
 */
package com.torrilix.mobile.security.productspecific.lite;

import com.torrilix.mobile.security.elecom.shop.R;

public final class LiteWizardBlacklistAddEntriesScreen extends com.torrilix.mobile.security.setup.commonscreensbase.WizardBlacklistAddEntriesScreen
{
	@Override
	public int getLayoutId()
	{
		return R.layout.torrilix_wizard_blacklist_add_entries;
	}
}
