/*
 * Wizard completion screen that only supplies its own layout; all behavior comes from the base
 * class.
 */
package com.telnolin.android.elecom;

import com.telnolin.android.guicomponents.setup.WizardCompleteScreen;

import unnamed.LayoutResources;

public final class ElecomWizardCompleteScreen extends WizardCompleteScreen {

	@Override
	public int getLayoutId() {
		return LayoutResources.elecom_wizard_complete;
	}

}
