/*
 * Remote-control wizard screen that adjusts its text after the base resume handling, based on the
 * theft-protection level. Full protection gets the full HTML text; otherwise the
 * SIM-change-detection text and title are shown.
 */
package com.telnolin.android.elecom;

import android.text.Html;
import android.widget.TextView;

import com.telnolin.android.commonappcomponents.TorrilixApplication;
import com.telnolin.android.owntheftprotection.remotecontrol.WizardRemoteControlScreen;

import unnamed.IdResources;
import unnamed.LayoutResources;
import unnamed.StringResources;

public final class ElecomWizardRemoteControlScreen extends WizardRemoteControlScreen {

	@Override
	public void onSetupResumed() {
		super.onSetupResumed();

		final TextView text = (TextView) findViewById(IdResources.text);
		final TextView title = (TextView) findViewById(IdResources.title);

		// The title is replaced only in the SIM-change case; with full protection it keeps
		// whatever the layout or base class set.
		if (TorrilixApplication.isFullTheftProtection()) {
			text.setText(Html.fromHtml(getString(StringResources.elecom_wizard_theft_protection_text)));
		} else {
			text.setText(Html.fromHtml(getString(StringResources.elecom_wizard_theft_protection_text_sim_change_detection)));
			title.setText(getString(StringResources.elecom_wizard_theft_protection_title_sim_change_detection));
		}
	}

	@Override
	public int getLayoutId() {
		return LayoutResources.elecom_wizard_remote_control;
	}

}
