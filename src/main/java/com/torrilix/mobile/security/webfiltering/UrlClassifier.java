/*
 * Classifies a URL with the native engine, which returns a comma-separated category list. After
 * public_ip and private_ip are dropped, any remaining category marks the URL infected with threat
 * MALWARE, and an empty list marks it clean. When Safe Browsing is enabled, a clean result is
 * replaced by a Google Safe Browsing check, while an infected one is returned as is.
 */
package com.torrilix.mobile.security.webfiltering;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AppFeatures;
import unnamed.AppLog;
import unnamed.UrlCheckSource;
import unnamed.UrlClassificationException;
import unnamed.UrlStatus;
import unnamed.ThreatType;
import unnamed.UrlVerdict;

/**
 * This class must stay in this package because of its native implementation.
 */
public final class UrlClassifier {

    UrlClassifier() {
    }

    /**
     * Returns null when no category can be found, which classifyUrl turns into an exception.
     */
    private native static UrlCategory getUrlCategoryImpl(String url);

    private static final Set ignoredCategories = new HashSet(Arrays.asList(new String[]{"public_ip", "private_ip"}));

    /**
     * Queries the native engine to determine the URL category.
     *
     * @return A verdict for a given URL.
     * @throws UrlClassificationException Thrown if the URL category cannot be
     *                                    determined.
     */
    public static UrlVerdict classifyUrl(String url) throws UrlClassificationException {
        assert (url != null);

        UrlCategory category = getUrlCategoryImpl(url);
        if (category == null) {
            throw new UrlClassificationException("Cannot determine URL category");
        }

        assert (category != null) : "category cannot be null";
        List categoryList = new ArrayList(Arrays.asList(category.toString().split(",")));
        // For example, "public_ip,gambling" leaves ["gambling"] and gives an infected verdict,
        // while "private_ip" leaves nothing and gives a clean one.
        categoryList.removeAll(ignoredCategories);

        String categoryString = TextUtils.join(",", categoryList);
        UrlVerdict verdict;

        if (categoryString.equals("")) {
            verdict = new UrlVerdict(url, UrlStatus.CLEAN, UrlCheckSource.ANTISPAM, ThreatType.UNKNOWN);
        } else {
            AppLog.info("Native URL category \"" + categoryString + "\"");
            verdict = new UrlVerdict(url, UrlStatus.INFECTED, UrlCheckSource.ANTISPAM, ThreatType.MALWARE);
        }

        // When this branch is taken the native verdict is discarded, so the returned verdict's
        // source is SAFEBROWSING.
        if (!verdict.isInfected() && AppFeatures.isSafeBrowsingEnabled()) {
            return GoogleSafeBrowsing.checkUrl(url);
        } else {
            return verdict;
        }
    }
}
