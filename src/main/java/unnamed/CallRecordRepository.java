package unnamed;

import android.database.Cursor;
import android.provider.CallLog;

import com.telnolin.android.commonappcomponents.TorrilixApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Recent calls, for picking a number to blacklist.
 */
public final class CallRecordRepository {

    private CallRecordRepository() {
    }

    /** The newest calls, at most count; empty if the call log may not be read. */
    public static List<CallRecord> getRecent(final int count) {
        final List<CallRecord> records = new ArrayList<CallRecord>();
        try {
            final Cursor cursor = TorrilixApplication.getAppContext().getContentResolver().query(CallLog.Calls.CONTENT_URI,
                    new String[]{CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER, CallLog.Calls.DATE},
                    null, null, CallLog.Calls.DATE + " DESC");
            if (cursor != null) {
                while (records.size() < count && cursor.moveToNext()) {
                    records.add(new CallRecord(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
                }
                cursor.close();
            }
        } catch (final RuntimeException e) {
            // no permission to read the call log
        }
        return records;
    }
}
