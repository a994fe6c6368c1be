package unnamed;

import android.telephony.SmsManager;
import android.telephony.SmsMessage;

import com.telnolin.android.internal.utils.Log;

/**
 * Sends the answer SMS of theft protection (remote commands, SIM change).
 */
public final class SmsAnswerSender {

    private SmsAnswerSender() {
    }

    /** Sends the text, in several parts if needed; failures are logged. */
    public static void send(final String number, final String text) {
        try {
            final SmsManager smsManager = SmsManager.getDefault();
            // A text that fits one SMS is sent as it is; only longer ones are divided.
            if (SmsMessage.calculateLength(text, false)[0] <= 1) {
                smsManager.sendTextMessage(number, null, text, null, null);
            } else {
                smsManager.sendMultipartTextMessage(number, null, smsManager.divideMessage(text), null, null);
            }
        } catch (final RuntimeException e) {
            Log.e("Sending SMS failed", e);
        }
    }
}
