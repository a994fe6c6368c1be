/*
 * Supplies the Elecom layout to the shared wizard step for adding blacklist entries; all other
 * behaviour is inherited unchanged.
 */
package com.torrilix.mobile.security.productspecific.elecom;

import com.torrilix.mobile.security.elecom.shop.R;
import com.torrilix.mobile.security.setup.commonscreensbase.WizardBlacklistAddEntriesScreen;

public final class ElecomWizardBlacklistAddEntriesScreen extends WizardBlacklistAddEntriesScreen {

	@Override
    public final int getLayoutId() {
        return R.layout.elecom_wizard_blacklist_add_entries;
    }
	
}
