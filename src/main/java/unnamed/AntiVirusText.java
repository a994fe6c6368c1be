package unnamed;

import android.content.Context;
import android.text.format.DateUtils;

import com.telnolin.android.commonappcomponents.updates.CommonAppUpdater;
import com.telnolin.android.commonappcomponents.updates.UpdatesStorage;

import java.text.DateFormat;
import java.util.Date;

/**
 * Builds the two lines of the anti-virus summary shown on the main screen: last scan, last update.
 */
public final class AntiVirusText {

    public static String getAntiVirusSummary(Context context) {
        String firstLine;
        if (MalwareDetectionManager.getScanProgress() != null) {
            firstLine = context.getString(StringResourceIds.anti_virus_main_screen_button_scan_progress);
        } else if (ScanTimeTracker.getLastScanTime() == 0) {
            firstLine = context.getString(StringResourceIds.scan_menu_entry_never_scanned);
        } else {
            // The relative time is lowercased to fit into the sentence.
            String relative = DateUtils.getRelativeTimeSpanString(ScanTimeTracker.getLastScanTime()).toString();
            firstLine = String.format(context.getString(StringResourceIds.scan_menu_entry_last_scan_info), relative.substring(0, 1).toLowerCase() + relative.substring(1));
        }
        String secondLine;
        long lastUpdate = UpdatesStorage.LAST_SUCCESSFUL_UPDATE_TIME.get();
        if (CommonAppUpdater.getCurrentUpdate() != null) {
            secondLine = context.getString(StringResourceIds.main_menu_update_updating_now);
        } else if (lastUpdate <= 0) {
            secondLine = context.getString(StringResourceIds.main_menu_update_never_updated);
        } else {
            Date date = new Date(lastUpdate);
            secondLine = String.format(context.getString(StringResourceIds.main_screen_anti_virus_line2), DateFormat.getDateInstance(DateFormat.MEDIUM).format(date), DateFormat.getTimeInstance(DateFormat.SHORT).format(date));
        }
        return firstLine + "\n" + secondLine;
    }
}
