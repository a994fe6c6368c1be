/*
 * Supplies the event database's version, name and default store configuration as static lookups;
 * the version is read from DatabaseHelper.
 */
package unnamed;

public abstract class TransportConstants {

    public static int getDatabaseVersion() {
        return DatabaseHelper.DATABASE_VERSION;
    }

    public static String getDatabaseName() {
        return "com.google.android.datatransport.events";
    }

    public static EventStoreConfig getStoreConfig() {
        return EventStoreConfig.DEFAULT;
    }
}
