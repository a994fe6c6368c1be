/*
 * Forwards the action of each received broadcast to SimChangeDetector on the thread of a handler
 * supplied through setHandler. Both setHandler and onReceive hold lock, so the handler cannot be
 * replaced between the null check and the post.
 */
package com.telnolin.android.theftprotection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.telnolin.android.internal.utils.Log;

import unnamed.InternalException;
import unnamed.SimChangeDetector;

public final class TorrilixSimReceiver extends BroadcastReceiver {

	public final static Object lock = new Object();
	public static Handler handler;

	public static void setHandler(Handler handler) {
		synchronized (lock) {
			TorrilixSimReceiver.handler = handler;
		}
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		synchronized (lock) {
			if(handler == null){
				Log.e("No handler set. Guess: did you forget to call TorrilixSimChangeDetector.initialize in the onCreate method of your Application subclass?");
				// Without a handler there is nowhere to run the detection, so the receiver fails
				// loudly instead of dropping the event.
				throw new InternalException();
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					// The intent is captured, and its action is read only when the runnable runs
					// on the handler's thread.
					SimChangeDetector.handleIntentAction(intent.getAction());
				}
			});
		}
	}
}
