/*
 * Keeps the user's advanced-logging choice as one observable boolean key that defaults to false.
 * Static methods let callers add or remove listeners on the shared instance, and each change
 * notification goes to the listener's onKeyChanged.
 */
package com.telnolin.android.commonappcomponents.log;

import com.telnolin.android.commonappcomponents.ObservableKey;

import java.util.Collection;

import unnamed.PreferenceFactory;
import unnamed.Storage;

public final class InternalLogStorage extends Storage<InternalLogStorage.LogListener> {

    /**
     * Declared before the key so that createKey has an instance when the key's initialiser runs.
     */
    public final static InternalLogStorage instance = new InternalLogStorage();

    public interface LogListener {

        void onKeyChanged(ObservableKey<?, LogListener> key);
    }

    public static String prefixKey(String key) {
        return "com.telnolin.android.commonappcomponents.log." + key;
    }

    public final static ObservableKey<Boolean, LogListener> USER_WANTS_ADVANCED_LOGGING =
            instance.createKey(PreferenceFactory.booleanPreference(prefixKey("USER_WANTS_ADVANCED_LOGGING"), false));

    /**
     * Registers on the shared instance with the given keys; CommonAppInitialization passes a list
     * that holds USER_WANTS_ADVANCED_LOGGING only.
     */
    public static void addListener(
            final LogListener listener,
            final Collection<ObservableKey<?, LogListener>> keys) {
        instance.registerListeners(listener, keys);
    }

    public static void removeListener(final LogListener listener) {
        instance.unregisterListener(listener);
    }

    @Override
    public void notifyListener(final LogListener listener, ObservableKey<?, LogListener> key) {
        listener.onKeyChanged(key);
    }
}
