package com.telnolin.android.endconsumerappcomponents.scanner.infections.upload;

import com.telnolin.android.commonappcomponents.ObservableKey;

import unnamed.ObservableStorage;
import unnamed.PreferenceFactory;

/**
 * Storage specifically for infection upload requests.
 */
public final class InfectionUploadStorage extends ObservableStorage<InfectionUploadStorage.UploadKeyListener> {
    /**
     * Listener that is notified when the value of an {@link ObservableKey} changes
     * <p>
     * If you only want to listen on changes to one or a few specific keys you must filter for them within
     * {@link #onKeyChanged(ObservableKey)}.
     */
    public interface UploadKeyListener {
        void onKeyChanged(final ObservableKey<?, UploadKeyListener> key);
    }

    /**
     * Must stay above the key below: static fields initialise in textual order and createKey is
     * called on this instance.
     */
    public static final InfectionUploadStorage instance = new InfectionUploadStorage();

    public static String qualifyKey(final String keyName) {
        // E.g. "RESPONSE_EMAIL_ADDRESS" becomes
        // "com.telnolin.android.endconsumerappcomponents.scanner.infections.upload.RESPONSE_EMAIL_ADDRESS".
        return "com.telnolin.android.endconsumerappcomponents.scanner.infections.upload." + keyName;
    }

    /**
     * Empty is both the default and what an anonymous submission stores; SendInfectionDialog
     * treats it as having no kept address.
     */
    public static final ObservableKey<String, UploadKeyListener> RESPONSE_EMAIL_ADDRESS = instance
            .createKey(PreferenceFactory.stringPreference(qualifyKey("RESPONSE_EMAIL_ADDRESS"), ""));

    @Override
    public void notifyListener(final UploadKeyListener listener,
                               final ObservableKey<?, UploadKeyListener> key) {
        listener.onKeyChanged(key);
    }
}
