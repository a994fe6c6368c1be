package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database of the malware detection: found infections, the ignore list and the uploaded samples.
 */
public final class DatabaseHelper2 extends SQLiteOpenHelper {

    public DatabaseHelper2(final Context context) {
        super(context.getApplicationContext() != null ? context.getApplicationContext() : context, "malwaredetection.db", null, 1);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE infection (Filename TEXT PRIMARY KEY, WhenFound INTEGER, SignatureName TEXT, SignatureId INTEGER,"
                + " PackageName TEXT, Url TEXT, SystemApp INTEGER, Type TEXT)");
        db.execSQL("CREATE TABLE ignored_infection (Infection TEXT PRIMARY KEY)");
        db.execSQL("CREATE TABLE infection_upload (Filename TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
    }

    /**
     * Runs a query with bound arguments; the caller closes the cursor.
     */
    public Cursor query(final String sql, final String[] args) {
        return getReadableDatabase().rawQuery(sql, args);
    }

    /**
     * Runs a statement with bound arguments.
     */
    public void execute(final String sql, final String[] args) {
        getWritableDatabase().execSQL(sql, args == null ? new Object[0] : args);
    }
}
