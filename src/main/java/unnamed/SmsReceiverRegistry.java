package unnamed;

import android.content.Context;

/**
 * Holds the one callback (e.g. the reset-password check) that incoming SMS pass first.
 */
public final class SmsReceiverRegistry {

    private static SmsReceiverCallback callback;

    private SmsReceiverRegistry() {
    }

    /** Sets the callback; null removes it. */
    public static synchronized void setCallback(final SmsReceiverCallback smsCallback) {
        callback = smsCallback;
    }

    /**
     * @return false if the callback consumed the SMS
     */
    public static boolean dispatch(final Context context, final String sender, final String text) {
        final SmsReceiverCallback current;
        synchronized (SmsReceiverRegistry.class) {
            current = callback;
        }
        return current == null || current.onSmsReceived(context, sender, text);
    }
}
