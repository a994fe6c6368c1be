package unnamed;

import android.content.Context;

/**
 * Sees every incoming SMS before the command receiver parses it.
 */
public interface SmsReceiverCallback {

    /**
     * @return false if the SMS was consumed, true to let the receiver go on with it
     */
    boolean onSmsReceived(Context context, String sender, String text);
}
