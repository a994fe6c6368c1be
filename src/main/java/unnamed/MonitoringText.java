package unnamed;

import android.content.Context;

import com.telnolin.android.commonappcomponents.malwaredetection.MalwareDetectionStorage;
import com.telnolin.android.ussd.UssdStorage;

/**
 * Builds the two lines of the monitoring summary: app and storage monitoring, USSD protection.
 */
public final class MonitoringText {

    public static String getMonitoringSummary(Context context) {
        boolean appMonitoring = MalwareDetectionStorage.USER_WANTS_APP_MONITORING.get() && MalwareDetectionStorage.USER_WANTS_EXTERNAL_STORAGE_MONITORING.get();
        boolean ussdProtection = UssdStorage.USER_WANTS_USSD_PROTECTION.get();
        return context.getString(appMonitoring ? StringResourceIds.main_screen_observation_line1_enabled : StringResourceIds.main_screen_observation_line1_disabled)
                + "\n"
                + context.getString(ussdProtection ? StringResourceIds.main_screen_observation_line2_enabled : StringResourceIds.main_screen_observation_line2_disabled);
    }
}
