/*
 * Gives the shared Ussd wizard step its Elecom layout; the layout is the only overridden part.
 */
package com.torrilix.mobile.security.productspecific.elecom;

import com.torrilix.mobile.security.elecom.shop.R;
import com.torrilix.mobile.security.setup.commonscreensbase.WizardUssdScreen;

public final class ElecomWizardUssdScreen extends WizardUssdScreen {

	@Override
	protected final int getLayout() {
		return R.layout.elecom_wizard_ussd;
	}

}
