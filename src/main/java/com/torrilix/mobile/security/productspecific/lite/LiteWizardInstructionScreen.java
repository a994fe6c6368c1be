/*
 * Instruction step of the setup wizard that picks one of three layouts according to what the
 * device offers.
 */
package com.torrilix.mobile.security.productspecific.lite;

import com.torrilix.mobile.security.elecom.shop.R;

import android.content.pm.PackageManager;

import unnamed.DialerAvailability;

public final class LiteWizardInstructionScreen extends com.telnolin.android.guicomponents.setup.WizardInstructionScreen
{
        @Override
        public int getLayoutId()
        {
		// calculate layout
		final int layout;
		// The checks run in order: a detected dialer comes first, then telephony without a dialer,
		// and otherwise the layout for devices without telephony.
		if (DialerAvailability.detectDialer(this)) {
			layout = R.layout.torrilix_wizard_instruction;
		} else if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
			layout = R.layout.torrilix_wizard_instruction_without_dialer;
		} else {
			// device has no telephony
			layout = R.layout.torrilix_wizard_instruction_without_telephony;
		}
		return layout;
        }
}
