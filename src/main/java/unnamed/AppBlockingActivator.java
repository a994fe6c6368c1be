package unnamed;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.telnolin.android.appblocking.DeviceLockBroadcastReceiver;
import com.telnolin.android.appblocking.PackageUpdateBroadcastReceiver;
import com.telnolin.android.endconsumerappcomponents.appblocking.AppBlockingNotificationActivity;
import com.torrilix.mobile.security.elecom.shop.R;

/**
 * Starts app blocking: initializes AppBlocker with the block screen, starts watching app launches
 * and registers the receivers that relock apps when the screen turns off and keep the block list
 * in step with installs and removals. Later calls do nothing.
 */
public final class AppBlockingActivator {

    public static final String CHANNEL_ID = "app_blocking";
    public static final int NOTIFICATION_ID = 4711;

    private static boolean activated;

    private AppBlockingActivator() {
    }

    public static synchronized void activate(final Context context) {
        if (activated) {
            return;
        }
        activated = true;
        final Context app = context.getApplicationContext();
        final String channelName = app.getString(R.string.app_blocking_channel);
        final Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(app, CHANNEL_ID) : new Notification.Builder(app);
        final Notification notification = builder.setSmallIcon(android.R.drawable.ic_lock_lock)
                .setContentTitle(channelName).build();
        AppBlocker.initialize(app, AppBlockingNotificationActivity.class, notification, NOTIFICATION_ID, CHANNEL_ID, channelName);
        AppBlocker.startMonitoring();

        // SCREEN_OFF is delivered only to receivers registered at run time; PACKAGE_ADDED/REMOVED
        // reach manifest receivers only below API 26.
        app.registerReceiver(new DeviceLockBroadcastReceiver(), new IntentFilter(Intent.ACTION_SCREEN_OFF));
        final IntentFilter packages = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packages.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packages.addDataScheme("package");
        app.registerReceiver(new PackageUpdateBroadcastReceiver(), packages);
    }
}
