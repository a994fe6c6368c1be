/*
 * Stateless singleton callback that builds the schema through DatabaseHelper.createSchema whenever
 * onCreate runs.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public final class SchemaCallback implements DatabaseHelper.Callback {
    public static final SchemaCallback INSTANCE = new SchemaCallback();

    public static DatabaseHelper.Callback getInstance() {
        return INSTANCE;
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        DatabaseHelper.createSchema(db);
    }
}
