/*
 * A fragment that shows the main screen by inflating whatever layout its hosting BasicMainScreen
 * picks.
 */
package com.telnolin.android.guicomponents.mainscreen;

/**
 * This fragment contains the main screen.
 */
public final class MainScreenFragment extends TorrilixFragment {

	/*
	 * --- Initialization --------------------------------------------------------------------------------------------
	 * ---
	 */
	@Override
	public int getLayoutId() {
		// The cast requires a BasicMainScreen host, whose getLayoutId may first build the shared
		// layout builder from the configured factory.
		return ((BasicMainScreen) getActivity()).getLayoutId();
	}
}
