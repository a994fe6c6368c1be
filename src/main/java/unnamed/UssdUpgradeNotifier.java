/*
 * Keeps the stored USSD protection flag in line with the user preference and, when protection is
 * wanted but no upgrade has been done, posts a notification that opens a given fragment class
 * through the loading activity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.telnolin.android.endconsumerappcomponents.mainscreen.LoadingActivity;
import com.telnolin.android.guicomponents.mainscreen.TorrilixFragment;
import com.telnolin.android.ussd.UssdStorage;

public final class UssdUpgradeNotifier {

    /**
     * Show the notification that an upgrade is needed for USSD protection.
     *
     * @param context    Context
     * @param activityId Fragment class that is shown if the user clicks the notification.
     */

    public static void showUssdUpgradeNotification(final Context context, final Class<? extends TorrilixFragment> activityId) {
        // The notification opens the loading activity, which gets the target fragment class as an
        // extra.
        final Intent pendingIntent = new Intent(context, LoadingActivity.class);
        pendingIntent.putExtra("LoadingActivity.intentStartNotificationWithClickTarget", activityId);
        // With SINGLE_TOP an instance already on top is reused and gets the intent instead of a
        // new one being started.
        pendingIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        NotificationHelper.showNotification(
                context,
                IdResources.ussd_app_upgrade_notification,
                context.getString(StringResourceIds.main_screen_observation_line2_disabled),
                context.getString(StringResourceIds.torrilix_wizard_ussd_question),
                DrawableResources.notify_error,
                pendingIntent
        );
    }

    public static void updateUssdProtection(final Context context, final Class<? extends TorrilixFragment> activityId) {

        final boolean userWantsUssdProtection = PreferenceReader.getBoolean("ussdProtectionSwitch");
        // The preference is copied into storage first, and the check below reads the stored value
        // back.
        UssdStorage.USER_WANTS_USSD_PROTECTION.set(userWantsUssdProtection);
        if (UssdStorage.USER_WANTS_USSD_PROTECTION.get()) {
            // The notification is shown only when protection is wanted and no upgrade is recorded;
            // otherwise nothing is shown.
            if (!UpdateScheduler.isUpgraded()) {
                showUssdUpgradeNotification(context, activityId);
            }
        }
    }
}
