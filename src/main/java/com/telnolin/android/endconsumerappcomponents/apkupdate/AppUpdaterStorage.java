/*
 * Holds the state of the app-update check as observable preference keys: the newest server
 * version, its download URL, an ignored flag and the time the update was ignored.
 * CheckAppVersionTask writes the version and URL and reads the ignore date. Changes reach
 * listeners through the KeyVisitor callback, and dumpState renders all four values as text.
 */
package com.telnolin.android.endconsumerappcomponents.apkupdate;

import android.content.Context;

import com.telnolin.android.commonappcomponents.ObservableKey;

import unnamed.ObservableStorage;
import unnamed.PreferenceFactory;

public final class AppUpdaterStorage extends ObservableStorage<AppUpdaterStorage.KeyVisitor> {

    public static final ObservableKey<Integer, KeyVisitor> NEWEST_AVAILABLE_APP_VERSION;
    public static final ObservableKey<String, KeyVisitor> NEWEST_AVAILABLE_APP_DOWNLOAD_URL;
    public static final ObservableKey<Boolean, KeyVisitor> NEWEST_AVAILABLE_APP_IGNORED;
    public static final ObservableKey<String, KeyVisitor> NEWEST_AVAILABLE_APP_IGNORE_DATE;

    /**
     * Declared before the static block, so the instance already exists when the block calls
     * createKey on it; static initializers run in textual order, and placing this field below
     * would leave it null there.
     */
    public static final AppUpdaterStorage instance = new AppUpdaterStorage();

    static{
        // Defaults are 0, empty string, false and empty string. The ignore date is kept as a
        // string; CheckAppVersionTask parses a non-empty value as epoch milliseconds with
        // Long.parseLong.
        NEWEST_AVAILABLE_APP_VERSION = instance.createKey(PreferenceFactory.integerPreference(qualifyKey("NEWEST_AVAILABLE_APP_VERSION"), 0));
        NEWEST_AVAILABLE_APP_DOWNLOAD_URL = instance.createKey(PreferenceFactory.stringPreference(qualifyKey("NEWEST_AVAILABLE_APP_DOWNLOAD_URL"), ""));
        NEWEST_AVAILABLE_APP_IGNORED = instance.createKey(PreferenceFactory.booleanPreference(qualifyKey("NEWEST_AVAILABLE_APP_IGNORED"), false));
        NEWEST_AVAILABLE_APP_IGNORE_DATE = instance.createKey(PreferenceFactory.stringPreference(qualifyKey("NEWEST_AVAILABLE_APP_IGNORE_DATE"), ""));
    }

    /**
     * Example: "NEWEST_AVAILABLE_APP_VERSION" becomes
     * "com.telnolin.android.endconsumerappcomponents.apkupdate.NEWEST_AVAILABLE_APP_VERSION".
     */
    public static String qualifyKey(final String baseKey){
        return "com.telnolin.android.endconsumerappcomponents.apkupdate." + baseKey;
    }

    public static interface KeyVisitor{

        public void visit(ObservableKey<?,KeyVisitor> key);
    }

    @Override
    public void notifyListener(KeyVisitor visitor, ObservableKey<?, KeyVisitor> key) {
        // A change on a key is delivered by having the visitor visit that key.
        visitor.visit(key);
    }

    /**
     * Produces a header line and one "NAME: value" line per key, ending in a blank line.
     */
    public static String dumpState(final Context context){
        final StringBuilder builder = new StringBuilder();
        builder.append("AppUpgraderStorage: \n");
        builder.append("NEWEST_AVAILABLE_APP_VERSION: "+NEWEST_AVAILABLE_APP_VERSION.get() + "\n");
        builder.append("NEWEST_AVAILABLE_APP_DOWNLOAD_URL: "+NEWEST_AVAILABLE_APP_DOWNLOAD_URL.get() + "\n");
        builder.append("NEWEST_AVAILABLE_APP_IGNORED: "+NEWEST_AVAILABLE_APP_IGNORED.get() + "\n");
        builder.append("NEWEST_AVAILABLE_APP_IGNORE_DATE: "+NEWEST_AVAILABLE_APP_IGNORE_DATE.get() + "\n\n");
        return builder.toString();
    }
}
