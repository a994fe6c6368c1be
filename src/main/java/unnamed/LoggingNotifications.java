package unnamed;

import android.app.NotificationManager;
import android.content.Context;

import com.telnolin.android.commonappcomponents.TorrilixApplication;

/**
 * The notification that tells the user advanced logging is on.
 */
public final class LoggingNotifications {
    public static final int LOGGING_NOTIFICATION_ID = 1234535;

    public static void dismissLoggingNotification() {
        NotificationManager notificationManager = (NotificationManager) TorrilixApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(LOGGING_NOTIFICATION_ID);
    }
}
