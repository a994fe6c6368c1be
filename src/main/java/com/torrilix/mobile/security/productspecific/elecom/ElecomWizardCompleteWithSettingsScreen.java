/*
 * Gives the shared completion screen with settings its Elecom layout; all behaviour apart from the
 * layout is inherited.
 */
package com.torrilix.mobile.security.productspecific.elecom;

import com.torrilix.mobile.security.elecom.shop.R;
import com.torrilix.mobile.security.setup.commonscreensbase.WizardCompleteWithSettingsScreen;

public final class ElecomWizardCompleteWithSettingsScreen extends WizardCompleteWithSettingsScreen {

	@Override
    protected final int getLayout() {
        return R.layout.elecom_wizard_complete_with_settings;
    }
	
}
