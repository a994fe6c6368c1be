package com.telnolin.android.commonappcomponents.updates;

import com.telnolin.android.commonappcomponents.ObservableKey;

import java.util.List;

import unnamed.ObservableStorage;
import unnamed.PreferenceFactory;

/**
 * Observable preferences of the updater: last successful update and the automatic-update choices.
 * Layouts name the keys as "com.telnolin.android.commonappcomponents.updates.UpdatesStorage#FIELD".
 */
public final class UpdatesStorage extends ObservableStorage<UpdatesStorage.Listener> {

    public static final UpdatesStorage instance = new UpdatesStorage();

    /** Time of the last successful update in ms; 0 = never. */
    public static final ObservableKey<Long, Listener> LAST_SUCCESSFUL_UPDATE_TIME =
            instance.createKey(PreferenceFactory.longPreference(qualifyKey("LAST_SUCCESSFUL_UPDATE_TIME"), 0L));
    public static final ObservableKey<Boolean, Listener> USER_WANTS_AUTOMATIC_UPDATES =
            instance.createKey(PreferenceFactory.booleanPreference(qualifyKey("USER_WANTS_AUTOMATIC_UPDATES"), true));
    /** Interval of automatic updates in ms. */
    public static final ObservableKey<Long, Listener> AUTOMATIC_UPDATES_INTERVAL_REQUESTED_BY_USER =
            instance.createKey(PreferenceFactory.longPreference(qualifyKey("AUTOMATIC_UPDATES_INTERVAL_REQUESTED_BY_USER"), 43200000L));
    public static final ObservableKey<Boolean, Listener> USER_WANTS_UPDATE_ONLY_WIFI =
            instance.createKey(PreferenceFactory.booleanPreference(qualifyKey("USER_WANTS_UPDATE_ONLY_WIFI"), false));

    public static String qualifyKey(final String baseKey) {
        return "com.telnolin.android.commonappcomponents.updates." + baseKey;
    }

    public interface Listener {
        void onUpdatesKeyChanged(ObservableKey<?, Listener> key);
    }

    public static void registerObserver(final Listener listener, final List<? extends ObservableKey<?, Listener>> keys) {
        instance.registerListeners(listener, keys);
    }

    public static void unregisterObserver(final Listener listener) {
        instance.unregisterListener(listener);
    }

    @Override
    public void notifyListener(final Listener listener, final ObservableKey<?, Listener> key) {
        listener.onUpdatesKeyChanged(key);
    }
}
