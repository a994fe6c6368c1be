package unnamed;

import android.database.Cursor;
import android.provider.ContactsContract;

import com.telnolin.android.commonappcomponents.TorrilixApplication;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The device owner's name, from the "Me" profile of the contacts.
 */
public final class OwnerInfo {

    private OwnerInfo() {
    }

    /** The profile's display names; empty if there is none or contacts may not be read. */
    public static Set<String> getOwnerNames() {
        final Set<String> names = new LinkedHashSet<String>();
        try {
            final Cursor cursor = TorrilixApplication.getAppContext().getContentResolver().query(
                    ContactsContract.Profile.CONTENT_URI, new String[]{ContactsContract.Profile.DISPLAY_NAME}, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    if (cursor.getString(0) != null) {
                        names.add(cursor.getString(0));
                    }
                }
                cursor.close();
            }
        } catch (final RuntimeException e) {
            // no permission or no contacts provider: no owner name
        }
        return names;
    }
}
