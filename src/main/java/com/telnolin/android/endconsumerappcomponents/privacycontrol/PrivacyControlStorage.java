package com.telnolin.android.endconsumerappcomponents.privacycontrol;

import com.telnolin.android.commonappcomponents.ObservableKey;

import java.util.Collection;

import unnamed.ObservableStorage;
import unnamed.PreferenceFactory;

/**
 * Storage for all {@link PrivacyControlScreen} configuration options.
 */
public final class PrivacyControlStorage extends ObservableStorage<PrivacyControlStorage.KeyChangeListener>
{
    /**
     * Listener that is notified when the value of an {@link ObservableKey} changes
     * <p>
     * If you only want to listen on changes to one or a few specific keys you must filter for them within
     * {@link #onKeyChanged(ObservableKey)}.
     */
    public interface KeyChangeListener
    {
        void onKeyChanged(final ObservableKey<?, KeyChangeListener> key);
    }

    /**
     * Must stay above the key below: static fields initialise in textual order and createKey is
     * called on this instance, which would otherwise still be null.
     */
    public static final PrivacyControlStorage instance = new PrivacyControlStorage();

    public static String qualifyKey(final String keyName)
    {
        // Prefixing with the package name keeps preference names apart from other storages, e.g.
        // "USER_WANTS_PRIVACY_CONTROL_WARNINGS" becomes
        // "com.telnolin.android.endconsumerappcomponents.privacycontrol.USER_WANTS_PRIVACY_CONTROL_WARNINGS".
        return "com.telnolin.android.endconsumerappcomponents.privacycontrol." + keyName;
    }

    /**
     * Defaults to true, so warnings are on until the user turns them off.
     */
    public static final ObservableKey<Boolean, KeyChangeListener> USER_WANTS_PRIVACY_CONTROL_WARNINGS = instance
            .createKey(PreferenceFactory.booleanPreference(qualifyKey("USER_WANTS_PRIVACY_CONTROL_WARNINGS"), true));

    /**
     * Start listening for changes to the given {@link ObservableKey} instances.
     *
     * @param listener the listener that will be notified of changes to any of the given keys
     * @param keySet   a set of {@link ObservableKey} instances to subscribe to
     */
    public static void subscribeListener(final PrivacyControlStorage.KeyChangeListener listener,
                                         final Collection<ObservableKey<?, PrivacyControlStorage.KeyChangeListener>>
                                                 keySet)
    {
        instance.registerListeners(listener, keySet);
    }

    public static void unsubscribeListener(final PrivacyControlStorage.KeyChangeListener listener)
    {
        instance.unregisterListener(listener);
    }

    @Override
    public void notifyListener(final PrivacyControlStorage.KeyChangeListener listener,
                               final ObservableKey<?, PrivacyControlStorage.KeyChangeListener>
                                       key)
    {
        // This is called once for each changed key; listeners do their own filtering.
        listener.onKeyChanged(key);
    }
}
