/*
 * Receives incoming SMS broadcasts and blocks messages from blacklisted senders when the blacklist
 * preference is enabled. Each PDU in the "pdus" extra is parsed, and a blacklisted sender is
 * recorded, the broadcast is aborted and listeners are notified. The static handler must be set
 * before any SMS arrives, or onReceive throws.
 */
package com.telnolin.android.smsblacklist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsMessage;

import com.telnolin.android.internal.utils.Log;

import unnamed.BlacklistPreferences;
import unnamed.ListenerRegistry;
import unnamed.ReceiverNotInitializedException;
import unnamed.SmsBlacklist;
import unnamed.SmsListener;

public class TorrilixSmsBlacklistReceiver extends BroadcastReceiver {

	public final static Object lock = new Object();
	public static Handler handler;

	public static final ListenerRegistry<SmsListener> listeners = ListenerRegistry.create();

	public static ListenerRegistry<SmsListener> getListeners() {
		return listeners;
	}

	public static void dispatchSms(final String address) {
		// Listeners run later on the handler's thread, not inside the broadcast callback.
		handler.post(new Runnable() {
			@Override
			public void run() {
				getListeners().dispatch(new ListenerRegistry.Callback<SmsListener>() {
					@Override
					public void invoke(SmsListener target) {
						target.onSmsBlocked(address);
					}
				});
			}
		});
	}

	public final void blockSms(String senderAddress) {

		SmsBlacklist.recordBlocked(senderAddress);
		// Keeps the SMS from reaching other receivers
		abortBroadcast();
		dispatchSms(senderAddress);
	}

	public final void processSms(SmsMessage msg) {

		String senderAddress = msg.getOriginatingAddress();
		if (SmsBlacklist.isBlocked(senderAddress)) {
			blockSms(senderAddress);
		}
	}

	public TorrilixSmsBlacklistReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// The whole parse-and-block pass runs under lock, so concurrent deliveries are processed
		// one at a time.
		synchronized (lock) {

			if (handler == null)
				throw new ReceiverNotInitializedException();

			if (!BlacklistPreferences.ENABLED.get(context))
				return;

			Bundle extras = intent.getExtras();
			if (extras == null)
				return;

			// The PDUs arrive as an Object array whose elements are byte arrays, one per message
			// part.
			for (Object extra : (Object[]) extras.get("pdus")) {

				SmsMessage msg = null;
				try {
					msg = SmsMessage.createFromPdu((byte[]) extra);
				} catch (Exception e) {
					// A PDU that fails to parse is logged and skipped, and the loop goes on to the
					// remaining PDUs.
					Log.e("Creating or processing SMS", e);
				}
				if (msg != null)
					processSms(msg);
			}
		}
	}
}
