/*
 * Keeps one shared storage instance with a single boolean key that records whether app
 * initialisation has completed. Its listener type has no methods, so notifyListener has nothing to
 * forward.
 */
package com.telnolin.android.commonappcomponents;

import unnamed.PreferenceFactory;
import unnamed.Storage;

public final class InitialisationStorage extends Storage<InitialisationStorage.InitListener> {

    /**
     * Must stay above INIT_COMPLETED, whose initialiser calls createKey on it.
     */
    public final static InitialisationStorage instance = new InitialisationStorage();

    public interface InitListener {}

    public static String prefixKey(String key) {
        return "com.telnolin.android.commonappcomponents." + key;
    }

    /**
     * False until set, and TorrilixApplication.onCreate resets it to false.
     */
    public final static ObservableKey<Boolean, InitListener> INIT_COMPLETED =
            instance.createKey(PreferenceFactory.booleanPreference(prefixKey("INIT_COMPLETED"), false));

    @Override
    public void notifyListener(final InitListener listener, ObservableKey<?, InitListener> key) {
    }
}
