package com.telnolin.android.ussd;

import com.telnolin.android.commonappcomponents.ObservableKey;

import java.util.Collection;

import unnamed.ObservableStorage;
import unnamed.PreferenceFactory;

/**
 * Holds the USSD protection setting.
 */
public final class UssdStorage extends ObservableStorage<UssdStorage.Listener> {

	public interface Listener {
		void onUssdSettingChanged(ObservableKey<?, Listener> key);
	}

	public static final UssdStorage INSTANCE = new UssdStorage();

	public static String prefixKey(final String key) {
		return "com.telnolin.android.ussd." + key;
	}

	/**
	 * True while the user wants tel: intents with USSD codes to be stopped for confirmation.
	 */
	public static final ObservableKey<Boolean, Listener> USER_WANTS_USSD_PROTECTION = INSTANCE.createKey(PreferenceFactory.booleanPreference(
			prefixKey("USER_WANTS_USSD_PROTECTION"), false));

	public static void register(final Listener listener, final Collection<ObservableKey<?, Listener>> keys) {
		INSTANCE.registerListeners(listener, keys);
	}

	public static void unregister(final Listener listener) {
		INSTANCE.unregisterListener(listener);
	}

	@Override
	public void notifyListener(final Listener listener, final ObservableKey<?, Listener> key) {
		listener.onUssdSettingChanged(key);
	}
}
