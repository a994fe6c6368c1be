package unnamed;

import android.app.Activity;

import com.telnolin.android.commonappcomponents.log.LogFileSender;

/**
 * Sends the log to the Elecom support.
 */
public final class ElecomLogFileSender extends LogFileSender {

    public ElecomLogFileSender(Activity activity) {
        super(activity);
    }

    @Override
    public String getRecipient() {
        return "support.mobile@vendor.example";
    }
}
