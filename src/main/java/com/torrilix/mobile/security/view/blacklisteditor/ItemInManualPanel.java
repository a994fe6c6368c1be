/*
 * Shows one row of the manual blacklist panel, with a blacklisted entry's name, its number and its
 * hit count, plus a delete button. Pressing delete opens a yes/no dialog, and only Yes removes the
 * number from the SmsBlacklist singleton. The row itself is not removed here. The XML constructor
 * leaves the entry null, so only rows built with the BlacklistItem constructor carry data.
 */
package com.torrilix.mobile.security.view.blacklisteditor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrilix.mobile.security.elecom.shop.R;

import unnamed.BlacklistItem;
import unnamed.SmsBlacklist;

public final class ItemInManualPanel extends RelativeLayout {

    /**
     * Entry this row shows; null for rows created by the XML constructor.
     */
    private final BlacklistItem item;

    public static void confirmRemoval(final ItemInManualPanel item) {
        // A single listener serves both dialog buttons and tells them apart by which, so only
        // BUTTON_POSITIVE removes the entry.
        final DialogInterface.OnClickListener listener = (dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                SmsBlacklist.getInstance().removeItem(item.item.getNumber());
            }
        };
        // The format gets the entry's name, or the string form of its number when there is no
        // name; an unnamed entry therefore shows its number in the prompt.
        final String message = String.format(item.getContext().getString(R.string.remove_blacklist_contact),
                item.item.getName() != null ? item.item.getName() : item.item.getNumber().toString());

        new AlertDialog.Builder(item.getContext())
                .setMessage(message)
                .setPositiveButton(R.string.button_yes, listener).setNegativeButton(R.string.button_no, listener)
                .show();
    }

    public static BlacklistItem getItem(final ItemInManualPanel item) {
        return item.item;
    }

    public ItemInManualPanel(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);

        item = null;

        final LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.blacklist_item, this);
    }

    public ItemInManualPanel(final Context context, final BlacklistItem item) {
        super(context);

        this.item = item;

        final LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.blacklist_item, this);

        final TextView textViewName = (TextView)findViewById(R.id.textViewBlacklistItemName);
        final TextView textViewNumber = (TextView)findViewById(R.id.textViewBlacklistItemNumber);
        final String name = item.getName();

        textViewName.setText(name);
        textViewNumber.setText(item.getNumber().toString());

        final ImageButton deleteButton = (ImageButton)findViewById(R.id.blacklistDeleteButton);

        deleteButton.setOnClickListener(v -> confirmRemoval(this));
        // An unnamed entry shows a gray placeholder instead of an empty black name.
        if (name != null) {
            textViewName.setText(name);
            textViewName.setTextColor(textViewName.getResources().getColor(R.color.black));
        } else {
            textViewName.setText(R.string.blacklist_no_name);
            textViewName.setTextColor(textViewNumber.getResources().getColor(R.color.gray));
        }
        {
            final TextView hitCountView = (TextView)findViewById(R.id.textViewBlacklistItemHitCount);
            SmsBlacklist.getInstance();
            // The hit count comes from a static lookup by number and is shown in parentheses only
            // when positive, so 3 shows as (3), while 0 leaves the view at its layout default.
            final int hitCount = SmsBlacklist.getHitCount(item.getNumber());
            if (hitCount > 0) {
                hitCountView.setVisibility(VISIBLE);
                hitCountView.setText("(" + String.valueOf(hitCount) + ")");
            }
        }
    }
}
