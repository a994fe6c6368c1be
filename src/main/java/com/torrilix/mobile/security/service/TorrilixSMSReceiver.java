package com.torrilix.mobile.security.service;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.telnolin.android.commonappcomponents.TorrilixApplication;
import com.telnolin.android.internal.utils.Log;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import unnamed.AppSettings;
import unnamed.BlacklistPreferences;
import unnamed.RemoteCommandExecutor;
import unnamed.SmsArguments;
import unnamed.SmsBlacklist;
import unnamed.SmsCommandMap;
import unnamed.SmsReceiverRegistry;

/**
 * Interprets incoming SMS messages as commands.
 */
public class TorrilixSMSReceiver extends BroadcastReceiver {

	/**
	 * Maps the desired responses for each command.
	 */
	@SuppressLint("UseSparseArrays")
	private static final Map commands = Collections.unmodifiableMap(new SmsCommandMap());

	/**
	 * Find correct command, compare the user input with the texts of every
	 * SMS command from the string resources.
	 *
	 * @param message the user message (a command)
	 * @return the name of the command, null when there is no found command
	 */
	private String findCommand(final String message) {
		// Commands match only exactly after normalizing. Surrounding spaces are not removed here,
		// so callers trim first. Each key is a string-array resource id, and each value is the
		// command name returned.
		assert message != null;

		final String clearMessage = normalize(message);

		for (final Iterator i = commands.entrySet().iterator(); i.hasNext(); ) {
			final Map.Entry entry = (Map.Entry) i.next();
			final int textResId = (Integer) entry.getKey();
			final String cmd = (String) entry.getValue();

			final String[] possibleCommands = TorrilixApplication.getAppContext().getResources().getStringArray(textResId);
			for (final String msg : possibleCommands) {
				if (normalize(msg).equals(clearMessage)) {
					return cmd;
				}
			}
		}

		Log.w("Received unknown command '" + message + "'");

		return null;
	}

	/**
	 * Normalizes a String, for comparison purposes.
	 *
	 * @param str the String, must not be <code>null</code>
	 * @return the normalized String
	 */
	private static String normalize(final String str) {
		assert str != null;

		// Lower-cases and writes umlauts and ß as two letters, e.g. "STRAßE" becomes "strasse", so
		// both spellings match.
		return str.toLowerCase()
				.replace("ä", "ae")
				.replace("ö", "oe")
				.replace("ü", "ue")
				.replace("ß", "ss");
	}

	/**
	 * Executed every time an SMS is received.
	 *
	 * @param context The context in which the receiver is running.
	 * @param intent  The Intent being received.
	 */
	@Override
	public void onReceive(final Context context, final Intent intent) {
		final Bundle bundle = intent.getExtras();

		SmsMessage msgs = null;

		if (bundle != null) {
			//---retrieve the SMS message received---
			final Object[] pdus = (Object[]) bundle.get("pdus");

			// Each PDU is parsed and handled as a message of its own.
			for (final Object pdu : pdus) {
				try {
					msgs = SmsMessage.createFromPdu((byte[]) pdu);
				} catch (final Exception ex) {
					Log.e("Creating or processing SMS", ex);
					// Reset so that a PDU that fails to parse is skipped and not confused with the
					// previous one.
					msgs = null;
				}

				if (msgs != null) {
					assert msgs != null;

					// Even before the command is parsed from the received message
					// do not forward if blacklisted number is blocked
					final String senderNumber = msgs.getOriginatingAddress();
					final String message = msgs.getMessageBody();

					// TorrilixSmsBlacklistReceiver drops and counts SMS of blacklisted senders
					if (BlacklistPreferences.ENABLED.get(context) && SmsBlacklist.isBlocked(senderNumber)) {
						continue;
					}

					// Only check commands if sms filter is disabled
					if (AppSettings.SMS_FILTER_BLOCKING.get(context)) {
						continue;
					}

					// The registered callback (reset-password SMS) may consume the message
					if (!SmsReceiverRegistry.dispatch(context, senderNumber, message)) {
						abortBroadcast();
						continue;
					}

					// The message needs exactly one colon: "cmd:arg" gives ["cmd","arg"]. split
					// drops trailing empty strings, so "cmd:" gives one element and is ignored.
					final String[] str = message.split("\\:");
					if (str.length == 2) {
						assert str != null && 2 == str.length;

						// The limit applies to the argument before trimming.
						final boolean sizeOK = str[1].length() <= SmsArguments.getMaxLength();

						if (sizeOK) {
							assert str != null && 2 == str.length;

							String cmd = str[0].trim();
							cmd = findCommand(cmd);

							if (cmd != null) {
								// A recognized command is kept from other receivers even when its
								// argument is invalid.
								abortBroadcast();
								assert str != null && 2 == str.length;

								assert cmd != null;
								assert senderNumber != null;
								// Carried out with the sender number, to which answers go; the
								// executor checks the argument (the PIN) behind the licence check.
								RemoteCommandExecutor.execute(context, cmd, str[1].trim(), senderNumber);
							} else {
								Log.w("Received unknown command '" + str[0].trim() + "'");
							}
						}
					}
				}
			}
		}
	}
}
