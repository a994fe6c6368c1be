package unnamed;

import com.telnolin.android.commonappcomponents.malwaredetection.MalwareDetectionStorage;

/**
 * Time of the last completed scan of any mode.
 */
public final class ScanTimeTracker {

    /**
     * @return the latest of the stored last-scan times, 0 if no scan has completed
     */
    public static long getLastScanTime() {
        return Math.max(Math.max(MalwareDetectionStorage.LAST_SCAN_TIME_AUTOMATIC_APP_ONLY.get(), MalwareDetectionStorage.LAST_SCAN_TIME_AUTOMATIC_FULL.get()),
                Math.max(MalwareDetectionStorage.LAST_SCAN_TIME_ON_DEMAND_APP_ONLY.get(), MalwareDetectionStorage.LAST_SCAN_TIME_ON_DEMAND_FULL.get()));
    }
}
