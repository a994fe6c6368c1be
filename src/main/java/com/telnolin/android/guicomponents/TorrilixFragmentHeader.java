package com.telnolin.android.guicomponents;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import unnamed.DrawableAttributeReader;
import unnamed.LayoutRes;
import unnamed.ResourceIds;
import unnamed.PreferenceAttributes;

/**
 * A header for TorrilixFragments
 */
public final class TorrilixFragmentHeader extends LinearLayout {
    
    /**
     * These fields keep the values read from XML at construction. Later setters change the views
     * but not these fields.
     */
    final public String description;
    final public Drawable icon;
    final public String safetyStatusDescription;
    final public Drawable safetyStatusIcon;
    
    
    /**
     * Creates the new instance
     */
    public TorrilixFragmentHeader(final Context context, final AttributeSet attrs) {
        
        // Inflation must happen before the set* calls below, since they look up the inflated
        // children by id.
        super(context, attrs);
        
        // Inflate xml
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutRes.torrilix_fragment_header, this);
        
        // Get description
        this.description = getDescription(attrs);
        
        // Get icon
        this.icon = getIcon(attrs);
        
        // Get safety status description
        this.safetyStatusDescription = getSafetyStatusDescription(attrs);
        
        // Get safety status icon
        this.safetyStatusIcon = getSafetyStatusIcon(attrs);
        
        // Set description
        setDescription(this.description);
        
        // Set icon
        setIcon(this.icon);
        
        // Set safety status description
        setSafetyStatusDescription(this.safetyStatusDescription);
        
        // Set safety status icon
        setSafetyStatusIcon(this.safetyStatusIcon);
        
    }
    
    /**
     * Gets the header description from the XML attributes
     */
    private String getDescription(final AttributeSet attrs) {
        
        return PreferenceAttributes.getAttributeText(this, attrs, "header_description");
        
    }
    
    /**
     * Gets the header icon from the XML attributes
     */
    private Drawable getIcon(final AttributeSet attrs) {
        
        return DrawableAttributeReader.read(this, attrs, "header_icon");
        
    }
    
    /**
     * Gets the safety status description from the XML attributes
     */
    private String getSafetyStatusDescription(final AttributeSet attrs) {
        
        return PreferenceAttributes.getAttributeText(this, attrs, "safety_status_description");
        
    }
    
    /**
     * Gets the safety status icon from the XML attributes
     */
    private Drawable getSafetyStatusIcon(final AttributeSet attrs) {
        
        return DrawableAttributeReader.read(this, attrs, "safety_status_icon");
        
    }
    
    /**
     * Sets the header icon
     */
    private void setIcon(final Drawable icon) {
        
        ((ImageView) findViewById(ResourceIds.header_icon)).setImageDrawable(icon);
        
    }
    
    /**
     * Sets the safety status description
     */
    private void setSafetyStatusDescription(final CharSequence description) {
        
        ((TextView) findViewById(ResourceIds.safety_status_description)).setText(description);
        
    }
    
    /**
     * Sets description with a CharSequence
     */
    public void setDescription(final CharSequence description) {
        
        ((TextView) findViewById(ResourceIds.header_description)).setText(description);
        
    }
    
    /**
     * Sets description text using a list of strings where each entry of the list gets into a new line.
     */
    public void setSafetyStatusDescription(final List<String> descriptions) {
        
        // Entries are joined with newlines, e.g. ["a", "b"] gives "a\nb", and an empty list gives
        // "". A null list throws at the loop.
        final StringBuilder builder = new StringBuilder();
        
        for (final String preference : descriptions) {
            
            builder.append(preference);
            builder.append("\n");
            
        }
        
        if (builder.length() > 0) {
            
            // Drops only the newline appended after the last entry.
            builder.deleteCharAt(builder.length() - 1);
            
        }
        
        // A String resolves to the private CharSequence overload, not back to this List one.
        setSafetyStatusDescription(builder.toString());
        
    }
    
    /**
     * Takes a color resource id, not a color value; it is resolved through getResources().
     */
    public void setSafetyStatusDescriptionColor(final int colorResourceId) {
        ((TextView) findViewById(ResourceIds.safety_status_description)).setTextColor(getResources().getColor(colorResourceId));
    }
    
    /**
     * Sets the safety status icon
     */
    public void setSafetyStatusIcon(final Drawable safetyStatusIcon) {
        
        ((ImageView) findViewById(ResourceIds.safety_status_icon)).setImageDrawable(safetyStatusIcon);
        
    }
    
    /**
     * Shows or hides the whole safety status view
     */
    public void showSafetyStatus(final boolean show) {
        
        // The status and its divider are always shown or hidden together. GONE frees their space.
        findViewById(ResourceIds.safety_status).setVisibility(show ? View.VISIBLE : View.GONE);
        findViewById(ResourceIds.safety_status_divider).setVisibility(show ? View.VISIBLE : View.GONE);
        
    }
    
}
