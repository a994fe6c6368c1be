package unnamed;

import android.app.Activity;

/**
 * Tells screens whether a scan is running.
 */
public final class ScanStateHelper {

    public static final ScanStateHelper instance = new ScanStateHelper();

    public boolean isScanInProgress(final Activity activity) {
        return MalwareDetectionManager.getScanProgress() != null;
    }
}
