package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.telnolin.android.commonappcomponents.InitialisationStorage;
import com.telnolin.android.commonappcomponents.TorrilixApplication;
import com.telnolin.android.commonappcomponents.malwaredetection.AutomaticScanTask;
import com.telnolin.android.commonappcomponents.updates.AutomaticUpdateTask;
import com.telnolin.android.commonappcomponents.updates.UpdatesStorage;
import com.telnolin.android.endconsumerappcomponents.TorrilixEndConsumerApplication;
import com.telnolin.android.endconsumerappcomponents.access.licensereminder.ScheduledLicenseReminderTask;
import com.telnolin.android.endconsumerappcomponents.apkupdate.CheckAppVersionTask;
import com.telnolin.android.endconsumerappcomponents.common.SystemSafetyStatusScreen;
import com.telnolin.android.endconsumerappcomponents.common.UpdateCertificateFingerprintTask;
import com.telnolin.android.endconsumerappcomponents.mainscreen.MainScreen;
import com.telnolin.android.endconsumerappcomponents.update.reminding.UpdateReminderTask;
import com.telnolin.android.endconsumerappcomponents.ussd.StandardUssdActivity;
import com.telnolin.android.guicomponents.InfectionList;
import com.telnolin.android.guicomponents.mainscreen.BasicMainScreen;
import com.telnolin.android.guicomponents.mainscreen.TorrilixFragment;
import com.telnolin.android.ikaruslicensing.EndConsumerCheckAccessTask;
import com.telnolin.android.internal.utils.Log;
import com.telnolin.android.theftprotection.TorrilixDeviceLocker;

import java.util.List;
import java.util.Map;

/**
 * Start-up wiring of the app. initializeApp runs once per process on the init thread and hands
 * every component its configuration from the hooks below; it ends by marking the initialisation
 * as completed and telling the CallbackDispatcher on the main looper.
 */
public abstract class AppBootstrap {

    /** Channel of the ongoing status notification. */
    public static final String PERMANENT_NOTIFICATION_CHANNEL = "permanent_notification";

    public abstract Class<? extends TorrilixFragment> createHomeFragmentClass();

    public abstract WebFilter getProtectionSettings();

    public abstract ActivationCode createLicenseMetaProvider();

    public abstract PreferenceBackend createLicenseHolder();

    public abstract String getAppVariant();

    public abstract Class<? extends TorrilixFragment> getMainFragmentClass();

    public abstract String createStartupLabel();

    public abstract InfectionList.InfectionItemFactory createInfectionList();

    public abstract List<String> createPackageList();

    public abstract void onSetupFinished();

    public abstract Map<Integer, Integer> createIconMap();

    public abstract boolean isProtectionReady();

    public abstract LicenseTextFormatter createPolicyStore();

    public abstract Class<? extends TorrilixDeviceLocker.InformationActivity> getInformationActivityClass();

    public abstract TheftProtection createSimProtection();

    public abstract Class<? extends TorrilixFragment> createDefaultFragmentClass();

    public abstract MainScreenStatusController createRemoteControlStateSource();

    public abstract Class<? extends StandardUssdActivity> defineUssdActivityClass();

    /** The builder of the dashboard layout, its menu and its fragment map. */
    public BasicMainScreen.LayoutBuilderFactory createLayoutBuilderFactory() {
        return new MainMenuLayoutBuilder.Factory();
    }

    /** The provider of the status shown in the circle of the dashboard. */
    public abstract BaseStatusProvider createStatusProvider();

    /** The drawable shown in the action bar and as the notification icon. */
    public int getAppIcon() {
        return com.torrilix.mobile.security.elecom.shop.R.drawable.app_icon;
    }

    /**
     * Runs off the main thread, after the common initialisation.
     */
    public void initializeApp(final Context application) {
        final Context context = application.getApplicationContext();
        TorrilixApplication.setAppName(getAppVariant());
        TorrilixApplication.setProtectionMode(getAppIcon());

        // dashboard
        BasicMainScreen.configure(createLayoutBuilderFactory(), createDefaultFragmentClass(), MainScreen.class);
        MainScreenStatusController statusController = createRemoteControlStateSource();
        MainScreen.setController(statusController);
        SystemSafetyStatusScreen.setStatusController(statusController);
        MainScreenStatusController.setDependencies(createStatusProvider(), createPolicyStore(), context);

        // components
        TheftProtection.setInstance(createSimProtection());
        InfectionList.init(createInfectionList());
        TorrilixDeviceLocker.initializeWithInformation(context, getInformationActivityClass());
        TheftProtectionSetup.initialize(context);
        MalwareDetectionManager.setWebFilter(getProtectionSettings());
        ReminderScheduler.addOffsets(createIconMap());
        ActivationCodeLicenseManager.initialize(createStartupLabel(), createPackageList());
        isProtectionReady();
        if (TorrilixApplication.hasAppBlocking()) {
            AppBlockingActivator.activate(context);
        }

        // notifications
        NotificationHelper.createNotificationChannel(context);
        createPermanentNotificationChannel(context);
        InfectionNotifier.init(context);
        AppUpdateNotifier.init(context);
        if (TorrilixEndConsumerApplication.isPermanentNotificationSupported() || Build.VERSION.SDK_INT >= 26) {
            PermanentNotificationController.start(context, getMainFragmentClass(), createHomeFragmentClass(), getAppIcon());
        }

        MalwareDetectionManager.init(context);

        // recurring tasks no other class schedules
        TaskScheduler.schedule(context, AutomaticScanTask.class, 60000L);
        TaskScheduler.schedule(context, CheckAppVersionTask.class, 30000L);
        TaskScheduler.schedule(context, EndConsumerCheckAccessTask.class, 15000L);
        TaskScheduler.schedule(context, UpdateCertificateFingerprintTask.class, 20000L);
        TaskScheduler.schedule(context, ScheduledLicenseReminderTask.class, 35000L);
        TaskScheduler.schedule(context, UpdateReminderTask.class, 40000L);
        // kept when already scheduled, so a restart of the process does not push it back
        if (TaskScheduler.getScheduledTime(context, AutomaticUpdateTask.class) == 0) {
            TaskScheduler.schedule(context, AutomaticUpdateTask.class, UpdatesStorage.AUTOMATIC_UPDATES_INTERVAL_REQUESTED_BY_USER.get());
        }

        onSetupFinished();
        ForceGuiLauncher.launchGuiIfRequested(context);

        InitialisationStorage.INIT_COMPLETED.set(true);
        Log.i("Initialisation completed");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                CallbackDispatcher.getInstance().onReady();
            }
        });
    }

    /**
     * Called on the main thread when start-up is complete: a licence that is no longer valid is
     * dropped, so the app falls back to the unlicensed state.
     */
    public void resetLicenseState() {
        ActivationCode licenseMetaProvider = createLicenseMetaProvider();
        if (licenseMetaProvider instanceof LicenseManager && !((LicenseManager) licenseMetaProvider).hasLicense()) {
            ((LicenseManager) licenseMetaProvider).resetLicense();
        }
    }

    public static void createPermanentNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager.getNotificationChannel(PERMANENT_NOTIFICATION_CHANNEL) == null) {
                NotificationChannel channel = new NotificationChannel(PERMANENT_NOTIFICATION_CHANNEL, context.getString(StringResources.app_name), NotificationManager.IMPORTANCE_LOW);
                channel.setShowBadge(false);
                notificationManager.createNotificationChannel(channel);
            }
        }
    }
}
