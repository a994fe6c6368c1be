package com.torrilix.mobile.security.productspecific.lite;

import com.torrilix.mobile.security.elecom.shop.R;

import unnamed.TelephonyAvailability;

public final class LiteWizardInstructionScreen extends com.torrilix.mobile.security.setup.commonscreensbase.WizardInstructionScreen
{
        @Override
        protected int getLayout()
        {
		// calculate layout
		final int layout;
		// The dialer is checked first. Telephony without a dialer gets the reduced layout, and
		// neither gets the minimal one.
		if (TelephonyAvailability.hasDialer()) {
			layout = R.layout.torrilix_wizard_instruction;
		} else if (TelephonyAvailability.hasTelephony()) {
			layout = R.layout.torrilix_wizard_instruction_without_dialer;
		} else {
			// device has no telephony
			layout = R.layout.torrilix_wizard_instruction_without_telephony;
		}
		return layout;
        }
}
