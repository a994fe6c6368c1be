/*
 * Fragment that shows the license agreement: on screen setup it fills the layout's text view with
 * the EULA string and titles the screen with the license menu label.
 */
package com.telnolin.android.elecom;

import android.widget.TextView;

import com.telnolin.android.guicomponents.mainscreen.TorrilixFragment;

import unnamed.IdResources;
import unnamed.LayoutResources;
import unnamed.StringResources;

public final class ElecomEulaScreen extends TorrilixFragment {

	public final TextView getEulaTextView() {
		return (TextView) findViewById(IdResources.textViewEula);
	}

	@Override
	public int getLayoutId() {
		return LayoutResources.elecom_eula_screen;
	}

	@Override
	public void onScreenSetup() {
		getEulaTextView().setText(StringResources.eula);
		setScreenTitle(getString(StringResources.menu_license));
	}

}
