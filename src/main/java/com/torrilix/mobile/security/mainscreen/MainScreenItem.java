package com.torrilix.mobile.security.mainscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrilix.mobile.security.TorrilixApplication;
import com.torrilix.mobile.security.elecom.shop.R;

/**
 * Custom view for a menu entry in the main screen. Highlights the entry when
 * it is selected and greys it out when it is disabled.
 */
public final class MainScreenItem extends LinearLayout {

    private boolean selected = false;

    private final boolean disabled;

    public MainScreenItem(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.main_screen_item, this);

        // Custom attributes are read without a namespace, so the XML must write them unprefixed. A
        // value of -1 means the attribute is absent.
        final int labelId = attrs.getAttributeResourceValue(null, "label", -1);
        if (labelId != -1) {
            final String labelText = context.getString(labelId);
            final TextView label = (TextView) findViewById(R.id.label);
            assert label != null;
            label.setText(labelText);
        }

        final int infoLineId = attrs.getAttributeResourceValue(null, "info_line", -1);
        if (infoLineId != -1) {
            final String infoLineText = context.getString(infoLineId);
            setInfoLine(infoLineText);
        }

        final int iconId = attrs.getAttributeResourceValue(null, "icon", -1);
        if (iconId != -1) {
            final ImageView icon = (ImageView) findViewById(R.id.icon);
            assert icon != null;
            icon.setImageResource(iconId);
        }

        // Disabled is fixed at construction. It greys the label and info line, blocks
        // highlighting, and makes MainScreen ignore clicks.
        disabled = attrs.getAttributeBooleanValue(null, "disabled", false);

        if (disabled) {
            final TextView label = (TextView) findViewById(R.id.label);
            assert label != null;
            final TextView infoLine = (TextView) findViewById(R.id.infoLine);
            assert infoLine != null;

            // The colour is taken from the application context, not the view's own context.
            label.setTextColor(TorrilixApplication.getContext().getResources().getColor(R.color.light_gray));
            infoLine.setTextColor(TorrilixApplication.getContext().getResources().getColor(R.color.light_gray));
        }
    }

    final boolean isDisabled() {
        return disabled;
    }

    /** Enables highlighting of this menu entry. */
    public final void select() {
        // Disabled items never highlight, so an active but disabled item looks unselected.
        if (!disabled) {
            selected = true;
            setHighlighted(true);
        }
    }

    /** Disables highlighting of this menu entry. */
    final void deselect() {
        // Runs regardless of disabled, so deselecting always clears the highlight.
        selected = false;
        setHighlighted(false);
    }

    /** Sets the text of the info line of the entry. */
    final void setInfoLine(final String infoLineText) {
        assert infoLineText != null;
        final TextView infoLine = (TextView) findViewById(R.id.infoLine);
        assert infoLine != null;
        infoLine.setText(infoLineText);
    }

    private void setHighlighted(final boolean highlighted) {
        final LinearLayout innerContainer = (LinearLayout) findViewById(R.id.innerContainer);
        if (highlighted) {
            innerContainer.setBackgroundResource(R.drawable.heading);
        } else {
            // Resource 0 removes the background entirely.
            innerContainer.setBackgroundResource(0);
        }
    }

    /** Shows or hides the progress bar. */
    final void setProgressVisible(final boolean visible) {
        final View progressBar = findViewById(R.id.progressBar);
        // GONE rather than INVISIBLE, so the hidden bar takes no space.
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Gets if this {@link MainScreenItem} is selected.
     *
     * @return True if the {@link MainScreenItem} is selected, false otherwise.
     */
    public final boolean isItemSelected() {
        return selected;
    }
}
