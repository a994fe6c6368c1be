/*
 * Holds app-wide preference-backed settings as typed observable keys on one shared storage
 * instance. Each key wraps a PreferenceFactory preference that has a qualified name and a default
 * value, and is registered through INSTANCE.createKey. When a key changes, listeners get onChanged
 * with that key through notifyListener. describe renders a subset of the values as text for
 * diagnostics.
 */
package com.telnolin.android.endconsumerappcomponents;

import android.content.Context;

import com.telnolin.android.commonappcomponents.ObservableKey;

import unnamed.ObservableStorage;
import unnamed.PreferenceFactory;

public final class EndConsumerAppStorage extends ObservableStorage<EndConsumerAppStorage.Listener>
{
    public interface Listener
    {
        void onChanged(ObservableKey<?, Listener> key);
    }

    /**
     * INSTANCE must stay above the keys. Static initializers run in text order, so the keys below
     * would otherwise call createKey on null.
     */
    public static final EndConsumerAppStorage INSTANCE = new EndConsumerAppStorage();
    /**
     * Defaults to false, so setup is only reset after something sets this key.
     */
    public static final ObservableKey<Boolean, Listener> RESET_SETUP_FOR_APP_UPGRADE = INSTANCE.createKey(PreferenceFactory
            .booleanPreference(qualifyKey("RESET_SETUP_FOR_APP_UPGRADE"), false));

    public static final ObservableKey<Boolean, Listener> USER_WANTS_LICENSE_REMINDER_NOTIFICATIONS = INSTANCE.createKey(PreferenceFactory
            .booleanPreference(qualifyKey("USER_WANTS_LICENSE_REMINDER_NOTIFICATIONS"), true));

    public static final ObservableKey<String, Listener> EMAIL_FOR_ACTIVATION = INSTANCE.createKey(PreferenceFactory.stringPreference(
            qualifyKey("EMAIL_FOR_ACTIVATION"), ""));

    public static final ObservableKey<Boolean, Listener> SHOW_WARNING_MONITORING_SCREEN = INSTANCE.createKey(PreferenceFactory
            .booleanPreference(qualifyKey("SHOW_WARNING_MONITORING_SCREEN"), true));

    public static final ObservableKey<Boolean, Listener> NEW_NEWSLETTER_EXIST = INSTANCE.createKey(PreferenceFactory
            .booleanPreference(qualifyKey("NEW_NEWSLETTER_EXIST"), false));

    /**
     * The stored name differs from the field name. The stored string is what finds saved values,
     * so renaming it would lose them.
     */
    public static final ObservableKey<String, Listener> NEWSLETTER_HASH_VALUE = INSTANCE.createKey(PreferenceFactory
            .stringPreference(qualifyKey("hashedvalueNewsletter"), ""));



    /**
     * For example, "EMAIL_FOR_ACTIVATION" becomes
     * "com.telnolin.android.endconsumerappcomponents.EMAIL_FOR_ACTIVATION". Changing the
     * prefix orphans every stored value.
     */
    public static String qualifyKey(String key)
    {
        return "com.telnolin.android.endconsumerappcomponents." + key;
    }

    @Override
    public void notifyListener(Listener listener, ObservableKey<?, Listener> key)
    {
        listener.onChanged(key);
    }

    /**
     * Lists only the first three keys, one "NAME: value" line each, and ends with a blank line.
     * The context argument is not read.
     */
    public static String describe(Context context)
    {
        return "EndConsumerAppStorage: \n" +
                "RESET_SETUP_FOR_APP_UPGRADE: " + RESET_SETUP_FOR_APP_UPGRADE.get() + '\n' +
                "USER_WANTS_LICENSE_REMINDER_NOTIFICATIONS: " + USER_WANTS_LICENSE_REMINDER_NOTIFICATIONS.get() + '\n' +
                "EMAIL_FOR_ACTIVATION: " + EMAIL_FOR_ACTIVATION.get() + "\n\n";
    }
}
