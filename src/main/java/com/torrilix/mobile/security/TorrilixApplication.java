package com.torrilix.mobile.security;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.torrilix.mobile.security.mainscreen.MainScreen;
import com.torrilix.mobile.security.service.TorrilixService;

import unnamed.AntiVirusAccess;
import unnamed.AppFeatures;
import unnamed.AppLog;
import unnamed.AppSettings;
import unnamed.ApplicationKey;
import unnamed.NumberUtils;

/**
 * Android Application object of this app.
 */
@ApplicationKey(key = "dFEyelFkb09mRGRQckQwcEtzVHZCYXc6MQ")
public final class TorrilixApplication extends Application {
    /**
     * Set in onCreate. getContext asserts it is non-null, so it must not be called earlier.
     */
    private static TorrilixApplication instance;

    @Override
    public final void onCreate() {
        AppLog.info("Example Security is starting");
        super.onCreate();
        // Assigned before the getContext calls below, which depend on it.
        instance = this;
        // The native library must be loaded before initNativeImpl is called, or the call fails
        // with UnsatisfiedLinkError.
        System.loadLibrary("ikarusandroid");

        assert getContext().getApplicationInfo().dataDir != null;

        assert AppFeatures.getDeviceId() != null;

        assert AppFeatures.getProductId() != null;

        AppLog.info("Data directory: " + getContext().getApplicationInfo().dataDir + "/");

        // The data directory is passed with a trailing slash. A false result is only logged and
        // startup continues.
        if (!initNativeImpl(getContext().getApplicationInfo().dataDir + "/", //
                "android.vdb", AppFeatures.getDeviceId(), AppFeatures.getProductId(), //
                AntiVirusAccess.getAccessLevel(), AppFeatures.isScanTimeTracked(), false, //
                AppFeatures.isServerMode())) {
            final String message = "initNativeImpl returned false";
            AppLog.error(message);
        }

        if (AppFeatures.shouldInitNumberUtils()) {
            NumberUtils.init();
        }

        startService(new Intent(this, TorrilixService.class));

        if (AppSettings.getInstance().isForceLaunchGuiPending()) {
            AppLog.info("Force-launching GUI");
            final Intent launchGui = new Intent(this, MainScreen.class);
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
            // application context, not from an activity.
            launchGui.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(launchGui);
            // The flag is cleared after the launch, so one pending request opens the GUI only
            // once.
            AppSettings.getInstance().setForceLaunchGuiPending(false);
        } else {
            AppLog.info("Not force-launching GUI");
        }
    }

    /**
     * Returns the Android Application Context of this application.
     */
    public static Context getContext() {
        assert instance != null;
        return instance.getApplicationContext();
    }

    public static String getResourceNamespace() {
        final String resourceNamespace =
                "http://schemas.android.com/apk/res/" + "com.torrilix.mobile.security.elecom.shop";
        return resourceNamespace;
    }

    /**
     * Initializes the native library.
     *
     * @return true if successful; false otherwise
     */
    private static native boolean initNativeImpl(String dataDirectory,
                                                 String virusDatabase, String deviceId, String productId, int accessLevel,
                                                 boolean trackScanTime, boolean deprotect, boolean isServerMode);
}
