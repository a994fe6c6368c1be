/*
 * Serves as an abstract base for a preference-style row that inflates a subclass-chosen layout and
 * fills in its caption and description from the XML attributes. The constructor calls the abstract
 * methods before any subclass field initialisers have run, so subclass implementations must not
 * depend on their own instance fields.
 */
package com.telnolin.android.guicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.PreferenceAttributes;

public abstract class LicenseScreenItem extends LinearLayout {
    public LicenseScreenItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(getLayout(), this);
        setCaption(PreferenceAttributes.getAttributeText(this, attrs, "caption"));
        setDescription(PreferenceAttributes.getAttributeText(this, attrs, "description"));
    }

    public abstract int getLayout();
    public abstract TextView getCaptionTextView();
    public abstract TextView getDescriptionTextView();

    private void setCaption(String caption) {
        getCaptionTextView().setText(caption);
    }

    private void setDescription(String description) {
        getDescriptionTextView().setText(description);
    }
}
