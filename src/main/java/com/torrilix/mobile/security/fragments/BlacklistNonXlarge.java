package com.torrilix.mobile.security.fragments;

import com.torrilix.mobile.security.elecom.shop.R;
import com.torrilix.mobile.security.mainscreen.TorrilixFragment;
import com.torrilix.mobile.security.view.blacklisteditor.BlacklistEditor;

import unnamed.BlacklistPanel;
import unnamed.AppSettings;

/**
 * Blacklist screen for non-large screen sizes.
 */
public class BlacklistNonXlarge extends TorrilixFragment
{

	@Override
	protected int getLayout()
	{
		return R.layout.blacklist_screen;
	}

	@Override
	protected void init()
	{
		// Restores the panel that cleanup() recorded last time.
		boolean showRecentlyRemoved = AppSettings.getInstance().isBlacklistHistoryShown();

		// Show the panel according to the user setting.
		getEditor().setCurrentPanel((showRecentlyRemoved) ? BlacklistPanel.HISTORY : BlacklistPanel.MANUAL_ENTERING_AND_CONTACTS);
	}

	/**
	 * Returns the blacklist editor from the view.
	 * @return the blacklist editor.
	 */
	private BlacklistEditor getEditor()
	{
		return (BlacklistEditor)findViewById(R.id.blacklistEditor);
	}

	@Override
	protected void cleanup()
	{
		// Save the panel view setting in the app settings.
		BlacklistPanel currentPanel = getEditor().getCurrentPanel();
		// The HISTORY panel stores true. Any other panel stores false, and false is restored as
		// MANUAL_ENTERING_AND_CONTACTS.
		AppSettings.getInstance().setBlacklistHistoryShown(currentPanel == BlacklistPanel.HISTORY);

		getEditor().cleanup();
	}

}
