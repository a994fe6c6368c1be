/*
 * A main-area fragment with no behaviour of its own: TorrilixFragment.onCreateView inflates its
 * view from the fixed empty_screen layout.
 */
package com.telnolin.android.guicomponents.mainscreen;

import unnamed.LayoutRes;

public class EmptyScreen extends TorrilixFragment {

	/*
	 * --- Connection to the GUI ------------------------------------------------------------------------------------
	 * ---
	 */
	@Override
	public int getLayoutId() {
		return LayoutRes.empty_screen;
	}
}
