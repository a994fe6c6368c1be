package com.telnolin.android.elecom;

import com.telnolin.android.endconsumerappcomponents.webfiltering.WizardWebFilterScreen;

import unnamed.LayoutResources;

public final class ElecomWizardWebFilterScreen extends WizardWebFilterScreen {

	@Override
	public int getLayoutId() {
		return LayoutResources.elecom_wizard_web_filter;
	}

}
