/*
 * Permission step of the setup wizard that returns a new web filter manager as its setup manager
 * on every call.
 */
package com.telnolin.android.elecom;

import com.telnolin.android.endconsumerappcomponents.setup.WizardPermissionScreen;

import unnamed.ElecomWebFilterManager;
import unnamed.WebFilterManager;

public class ElecomWizardPermissionScreen extends WizardPermissionScreen {

	@Override
	public WebFilterManager getSetupManager() {
		return new ElecomWebFilterManager();
	}

}
