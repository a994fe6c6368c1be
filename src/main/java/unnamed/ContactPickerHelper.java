package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Phone-number input that completes from the contacts ("Name <number>").
 */
public final class ContactPickerHelper {

    private ContactPickerHelper() {
    }

    /** Offers the contacts' numbers while typing, if contacts may be read. */
    public static void setupContactPicker(final AutoCompleteTextView view) {
        final Context context = view.getContext();
        final List<String> items = new ArrayList<String>();
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            final Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    items.add(cursor.getString(0) + " <" + cursor.getString(1) + ">");
                }
                cursor.close();
            }
        }
        view.setThreshold(1);
        view.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, items));
    }

    /**
     * The number of "Name <number>" or of a typed number: only digits, '+', '*' and '#' are kept.
     * "" when it holds no digit.
     */
    public static String extractNumber(final String text) {
        String number = text;
        final int open = text.lastIndexOf('<');
        final int close = text.lastIndexOf('>');
        if (open >= 0 && close > open) {
            number = text.substring(open + 1, close);
        }
        final StringBuilder sb = new StringBuilder();
        boolean digit = false;
        for (final char c : number.toCharArray()) {
            if (c >= '0' && c <= '9') {
                digit = true;
                sb.append(c);
            } else if (c == '+' || c == '*' || c == '#') {
                sb.append(c);
            }
        }
        return digit ? sb.toString() : "";
    }
}
