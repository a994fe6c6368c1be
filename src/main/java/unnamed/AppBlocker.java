package unnamed;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import com.telnolin.android.appblocking.TorrilixAppLaunchDetector;
import com.telnolin.android.internal.utils.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * AppBlocker provides functionality to block access to certain apps. You can configure which apps
 * to block and start monitoring and check which apps are currently blocked. When a blocked app is
 * launched, the provided block activity is started.
 */
public final class AppBlocker {

  /** Context of your application. */
  public static Context appContext = null;
  /**
   * A non-null blockActivity marks the blocker as initialized; checkInitialized and
   * initializeWithHandler test only this field.
   */
  public static Class<? extends Activity> blockActivity = null;
  public static BlockList blockList = null;

  /**
   * Held by initialization, by blockApps and unblockApps, and by launch handling, so a launch is
   * not checked against a half-applied block or unblock batch.
   */
  public static final Object lock = new Object();

  /** Package name of the app the user has unlocked. */
  public static final StringPreference unlockedAppPref =
      PreferenceFactory.stringPreference(getPreferenceKey("unlocked_app"), "");

  /** Whether apps are blocked if the screen is off. */
  public static final BooleanPreference blockWhenScreenOff =
      PreferenceFactory.booleanPreference("com.telnolin.android.appblocking.blockAppsIfScreenIsOff", false);

  /** Packages whose launch does not reset the unlocked app. */
  public static List<String> systemPackages = new ArrayList<>();

  static {
    systemPackages.add("android");
    systemPackages.add("com.android.documentsui");
    systemPackages.add("com.huawei.android.internal.app");
  }

  // Listens for app launches and checks if the app is supposed to be blocked
  public static final TorrilixAppLaunchDetector.AppLaunchListener launchListener = new TorrilixAppLaunchDetector.AppLaunchListener() {

    @Override public void onUsageAccessMissing() {}
    @Override public void onUsageAccessDenied() {}

    /* Called with the package name of launched app. */
    @Override
    public void onAppLaunched(String packageName) {
      synchronized (getLock()) {

        Log.i(packageName);

        // A blocked app gets the block screen unless it is the app the user has unlocked.
        if (isBlocked(packageName))
        {
          Log.i("Blocking app: " + packageName);
          blockApp(packageName);
        } else if (isNewlyBlockable(packageName))
        // A new app was opened that is not being blocked: reset app that was unlocked.
        {
          // Only launches of an ordinary, unblocked app clear the unlock. System packages, the
          // home screen and this app itself leave it in place.
          AppBlocker.unlockedAppPref.set(getContext(), "");
        }
      }
    }
  };
  public static Class getBlockActivity() { return blockActivity; }
  public static boolean isGreaterThan(int blockedLauncherAppsCount, int actualLauncherAppsCount) { return blockedLauncherAppsCount > actualLauncherAppsCount; }
  public static boolean isLessThan(int blockedLauncherAppsCount, int actualLauncherAppsCount) { return blockedLauncherAppsCount < actualLauncherAppsCount; }
  public static Context getContext() { return appContext; }

  public static void blockApp(String packageName) { AppBlocker.launchBlockScreen(packageName); }
  /**
   * Every comparison except the system list ignores case. Returns false for blocked apps, the
   * listed system packages, the home app, this app and the unlocked app.
   */
  public static boolean isBlockable(String packageName) { return !AppBlocker.getBlockList().isBlocked(packageName) && !systemPackages.contains(packageName) && !packageName.equalsIgnoreCase(AppBlocker.getHomePackage()) && !packageName.equalsIgnoreCase(appContext.getApplicationInfo().packageName) && !AppBlocker.unlockedAppPref.get(appContext).equalsIgnoreCase(packageName); }

  public static void registerLauncherApp(ResolveInfo launcherApp) {
    // Adds only unknown packages, so looping over every launcher app adds no duplicates.
    if (AppBlocker.getBlockList().findApp(launcherApp.activityInfo.packageName) == null) {
      AppBlocker.getBlockList().addApp(appContext, launcherApp.activityInfo.applicationInfo);
    }
  }

  public static boolean isNewlyBlockable(String packageName) { return isBlockable(packageName); }

  public static void removeIfUninstalled(BlockedApp app) {
    try {
      // getPackageInfo throws NameNotFoundException for a package that is not installed, and that
      // is the signal to drop the app.
      appContext.getPackageManager().getPackageInfo(app.getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      AppBlocker.getBlockList().removeApp(app.getPackageName());
    }
  }

  /**
   * Registers new launcher apps if there are more launcher apps than known apps, or drops
   * uninstalled apps if there are fewer.
   */
  public static void syncBlockList() {
    List<ResolveInfo> launcherApps = LauncherUtils.getLauncherApps(appContext);
    List<BlockedApp> knownApps = blockList.getAllApps();
    // Only the counts are compared. If one app was installed and another removed, the sizes match
    // and neither branch runs.
    if (isLessThan(knownApps.size(), launcherApps.size())) {
      for (ResolveInfo launcherApp : launcherApps) {
        registerLauncherApp(launcherApp);
      }
    } else if (isGreaterThan(knownApps.size(), launcherApps.size())) {
      for (BlockedApp app : knownApps) {
        removeIfUninstalled(app);
      }
    }
  }

  public static void launchBlockScreen(final String packageName) {
    // The block activity is started on the main thread, whatever thread reports the launch.
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        Intent i = new Intent(AppBlocker.getContext(), AppBlocker.getBlockActivity());
        // NEW_TASK is needed when starting from a non-Activity context. With CLEAR_TASK, any
        // existing task of the block activity is cleared first.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Must match the key returned by getBlockedPackageExtra.
        i.putExtra("blockedAppPackageName", packageName);
        AppBlocker.getContext().startActivity(i);
      }
    });
  }

  public static String getHomePackage() {
    Intent i = new Intent(Intent.ACTION_MAIN);
    i.addCategory(Intent.CATEGORY_HOME);
    ResolveInfo resolveInfo =
        appContext.getPackageManager().resolveActivity(i, PackageManager.MATCH_DEFAULT_ONLY);
    return resolveInfo.activityInfo.packageName;
  }

  public static BlockList getBlockList() {
    return blockList;
  }

  public static Object getLock() {
    return lock;
  }

  /** Returns {@code true} if the app is blocked and not currently unlocked. */
  public static boolean isBlocked(String packageName) {
    return AppBlocker.isBlockedExceptHome(packageName);
  }

  /** Stores whether apps are blocked if the screen is off. */
  public static void setBlockIfScreenOff(boolean ifScreenIsOff) {
    AppBlocker.checkInitialized();
    AppBlocker.blockWhenScreenOff.set(appContext, ifScreenIsOff);
  }

  /**
   * Intent extra key for the package name of the blocked app.
   *
   * @see Intent#getExtras()
   */
  public static String getBlockedPackageExtra() {
    AppBlocker.checkInitialized();
    return "blockedAppPackageName";
  }

  /** Returns list of currently blocked apps. */
  public static List<BlockedApp> getBlockedApps() {
    AppBlocker.checkInitialized();
    return AppBlocker.getBlockList().getBlockedApps();
  }

  /** Returns the list of pending apps. */
  public static List<BlockedApp> getPendingApps() {
    AppBlocker.checkInitialized();
    return AppBlocker.getBlockList().getPendingApps();
  }

  /** Initializes the AppBlocker using a handler on the main looper. */
  public static void initialize(
      Context context,
      Class<? extends Activity> blockActivity,
      Notification foregroundNotification,
      int notificationId,
      String channelId,
      String channelName) {
    AppBlocker.initializeWithHandler(
        context, blockActivity, new Handler(Looper.getMainLooper()), foregroundNotification,
        notificationId, channelId,
        channelName);
  }

  /**
   * Similar to {@link #initialize(Context, Class, Notification, int, String, String)}, but a
   * handler can be specified which is passed to the underlying {@link TorrilixAppLaunchDetector}.
   */
  public static void initializeWithHandler(
      Context context,
      Class<? extends Activity> blockActivity,
      Handler backgroundHandler,
      Notification foregroundNotification,
      int notificationId,
      String channelId,
      String channelName) {
    if (context == null) throw new NullPointerException("context cannot be null");
    synchronized (AppBlocker.lock) {
      // A second call is only logged, and its arguments, including a different context, are
      // ignored. Passing a null blockActivity leaves the blocker uninitialized.
      if (AppBlocker.blockActivity != null) {
        Log.w("Already initialized");
      } else {
        AppBlocker.appContext = context;
        AppBlocker.blockActivity = blockActivity;
        // blockList must exist before loadState and syncBlockList, which both use it.
        AppBlocker.blockList = new BlockList(appContext);
        // Every initialization starts with no app unlocked.
        AppBlocker.unlockedAppPref.set(appContext, "");
        TorrilixAppLaunchDetector.initialize(
            appContext,
            backgroundHandler,
            foregroundNotification,
            notificationId,
            channelId,
            channelName);
        loadState();
        syncBlockList();
      }
    }
  }

  /** Resets the block status of every launcher app. */
  public static void resetBlockedApps() {
    // Only apps with a launcher entry are unblocked; other entries keep their state.
    for (ResolveInfo launcherApp : LauncherUtils.getLauncherApps(appContext)) {
      AppBlocker.getBlockList().setBlocked(launcherApp.activityInfo.packageName, false);
    }
    BlockingUtils.reset(appContext);
  }

  /** Loads the state of the block list. */
  public static void loadState() {
    AppBlocker.getBlockList().loadState();
  }

  /**
   * Blocks certain apps. If packageNames contains the package name of the app calling this method,
   * nothing is blocked.
   *
   * @see #unblockApps(Collection)
   */
  public static void blockApps(Collection<String> packageNames) {
    AppBlocker.checkInitialized();
    if (packageNames == null) throw new NullPointerException("packageNames cannot be null");
    synchronized (AppBlocker.lock) {
      // The whole batch is rejected if it names this app, so none of the other packages change
      // either.
      if (packageNames.contains(appContext.getPackageName())) {
        Log.e("Attempt to block oneself detected!");
      } else {
        for (String packageName : packageNames) {
          AppBlocker.getBlockList().setBlocked(packageName, true);
        }
      }
    }
  }

  /**
   * Unblocks certain apps. If packageNames contains the package name of the app calling this
   * method, nothing is unblocked.
   */
  public static void unblockApps(Collection<String> packageNames) {
    AppBlocker.checkInitialized();
    if (packageNames == null) throw new NullPointerException("packageName cannot be null");
    synchronized (AppBlocker.lock) {
      if (packageNames.contains(appContext.getPackageName())) {
        Log.e("Attempt to unblock oneself detected!");
      } else {
        for (String packageName : packageNames) {
          AppBlocker.getBlockList().setBlocked(packageName, false);
        }
      }
    }
  }
  /**
   * Returns false for the unlocked app even while it stays in the block list.
   */
  public static boolean isBlockedExceptHome(String packageName) { return AppBlocker.blockList.isBlocked(packageName) && !AppBlocker.unlockedAppPref.get(appContext).equalsIgnoreCase(packageName); }

  /** Starts listening for app launches. */
  public static void startMonitoring() {
    AppBlocker.checkInitialized();
    TorrilixAppLaunchDetector.addListener(launchListener);
  }

  /**
   * Unlocks the given blocked app if the caller is allowed to do so.
   *
   * <p>Returns {@code false} if the app is not blocked or the caller is not allowed.
   *
   * @param packageName Package name of the blocked app; must not be {@code null} or empty
   */
  public static boolean tryBlockApp(String callerPackage, String packageName) {
    AppBlocker.checkInitialized();

    if (packageName == null) {
      throw new NullPointerException("packageName cannot be null");
    }
    if (packageName.equals("")) {
      throw new IllegalPackageNameException("Empty package name not allowed");
    }

    // Only a blocked package can be unlocked, and the caller is checked only after that.
    if (!AppBlocker.getBlockList().isBlocked(packageName)) {
      // App is not blocked
      return false;
    }

    if (!BlockingUtils.isAllowed(callerPackage, appContext)) {
      return false;
    }

    // With screen-off blocking, the unlock is handed to the block list. Otherwise it lasts only
    // until another ordinary app is launched.
    if (AppBlocker.blockWhenScreenOff.get(appContext).booleanValue()) {
      AppBlocker.getBlockList().unlock(packageName);
    } else {
      // User can use app as long as they don't leave it
      AppBlocker.unlockedAppPref.set(appContext, packageName);
    }

    return true;
  }

  /** Throws {@link NotInitializedException} if the AppBlocker has not been initialized. */
  public static void checkInitialized() {
    synchronized (AppBlocker.lock) {
      if (AppBlocker.blockActivity == null) {
        throw new NotInitializedException();
      }
    }
  }

  /**
   * Uses the same prefix as the literal key of blockWhenScreenOff, so all stored keys share one
   * namespace.
   */
  public static String getPreferenceKey(String key) {
    return "com.telnolin.android.appblocking." + key;
  }
}
