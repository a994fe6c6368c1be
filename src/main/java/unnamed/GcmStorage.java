package unnamed;

import com.telnolin.android.commonappcomponents.ObservableKey;

/**
 * The state of the registration for Google Cloud Messaging.
 */
public final class GcmStorage extends ObservableStorage<GcmStorage.GcmStorageListener> {

    public interface GcmStorageListener {
        void onKeyChanged(ObservableKey<?, GcmStorageListener> key);
    }

    public static final GcmStorage INSTANCE = new GcmStorage();

    public static String prefixKey(final String key) {
        return "com.telnolin.android.gcm." + key;
    }

    /** Set by GcmClient when the registration server accepted (true) or dropped (false) the device. */
    public static final ObservableKey<Boolean, GcmStorageListener> GCM_REGISTERED = INSTANCE.createKey(PreferenceFactory.booleanPreference(prefixKey("GCM_REGISTERED"), false));

    /** Set when a message came in through GCM. */
    public static final ObservableKey<Boolean, GcmStorageListener> GCM_NOTIFIED = INSTANCE.createKey(PreferenceFactory.booleanPreference(prefixKey("GCM_NOTIFIED"), false));

    /** Time in ms of the last check that found the device registered and notified. */
    public static final ObservableKey<Long, GcmStorageListener> LAST_TIME_CONNECTED_WITH_GCM = INSTANCE.createKey(PreferenceFactory.longPreference(prefixKey("LAST_TIME_CONNECTED_WITH_GCM"), 0L));

    @Override
    public void notifyListener(final GcmStorageListener listener, final ObservableKey<?, GcmStorageListener> key) {
        listener.onKeyChanged(key);
    }
}
