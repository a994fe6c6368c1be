/*
 * Builds a per-area safety summary for a status screen. Each static method checks stored user
 * preferences and live device state for one area (theft protection, updates and scans, settings,
 * file observation, privacy, device security or web filtering) and returns a MenuConfig pairing a
 * SafetyLevel with localized warning strings. The methods share no state and can be called in any
 * order. Some start the level at null and, if no check fires, finish with SAFE plus the
 * status_safe text; others start at SAFE and return an empty warning list when nothing is wrong.
 */
package unnamed;

import com.telnolin.android.malwaredetection.TorrilixAccessibilityService;
import android.content.Context;
import android.os.Build;

import com.telnolin.android.commonappcomponents.TorrilixApplication;
import com.telnolin.android.commonappcomponents.malwaredetection.MalwareDetectionStorage;
import com.telnolin.android.commonappcomponents.safetystatus.SafetyLevel;
import com.telnolin.android.commonappcomponents.updates.UpdatesStorage;
import com.telnolin.android.endconsumerappcomponents.privacycontrol.PrivacyControlStorage;
import com.telnolin.android.endconsumerappcomponents.securityadvisor.SecurityAdvisorStorage;
import com.telnolin.android.owntheftprotection.TheftProtectionStorage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class SafetyStatusCalculator {

    /**
     * Most checks run only while the user wants warnings for disabled theft protection; the final
     * permissions check runs regardless. Each failing check appends its own text, so several
     * warnings can come back together, while the level holds whatever the last matching check
     * assigned.
     */
    public static MenuConfig theftProtectionStatus(Context applicationContext) {
        SafetyLevel theftProtectionSafetyLevel = null;
        List<String> theftProtectionWarnings = new ArrayList<>();
        // The alarm, response SMS, lock, track, wipe and location checks apply only to full theft
        // protection; SIM change detection and device admin apply in either mode.
        if (TheftProtectionStorage.USER_WANTS_WARNINGS_FOR_DISABLED_THEFT_PROTECTION.get().booleanValue()) {
            if (TorrilixApplication.isFullTheftProtection()) {
                if (!TheftProtectionStorage.USER_WANTS_REMOTE_ALARM.get().booleanValue()) {
                    theftProtectionSafetyLevel = SafetyLevel.PARTIALLY_SAFE;
                    theftProtectionWarnings.add(applicationContext.getString(StringResourceIds.prefs_radmin_alarm_failed));
                }
                if (!TheftProtectionStorage.USER_WANTS_RESPONSE_SMS.get().booleanValue()) {
                    theftProtectionSafetyLevel = SafetyLevel.PARTIALLY_SAFE;
                    theftProtectionWarnings.add(applicationContext.getString(StringResourceIds.responce_sms_disabled));
                }
                if (!TheftProtectionStorage.USER_WANTS_REMOTE_LOCK.get().booleanValue()) {
                    theftProtectionSafetyLevel = SafetyLevel.PARTIALLY_SAFE;
                    theftProtectionWarnings.add(applicationContext.getString(StringResourceIds.prefs_radmin_lock_not_activated));
                }
                if (!TheftProtectionStorage.USER_WANTS_REMOTE_TRACK.get().booleanValue()) {
                    theftProtectionSafetyLevel = SafetyLevel.PARTIALLY_SAFE;
                    theftProtectionWarnings.add(applicationContext.getString(StringResourceIds.prefs_radmin_track_summary));
                }
                if (!TheftProtectionStorage.USER_WANTS_REMOTE_WIPE.get().booleanValue()) {
                    theftProtectionSafetyLevel = SafetyLevel.PARTIALLY_SAFE;
                    theftProtectionWarnings.add(applicationContext.getString(StringResourceIds.prefs_radmin_wipeout_not_activated));
                }
                // Location services matter only when remote tracking is on; with tracking off the
                // earlier track warning fires instead, so at most one of the two appears.
                if (TheftProtectionStorage.USER_WANTS_REMOTE_TRACK.get().booleanValue() && !LocationServicesChecker.isLocationServicesEnabled(applicationContext)) {
                    theftProtectionSafetyLevel = SafetyLevel.PARTIALLY_SAFE;
                    theftProtectionWarnings.add(applicationContext.getString(StringResourceIds.prefs_remote_location_box_message));
                }
            }
            if (!TheftProtectionStorage.USER_WANTS_SIM_CHANGE_DETECTION.get().booleanValue()) {
                theftProtectionSafetyLevel = SafetyLevel.PARTIALLY_SAFE;
                theftProtectionWarnings.add(applicationContext.getString(StringResourceIds.main_screen_theft_protection_sim_disabled));
            }
            if (!DeviceAdminCheck.isDeviceAdminActive(applicationContext)) {
                theftProtectionSafetyLevel = SafetyLevel.PARTIALLY_SAFE;
                theftProtectionWarnings.add(applicationContext.getString(StringResourceIds.system_status_device_admin_not_enabled));
            }
        }
        // NOT_SAFE here needs all five conditions: full theft protection, a password, a PIN and an
        // active device admin, yet the accessibility service off. These checks use the
        // application's own context rather than the passed one.
        if (TorrilixApplication.isFullTheftProtection() && ApplicationStateHelper.isPasswordDefined(TorrilixApplication.getAppContext()) && PermissionHelper.isPinDefined(TorrilixApplication.getAppContext()) && DeviceAdminCheck.isDeviceAdminActive(TorrilixApplication.getAppContext()) && !TorrilixAccessibilityService.isEnabled(TorrilixApplication.getAppContext())) {
            theftProtectionSafetyLevel = SafetyLevel.NOT_SAFE;
            theftProtectionWarnings.add(applicationContext.getString(StringResourceIds.warning_permissions_not_granted));
        }
        // Null means no check fired, for example warnings switched off and the condition above
        // false, which yields SAFE with the status_safe text as the only entry.
        if (theftProtectionSafetyLevel == null) {
            theftProtectionSafetyLevel = SafetyLevel.SAFE;
            theftProtectionWarnings.add(applicationContext.getString(StringResourceIds.status_safe));
        }
        return new MenuConfig(theftProtectionSafetyLevel, theftProtectionWarnings);
    }

    /**
     * Checks that assign NOT_SAFE or an infection level overwrite any earlier level. The
     * stale-update, Wi-Fi-only and never-scanned checks set PARTIALLY_SAFE only when no level is
     * set yet, so they never replace an existing one.
     */
    public static MenuConfig updateStatus(Context applicationContext) {
        SafetyLevel updateSafetyLevel = null;
        List<String> updateWarnings = new ArrayList<>();
        if (!MalwareDetectionManager.isInitialized()) {
            updateSafetyLevel = SafetyLevel.NOT_SAFE;
            updateWarnings.add(applicationContext.getString(StringResourceIds.main_menu_update_never_updated));
        }
        // With active infections the result depends on hasOnlyDisabledSystemInfections: false
        // gives NOT_SAFE with the infected text, true gives PARTIALLY_SAFE with the disabled-apps
        // text.
        if (MalwareDetectionManager.getActiveInfectionCount() > 0) {
            if (!SafetyStatusChecker.hasOnlyDisabledSystemInfections(applicationContext)) {
                updateSafetyLevel = SafetyLevel.NOT_SAFE;
                updateWarnings.add(applicationContext.getString(StringResourceIds.system_status_infected));
            } else {
                updateSafetyLevel = SafetyLevel.PARTIALLY_SAFE;
                updateWarnings.add(applicationContext.getString(StringResourceIds.system_malware_apps_disabled));
            }
        }
        if (!UpdatesStorage.USER_WANTS_AUTOMATIC_UPDATES.get().booleanValue()) {
            updateSafetyLevel = SafetyLevel.NOT_SAFE;
            updateWarnings.add(applicationContext.getString(StringResourceIds.system_status_no_autoupdates));
        }
        // last successful update is older than one week
        if (UpdatesStorage.LAST_SUCCESSFUL_UPDATE_TIME.get().longValue() < new Date().getTime() - 604800000) {
            // 604800000 ms is 7 × 86,400,000 ms, and a stored time of 0 always counts as stale.
            // Example: if automatic updates being off already set NOT_SAFE, a stale update only
            // adds its warning and the level stays NOT_SAFE.
            if (updateSafetyLevel == null) {
                updateSafetyLevel = SafetyLevel.PARTIALLY_SAFE;
            }
            updateWarnings.add(applicationContext.getString(StringResourceIds.notification_update_reminder_title));
        }
        if (UpdatesStorage.USER_WANTS_UPDATE_ONLY_WIFI.get().booleanValue()) {
            if (updateSafetyLevel == null) {
                updateSafetyLevel = SafetyLevel.PARTIALLY_SAFE;
            }
            updateWarnings.add(applicationContext.getString(StringResourceIds.prefs_update_only_wifi));
        }
        // A last scan time of 0 is treated as never scanned.
        if (ScanTimeTracker.getLastScanTime() == 0) {
            if (updateSafetyLevel == null) {
                updateSafetyLevel = SafetyLevel.PARTIALLY_SAFE;
            }
            updateWarnings.add(applicationContext.getString(StringResourceIds.scan_menu_entry_never_scanned));
        }
        // Missing web filter permissions force NOT_SAFE last, overriding any PARTIALLY_SAFE set by
        // the checks above.
        if (!WebFilterManager.getInstance().hasPermissions(applicationContext)) {
            updateSafetyLevel = SafetyLevel.NOT_SAFE;
            updateWarnings.add(applicationContext.getString(StringResourceIds.warning_permissions_not_granted));
        }
        if (updateSafetyLevel == null) {
            updateSafetyLevel = SafetyLevel.SAFE;
            updateWarnings.add(applicationContext.getString(StringResourceIds.status_safe));
        }
        return new MenuConfig(updateSafetyLevel, updateWarnings);
    }

    /**
     * The else-if means at most one warning comes back, because permissions are checked only when
     * app blocking is enabled. When both checks pass, the level stays SAFE and the list is empty,
     * with no status_safe entry.
     */
    public static MenuConfig secureSettingsStatus(Context applicationContext) {
        SafetyLevel safetyLevel = SafetyLevel.SAFE;
        List<String> warnings = new ArrayList<>();
        if (!SettingsChecker.isAppBlockingEnabled(TorrilixApplication.getAppContext())) {
            warnings.add(applicationContext.getString(StringResourceIds.setting_disable));
            safetyLevel = SafetyLevel.PARTIALLY_SAFE;
        } else if (!PermissionsChecker.hasAllPermissions(applicationContext)) {
            warnings.add(applicationContext.getString(StringResourceIds.warning_permissions_not_granted));
            safetyLevel = SafetyLevel.NOT_SAFE;
        }
        return new MenuConfig(safetyLevel, warnings);
    }

    /**
     * A null context skips every check and returns a MenuConfig with a null level and an empty
     * list, so callers must accept that null level. Otherwise either disabled monitor gives
     * PARTIALLY_SAFE, never NOT_SAFE.
     */
    public static MenuConfig observationStatus(Context context) {
        SafetyLevel observationSafety = null;
        List<String> observationWarnings = new ArrayList<>();
        if (context != null) {
            if (!MalwareDetectionManager.isAppMonitoringEnabled()) {
                observationSafety = SafetyLevel.PARTIALLY_SAFE;
                observationWarnings.add(context.getString(StringResourceIds.system_status_app_observation_disabled));
            }
            if (!MalwareDetectionManager.isExternalStorageMonitoringEnabled()) {
                observationSafety = SafetyLevel.PARTIALLY_SAFE;
                observationWarnings.add(context.getString(StringResourceIds.system_status_sdcard_observation_disabled));
            }
            if (observationSafety == null) {
                observationSafety = SafetyLevel.SAFE;
                observationWarnings.add(context.getString(StringResourceIds.status_safe));
            }
        }
        return new MenuConfig(observationSafety, observationWarnings);
    }

    public static MenuConfig privacyControlStatus(Context context) {
        SafetyLevel safety = SafetyLevel.SAFE;
        List<String> warnings = new ArrayList<>();
        // The && means the privacy apps are fetched and scored only when privacy control warnings
        // are wanted; a score above zero gives PARTIALLY_SAFE, and otherwise SAFE comes back with
        // an empty list.
        if (PrivacyControlStorage.USER_WANTS_PRIVACY_CONTROL_WARNINGS.get().booleanValue() && ScoreCalculator.calculateScore(PrivacyAppsProvider.getPrivacyApps(context), 1.0d) > 0) {
            safety = SafetyLevel.PARTIALLY_SAFE;
            warnings.add(context.getString(StringResourceIds.privacy_control_apps_with_warning));
        }
        return new MenuConfig(safety, warnings);
    }

    public static MenuConfig securityAdvisorStatus(Context context) {
        SafetyLevel safety = SafetyLevel.SAFE;
        List<String> warnings = new ArrayList<>();
        // Each of the six checks that fires appends its text and sets PARTIALLY_SAFE; none reaches
        // NOT_SAFE, and with warnings off or nothing found the result is SAFE with no warnings.
        if (SecurityAdvisorStorage.USER_WANTS_WARNINGS_FOR_SECURITY_ADVISOR.get().booleanValue()) {
            if (SecuritySettingsHelper.isUsbDebuggingEnabled(context)) {
                warnings.add(context.getString(StringResourceIds.warning_usb_debugging_enabled));
                safety = SafetyLevel.PARTIALLY_SAFE;
            }
            if (!SecuritySettingsHelper.isDeviceEncrypted(context)) {
                warnings.add(context.getString(StringResourceIds.warning_device_not_encrypted));
                safety = SafetyLevel.PARTIALLY_SAFE;
            }
            if (BuildInfo.isDeviceRooted()) {
                warnings.add(context.getString(StringResourceIds.warning_device_rooted));
                safety = SafetyLevel.PARTIALLY_SAFE;
            }
            if (!SecuritySettingsHelper.isScreenLockSet(context)) {
                warnings.add(context.getString(StringResourceIds.warning_no_device_lock));
                safety = SafetyLevel.PARTIALLY_SAFE;
            }
            if (SecuritySettingsHelper.isUnknownSourcesAllowed(context)) {
                warnings.add(context.getString(StringResourceIds.warning_unknown_sources_allowed));
                safety = SafetyLevel.PARTIALLY_SAFE;
            }
            if (SecuritySettingsHelper.isInsecureWifiConnected(context)) {
                warnings.add(context.getString(StringResourceIds.warning_insecure_wifi_connection));
                safety = SafetyLevel.PARTIALLY_SAFE;
            }
        }
        return new MenuConfig(safety, warnings);
    }

    /**
     * Produces at most one warning, NOT_SAFE for disabled web filtering, and otherwise SAFE with
     * the status_safe text.
     */
    public static MenuConfig webFilterStatus(Context context) {
        SafetyLevel safety = null;
        List<String> warnings = new ArrayList<>();
        // Let H be hasUrlFilterForAndroid6AndAbove, S mean SDK 23 or higher, W the URL filter
        // warnings preference, F web filtering wanted and A the accessibility service. The first
        // disjunct is true whenever W is false, or when H is false and S true, so no warning then.
        // Example: with H, W, F and S true and A false, both parts are false, so the warning is
        // set. With H and S false and W true, the warning equals !F.
        boolean webFilterWarning;
        // warn when URL filter warnings apply and web filtering is off or, from Android 6 on, its service is not active
        if (((TorrilixApplication.hasUrlFilterForAndroid6AndAbove() || Build.VERSION.SDK_INT >= 23 || !MalwareDetectionStorage.USER_WANTS_WARNINGS_FOR_DISABLED_URL_FILTER.get().booleanValue()) && (!TorrilixApplication.hasUrlFilterForAndroid6AndAbove() || !MalwareDetectionStorage.USER_WANTS_WARNINGS_FOR_DISABLED_URL_FILTER.get().booleanValue())) || (MalwareDetectionStorage.USER_WANTS_WEB_FILTERING.get().booleanValue() && (Build.VERSION.SDK_INT < 23 || MalwareDetectionManager.isAccessibilityServiceEnabled()))) {
            webFilterWarning = false;
        } else {
            webFilterWarning = true;
        }
        if (webFilterWarning) {
            safety = SafetyLevel.NOT_SAFE;
            warnings.add(context.getString(StringResourceIds.main_screen_web_filter_line1_disabled));
        }
        if (safety == null) {
            safety = SafetyLevel.SAFE;
            warnings.add(context.getString(StringResourceIds.status_safe));
        }
        return new MenuConfig(safety, warnings);
    }
}
