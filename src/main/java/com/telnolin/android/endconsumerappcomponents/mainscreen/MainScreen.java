/*
 * Drives the app's main screen: each feature tile (anti-virus, web filter, monitoring or app
 * blocking, privacy control, security advisor, theft protection) shows a safety level and summary,
 * and the action-bar menu is built from feature flags and the license type. initMenu subscribes
 * this activity to storage keys, scan and update events, license monitors and a Wi-Fi broadcast
 * receiver, and releaseMenu drops the same subscriptions using the same flag checks. Every
 * callback ends in one of the refresh methods, and callbacks that may arrive off the UI thread
 * post through the shared Handler. Each refresh asks SafetyStatusCalculator for a MenuConfig and
 * shows WARNINGS_DISABLED instead when the matching warnings key is off. The static
 * statusController must be supplied through setController before the layout and status-circle
 * hooks run.
 */
package com.telnolin.android.endconsumerappcomponents.mainscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.telnolin.android.appblocking.TorrilixAppLaunchDetector;
import com.telnolin.android.commonappcomponents.TorrilixApplication;
import com.telnolin.android.commonappcomponents.InitialisationStorage;
import com.telnolin.android.commonappcomponents.ObservableKey;
import com.telnolin.android.commonappcomponents.malwaredetection.MalwareDetectionStorage;
import com.telnolin.android.commonappcomponents.safetystatus.SafetyLevel;
import com.telnolin.android.commonappcomponents.updates.CommonAppUpdater;
import com.telnolin.android.commonappcomponents.updates.UpdatesStorage;
import com.telnolin.android.endconsumerappcomponents.EndConsumerAppStorage;
import com.telnolin.android.endconsumerappcomponents.TorrilixEndConsumerApplication;
import com.telnolin.android.endconsumerappcomponents.appblocking.AppBlockingStorage;
import com.telnolin.android.endconsumerappcomponents.privacycontrol.PrivacyControlStorage;
import com.telnolin.android.endconsumerappcomponents.securityadvisor.SecurityAdvisorStorage;
import com.telnolin.android.guicomponents.EndConsumerGuiStorage;
import com.telnolin.android.guicomponents.MainScreenItem;
import com.telnolin.android.guicomponents.mainscreen.BasicMainScreen;
import com.telnolin.android.internal.utils.Log;
import com.telnolin.android.malwaredetection.ScanEvent;
import com.telnolin.android.owntheftprotection.TheftProtectionStorage;
import com.telnolin.android.ussd.UssdStorage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import unnamed.PrivacyControlText;
import unnamed.SecurityAdvisorText;
import unnamed.StringResourceIds;
import unnamed.UpdateListener;
import unnamed.LicenseCheckListener;
import unnamed.TheftProtectionText;
import unnamed.WebFilterText;
import unnamed.AntiVirusStatusEvent;
import unnamed.ActivationRequest;
import unnamed.ProtectionEventListener;
import unnamed.DefaultLicenseMonitor;
import unnamed.SelfActivatedLicenseMonitor;
import unnamed.ScoreListener;
import unnamed.ScoreCalculator;
import unnamed.LicenseManager;
import unnamed.ActivationCode;
import unnamed.DialogHelper;
import unnamed.LicenseChangeListener;
import unnamed.SmsResetHandler;
import unnamed.LicenseType;
import unnamed.ScreenPresenter;
import unnamed.SafetyStatusCalculator;
import unnamed.ActivationCodeLicenseManager;
import unnamed.PermissionHelper;
import unnamed.NewsletterHelper;
import unnamed.MainScreenStatusController;
import unnamed.TheftProtection;
import unnamed.PermanentNotificationController;
import unnamed.ActivityUninstaller;
import unnamed.MenuConfig;
import unnamed.DrawableResources;
import unnamed.AntiVirusText;
import unnamed.ActivityStateCheck;
import unnamed.IdResources;
import unnamed.MonitoringText;
import unnamed.DeviceAdminCheck;

public final class MainScreen extends BasicMainScreen implements ScreenPresenter.ScanListener, ProtectionEventListener, MalwareDetectionStorage.Listener, UpdatesStorage.Listener, UpdateListener, TheftProtectionStorage.KeyConsumer, AppBlockingStorage.StorageTarget, LicenseCheckListener, ScoreListener, UssdStorage.Listener, PrivacyControlStorage.KeyChangeListener, TorrilixAppLaunchDetector.AppLaunchListener, SecurityAdvisorStorage.StorageListener, LicenseChangeListener {
    /**
     * Shared by every MainScreen instance and set only through setController; initLayout,
     * initStatusCircle and updateItemsAfterReset dereference it directly, so it must be set first,
     * while onPauseStatusCircle alone tolerates null.
     */
    public static MainScreenStatusController statusController;
    /**
     * Subscribed in initMenu and unsubscribed in releaseMenu; the scan callbacks below arrive
     * through it.
     */
    public final ScreenPresenter screenPresenter = new ScreenPresenter(this);
    public final WifiReceiver wifiReceiver = new WifiReceiver();
    /**
     * Created with the field initialisers, so it is bound to the looper of the thread that builds
     * the activity; posted refreshes therefore touch views on that thread, and releaseMenu clears
     * everything still queued.
     */
    public final Handler handler = new Handler();

    /**
     * Refreshes the security advisor tile on Wi-Fi scan and state broadcasts; it is registered by
     * registerWifiReceiver and unregistered at the end of releaseMenu.
     */
    public final class WifiReceiver extends BroadcastReceiver {
        public WifiReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // On API 23 and above a true "resultsUpdated" extra refreshes at once; a false or
            // missing extra falls through to the action checks, and below API 23 scan-result
            // broadcasts never refresh, because only STATE_CHANGE is tested afterwards.
            if (Build.VERSION.SDK_INT >= 23 && intent.getBooleanExtra("resultsUpdated", false)) {
                MainScreen.this.refreshSecurityAdvisorItem();
            } else if (intent.getAction() == null) {
            } else {
                // network type 1 is Wi-Fi
                if (intent.getAction().equals("android.net.wifi.STATE_CHANGE") && ((NetworkInfo) intent.getParcelableExtra("networkInfo")).getType() == 1) {
                    MainScreen.this.refreshSecurityAdvisorItem();
                }
            }
        }
    }

    /**
     * Any of the theft protection keys from theftProtectionKeys lands here; the key itself is
     * ignored and the whole tile is recomputed.
     */
    @Override
    public void accept(ObservableKey<?, TheftProtectionStorage.KeyConsumer> observableKey) {
        refreshTheftProtectionItem();
    }

    /**
     * Yields seven keys when full theft protection is on and only the two warning and SIM-change
     * keys otherwise, so the remote-action settings notify this screen only in the full mode.
     */
    public static List<ObservableKey<?, TheftProtectionStorage.KeyConsumer>> theftProtectionKeys() {
        ArrayList arrayList = new ArrayList();
        if (TorrilixApplication.isFullTheftProtection()) {
            arrayList.add(TheftProtectionStorage.USER_WANTS_REMOTE_ALARM);
            arrayList.add(TheftProtectionStorage.USER_WANTS_REMOTE_LOCK);
            arrayList.add(TheftProtectionStorage.USER_WANTS_REMOTE_TRACK);
            arrayList.add(TheftProtectionStorage.USER_WANTS_REMOTE_WIPE);
            arrayList.add(TheftProtectionStorage.USER_WANTS_RESPONSE_SMS);
        }
        arrayList.add(TheftProtectionStorage.USER_WANTS_WARNINGS_FOR_DISABLED_THEFT_PROTECTION);
        arrayList.add(TheftProtectionStorage.USER_WANTS_SIM_CHANGE_DETECTION);
        return arrayList;
    }

    @Override
    public void showNewsletterIfAvailable() {
        // Runs only when the stored new-newsletter flag is true; listeners are stopped before the
        // newsletter is shown, and it is marked seen straight after, through the application
        // context.
        if (EndConsumerAppStorage.NEW_NEWSLETTER_EXIST.get().booleanValue()) {
            stopListeners();
            NewsletterHelper.showNewsletter(this);
            NewsletterHelper.markNewsletterSeen(TorrilixApplication.getAppContext());
        }
    }

    @Override
    public void showSmsPolicyDialogIfNeeded() {
        // All three checks must pass: SMS permissions granted, device admin active, and theft
        // protection type equal to 1; any one failing means no dialog.
        if (PermissionHelper.hasSmsPermissions(TorrilixApplication.getAppContext()) && DeviceAdminCheck.isDeviceAdminActive(TorrilixApplication.getAppContext()) && TorrilixApplication.getTypeOfTheftProtection() == 1) {
            DialogHelper.showMessageDialog(this, getString(StringResourceIds.google_sms_policy_title), String.format(TorrilixApplication.getAppContext().getString(StringResourceIds.google_sms_policy_description), TorrilixApplication.getAppName()), false, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The dialog's only button resets the SMS handling state before closing, so
                    // dismissing it is also the acknowledgement.
                    SmsResetHandler.reset(TorrilixApplication.getAppContext());
                    dialogInterface.dismiss();
                }
            });
        }
    }

    /**
     * Nine keys; onMalwareSettingChanged sorts them into web filter, monitoring or anti-virus
     * refreshes.
     */
    public static List<ObservableKey<?, MalwareDetectionStorage.Listener>> malwareDetectionKeys() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(MalwareDetectionStorage.LAST_SCAN_TIME_AUTOMATIC_APP_ONLY);
        arrayList.add(MalwareDetectionStorage.USER_WANTS_APP_MONITORING);
        arrayList.add(MalwareDetectionStorage.USER_WANTS_EXTERNAL_STORAGE_MONITORING);
        arrayList.add(MalwareDetectionStorage.LAST_SCAN_TIME_AUTOMATIC_FULL);
        arrayList.add(MalwareDetectionStorage.LAST_SCAN_TIME_ON_DEMAND_APP_ONLY);
        arrayList.add(MalwareDetectionStorage.LAST_SCAN_TIME_ON_DEMAND_FULL);
        arrayList.add(MalwareDetectionStorage.USER_WANTS_SIGQA);
        arrayList.add(MalwareDetectionStorage.USER_WANTS_WEB_FILTERING);
        arrayList.add(MalwareDetectionStorage.USER_WANTS_WARNINGS_FOR_DISABLED_URL_FILTER);
        return arrayList;
    }

    @Override
    public void onCreate(Bundle bundle) {
        Log.i("create main screen");
        super.onCreate(bundle);
        // With app blocking, the monitoring tile and the privacy control tile get different icons:
        // the permission icon and the monitoring icon respectively.
        if (TorrilixApplication.hasAppBlocking()) {
            ((MainScreenItem) findViewById(IdResources.mainMenuMonitoring)).setIcon(DrawableResources.icon_permission);
            ((MainScreenItem) findViewById(IdResources.mainMenuPrivacyControl)).setIcon(DrawableResources.icon_monitoring);
        }
    }

    /**
     * Mirrors initMenu; each flag-dependent branch must choose the same side that initMenu chose,
     * so the flags must not change between the two calls.
     */
    @Override
    public void releaseMenu() {
        this.screenPresenter.unregister();
        ActivationCode.unregisterListener(this);
        CommonAppUpdater.removeListener(this);
        MalwareDetectionStorage.removeListener(this);
        UpdatesStorage.unregisterObserver(this);
        if (!TorrilixApplication.hasAppBlocking()) {
            UssdStorage.unregister(this);
        } else {
            AppBlockingStorage.removeObserver(this);
            TorrilixAppLaunchDetector.removeListener(this);
        }
        if (!TorrilixEndConsumerApplication.isSelfActivatedLicenseSupported()) {
            DefaultLicenseMonitor.unregister(this);
        } else {
            SelfActivatedLicenseMonitor.unregister(this);
        }
        // A null token removes every pending Runnable and message, so refreshes posted by late
        // callbacks do not run after release.
        this.handler.removeCallbacksAndMessages(null);
        ScoreCalculator.unregisterListener(this);
        PrivacyControlStorage.unsubscribeListener(this);
        SecurityAdvisorStorage.unregister(this);
        if (TorrilixApplication.hasTheftProtection()) {
            TheftProtectionStorage.unregister(this);
        }
        LicenseManager.getInstance().removeListener(this);
        stopListeners();
        // Android throws IllegalArgumentException for a receiver that is not registered, so this
        // needs initMenu, which registers it, to have run first.
        unregisterReceiver(this.wifiReceiver);
    }

    @Override
    public void onAppLaunched(String str) {
        refreshMonitoringItem();
    }

    @Override
    public void doUpdateDynamicContent() {
        Log.i("TORRILIX: doUpdateDynamicContent");
        refreshAntiVirusItemNow();
        refreshWebFilterItem();
        if (TorrilixApplication.hasAppBlocking()) {
            refreshMonitoringItem();
        }
        refreshMonitoringItemStatus();
        refreshSecurityAdvisorItem();
        if (TorrilixApplication.hasTheftProtection()) {
            refreshTheftProtectionItem();
        }
        // The notification refresh, and with it the privacy control tile refresh, needs
        // permanent-notification support or API 26+, a completed setup and a started notification
        // controller; otherwise the privacy tile is not refreshed here.
        if (TorrilixEndConsumerApplication.isPermanentNotificationSupported() || Build.VERSION.SDK_INT >= 26) {
            if (EndConsumerGuiStorage.SETUP_COMPLETED.get().booleanValue() && PermanentNotificationController.isStarted()) {
                PermanentNotificationController.refreshNotification();
                refreshPrivacyControlItem();
            }
        }
    }

    @Override
    public void applyKey(ObservableKey<?, AppBlockingStorage.StorageTarget> observableKey) {
        refreshMonitoringItem();
    }

    /**
     * Named "Now" because it runs on the calling thread; the event callbacks wrap it in a handler
     * post. The info line is set even when the tile view is missing.
     */
    public final void refreshAntiVirusItemNow() {
        // updateStatus is used for the anti-virus tile, whereas the other tiles call a status
        // method of their own.
        MenuConfig config = SafetyStatusCalculator.updateStatus(this);
        MainScreenItem mainScreenItem = (MainScreenItem) findViewById(IdResources.mainMenuAntiVirus);
        if (mainScreenItem != null) {
            mainScreenItem.setSafetyStatus(config.getSafetyLevel());
        }
        setItemInfoLine(IdResources.mainMenuAntiVirus, AntiVirusText.getAntiVirusSummary(this));
    }

    @Override
    public void onCreateExtra(Bundle bundle) {
        super.onCreateExtra(bundle);
    }

    /**
     * Self-activated licenses trigger a license check. Otherwise the options menu is invalidated
     * on the next loop pass, so onCreateOptionsMenu runs again and re-evaluates the upgrade item
     * for the current license.
     */
    @Override
    public void onAppStart(Context context) {
        if (TorrilixEndConsumerApplication.isSelfActivatedLicenseSupported()) {
            SelfActivatedLicenseMonitor.check();
        } else {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    MainScreen.this.invalidateOptionsMenuNow();
                }
            });
        }
    }

    @Override
    public MainScreenItem getDefaultItem() {
        // The safety status tile is preferred when the activity state check reports one; otherwise
        // the anti-virus tile is the default.
        return (MainScreenItem) findViewById(ActivityStateCheck.hasSafetyStatusItem(this) ? IdResources.mainMenuSafetyStatus : IdResources.mainMenuAntiVirus);
    }

    @Override
    public void onDataCleared() {
    }

    /**
     * Inflates the menu, then sets each optional item's visibility. The upgrade item depends on
     * the license type as well as a flag; each other item follows exactly one flag.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(getLayoutResId(), menu);
        if (TorrilixApplication.isUpgradeMenuEnabled()) {
            LicenseType licenseType = LicenseManager.getInstance().getLicenseType();
            MenuItem findItem;
            switch (licenseType) {
                // For FULL licenses the upgrade is shown only near expiry; if the menu has no
                // upgrade item, nothing is changed.
                case FULL:
                    if (menu.findItem(IdResources.actionbarMenuUpgrade) != null) {
                        // offer the upgrade only when the license expires within 30 days
                        Calendar instance = Calendar.getInstance();
                        instance.add(5, 30);
                        Date expiryDate = LicenseManager.getInstance().getExpirationDate();
                        // Example: the expiry is 10 days away, so it falls before today plus 30
                        // days and the item is shown. At 45 days, or with no expiry date, it is
                        // hidden.
                        if (expiryDate != null && expiryDate.before(instance.getTime())) {
                            findItem = menu.findItem(IdResources.actionbarMenuUpgrade);
                            findItem.setVisible(true);
                            break;
                        }
                        menu.findItem(IdResources.actionbarMenuUpgrade).setVisible(false);
                    }
                    break;
                // A FULL_ONE_YEAR license always shows the upgrade item when the menu contains it.
                case FULL_ONE_YEAR:
                    if (menu.findItem(IdResources.actionbarMenuUpgrade) != null) {
                        findItem = menu.findItem(IdResources.actionbarMenuUpgrade);
                        findItem.setVisible(true);
                    }
                    break;
                // Every other license type also shows the upgrade item, again only if it exists in
                // the menu.
                default:
                    findItem = menu.findItem(IdResources.actionbarMenuUpgrade);
                    if (findItem != null) {
                        findItem.setVisible(true);
                    }
                    break;
            }
        } else {
            menu.findItem(IdResources.actionbarMenuUpgrade).setVisible(false);
        }
        if (TorrilixApplication.isUninstallMenuEnabled()) {
            menu.findItem(IdResources.actionbarMenuUninstall).setVisible(true);
        } else {
            menu.findItem(IdResources.actionbarMenuUninstall).setVisible(false);
        }
        if (TorrilixApplication.isRestartSetupMenuEnabled()) {
            menu.findItem(IdResources.actionbarMenuRestartSetup).setVisible(true);
        } else {
            menu.findItem(IdResources.actionbarMenuRestartSetup).setVisible(false);
        }
        if (TorrilixApplication.isMonitoringSettingMenuEnabled()) {
            menu.findItem(IdResources.actionbarMenuMonitoringSettings).setVisible(true);
        } else {
            menu.findItem(IdResources.actionbarMenuMonitoringSettings).setVisible(false);
        }
        if (TorrilixApplication.isNewsLetterMenuEnabled()) {
            menu.findItem(IdResources.actionbarMenuNewsletter).setVisible(true);
        } else {
            menu.findItem(IdResources.actionbarMenuNewsletter).setVisible(false);
        }
        if (TorrilixApplication.isLicenseAgreementMenuEnabled()) {
            menu.findItem(IdResources.actionbarMenuLicenseAgreement).setVisible(true);
        } else {
            menu.findItem(IdResources.actionbarMenuLicenseAgreement).setVisible(false);
        }
        // Returning true keeps the menu displayed.
        return true;
    }

    @Override
    public void onIgnoreListModified(ScanEvent scanEvent) {
        // Scan and ignore-list events are posted so the anti-virus refresh runs on the handler's
        // thread; the event contents are not read.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                MainScreen.this.refreshAntiVirusItemNow();
            }
        });
    }

    @Override
    public void onInfectionFound(ScanEvent scanEvent) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                MainScreen.this.refreshAntiVirusItemNow();
            }
        });
    }

    @Override
    public void onInfectionRemoved(ScanEvent scanEvent) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                MainScreen.this.refreshAntiVirusItemNow();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The condition chain assigns each candidate id to i before comparing, and || stops at the
        // first match, so i holds the id of the selected item. Example: for Info, i passes through
        // license agreement, logs and monitoring settings, then equals Info, and that fragment
        // opens.
        int itemId = menuItem.getItemId();
        int i = IdResources.actionbarMenuLicenseAgreement;
        if (itemId == i || menuItem.getItemId() == (i = IdResources.actionbarMenuLogs) || menuItem.getItemId() == (i = IdResources.actionbarMenuMonitoringSettings) || menuItem.getItemId() == (i = IdResources.actionbarMenuInfo) || menuItem.getItemId() == (i = IdResources.actionbarMenuUpgrade) || menuItem.getItemId() == (i = IdResources.actionbarMenuSettings)) {
            openFragmentById(i);
        } else if (menuItem.getItemId() == IdResources.actionbarMenuNewsletter) {
            NewsletterHelper.openNewsletter(TorrilixApplication.getAppContext());
        } else if (menuItem.getItemId() == IdResources.actionbarMenuUninstall) {
            new ActivityUninstaller(this).showUninstallDialog(this, TheftProtection.getInstance().getUninstallMessage());
        }
        // Every branch still calls through to super, and its result is returned.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void initStatusCircle() {
        // The status circle is initialised only when no fragment is shown over the main screen.
        if (!hasCurrentFragment()) {
            statusController.initialize();
        }
    }

    @Override
    public void onScanCompleted(ScanEvent scanEvent) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                MainScreen.this.refreshAntiVirusItemNow();
            }
        });
    }

    @Override
    public void onScanProgress(ScanEvent scanEvent) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                MainScreen.this.refreshAntiVirusItemNow();
            }
        });
    }

    @Override
    public void onScanStarted(ScanEvent scanEvent) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                MainScreen.this.refreshAntiVirusItemNow();
            }
        });
    }

    /**
     * One key; changes to it arrive in onValueChanged.
     */
    public final Collection<ObservableKey<?, SecurityAdvisorStorage.StorageListener>> securityAdvisorKeys() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(SecurityAdvisorStorage.USER_WANTS_WARNINGS_FOR_SECURITY_ADVISOR);
        return arrayList;
    }

    @Override
    public void onResumeExtra() {
        // The normal resume runs when setup is not yet complete or initialisation has finished.
        // Only the case of a completed setup with unfinished initialisation sends the user to
        // LoadingActivity and closes this screen.
        if (!EndConsumerGuiStorage.SETUP_COMPLETED.get().booleanValue() || InitialisationStorage.INIT_COMPLETED.get().booleanValue()) {
            super.onResumeExtra();
            return;
        }
        Intent intent = new Intent(this, LoadingActivity.class);
        // The flags are set on the intent before it starts, and finish() then removes this
        // activity.
        intent.setFlags(67108864);
        startActivity(intent);
        finish();
    }

    public final void registerWifiReceiver() {
        // Listens for both scan results and Wi-Fi state changes; WifiReceiver decides which of
        // them refresh the tile.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.SCAN_RESULTS");
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        stopListeners();
        registerReceiver(this.wifiReceiver, intentFilter);
    }

    /**
     * Public wrapper so the Runnable posted in onAppStart can invalidate the menu.
     */
    public final void invalidateOptionsMenuNow() {
        invalidateOptionsMenu();
    }

    /**
     * One key; changes to it arrive in onKeyChanged.
     */
    public static List<ObservableKey<?, PrivacyControlStorage.KeyChangeListener>> privacyControlKeys() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(PrivacyControlStorage.USER_WANTS_PRIVACY_CONTROL_WARNINGS);
        return arrayList;
    }

    /**
     * Replaces the shared controller for every instance; it must be called before the layout and
     * status-circle hooks run.
     */
    public static void setController(MainScreenStatusController controller) {
        statusController = controller;
    }

    @Override
    public void onUsageAccessDenied() {
        refreshMonitoringItem();
    }

    @Override
    public void onKeyChanged(ObservableKey<?, PrivacyControlStorage.KeyChangeListener> observableKey) {
        // Privacy control key changes, posts and status changes all post the same privacy tile
        // refresh.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                MainScreen.this.refreshPrivacyControlItem();
            }
        });
    }

    @Override
    public void onPrivacyControlPosted() {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                MainScreen.this.refreshPrivacyControlItem();
            }
        });
    }

    @Override
    public void onPrivacyStatusChanged() {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                MainScreen.this.refreshPrivacyControlItem();
            }
        });
    }

    @Override
    public void onUpdatesKeyChanged(ObservableKey<?, UpdatesStorage.Listener> observableKey) {
        // Runs the anti-virus refresh directly on the notifying thread, unlike the posted event
        // callbacks.
        refreshAntiVirusItemNow();
    }

    @Override
    public void onAntiVirusStatusChanged(AntiVirusStatusEvent event) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                MainScreen.this.refreshAntiVirusItemNow();
            }
        });
    }

    @Override
    public void onDisabledItemClicked(int i) {
        // The tile index is ignored. Listeners are stopped in every case, but the upgrade dialog
        // is shown only when the upgrade menu is enabled.
        stopListeners();
        if (TorrilixApplication.isUpgradeMenuEnabled()) {
            DialogHelper.showButtonDialog(this, null, TheftProtection.getInstance().getUpgradeMessage(), true, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i2) {
                    dialogInterface.dismiss();
                    // Opens the same fragment as the action-bar upgrade item, after the dialog is
                    // closed.
                    MainScreen.this.openFragmentById(IdResources.actionbarMenuUpgrade);
                }
            }, getString(StringResourceIds.main_menu_upgrade));
        }
    }

    @Override
    public void onUpdateStateChanged(CommonAppUpdater.UpdateState updateState) {
        // Update state changes affect the anti-virus summary, so they post that refresh.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                MainScreen.this.refreshAntiVirusItemNow();
            }
        });
    }

    @Override
    public void initLayout() {
        // The controller receives the status circle view, a fresh Handler and this activity, but
        // only when no fragment covers the main screen.
        if (!hasCurrentFragment()) {
            statusController.attachViews(getStatusCircle(), new Handler(), this);
        }
    }

    @Override
    public void onUsageAccessMissing() {
        refreshMonitoringItem();
    }

    @Override
    public void onUssdSettingChanged(ObservableKey<?, UssdStorage.Listener> observableKey) {
        refreshMonitoringItemStatus();
    }

    @Override
    public void onSafetyStatusUpdated() {
        // A safety status update rebuilds the whole activity rather than single tiles, posted so
        // it runs outside the notifying call.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                MainScreen.this.restartActivity();
            }
        });
    }

    @Override
    public void initMenu() {
        ActivationCode.registerListener(this);
        CommonAppUpdater.addListener(this);
        this.screenPresenter.register();
        MalwareDetectionStorage.addListener(this, malwareDetectionKeys());
        UpdatesStorage.registerObserver(this, updatesKeys());
        if (!TorrilixEndConsumerApplication.isSelfActivatedLicenseSupported()) {
            DefaultLicenseMonitor.register(this);
        } else {
            SelfActivatedLicenseMonitor.register(this);
            // In the self-activated mode, each activation code received shows a long toast saying
            // the license was restored.
            ActivationCodeLicenseManager.registerListener(new ActivationCodeLicenseManager.ActivationCodeListener() {
                @Override
                public void onActivationCode(ActivationRequest activationRequest) {
                    Toast.makeText(TorrilixApplication.getAppContext(), TorrilixApplication.getAppContext().getString(StringResourceIds.torrilix_license_restored), 1).show();
                }
            });
        }
        // Without app blocking the monitoring tile follows USSD settings; with it, app launches
        // and the app blocking warnings key drive the tile.
        if (!TorrilixApplication.hasAppBlocking()) {
            UssdStorage.register(this, ussdKeys());
        } else {
            TorrilixAppLaunchDetector.addListener(this);
            AppBlockingStorage.addObserver(this, appBlockingKeys());
        }
        ScoreCalculator.registerListener(this);
        PrivacyControlStorage.subscribeListener(this, privacyControlKeys());
        SecurityAdvisorStorage.register(this, securityAdvisorKeys());
        if (TorrilixApplication.hasTheftProtection()) {
            TheftProtectionStorage.register(this, theftProtectionKeys());
        }
        LicenseManager.getInstance().addListener(this);
        registerWifiReceiver();
    }

    /**
     * Three keys; changes to them arrive in onUpdatesKeyChanged.
     */
    public static List<ObservableKey<?, UpdatesStorage.Listener>> updatesKeys() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(UpdatesStorage.LAST_SUCCESSFUL_UPDATE_TIME);
        arrayList.add(UpdatesStorage.USER_WANTS_AUTOMATIC_UPDATES);
        arrayList.add(UpdatesStorage.USER_WANTS_UPDATE_ONLY_WIFI);
        return arrayList;
    }

    public final void refreshMonitoringItemStatus() {
        // Does nothing with app blocking, where refreshMonitoringItem owns this tile. Otherwise it
        // uses the observation status and the monitoring summary.
        MainScreenItem mainScreenItem = (MainScreenItem) findViewById(IdResources.mainMenuMonitoring);
        if (mainScreenItem != null && !TorrilixApplication.hasAppBlocking()) {
            mainScreenItem.setSafetyStatus(SafetyStatusCalculator.observationStatus(this).getSafetyLevel());
            setItemInfoLine(IdResources.mainMenuMonitoring, MonitoringText.getMonitoringSummary(this));
        }
    }

    public final void refreshTheftProtectionItem() {
        // The warnings key decides the shown level. Example: with theft protection warnings off,
        // the tile shows WARNINGS_DISABLED whatever the calculator returned; with them on, the
        // calculator's level is used.
        MenuConfig config = SafetyStatusCalculator.theftProtectionStatus(this);
        MainScreenItem mainScreenItem = (MainScreenItem) findViewById(IdResources.mainMenuTheftProtection);
        if (mainScreenItem != null) {
            mainScreenItem.setSafetyStatus(TheftProtectionStorage.USER_WANTS_WARNINGS_FOR_DISABLED_THEFT_PROTECTION.get().booleanValue() ? config.getSafetyLevel() : SafetyLevel.WARNINGS_DISABLED);
        }
        // The summary line is set even if the tile view was not found.
        setItemInfoLine(IdResources.mainMenuTheftProtection, TheftProtectionText.getTheftProtectionSummary(this));
    }

    /**
     * One key; changes to it arrive in applyKey.
     */
    public static List<ObservableKey<?, AppBlockingStorage.StorageTarget>> appBlockingKeys() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(AppBlockingStorage.USER_WANTS_APP_BLOCKING_WARNINGS);
        return arrayList;
    }

    public final void refreshPrivacyControlItem() {
        // The same warnings-key pattern, using the privacy control warnings flag.
        MenuConfig config = SafetyStatusCalculator.privacyControlStatus(this);
        MainScreenItem mainScreenItem = (MainScreenItem) findViewById(IdResources.mainMenuPrivacyControl);
        if (mainScreenItem != null) {
            mainScreenItem.setSafetyStatus(PrivacyControlStorage.USER_WANTS_PRIVACY_CONTROL_WARNINGS.get().booleanValue() ? config.getSafetyLevel() : SafetyLevel.WARNINGS_DISABLED);
            setItemInfoLine(IdResources.mainMenuPrivacyControl, PrivacyControlText.getPrivacyControlSummary(this));
        }
    }

    public final void refreshMonitoringItem() {
        // The app-blocking variant of the monitoring tile: it relabels the tile with the app
        // blocking title and sets no summary line.
        MenuConfig config = SafetyStatusCalculator.secureSettingsStatus(this);
        MainScreenItem mainScreenItem = (MainScreenItem) findViewById(IdResources.mainMenuMonitoring);
        if (mainScreenItem != null) {
            mainScreenItem.setLabel(getString(StringResourceIds.main_menu_app_block_title));
            mainScreenItem.setSafetyStatus(AppBlockingStorage.USER_WANTS_APP_BLOCKING_WARNINGS.get().booleanValue() ? config.getSafetyLevel() : SafetyLevel.WARNINGS_DISABLED);
        }
    }

    public final void refreshSecurityAdvisorItem() {
        // Called from the Wi-Fi receiver and posted storage changes; both paths recompute from
        // storage, so repeated calls are harmless.
        MenuConfig config = SafetyStatusCalculator.securityAdvisorStatus(this);
        MainScreenItem mainScreenItem = (MainScreenItem) findViewById(IdResources.mainMenuSecurityAdvisor);
        if (mainScreenItem != null) {
            mainScreenItem.setSafetyStatus(SecurityAdvisorStorage.USER_WANTS_WARNINGS_FOR_SECURITY_ADVISOR.get().booleanValue() ? config.getSafetyLevel() : SafetyLevel.WARNINGS_DISABLED);
            setItemInfoLine(IdResources.mainMenuSecurityAdvisor, SecurityAdvisorText.getSecurityAdvisorSummary(this));
        }
    }

    @Override
    public void onValueChanged(ObservableKey<?, SecurityAdvisorStorage.StorageListener> observableKey) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                MainScreen.this.refreshSecurityAdvisorItem();
            }
        });
    }

    /**
     * One key; changes to it arrive in onUssdSettingChanged.
     */
    public static List<ObservableKey<?, UssdStorage.Listener>> ussdKeys() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(UssdStorage.USER_WANTS_USSD_PROTECTION);
        return arrayList;
    }

    @Override
    public void updateItemsAfterReset() {
        statusController.refreshStatus();
    }

    public final void refreshWebFilterItem() {
        // The URL filter warnings key decides between the calculator's level and
        // WARNINGS_DISABLED.
        MenuConfig config = SafetyStatusCalculator.webFilterStatus(this);
        MainScreenItem mainScreenItem = (MainScreenItem) findViewById(IdResources.mainMenuWebFilter);
        if (mainScreenItem != null) {
            mainScreenItem.setSafetyStatus(MalwareDetectionStorage.USER_WANTS_WARNINGS_FOR_DISABLED_URL_FILTER.get().booleanValue() ? config.getSafetyLevel() : SafetyLevel.WARNINGS_DISABLED);
            setItemInfoLine(IdResources.mainMenuWebFilter, WebFilterText.getWebFilterSummary(this));
        }
    }

    @Override
    public void onPauseStatusCircle() {
        // Reads the shared field once into a local, so the null check and the call use the same
        // controller.
        MainScreenStatusController controller = statusController;
        if (controller != null) {
            controller.unregisterListeners();
        }
    }

    @Override
    public void onMalwareSettingChanged(ObservableKey<?, MalwareDetectionStorage.Listener> observableKey) {
        if (observableKey == MalwareDetectionStorage.USER_WANTS_WEB_FILTERING || observableKey == MalwareDetectionStorage.USER_WANTS_WARNINGS_FOR_DISABLED_URL_FILTER) {
            refreshWebFilterItem();
        } else if (observableKey == MalwareDetectionStorage.USER_WANTS_APP_MONITORING || observableKey == MalwareDetectionStorage.USER_WANTS_EXTERNAL_STORAGE_MONITORING) {
            refreshMonitoringItemStatus();
        } else {
            refreshAntiVirusItemNow();
        }
    }
}
