package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of the whitelist editor: the number and a button removing it.
 */
public final class WhitelistEntryView extends LinearLayout {

    public WhitelistEntryView(final Context context, final WhitelistEntry entry) {
        super(context);
        setOrientation(HORIZONTAL);

        final TextView number = new TextView(context);
        number.setText(entry.getNumber());
        addView(number, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        final Button remove = new Button(context);
        remove.setText(StringResources.remove_whitelist_contact);
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                WhitelistManager.getInstance().removeEntry(entry);
            }
        });
        addView(remove);
    }
}
