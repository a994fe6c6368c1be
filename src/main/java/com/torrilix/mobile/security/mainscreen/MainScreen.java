/*
 * Hosts the app's main menu beside a single content fragment, keeps the info lines under each menu
 * entry current, and routes menu clicks, intents and activity results to fragments. The activity
 * registers itself with the virus scanner, updater, license manager, settings and expiry notifier
 * in doOnCreate and unregisters in doOnDestroy. Every callback only posts a runnable to one of
 * three Handlers, which run it on the looper of the thread that built the activity. All fragment
 * switching goes through one TorrilixFragmentManager, which the dialog state handlers share. The
 * current fragment's class name is saved in the instance state and restored on recreation.
 */
package com.torrilix.mobile.security.mainscreen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torrilix.mobile.security.TorrilixActivity;
import com.torrilix.mobile.security.elecom.shop.R;
import com.torrilix.mobile.security.fragments.AntiVirusScreen;
import com.torrilix.mobile.security.fragments.InfoScreen;
import com.torrilix.mobile.security.fragments.ObservationScreen;
import com.torrilix.mobile.security.fragments.SmsFilterScreen;
import com.torrilix.mobile.security.fragments.TheftProtectionScreen;
import com.torrilix.mobile.security.fragments.WebFilterScreen;
import com.torrilix.mobile.security.lockscreen.LockScreen;
import com.torrilix.mobile.security.scanner.VirusScanner;
import com.torrilix.mobile.security.update.UpdateResult;
import com.torrilix.mobile.security.update.Updater;
import com.torrilix.mobile.security.view.StatusBar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import unnamed.AccessChangeListener;
import unnamed.AccessChangeListener2;
import unnamed.AccessLevel;
import unnamed.AntiVirusAccess;
import unnamed.AppFeatures;
import unnamed.AppLog;
import unnamed.AppSettings;
import unnamed.ActivateAntiVirusRunnable;
import unnamed.BackStack;
import unnamed.BlacklistManager;
import unnamed.DefaultAppState;
import unnamed.DefaultAppStatusChecker;
import unnamed.DeviceAdminManager;
import unnamed.ExpiryNotifier;
import unnamed.FragmentBase;
import unnamed.HomeScreenDialogStateHandler;
import unnamed.HomeScreenDialogStateHandlerImpl;
import unnamed.TorrilixFragmentManager;
import unnamed.IntentRouter;
import unnamed.LicenseListener;
import unnamed.LicenseManager;
import unnamed.LocateDialogStateHandler;
import unnamed.LocateDialogStateHandlerImpl;
import unnamed.MainScreenListener;
import unnamed.RefreshMenuRunnable;
import unnamed.ScanHistory;
import unnamed.SetupLauncher;
import unnamed.SystemStatus;
import unnamed.SystemStatus2;
import unnamed.TelephonyAvailability;
import unnamed.UninstallLauncher;
import unnamed.UssdDialogStateHandler;
import unnamed.UssdDialogStateHandlerImpl;
import unnamed.WizardLauncher;
import unnamed.VirusFoundRunnable;
import unnamed.IgnoreListModifiedRunnable;
import unnamed.UpdateCompletedRunnable;
import unnamed.AccessChangedRunnable;
import unnamed.VirusRemovedRunnable;
import unnamed.UpdateProgressRunnable;
import unnamed.ScanCompletedRunnable;
import unnamed.InfectedRescanRunnable;
import unnamed.ScanProgressRunnable;
import unnamed.PreferenceChangedRunnable;
import unnamed.LicenseExpiryRunnable;

/**
 * Implementation of main screen. Only one of its fragments is displayed at
 * any time. The latest on-screen fragment is restored from the saved instance
 * state.
 */
public final class MainScreen extends TorrilixActivity
    implements
        MainScreenListener,
        SharedPreferences.OnSharedPreferenceChangeListener,
        AccessChangeListener,
        AccessChangeListener2,
        LicenseListener {
    /**
     * Bundle key whose value is the fully qualified class name of the fragment on screen, written
     * in doOnSaveInstanceState and read back in doOnCreate.
     */
    private static final String INSTANCE_STATE_KEY_CURRENT_FRAGMENT = "currentFragment";

    /** The maximum number of remote control features possible. */
    private static final int MAX_NUM_REMOTE_CONTROL_FEATURES = 4;

    /**
     * Maps a menu item view id (boxed Integer) to the fragment class shown for it. It is static,
     * so every MainScreen instance shares it, and the first constructed instance fills it.
     */
    @SuppressLint("UseSparseArrays")
    private static final Map rightColumnFragments;
    /**
     * Carries every listener callback except scan and update progress, plus the startup posts from
     * doOnResume. It is drained in doOnDestroy.
     */
    private final Handler handler = new Handler();
    /**
     * Exposed through getBackStack; clearBackStack empties its entries directly.
     */
    private final BackStack backStack = new BackStack(this);
    /**
     * Single entry point for showing fragments, the main screen and the main menu. The three
     * dialog state handlers below receive the same instance.
     */
    private final TorrilixFragmentManager torrilixFragmentManager = new TorrilixFragmentManager(this);
    /**
     * These handlers are resumed in doOnResume, only once setup is complete, and paused in
     * doOnPause.
     */
    private final LocateDialogStateHandler locateDialogStateHandler = new LocateDialogStateHandlerImpl(torrilixFragmentManager);
    private final HomeScreenDialogStateHandler homeScreenDialogStateHandler = new HomeScreenDialogStateHandlerImpl(torrilixFragmentManager);
    private final UssdDialogStateHandler ussdDialogStateHandler = new UssdDialogStateHandlerImpl(torrilixFragmentManager);
    /**
     * Scan progress and update progress runnables go to their own queues instead of the shared
     * handler. doOnDestroy clears these queues as well.
     */
    private final Handler scanProgressHandler = new Handler();
    private final Handler updateProgressHandler = new Handler();

    static {
        rightColumnFragments = new HashMap();
    }

    public MainScreen() {
        // The map is filled only while empty, so an activity recreated later reuses the entries
        // from the first instance. The uninstall and wizard ids get no entry because onItemClicked
        // launches those directly.
        if (rightColumnFragments.isEmpty()) {
            rightColumnFragments.put(R.id.mainMenuAntiVirus, AntiVirusScreen.class);
            rightColumnFragments.put(R.id.mainMenuObservation, ObservationScreen.class);
            rightColumnFragments.put(R.id.mainMenuWebFilter, WebFilterScreen.class);
            rightColumnFragments.put(R.id.mainMenuTheftProtection, TheftProtectionScreen.class);
            rightColumnFragments.put(R.id.mainMenuSmsFilter, SmsFilterScreen.class);
            // The upgrade entry is added only when the feature set supplies a screen class.
            // Without it, mainMenuUpgrade has no mapping here.
            final Class upgradeScreenClass = AppFeatures.getUpgradeScreenClass();
            if (upgradeScreenClass != null) {
                rightColumnFragments.put(R.id.mainMenuUpgrade, upgradeScreenClass);
            }
            rightColumnFragments.put(R.id.mainMenuInfo, InfoScreen.class);
        }
    }

    public final BackStack getBackStack() {
        return backStack;
    }

    @Override
    public final void onBackPressed() {
        // Back handling is left entirely to the fragment manager, and the default Activity
        // behaviour is not called here.
        torrilixFragmentManager.handleBackPress();
    }

    public final ViewGroup getMainMenuWrapper() {
        // Precondition: a fragment with a created view must sit in the mainscreen_fragment
        // container. Otherwise findFragmentById or getView returns null and the lookup throws.
        final View fragmentView = getSupportFragmentManager().findFragmentById(R.id.mainscreen_fragment).getView();
        return (ViewGroup) fragmentView.findViewById(R.id.mainMenuWrapper);
    }

    @Override
    protected final void doOnCreate(final Bundle savedInstanceState) {
        // Each registration has a matching removeListener call in doOnDestroy. Without it, the
        // singletons would keep calling into a destroyed activity.
        VirusScanner.getInstance().addListener(this);
        Updater.getInstance().addListener(this);
        LicenseManager.getInstance().addListener(this);
        AppSettings.getInstance().addListener(this);
        ExpiryNotifier.getInstance().addListener(this);

        // The info lines are filled before any fragment is shown or the intent is routed.
        updateDynamicContent();

        // Load and display the last on-screen fragment, the main screen or a fragment
        // referenced by the intent.
        if (savedInstanceState != null && savedInstanceState.containsKey(INSTANCE_STATE_KEY_CURRENT_FRAGMENT)) {
            // Recreated activity: the saved name is the one doOnSaveInstanceState wrote for the
            // fragment that was current.
            final String currentFragmentClassName = savedInstanceState.getString(INSTANCE_STATE_KEY_CURRENT_FRAGMENT);
            assert currentFragmentClassName != null;
            try {
                // The saved value is the fully qualified name written by doOnSaveInstanceState.
                // asSubclass throws an unchecked ClassCastException for a class that is not an
                // TorrilixFragment, and that exception is not caught below.
                final Class fragmentClass = Class.forName(currentFragmentClassName).asSubclass(TorrilixFragment.class);
                // The true flag matches loadFragmentWithBackStack and menu clicks.
                // loadFragmentWithoutBackStack passes false.
                torrilixFragmentManager.showFragment(fragmentClass, true);
            } catch (final ClassNotFoundException e) {
                // If the class cannot be loaded, the error is logged, no fragment is shown, and
                // the intent is still routed below.
                AppLog.error("Cannot load fragment " + currentFragmentClassName, e);
            }
        } else {
            // Fresh start, or a bundle without the key: begin from the main screen.
            torrilixFragmentManager.showMainScreen();
        }
        // Runs after the restored or main screen has been set up, in both branches, so any target
        // named in the launching intent is handled last.
        IntentRouter.route(torrilixFragmentManager, getIntent());
    }

    private void updateInfoButtonExtraText() {
        updateButtonExtraText(R.id.mainMenuInfo, getString(R.string.main_menu_info_extra_text));
    }

    private void updateUninstallButtonExtraText() {
        updateButtonExtraText(R.id.mainMenuUninstall, getString(R.string.main_menu_uninstall_extra_text));
    }

    private void updateWizardButtonExtraText() {
        updateButtonExtraText(R.id.mainMenuWizard, getString(R.string.main_menu_tutorial_wizard));
    }

    private void updateUpgradeButtonExtraText() {
        // The upgrade entry may be missing from the inflated layout. If so, nothing is updated.
        final MainScreenItem upgradeButton = (MainScreenItem) findViewById(R.id.mainMenuUpgrade);
        if (upgradeButton != null) {
            final AccessLevel accessLevel = LicenseManager.getInstance().getAccessLevel();
            // Each access level selects its own info line. For ALL_FEATURES with no expiry date,
            // the previous text stays. TRIAL assumes an expiry date always exists.
            switch (accessLevel) {
                case NO_ACCESS:
                    updateButtonExtraText(R.id.mainMenuUpgrade, getString(R.string.main_menu_buy_info_line));
                    break;
                case BASIC_FEATURES:
                    updateButtonExtraText(R.id.mainMenuUpgrade, getString(R.string.main_screen_buy_infoline_basic));
                    break;
                case BASIC_FEATURES_WITH_PROMINENT_UPGRADE_OPTIONS:
                    updateButtonExtraText(R.id.mainMenuUpgrade, getString(R.string.main_screen_buy_infoline_expired));
                    break;
                case ALL_FEATURES:
                    final Calendar expiryDate = LicenseManager.getInstance().getExpiryDate();
                    if (expiryDate != null) {
                        // The format string receives the expiry date rendered by getLocalizedDate.
                        updateButtonExtraText(R.id.mainMenuUpgrade, String.format(getString(R.string.main_screen_buy_infoline_full), getLocalizedDate(expiryDate)));
                    }
                    break;
                case TRIAL:
                    final Calendar expiryDate2 = LicenseManager.getInstance().getExpiryDate();
                    assert expiryDate2 != null;
                    updateButtonExtraText(R.id.mainMenuUpgrade, String.format(getString(R.string.main_screen_buy_infoline_trial), getLocalizedDate(expiryDate2)));
                    break;
                // Any other level leaves the upgrade info line unchanged.
                default:
                    break;
                }
            }
    }

    /**
     * Gets a localized date String.
     *
     * @param date the Calendar object to use
     * @return The localized date depending on date.
     */
    private String getLocalizedDate(final Calendar date) {
        // A new formatter is built on every call from a pattern stored in resources, so the
        // pattern follows the app's localized strings and the default locale.
        final SimpleDateFormat format = new SimpleDateFormat(getString(R.string.about_license_torrilix_lite_date_format));
        return format.format(date.getTime());
    }

    @Override
    protected final void onNewIntent(final Intent intent) {
        IntentRouter.route(torrilixFragmentManager, intent);
    }

    @Override
    protected final void doOnResume() {
        // Until setup has finished, only the setup flow is launched. The dialog handlers are not
        // resumed and no startup runnables are posted.
        if (!AppSettings.getInstance().isSetupCompleted()) {
            AppLog.info("Setup not completed, starting setup process");
            SetupLauncher.getInstance().launch(this);
        } else {
            locateDialogStateHandler.onResume();
            homeScreenDialogStateHandler.onResume();
            ussdDialogStateHandler.onResume();
            setAntiVirusScreenActiveAtStartup();
        }
    }

    private void setAntiVirusScreenActiveAtStartup() {
        // Anti-virus activation is posted only if that feature is available and the main screen is
        // showing. Both runnables share one handler, which runs them in posting order, so
        // activation runs before the menu refresh. Both run after doOnResume returns.
        if (AntiVirusAccess.isAvailable() && torrilixFragmentManager.isMainScreenVisible()) {
            handler.post(new ActivateAntiVirusRunnable(this));
        }
        handler.post(new RefreshMenuRunnable(this));
    }

    @Override
    protected final void doOnDestroy() {
        // Mirrors the registrations in doOnCreate.
        VirusScanner.getInstance().removeListener(this);
        Updater.getInstance().removeListener(this);
        LicenseManager.getInstance().removeListener(this);
        AppSettings.getInstance().removeListener(this);
        ExpiryNotifier.getInstance().removeListener(this);

        // Drops runnables still queued on all handlers, so pending listener callbacks do not run
        // after destruction.
        handler.removeCallbacksAndMessages(null);
        // Passing null removes every pending runnable and message on each handler, including
        // progress updates queued just before destruction.
        scanProgressHandler.removeCallbacksAndMessages(null);
        updateProgressHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected final void doOnPause() {
        // Pauses the dialog handlers in the same order they are resumed.
        locateDialogStateHandler.onPause();
        homeScreenDialogStateHandler.onPause();
        ussdDialogStateHandler.onPause();
    }

    private void updateButtonExtraText(final int buttonId, final String extraText) {
        // Ids absent from the current layout are skipped silently, so optional menu entries need
        // no checks at the call sites.
        final MainScreenItem button = (MainScreenItem) findViewById(buttonId);
        if (button != null) {
            button.setInfoLine(extraText);
        }
    }

    private String createAntiVirusExtraTextFirstLine() {
        String antiVirusMainScreenText;
        // While a scan runs, the progress text replaces the last-scan line. Otherwise a last scan
        // time of 0 means no scan has been recorded.
        if (!VirusScanner.getInstance().isScanning()) {
            final long lastScanTime = ScanHistory.getLastScanTime();
            if (lastScanTime == 0) {
                // No scans performed yet
                antiVirusMainScreenText = getString(R.string.scan_menu_entry_never_scanned);
            } else {
                try {
                    // getRelativeTimeSpanString returns a CharSequence, which is cast to String. A
                    // result such as "Yesterday" becomes "yesterday" before it is inserted into
                    // the format string.
                    final String lastScanTimeString = (String) DateUtils.getRelativeTimeSpanString(lastScanTime);
                    // The first letter of the relative time string is lowercased
                    final String firstLetterLower = lastScanTimeString.substring(0, 1).toLowerCase();
                    final String lastScanTimeStringLowered = firstLetterLower + lastScanTimeString.substring(1);
                    antiVirusMainScreenText = String.format(getString(R.string.scan_menu_entry_last_scan_info), lastScanTimeStringLowered);
                } catch (final Exception e) {
                    // Catch unexpected errors
                    AppLog.error("Cannot create localized AntiVirus text line", e);
                    // Any failure, including substring on an empty result, falls back to an empty
                    // first line instead of aborting the whole info-line update.
                    antiVirusMainScreenText = "";
                }
            }
        } else {
            // Shown instead of a time while the scanner reports it is scanning.
            antiVirusMainScreenText = getString(R.string.anti_virus_main_screen_button_scan_progress);
        }
        return antiVirusMainScreenText;
    }

    private String createAntiVirusExtraTextSecondLine() {
        final String secondLine;
        // While an update runs, a progress text is shown. A null last update time means no update
        // has been recorded.
        if (!Updater.getInstance().isRunning()) {

            final Long lastUpdateTime = AppSettings.getInstance().getLastUpdateTime();
            if (lastUpdateTime == null) {
                secondLine = getString(R.string.main_menu_update_never_updated);
            } else {
                // The same instant is formatted twice, as a date and as a time, each with its own
                // pattern from resources. Both strings then fill the two placeholders of the line2
                // format.
                final Date date = new Date(lastUpdateTime);
                final SimpleDateFormat dateFormat = new SimpleDateFormat(getString(R.string.about_license_torrilix_lite_date_format));
                final String dateString = dateFormat.format(date);

                final SimpleDateFormat timeFormat = new SimpleDateFormat(getString(R.string.time_format));
                final String timeString = timeFormat.format(date);

                secondLine = String.format(getString(R.string.main_screen_anti_virus_line2), dateString, timeString);
            }
        } else {
            secondLine = getString(R.string.anti_virus_main_screen_button_update_progress);
        }
        return secondLine;
    }

    private String getSmsFilterButtonExtraTextSecondLine() {
        // The blacklist is reloaded on every call, so the count reflects stored data rather than
        // an earlier in-memory state.
        BlacklistManager.load();
        final int blockedSmsCount = BlacklistManager.getBlockedCount();
        final String secondLine;
        // The count picks a text: 0 gives the zero text, 1 the singular text, and anything else
        // the plural format. For example, 5 yields the plural format filled with 5.
        if (blockedSmsCount == 0) {
            secondLine = getString(R.string.main_menu_blacklist_info_line_2_zero_blocked);
        } else if (blockedSmsCount == 1) {
            secondLine = getString(R.string.main_menu_blacklist_info_line_2_one_blocked);
        } else {
            secondLine = String.format(getString(R.string.main_menu_blacklist_info_line_2_more_blocked), blockedSmsCount);
        }
        return secondLine;
    }

    private void updateSmsFilterButtonExtraText() {
        // Without telephony, the two-line status (filter on or off, plus blocked count) is
        // replaced by a single unavailability line.
        if (TelephonyAvailability.isAvailable()) {
            updateButtonExtraText(R.id.mainMenuSmsFilter, getString(AppSettings.getInstance().isSmsFilterEnabled() ? R.string.main_menu_sms_filter_enabled : R.string.main_menu_sms_filter_disabled) + "\n" + getSmsFilterButtonExtraTextSecondLine());
        } else {
            updateButtonExtraText(R.id.mainMenuSmsFilter, getString(R.string.disabled_telephony_not_available));
        }
    }

    public final void updateAntiVirusButtonExtraText() {
        final String firstLine = createAntiVirusExtraTextFirstLine();
        final String secondLine = createAntiVirusExtraTextSecondLine();
        final String label = firstLine + "\n" + secondLine;
        updateButtonExtraText(R.id.mainMenuAntiVirus, label);
        // The progress bar shows while either a scan or an update runs. Unlike
        // updateButtonExtraText, this requires mainMenuAntiVirus to exist in the layout, or
        // setProgressVisible is called on null.
        final boolean displaysProgress = VirusScanner.getInstance().isScanning() || Updater.getInstance().isRunning();
        final MainScreenItem antiVirusButton = (MainScreenItem) findViewById(R.id.mainMenuAntiVirus);
        antiVirusButton.setProgressVisible(displaysProgress);
    }

    private void updateObservationButtonExtraTextWithUssd(final SystemStatus systemStatus) {
        final AppSettings settings = AppSettings.getInstance();

        final boolean isAppObservationEnabled = settings.isAppObservationEnabled() && settings.isSdCardObservationEnabled();
        final boolean isUssdObservationEnabledAndTorrilixDefault = AppSettings.getInstance().isUssdObservationActive() && systemStatus != null && systemStatus.getDefaultAppState() == DefaultAppState.TORRILIX_IS_DEFAULT;
        final int line1 = isAppObservationEnabled ? R.string.main_screen_observation_line1_enabled : R.string.main_screen_observation_line1_disabled;
        final int line2 = isUssdObservationEnabledAndTorrilixDefault ? R.string.main_screen_observation_line2_enabled : R.string.main_screen_observation_line2_disabled;

        final String text = getString(line1) + "\n" + getString(line2);
        updateButtonExtraText(R.id.mainMenuObservation, text);
    }

    private void updateObservationButtonExtraTextWithoutUssd() {
        final AppSettings settings = AppSettings.getInstance();
        final boolean isAppObservationEnabled = settings.isAppObservationEnabled();
        final boolean isSdCardObservationEnabled = settings.isSdCardObservationEnabled();
        final int line1 = isAppObservationEnabled ? R.string.information_observation_apps_header : R.string.system_status_app_observation_disabled;
        final int line2 = isSdCardObservationEnabled ? R.string.information_observation_sdcard_header : R.string.system_status_sdcard_observation_disabled;
        final String text = getString(line1) + "\n" + getString(line2);
        updateButtonExtraText(R.id.mainMenuObservation, text);
    }

    private void updateWebFilterButtonExtraText() {
        // One setting drives both lines, so they always switch together.
        final boolean isEnabled = AppSettings.getInstance().isWebFilterEnabled();
        final int firstLineId = isEnabled ? R.string.main_screen_web_filter_line1_enabled : R.string.main_screen_web_filter_line1_disabled;
        final String firstLine = getString(firstLineId);

        final int secondLineId = isEnabled ? R.string.main_screen_web_filter_line2_enabled : R.string.main_screen_web_filter_line2_disabled;
        final String secondLine = getString(secondLineId);

        final String text = firstLine + "\n" + secondLine;
        updateButtonExtraText(R.id.mainMenuWebFilter, text);
    }

    private void updateWebFilterTextView() {
        // The standalone web filter text view is optional in the layout. When present, it mirrors
        // only the first line of the menu entry.
        final View view = findViewById(R.id.textViewWebFilter);
        if (view != null) {
            final TextView webFilterTextView = (TextView) view;
            final boolean isEnabled = AppSettings.getInstance().isWebFilterEnabled();
            final int textId = isEnabled ? R.string.main_screen_web_filter_line1_enabled : R.string.main_screen_web_filter_line1_disabled;
            final String text = getString(textId);
            webFilterTextView.setText(text);
        }
    }

    private int getRemoteSettingsEnabledCount() {
        int count = 0;

        // Lock and wipe count only while the lock screen state is TORRILIX_IS_DEFAULT. Locate counts
        // only with device admin active, and alarm counts whenever it is enabled. The result lies
        // in 0..MAX_NUM_REMOTE_CONTROL_FEATURES.
        if (AppSettings.getInstance().isRemoteLockEnabled() && LockScreen.getInstance().getState().equals(DefaultAppState.TORRILIX_IS_DEFAULT)) {
            ++count;
        }
        if (AppSettings.getInstance().isRemoteWipeEnabled() && LockScreen.getInstance().getState().equals(DefaultAppState.TORRILIX_IS_DEFAULT)) {
            ++count;
        }
        if (AppSettings.getInstance().isRemoteLocateEnabled() && DeviceAdminManager.getInstance().isActive()) {
            ++count;
        }
        if (AppSettings.getInstance().isRemoteAlarmEnabled()) {
            ++count;
        }

        assert count >= 0;
        assert count <= MAX_NUM_REMOTE_CONTROL_FEATURES;

        return count;
    }

    private String getTheftProtectionFirstLine() {
        final int numRemoteSettingsEnabled = getRemoteSettingsEnabledCount();

        final int firstLineTextId;
        // With MAX_NUM_REMOTE_CONTROL_FEATURES at 4: 0 enabled gives deactivated, 1 to 3 give
        // partially active (for example, lock and alarm give 2), and 4 gives activated.
        if (numRemoteSettingsEnabled == 0) {
            firstLineTextId = R.string.main_menu_remotecontrol_deactivated;
        } else if (numRemoteSettingsEnabled < MAX_NUM_REMOTE_CONTROL_FEATURES) {
            firstLineTextId = R.string.main_menu_remotecontrol_partially_active;
        } else {
            firstLineTextId = R.string.main_menu_remotecontrol_activated;
        }
        return getString(firstLineTextId);
    }

    private String getTheftProtectionSecondLine() {
        // The second line depends only on the SIM protection setting, not on the remote features
        // counted above.
        final boolean isSimProtectionEnabled = AppSettings.getInstance().isSimProtectionEnabled();
        final int secondLineTextId = isSimProtectionEnabled ? R.string.main_screen_theft_protection_sim_enabled : R.string.main_screen_theft_protection_sim_disabled;
        return getString(secondLineTextId);
    }

    private void updateTheftProtectionButtonExtraText() {
        final String text = getTheftProtectionFirstLine() + "\n" + getTheftProtectionSecondLine();
        updateButtonExtraText(R.id.mainMenuTheftProtection, text);
    }

    public final void updateSystemStatus(final SystemStatus systemStatus) {
        // The status is converted to the status bar's own type before display.
        // updateDynamicContent passes null here when USSD is unsupported.
        final SystemStatus2 systemStatus2 = SystemStatus2.from(systemStatus);
        final StatusBar statusBar = getStatusBar();
        statusBar.setStatus(systemStatus2);
    }

    private void updateSystemStatus() {
        // Fetches a fresh status instead of reusing one computed elsewhere.
        final SystemStatus status = DefaultAppStatusChecker.getStatus();
        updateSystemStatus(status);
    }

    /** Gets the system status bar. */
    private StatusBar getStatusBar() {
        // Cast to StatusBar; the layout's statusBar id must hold that view type.
        return (StatusBar) findViewById(R.id.statusBar);
    }

    /**
     * Update all texts below the main menu items.
     */
    public final void updateDynamicContent() {
        SystemStatus systemStatus = null;
        // The status is fetched only for USSD support. Otherwise it stays null for both the
        // observation line and the status bar.
        if (AppFeatures.isUssdSupported()) {
            systemStatus = DefaultAppStatusChecker.getStatus();
        }
        // Called from doOnCreate and reload; each optional feature entry is refreshed only when
        // AppFeatures reports it as supported.
        updateAntiVirusButtonExtraText();
        if (AppFeatures.isUssdSupported()) {
            updateObservationButtonExtraTextWithUssd(systemStatus);
        } else {
            updateObservationButtonExtraTextWithoutUssd();
        }
        updateWebFilterButtonExtraText();
        updateWebFilterTextView();
        if (AppFeatures.isTheftProtectionSupported()) {
            updateTheftProtectionButtonExtraText();
        }
        if (AppFeatures.isSmsFilterSupported()) {
            updateSmsFilterButtonExtraText();
        }
        // The upgrade, info, wizard and uninstall lines are refreshed unconditionally;
        // updateButtonExtraText skips ids missing from the layout.
        updateUpgradeButtonExtraText();
        updateInfoButtonExtraText();
        updateWizardButtonExtraText();
        updateUninstallButtonExtraText();
        // The status bar is updated last, with the same status object used for the observation
        // line.
        updateSystemStatus(systemStatus);
    }

    /**
     * Sets the given fragment class's menu item active. This method does not
     * change any fragments.
     *
     * @param fragmentClass menu item fragment class
     */
    public final void setMenuItemActive(final Class fragmentClass) {
        // Does nothing unless the main screen is visible, since the menu wrapper is found inside
        // the main screen fragment.
        if (torrilixFragmentManager.isMainScreenVisible()) {
            assert fragmentClass != null;

            // Every entry is checked. If one class were mapped under several ids, each would be
            // selected in turn and only the last would stay highlighted, because each call
            // deselects the others.
            final Set entrySet = rightColumnFragments.entrySet();
            for (final Map.Entry entry : (Set<Map.Entry>) entrySet) {
                final int identifier = (Integer) entry.getKey();
                final Class currentClass = (Class) entry.getValue();
                if (currentClass.equals(fragmentClass)) {
                    setMenuItemActive(identifier);
                }
            }
        }
    }

    private void setMenuItemActive(final int mainMenuItemId) {
        // An id missing from the wrapper leaves every item's highlight unchanged.
        final View menuView = getMainMenuWrapper().findViewById(mainMenuItemId);
        if (menuView != null) {
            assert menuView instanceof MainScreenItem;
            final MainScreenItem activeItem = (MainScreenItem) menuView;
            activeItem.select();

            // Only direct children of the wrapper are deselected. getMainMenuWrapper resolves the
            // wrapper again on every iteration.
            for (int i = 0; i < getMainMenuWrapper().getChildCount(); ++i) {
                final View currentView = getMainMenuWrapper().getChildAt(i);
                if (currentView instanceof MainScreenItem && currentView != activeItem) {
                    final MainScreenItem menuItem = (MainScreenItem) currentView;
                    menuItem.deselect();
                }
            }
        }
    }

    /**
     * Callback for clicks on a main menu item. Changes the fragment in the
     * right column based on the clicked item's id.
     *
     * @param v The clicked view.
     */
    @SuppressWarnings("unchecked")
    public final void onItemClicked(final View v) {

        // Hide the soft keyboard when the main menu is clicked.
        if (getCurrentFocus() != null) {
            // HIDE_NOT_ALWAYS leaves a keyboard that the user opened explicitly on screen.
            final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // Precondition: the clicked view is a direct child of a MainScreenItem, since the click
        // handler is attached inside the item's inflated layout.
        final MainScreenItem item = (MainScreenItem) v.getParent();

        // Clicks on items whose XML marks them disabled are ignored entirely.
        if (!item.isDisabled()) {
            final int id = item.getId();
            // Uninstall and wizard have no map entry, so this is null for them. Those two ids are
            // dispatched to their launchers before the class is used.
            final Class fragmentClass = (Class) rightColumnFragments.get(id);

            if (id == R.id.mainMenuUninstall) {
                new UninstallLauncher(this).launch();
            } else if (id == R.id.mainMenuWizard) {
                WizardLauncher.launch(this);
            } else {
                // Mapped items open their fragment with the same true flag as
                // loadFragmentWithBackStack.
                torrilixFragmentManager.showFragment(fragmentClass, true);
            }
        }
    }

    /**
     * Loads a fragment instance into the view. Returning back to the previous
     * screen is possible by pressing the back button.
     *
     * @param fragmentClass the class of the fragment to load
     * @param backStackTag the tag passed on to the fragment manager
     */
    final void loadFragmentWithBackStack(final Class fragmentClass, final Object backStackTag) {
        // The tag is handed to the fragment manager unchanged.
        torrilixFragmentManager.showFragment(fragmentClass, true, backStackTag);
    }

    /**
     * Loads a fragment instance into the view without adding it to the back
     * stack.
     *
     * @param fragmentClass the class of the fragment to load
     */
    public final void loadFragmentWithoutBackStack(final Class fragmentClass) {
        // Same call as menu clicks, but with the flag set to false.
        torrilixFragmentManager.showFragment(fragmentClass, false);
    }

    /**
     * Loads the main screen.
     */
    final void loadMainScreen() {
        // Package-private entry point to show the main screen via the shared fragment manager.
        torrilixFragmentManager.showMainScreen();
    }

    @Override
    public final void onVirusFound() {
        // Like the other listener callbacks, this only queues a runnable holding this activity.
        // The view work happens later on the handler's looper, and doOnDestroy can discard it.
        handler.post(new VirusFoundRunnable(this));
    }

    @Override
    public final void onIgnoreListModified() {
        handler.post(new IgnoreListModifiedRunnable(this));
    }

    @Override
    public final void onUpdateCompleted(final UpdateResult updateResult) {
        handler.post(new UpdateCompletedRunnable(this));
    }

    /**
     * The start of an update is not acted on here; the progress and completion callbacks refresh
     * the screen instead.
     */
    @Override
    public final void onUpdateStarted() {
    }

    @Override
    protected final int getLayout() {
        // The layout id comes from the feature configuration; MainScreenFragment also reads it
        // through this method.
        return AppFeatures.getLayoutConfig().getLayoutResId();
    }

    public final void reload() {
        // Rebuilds the screen in place: finds the first ScrollView under the content view, swaps
        // its children for a freshly inflated layout, then refreshes the info lines and title.
        final ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
        final ViewGroup rootScrollView = findRootScrollView(contentView);
        // Removing the old views first leaves the ScrollView with a single child, the freshly
        // inflated layout, added next.
        rootScrollView.removeAllViews();
        rootScrollView.addView(getLayoutInflater().inflate(getLayout(), null));
        updateDynamicContent();

        setTitleForCurrentAccessLevel();
    }

    @Override
    public final void onAccessChanged() {
        // Access changes are handled later on the shared handler, like the other listener
        // callbacks.
        handler.post(new AccessChangedRunnable(this));
    }

    private ViewGroup findRootScrollView(final ViewGroup parent) {
        // Walks down the chain of first children and returns the first ScrollView found.
        // Precondition: such a ScrollView lies on that chain; otherwise the walk reaches a
        // non-ViewGroup child and the cast throws.
        for (ViewGroup prevParent = parent; true; prevParent = (ViewGroup) prevParent.getChildAt(0)) {
            assert prevParent.getChildCount() > 0;
            if (prevParent instanceof ScrollView) {
                return prevParent;
            }
        }
    }

    @Override
    public final void onVirusRemoved() {
        handler.post(new VirusRemovedRunnable(this));
    }

    @Override
    public final void onUpdateProgress() {
        // Update progress uses its own handler, so its queued runnables are kept apart from the
        // shared handler's queue.
        updateProgressHandler.post(new UpdateProgressRunnable(this));
    }

    /**
     * The start of a scan is not acted on here; progress and completion callbacks carry the
     * refreshes.
     */
    @Override
    public final void onScanStarted() {
    }

    @Override
    public final void onScanCompleted() {
        // Completion goes to the shared handler, not the scan progress handler.
        handler.post(new ScanCompletedRunnable(this));
    }

    @Override
    public final void onInfectedRescanCompleted() {
        handler.post(new InfectedRescanRunnable(this));
    }

    @Override
    public final void onScanProgress() {
        // Scan progress uses its own handler, so its queued runnables are kept apart from the
        // shared handler's queue.
        scanProgressHandler.post(new ScanProgressRunnable(this));
    }

    @Override
    public final boolean activeOnlyAfterInitialUpdate() {
        return true;
    }

    @Override
    public final void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
        // The key is ignored; any preference change posts the same refresh runnable.
        handler.post(new PreferenceChangedRunnable(this));
    }

    @Override
    protected final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Results reach only a current TorrilixFragment; otherwise they are dropped.
        final FragmentBase currentFragment = torrilixFragmentManager.getCurrentFragment();
        if (currentFragment instanceof TorrilixFragment) {
            final TorrilixFragment currentTorrilixFragment = (TorrilixFragment) currentFragment;
            currentTorrilixFragment.onActivityResultFromMainScreen(requestCode, resultCode, data);
        }
    }

    final void clearBackStack() {
        // Empties the back stack's entry list directly, without going through the fragment
        // manager.
        backStack.entries.clear();
    }

    public final void showMainMenu() {
        // Delegates to the fragment manager, which also controls main screen visibility checked by
        // setMenuItemActive.
        torrilixFragmentManager.showMainMenu();
    }

    @Override
    public final void onLicenseIsAboutToExpire() {
        // Handled later on the shared handler, like the other listener callbacks.
        handler.post(new LicenseExpiryRunnable(this));
    }

    @Override
    protected final void doOnSaveInstanceState(final Bundle outState) {
        // Only the class name is saved, so fragment state beyond its class is not restored by
        // doOnCreate. With no current fragment, nothing is saved and the next creation starts at
        // the main screen.
        final FragmentBase currentFragment = torrilixFragmentManager.getCurrentFragment();
        if (currentFragment != null) {
            assert currentFragment instanceof TorrilixFragment;
            outState.putString(INSTANCE_STATE_KEY_CURRENT_FRAGMENT, currentFragment.getClass().getName());
        }
    }

    public final void helpUserResolveSystemStatus() {
        // A new helper is created on each call, with the shared fragment manager.
        AppFeatures.createSystemStatusHelper(torrilixFragmentManager).resolve();
    }
}
