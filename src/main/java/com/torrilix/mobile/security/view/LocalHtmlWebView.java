package com.torrilix.mobile.security.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Wrapper for a {@link WebView} that can be used in our own XML layouts. The
 * constructor {@link #LocalHtmlWebView(Context, AttributeSet)} reads the "html"
 * attribute, given either as a string resource or as the text itself, and
 * displays it.
 */
public final class LocalHtmlWebView extends WebView {

	public LocalHtmlWebView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// check whether the html was specified as a a pointer to a string or
		// the string itself
		int resourceId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "html", -1);

		String whatToDisplay = resourceId == -1 ? attrs.getAttributeValue("http://schemas.android.com/apk/res-auto",
				"html") : getContext().getString(resourceId);

		// A missing attribute in both forms throws, so inflating the layout fails instead of
		// showing an empty view.
		if (whatToDisplay == null) {
			throw new RuntimeException(LocalHtmlWebView.class.getSimpleName() + " missing \"html\" attribute");
		}

		// A null base URL and explicit UTF-8 encoding for the given HTML text.
		this.loadDataWithBaseURL(null, whatToDisplay, "text/html", "utf-8", null);
		// Color 0 is fully transparent, so the layout background shows through.
		setBackgroundColor(0);
	}
}
