/*
 * Base Application that stores itself in a static field when created, resets the init-completed
 * flag and starts an InitTask. The task runs CommonAppInitialization and the subclass's
 * initInBackground off the main thread, then calls onStartupComplete back on the main thread. Most
 * static getters read through that instance or its resources, so they work only after onCreate has
 * run. Feature flags and links come from app resources, so a build changes them through resource
 * values rather than code.
 */
package com.telnolin.android.commonappcomponents;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;

import unnamed.ResourceIds2;
import unnamed.IntegerResources;
import unnamed.StringResources;

public abstract class TorrilixApplication extends Application {

    public enum DebugOptions {
        DEBUG,
        NO_DEBUG
    }

    public static String appName;
    /**
     * Stays 0 until setProtectionMode is called; it is static and not tied to instance.
     */
    public static int protectionMode = 0;

    public static TorrilixApplication instance;

    /**
     * Holds the activity last passed to setCurrentActivity, and is null until then.
     */
    public Activity currentActivity = null;

    public final DebugOptions debugOptions;
    public final String appIdentifier;

    public TorrilixApplication(final String appIdentifier,
                             final DebugOptions debugOptions) {
        this.appIdentifier = appIdentifier;
        this.debugOptions = debugOptions;
    }

    public static DebugOptions getDebugOptions(final TorrilixApplication application) {
        return application.debugOptions;
    }

    public static int getProtectionMode() {
        return protectionMode;
    }

    public static String getAppName() {
        return appName;
    }

    /**
     * Throws NullPointerException if called before onCreate has set instance; the same holds for
     * every getter that goes through instance.
     */
    public static String getAppIdentifier() {
        return TorrilixApplication.instance.appIdentifier;
    }

    public static Activity getCurrentActivity() {
        return TorrilixApplication.instance.currentActivity;
    }

    public static Context getAppContext() {
        return TorrilixApplication.instance.getApplicationContext();
    }

    /**
     * Each flag like this one is read from resources again on every call, with nothing cached.
     */
    public static final boolean isT3UpdateAllowed() {
        return TorrilixApplication.getAppContext().getResources().getBoolean(ResourceIds2.allowT3Update);
    }

    public static final boolean isASUpdateAllowed() {
        return TorrilixApplication.getAppContext().getResources().getBoolean(ResourceIds2.allowASUpdate);
    }

    public static final boolean isMonitoringSettingMenuEnabled() {
        return TorrilixApplication.getAppContext().getResources().getBoolean(ResourceIds2.enableMonitoringSettingInMenu);
    }

    public static final boolean isLicenseAgreementMenuEnabled() {
        return TorrilixApplication.getAppContext().getResources().getBoolean(ResourceIds2.enableLicenseAgreementButtonInMenu);
    }

    public static final boolean isUninstallMenuEnabled() {
        return TorrilixApplication.getAppContext().getResources().getBoolean(ResourceIds2.enableUninstallButtonInMenu);
    }

    public static final boolean isUpgradeMenuEnabled() {
        return TorrilixApplication.getAppContext().getResources().getBoolean(ResourceIds2.enableUpgradeButtonInMenu);
    }

    public static final boolean isRestartSetupMenuEnabled() {
        return TorrilixApplication.getAppContext().getResources().getBoolean(ResourceIds2.enableRestartSetupButtonInMenu);
    }

    public static final boolean isNewsLetterMenuEnabled() {
        return TorrilixApplication.getAppContext().getResources().getBoolean(ResourceIds2.enableNewsLetterMenu);
    }

    public static final boolean hasInstructionMailForTheftProtection() {
        return TorrilixApplication.getAppContext().getResources().getBoolean(ResourceIds2.hasInstructionMailForTheftProtection);
    }

    public static final boolean hasAppBlocking() {
        return TorrilixApplication.getAppContext().getResources().getBoolean(ResourceIds2.hasAppBlocking);
    }

    public static final boolean hasUrlFilterForAndroid6AndAbove() {
        return TorrilixApplication.getAppContext().getResources().getBoolean(ResourceIds2.hasUrlFilterForAndroid6AndAbove);
    }

    /**
     * An integer from resources; the two methods below are derived from it.
     */
    public static final int getTypeOfTheftProtection() {
        return TorrilixApplication.getAppContext().getResources().getInteger(IntegerResources.typeOfTheftProtection);
    }

    /**
     * Any positive type counts: type 1 gives true here but false for isFullTheftProtection, type 2
     * gives true for both, and 0 gives false for both.
     */
    public static boolean hasTheftProtection() {
        return TorrilixApplication.getTypeOfTheftProtection() > 0;
    }

    public static boolean isFullTheftProtection() {
        return TorrilixApplication.getTypeOfTheftProtection() == 2;
    }

    public static final String getFileNewsletterLink() {
        return TorrilixApplication.getAppContext().getResources().getString(StringResources.fileNewsletterLink);
    }

    public static final String getNewsletterLink() {
        return TorrilixApplication.getAppContext().getResources().getString(StringResources.newsletterLink);
    }


    public static void setProtectionMode(int mode) {
        protectionMode = mode;
    }

    public static void setAppName(String name) {
        TorrilixApplication.appName = name;
    }

    public static void setCurrentActivity(Activity activity) {
        TorrilixApplication.instance.currentActivity = activity;
    }

    public abstract void initInBackground();

    public abstract void onStartupComplete();

    @Override
    public final void onCreate() {
        super.onCreate();

        // Set first, because the task and the static getters reach the application through this
        // field.
        TorrilixApplication.instance = this;

        // Reset before the task starts, so the flag reads false for the whole time initialisation
        // runs in this process.
        InitialisationStorage.INIT_COMPLETED.set(false);
        final TorrilixApplication.InitTask initTask = new InitTask(TorrilixApplication.instance.getApplicationContext());
        // The package name is the task's single argument and begins the log tag built in
        // doInBackground.
        initTask.execute(getPackageName());
    }

    /**
     * A non-static inner class, so it can call the subclass hooks through TorrilixApplication.this.
     */
    public class InitTask extends AsyncTask<String, Void, Void> {

        /**
         * The context the task was created with; both task methods use its application context.
         */
        public final Context context;

        public InitTask(Context context) {
            this.context = context;
        }

        @Override
        public Void doInBackground(String... packageName) {
            // Raises only this worker thread's priority, so startup work is scheduled ahead of
            // other threads.
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

            // Runs on the background thread, so loading the native library and setting up logging
            // do not block the main thread. The tag is the package name followed by " is starting
            // (" and the task's class name.
            CommonAppInitialization.initialize(this.context.getApplicationContext(),
                    packageName[0] + " is starting (" + InitTask.class.getName() + ")",
                    getDebugOptions(TorrilixApplication.this));

            // The subclass hook runs after the common setup, so it can rely on logging and the
            // native library being ready.
            TorrilixApplication.this.initInBackground();

            return null;
        }

        /**
         * AsyncTask calls this on the main thread after doInBackground returns, so
         * onStartupComplete runs on the main thread and only after initInBackground has finished.
         */
        @Override
        public void onPostExecute(Void adu2Error) {
            CommonAppInitialization.onStartupFinished(this.context.getApplicationContext());
            TorrilixApplication.this.onStartupComplete();
        }
    }
}
