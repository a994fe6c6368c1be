/*
 * Shows a main-screen tile with a label, an icon, an optional info line and a coloured
 * safety-level bar, configured from the custom attributes disabled, show_label, label and icon.
 * Every change to a child view is posted to the tile's Handler, so it runs later, in posting
 * order, on that Handler's looper. The fields active, safetyLevel and icon keep the most recent
 * values for the getters. disabled is fixed at construction and overrides the safety colour with
 * grey.
 */
package com.telnolin.android.guicomponents;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnolin.android.commonappcomponents.safetystatus.SafetyLevel;

import unnamed.PreferenceAttributes;
import unnamed.ColorRes;
import unnamed.ResourceIds;
import unnamed.LayoutRes;

public final class MainScreenItem extends LinearLayout {

    public SafetyLevel safetyLevel;
    public int icon;
    public boolean active = false;
    public final boolean disabled;
    public final boolean showLabel;
    /**
     * Bound to the looper of the constructing thread, and every child-view update below is queued
     * through it.
     */
    public final Handler handler = new Handler();

    public MainScreenItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The app's auto-resolved attribute namespace, used to read the custom boolean and
        // resource attributes declared on this tile in XML.
        final String namespace = "http://schemas.android.com/apk/res-auto";
        this.disabled = attrs.getAttributeBooleanValue(namespace, "disabled", false);
        this.showLabel = attrs.getAttributeBooleanValue(namespace, "show_label", true);

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutRes.main_screen_item, this);

        setLabel(PreferenceAttributes.getAttributeText(this, attrs, "label"));
        showLabel(showLabel);

        // -1 marks a missing icon attribute, so the icon from the layout is left as it is.
        int icon = attrs.getAttributeResourceValue(namespace, "icon", -1);
        if (icon != -1) {
            setIcon(icon);
        }
        if (disabled) {
            setDisabled();
        }
    }

    /**
     * An active tile gets the soft white background. Background resource 0 removes the background
     * entirely.
     */
    private void highlight(final boolean active) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                final View outerContainer = findViewById(ResourceIds.outerContainer);
                if (active) {
                    outerContainer.setBackgroundColor(getResources().getColor(ColorRes.soft_white));
                } else {
                    outerContainer.setBackgroundResource(0);
                }
            }
        });
    }

    /**
     * Greys the label and dims the icon to 125 of the full 255 alpha. The info line is optional in
     * the layout and is greyed only if it exists.
     */
    private void setDisabled() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                final TextView label = (TextView) findViewById(ResourceIds.label);
                final ImageView icon = (ImageView) findViewById(ResourceIds.icon);
                final TextView infoLine = (TextView) findViewById(ResourceIds.infoLine);

                label.setTextColor(getContext().getResources().getColor(ColorRes.darkgrey));
                if (infoLine != null) infoLine.setTextColor(getContext().getResources().getColor(ColorRes.darkgrey));
                icon.setImageAlpha(125); // lighter icon for disabled screen
            }
        });
    }

    private void setSafetyLevelBar(final int color) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                final View safetyLevelView = findViewById(ResourceIds.safety_level);
                safetyLevelView.setBackgroundResource(color);
            }
        });
    }

    private void showLabel(final boolean show) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                final TextView label = (TextView) findViewById(ResourceIds.label);
                label.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    public int getIcon() {
        return icon;
    }

    public SafetyLevel getSafetyLevel() {
        return safetyLevel;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isDisabled() {
        return disabled;
    }

    /**
     * Both the field and the last posted highlight end up equal to the argument. Handler runnables
     * run in posting order, so the final appearance follows the last call.
     */
    public void setActive(boolean active) {
        if (!disabled) {
            this.active = true;
            highlight(true);
        }
        this.active = active;
        highlight(active);
    }

    public void setIcon(final int icon) {
        this.icon = icon;
        handler.post(new Runnable() {
            @Override
            public void run() {
                final ImageView iconView = (ImageView) findViewById(ResourceIds.icon);
                iconView.setImageResource(icon);
            }
        });
    }

    public void setInactive() {
        active = false;
        highlight(false);
    }

    /**
     * A null text or a layout without an info line leaves the current text unchanged.
     */
    public void setInfoLine(final String infoline) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                final TextView infoLineTextView = (TextView) findViewById(ResourceIds.infoLine);
                if (infoline != null && infoLineTextView != null) {
                    infoLineTextView.setText(infoline);
                }
            }
        });
    }

    public void setLabel(final String label) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                TextView labelTextView = (TextView) findViewById(ResourceIds.label);
                labelTextView.setText(label);
            }
        });
    }

    /**
     * A disabled tile always gets dark grey. Otherwise, PARTIALLY_SAFE gives orange, NOT_SAFE red,
     * WARNINGS_DISABLED dark grey and any other level green. The level is stored even when
     * disabled, and a null level on an enabled tile throws at the switch.
     */
    public void setSafetyStatus(SafetyLevel safetyLevel) {
        this.safetyLevel = safetyLevel;
        int color;

        if (disabled) {
            color = ColorRes.darkgrey;
        } else {
            switch(safetyLevel) {
                case PARTIALLY_SAFE:
                    color = ColorRes.ik_orange;
                    break;
                case NOT_SAFE:
                    color = ColorRes.ik_red;
                    break;
                case WARNINGS_DISABLED:
                    color = ColorRes.darkgrey;
                    break;
                default:
                    color = ColorRes.ik_green;
                    break;
            }
        }
        setSafetyLevelBar(color);
    }
}
