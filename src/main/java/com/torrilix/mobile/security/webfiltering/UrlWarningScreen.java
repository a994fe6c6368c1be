/*
 * Shows a warning for a flagged URL, reading the UrlVerdict and the browser package from the
 * extras set by BrowserHistoryObserver.launchWarningScreen. The message and the attribution notice
 * depend on whether the verdict came from the native engine or from Safe Browsing. The two button
 * handlers pass the user's choice to blockUrl or allowUrl and then close the screen.
 */
package com.torrilix.mobile.security.webfiltering;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.torrilix.mobile.security.elecom.shop.R;

import unnamed.AppLog;
import unnamed.UrlCheckSource;
import unnamed.ThreatType;
import unnamed.UrlVerdict;

public final class UrlWarningScreen extends Activity {

    /**
     * Public with a View parameter so it can act as a click handler; it blocks the URL in the same
     * browser that showed it.
     */
    public final void onBlockClicked(View view) {
        BrowserHistoryObserver.blockUrl(getUrlString(), getBrowserPackageName());
        finish();
    }

    /**
     * Allows and reopens the URL, and the activity finishes either way so it does not stay behind
     * the browser.
     */
    public final void onGoThereAnywayClicked(View view) {
        BrowserHistoryObserver.allowUrl(getUrlString(), getBrowserPackageName());
        finish();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.url_warning_screen);
        TextView textView = (TextView) findViewById(R.id.textViewUrl);
        assert (textView != null);
        textView.setText(getUrlString());

        UrlVerdict urlVerdict = getUrl();
        String text = null;

        // A native-engine verdict gets one generic text, while a Safe Browsing verdict gets text
        // chosen by threat type.
        if (urlVerdict.getSource() == UrlCheckSource.ANTISPAM) {
            text = getString(R.string.url_warning_text);

        } else if (urlVerdict.getSource() == UrlCheckSource.SAFEBROWSING) {
            if (urlVerdict.getThreatType() == ThreatType.MALWARE) {
                text = getString(R.string.url_warning_safebrowsing_malware);
            } else if (urlVerdict.getThreatType() == ThreatType.PHISHING) {
                text = getString(R.string.url_warning_safebrowsing_phising);
            } else if (urlVerdict.getThreatType() == ThreatType.PHISHING_MALWARE) {
                // Shows both messages, separated by two line breaks.
                text = getString(R.string.url_warning_safebrowsing_malware) + "\n\r" + "\n\r" + getString(R.string.url_warning_safebrowsing_phising);
            }
        }
        TextView textViewWarning = (TextView) findViewById(R.id.textViewWarning);
        assert (textViewWarning != null);
        // If no branch matched, for example a Safe Browsing verdict with threat UNKNOWN, text is
        // still null and the warning view shows nothing.
        textViewWarning.setText(text);
        // Turns web addresses, email addresses and phone numbers in the warning into links.
        Linkify.addLinks(textViewWarning, Linkify.ALL);

        textView = (TextView) findViewById(R.id.textViewNotice);
        assert (textView != null);
        UrlVerdict url = getUrl();

        if (url.getSource() == UrlCheckSource.ANTISPAM) {
            textView.setVisibility(View.GONE);
        } else if (url.getSource() == UrlCheckSource.SAFEBROWSING) {
            // The attribution is HTML, and the movement method makes its links clickable.
            textView.setText(Html.fromHtml(getString(R.string.url_warning_google_attribution)));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setVisibility(View.VISIBLE);
        } else {
            assert false;
            textView.setVisibility(View.GONE);
        }

        AppLog.info((new StringBuilder()).append("Showing web-filtering warning screen: ").append(url).toString());
    }

    /**
     * Reads the verdict from the "URL" extra on every call rather than caching it.
     */
    private UrlVerdict getUrl() {
        Bundle extras = getIntent().getExtras();
        assert (extras != null);
        assert (extras.containsKey("URL"));
        UrlVerdict urlVerdict = (UrlVerdict) extras.getParcelable("URL");
        return urlVerdict;
    }

    /**
     * Package of the browser that showed the URL, taken from the "PACKAGE" extra.
     */
    private String getBrowserPackageName() {
        Bundle extras = getIntent().getExtras();
        assert (extras != null);
        assert (extras.containsKey("PACKAGE"));
        String packageName = extras.getString("PACKAGE");
        return packageName;
    }

    private String getUrlString() {
        UrlVerdict urlVerdict = getUrl();
        String urlString = urlVerdict.getUrl();
        assert (urlString != null);
        return urlString;
    }
}
