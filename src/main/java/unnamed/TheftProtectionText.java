package unnamed;

import android.content.Context;

import com.telnolin.android.owntheftprotection.TheftProtectionStorage;

/**
 * Builds the two lines of the theft protection summary: remote control, SIM change detection.
 */
public final class TheftProtectionText {

    public static String getTheftProtectionSummary(Context context) {
        int enabled = 0;
        if (TheftProtectionStorage.USER_WANTS_REMOTE_ALARM.get()) enabled++;
        if (TheftProtectionStorage.USER_WANTS_REMOTE_LOCK.get()) enabled++;
        if (TheftProtectionStorage.USER_WANTS_REMOTE_TRACK.get()) enabled++;
        if (TheftProtectionStorage.USER_WANTS_REMOTE_WIPE.get()) enabled++;
        int firstLine = enabled == 0 ? StringResourceIds.main_menu_remotecontrol_deactivated
                : enabled < 4 ? StringResourceIds.main_menu_remotecontrol_partially_active : StringResourceIds.main_menu_remotecontrol_activated;
        int secondLine = TheftProtectionStorage.USER_WANTS_SIM_CHANGE_DETECTION.get() ? StringResourceIds.main_screen_theft_protection_sim_enabled : StringResourceIds.main_screen_theft_protection_sim_disabled;
        return context.getString(firstLine) + "\n" + context.getString(secondLine);
    }
}
