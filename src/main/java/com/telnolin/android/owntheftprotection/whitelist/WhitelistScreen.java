/*
 * Fragment showing the whitelist layout; when it stops, it detaches the embedded WhitelistEditor
 * from the manager and cancels that editor's queued refresh.
 */
package com.telnolin.android.owntheftprotection.whitelist;

import com.telnolin.android.guicomponents.mainscreen.TorrilixFragment;

import unnamed.LayoutIds;
import unnamed.ViewIds;

public class WhitelistScreen extends TorrilixFragment {

	public final WhitelistEditor getWhitelistEditor() {
		return (WhitelistEditor) findViewById(ViewIds.whitelistEditor);
	}

	@Override
	public void onFragmentStop() {
		getWhitelistEditor().stopListening();
	}

	@Override
	public int getLayoutId() {
		return LayoutIds.whitelist_screen;
	}

}
