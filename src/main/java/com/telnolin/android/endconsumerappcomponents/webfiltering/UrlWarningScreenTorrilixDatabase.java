package com.telnolin.android.endconsumerappcomponents.webfiltering;

import unnamed.StringResourceIds;
import unnamed.TheftProtection;
import unnamed.WebPageFoundEvent;

/**
 * This webpage warning screen is basically a separate web-filtering alert for
 * webpages marked as dangerous in the local database.
 */
public final class UrlWarningScreenTorrilixDatabase extends UrlWarningScreen {
	@Override
	public void configureContent() {}

	@Override
	public String getTitleText() {
		return getString(StringResourceIds.app_name);
	}

	@Override
	public String getNoticeText(WebPageFoundEvent event) {
		return "";
	}

	@Override
	public String getNoticeLink(WebPageFoundEvent event) {
		return null;
	}

	@Override
	public String getWarningText(WebPageFoundEvent event) {
		return TheftProtection.getInstance().getUrlWarningText();
	}
}
