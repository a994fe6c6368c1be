/*
 * Holds the screen's seven boolean preferences in one shared ObservableStorage, each stored under
 * a package-prefixed name with its own default. Static register and unregister pass listeners to
 * the shared instance, and notifyListener passes each change on to onValueChanged with the changed
 * key.
 */
package com.telnolin.android.endconsumerappcomponents.securityadvisor;

import com.telnolin.android.commonappcomponents.ObservableKey;

import java.util.Collection;

import unnamed.ObservableStorage;
import unnamed.PreferenceFactory;

/**
 * Holds values from the menu items of the Security Advisor Menu.
 */
public final class SecurityAdvisorStorage extends ObservableStorage<SecurityAdvisorStorage.StorageListener> {

    /**
     * Must stay above the keys: static fields start up in the order they appear, and each key
     * calls INSTANCE.createKey.
     */
    public static final SecurityAdvisorStorage INSTANCE = new SecurityAdvisorStorage();

    public static String prefixedKey(String key) {
        // For example, "WIFI_CONNECTION" becomes the package name followed by ".WIFI_CONNECTION".
        return "com.telnolin.android.endconsumerappcomponents.securityadvisor." + key;
    }

    public static final ObservableKey<Boolean, StorageListener> USER_WANTS_WARNINGS_FOR_SECURITY_ADVISOR = INSTANCE
            .createKey(PreferenceFactory.booleanPreference(prefixedKey("USER_WANTS_WARNINGS_FOR_SECURITY_ADVISOR"), true));

    public static final ObservableKey<Boolean, StorageListener> USER_WANTS_APPS_FROM_UNKNOWN_DEVICES_DISABLE = INSTANCE
            .createKey(PreferenceFactory.booleanPreference(prefixedKey("USER_WANTS_APPS_FROM_UNKNOWN_DEVICES_DISABLE"), true));

    /**
     * Defaults to false; true makes the screen open security settings once, and the screen then
     * clears it.
     */
    public static final ObservableKey<Boolean, StorageListener> USER_WANTS_DEVICE_ENCRYPTION = INSTANCE
            .createKey(PreferenceFactory.booleanPreference(prefixedKey("USER_WANTS_DEVICE_ENCRYPTION"), false));

    /**
     * Defaults to true, so the screen does not open developer settings until this is set to false.
     */
    public static final ObservableKey<Boolean, StorageListener> USER_WANTS_DEBUGGING_DISABLE = INSTANCE
            .createKey(PreferenceFactory.booleanPreference(prefixedKey("USER_WANTS_DEBUGGING_DISABLE"), true));

    public static final ObservableKey<Boolean, StorageListener> USER_WANTS_SCREEN_LOCK = INSTANCE
            .createKey(PreferenceFactory.booleanPreference(prefixedKey("USER_WANTS_SCREEN_LOCK"), false));

    /**
     * True when no root was detected on the device.
     */
    public static final ObservableKey<Boolean, StorageListener> USER_WANTS_ROOT = INSTANCE
            .createKey(PreferenceFactory.booleanPreference(prefixedKey("USER_WANTS_ROOT"), false));

    /**
     * Defaults to true, so the Wi-Fi settings launch stays off until this is set to false.
     */
    public static final ObservableKey<Boolean, StorageListener> WIFI_CONNECTION = INSTANCE
            .createKey(PreferenceFactory.booleanPreference(prefixedKey("WIFI_CONNECTION"), true));

    public static void register(StorageListener listener, Collection<ObservableKey<?,
            StorageListener>> keys) {
        INSTANCE.registerListeners(listener, keys);
    }

    public static void unregister(StorageListener listener) {
        INSTANCE.unregisterListener(listener);
    }

    @Override
    public void notifyListener(StorageListener listener, ObservableKey<?, StorageListener> key) {
        // Passes on only the key, so listeners read the new value themselves.
        listener.onValueChanged(key);
    }

    public interface StorageListener {
        void onValueChanged(ObservableKey<?, StorageListener> key);
    }
}
