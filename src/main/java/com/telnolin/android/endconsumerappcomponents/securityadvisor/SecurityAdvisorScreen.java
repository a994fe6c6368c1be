/*
 * Drives a screen that shows, for USB debugging, encryption, root, screen lock, unknown app
 * sources and Wi-Fi, a check or warning icon with a status text, and that can open the matching
 * system settings page. onScreenSetup runs one full refresh, registers the fragment as a listener
 * on the SecurityAdvisorStorage keys and registers a Wi-Fi broadcast receiver, then may ask for
 * permissions or location services; onFragmentStop undoes both registrations. Storage changes,
 * Wi-Fi broadcasts and permission results all lead back to a refresh. Most update methods open a
 * settings page only under a stored boolean flag and flip that flag, so a later refresh does not
 * open the page again.
 */
package com.telnolin.android.endconsumerappcomponents.securityadvisor;

import android.annotation.SuppressLint;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnolin.android.commonappcomponents.TorrilixApplication;
import com.telnolin.android.commonappcomponents.ObservableKey;
import com.telnolin.android.guicomponents.TorrilixTitleWithHelp;
import com.telnolin.android.guicomponents.mainscreen.TorrilixSubMenuFragment;
import com.telnolin.android.guicomponents.preferences.TorrilixCheckBoxPreference;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.AccessibilityHelper;
import unnamed.BuildInfo;
import unnamed.DialogHelper;
import unnamed.IdResources;
import unnamed.LayoutResources;
import unnamed.MenuConfig;
import unnamed.SafetyStatusCalculator;
import unnamed.SecuritySettingsHelper;
import unnamed.StringResources;
import unnamed.WifiConnectionInfo;

/**
 * Provides functionality for the Security Advisor screen.
 */
public class SecurityAdvisorScreen extends TorrilixSubMenuFragment implements SecurityAdvisorStorage.StorageListener {

    /**
     * Kept in a field so that onFragmentStop can unregister the same instance that onScreenSetup
     * registered.
     */
    public final WifiStateReceiver wifiStateReceiver = new WifiStateReceiver();

    @Override
    public MenuConfig getSafetyStatus() {
        // Any non-empty description list from the calculator is replaced by one generic "check
        // settings" line at the same safety level; for example, three findings become one line. An
        // empty list is returned unchanged.
        final MenuConfig status = SafetyStatusCalculator.securityAdvisorStatus(getActivity());
        if (status.getDescription().size() != 0) {
            List<String> recommendations = new ArrayList<>();
            recommendations.add(getString(StringResources.security_advisor_check_settings));
            return new MenuConfig(status.getSafetyLevel(), recommendations);
        } else {
            return status;
        }
    }

    @Override
    public void onStatusUpdated() {
        // Rows are refreshed before the summary view that is built from them.
        updateAllStatuses();
        updateSafetyStatusView();
    }

    /**
     * Keys whose changes make the screen refresh its statuses.
     */
    public final Collection<ObservableKey<?, SecurityAdvisorStorage.StorageListener>> getStorageKeys() {
        // Lists all seven keys of SecurityAdvisorStorage, so a write to any of them triggers a
        // full refresh; a new list is built on each call.
        final List<ObservableKey<?, SecurityAdvisorStorage.StorageListener>> keys = new ArrayList<>();
        keys.add(SecurityAdvisorStorage.USER_WANTS_APPS_FROM_UNKNOWN_DEVICES_DISABLE);
        keys.add(SecurityAdvisorStorage.USER_WANTS_WARNINGS_FOR_SECURITY_ADVISOR);
        keys.add(SecurityAdvisorStorage.USER_WANTS_DEVICE_ENCRYPTION);
        keys.add(SecurityAdvisorStorage.USER_WANTS_DEBUGGING_DISABLE);
        keys.add(SecurityAdvisorStorage.USER_WANTS_SCREEN_LOCK);
        keys.add(SecurityAdvisorStorage.USER_WANTS_ROOT);
        keys.add(SecurityAdvisorStorage.WIFI_CONNECTION);
        return keys;
    }

    public final void updateDebuggingStatus() {
        final TorrilixCheckBoxPreference settingDebuggingEnabled = (TorrilixCheckBoxPreference) findViewById(IdResources.setting_debugging_enabled);

        // The helper result is inverted, so checked means debugging is off, and the switch is
        // enabled only while debugging is on.
        final boolean checked = !SecuritySettingsHelper.isUsbDebuggingEnabled(getContext());
        settingDebuggingEnabled.setSwitchEnabled(!checked);

        final Resources resources = getResources();
        if (checked) {
            settingDebuggingEnabled.setDescriptionText(resources.getString(StringResources.status_debugging_disabled));
            settingDebuggingEnabled.setIconCheck();
        } else {
            settingDebuggingEnabled.setDescriptionText(resources.getString(StringResources.warning_usb_debugging_enabled));
            settingDebuggingEnabled.setIconWarning();
        }

        // Opens developer settings only while the flag is false and debugging is on, then sets the
        // flag, so later refreshes skip the launch; with the default of true it does not open
        // until the flag is cleared.
        if (!SecurityAdvisorStorage.USER_WANTS_DEBUGGING_DISABLE.get() && !checked) {
            startActivity(new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));

            SecurityAdvisorStorage.USER_WANTS_DEBUGGING_DISABLE.set(true);
        }
    }

    public final void updateEncryptionStatus() {

        final TorrilixCheckBoxPreference settingDeviceEncrypted = (TorrilixCheckBoxPreference) findViewById(IdResources.setting_device_encrypted);

        // Encryption state is read with the fragment context, while support is checked with the
        // application context below.
        final boolean checked = SecuritySettingsHelper.isDeviceEncrypted(getContext());

        if (SecuritySettingsHelper.isEncryptionSupported(TorrilixApplication.getAppContext())) {

            settingDeviceEncrypted.setSwitchEnabled(!checked);
            final Resources resources = getResources();
            if (checked) {

                settingDeviceEncrypted.setDescriptionText(resources.getString(StringResources.status_device_encrypted));
                settingDeviceEncrypted.setIconCheck();
            } else {
                settingDeviceEncrypted.setDescriptionText(resources.getString(StringResources.warning_device_not_encrypted));
                settingDeviceEncrypted.setIconWarning();

            }

            // The flag works the other way from debugging here: a true flag opens security
            // settings and is then cleared, so the page opens once per request.
            if (SecurityAdvisorStorage.USER_WANTS_DEVICE_ENCRYPTION.get() && !checked) {
                startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));

                SecurityAdvisorStorage.USER_WANTS_DEVICE_ENCRYPTION.set(false);
            }

        } else {
            // On devices without encryption support the whole row is hidden and no settings page
            // is opened.
            settingDeviceEncrypted.setVisibility(View.GONE);
        }
    }

    public final void updateRootStatus() {

        final TorrilixCheckBoxPreference settingDeviceRooted = (TorrilixCheckBoxPreference) findViewById(IdResources.setting_device_rooted);

        final boolean checked = !BuildInfo.isDeviceRooted();
        // The root row is informational only, so its switch is always disabled.
        settingDeviceRooted.setSwitchEnabled(false);

        final Resources resources = getResources();
        if (checked) {
            settingDeviceRooted.setDescriptionText(resources.getString(StringResources.status_device_not_rooted));
            settingDeviceRooted.setIconCheck();
        } else {
            settingDeviceRooted.setDescriptionText(resources.getString(StringResources.warning_device_rooted));
            settingDeviceRooted.setIconWarning();
        }

        // Writes the detection result on every refresh, so this flag is true exactly when no root
        // was detected, whatever it held before.
        SecurityAdvisorStorage.USER_WANTS_ROOT.set(checked);
    }

    public final void updateScreenLockStatus() {
        final TorrilixCheckBoxPreference settingScreenLock = (TorrilixCheckBoxPreference) findViewById(IdResources.setting_screen_lock);

        final boolean checked = SecuritySettingsHelper.isScreenLockSet(getContext());
        settingScreenLock.setSwitchEnabled(!checked);

        final Resources resources = getResources();

        if (checked) {
            settingScreenLock.setDescriptionText(resources.getString(StringResources.status_device_locked));
            settingScreenLock.setIconCheck();
        } else {
            settingScreenLock.setDescriptionText(resources.getString(StringResources.warning_no_device_lock));
            settingScreenLock.setIconWarning();
        }

        if (SecurityAdvisorStorage.USER_WANTS_SCREEN_LOCK.get() && !checked) {
            // The flag is cleared before launching password setup, so the request fires only once.
            SecurityAdvisorStorage.USER_WANTS_SCREEN_LOCK.set(false);

            startActivity(new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD));
        }
    }

    public final void updateAllStatuses() {
        // Each method reads its own view and system state independently; if several flags fire,
        // their settings pages are started in this order.
        updateDebuggingStatus();
        updateEncryptionStatus();
        updateRootStatus();
        updateScreenLockStatus();
        updateUnknownSourcesStatus();
        updateWifiStatus();
    }

    public final void updateUnknownSourcesStatus() {

        // Below API 26 unknown sources is one global setting shown as a checkbox row; from API 26
        // it is per app, so the row is hidden and a button that opens the per-app page is shown
        // instead.
        if (Build.VERSION.SDK_INT < 26) {
            final TorrilixCheckBoxPreference settingUnknownSource = (TorrilixCheckBoxPreference) findViewById(IdResources.setting_unknown_source);
            final Button openSettingsButton = (Button) findViewById(IdResources.button_open_settings_with_unknown_apps);
            // The checkbox preference takes a boolean here, while the Button uses the View
            // constants.
            settingUnknownSource.setVisibility(true);
            openSettingsButton.setVisibility(View.GONE);

            final boolean checked = !SecuritySettingsHelper.isUnknownSourcesAllowed(getContext());
            settingUnknownSource.setSwitchEnabled(!checked);

            final Resources resources = getResources();

            if (checked) {
                settingUnknownSource.setDescriptionText(resources.getString(StringResources.status_unknown_sources_not_allowed));
                settingUnknownSource.setIconCheck();
            } else {
                settingUnknownSource.setDescriptionText(resources.getString(StringResources.warning_unknown_sources_allowed));
                settingUnknownSource.setIconWarning();
            }

            // Same one-time pattern as debugging: the page opens only when the flag is false and
            // sources are allowed, then the flag is set.
            if (!SecurityAdvisorStorage.USER_WANTS_APPS_FROM_UNKNOWN_DEVICES_DISABLE.get() && !checked) {
                startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));

                SecurityAdvisorStorage.USER_WANTS_APPS_FROM_UNKNOWN_DEVICES_DISABLE.set(true);
            }
        } else {
            ((TorrilixCheckBoxPreference) findViewById(IdResources.setting_unknown_source)).setVisibility(false);
            ((Button) findViewById(IdResources.button_open_settings_with_unknown_apps)).setVisibility(View.VISIBLE);
        }
    }


    @SuppressLint("StringFormatInvalid")
    public final void updateWifiStatus() {
        final TorrilixTitleWithHelp torrilixTitle = (TorrilixTitleWithHelp) findViewById(IdResources.description_wifi_connection);
        final TorrilixCheckBoxPreference setting = (TorrilixCheckBoxPreference) findViewById(IdResources.setting_wifi_connection);

        final WifiConnectionInfo wifiInfo = new WifiConnectionInfo(getContext());
        // Set when the current Wi-Fi connection is insecure.
        boolean showStarUpAction = false;

        // Compared without regard to case; any status other than "insecure" or "secure" hides both
        // the title and the row.
        String status = wifiInfo.getStatus();
        if (status.equalsIgnoreCase("insecure")) {
            showStarUpAction = true;
            setting.setVisibility(View.VISIBLE);
            torrilixTitle.setVisibility(View.VISIBLE);

            setting.setSwitchEnabled(true);
            // The format string receives the network name first and the security description
            // second.
            setting.setDescriptionText(String.format(getString(StringResources.insecure_wifi_connection),
                    wifiInfo.getNetworkName(),
                    wifiInfo.getSecurityDescription()));
            setting.setIconWarning();
        } else if (status.equalsIgnoreCase("secure")) {
            setting.setVisibility(View.VISIBLE);
            torrilixTitle.setVisibility(View.VISIBLE);

            setting.setSwitchEnabled(false);

            setting.setDescriptionText(String.format(getString(StringResources.secure_wifi_connection),
                    wifiInfo.getNetworkName(),
                    wifiInfo.getSecurityDescription()));
            setting.setIconCheck();
        } else {
            setting.setVisibility(View.GONE);
            torrilixTitle.setVisibility(View.GONE);
        }

        // Wi-Fi settings open only for an insecure network while the flag is false; the flag is
        // set first, so later refreshes skip it.
        if (!SecurityAdvisorStorage.WIFI_CONNECTION.get() && showStarUpAction) {
            SecurityAdvisorStorage.WIFI_CONNECTION.set(true);

            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 48 matches the request code passed to requestPermissions in onScreenSetup; the Wi-Fi row
        // is refreshed only when checkGrantResults accepts the results.
        if (requestCode == 48 &&
                AccessibilityHelper.checkGrantResults(getActivity(),
                        permissions,
                        grantResults,
                        getString(StringResources.grant_permissions_manually))) {
            updateWifiStatus();
        }
    }

    @Override
    public void onFragmentStop() {
        // Stops storage callbacks first, so no refresh runs against a stopped fragment.
        SecurityAdvisorStorage.unregister(this);
        // unregisterReceiver throws IllegalArgumentException when the receiver was never
        // registered, which happens if setup found getActivity() null.
        try {
            getActivity().unregisterReceiver(wifiStateReceiver);
        } catch (IllegalArgumentException e) {
            // No receiver registered before.
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutResources.security_advisor_screen;
    }

    @Override
    public void onScreenSetup() {
        setScreenTitle(getString(StringResources.security_advisor));

        // The first refresh runs before the listener is registered, so it is driven directly
        // rather than by a key change.
        onStatusUpdated();

        SecurityAdvisorStorage.register(this, getStorageKeys());

        final IntentFilter intentFilter = new IntentFilter();
        // Both actions are handled in WifiStateReceiver: scan results and network state changes
        // can each change the Wi-Fi status.
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);

        // May be null once the screen is closed
        if (getActivity() != null) {
            getActivity().registerReceiver(wifiStateReceiver, intentFilter);
            FirebaseAnalytics.getInstance(getActivity()).logEvent("SecurityAdvisor_screen_init", null);
        }

        // The per-app unknown sources button and the Android O help text are wired only where
        // updateUnknownSourcesStatus shows that button.
        if (Build.VERSION.SDK_INT >= 26) {
            ((Button) findViewById(IdResources.button_open_settings_with_unknown_apps)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES));
                }
            });
            ((TorrilixTitleWithHelp) findViewById(IdResources.descr_unknown_source)).setHelpText(getString(StringResources.unknown_sources_description_android_o));
        }

        if (!AccessibilityHelper.hasRequiredPermissions(getContext())) {
            // The first listener goes with the Cancel label and only dismisses; the second goes
            // with OK and requests the missing permissions with code 48, whose result arrives in
            // onRequestPermissionsResult.
            DialogHelper.showConfirmationDialog(getContext(), getContext().getString(StringResources.grant_permissions), getContext().getString(StringResources.provide_wifi_permission), false, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, getContext().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SecurityAdvisorScreen.this.requestPermissions(AccessibilityHelper.getRequiredPermissions(), 48);
                    dialog.dismiss();
                }
            }, getContext().getString(android.R.string.ok));
        }

        // From API 28 the screen prompts when location services are off; OK opens the location
        // settings page.
        if (Build.VERSION.SDK_INT >= 28 && !AccessibilityHelper.areLocationServicesEnabled(getContext())) {
            DialogHelper.showConfirmationDialog(getContext(), getContext().getString(StringResources.not_all_location_services_enabled), getContext().getString(StringResources.not_all_location_services_enabled_info), false,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, getContext().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            dialog.dismiss();
                        }
                    }, getContext().getString(android.R.string.ok));
        }
    }

    @Override
    public void onValueChanged(ObservableKey<?, SecurityAdvisorStorage.StorageListener> key) {
        // The changed key is ignored; every change refreshes the whole screen.
        onStatusUpdated();
    }

    /**
     * Inner, not static, so it can call the fragment's onStatusUpdated directly.
     */
    public final class WifiStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // From API 23, a scan broadcast that reports updated results refreshes at once and
            // stops further checks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false)) {
                onStatusUpdated();
                return;
            }
            // Broadcasts without an action are ignored, which keeps the equals call below from
            // running on null.
            if (intent.getAction() == null) {
                return;
            }
            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {

                final NetworkInfo activeNetwork = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // Network state changes refresh the screen only when the reported network is a
                // Wi-Fi network.
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    onStatusUpdated();
                }
            }
        }
    }
}
