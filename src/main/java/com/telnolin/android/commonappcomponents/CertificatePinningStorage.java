/*
 * Holds the persisted certificate-pinning settings as observable keys on one shared storage
 * instance, and passes each changed key on to a PinningListener. Every key name goes through
 * prefixKey, so all of them share the package prefix. The enable flag defaults to false, and the
 * certificate keys default to strings that start with sha256/.
 */
package com.telnolin.android.commonappcomponents;

import unnamed.PreferenceFactory;
import unnamed.Storage;

public final class CertificatePinningStorage extends Storage<CertificatePinningStorage.PinningListener> {

    /**
     * Must stay above the key fields, because their initialisers call createKey on it. Static
     * initialisers run in source order, so moving this line below them would leave instance null
     * when they run.
     */
    public final static CertificatePinningStorage instance = new CertificatePinningStorage();

    public interface PinningListener {

        void onKeyChanged(ObservableKey<?, PinningListener> key);
    }

    public final static String hostname = "*.vendor.example";
    /**
     * Example: "LEAF_CERTIFICATE" becomes
     * "com.telnolin.android.commonappcomponents.LEAF_CERTIFICATE".
     */
    public static String prefixKey(String key) {
        return "com.telnolin.android.commonappcomponents." + key;
    }

    public final static ObservableKey<Boolean, PinningListener> CERTIFICATE_PINNING_ENABLED =
            instance.createKey(PreferenceFactory.booleanPreference(prefixKey("CERTIFICATE_PINNING_ENABLED"), false));
    public final static ObservableKey<String, PinningListener> INITIAL_LEAF_CERTIFICATE =
            instance.createKey(PreferenceFactory.stringPreference(prefixKey("LEAF_CERTIFICATE"), "sha256/qtAacYWTAUHbJ/EBbQikgT/OmW9EUZL394KHbugiShA="));
    public final static ObservableKey<String, PinningListener> INITIAL_INTERMEDIATE_CERTIFICATE =
            instance.createKey(PreferenceFactory.stringPreference(prefixKey("INTERMEDIATE_CERTIFICATE"), "sha256/S4AbJNGvyS57nzJwv8sPMUML8VHSqH1vbiBftdPcErI="));
    public final static ObservableKey<String, PinningListener> INITIAL_ROOT_CERTIFICATE =
            instance.createKey(PreferenceFactory.stringPreference(prefixKey("ROOT_CERTIFICATE"), ""));

    public final static ObservableKey<String, PinningListener> LEAF_CERTIFICATE =
            instance.createKey(PreferenceFactory.stringPreference(prefixKey("LEAF_CERTIFICATE"), "sha256/qtAacYWTAUHbJ/EBbQikgT/OmW9EUZL394KHbugiShA="));
    public final static ObservableKey<String, PinningListener> INTERMEDIATE_CERTIFICATE =
            instance.createKey(PreferenceFactory.stringPreference(prefixKey("INTERMEDIATE_CERTIFICATE"), "sha256/S4AbJNGvyS57nzJwv8sPMUML8VHSqH1vbiBftdPcErI="));
    public final static ObservableKey<String, PinningListener> ROOT_CERTIFICATE =
            instance.createKey(PreferenceFactory.stringPreference(prefixKey("ROOT_CERTIFICATE"), ""));

    /**
     * Hands the changed key straight to the listener, so a single onKeyChanged can tell the keys
     * apart by comparing references.
     */
    @Override
    public void notifyListener(final PinningListener listener, ObservableKey<?, PinningListener> key) {
        listener.onKeyChanged(key);
    }
}
