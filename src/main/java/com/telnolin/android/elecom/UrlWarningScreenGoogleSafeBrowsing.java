/*
 * URL warning screen for Google Safe Browsing results, where the threat name picks the text. No
 * threat gives the generic warning, and a known threat gives its specific one. Any non-empty
 * threat also adds an attribution notice with a fixed advisory link.
 */
package com.telnolin.android.elecom;

import android.text.Html;

import com.telnolin.android.endconsumerappcomponents.webfiltering.GoogleSafeBrowsing;
import com.telnolin.android.endconsumerappcomponents.webfiltering.UrlWarningScreen;

import unnamed.StringResources;
import unnamed.WebPageFoundEvent;

public final class UrlWarningScreenGoogleSafeBrowsing extends UrlWarningScreen {

	@Override
	public void configureContent() {
	}

	@Override
	public String getTitleText() {
		return getString(StringResources.app_name);
	}

	@Override
	public String getNoticeText(final WebPageFoundEvent urlCheckResult) {
		String noticeText = "";

		final String threat = urlCheckResult.getThreat();
		if ((threat != null) && !threat.isEmpty()) {
			// Html.fromHtml(...).toString() keeps only the visible text of the HTML string.
			noticeText = Html.fromHtml(getString(StringResources.url_warning_google_attribution)).toString();
		}

		return noticeText;
	}

	@Override
	public String getNoticeLink(final WebPageFoundEvent urlCheckResult) {
		return "http://code.google.com/apis/safebrowsing/safebrowsing_faq.html#whyAdvisory";
	}

	@Override
	public String getWarningText(final WebPageFoundEvent urlCheckResult) {
		String warningText = "";

		final String threat = urlCheckResult.getThreat();
		if ((threat != null) && !threat.isEmpty()) {
			// valueOf needs an exact constant name, so an unknown name throws
			// IllegalArgumentException. Any constant other than the three below leaves the text
			// empty.
			final GoogleSafeBrowsing.LookupResult lookupResult = GoogleSafeBrowsing.LookupResult.valueOf(threat);

			if (lookupResult == GoogleSafeBrowsing.LookupResult.MALWARE) {
				warningText = getString(StringResources.url_warning_safebrowsing_malware);
			} else if (lookupResult == GoogleSafeBrowsing.LookupResult.PHISHING) {
				warningText = getString(StringResources.url_warning_safebrowsing_phising);
			} else if (lookupResult == GoogleSafeBrowsing.LookupResult.PHISHING_MALWARE) {
				// When a page is both phishing and malware, the two texts are joined by two \n\r
				// pairs.
				warningText = getString(StringResources.url_warning_safebrowsing_malware) + "\n\r\n\r" + getString(StringResources.url_warning_safebrowsing_phising);
			}
		} else {
			warningText = getString(StringResources.url_warning_text);
		}

		return warningText;
	}

}
