/*
 * Posts and withdraws the infection alert. init stores the context, creates the high-importance
 * channel on API 26 and later, and calls register on registry; it must run first, because every
 * method reads the static context. Scan callbacks then drive one summary notification under a
 * fixed id. A found infection shows it with vibration. A removed or newly ignored infection
 * cancels the notification under its signature id, then either cancels the summary when none
 * remain or re-posts it quietly for the first listed infection.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.telnolin.android.endconsumerappcomponents.mainscreen.LoadingActivity;
import com.telnolin.android.endconsumerappcomponents.scanner.infections.InfectionListNonXlarge;
import com.telnolin.android.guicomponents.EndConsumerGuiStorage;
import com.telnolin.android.malwaredetection.Infection;
import com.telnolin.android.malwaredetection.ScanEvent;

import java.util.List;

public final class InfectionNotifier implements ScreenPresenter.ScanListener {

    /**
     * Set by init and null until then, so getNotificationManager and every notification call throw
     * before init has run.
     */
    public static Context context;

    public static final InfectionNotifier instance = new InfectionNotifier();

    /**
     * Constructed with the shared instance; init calls register on it.
     */
    public static final ScreenPresenter registry = new ScreenPresenter(instance);

    public static void cancelNotification(int i) {
        getNotificationManager().cancel(i);
    }

    public static NotificationManager getNotificationManager() {
        return (NotificationManager) context.getSystemService("notification");
    }

    public static void init(Context context2) {
        context = context2;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = new NotificationChannel("infection_notification", "Infection Notification", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setShowBadge(false);
            NotificationManager notificationManager = getNotificationManager();
            // The channel is created only when none with this id exists yet, so repeated init
            // calls leave an existing channel's settings as they are.
            if (notificationManager.getNotificationChannel(notificationChannel.getId()) == null && notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        registry.register();
    }

    public static boolean isInfectionNotificationEnabled() {
        return EndConsumerGuiStorage.SHOW_VIRUS_INFECTION.get().booleanValue();
    }

    public final void showInfectionNotification(Infection infection, boolean z) {
        // Nothing is shown for an ignored infection or when the stored show-infection setting is
        // false.
        if (!infection.isIgnored() && isInfectionNotificationEnabled()) {
            String string;
            // With exactly one active infection the text names its file; with any other count, for
            // example 3, it shows the count instead.
            if (MalwareDetectionManager.getActiveInfectionCount() == 1) {
                string = String.format(context.getString(StringResourceIds.infected_file), new Object[]{infection.getFilePath()});
            } else {
                string = String.format(context.getString(StringResourceIds.infection_count), new Object[]{Integer.valueOf(MalwareDetectionManager.getActiveInfectionCount())});
            }
            Intent intent = new Intent(context, LoadingActivity.class);
            intent.putExtra("LoadingActivity.intentStartNotificationWithClickTarget", InfectionListNonXlarge.class);
            intent.addFlags(67108864);
            NotificationCompat.Builder smallIcon = new NotificationCompat.Builder(context, "infection_notification").setSmallIcon(DrawableResources.status_infected);
            // The pending intent uses the notification id as its request code, and
            // FLAG_UPDATE_CURRENT makes a repost replace the extras of the earlier intent instead
            // of creating a second one.
            smallIcon.setContentTitle(context.getString(StringResourceIds.app_name)).setContentText(string).setAutoCancel(true).setTicker("License Notification").setContentIntent(PendingIntent.getActivity(context, IdResources.notification_infection_found, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            // The LED blinks red, 1000 ms on and 500 ms off.
            smallIcon.setLights(context.getResources().getColor(ColorResources.ik_red), 1000, 500);
            // Vibration only when the caller asks for it, as onInfectionFound does, and the
            // VIBRATE permission is granted; the pattern waits 1000 ms, then vibrates 1000 ms.
            if (z && ContextCompat.checkSelfPermission(context, "android.permission.VIBRATE") == 0) {
                smallIcon.setVibrate(new long[]{1000, 1000});
            }
            // Every call posts under the same id, so a new summary replaces the one already
            // showing.
            getNotificationManager().notify(IdResources.notification_infection_found, smallIcon.build());
        }
    }

    @Override
    public void onIgnoreListModified(ScanEvent scanEvent) {
        // Cancels the notification keyed by this infection's signature id, then brings the summary
        // in line with the remaining count.
        cancelNotification(((Infection) scanEvent.getScanData()).getSignatureId());
        if (MalwareDetectionManager.getActiveInfectionCount() == 0) {
            cancelNotification(IdResources.notification_infection_found);
        } else {
            // Reposts for the first listed infection without vibration, so the text reflects the
            // new count.
            showInfectionNotification((Infection) MalwareDetectionManager.getInfections().get(0), false);
        }
    }

    @Override
    public void onInfectionFound(ScanEvent scanEvent) {
        showInfectionNotification((Infection) scanEvent.getScanData(), true);
    }

    @Override
    public void onInfectionRemoved(ScanEvent scanEvent) {
        // Same steps as onIgnoreListModified, but the repost is skipped when the list is empty or
        // its first entry is null.
        cancelNotification(((Infection) scanEvent.getScanData()).getSignatureId());
        if (MalwareDetectionManager.getActiveInfectionCount() == 0) {
            cancelNotification(IdResources.notification_infection_found);
            return;
        }
        List infections = MalwareDetectionManager.getInfections();
        if (!infections.isEmpty()) {
            Infection infection = (Infection) infections.get(0);
            if (infection != null) {
                showInfectionNotification(infection, false);
            }
        }
    }

    /**
     * Scan start, progress and completion need no change to the notification.
     */
    @Override
    public void onScanCompleted(ScanEvent scanEvent) {
    }

    @Override
    public void onScanProgress(ScanEvent scanEvent) {
    }

    @Override
    public void onScanStarted(ScanEvent scanEvent) {
    }
}
