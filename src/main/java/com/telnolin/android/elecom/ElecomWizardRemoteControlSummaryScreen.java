/*
 * Remote-control summary step of the setup wizard that only supplies its own layout to the base
 * screen.
 */
package com.telnolin.android.elecom;

import com.telnolin.android.owntheftprotection.remotecontrol.WizardRemoteControlSummaryScreen;

import unnamed.LayoutResources;

public final class ElecomWizardRemoteControlSummaryScreen extends WizardRemoteControlSummaryScreen {

	@Override
	public int getLayoutId() {
		return LayoutResources.elecom_wizard_remote_control_summary;
	}

}
