package unnamed;

import android.content.Context;
import android.content.Intent;

import com.telnolin.android.app.elecom.shop.ElecomShopUpgradeScreen;
import com.telnolin.android.endconsumerappcomponents.EndConsumerAppStorage;
import com.telnolin.android.endconsumerappcomponents.mainscreen.LoadingActivity;

import java.util.Date;

/**
 * Shows the licence expiry reminder at each date ReminderScheduler computed.
 */
public final class ReminderRunner {

    public static final int NOTIFICATION_ID = 0x1ce5;
    public static final long DAY_MS = 24L * 60 * 60 * 1000;

    public static final ReminderRunner INSTANCE = new ReminderRunner();

    public static ReminderRunner getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the reminder when the user wants reminders and a FULL or TRIAL licence has not yet
     * expired; tapping it opens the upgrade screen.
     */
    public void scheduleNext(final Context context) {
        final LicenseType type = LicenseManager.getInstance().getLicenseType();
        final Date expiry = LicenseManager.getInstance().getExpirationDate();
        if (!EndConsumerAppStorage.USER_WANTS_LICENSE_REMINDER_NOTIFICATIONS.get()
                || (type != LicenseType.FULL && type != LicenseType.TRIAL) || expiry == null) {
            return;
        }
        final long daysLeft = (expiry.getTime() - System.currentTimeMillis() + DAY_MS - 1) / DAY_MS;
        if (daysLeft < 0) {
            return;
        }
        final Intent contentIntent = new Intent(context, LoadingActivity.class);
        contentIntent.putExtra("LoadingActivity.intentStartNotificationWithClickTarget", ElecomShopUpgradeScreen.class);
        contentIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        final String text = context.getString(StringResourceIds.license_days_left, daysLeft) + " "
                + context.getString(StringResourceIds.license_reminder_notification);
        NotificationHelper.showNotification(context, NOTIFICATION_ID, context.getString(StringResourceIds.license_expires_soon),
                text, DrawableResources.notify_error, contentIntent);
    }
}
