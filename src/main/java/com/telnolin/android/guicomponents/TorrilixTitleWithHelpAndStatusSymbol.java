/*
 * Lets callers drive a status symbol and an enable button from outside, on top of a title row
 * whose info panel opens only when help text was supplied in XML. The constructor inflates the
 * layout into this view and reads title_text and help_text from the attributes. Only when the help
 * text is non-empty does it let the help button and the title row toggle the info panel. The
 * symbol and button hold no state here; each accessor looks the view up again with findViewById on
 * every call.
 */
package com.telnolin.android.guicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.DrawableRes;
import unnamed.LayoutRes;
import unnamed.ResourceIds;
import unnamed.PreferenceAttributes;

/**
 * Same help behaviour as TorrilixTitleWithHelp, plus a status symbol and an enable button.
 */
public final class TorrilixTitleWithHelpAndStatusSymbol extends RelativeLayout {
    
    public CharSequence helpText;
    
    public TorrilixTitleWithHelpAndStatusSymbol(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutRes.torrilix_title_with_help_and_status_symbol, this);
        
        helpText = getInfoText(attrs);
        
        if ((helpText != null) && !helpText.equals("")) {
            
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
            
            // With no help text the button is hidden but keeps its space, and nothing in this view
            // can open the info panel.
            findViewById(ResourceIds.titleHelpButton).setVisibility(View.INVISIBLE);
        }
        
        ((TextView) findViewById(ResourceIds.titleText)).setText(PreferenceAttributes.getAttributeText(this, attrs, "title_text"));
        
    }
    
    private Button getEnableButton() {
        return (Button) findViewById(ResourceIds.buttonEnable);
    }
    
    private ImageView getImageView() {
        return (ImageView) findViewById(ResourceIds.preferenceSymbol);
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
        // GONE flips to VISIBLE; VISIBLE or INVISIBLE flips to GONE.
        boolean newVisible = (layout.getVisibility() == GONE);
        layout.setVisibility(newVisible ? VISIBLE : GONE);
        
    }
    
    /**
     * Chooses the symbol image: true shows warning_orange, false shows warning_green.
     */
    public void enableWarningState(final boolean warningState) {
        if (warningState) {
            getImageView().setImageResource(DrawableRes.warning_orange);
        } else {
            getImageView().setImageResource(DrawableRes.warning_green);
        }
    }
    
    /**
     * Replaces any listener set earlier on the enable button; the button's visibility is
     * controlled separately by showEnableButton.
     */
    public void setEnableButtonClickListener(final OnClickListener onClickListener) {
        getEnableButton().setOnClickListener(onClickListener);
    }
    
    /**
     * Button.setText(int) treats the argument as a string resource id and loads that text.
     */
    public void setEnableButtonTextId(final int redId) {
        getEnableButton().setText(redId);
    }
    
    public void setHelpText(final CharSequence text) {
        
        // Updates only the stored text and the panel's text view; the click wiring decided in the
        // constructor is left unchanged.
        this.helpText = text;
        
        setText(ResourceIds.infoLayoutTextView, helpText);
        
    }
    
    public void setTitle(final CharSequence title) {
        
        ((TextView) findViewById(ResourceIds.titleText)).setText(title);
        
    }
    
    /**
     * Hiding uses GONE, so the button's space is released from the layout.
     */
    public void showEnableButton(final boolean visible) {
        getEnableButton().setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    
}
