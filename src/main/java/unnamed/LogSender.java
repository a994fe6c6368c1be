package unnamed;

import android.app.Activity;

import com.telnolin.android.commonappcomponents.log.LogFileSender;

import java.io.IOException;

/**
 * Entry point of the logs screen for sending the log file.
 */
public final class LogSender {

    public static void send(Activity activity, LogFileSender sender) throws IOException {
        if (activity == null) {
            throw new IOException("No activity to send the log from");
        }
        sender.send();
    }
}
