/*
 * Holds the theft protection settings as observable preference keys on one shared storage
 * instance, plus two static string slots. Each key is created from a preference whose name is
 * prefixed by qualifyKey and has a default value. Listeners subscribe to chosen keys through
 * register and are called through notifyListener with the key that changed. describeSettings reads
 * the current values into a text report.
 */
package com.telnolin.android.owntheftprotection;

import android.content.Context;

import com.telnolin.android.commonappcomponents.ObservableKey;

import java.util.Collection;

import unnamed.ApplicationStateHelper;
import unnamed.ObservableStorage;
import unnamed.PermissionHelper;
import unnamed.PreferenceFactory;

public final class TheftProtectionStorage extends ObservableStorage<TheftProtectionStorage.KeyConsumer>
{
	/**
	 * Process-wide cache with no persistence of its own; CreatePinLaterScreen.submitPin writes the
	 * new PIN here after saving it through PermissionHelper.
	 */
	public static String pin = null;
	public static String password = null;

	/**
	 * Must stay above every key field: static fields initialise in textual order, and each key
	 * calls INSTANCE.createKey, so moving this line lower would call createKey on null during
	 * class loading.
	 */
	public static final TheftProtectionStorage INSTANCE = new TheftProtectionStorage();

	/**
	 * Builds one "NAME: value" line per entry, followed by a blank line. Most values come from the
	 * keys' current get(); the two "..._SAVED" lines instead report whether a password and a PIN
	 * are defined, through ApplicationStateHelper and PermissionHelper.
	 */
	public static String describeSettings(Context context)
	{
		String out = "Theft Protection settings: \n";

		out += "USER_WANTS_REMOTE_ALARM: " + USER_WANTS_REMOTE_ALARM.get() + "\n";
		out += "USER_WANTS_REMOTE_LOCK: " + USER_WANTS_REMOTE_LOCK.get() + "\n";
		out += "USER_WANTS_REMOTE_TRACK: " + USER_WANTS_REMOTE_TRACK.get() + "\n";
		out += "USER_WANTS_REMOTE_WIPE: " + USER_WANTS_REMOTE_WIPE.get() + "\n";
		out += "USER_WANTS_SIM_CHANGE_DETECTION: "
				+ USER_WANTS_SIM_CHANGE_DETECTION.get() + "\n";
		out += "LOCK_DEVICE_ON_SIM_CHANGE: " + LOCK_DEVICE_ON_SIM_CHANGE.get() + "\n";
		out += "SEND_SIM_CHANGE_MESSAGE: " + SEND_SIM_CHANGE_MESSAGE.get() + "\n";
		out += "SIM_CHANGE_MESSAGE_PHONE_NUMBER: " + SIM_CHANGE_MESSAGE_PHONE_NUMBER.get()
				+ "\n";
		out += "ENABLE_RESET_PASSWORD_BY_SMS_CONTROLS: "
				+ ENABLE_RESET_PASSWORD_BY_SMS_CONTROLS.get() + "\n";
		out += "ALLOW_RESET_PASSWORD_SMS: " + ALLOW_RESET_PASSWORD_SMS.get() + "\n";
		out += "RESET_PASSWORD_SMS_ACCEPTED_SENDER: " + RESET_PASSWORD_SMS_ACCEPTED_SENDER.get() + "\n";
		out += "WIZARD_USER_WANTS_ALL_REMOTE_COMMANDS: "
				+ WIZARD_USER_WANTS_ALL_REMOTE_COMMANDS.get() + "\n";
		out += "EXAMPLECORP_DEVICE_LOCKER_PASSWORD_SAVED: "
				+ ApplicationStateHelper.isPasswordDefined(context) + "\n";
		out += "EXAMPLECORP_REMOTE_CONTROL_COMMAND_PASSWORD_SAVED: "
				+ PermissionHelper.isPinDefined(context) + "\n";
		out += "USER_WANTS_RESPONSE_SMS: "
				+ USER_WANTS_RESPONSE_SMS.get() + "\n";
		out += "\n";

		return out;
	}

	/**
	 * For example, "USER_WANTS_REMOTE_TRACK" becomes
	 * "com.telnolin.android.endconsumerappcomponents.theftprotection.USER_WANTS_REMOTE_TRACK".
	 * Changing the prefix renames every stored preference, so earlier values would no longer be
	 * found.
	 */
	public static String qualifyKey(final String key)
	{
		return "com.telnolin.android.endconsumerappcomponents.theftprotection."
				+ key;
	}

	/**
	 * Subscribes the consumer on the shared instance for the given keys; it is later called
	 * through notifyListener with whichever of those keys changed.
	 */
	public static void register(final KeyConsumer consumer,
			final Collection<ObservableKey<?, KeyConsumer>> keys)
	{
		INSTANCE.registerListeners(consumer, keys);
	}

	/**
	 * Removes the consumer from the shared instance; call this when the consumer's owner goes away
	 * so it stops receiving changes.
	 */
	public static void unregister(final KeyConsumer consumer)
	{
		INSTANCE.unregisterListener(consumer);
	}

	/**
	 * Boolean keys default to false unless a true is passed; LOCK_DEVICE_ON_SIM_CHANGE,
	 * USER_WANTS_WARNINGS_FOR_DISABLED_THEFT_PROTECTION, UPDATE_SIM_CARD_ID and
	 * USER_WANTS_RESPONSE_SMS default to true.
	 */
	public static final ObservableKey<Boolean, KeyConsumer> USER_WANTS_REMOTE_TRACK = INSTANCE
			.createKey(PreferenceFactory.booleanPreference(qualifyKey("USER_WANTS_REMOTE_TRACK"),
					false));

	public static final ObservableKey<Boolean, KeyConsumer> USER_WANTS_REMOTE_LOCK = INSTANCE
			.createKey(PreferenceFactory.booleanPreference(qualifyKey("USER_WANTS_REMOTE_LOCK"),
					false));

	public static final ObservableKey<Boolean, KeyConsumer> USER_WANTS_REMOTE_ALARM = INSTANCE
			.createKey(PreferenceFactory.booleanPreference(qualifyKey("USER_WANTS_REMOTE_ALARM"),
					false));

	public static final ObservableKey<Boolean, KeyConsumer> USER_WANTS_REMOTE_WIPE = INSTANCE
			.createKey(PreferenceFactory.booleanPreference(qualifyKey("USER_WANTS_REMOTE_WIPE"), false));

	public static final ObservableKey<Boolean, KeyConsumer> USER_WANTS_SIM_CHANGE_DETECTION = INSTANCE
			.createKey(PreferenceFactory.booleanPreference(qualifyKey("USER_WANTS_SIM_CHANGE_DETECTION"),
					false));

	public static final ObservableKey<Boolean, KeyConsumer> LOCK_DEVICE_ON_SIM_CHANGE = INSTANCE
			.createKey(PreferenceFactory.booleanPreference(qualifyKey("LOCK_DEVICE_ON_SIM_CHANGE"), true));

	public static final ObservableKey<Boolean, KeyConsumer> SEND_SIM_CHANGE_MESSAGE = INSTANCE
			.createKey(PreferenceFactory.booleanPreference(qualifyKey("SEND_SIM_CHANGE_MESSAGE"), false));

	/**
	 * Defaults to the empty string, so callers should treat "" as no number entered yet.
	 */
	public static final ObservableKey<String, KeyConsumer> SIM_CHANGE_MESSAGE_PHONE_NUMBER = INSTANCE
			.createKey(PreferenceFactory.stringPreference(qualifyKey("SIM_CHANGE_MESSAGE_PHONE_NUMBER"),
					""));

	public static final ObservableKey<Boolean, KeyConsumer> ENABLE_RESET_PASSWORD_BY_SMS_CONTROLS = INSTANCE
			.createKey(PreferenceFactory.booleanPreference(qualifyKey("ENABLE_RESET_PASSWORD_BY_SMS_CONTROLS"),
					false));

	public static final ObservableKey<Boolean, KeyConsumer> USE_RC_WHITELIST = INSTANCE
			.createKey(PreferenceFactory.booleanPreference(qualifyKey("USE_RC_WHITELIST"), false));

	public static final ObservableKey<Boolean, KeyConsumer> ALLOW_RESET_PASSWORD_SMS = INSTANCE
			.createKey(PreferenceFactory.booleanPreference(qualifyKey("ALLOW_RESET_PASSWORD_SMS"),
					false));

	public static final ObservableKey<String, KeyConsumer> RESET_PASSWORD_SMS_ACCEPTED_SENDER = INSTANCE
			.createKey(PreferenceFactory.stringPreference(qualifyKey("RESET_PASSWORD_SMS_ACCEPTED_SENDER"),
					""));

	public static final ObservableKey<Boolean, KeyConsumer> USER_WANTS_WARNINGS_FOR_DISABLED_THEFT_PROTECTION = INSTANCE
			.createKey(PreferenceFactory.booleanPreference(
					qualifyKey("USER_WANTS_WARNINGS_FOR_DISABLED_THEFT_PROTECTION"), true));

	public static final ObservableKey<Boolean, KeyConsumer> UPDATE_SIM_CARD_ID = INSTANCE
			.createKey(PreferenceFactory.booleanPreference(qualifyKey("UPDATE_SIM_CARD_ID"), true));

	public static final ObservableKey<Boolean, KeyConsumer> USER_WANTS_RESPONSE_SMS = INSTANCE
			.createKey(PreferenceFactory.booleanPreference(qualifyKey("USER_WANTS_RESPONSE_SMS"), true));

	public static final ObservableKey<Boolean, KeyConsumer> WIZARD_USER_WANTS_ALL_REMOTE_COMMANDS = INSTANCE
			.createKey(PreferenceFactory.booleanPreference(qualifyKey("WIZARD_USER_WANTS_ALL_REMOTE_COMMANDS"), false));

	/**
	 * Callback for key changes; it receives the changed key itself, so one consumer registered for
	 * several keys can tell them apart.
	 */
	public interface KeyConsumer
	{
		void accept(ObservableKey<?, KeyConsumer> changedKey);
	}

	/**
	 * Forwards each change to the consumer unchanged.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void notifyListener(final KeyConsumer consumer,
			final ObservableKey<?, KeyConsumer> changedKey)
	{
		consumer.accept(changedKey);
	}
}
