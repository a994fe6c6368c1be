/*
 * Keeps activation codes and a license counter in preferences as observable keys on one shared
 * instance, in the same way as EndConsumerAppStorage. It uses its own ".access." key prefix.
 * Listeners receive onChanged with the changed key through notifyListener. describe reports the
 * user-entered code and the counter but leaves out the code received via an intent.
 */
package com.telnolin.android.endconsumerappcomponents.access.activationcodes;

import android.content.Context;

import com.telnolin.android.commonappcomponents.ObservableKey;

import unnamed.ObservableStorage;
import unnamed.PreferenceFactory;

/**
 * Activation codes for licensing.
 */
public final class TorrilixActivationCodeStorage extends ObservableStorage<TorrilixActivationCodeStorage.Listener>
{
    public interface Listener
    {
        void onChanged(ObservableKey<?, Listener> key);
    }

    /**
     * Must stay above the keys. Static fields initialize in text order, so the createKey calls
     * would otherwise run on null.
     */
    public static final TorrilixActivationCodeStorage INSTANCE = new TorrilixActivationCodeStorage();

    /**
     * Activation code received via an intent
     */
    public static final ObservableKey<String, ?> ACTIVATION_CODE_FROM_INTENT = INSTANCE.createKey(PreferenceFactory
            .stringPreference(qualifyKey("ACTIVATION_CODE_FROM_INTENT"), ""));

    /**
     * Defaults to 0 when nothing is stored. The value holds an Integer preference, unlike the
     * string codes around it.
     */
    public static final ObservableKey<Integer, ?> NUM_LICENSES_EVER_RETURNED_FROM_ACTIVATION_CODE_SERVER =
            INSTANCE.createKey(PreferenceFactory.integerPreference(qualifyKey("NUM_LICENSES_EVER_RETURNED_FROM_ACTIVATION_CODE_SERVER"), 0));

    /**
     * Activation code entered by the user
     */
    public static final ObservableKey<String, ?> ACTIVATION_CODE_ENTERED_BY_USER = INSTANCE.createKey(PreferenceFactory
            .stringPreference(qualifyKey("ACTIVATION_CODE_ENTERED_BY_USER"), ""));

    /**
     * The ".access." prefix keeps these keys apart from EndConsumerAppStorage's. For example,
     * "ACTIVATION_CODE_FROM_INTENT" becomes
     * "com.telnolin.android.endconsumerappcomponents.access.ACTIVATION_CODE_FROM_INTENT".
     */
    public static String qualifyKey(String key)
    {
        return "com.telnolin.android.endconsumerappcomponents.access." + key;
    }

    @Override
    public void notifyListener(Listener listener, ObservableKey<?, Listener> key)
    {
        listener.onChanged(key);
    }

    /**
     * Output is two "NAME: value" lines followed by a blank line. The context argument is not
     * read.
     */
    public static String describe(Context context)
    {
        return "TorrilixActivationCodeStorage: \n" +
                "ACTIVATION_CODE_ENTERED_BY_USER: " + ACTIVATION_CODE_ENTERED_BY_USER.get() + '\n'
                + "NUM_LICENSES_EVER_RETURNED_FROM_ACTIVATION_CODE_SERVER: " + NUM_LICENSES_EVER_RETURNED_FROM_ACTIVATION_CODE_SERVER.get() + "\n\n";
    }
}
