/*
 * Wizard PIN screen with its own layout, whose pin target is the text of the
 * error_pin_password_equal string resource.
 */
package com.telnolin.android.elecom;

import com.telnolin.android.owntheftprotection.password.WizardPinScreen;

import unnamed.LayoutResources;
import unnamed.StringResources;

public final class ElecomWizardPinScreen extends WizardPinScreen {

	@Override
	public String getPinTarget() {
		return getString(StringResources.error_pin_password_equal);
	}

	@Override
	public int getLayoutId() {
		return LayoutResources.elecom_wizard_pin;
	}

}
