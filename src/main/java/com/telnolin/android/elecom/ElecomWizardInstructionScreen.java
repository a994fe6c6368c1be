/*
 * Setup screen that builds its instruction text by inserting three optional feature paragraphs
 * into the intro template. A paragraph is left empty when its feature does not apply.
 */
package com.telnolin.android.elecom;

import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import com.telnolin.android.commonappcomponents.TorrilixApplication;
import com.telnolin.android.guicomponents.setup.WizardInstructionScreen;

import unnamed.BaseDialApp;
import unnamed.DialerAvailability;
import unnamed.IdResources;
import unnamed.LayoutResources;
import unnamed.StringResources;

public final class ElecomWizardInstructionScreen extends WizardInstructionScreen {

	@Override
	public int getLayoutId() {
		return LayoutResources.elecom_wizard_instruction;
	}

	@Override
	public void onSetupCreate(final Bundle savedInstanceState) {
		final TextView instructionTextView = (TextView) findViewById(IdResources.instructionTextView);
		// When the layout has no instruction view, the screen shows the layout unchanged.
		if (instructionTextView != null) {
			String ussdText = "";
			if (DialerAvailability.detectDialer(this)) {
				ussdText = getString(StringResources.elecom_intro_ussd);
			}

			String theftProtectionText = "";
			if (BaseDialApp.isTheftProtectionEnabled(this)) {
				theftProtectionText = getString(StringResources.elecom_intro_theft_protection);
			}

			String urlFilterText = "";
			// This reduces to "has the flag, or API below 23": API 22 always gets the text, while
			// API 26 gets it only with the flag.
			if ((!TorrilixApplication.hasUrlFilterForAndroid6AndAbove() && Build.VERSION.SDK_INT < 23) || TorrilixApplication.hasUrlFilterForAndroid6AndAbove()) {
				urlFilterText = getString(StringResources.elecom_intro_url_filter);
			}

			// The template's three placeholders take the USSD, theft-protection and URL-filter
			// texts in that order.
			instructionTextView.setText(String.format(getString(StringResources.elecom_wizard_intro), ussdText, theftProtectionText, urlFilterText));
		}
	}

}
