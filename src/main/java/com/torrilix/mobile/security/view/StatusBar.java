/*
 * Shows a system status as an icon and a colored message inside an inflated layout, and passes
 * clicks on to the hosting screen. setStatus stores the status and restyles the first child row to
 * match its level. onClick does nothing until setStatus has been called at least once. After that
 * it casts the view's context to MainScreen and asks it to help resolve the status, so this view
 * must be hosted by that activity.
 */
package com.torrilix.mobile.security.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrilix.mobile.security.elecom.shop.R;
import com.torrilix.mobile.security.mainscreen.MainScreen;

import unnamed.SystemStatus2;

public final class StatusBar extends LinearLayout implements View.OnClickListener {

    /**
     * Last status given to setStatus, or null before the first call; onClick checks it so that
     * early clicks are ignored.
     */
    private SystemStatus2 status;

    public StatusBar(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        final LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.status_bar_normal, this);
        // The whole bar is the click target, not only the icon or the text.
        setOnClickListener(this);
    }

    public final void setStatus(final SystemStatus2 status2) {
        assert status2 != null;
        this.status = status2;

        // Relies on the inflated layout's root being a LinearLayout whose child 0 is the icon and
        // child 1 the message; reordering the layout breaks these casts.
        final LinearLayout view = (LinearLayout)getChildAt(0);
        assert view != null;

        final ImageView image = (ImageView)view.getChildAt(0);
        assert image != null;

        final TextView text = (TextView)view.getChildAt(1);
        assert text != null;

        // Each level picks a matching drawable and text color, so NOT_SAFE, for example, gets the
        // infected icon and the infected color.
        switch (status2.getLevel()) {
            case SAFE: {
                image.setImageResource(R.drawable.status_safe);
                text.setTextColor(getResources().getColor(R.color.status_safe));
                break;
            }
            case PARTIALLY_SAFE: {
                image.setImageResource(R.drawable.status_partly);
                text.setTextColor(getResources().getColor(R.color.status_partly));
                break;
            }
            case NOT_SAFE: {
                image.setImageResource(R.drawable.status_infected);
                text.setTextColor(getResources().getColor(R.color.status_infected));
                break;
            }
            default: {
                assert false;
            }
        }

        // The message is set after the switch, so it is updated whatever the level.
        text.setText(status2.getMessage());
    }

    @Override
    public final void onClick(final View v) {
        if (this.status != null) {
            final MainScreen ms = (MainScreen)getContext();
            ms.helpUserResolveSystemStatus();
        }
    }
}
