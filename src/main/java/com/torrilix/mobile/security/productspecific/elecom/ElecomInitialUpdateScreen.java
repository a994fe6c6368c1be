/*
 * Gives the shared initial update screen the Elecom layout; the layout id is the only thing this
 * subclass changes.
 */
package com.torrilix.mobile.security.productspecific.elecom;

import com.torrilix.mobile.security.elecom.shop.R;
import com.telnolin.android.endconsumerappcomponents.update.InitialUpdateScreen;

public final class ElecomInitialUpdateScreen extends InitialUpdateScreen {

	@Override
	public final int getLayoutId() {
		return R.layout.elecom_wizard_initial_update;
	}

	
	
}
