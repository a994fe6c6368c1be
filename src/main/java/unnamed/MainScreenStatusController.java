/*
 * Keeps the main screen's safety status circle in step with scan, update, license and settings
 * state. Callers first supply shared dependencies through setDependencies, then views through
 * attachViews, then call initialize, which registers this object with the scan, updater and
 * storage event sources, wires click handlers and draws the first status. Every listener callback
 * posts its work to the attached Handler, so circle changes run on that handler's thread.
 * refreshStatus asks the status provider for a SafetyStatusItem and paints it, while the update
 * and scan progress methods overwrite the info line and progress arc. unregisterListeners undoes
 * the registration, and subclasses hook both ends through onInitialize and
 * onListenersUnregistered.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

import com.telnolin.android.commonappcomponents.ObservableKey;
import com.telnolin.android.commonappcomponents.malwaredetection.MalwareDetectionStorage;
import com.telnolin.android.commonappcomponents.updates.CommonAppUpdater;
import com.telnolin.android.commonappcomponents.updates.UpdatesStorage;
import com.telnolin.android.guicomponents.EndConsumerGuiStorage;
import com.telnolin.android.guicomponents.SystemSafetyStatusCircle;
import com.telnolin.android.guicomponents.mainscreen.BasicMainScreen;
import com.telnolin.android.internal.utils.Log;
import com.telnolin.android.malwaredetection.ScanEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class MainScreenStatusController implements UpdateListener, ScreenPresenter.ScanListener, MalwareDetectionListener, UpdatesStorage.Listener, MalwareDetectionStorage.Listener {
    /**
     * Static, so it is shared by all controllers; each constructor call replaces it with a
     * presenter bound to the newest instance, and register/unregister always act on that latest
     * one.
     */
    public static ScreenPresenter notifier;
    /**
     * Set only through setDependencies and read by refreshStatus, so setDependencies must run
     * before any refresh.
     */
    public static BaseStatusProvider statusProvider;
    public static Context appContext;
    public static LicenseTextFormatter appState;
    /**
     * Passed to the status provider on every refresh and used as the navigation target and dialog
     * owner.
     */
    public BasicMainScreen mainScreen;

    /**
     * The {@link SystemSafetyStatusCircle} object that
     * should be used to represent the device safety status
     * to the user.
     *
     * @see #refreshStatus()
     */
    public SystemSafetyStatusCircle statusCircle;

    /**
     * Required before any listener fires, because every callback posts through it without a null
     * check.
     */
    public Handler handler;

    /**
     * Cached result of the last refreshStatus; resolveSystemStatus reads it, so a refresh with an
     * attached circle must happen first.
     */
    public SafetyStatusItem statusInfo;


    /**
     * Static wrappers let the anonymous listeners below reach the outer instance's methods through
     * an explicit argument.
     */
    public static void triggerResolveSystemStatus(MainScreenStatusController obj) {
        obj.resolveSystemStatus();
    }

    public static void triggerUpdateProgress(MainScreenStatusController obj) {
        obj.updateUpdateProgress();
    }

    public static void triggerScanProgressRefresh(MainScreenStatusController obj) {
        obj.updateInfoAndProgress();
    }

    public MainScreenStatusController() {
        notifier = new ScreenPresenter(this);
    }

    /**
     * Retrieve a list of all MalwareDetection settings which may
     * influence the displayed informations. All keys which are
     * used to determine the state of the antivirus are here!
     *
     * Adapt the return value of this when adding a setting
     * which is used to determine the state of the antivirus!
     *
     * @return a list of all MalwareDetection-related keys
     */
    public static List<ObservableKey<?, MalwareDetectionStorage.Listener>> getMalwareDetectionKeys() {
        // Builds a new list on every call; registerKeyedListeners passes it with this listener to
        // MalwareDetectionStorage, so keys left out here are not registered by this controller.
        List<ObservableKey<?, MalwareDetectionStorage.Listener>> ret = new ArrayList<>();
        ret.add(MalwareDetectionStorage.LAST_SCAN_TIME_AUTOMATIC_APP_ONLY);
        ret.add(MalwareDetectionStorage.USER_WANTS_APP_MONITORING);
        ret.add(MalwareDetectionStorage.USER_WANTS_EXTERNAL_STORAGE_MONITORING);
        ret.add(MalwareDetectionStorage.LAST_SCAN_TIME_AUTOMATIC_FULL);
        ret.add(MalwareDetectionStorage.LAST_SCAN_TIME_ON_DEMAND_APP_ONLY);
        ret.add(MalwareDetectionStorage.LAST_SCAN_TIME_ON_DEMAND_FULL);
        ret.add(MalwareDetectionStorage.USER_WANTS_SIGQA);
        ret.add(MalwareDetectionStorage.USER_WANTS_WEB_FILTERING);
        ret.add(MalwareDetectionStorage.SCAN_ABORT_REQUESTED_BY_USER);
        return ret;
    }

    public static Context getContext() {
        return appContext;
    }

    public static LicenseTextFormatter getAppState() {
        return appState;
    }

    /**
     * Retrieve a list of all Updates settings which may
     * influence the displayed informations. All keys which are
     * used to determine the state of the antivirus are here!
     *
     * Adapt the return value of this when adding a setting
     * which is used to determine the state of the antivirus!
     *
     * @return a list of all Updates-related keys
     */
    public static List<ObservableKey<?, UpdatesStorage.Listener>> getUpdatesKeys() {
        // Same contract as getMalwareDetectionKeys, for the UpdatesStorage observer registration.
        List<ObservableKey<?, UpdatesStorage.Listener>> ret = new ArrayList<>();
        ret.add(UpdatesStorage.LAST_SUCCESSFUL_UPDATE_TIME);
        ret.add(UpdatesStorage.USER_WANTS_AUTOMATIC_UPDATES);
        ret.add(UpdatesStorage.USER_WANTS_UPDATE_ONLY_WIFI);
        return ret;
    }

    public static void setDependencies(BaseStatusProvider statusProvider, LicenseTextFormatter licenseTextFormatter, Context context) {
        MainScreenStatusController.statusProvider = statusProvider;
        appState = licenseTextFormatter;
        appContext = context;
    }

    /**
     * Registers the listeners only; unlike initialize it neither wires click handlers nor
     * refreshes the display.
     */
    public void startListening() {
        registerKeyedListeners();
    }

    @Override
    public void onMalwareSettingChanged(ObservableKey<?, MalwareDetectionStorage.Listener> key) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                refreshStatus();
            }
        });
    }

    /**
     * Mirrors registerKeyedListeners source by source, then runs the subclass hook.
     */
    public final void unregisterListeners() {
        notifier.unregister();
        CommonAppUpdater.removeListener(this);
        MalwareDetectionStorage.removeListener(this);
        MalwareDetectionManager.removeScanListener(this);
        UpdatesStorage.unregisterObserver(this);
        onListenersUnregistered();
    }

    /**
     * With no scan running it shows the general info line and a full 100/100 arc; during a scan it
     * shows the formatted counts and scanned/max progress. Does nothing before attachViews.
     */
    public final void updateInfoAndProgress() {
        if (statusCircle != null) {
            ScanProgress scanProgress = MalwareDetectionManager.getScanProgress();
            if (scanProgress == null) {
                statusCircle.setFirstInfoLine(getInfoLine());
                statusCircle.setProgress(100, 100);
            } else {
                String scanProgressText = getScanProgressText();
                statusCircle.setFirstInfoLine(scanProgressText);
                statusCircle.setProgress(scanProgress.getMaxCount(), scanProgress.getScannedCount());
            }
        }
    }

    /**
     * Order matters: the progress pass writes the first info line, and a non-null subtitle from
     * the provider then overwrites it. Everything is skipped while no circle is attached, leaving
     * statusInfo unchanged.
     */
    public void refreshStatus() {
        if (statusCircle != null) {
            updateInfoAndProgress();
            statusInfo = statusProvider.getStatusInfo(mainScreen);

            // set color and text
            statusCircle.set(statusInfo.getSafetyLevel(), statusInfo.getTitle());

            // set button text
            if (statusInfo.getDescription() != null) {
                // The button appears only when the status has a description; its click uses the
                // status item's own listener if present, otherwise resolveSystemStatus.
                statusCircle.enableSystemSafetyStatusButtonVisibility(true);
                statusCircle.setSystemSafetyStatusButtonText(statusInfo.getDescription());
                if (statusInfo.getClickListener() != null) {
                    statusCircle.setSystemSafetyStatusButtonClickListener(statusInfo.getClickListener());
                } else {
                    statusCircle.setSystemSafetyStatusButtonClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            triggerResolveSystemStatus(MainScreenStatusController.this);
                        }
                    });
                }
            } else {
                statusCircle.enableSystemSafetyStatusButtonVisibility(false);
            }

            // Set sub title
            if (statusInfo.getSubtitle() != null) {
                statusCircle.setFirstInfoLine(statusInfo.getSubtitle());
            }

            // set button state
            Boolean isTextAllowed = ConnectionSettings.INSTANCE.isAllowed(appContext);
            // The Boolean result is unboxed here. The button is disabled only while a scan is in
            // progress and isAllowed returns false; in every other case it is enabled again.
            if (MalwareDetectionManager.getScanProgress() != null && !isTextAllowed) {
                statusCircle.enableSystemSafetyStatusButton(false);
            } else {
                statusCircle.enableSystemSafetyStatusButton(true);
            }
        }
    }

    /**
     * Maps each update step onto one shared arc. With getMax() M=200 and getProgress() p=50: scan
     * engine gives 50 of 800 (first quarter), antispam gives 250 of 800 (second quarter), database
     * gives 250 of 400 (second half). Any other step keeps 100/100 and empty text. Title and
     * button text change only while an update exists, but the progress is always set.
     */
    public final void updateUpdateProgress() {
        UpdateProgressInfo progressInfo = CommonAppUpdater.getCurrentUpdate();
        if (statusCircle != null) {
            long max = 100;
            long current = 100;
            String text = "";
            if (progressInfo != null) {

                if (progressInfo.getUpdateStep() == UpdateStep.DOWNLOADING_SCAN_ENGINE_FULL || progressInfo.getUpdateStep() == UpdateStep.DOWNLOADING_SCAN_ENGINE_DIFF) {
                    max = 4 * progressInfo.getMax();
                    current = progressInfo.getProgress();
                    text = appContext.getString(StringResourceIds.update_progress_step_scan_engine_diff);
                } else if (progressInfo.getUpdateStep() == UpdateStep.DOWNLOADING_ANTISPAM_ENGINE_FULL || progressInfo.getUpdateStep() == UpdateStep.DOWNLOADING_ANTISPAM_ENGINE_DIFF) {
                    max = 4 * progressInfo.getMax();
                    current = progressInfo.getMax() + progressInfo.getProgress();
                    text = appContext.getString(StringResourceIds.update_progress_step_antispam_engine_diff);
                } else if (progressInfo.getUpdateStep() == UpdateStep.DOWNLOADING_DATABASE_FULL || progressInfo.getUpdateStep() == UpdateStep.DOWNLOADING_DATABASE_DIFF) {
                    max = 2 * progressInfo.getMax();
                    current = progressInfo.getMax() + progressInfo.getProgress();
                    text = appContext.getString(StringResourceIds.update_progress_step_avdb_diff);
                }
                // Overrides the step text whenever the engine is not loaded and an update is still
                // current.
                if (!MalwareDetectionManager.isEngineLoaded() && CommonAppUpdater.getCurrentUpdate() != null) {
                    text = appContext.getString(StringResourceIds.restart_after_update_finished);
                }

                statusCircle.setTitle(appContext.getString(StringResourceIds.information_update_header));
                statusCircle.setFirstInfoLine(text);
                statusCircle.setSystemSafetyStatusButtonText(appContext.getString(StringResourceIds.button_initial_update_cancel));
            }
            statusCircle.setProgress(max, current);
        }
    }

    public abstract void onInitialize();

    public abstract void onListenersUnregistered();


    public SystemSafetyStatusCircle getStatusCircle() {
        return statusCircle;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * The value read here is the active infection count despite the local name. Zero or negative
     * yields null, 1 uses the singular string, anything higher formats the plural string, e.g. 3
     * is inserted into infection_count.
     */
    public String getInfectionCountText() {
        int databaseVersion = MalwareDetectionManager.getActiveInfectionCount();
        if (databaseVersion > 0) {
            String infectionCountText;
            if (databaseVersion == 1) {
                infectionCountText = appContext.getString(StringResourceIds.infection_count_1);
            } else {
                infectionCountText = appContext.getString(StringResourceIds.infection_count);
                infectionCountText = String.format(infectionCountText, databaseVersion);
            }
            return infectionCountText;
        } else {
            return null;
        }
    }

    @Override
    public void onUpdateStateChanged(CommonAppUpdater.UpdateState event) {
        // State changes repaint the full status and then redraw update progress, so the update
        // title and text win over the refreshed ones.
        handler.post(new Runnable() {
            @Override
            public void run() {
                refreshStatus();
                triggerUpdateProgress(MainScreenStatusController.this);
            }
        });
    }

    @Override
    public void onUpdateProgressChanged(UpdateProgressInfo updateStatus) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                refreshStatus();
                triggerUpdateProgress(MainScreenStatusController.this);
            }
        });
    }

    @Override
    public void onUpdatesKeyChanged(ObservableKey<?, UpdatesStorage.Listener> key) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                refreshStatus();
            }
        });
    }

    @Override
    public void onUpdateFinished(UpdateResult result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                triggerUpdateProgress(MainScreenStatusController.this);
            }
        });
    }

    public BasicMainScreen getMainScreen() {
        return mainScreen;
    }

    @Override
    public void onIgnoreListModified(ScanEvent event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                refreshStatus();
            }
        });
    }

    /**
     * This is called whenever an infection has been found
     *
     * @param event a {@link ScanEvent} containing information about the found infection
     */
    @Override
    public void onInfectionFound(ScanEvent event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                refreshStatus();
            }
        });
    }

    @Override
    public void onInfectionRemoved(ScanEvent event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                refreshStatus();
            }
        });
    }

    @Override
    public void onSettingChanged(String s) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                refreshStatus();
            }
        });
    }

    /**
     * This is called when a scan is finished.
     *
     * @param event a {@link ScanEvent} containing information about the completed scan
     */
    @Override
    public void onScanCompleted(ScanEvent event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                refreshStatus();
            }
        });
    }

    /**
     * This is called on progress changes in the scan
     * process. The event object contains
     * detailed information on the progress.
     *
     * @param event a {@link ScanEvent} object containing detailed information about the progress of the running scan
     */
    @Override
    public void onScanProgress(ScanEvent event) {
        // Progress ticks only refresh the info line and arc, skipping the provider lookup done by
        // a full refresh.
        handler.post(new Runnable() {
            @Override
            public void run() {
                triggerScanProgressRefresh(MainScreenStatusController.this);
            }
        });
    }

    /**
     * This is called when starting a scan. Receives the {@link
     * ScanEvent} for the scan.
     *
     * @param event a {@link ScanEvent} containing information about the started scan
     */
    @Override
    public void onScanStarted(ScanEvent event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                refreshStatus();
            }
        });
    }

    /**
     * Analyzes the current device status and returns the
     * necessary string to be displayed to the user.<br>
     *
     * @return the infection count, the last scan time or the running scan type; empty when the app
     * may not be used
     */
    public String getInfoLine() {
        String infectionCountText = getInfectionCountText();
        LicenseType licenseType = LicenseManager.getInstance().getLicenseType();
        if (licenseType == LicenseType.NOT_ALLOWED_TO_USE_APP) {
            return "";
        } else if (MalwareDetectionManager.getScanProgress() == null) {
            long lastConnectionMillis = ScanTimeTracker.getLastScanTime();
            // A last scan time of 0 is treated as never scanned, so the relative time line is
            // skipped.
            if (lastConnectionMillis != 0) {
                String str = appContext.getString(StringResourceIds.scan_menu_entry_last_scan_info);
                String lastScanFormatted = RelativeTimeFormatter.formatRelativeTime(str, new Date(lastConnectionMillis));
                if (infectionCountText != null) {
                    lastScanFormatted = infectionCountText + "\n" + lastScanFormatted;
                }
                return lastScanFormatted;
            }
            if (infectionCountText != null) {
                return infectionCountText;
            }
            if (!MalwareDetectionManager.isEngineLoaded()) {
                return "";
            }
            return appContext.getString(StringResourceIds.scan_to_be_safe);
        } else {
            if (infectionCountText != null) {
                return infectionCountText;
            }
            // Full modes and app-only modes each get their own message; any other current mode
            // falls back to the generic progress text.
            if (ScanMode.getCurrent() == ScanMode.ON_DEMAND_FULL || ScanMode.getCurrent() == ScanMode.AUTOMATIC_FULL) {
                return appContext.getString(StringResourceIds.full_scan_running);
            } else if (ScanMode.getCurrent() == ScanMode.ON_DEMAND_APP_ONLY || ScanMode.getCurrent() == ScanMode.AUTOMATIC_APP_ONLY) {
                return appContext.getString(StringResourceIds.app_scan_running);
            } else {
                return appContext.getString(StringResourceIds.anti_virus_main_screen_button_scan_progress);
            }
        }
    }

    /**
     * Formats the current scan progress with the number of scanned files and the total number of files.
     *
     * @return the scan progress text, or null when no scan is running
     */
    @SuppressLint("StringFormatInvalid")
    public final String getScanProgressText() {
        // Total is passed as the first format argument and the done count as the second; the
        // resource string decides how they are placed.
        if (MalwareDetectionManager.getScanProgress() != null) {

            int total = MalwareDetectionManager.getScanProgress().getMaxCount();
            int numberOfFilesDone = MalwareDetectionManager.getScanProgress().getScannedCount();

            // display the scan progress
            String scanProgressString = appContext.getString(StringResourceIds.scan_progress);
            scanProgressString = String.format(scanProgressString, total, numberOfFilesDone);
            return scanProgressString;
        } else {
            return null;
        }
    }

    /**
     * Call this to resolve the system status, meaning that
     * it will trigger activities appropriate to solve eventual
     * issues.<br>
     *
     * @see SystemSafetyStatusCircle
     * @see #refreshStatus()
     */
    public final void resolveSystemStatus() {
        // Needs statusInfo from a prior refresh. A fragment class takes precedence and navigates
        // the main screen; otherwise the status item's click listener runs with a null view.
        Log.i("Resolving system status");
        Class fragmentClass = statusInfo.getFragmentClass();
        if (fragmentClass != null) {
            mainScreen.navigateTo(fragmentClass);
        } else {
            statusInfo.getClickListener().onClick(null);
        }
    }

    /**
     * The fields are assigned before showFirstUpdateDialog because that call needs mainScreen.
     */
    public void attachViews(SystemSafetyStatusCircle statusCircle, Handler handler, BasicMainScreen mainScreen) {
        this.statusCircle = statusCircle;
        this.handler = handler;
        this.mainScreen = mainScreen;
        showFirstUpdateDialog();
    }

    /**
     * Registers with five event sources, passing the key lists to the two storages, then calls the
     * subclass hook once all are in place.
     */
    public final void registerKeyedListeners() {
        notifier.register();
        CommonAppUpdater.addListener(this);
        MalwareDetectionStorage.addListener(this, getMalwareDetectionKeys());
        MalwareDetectionManager.addScanListener(this);
        UpdatesStorage.registerObserver(this, MainScreenStatusController.getUpdatesKeys());
        onInitialize();
    }

    /**
     * Symbol and text taps both resolve the status; the circle must already be attached, since it
     * is used without a null check.
     */
    public final void setClickListeners() {
        statusCircle.setSystemSafetyStatusSymbolClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                triggerResolveSystemStatus(MainScreenStatusController.this);
            }
        });
        statusCircle.setSystemSafetyStatusTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                triggerResolveSystemStatus(MainScreenStatusController.this);
            }
        });
    }

    /**
     * Shows the dialog only while an update is current, a screen is attached and the stored flag
     * is false. The flag becomes true only when the dialog's button is pressed, so a dialog closed
     * any other way can appear again.
     */
    public final void showFirstUpdateDialog() {
        try {
            Boolean isDialogShowed = EndConsumerGuiStorage.FIRST_UPDATE_RUNNING_DIALOG_SHOWED.get();
            if (!isDialogShowed && CommonAppUpdater.getCurrentUpdate() != null && mainScreen != null) {
                DialogHelper.showMessageDialog(mainScreen, mainScreen.getString(StringResourceIds.heading_update), mainScreen.getString(StringResourceIds.first_update_running), true, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EndConsumerGuiStorage.FIRST_UPDATE_RUNNING_DIALOG_SHOWED.set(true);
                        dialog.dismiss();
                    }
                });
            }
        } catch (Exception e) {
            // Any exception here, including unboxing a null stored flag, is reported and logged
            // instead of reaching attachViews' caller.
            CrashReporter.getInstance().recordException(e);
            Log.e("can not init update info " + e.toString());
        }
    }

    /**
     * Expects setDependencies and attachViews to have run; registration comes first so events
     * arriving after the initial refresh are not missed.
     */
    public void initialize() {
        registerKeyedListeners();
        setClickListeners();
        refreshStatus();
    }
}
