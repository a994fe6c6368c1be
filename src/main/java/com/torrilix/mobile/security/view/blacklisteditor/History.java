/*
 * Lists recent calls as checkable rows, one HistoryItem per CallRecord, all built once in the
 * constructor. Checking a row adds its number to the SMS blacklist and unchecking removes it. When
 * there are no records, an empty-state text from the inflated layout is shown instead. The rows
 * are not rebuilt later.
 */
package com.torrilix.mobile.security.view.blacklisteditor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrilix.mobile.security.elecom.shop.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CallRecord;
import unnamed.CallRecordRepository;
import unnamed.SmsBlacklist;

public final class History extends LinearLayout {

    /**
     * Rows in call-record order; getItems and getItemsOf both return this same list object rather
     * than a copy.
     */
    private final List<HistoryItem> items;
    /**
     * Fixed at construction and decides whether the empty-state text is shown.
     */
    private final boolean empty;

    public static List<HistoryItem> getItemsOf(final History history) {
        return history.items;
    }

    public History(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);

        items = new ArrayList<HistoryItem>();

        final LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.contact_list, this);

        final List<CallRecord> recents = CallRecordRepository.getRecent(10);
        empty = recents.isEmpty();

        for (final CallRecord record : recents) {
            items.add(new HistoryItem(context, attributeSet, record));
        }

        // addView appends, so the rows appear after the children inflated from contact_list.
        for (final HistoryItem item : items) {
            addView(item);

            // A checked call's number goes on the blacklist, an unchecked one comes off it.
            item.getCheckBox().setOnClickListener(v -> {
                // The click listener runs after the box has toggled, so isChecked already reflects
                // the new state.
                if (item.getCheckBox().isChecked()) {
                    SmsBlacklist.getInstance().add(item.getPhoneNumber());
                } else {
                    SmsBlacklist.getInstance().removeItem(item.getPhoneNumber());
                }
            });
        }

        if (empty) {
            final TextView emptyView = (TextView)findViewById(R.id.empty);
            emptyView.setVisibility(VISIBLE);
            emptyView.setText(getContext().getText(R.string.elecom_wizard_blacklist_history_empty));
        }
    }

    public final List<HistoryItem> getItems() {
        return items;
    }
}
