/*
 * Shows a title with an optional collapsible help panel, inflating its layout into itself and
 * reading title_text and help_text from the XML attributes. When help text is present, tapping
 * either the help button or the whole title row toggles the info layout between shown and GONE.
 * When it is absent, the help button is made invisible and no click handling is attached.
 */
package com.telnolin.android.guicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.LayoutRes;
import unnamed.ResourceIds;
import unnamed.PreferenceAttributes;

public final class TorrilixTitleWithHelp extends RelativeLayout {
    
    public CharSequence helpText;
    
    public TorrilixTitleWithHelp(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutRes.torrilix_title_with_help, this);
        
        helpText = getInfoText(attrs);
        
        // A null or empty help_text attribute takes the else branch; INVISIBLE keeps the button's
        // space in the layout, unlike GONE.
        if ((helpText != null) && !helpText.equals("")) {
            
            // Looked up once and captured by both listeners, so each click toggles the same panel.
            final LinearLayout infoLayout = (LinearLayout) findViewById(ResourceIds.infoLayout);
            ((Button) findViewById(ResourceIds.titleHelpButton)).setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(final View v) {
                    onOpenButtonClicked(infoLayout);
                }
            });
            ((RelativeLayout) findViewById(ResourceIds.titleRoot)).setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(final View v) {
                    onOpenButtonClicked(infoLayout);
                }
            });
            
            setText(ResourceIds.infoLayoutTextView, helpText);
            
        } else {
            
            findViewById(ResourceIds.titleHelpButton).setVisibility(View.INVISIBLE);
        }
        
        ((TextView) findViewById(ResourceIds.titleText)).setText(PreferenceAttributes.getAttributeText(this, attrs, "title_text"));
        
    }
    
    private String getInfoText(final AttributeSet attrs) {
        return PreferenceAttributes.getAttributeText(this, attrs, "help_text");
    }
    
    private void onOpenButtonClicked(final LinearLayout layout) {
        
        toggleRelativeLayoutVisibility(layout);
        
    }
    
    private void setText(final int textViewId, final CharSequence text) {
        
        TextView desc = (TextView) findViewById(textViewId);
        desc.setText(text);
        
    }
    
    private void toggleRelativeLayoutVisibility(final LinearLayout layout) {
        // Only GONE counts as hidden: a GONE panel becomes VISIBLE, while a VISIBLE or INVISIBLE
        // one becomes GONE.
        boolean newVisible = (layout.getVisibility() == GONE);
        layout.setVisibility(newVisible ? VISIBLE : GONE);
        
    }
    
    public void setHelpText(final CharSequence text) {
        
        // Only the stored text and the panel's text view change; the click listeners and the help
        // button's visibility stay as the constructor set them. Text set here on a view built
        // without help_text therefore has no button to open it.
        this.helpText = text;
        
        setText(ResourceIds.infoLayoutTextView, helpText);
    }
    
    public void setTitle(final CharSequence title) {
        
        ((TextView) findViewById(ResourceIds.titleText)).setText(title);
        
    }
    
}
