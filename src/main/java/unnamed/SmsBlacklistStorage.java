package unnamed;

import com.telnolin.android.commonappcomponents.ObservableKey;

/**
 * Observable form of the SMS blacklist switch, so that preference views can bind to it. It reads
 * and writes the same value as {@link BlacklistPreferences#ENABLED}.
 */
public final class SmsBlacklistStorage extends ObservableStorage<SmsBlacklistStorage.Listener> {

    public interface Listener {
        void onBlacklistSettingChanged(ObservableKey<?, Listener> key);
    }

    public static final SmsBlacklistStorage INSTANCE = new SmsBlacklistStorage();

    /** Whether SMS from listed senders are dropped. */
    public static final ObservableKey<Boolean, Listener> ENABLED = INSTANCE.createKey(BlacklistPreferences.ENABLED);

    @Override
    public void notifyListener(final Listener listener, final ObservableKey<?, Listener> key) {
        listener.onBlacklistSettingChanged(key);
    }
}
