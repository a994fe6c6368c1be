/*
 * Wizard password screen that, when app blocking is present, shows the fuller description and
 * requires all permissions before it accepts a password.
 */
package com.telnolin.android.elecom;

import android.widget.TextView;

import com.telnolin.android.commonappcomponents.TorrilixApplication;
import com.telnolin.android.owntheftprotection.password.WizardPasswordScreen;

import unnamed.IdResources;
import unnamed.LayoutResources;
import unnamed.PermissionsChecker;
import unnamed.StringResources;

public final class ElecomWizardPasswordScreen extends WizardPasswordScreen {

	@Override
	public void onSetupResumed() {
		super.onSetupResumed();

		// With app blocking, the description is replaced after the base setup-resumed handling.
		if (TorrilixApplication.hasAppBlocking()) {
			((TextView) findViewById(IdResources.pasword_descr)).setText(StringResources.password_use_description_full);
		}
	}

	@Override
	public void submitPassword() {
		// With app blocking and any permission missing, this call only requests permissions and
		// submits nothing; a later submit reaches the base class only once all permissions are
		// held.
		if (TorrilixApplication.hasAppBlocking() && !PermissionsChecker.hasAllPermissions(this)) {
			PermissionsChecker.requestPermissions(this);
		} else {
			super.submitPassword();
		}
	}

	@Override
	public int getLayoutId() {
		return LayoutResources.elecom_wizard_password;
	}

}
