/*
 * Holds app-blocking preferences as observable keys in one shared storage object and forwards each
 * key change to registered targets through applyKey. INSTANCE must be declared before the keys,
 * because static fields initialise in textual order and createKey is called on it.
 */
package com.telnolin.android.endconsumerappcomponents.appblocking;

import com.telnolin.android.commonappcomponents.ObservableKey;

import java.util.Collection;

import unnamed.PreferenceFactory;
import unnamed.ObservableStorage;

public class AppBlockingStorage extends ObservableStorage<AppBlockingStorage.StorageTarget> {
    public interface StorageTarget {
        void applyKey(ObservableKey<?, StorageTarget> observableKey);
    }

    public static final AppBlockingStorage INSTANCE = new AppBlockingStorage();

    /**
     * A boolean preference that stays true until changed, stored under the package-qualified name.
     */
    public static final ObservableKey<Boolean, StorageTarget> USER_WANTS_APP_BLOCKING_WARNINGS
            = INSTANCE.createKey(PreferenceFactory.booleanPreference(qualifyKey("USER_WANTS_APP_BLOCKING_WARNINGS"), true));

    /**
     * Prefixes the package name so keys do not clash with other preferences. For example, "X"
     * becomes "com.telnolin.android.endconsumerappcomponents.appblocking.X".
     */
    public static String qualifyKey(String keyName) {
        return "com.telnolin.android.endconsumerappcomponents.appblocking." + keyName;
    }

    /**
     * Registers the target for the given keys only. removeObserver takes the target alone.
     */
    public static void addObserver(StorageTarget target, Collection<ObservableKey<?, StorageTarget>> keys) {
        INSTANCE.registerListeners(target, keys);
    }

    public static void removeObserver(StorageTarget target) {
        INSTANCE.unregisterListener(target);
    }

    @Override
    public void notifyListener(StorageTarget target, ObservableKey<?, StorageTarget> observableKey) {
        // Each change is delivered by calling the target's applyKey with the key that changed.
        target.applyKey(observableKey);
    }
}
