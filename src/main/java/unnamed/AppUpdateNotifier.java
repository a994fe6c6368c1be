/*
 * Shows a low-importance notification that opens the newest app download URL when a version check
 * reports a new version. init must run first: it stores the context that every other method reads,
 * registers the singleton as a CheckAppVersionTask listener, and on Android 8 and above creates
 * the notification channel. After that, onNewVersionAvailable posts the notification and stores
 * the current time as the ignore date, and cancelNotification removes it by the same resource id.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.telnolin.android.endconsumerappcomponents.apkupdate.AppUpdaterStorage;
import com.telnolin.android.endconsumerappcomponents.apkupdate.CheckAppVersionTask;
import com.telnolin.android.internal.utils.Log;

import java.util.Date;

public final class AppUpdateNotifier implements CheckAppVersionTask.VersionCheckListener {

	/**
	 * Singleton that init registers for version-check callbacks.
	 */
	public static final AppUpdateNotifier instance = new AppUpdateNotifier();

	/**
	 * Set by init and null before it, so any static method called earlier fails when it
	 * dereferences it.
	 */
	public static Context context;

	// notification channel
	private static final String NOTIFICATION_CHANNEL_ID = "new_version_notif";

	/**
	 * Cancels the notification.
	 */
	public static void cancelNotification() {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(TorrilixResourceIds.apk_update_available_notification);
	}

	/**
	 * Uses the header and body strings as the channel name and description, the same texts
	 * showUpdateNotification puts in the notification itself; Android 8 and above only.
	 */
	public static void createNotificationChannel() {
		NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, context.getString(StringResources.notification_apk_update_available_header), NotificationManager.IMPORTANCE_LOW);
		channel.setDescription(context.getString(StringResources.notification_apk_update_available_body));

		// disable notification dots
		channel.setShowBadge(false);

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationChannel existingChannel = notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID);
		// Creates the channel only when none exists under this id, so calling init again leaves an
		// existing channel as it is.
		if (notificationManager != null && existingChannel == null) {
			notificationManager.createNotificationChannel(channel);
		}
	}

	/**
	 * Initializes AppUpdateNotifier.
	 * Registers for version checks and creates the notification channel on Android 8 and above.
	 *
	 * @param context context used for the notifications
	 */
	public static void init(Context context) {
		// Assigned before the version check and the channel creation because both paths read the
		// static context.
		AppUpdateNotifier.context = context;
		instance.startVersionCheck();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			createNotificationChannel();
		}
	}

	/**
	 * The intent views the stored download URL with the browsable category, so a tap hands it to
	 * whatever app handles that link; the id matches the one cancelNotification removes.
	 */
	public static void showUpdateNotification() {
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		intent.setData(Uri.parse(AppUpdaterStorage.NEWEST_AVAILABLE_APP_DOWNLOAD_URL.get()));

		NotificationHelper.showNotificationInChannel(context, TorrilixResourceIds.apk_update_available_notification,
				context.getString(StringResources.notification_apk_update_available_header),
				NOTIFICATION_CHANNEL_ID,
				context.getString(StringResources.notification_apk_update_available_body), TorrilixDrawableResources.notify_update, intent);
	}

	@Override
	public void onNewVersionAvailable() {
		// reset ignore flag for new version
		AppUpdaterStorage.NEWEST_AVAILABLE_APP_IGNORED.set(false);
		// check if it was not ignored by the user
		if (!AppUpdaterStorage.NEWEST_AVAILABLE_APP_IGNORED.get()) {
			showUpdateNotification();
			// reset ignore date to now
			AppUpdaterStorage.NEWEST_AVAILABLE_APP_IGNORE_DATE.set(String.valueOf(new Date().getTime()));
		}
	}

	@Override
	public void onCheckFailed() {
		// A failed check only logs; nothing is shown to the user.
		Log.w("Could not check for new app version. Trying again in 24 hours.");
	}

	public final void startVersionCheck() {
		CheckAppVersionTask.addListener(this);
	}
}
