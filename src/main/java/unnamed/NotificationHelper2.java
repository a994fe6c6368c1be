package unnamed;

import android.content.Context;
import android.content.Intent;

import com.telnolin.android.endconsumerappcomponents.common.AntiVirusScreen;
import com.telnolin.android.endconsumerappcomponents.mainscreen.LoadingActivity;

public class NotificationHelper2 {

    public static void showUpdateReminder(Context context) {
        String title =  context.getString(StringResourceIds.notification_update_reminder_title);
        String message =  context.getString(StringResourceIds.notification_update_reminder_message);
        // Tapping opens LoadingActivity, which receives AntiVirusScreen as its click target.
        Intent contentIntent = new Intent(context, LoadingActivity.class);
        contentIntent.putExtra("LoadingActivity.intentStartNotificationWithClickTarget", AntiVirusScreen.class);
        // SINGLE_TOP reuses a LoadingActivity already on top instead of stacking another.
        contentIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        NotificationHelper.showNotification(context, IdResources.update_reminder_notification, title, message, DrawableResources.notify_error, contentIntent);
    }
}
