package com.torrilix.mobile.security.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torrilix.mobile.security.elecom.shop.R;

import unnamed.TitleWithHelpView;

/**
 * implements the header bar with a help button and an info section, whose
 * title is taken from the "title_text" attribute.
 */
public final class TorrilixTitleWithHelp extends TitleWithHelpView {

	public TorrilixTitleWithHelp(Context context, AttributeSet attrs) {
		// The layout and view ids go to the superclass; the lookups below depend on those ids
		// being in that layout.
		super(context, attrs, R.layout.torrilix_title_with_help, R.id.infoLayout, R.id.titleHelpButton, R.id.titleRoot,
				R.id.infoLayoutCloseButton);

		setTextById(R.id.infoLayoutTextView, infoText);
		setTextById(R.id.infoLayoutTextViewTitle, infoTitle);
		// The title comes from the "title_text" attribute and is set as returned.
		String title = getAttributeText(attrs, "title_text");
		((TextView) findViewById(R.id.titleText)).setText(title);
	}

	private void setTextById(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}
}
