/*
 * Picks the single safety status item shown to the user. Conditions are tested in a fixed priority
 * order and the first match wins; each item carries a message, an optional action label, a safety
 * level, a click action and a target screen. Subclasses can step in at three points, each
 * returning null to defer: createEarlyStatus before every check, createExtraStatus after the
 * update and web-filter checks, and createFallbackStatus just before the default "safe" item.
 * Subclasses must also supply the submenu screen for the monitoring warnings. Most checks read
 * global storage flags and managers, so each call builds a fresh item from the state at that
 * moment.
 */
package unnamed;

import com.telnolin.android.malwaredetection.TorrilixAccessibilityService;
import static unnamed.StringResources.*;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.telnolin.android.commonappcomponents.TorrilixApplication;
import com.telnolin.android.commonappcomponents.malwaredetection.MalwareDetectionStorage;
import com.telnolin.android.commonappcomponents.safetystatus.SafetyLevel;
import com.telnolin.android.commonappcomponents.updates.CommonAppUpdater;
import com.telnolin.android.commonappcomponents.updates.UpdatesStorage;
import com.telnolin.android.endconsumerappcomponents.EndConsumerAppStorage;
import com.telnolin.android.endconsumerappcomponents.TorrilixEndConsumerApplication;
import com.telnolin.android.endconsumerappcomponents.common.AntiVirusScreen;
import com.telnolin.android.endconsumerappcomponents.common.MonitoringScreen;
import com.telnolin.android.endconsumerappcomponents.scanner.infections.InfectionListNonXlarge;
import com.telnolin.android.endconsumerappcomponents.securityadvisor.SecurityAdvisorScreen;
import com.telnolin.android.endconsumerappcomponents.securityadvisor.SecurityAdvisorStorage;
import com.telnolin.android.endconsumerappcomponents.webfiltering.WebFilterScreen;
import com.telnolin.android.guicomponents.PermissionsScreen;
import com.telnolin.android.guicomponents.mainscreen.TorrilixSubMenuFragment;
import com.telnolin.android.internal.utils.Log;
import com.telnolin.android.malwaredetection.Infection;
import com.telnolin.android.owntheftprotection.TheftProtectionScreen;
import com.telnolin.android.owntheftprotection.TheftProtectionStorage;

import java.util.Date;

public abstract class SafetyStatusChecker extends BaseStatusProvider {
	/**
	 * True only when at least one infection is a disabled system app and every other infection is
	 * ignored; an empty list gives false. Example: [disabled system app, ignored app] gives true;
	 * add one non-ignored user app and the loop returns false when it reaches that entry.
	 */
	public static boolean hasOnlyDisabledSystemInfections(Context context) {
		boolean flag = false;
		for (Infection i : MalwareDetectionManager.getInfections()) {
			if (i.isSystemApp() && !i.isAppEnabled(context)) {
				flag = true;
			} else if (!i.isIgnored()) {
				return false;
			}
		}
		return flag;
	}

	/**
	 * Short-circuits on the first of the four remote settings that is on.
	 */
	public final boolean isRemoteTheftProtectionEnabled() {
		return TheftProtectionStorage.USER_WANTS_REMOTE_ALARM.get().booleanValue() || TheftProtectionStorage.USER_WANTS_REMOTE_LOCK.get().booleanValue() || TheftProtectionStorage.USER_WANTS_REMOTE_TRACK.get().booleanValue() || TheftProtectionStorage.USER_WANTS_REMOTE_WIPE.get().booleanValue();
	}

	@Override
	public SafetyStatusItem createSafetyStatus(final Context context) {
		// Top-priority hook; a non-null result skips every check below, including the permission
		// and license checks.
		SafetyStatusItem statusItem = createEarlyStatus(context);

		if (statusItem != null) {
			return statusItem;
		}

		// Warns when the web filter lacks permissions. It also warns when full theft protection is
		// set up (password, PIN and device admin all present) but the accessibility service is
		// off.
		if (!WebFilterManager.getInstance().hasPermissions(context) || (TorrilixApplication.isFullTheftProtection() && ApplicationStateHelper.isPasswordDefined(context) && PermissionHelper.isPinDefined(context) && DeviceAdminCheck.isDeviceAdminActive(context) && !TorrilixAccessibilityService.isEnabled(context))) {
			return new SafetyStatusItem(context.getString(warning_permissions_not_granted), "", context.getString(permissions_title), SafetyLevel.NOT_SAFE, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(TorrilixApplication.getCurrentActivity(), PermissionsScreen.class);
					TorrilixApplication.getCurrentActivity().startActivity(i);
				}
			}, null);
		}

		final LicenseType licenseType = LicenseManager.getInstance().getLicenseType();
		// Only these three license types count; the web-filter and security-advisor items below
		// need one of them.
		boolean hasWebFilterInLicense = licenseType == LicenseType.FULL || licenseType == LicenseType.FULL_ONE_YEAR || licenseType == LicenseType.TRIAL;

		// Checked after the permission item, so missing permissions hide an invalid license.
		if (licenseType == LicenseType.NOT_ALLOWED_TO_USE_APP) {
			return new SafetyStatusItem(context.getString(system_status_no_valid_license), null, null, SafetyLevel.NOT_SAFE, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(context, licensing_error_license_expired, Toast.LENGTH_LONG).show();
				}
			}, null);
		}

		if (!MalwareDetectionManager.isInitialized()) {
			// The button label reflects whether an update was running when the item was built. The
			// click checks again at click time, so a stale label still triggers the matching
			// action.
			return new SafetyStatusItem(context.getString(not_ready_to_scan), null, context.getString(CommonAppUpdater.getCurrentUpdate() == null ? update_now : button_cancel), SafetyLevel.NOT_SAFE, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (CommonAppUpdater.getCurrentUpdate() == null)
						CommonAppUpdater.startUpdate();
					else
						CommonAppUpdater.cancelUpdate();
				}
			}, AntiVirusScreen.class);
		}

		// Active infections are reported unless they are all disabled system apps or ignored; that
		// case falls through to the checks below.
		if (MalwareDetectionManager.getActiveInfectionCount() > 0 && !hasOnlyDisabledSystemInfections(context)) {
			// With a scan running, the button cancels it, and its label reads "stopping" once an
			// abort is requested. Otherwise it starts an app-only on-demand scan. The listener is
			// chosen once, when the item is built.
			return new SafetyStatusItem(context.getString(system_status_infected), null, context.getString((MalwareDetectionManager.getScanProgress() != null) ? (MalwareDetectionStorage.SCAN_ABORT_REQUESTED_BY_USER.get().booleanValue() ? stopping_scan : button_cancel) : scan_now), SafetyLevel.NOT_SAFE, (MalwareDetectionManager.getScanProgress() != null) ? new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The abort flag is set before the scanner is reset. The "stopping" label and
					// the scanning branch below both read this flag.
					MalwareDetectionStorage.SCAN_ABORT_REQUESTED_BY_USER.set(true);
					MalwareDetectionManager.resetScanner();
				}
			} : new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MalwareDetectionManager.startScan(ScanTargets.DEFAULT, ScanMode.ON_DEMAND_APP_ONLY);
				}
			}, InfectionListNonXlarge.class);
		}

		// Reached only when no infection is reported, so a running scan is shown as SAFE.
		if (MalwareDetectionManager.getScanProgress() != null) {
			if (MalwareDetectionStorage.SCAN_ABORT_REQUESTED_BY_USER.get().booleanValue()) {
				return new SafetyStatusItem(context.getString(progress_bar_scanning), null, context.getString(stopping_scan), SafetyLevel.SAFE, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// scan is already stopping
					}
				}, AntiVirusScreen.class);
			}
			return new SafetyStatusItem(context.getString(progress_bar_scanning), null, context.getString(button_cancel), SafetyLevel.SAFE, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MalwareDetectionStorage.SCAN_ABORT_REQUESTED_BY_USER.set(true);
					MalwareDetectionManager.resetScanner();
				}
			}, AntiVirusScreen.class);
		}

		// A running update is shown as SAFE, with a button that cancels it.
		if (CommonAppUpdater.getCurrentUpdate() != null) {
			return new SafetyStatusItem(context.getString(main_menu_update_updating_now), null, context.getString(button_cancel), SafetyLevel.SAFE, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CommonAppUpdater.cancelUpdate();
				}
			}, AntiVirusScreen.class);
		}


		// The click only sets the preference; the next call to this method then passes this item.
		if (!UpdatesStorage.USER_WANTS_AUTOMATIC_UPDATES.get().booleanValue()) {
			return new SafetyStatusItem(context.getString(system_status_no_autoupdates), null, context.getString(setting_enable), SafetyLevel.NOT_SAFE, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UpdatesStorage.USER_WANTS_AUTOMATIC_UPDATES.set(true);
				}
			}, AntiVirusScreen.class);
		}

		// Warns about a disabled web filter when all of these hold: the platform supports it; the
		// URL filter fits this OS level (the Android 6+ filter build, or any build below API 23);
		// the license includes it; the user has it off; and the user still wants this warning.
		if (TorrilixEndConsumerApplication.isWebFilterSupported() && ((!TorrilixApplication.hasUrlFilterForAndroid6AndAbove() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || TorrilixApplication.hasUrlFilterForAndroid6AndAbove()) && (hasWebFilterInLicense) && !MalwareDetectionStorage.USER_WANTS_WEB_FILTERING.get().booleanValue() && MalwareDetectionStorage.USER_WANTS_WARNINGS_FOR_DISABLED_URL_FILTER.get().booleanValue()) {
			return new SafetyStatusItem(context.getString(main_screen_web_filter_line1_disabled), "", context.getString(urlfilter_preference), SafetyLevel.NOT_SAFE, createWebFilterClickListener(context), WebFilterScreen.class);
		}

		// Separate case: filtering is on, but on API 23+ the accessibility service is off. It
		// shows the same text and action as the disabled case.
		if (TorrilixApplication.hasUrlFilterForAndroid6AndAbove() && hasWebFilterInLicense && MalwareDetectionStorage.USER_WANTS_WEB_FILTERING.get().booleanValue()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !MalwareDetectionManager.isAccessibilityServiceEnabled()) {
				return new SafetyStatusItem(context.getString(main_screen_web_filter_line1_disabled), "", context.getString(urlfilter_preference), SafetyLevel.NOT_SAFE, createWebFilterClickListener(context), WebFilterScreen.class);
			}
		}

		// Second hook, after the update and web-filter items but before the monitoring,
		// theft-protection and reminder items.
		statusItem = createExtraStatus(context);

		if (statusItem != null) {
			return statusItem;
		}


		// Both monitoring warnings are hidden when SHOW_WARNING_MONITORING_SCREEN is false. Their
		// target is MonitoringScreen with app blocking, otherwise the subclass's submenu screen.
		if (!MalwareDetectionStorage.USER_WANTS_APP_MONITORING.get().booleanValue() && EndConsumerAppStorage.SHOW_WARNING_MONITORING_SCREEN.get().booleanValue()) {
			return new SafetyStatusItem(context.getString(system_status_app_observation_disabled), null, context.getString(observate_apps_preference), SafetyLevel.PARTIALLY_SAFE, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					MalwareDetectionStorage.USER_WANTS_APP_MONITORING.set(true);
				}
			}, TorrilixApplication.hasAppBlocking() ? MonitoringScreen.class : getSubMenuScreenClass());
		}


		if (!MalwareDetectionStorage.USER_WANTS_EXTERNAL_STORAGE_MONITORING.get().booleanValue() && EndConsumerAppStorage.SHOW_WARNING_MONITORING_SCREEN.get().booleanValue()) {
			return new SafetyStatusItem(context.getString(system_status_sdcard_observation_disabled), null, context.getString(observate_sdcard_preference), SafetyLevel.PARTIALLY_SAFE, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					MalwareDetectionStorage.USER_WANTS_EXTERNAL_STORAGE_MONITORING.set(true);
				}
			}, TorrilixApplication.hasAppBlocking() ? MonitoringScreen.class : getSubMenuScreenClass());
		}


		// PIN reminder only when some remote action is on under full theft protection. Its null
		// click listener leaves the target screen as its only action.
		if (isRemoteTheftProtectionEnabled() && TorrilixApplication.isFullTheftProtection()) {
			if (!PermissionHelper.isPinDefined(context)) {
				return new SafetyStatusItem(PinTextProvider.getInstance().getPinText(), "", context.getString(btn_create_pin), SafetyLevel.PARTIALLY_SAFE, null, TheftProtectionScreen.class);
			}
		}

		if (TheftProtectionStorage.USER_WANTS_REMOTE_TRACK.get().booleanValue()) {
			LocationManager locationManager =
					(LocationManager) TorrilixApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
			// Only the GPS provider is checked, so other location providers being on does not
			// clear this item.
			boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			if (!isGpsEnabled) {
				return new SafetyStatusItem(context.getString(gps_disabled), context.getString(prefs_remote_location_box_message), context.getString(setting_enable), SafetyLevel.PARTIALLY_SAFE,
						new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								// The new-task flag is needed because the launch goes through the
								// application context, not an activity.
								i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								TorrilixApplication.getAppContext().startActivity(i);
							}
						}, TheftProtectionScreen.class);
			}
		}

		// The threshold is 7 × 24 × 3600 × 1000 = 604,800,000 ms, computed in long. A last
		// successful update older than a week triggers the reminder.
		if (UpdatesStorage.LAST_SUCCESSFUL_UPDATE_TIME.get() < (new Date().getTime() - 7L * 24L * 3600L * 1000L)) { // 7 days

			return new SafetyStatusItem(context.getString(notification_update_reminder_title), null, context.getString(update_now), SafetyLevel.PARTIALLY_SAFE, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Does nothing while an update is running. It starts one only on Wi-Fi;
					// otherwise it shows a toast and logs why.
					if (CommonAppUpdater.getCurrentUpdate() == null) {
						if (NetworkUtils.isWifiConnected(context)) {
							CommonAppUpdater.startUpdate();
						} else {
							Toast.makeText(context, context.getString(update_not_started_wifi_disabled), Toast.LENGTH_LONG).show();
							Log.i("Did not start update because there is no Wi-Fi connection");
						}
					}
				}
			}, AntiVirusScreen.class);
		}

		// A last scan time of 0 is treated as never scanned.
		if (ScanTimeTracker.getLastScanTime() == 0) {
			return new SafetyStatusItem(context.getString(scan_menu_entry_never_scanned), null, context.getString(scan_now), SafetyLevel.PARTIALLY_SAFE, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MalwareDetectionManager.startScan(ScanTargets.DEFAULT, ScanMode.ON_DEMAND_APP_ONLY);
				}
			}, AntiVirusScreen.class);
		}


		if (SecurityAdvisorStorage.USER_WANTS_WARNINGS_FOR_SECURITY_ADVISOR.get().booleanValue()) {
			// Needs the warning preference, a reported settings issue and a license that includes
			// the web filter.
			if (SecuritySettingsHelper.hasIssues(context) && hasWebFilterInLicense) {
				return new SafetyStatusItem(context.getString(security_advisor_warnings), "", context.getString(fix_now), SafetyLevel.PARTIALLY_SAFE, null, SecurityAdvisorScreen.class);
			}
		}

		// Last hook, right before the default SAFE item.
		statusItem = createFallbackStatus(context);

		if (statusItem != null) {
			return statusItem;
		}

		// Default when no condition matched: safe, with a button that starts an app-only scan.
		return new SafetyStatusItem(context.getString(status_safe), null, context.getString(scan_now), SafetyLevel.SAFE, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MalwareDetectionManager.startScan(ScanTargets.DEFAULT, ScanMode.ON_DEMAND_APP_ONLY);
			}
		}, AntiVirusScreen.class);
	}

	/**
	 * Each default hook returns null so the base order applies unchanged; an override that returns
	 * an item takes priority at its position.
	 */
	public SafetyStatusItem createEarlyStatus(final Context context) {
		return null;
	}

	public SafetyStatusItem createExtraStatus(final Context context) {
		return null;
	}

	public SafetyStatusItem createFallbackStatus(final Context context) {
		return null;
	}

	/**
	 * Builds a new listener on each call; its click turns web filtering on and may show the
	 * accessibility dialog.
	 */
	public final View.OnClickListener createWebFilterClickListener(final Context context) {
		return new WebFilterEnableListener(context);
	}

	/**
	 * Target screen for the monitoring warnings when app blocking is not available.
	 */
	public abstract Class<? extends TorrilixSubMenuFragment> getSubMenuScreenClass();
}
