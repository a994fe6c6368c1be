/*
 * Watches the history content of each installed supported browser and, when the newest visited
 * entry changes, hands its URL to a lookup thread together with the observer that saw it.
 * startFiltering and stopFiltering register and unregister one observer per installed browser
 * under the class lock, and observedBrowsers is null whenever filtering is off. When a URL is
 * flagged, launchWarningScreen records it in the shared web-filter store and opens
 * UrlWarningScreen. That screen's buttons call back into blockUrl or allowUrl, which record the
 * choice and reopen the same browser.
 */
package com.torrilix.mobile.security.webfiltering;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.Browser;

import com.torrilix.mobile.security.TorrilixApplication;

import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import unnamed.AppFeatures;
import unnamed.AppLog;
import unnamed.BrowserInfo;
import unnamed.UrlLookupThread;
import unnamed.UrlVerdict;
import unnamed.UrlWhitelist;
import unnamed.WebFilterStore;

/**
 * This class must stay in this package because of its native implementation.
 */
public final class BrowserHistoryObserver extends ContentObserver {

    /**
     * The browser whose history URI this observer queries; set once at construction.
     */
    private final BrowserInfo browser;

    /**
     * Last URL passed to a lookup, so repeated change notifications for the same newest entry
     * start only one lookup.
     */
    private String lastUrl;

    /**
     * Holds one observer per registered browser; null means filtering is stopped, and it is read
     * and replaced only inside the synchronized start and stop methods.
     */
    private static Set observedBrowsers = null;

    /**
     * Store shared by all observers and the static actions, fetched once when the class loads.
     */
    private static final WebFilterStore webFilterStore = AppFeatures.getWebFilterStore();

    /**
     * Creates a new observer for a browser.
     */
    private BrowserHistoryObserver(Handler handler, BrowserInfo browser) {
        super(null);
        this.browser = browser;
    }

    public static BrowserInfo getBrowser(BrowserHistoryObserver observer) {
        return observer.browser;
    }

    public static void launchWarningScreen(BrowserHistoryObserver observer, UrlVerdict verdict,
                                           String packageName) {
        assert (verdict != null);
        assert (packageName != null);


        // Recorded before the screen starts, so the store already lists the URL as warned while
        // the warning is showing.
        webFilterStore.addWarnedUrl(verdict.getUrl());

        Intent intent = new Intent(TorrilixApplication.getContext(), UrlWarningScreen.class);
        intent.putExtra("URL", verdict);
        intent.putExtra("PACKAGE", packageName);
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        TorrilixApplication.getContext().startActivity(intent);
    }

    public static void loadAntispamEngine() {
        // The native loader reports failure with false; filtering is not stopped, and only a
        // warning is logged.
        if (!BrowserHistoryObserver.loadAntispamEngineImmediatelyImpl()) {
            AppLog.warning("Immediate loading of AntiSPAM engine failed, will later attempt lazy loading");
        }
    }


    /**
     * Registers content observers for all supported browsers to enable web filtering.
     */
    public static synchronized void startFiltering() {
        // Repeated calls while filtering is on do nothing, so no browser gets two observers.
        if (observedBrowsers == null) {
            observedBrowsers = new HashSet();

            for (Iterator iterator = BrowserInfo.getAll().iterator(); iterator.hasNext(); ) {
                BrowserInfo browserInfo = (BrowserInfo) iterator.next();

                // Browsers that are not installed get no observer, and one installed later is
                // picked up only after a stop and a restart.
                if (isPackageInstalled(browserInfo.getComponent().getPackageName())) {
                    BrowserHistoryObserver browserHistoryObserver = new BrowserHistoryObserver(null, browserInfo);
                    // Passing true also delivers changes to URIs below the browser's content URI.
                    TorrilixApplication.getContext().getContentResolver().registerContentObserver(browserInfo.getContentUri(), true, browserHistoryObserver);
                    observedBrowsers.add(browserHistoryObserver);
                    AppLog.info("Adding browser support for " + browserInfo.getComponent().getPackageName());
                }
            }

            AppLog.info("Web filtering started");
        }
    }


    /**
     * Removes all registered content observers to disable web filtering.
     */
    public static synchronized void stopFiltering() {
        if (observedBrowsers != null) {
            Iterator iterator = observedBrowsers.iterator();

            while (iterator.hasNext()) {
                BrowserHistoryObserver browserHistoryObserver = (BrowserHistoryObserver) iterator.next();
                TorrilixApplication.getContext().getContentResolver().unregisterContentObserver(browserHistoryObserver);
            }

            // Reset to null so a later startFiltering builds the set again from the installed
            // browsers.
            observedBrowsers = null;
            AppLog.info("Web filtering stopped");
        }
    }

    /**
     * Blocks a URL on this device.
     *
     * @param url The URL to block.
     * @param packageName The (browser) package of the blocked URL.
     */
    static void blockUrl(String url, String packageName) {
        webFilterStore.addBlockedUrl(url);
        // The URL is also removed from the browser history, and then the browser is sent to a
        // blank page so it leaves the blocked one.
        Browser.deleteFromHistory(TorrilixApplication.getContext().getContentResolver(), url);
        openInBrowser(Uri.parse("about:blank"), packageName);
    }


    /**
     * Marks a URL as allowed and opens the URL in the given browser package.
     *
     * @param url The URL to allow.
     * @param packageName The (browser) package of the allowed URL.
     */
    static void allowUrl(String url, String packageName) {
        assert (url != null);

        webFilterStore.addAllowedUrl(url);
        // Added to both the store and the whitelist before the browser reopens the URL.
        UrlWhitelist.getInstance().add(url);
        openInBrowser(Uri.parse(url), packageName);
    }

    private static void openInBrowser(Uri uri, String packageName) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(packageName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_FROM_BACKGROUND);
        // Carries the browser package under the browser's application-id key, so the browser can
        // reuse the window tied to that id.
        intent.putExtra("com.android.browser.application_id", packageName);
        intent.setData(uri);
        TorrilixApplication.getContext().startActivity(intent);
    }

    private static boolean isPackageInstalled(String packageName) {
        try {
            // A NameNotFoundException from this lookup means the package is absent; any normal
            // return counts as installed.
            TorrilixApplication.getContext().getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            return false;
        }
    }

    /**
     * Handles changes to the browser's history.
     */
    @Override
    public final void onChange(boolean selfChange) {
        AppLog.debug("Browser history changed");
        String currentUrl = queryLastUrl();

        // A null result (no matching row) or the same URL as the previous lookup is ignored, so
        // only a newly topped history entry starts a thread.
        if (currentUrl != null && !currentUrl.equals(lastUrl)) {
            lastUrl = currentUrl;
            new UrlLookupThread(this, currentUrl).start();
            super.onChange(selfChange);
        }
    }

    private String queryLastUrl() {
        Cursor cursor = null;

        try {
            // Rows are limited to visited non-bookmark entries and ordered newest first, so the
            // first usable row is the latest visit.
            cursor = TorrilixApplication.getContext().getContentResolver().query
                    (browser.getHistoryUri(),
                            new String[]{"url", "bookmark", "visits", "date"},
                            "visits > 0 AND bookmark = 0", null, "date DESC");
            int colPosUrl = cursor.getColumnIndex("url");
            int colPosDate = cursor.getColumnIndex("date");
            for (cursor.moveToFirst(); !cursor.isBeforeFirst() && !cursor.isAfterLast(); cursor.moveToNext()) {
                Date visited = new Date(cursor.getLong(colPosDate));
                Date now = new Date();
                // Entries dated after the current time are skipped; for example, if the newest row
                // is stamped one minute ahead, the next row's URL is returned instead.
                if (visited.before(now)) {
                    String result = cursor.getString(colPosUrl);
                    AppLog.debug("Last visited: " + result);

                    return result;
                }
            }
        } finally {
            // Closed on every path, including the early return from inside the loop.
            if (cursor != null)
                cursor.close();
        }
        return null;

    }

    private native static boolean loadAntispamEngineImmediatelyImpl();
}
