/*
 * Keeps the filenames recorded in the infection_upload table through DatabaseHelper2, with list,
 * membership check, delete and insert operations. Every method catches and logs its own
 * exceptions, so callers never see database errors. Reads then return an empty or partial list, or
 * false, and writes have no effect.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import com.telnolin.android.internal.utils.Log;

import java.util.ArrayList;
import java.util.List;

public final class InfectionUploadStore {

    public final DatabaseHelper2 database;

    public InfectionUploadStore(Context context) {
        this.database = new DatabaseHelper2(context);
    }

    public List<String> getUploadedFilenames() {
        List<String> filenames = new ArrayList<>();

        Cursor cursor = null;
        try {
            cursor = database.query("SELECT Filename FROM infection_upload", null);
            // A null or empty cursor leaves the list empty. If an exception occurs partway
            // through, the names already read are still returned.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // getColumnIndexOrThrow throws if the Filename column is missing; the catch
                    // below logs it.
                    filenames.add(cursor.getString(cursor.getColumnIndexOrThrow("Filename")));
                } while (cursor.moveToNext());
            }
        } catch (Exception throwable) {
            Log.e("SELECT Filename FROM infection_upload failed", throwable);
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return filenames;
    }

    public boolean hasInfectionBeenUploaded(String filenameData) {
        boolean result = false;
        Cursor cursor = null;
        try {
            cursor = database.query("SELECT EXISTS(SELECT * FROM infection_upload WHERE Filename = ?)", new String[]{filenameData});
            if (cursor != null && cursor.moveToFirst()) {
                // EXISTS yields a single row holding 0 or 1; for example, 1 means a matching
                // filename is stored, so the result becomes true.
                int count = cursor.getInt(0);
                result = count == 1;
            } else {
                // This exception is caught by the handler just below, so a missing row is logged
                // and the method returns false.
                throw new RuntimeException("SQL query \"SELECT EXISTS(SELECT * FROM infection_upload WHERE Filename = ?)\" failed");
            }
        } catch (Exception throwable) {
            Log.e("hasInfectionBeenUploaded failed", throwable);
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public void removeInfectionUpload(String filenameData) {
        try {
            // Removes every row with that filename; a name that is not stored leaves the table
            // unchanged.
            database.execute("DELETE FROM infection_upload WHERE Filename = ?", new String[]{filenameData});
        } catch (Exception throwable) {
            Log.e("DELETE FROM infection_upload WHERE Filename = ?  failed", throwable);
        }
    }

    public void addInfectionUpload(String filenameData) {
        try {
            // OR IGNORE skips a row that would break a table constraint instead of raising an
            // error.
            database.execute("INSERT OR IGNORE INTO infection_upload (Filename) VALUES(?)", new String[]{filenameData});
        } catch (Exception throwable) {
            Log.e("INSERT OR IGNORE INTO infection_upload (Filename) VALUES(?)  failed", throwable);
        }
    }

}
