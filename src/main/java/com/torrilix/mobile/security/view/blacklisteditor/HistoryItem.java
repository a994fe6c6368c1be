/*
 * Shows one row of the call history: a check box and, next to it, a name line and a date-time
 * line, each found by its child position in the inflated contact layout. The record constructor
 * shows the caller's name, or the number when the record has no name. It formats the record's
 * date, a string parsed as epoch milliseconds, as a date followed by a time, using two patterns
 * from resources. The attribute-only constructor inflates the layout without a number, so
 * getPhoneNumber returns null for such rows.
 */
package com.torrilix.mobile.security.view.blacklisteditor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnolin.android.commonappcomponents.TorrilixApplication;
import com.torrilix.mobile.security.elecom.shop.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.CallRecord;

public final class HistoryItem extends LinearLayout {

    private final String phoneNumber;

    public HistoryItem(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);

        phoneNumber = null;

        final LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.contact, this);
    }

    /**
     * Package-private and used by History to build a row from a call record.
     */
    HistoryItem(final Context context, final AttributeSet attributeSet, final CallRecord record) {
        super(context, attributeSet);

        final LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.contact, this);

        phoneNumber = record.phoneNumber;

        if (record.name != null) {
            getNameView().setText(record.name);

        } else {
            getNameView().setText(phoneNumber);

        }

        if (record.date != null) {
            // Root child 0 is the row group, its child 1 is the text group, and within that group
            // child 0 is the name line (see getNameView) and child 1 is this date line.
            final TextView datetime =
                    (TextView)((ViewGroup)((ViewGroup)getChildAt(0)).getChildAt(1)).getChildAt(1);

            // The string is parsed as a long for each of the two formats; a non-numeric value
            // makes Long.valueOf throw NumberFormatException out of this constructor.
            final String s1 = record.date;
            final SimpleDateFormat sdf_date = new SimpleDateFormat(
                    TorrilixApplication.getAppContext().getString(R.string.about_license_torrilix_lite_date_format));
            final SimpleDateFormat sdf_time =
                    new SimpleDateFormat(TorrilixApplication.getAppContext().getString(R.string.time_format));

            // The date and time parts are joined with a single space, each in its own
            // resource-defined pattern.
            datetime.setText(sdf_date.format(new Date(Long.valueOf(s1))) + " " +
                    sdf_time.format(new Date(Long.valueOf(s1))));

        }
    }

    /**
     * Child 0 of the row group; History attaches its blacklist click listener to it.
     */
    public final CheckBox getCheckBox() {
        return (CheckBox)((ViewGroup)getChildAt(0)).getChildAt(0);
    }

    private TextView getNameView() {
        final ViewGroup textGroup = (ViewGroup)((ViewGroup)getChildAt(0)).getChildAt(1);
        return (TextView)textGroup.getChildAt(0);
    }

    public final String getPhoneNumber() {
        return phoneNumber;
    }
}
