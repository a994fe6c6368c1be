package com.torrilix.mobile.security.fragments;

import com.torrilix.mobile.security.elecom.shop.R;
import com.telnolin.android.guicomponents.mainscreen.TorrilixSubMenuFragment;
import com.torrilix.mobile.security.view.blacklisteditor.BlacklistEditor;

import unnamed.AppSettings;
import unnamed.PanelType;

/**
 * Blacklist screen for non-large screen sizes.
 */
public class BlacklistNonXlarge extends TorrilixSubMenuFragment
{

	@Override
	public int getLayoutId()
	{
		return R.layout.blacklist_screen;
	}

	@Override
	public void onScreenSetup()
	{
		// Restores the panel that cleanup() recorded last time.
		boolean showRecentlyRemoved = AppSettings.BLACKLIST_HISTORY_SHOWN.get(getContext());

		// Show the panel according to the user setting.
		getEditor().setCurrentPanel((showRecentlyRemoved) ? PanelType.HISTORY : PanelType.MANUAL_ENTERING_AND_CONTACTS);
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
	public void onFragmentStop()
	{
		// Save the panel view setting in the app settings.
		PanelType currentPanel = getEditor().getCurrentPanel();
		// The HISTORY panel stores true. Any other panel stores false, and false is restored as
		// MANUAL_ENTERING_AND_CONTACTS.
		AppSettings.BLACKLIST_HISTORY_SHOWN.set(getContext(), currentPanel == PanelType.HISTORY);

		getEditor().detach();
	}

}
