/*
 * Keeps one ongoing status notification that sums up the app's protection state and sends a tap to
 * the screen that needs attention. start stores the context, request code and click targets in
 * static fields, posts the first notification, then subscribes the singleton to the enable setting
 * and to scan, update, license, accessibility and app-launch sources; most callbacks just call
 * refreshNotification. refreshNotification builds the title and text from separate priority
 * chains, postNotification picks a click target through a similar chain, and showNotification
 * rebuilds the shared builder and posts it through the foreground service on Android 8 and above
 * or through NotificationManager below that. Scan progress and the infection and cancel-scan
 * actions change that shared builder afterwards, so start must come before every other call.
 */
package unnamed;

import com.telnolin.android.malwaredetection.TorrilixAccessibilityService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.telnolin.android.appblocking.TorrilixAppLaunchDetector;
import com.telnolin.android.commonappcomponents.TorrilixApplication;
import com.telnolin.android.commonappcomponents.ObservableKey;
import com.telnolin.android.commonappcomponents.malwaredetection.MalwareDetectionStorage;
import com.telnolin.android.commonappcomponents.safetystatus.SafetyLevel;
import com.telnolin.android.commonappcomponents.updates.CommonAppUpdater;
import com.telnolin.android.commonappcomponents.updates.UpdatesStorage;
import com.telnolin.android.endconsumerappcomponents.TorrilixEndConsumerApplication;
import com.telnolin.android.endconsumerappcomponents.apkupdate.AppUpdaterStorage;
import com.telnolin.android.endconsumerappcomponents.apkupdate.CheckAppVersionTask;
import com.telnolin.android.endconsumerappcomponents.common.AntiVirusScreen;
import com.telnolin.android.endconsumerappcomponents.mainscreen.LoadingActivity;
import com.telnolin.android.endconsumerappcomponents.scanner.infections.InfectionListNonXlarge;
import com.telnolin.android.endconsumerappcomponents.webfiltering.WebFilterScreen;
import com.telnolin.android.guicomponents.EndConsumerGuiStorage;
import com.telnolin.android.guicomponents.mainscreen.TorrilixFragment;
import com.telnolin.android.internal.utils.Log;
import com.telnolin.android.malwaredetection.TorrilixMalwareDetectionService;
import com.telnolin.android.malwaredetection.ScanEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class PermanentNotificationController implements ScreenPresenter.ScanListener, DeviceStateListener, AccessibilityListener, CheckAppVersionTask.VersionCheckListener, EndConsumerGuiStorage.GuiStorageListener, MalwareDetectionStorage.Listener, UpdatesStorage.Listener, UpdateListener, LicenseListener, TorrilixAppLaunchDetector.AppLaunchListener {

    public static Context context;
    public static int requestCode;
    public static Class<? extends TorrilixFragment> defaultClickTarget;
    public static Class<? extends TorrilixFragment> updateClickTarget;
    /**
     * Id used when the notification is posted as the foreground-service notification on Android 8
     * and above.
     */
    public static int serviceNotificationId = 5905;

    /**
     * Null until the first showNotification and replaced on every refresh, so actions and progress
     * added to an earlier builder are lost when the notification is rebuilt.
     */
    public static NotificationCompat.Builder notificationBuilder;
    public static boolean started;
    /**
     * Lets onKeyChanged tell whether the listeners are already in place, so re-enabling the
     * notification does not register them twice.
     */
    public static boolean registered;

    public static final PermanentNotificationController instance = new PermanentNotificationController();
    /**
     * Id for posting directly below Android 8 and for cancelNotification; also used as the request
     * code of the scan-progress PendingIntent.
     */
    private static final int NOTIFICATION_ID = 1234534;

    /**
     * Last whole percentage given to the builder, used to skip progress events that would not
     * change it.
     */
    public int lastProgress = 0;

    public static boolean isVirusInfectionShown() {
        // User setting that decides whether infection and safety warnings may appear in the title
        // and text.
        return EndConsumerGuiStorage.SHOW_VIRUS_INFECTION.get();
    }

    public static void registerListeners() {
        MalwareDetectionManager.addInfectionListener(instance);
        CommonAppUpdater.addListener(instance);
        MalwareDetectionStorage.addListener(instance, getMalwareDetectionKeys());
        UpdatesStorage.registerObserver(instance, getUpdateKeys());
        // also listen for web filtering when it is supported below Android 6 without URL filter, or when the URL filter is available
        if ((TorrilixEndConsumerApplication.isWebFilterSupported() && (!TorrilixApplication.hasUrlFilterForAndroid6AndAbove()&& Build.VERSION.SDK_INT < 23))
                || (TorrilixApplication.hasUrlFilterForAndroid6AndAbove() && TorrilixEndConsumerApplication.isFullVersionNotificationsEnabled())) {
            MalwareDetectionManager.addAccessibilityListener(instance);
        }
        // The app-launch listener is added only while app blocking is available and enabled;
        // unregisterListeners removes it whenever app blocking is available, whether or not it was
        // added.
        if (TorrilixApplication.hasAppBlocking() && SettingsChecker.isAppBlockingEnabled(TorrilixApplication.getAppContext())) {
            TorrilixAppLaunchDetector.addListener(instance);
        }
        registered = true;
    }

    public static void showNotification(final String title, final String text, final Intent intent) {
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with the same request code and
        // intent, so the new click target takes effect.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // The channel id "permanent_notification" is set but not created in this class, so the
        // channel must exist before this posts on Android 8 and above.
        notificationBuilder = new NotificationCompat.Builder(TorrilixApplication.getAppContext(), "permanent_notification")
                .setContentTitle(title)
                .setContentText(text)
                .setOngoing(true)
                .setChannelId("permanent_notification")
                .setSmallIcon(requestCode)
                .setContentIntent(pendingIntent);
        // Priority 2 is NotificationCompat.PRIORITY_MAX and -1 is PRIORITY_LOW; on Android 8 and
        // above the channel importance governs, and the notification is attached to the malware
        // detection service as its foreground notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder.setPriority(2);
            TorrilixMalwareDetectionService.showForegroundNotification(TorrilixApplication.getAppContext(), notificationBuilder.build(), serviceNotificationId);
        } else {
            notificationBuilder.setPriority(-1);
            getNotificationManager().notify(NOTIFICATION_ID, notificationBuilder.build());
        }

    }

    public static void unregisterListeners() {
        MalwareDetectionManager.removeInfectionListener(instance);
        CommonAppUpdater.removeListener(instance);
        MalwareDetectionStorage.removeListener(instance);
        UpdatesStorage.unregisterObserver(instance);
        // Removes the accessibility listener without checking the condition registerListeners used
        // to add it.
        MalwareDetectionManager.removeAccessibilityListener(instance);
        if (TorrilixApplication.hasAppBlocking()) {
            TorrilixAppLaunchDetector.removeListener(instance);
        }
        registered = false;
    }

    @Override
    public void onNewVersionAvailable() {
        refreshNotification();
    }

    @Override
    public void onCheckFailed() {
        Log.w("Could not check for new app version. Trying again in 24 hours.");
    }

    @Override
    public void onLicenseChanged() {
        refreshNotification();
    }

    @Override
    public void onDeviceStateChanged(DeviceState state) {
        refreshNotification();
    }

    @Override
    public void onStatusChanged() {
        refreshNotification();
    }

    @Override
    public void onUpdatesKeyChanged(ObservableKey<?, UpdatesStorage.Listener> key) {
        refreshNotification();
    }

    @Override
    public void onUpdateProgressChanged(UpdateProgressInfo status) {
        refreshNotification();
    }

    /**
     * Starts the app update directly; the state change comes back through the update listeners,
     * which refresh the notification.
     */
    public void onUpdateRequested() {
        CommonAppUpdater.startUpdate();
    }

    @Override
    public void onUsageAccessDenied() {
        refreshNotification();
    }

    @Override
    public void onAccessibilityStateChanged() {
        refreshNotification();
    }

    @Override
    public void onScanCompleted(final ScanEvent scanEvent) {
        refreshNotification();
    }

    @Override
    public void onScanProgress(final ScanEvent scanEvent) {
        // Only changes the progress bar on the shared builder; a null progress means no scan is
        // running, and the event is then ignored.
        ScanProgress progress = MalwareDetectionManager.getScanProgress();
        if (progress != null) {
            updateScanProgress(progress);
        }
    }

    @Override
    public void onInfectionFound(final ScanEvent scanEvent) {
        // Refreshes first so the builder shows the new infection state before the infections
        // action is added and the notification is posted again.
        refreshNotification();
        showInfectionNotification();
    }

    @Override
    public void onInfectionRemoved(final ScanEvent scanEvent) {
        refreshNotification();
        showInfectionNotification();
    }

    @Override
    public void onIgnoreListModified(final ScanEvent scanEvent) {
        refreshNotification();
        showInfectionNotification();
    }

    @Override
    public void onKeyChanged(ObservableKey<?, EndConsumerGuiStorage.GuiStorageListener> key) {
        // The only key this listener is registered for is PERMANENT_NOTIFICATION_ENABLED, so each
        // call is an enable or disable switch.
        if (EndConsumerGuiStorage.PERMANENT_NOTIFICATION_ENABLED.get()) {
            refreshNotification();
            if (!registered) {
                registerListeners();
            }
        } else {
            cancelNotification();
            unregisterListeners();
        }
    }

    /**
     * Adds an action that opens the infection list when at least one infection exists, then posts
     * the builder again either way; any exception, including a null builder before the first
     * showNotification, is logged and not thrown.
     */
    public static void showInfectionNotification() {
        try {
            if (MalwareDetectionManager.getInfectionCount() > 0) {
                final Intent intent = new Intent(context, LoadingActivity.class);
                intent.putExtra("LoadingActivity.intentStartNotificationWithClickTarget", InfectionListNonXlarge.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // A separate request code keeps this PendingIntent apart from the content intent,
                // since both target LoadingActivity and differ only in extras, which Android does
                // not compare when matching PendingIntents.
                notificationBuilder.addAction(DrawableResources.notification_infection_found, context.getString(StringResourceIds.heading_infections), PendingIntent.getActivity(context, IdResources.notification_infection_found, intent, PendingIntent.FLAG_CANCEL_CURRENT));
                notificationBuilder.setChannelId("permanent_notification");

            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                TorrilixMalwareDetectionService.showForegroundNotification(TorrilixApplication.getAppContext(), notificationBuilder.build(), serviceNotificationId);
            } else {
                getNotificationManager().notify(NOTIFICATION_ID, notificationBuilder.build());
            }
        } catch (Exception e) {
            Log.e("can not add button to notification" + e);
        }
    }

    public static void refreshNotification() {
        // Title and text are computed from current state on every call, so callers only need to
        // report that something changed.
        postNotification(context, NOTIFICATION_ID, getNotificationTitle(), getNotificationText());
    }

    /**
     * With the notification disabled this only cancels; otherwise it picks the click target from
     * the first matching rule, ending with none when permissions are missing or the license does
     * not allow use, and then posts.
     */
    public static void postNotification(Context context, int id, String title, String text) {
        if (!EndConsumerGuiStorage.PERMANENT_NOTIFICATION_ENABLED.get()) {
            cancelNotification();
        } else {
            Class<?> target = null;
            if (hasRequiredPermissions() && WebFilterManager.getInstance().hasPermissions(context) && !isNotAllowedToUseApp()) {
                // For example, with no scan running, an update within the last seven days, no
                // active infections, a safe status, a safe web filter, all permissions present and
                // a new app version that was not ignored, the target is updateClickTarget.
                if (MalwareDetectionManager.getScanProgress() != null || isUpdateOverdue()) {
                    target = AntiVirusScreen.class;
                } else {
                    if (MalwareDetectionManager.getActiveInfectionCount() > 0) {
                        target = InfectionListNonXlarge.class;
                    } else {
                        if (isNotSafe()) {
                            target = AntiVirusScreen.class;
                        } else {
                            if (TorrilixEndConsumerApplication.isWebFilterSupported() && TorrilixEndConsumerApplication.isFullVersionNotificationsEnabled() && (TorrilixApplication.hasUrlFilterForAndroid6AndAbove() || Build.VERSION.SDK_INT < 23) && isUnsafeAndLicensed()) {
                                target = WebFilterScreen.class;
                            } else {
                                // A missing permission leaves the target null, so a tap only opens
                                // LoadingActivity without a target extra.
                                if (TorrilixApplication.hasAppBlocking() && SettingsChecker.isAppBlockingEnabled(TorrilixApplication.getAppContext()) && !PermissionsChecker.hasAllPermissions(instance.context)) {
                                    // app blocking permission missing: no click target
                                } else {
                                    if (!PermissionChecker2.hasAllPermissions(instance.context)) {
                                        // permissions missing: no click target
                                    } else {
                                        if (isNewAppVersionAvailable() && updateClickTarget != null && !AppUpdaterStorage.NEWEST_AVAILABLE_APP_IGNORED.get()) {
                                            target = updateClickTarget;
                                        } else {
                                            if (!isMonitoringWanted() && TorrilixEndConsumerApplication.isFullVersionNotificationsEnabled()) {
                                                target = defaultClickTarget;
                                            }
                                        }
                                    }
                                }
                            }

                        }

                    }
                }
            }
            final Intent intent = new Intent(context, LoadingActivity.class);
            // With a target the LoadingActivity intent carries it as an extra; without one it also
            // gets FLAG_ACTIVITY_NEW_TASK.
            if (target != null) {
                intent.putExtra("LoadingActivity.intentStartNotificationWithClickTarget", target);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            showNotification(title, text, intent);
        }
    }

    @Override
    public void onMalwareSettingChanged(ObservableKey<?, MalwareDetectionStorage.Listener> key) {
        refreshNotification();
    }

    public final void updateScanProgress(final ScanProgress progresses) {
        int progressMaxPercent = 100;
        // The multiplication is done in float before truncating, for example 37 of 200 scanned
        // gives 3700 / 200 = 18.5, stored as 18.
        final int progress = (int) (((float) progressMaxPercent * progresses.getScannedCount()) / progresses.getMaxCount());
        // Events that leave the whole percentage unchanged change nothing, so the builder is only
        // updated on whole-percent steps.
        if (progress == this.lastProgress) {
            return;
        }
        this.lastProgress = progress;

        // Changes only the shared builder and does not post it itself; the change shows the next
        // time that builder is built and posted.
        if (notificationBuilder != null) {
            Intent intent = new Intent(context, LoadingActivity.class);
            intent.putExtra("LoadingActivity.intentStartNotificationWithClickTarget", AntiVirusScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            notificationBuilder.setContentIntent(pendingIntent)
                    .setProgress(progresses.getMaxCount(), progresses.getScannedCount(), false)
                    .setContentTitle(context.getString(StringResourceIds.heading_scan))
                    .setContentText(String.format(context.getString(StringResourceIds.notification_scan_message), progresses.getScannedCount(), progresses.getMaxCount()))
                    .setChannelId("permanent_notification");
        }
    }

    @Override
    public void onScanStarted(final ScanEvent scanEvent) {
        // Resets the comparison value for the new scan before the scan text and the cancel action
        // are shown.
        lastProgress = 0;
        refreshNotification();
        showScanCancelNotification();
    }

    @Override
    public void onUsageAccessMissing() {
        refreshNotification();
    }

    /**
     * Adds a cancel action while a scan is running; LoadingActivity gets the extra
     * action=stop_app_scan along with the scanner screen as target, and the builder is posted
     * again the same way as in showInfectionNotification.
     */
    public static void showScanCancelNotification() {
        try {
            if (MalwareDetectionManager.getScanProgress() != null) {
                final Intent intent = new Intent(context, LoadingActivity.class);
                intent.putExtra("LoadingActivity.intentStartNotificationWithClickTarget", AntiVirusScreen.class);
                intent.putExtra("action", "stop_app_scan");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                notificationBuilder.addAction(DrawableResources.notification_app_scan_cancel, context.getString(StringResourceIds.button_cancel), PendingIntent.getActivity(context, IdResources.notification_scan_cancelled, intent, PendingIntent.FLAG_CANCEL_CURRENT));
                notificationBuilder.setChannelId("permanent_notification");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                TorrilixMalwareDetectionService.showForegroundNotification(TorrilixApplication.getAppContext(), notificationBuilder.build(), serviceNotificationId);
            } else {
                getNotificationManager().notify(NOTIFICATION_ID, notificationBuilder.build());
            }
        } catch (Exception e) {
            Log.e("can not add button to notification" + e);
        }
    }

    public static void cancelNotification() {
        getNotificationManager().cancel(NOTIFICATION_ID);
        // On Android 8 and above the notification belongs to the foreground service; stopping the
        // service removes it.
        context.stopService(new Intent(context, TorrilixMalwareDetectionService.class));
    }

    /**
     * Returns the text of the first rule that matches, in the order: missing permissions, license
     * not allowing use, scan running, update overdue, infections, unsafe status, unsafe web
     * filter, new version, monitoring off, and otherwise the safe status.
     */
    public static String getNotificationText() {
        String text;
        if (!(hasRequiredPermissions() && WebFilterManager.getInstance().hasPermissions(PermanentNotificationController.context))) {
            text = PermanentNotificationController.context.getString(StringResourceIds.warning_permissions_not_granted);
        } else {
            if (isNotAllowedToUseApp()) {
                text = PermanentNotificationController.context.getString(StringResourceIds.licensing_error_license_expired);
            } else {
                if (MalwareDetectionManager.getScanProgress() != null) {
                    text = PermanentNotificationController.context.getString(StringResourceIds.notification_scan_ticker);
                } else {
                    if (isUpdateOverdue()) {
                        text = PermanentNotificationController.context.getString(StringResourceIds.notification_update_reminder_title);
                    } else {
                        if ((MalwareDetectionManager.getActiveInfectionCount() > 0) && isVirusInfectionShown()) {
                            // Counts above one use the formatted plural string, for example 3
                            // gives infection_count formatted with 3; exactly one uses the
                            // singular string.
                            if (MalwareDetectionManager.getInfectionCount() > 1) {
                                text = String.format(PermanentNotificationController.context.getString(StringResourceIds.infection_count), MalwareDetectionManager.getInfectionCount());
                            } else {
                                text = PermanentNotificationController.context.getString(StringResourceIds.infection_count_1);
                            }
                        } else {
                            if (isNotSafe() && isVirusInfectionShown()) {
                                // Takes the first entry of the status description list and casts
                                // it to String.
                                text = (String) SafetyStatusCalculator.updateStatus(PermanentNotificationController.context).getDescription().get(0);
                            } else {
                                if (TorrilixEndConsumerApplication.isWebFilterSupported() && TorrilixEndConsumerApplication.isFullVersionNotificationsEnabled() && isUnsafeAndLicensed()) {
                                    text = (String) SafetyStatusCalculator.webFilterStatus(PermanentNotificationController.context).getDescription().get(0);
                                } else {
                                    if (isNewAppVersionAvailable() && updateClickTarget != null && !AppUpdaterStorage.NEWEST_AVAILABLE_APP_IGNORED.get()) {
                                        text = PermanentNotificationController.context.getString(StringResourceIds.new_app_version_available);
                                    } else {
                                        if (!isMonitoringWanted() && TorrilixEndConsumerApplication.isFullVersionNotificationsEnabled()) {
                                            text = (String) SafetyStatusCalculator.observationStatus(PermanentNotificationController.context).getDescription().get(0);
                                        } else {
                                            text = PermanentNotificationController.context.getString(StringResourceIds.status_safe);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return text;
    }

    public static List<ObservableKey<?, EndConsumerGuiStorage.GuiStorageListener>> getPermanentNotificationKeys() {
        List<ObservableKey<?, EndConsumerGuiStorage.GuiStorageListener>> keys = new ArrayList<>();
        keys.add(EndConsumerGuiStorage.PERMANENT_NOTIFICATION_ENABLED);
        return keys;
    }

    /**
     * Adds the web-filter settings under the same condition registerListeners uses for the
     * accessibility listener, so both are observed in the same configurations.
     */
    public static Collection<ObservableKey<?, MalwareDetectionStorage.Listener>> getMalwareDetectionKeys() {
        List<ObservableKey<?, MalwareDetectionStorage.Listener>> keys = new ArrayList<>();
        keys.add(MalwareDetectionStorage.USER_WANTS_APP_MONITORING);
        keys.add(MalwareDetectionStorage.USER_WANTS_EXTERNAL_STORAGE_MONITORING);
        if ((TorrilixEndConsumerApplication.isWebFilterSupported() && (!TorrilixApplication.hasUrlFilterForAndroid6AndAbove() && Build.VERSION.SDK_INT < 23))
                || (TorrilixApplication.hasUrlFilterForAndroid6AndAbove() && TorrilixEndConsumerApplication.isFullVersionNotificationsEnabled())) {
            keys.add(MalwareDetectionStorage.USER_WANTS_WEB_FILTERING);
            keys.add(MalwareDetectionStorage.USER_WANTS_WARNINGS_FOR_DISABLED_URL_FILTER);
        }
        return keys;
    }

    public static NotificationManager getNotificationManager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static String getNotificationTitle() {
        String notificationTitle;
        // The warning title is used when the status is not safe and infections may be shown, when
        // monitoring is not fully on, or when updates are overdue; otherwise the title is the
        // upgrade string for an unignored new version, or else the app name.
        if ((context == null || !isNotSafe() || !isVirusInfectionShown()) && isMonitoringWanted() && !isUpdateOverdue()) {
            if (context != null && isNewAppVersionAvailable() && updateClickTarget != null && !AppUpdaterStorage.NEWEST_AVAILABLE_APP_IGNORED.get()) {
                notificationTitle = context.getString(StringResourceIds.main_menu_upgrade);
            } else {
                notificationTitle = TorrilixApplication.getAppName();
            }
        } else {
            notificationTitle = String.format(context.getString(StringResourceIds.app_status_warning_title), TorrilixApplication.getAppName());
        }
        return notificationTitle;
    }

    public static List<ObservableKey<?, UpdatesStorage.Listener>> getUpdateKeys() {
        List<ObservableKey<?, UpdatesStorage.Listener>> keys = new ArrayList<>();
        keys.add(UpdatesStorage.USER_WANTS_AUTOMATIC_UPDATES);
        return keys;
    }

    public static boolean isLicensed() {
        LicenseType type = LicenseManager.getInstance().getLicenseType();
        // Trial, full and full one-year count as licensed; every other license type does not.
        return (type == LicenseType.TRIAL || type == LicenseType.FULL || type == LicenseType.FULL_ONE_YEAR);
    }

    public static void start(Context context, Class<? extends TorrilixFragment> defaultClickTarget, Class<? extends TorrilixFragment> updateClickTarget, int requestCode) {
        // Later calls do nothing, so the context and click targets from the first call stay in
        // use.
        if (!isStarted()) {
            started = true;
            PermanentNotificationController.context = context;
            PermanentNotificationController.requestCode = requestCode;
            PermanentNotificationController.defaultClickTarget = defaultClickTarget;
            PermanentNotificationController.updateClickTarget = updateClickTarget;
            // Runs after the statics are assigned because the title, text and target computations
            // read them.
            refreshNotification();
            EndConsumerGuiStorage.addListeners(instance, getPermanentNotificationKeys());
            registerListeners();
        }
    }

    public static boolean isNotSafe() {
        return SafetyStatusCalculator.updateStatus(PermanentNotificationController.context).getSafetyLevel() == SafetyLevel.NOT_SAFE;
    }

    public static boolean isUpdateOverdue() {
        // 604800000 ms is 7 × 24 × 60 × 60 × 1000, so updates count as overdue when the last
        // successful one was more than seven days ago, compared in epoch milliseconds.
        return UpdatesStorage.LAST_SUCCESSFUL_UPDATE_TIME.get() < (new Date().getTime() - 604800000);
    }

    public static boolean isStarted() {
        return started;
    }

    public static boolean isNotAllowedToUseApp() {
        return LicenseManager.getInstance().getLicenseType() == LicenseType.NOT_ALLOWED_TO_USE_APP;
    }

    public static boolean isMonitoringWanted() {
        // Monitoring counts as wanted only when both app monitoring and external storage
        // monitoring are on.
        return MalwareDetectionStorage.USER_WANTS_APP_MONITORING.get() && MalwareDetectionStorage.USER_WANTS_EXTERNAL_STORAGE_MONITORING.get();
    }

    public static boolean isNewAppVersionAvailable() {
        try {
            // Compares the stored newest version against the installed versionCode; if the package
            // lookup fails, this logs and returns false.
            return AppUpdaterStorage.NEWEST_AVAILABLE_APP_VERSION.get() > context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException exception) {
            Log.e("Check for new version not possible: " + exception.getMessage());
        }
        return false;
    }

    @Override
    public void onAppLaunched(String packageName) {
    }

    public static boolean hasRequiredPermissions() {
        // Returns true unless full theft protection is active and a password, a PIN and an active
        // device admin are all present; in that case the result is whether the accessibility
        // service is enabled.
        boolean hasPermission = true;
        if (TorrilixApplication.isFullTheftProtection()) {
            if (ApplicationStateHelper.isPasswordDefined(PermanentNotificationController.context) && PermissionHelper.isPinDefined(PermanentNotificationController.context) && DeviceAdminCheck.isDeviceAdminActive(PermanentNotificationController.context)) {
                hasPermission = TorrilixAccessibilityService.isEnabled(context);
            }
        }
        return hasPermission;
    }

    public static boolean isUnsafeAndLicensed() {
        // True only when the web-filter status is NOT_SAFE and the license is trial or full.
        return SafetyStatusCalculator.webFilterStatus(PermanentNotificationController.context).getSafetyLevel() == SafetyLevel.NOT_SAFE && isLicensed();
    }
}
