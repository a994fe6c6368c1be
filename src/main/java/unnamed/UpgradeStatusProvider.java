/*
 * Builds the items of a safety status screen by overriding three status hooks of
 * SafetyStatusChecker. The early hook reports an unusable license with a link to an upgrade screen
 * that subclasses supply. The extra hook first offers an app update, then warns when USSD
 * monitoring is off, and otherwise defers to the parent; the fallback hook passes straight
 * through. Subclasses decide whether update checks run, while the submenu screen class is fixed.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.telnolin.android.commonappcomponents.safetystatus.SafetyLevel;
import com.telnolin.android.elecom.ElecomObservationScreen;
import com.telnolin.android.endconsumerappcomponents.EndConsumerAppStorage;
import com.telnolin.android.endconsumerappcomponents.apkupdate.AppUpdaterStorage;
import com.telnolin.android.endconsumerappcomponents.common.MonitoringScreen;
import com.telnolin.android.endconsumerappcomponents.common.ObservationScreen;
import com.telnolin.android.guicomponents.mainscreen.TorrilixFragment;
import com.telnolin.android.internal.utils.Log;
import com.telnolin.android.ussd.UssdStorage;
import com.torrilix.mobile.security.elecom.shop.R;

/**
 * Status provider for apps that are able to show an upgrade menu
 */
public abstract class UpgradeStatusProvider extends SafetyStatusChecker {

    @Override
    public SafetyStatusItem createEarlyStatus(final Context context) {
        // Only the NOT_ALLOWED_TO_USE_APP license type produces this not-safe item; every other
        // type falls through to the inherited early status.
        if (LicenseManager.getInstance().getLicenseType() == LicenseType.NOT_ALLOWED_TO_USE_APP) {
            return new SafetyStatusItem(context.getString(R.string.system_status_no_valid_license), null, context.getString(R.string.main_menu_upgrade), SafetyLevel.NOT_SAFE, null, getUpgradeScreen());
        }
        return super.createEarlyStatus(context);
    }

    @Override
    public SafetyStatusItem createExtraStatus(final Context context) {
        // The update item takes priority: when a newer version exists, the USSD check below is
        // never reached.
        if (isNewVersionAvailable(context)) {
            return new SafetyStatusItem(context.getString(R.string.new_app_version_available), null, context.getString(R.string.update_now), SafetyLevel.PARTIALLY_SAFE, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting the ignored flag makes later isNewVersionAvailable calls return
                    // false while the flag stays set, so this item stops being offered.
                    AppUpdaterStorage.NEWEST_AVAILABLE_APP_IGNORED.set(Boolean.TRUE);
                    AppUpdateNotifier.cancelNotification();
                    Intent updateIntent = new Intent(Intent.ACTION_VIEW);
                    updateIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    updateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The stored download URL is opened by whatever browsable activity handles
                    // ACTION_VIEW for it; NEW_TASK is needed because the captured context need not
                    // be an Activity.
                    updateIntent.setData(Uri.parse(AppUpdaterStorage.NEWEST_AVAILABLE_APP_DOWNLOAD_URL.get()));
                    context.startActivity(updateIntent);
                }
            }, null);
        }

        // Monitoring counts as on only when the user wants USSD protection and UpdateScheduler is
        // active; if either is false, this is false.
        boolean ussdMonitoringOn = UssdStorage.USER_WANTS_USSD_PROTECTION.get() && UpdateScheduler.isActive();
        // Devices without a dialer, or with SHOW_WARNING_MONITORING_SCREEN.get() false, never get
        // this warning.
        if (!ussdMonitoringOn && DialerAvailability.detectDialer(context) && EndConsumerAppStorage.SHOW_WARNING_MONITORING_SCREEN.get()) {
            return new SafetyStatusItem(context.getString(R.string.system_status_ussd_disabled), null, context.getString(R.string.boolean_preference_enable), SafetyLevel.PARTIALLY_SAFE, null, MonitoringScreen.class);
        }
        return super.createExtraStatus(context);
    }

    @Override
    public SafetyStatusItem createFallbackStatus(final Context context) {
        return super.createFallbackStatus(context);
    }

    public abstract boolean isUpdateCheckEnabled();
    public abstract Class<? extends TorrilixFragment> getUpgradeScreen();

    /**
     * True only if update checks are enabled, NEWEST_AVAILABLE_APP_IGNORED.get() is false and the
     * stored version is strictly above the installed versionCode. A stored 120 against an
     * installed 120 gives false. A missing own package is logged and counts as no update.
     */
    public final boolean isNewVersionAvailable(final Context context) {
        try {
            // The conditions short-circuit, so the package lookup, the only source of
            // NameNotFoundException here, runs only after the first two checks pass.
            if (isUpdateCheckEnabled()
                    && !AppUpdaterStorage.NEWEST_AVAILABLE_APP_IGNORED.get()
                    && AppUpdaterStorage.NEWEST_AVAILABLE_APP_VERSION.get() > context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Check for new version not possible: " + e.getMessage());
        }
        return false;
    }

    @Override
    public final Class<? extends ObservationScreen> getSubMenuScreenClass() {
        return ElecomObservationScreen.class;
    }
}
