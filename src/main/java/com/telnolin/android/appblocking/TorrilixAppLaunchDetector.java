/*
 * Reports which app is in the foreground by polling every 250 ms on a handler passed to
 * initialize. initialize stores that handler once, in static state guarded by lock, posts the
 * polling loop, then starts this service. On Android O and later, given a notification, the
 * service runs in the foreground. Each poll picks a detection method by API level and permission,
 * and only packages absent from the previous poll trigger onAppLaunched. addListener and
 * removeListener throw NotInitializedException until initialize has stored the handler.
 * onStartCommand only switches foreground mode on and off.
 */
package com.telnolin.android.appblocking;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.telnolin.android.internal.utils.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import unnamed.ListenerRegistry;
import unnamed.NotInitializedException;
import unnamed.PermissionChecker2;
import unnamed.UsageAccessHelper;

public final class TorrilixAppLaunchDetector extends Service {
    /**
     * Static registry shared by all callers; the polling loop and the usage-access checks both
     * dispatch through it.
     */
    public static final ListenerRegistry<AppLaunchListener> listeners = ListenerRegistry.create();
    public static final Object lock = new Object();
    /**
     * Set only by initialize and never reset here; it serves both as the initialized flag and as
     * the handler that runs the polling.
     */
    public static Handler handler = null;
    private static final String ACTION_START_FOREGROUND = "com.telnolin.android.appblocking.TorrilixAppLauncherService.START_FOREGROUND";
    private static final String ACTION_STOP_FOREGROUND = "com.telnolin.android.appblocking.TorrilixAppLauncherService.STOP_FOREGROUND";
    private static final String NOTIFICATION = "NOTIFICATION";
    private static final String FOREGROUND_SERVICE_ID = "FOREGROUND_SERVICE_ID";

    // region Registry interface
    public interface AppLaunchListener {
        void onUsageAccessMissing();
        void onUsageAccessDenied();
        void onAppLaunched(String packageName);
    }

    public static void addListener(AppLaunchListener listener) {
        checkInitialized();
        if (listener == null) throw new NullPointerException("listener cannot be null");
        listeners.add(listener);
    }

    public static void removeListener(AppLaunchListener listener) {
        checkInitialized();
        if (listener == null) throw new NullPointerException("listener cannot be null");
        listeners.remove(listener);
    }

    /**
     * Reads handler under lock because initialize writes it under the same lock, possibly from
     * another thread.
     */
    public static void checkInitialized() {
        synchronized (lock) {
            if (handler == null) {
                throw new NotInitializedException();
            }
        }
    }

    public static ListenerRegistry getListeners() {
        return listeners;
    }
    // endregion registry interface


    // region Feature support
    /**
     * Initializes the detector, starts polling the foreground apps on the given handler and starts the service.
     * @param context Context of the launching application.
     * @param handler Handler on which the foreground apps are polled.
     */
    public static void initialize(final Context context, Handler handler, Notification notification,
                                  int id, String channelId, String channelName) {
        if (context == null) {
            throw new NullPointerException("context cannot be null");
        }
        if (handler == null) {
            throw new NullPointerException("handler cannot be null");
        }

        synchronized (lock) {
            // A second call logs and returns, so only one polling loop is posted however often
            // initialize is called.
            if (TorrilixAppLaunchDetector.handler != null) {
                Log.w("Already initialized");
                return;
            }
            TorrilixAppLaunchDetector.handler = handler;
        }
        UsageAccessHelper.prepare(context);
        Log.i("Service created");
        final Handler current;
        synchronized (lock) {
            if (TorrilixAppLaunchDetector.handler == null) {
                Log.e("No handler set. Did you start the service manually rather than calling initialize?");
                return;
            }
            current = TorrilixAppLaunchDetector.handler;
        }
        // Holds the packages seen in the previous poll; only the runnable on the handler's thread
        // touches it after this point.
        final Collection<String> launchedPackages = new ArrayList<>();

        current.post(new Runnable() {
            @Override
            public void run() {
                // Example: the last poll saw ["a"] and this one returns ["a","b"], so only "b" is
                // dispatched and the set becomes ["a","b"]. A null result keeps the old set. An
                // empty array clears it, so the next app seen is reported again.
                final String packageNames[] = getForegroundPackages(context.getApplicationContext());

                if (packageNames != null) {
                    for (final String packageName : packageNames) {
                        if (!launchedPackages.contains(packageName)) {
                            // an invalid package name stops the polling
                            if (packageName == null) {
                                Log.w("App was launched but package name is null");
                                return;
                            }
                            if (packageName.equals("")) {
                                Log.w("App was launched but package name is empty");
                                return;
                            }
                            // new app in foreground
                            getListeners().dispatch(new ListenerRegistry.Callback<AppLaunchListener>() {
                                @Override
                                public void invoke(AppLaunchListener listener) {
                                    listener.onAppLaunched(packageName);
                                }
                            });
                        }
                    }
                    // Replacing rather than adding means a package that leaves the foreground and
                    // later returns is reported as launched again.
                    launchedPackages.clear();
                    Collections.addAll(launchedPackages, packageNames);
                }

                // Re-posts itself, so polling goes on until a null or empty package name returns
                // early above.
                current.postDelayed(this, 250);
            }
        });

        // Starts the service after the loop is posted; the loop runs on the handler whether or not
        // the service starts.
        startForegroundService(context, channelId, channelName, notification, id);

    }

    // region Foreground process detection

    public static String[] getForegroundPackages(Context context) {
        return resolveForegroundPackages(context);
    }

    public static String[] resolveForegroundPackages(Context context) {
        // Below Lollipop with GET_TASKS, the top task is used. From Lollipop on, usage stats are
        // used. Older versions without that permission fall back to foreground-importance
        // processes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && PermissionChecker2.isPermissionGranted(context, Manifest.permission.GET_TASKS))
            return getTopTaskPackage(context);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            return getPackagesFromUsageStats(context);
        else
            return getRunningProcessPackages(context);
    }

    public static String[] getRunningProcessPackages(Context context) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final Set<String> resultSet = new HashSet<String>();
        for (final ActivityManager.RunningAppProcessInfo runningAppProcessInfo : activityManager.getRunningAppProcesses()) {
            // Only IMPORTANCE_FOREGROUND processes count, each adding all its package names; the
            // set drops duplicates shared between processes.
            if (runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                resultSet.addAll(Arrays.asList(runningAppProcessInfo.pkgList));
        }
        return resultSet.toArray(new String[resultSet.size()]);
    }

    public static String[] getTopTaskPackage(final Context context) {
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for just one task, the most recent, whose top activity gives the single package
        // returned.
        final List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
        final ActivityManager.RunningTaskInfo foregroundTask = runningTasks.get(0);
        return new String[]{foregroundTask.topActivity.getPackageName()};
    }
    // endregion


    // region UsageStats detection
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String[] getPackagesFromUsageStats(final Context context) {
        // On every poll without usage access, listeners get onUsageAccessDenied again, and the
        // empty array returned clears the poll's last-seen set.
        if (!UsageAccessHelper.hasUsageAccess(context)) {
            listeners.dispatch(new ListenerRegistry.Callback<AppLaunchListener>() {
                @Override
                public void invoke(AppLaunchListener listener) {
                    listener.onUsageAccessDenied();
                }
            });
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !UsageAccessHelper.isAppOpAllowed(context)) {
            // From Android M the app-op is checked as well; a disallowed op sends
            // onUsageAccessMissing on each poll.
            listeners.dispatch(new ListenerRegistry.Callback<AppLaunchListener>() {
                @Override
                public void invoke(AppLaunchListener listener) {
                    listener.onUsageAccessMissing();
                }
            });
        } else {
            final String[] packages = queryUsageStatsPackage(context);
            // null means no usage stats in the window; it becomes an empty array below, so this
            // method never returns null.
            if (packages != null) {
                return packages;
            }
        }
        return new String[0];

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String[] queryUsageStatsPackage(final Context context) {
        final UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        final long currentTime = System.currentTimeMillis();
        // Looks back 5 seconds (1000 * 5 ms) from now, using the daily interval.
        final List<UsageStats> statsList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, currentTime - 1000 * 5, currentTime);
        if (statsList != null) {
            SortedMap<Long, UsageStats> sortedMap = new TreeMap<Long, UsageStats>();
            for (final UsageStats usageStats : statsList) {
                // Keyed by last-used time, so the last key is the most recently used app; entries
                // with equal times keep only the one later in the list.
                sortedMap.put(usageStats.getLastTimeUsed(), usageStats);
            }
            if (!sortedMap.isEmpty()) {
                // Example: last-used times of 100 for "a" and 250 for "b" return {"b"}.
                return new String[]{sortedMap.get(sortedMap.lastKey()).getPackageName()};
            }
        }
        return null;
    }
    // endregion
    // endregion

    // region Start service
    public static void startForegroundService(Context context, String channelId, String channelName, Notification notification, int id) {
        final Intent serviceIntent = new Intent(context, TorrilixAppLaunchDetector.class);
        // On O and later a notification is needed to run in the foreground; without one, the plain
        // startService path below is taken.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O && notification != null) {

            createNotificationChannel(context, channelId, channelName);

            serviceIntent.setAction(ACTION_START_FOREGROUND);
            if (notification != null) {
                serviceIntent.putExtra(NOTIFICATION, notification);
            }
            serviceIntent.putExtra(FOREGROUND_SERVICE_ID, id);

            // Android expects startForeground soon after startForegroundService; onStartCommand
            // does this when it sees ACTION_START_FOREGROUND.
            context.startForegroundService(serviceIntent);
        } else {
            // This intent has no action, so onStartCommand falls through to the superclass and the
            // service is not moved to the foreground.
            if (context.startService(new Intent(context, TorrilixAppLaunchDetector.class)) == null) {
                Log.e("Could not start service " + TorrilixAppLaunchDetector.class.getName());
            }
        }
    }
    // endregion

    // region Notification methods
    /**
     * Creates a notification channel for Android versions Oreo or greater, if it does not exist yet.
     *
     * @param context Context of the launching application.
     * @param channelId The notification channelId for use in a notification builder
     * @param channelName The notification's channel name, to be displayed in the phone's settings
     */
    public static void createNotificationChannel(Context context, String channelId, String channelName) {
        // Channels exist only from O; a null channelId skips creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && channelId != null) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName,
                    NotificationManager.IMPORTANCE_LOW);
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
            // A channel that already has this id is left as it is, so repeated calls do not change
            // its name or importance.
            if (notificationManager.getNotificationChannel(channelId) == null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }
    // endregion


    // region Android Service
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_START_FOREGROUND.equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            // The notification and id come from the extras set in startForegroundService;
            // START_STICKY asks the system to restart the service if it is killed.
            Notification notification = (Notification) bundle.get(NOTIFICATION);
            startForeground(bundle.getInt(FOREGROUND_SERVICE_ID), notification);
            Log.i("TorrilixMalwareDetectionService started in foreground");
            return START_STICKY;
        } else if (intent != null && ACTION_STOP_FOREGROUND.equals(intent.getAction())) {
            Log.i("Stopping TorrilixMalwareDetectionService in foreground");
            // Removes the notification along with foreground mode and stops the service;
            // START_STICKY is still returned.
            stopForeground(true);
            stopSelf();
            return START_STICKY;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Returns null, so clients cannot bind; the service is used only through started intents.
        return null;
    }
    // endregion
}
