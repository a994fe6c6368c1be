/*
 * Creates the "other_notification" channel, posts notifications that open a given Intent when
 * tapped, and routes a tapped notification's intent to the screen stored in its extras.
 * showUpdateReminder ties these together: it stores AntiVirusScreen as the click target on a
 * LoadingActivity intent, which positionScreenIfShowClickIntentForNotification later reads. On API
 * 26 and later, createNotificationChannel needs to run first, because a notification posted to a
 * channel that does not exist is not shown.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.telnolin.android.endconsumerappcomponents.common.AntiVirusScreen;
import com.telnolin.android.endconsumerappcomponents.mainscreen.LoadingActivity;
import com.telnolin.android.internal.utils.Log;

public final class NotificationHelper {
    private static final String OTHER_NOTIFICATION_CHANNEL = "other_notification";
    /**
     * Stays null until createNotificationChannel sets it.
     */
    public static Context appContext = null;

    public static void positionScreenIfShowClickIntentForNotification(ActivityLauncher activityLauncher, Intent intent) {
        Log.i("Handling notification click intent " + intent.getAction());
        Bundle bundle = intent.getExtras();
        // Acts only when the click-target extra is present. An "action" string is passed on in a
        // new extras Bundle; without one, the screen is opened with no extras.
        if (bundle != null && bundle.containsKey("LoadingActivity.intentStartNotificationWithClickTarget")) {
            Class<?> clickTarget = (Class) bundle.get("LoadingActivity.intentStartNotificationWithClickTarget");
            if (clickTarget != null) {
                Log.i("Click target: " + clickTarget.getName());
                String str = (String) bundle.get("action");
                Bundle extras = new Bundle();
                if (str != null) {
                    extras.putString("action", str);
                    activityLauncher.openScreenWithExtras(clickTarget, true, null, extras);
                } else {
                    activityLauncher.openScreen(clickTarget, true);
                }
            }
            // The extra is removed even when the target was null, so handling the same intent
            // again does not reopen the screen.
            intent.removeExtra("LoadingActivity.intentStartNotificationWithClickTarget");
        }
    }

    public static void createNotificationChannel(Context context) {
        appContext = context;
        if (Build.VERSION.SDK_INT >= 26) {
            // Importance 2 is NotificationManager.IMPORTANCE_LOW.
            NotificationChannel channel = new NotificationChannel(OTHER_NOTIFICATION_CHANNEL, context.getString(StringResources.other_notifications), 2);
            channel.setDescription(appContext.getString(StringResources.other_notifications));
            channel.setShowBadge(false);
            NotificationManager nm = (NotificationManager) appContext.getSystemService("notification");
            NotificationChannel createdChannel = nm.getNotificationChannel(OTHER_NOTIFICATION_CHANNEL);
            // The channel is created only when no channel with this id exists yet.
            if (nm != null && createdChannel == null) {
                nm.createNotificationChannel(channel);
            }
        }
    }

    public static void showNotification(Context context, int id, String title, String text, int icon, Intent clickIntent) {
        // 134217728 is PendingIntent.FLAG_UPDATE_CURRENT. The notification id doubles as the
        // request code, so each id keeps its own PendingIntent, and reposting with the same id
        // updates its extras.
        PendingIntent pi = PendingIntent.getActivity(context, id, clickIntent, 134217728);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, OTHER_NOTIFICATION_CHANNEL);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(text);
        // Tapping the notification also dismisses it.
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSmallIcon(icon);
        notificationBuilder.setChannelId(OTHER_NOTIFICATION_CHANNEL);
        notificationBuilder.setContentIntent(pi);
        Notification notification = notificationBuilder.build();
        ((NotificationManager) context.getSystemService("notification")).notify(id, notification);
    }

    /**
     * Like showNotification but on a channel the caller names; this class only ever creates the
     * other_notification channel, so any other channel must already exist.
     */
    public static void showNotificationInChannel(Context context, int id, String title, String channel, String text, int icon, Intent clickIntent) {
        PendingIntent pi = PendingIntent.getActivity(context, id, clickIntent, 134217728);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channel);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(text);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setChannelId(channel);
        notificationBuilder.setSmallIcon(icon);
        notificationBuilder.setContentIntent(pi);
        Notification notification = notificationBuilder.build();
        ((NotificationManager) context.getSystemService("notification")).notify(id, notification);
    }

    public static void showUpdateReminder(Context context) {
        String title =  context.getString(StringResourceIds.notification_update_reminder_title);
        String message =  context.getString(StringResourceIds.notification_update_reminder_message);
        Intent contentIntent = new Intent(context, LoadingActivity.class);
        // LoadingActivity will forward the tap to AntiVirusScreen through
        // positionScreenIfShowClickIntentForNotification.
        contentIntent.putExtra("LoadingActivity.intentStartNotificationWithClickTarget", AntiVirusScreen.class);
        contentIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The fixed id makes a new reminder replace an earlier one instead of stacking.
        NotificationHelper.showNotification(context, IdResources.update_reminder_notification, title, message, DrawableResources.notify_error, contentIntent);
    }
}
