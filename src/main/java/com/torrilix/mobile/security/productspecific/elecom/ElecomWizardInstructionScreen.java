/*
 * Picks the Elecom instruction layout for the shared wizard step from the device's telephony
 * features.
 */
package com.torrilix.mobile.security.productspecific.elecom;

import com.torrilix.mobile.security.elecom.shop.R;
import com.torrilix.mobile.security.setup.commonscreensbase.WizardInstructionScreen;

import unnamed.TelephonyAvailability;

public final class ElecomWizardInstructionScreen extends WizardInstructionScreen {

	@Override
	protected final int getLayout() {
		// The dialer check comes first; a device with telephony but no dialer gets the middle
		// layout, and one with neither gets the last.
		if (TelephonyAvailability.isDialerAvailable()) {
			return R.layout.elecom_wizard_instruction;
		}
		else if (TelephonyAvailability.isTelephonyAvailable()) {
			return R.layout.elecom_wizard_instruction_without_dialer;
		}
		else {
			return R.layout.elecom_wizard_instruction_without_telephony;
		}
	}

}
