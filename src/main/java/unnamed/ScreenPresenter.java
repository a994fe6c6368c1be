package unnamed;

import com.telnolin.android.malwaredetection.ScanEvent;

/**
 * Connects a {@link ScanListener} to the scan events of {@link MalwareDetectionManager} between
 * register() and unregister(). Events arrive on the main thread.
 */
public final class ScreenPresenter {

    /**
     * Receives scan and infection events.
     */
    public interface ScanListener {
        void onScanStarted(ScanEvent event);

        void onScanProgress(ScanEvent event);

        void onScanCompleted(ScanEvent event);

        void onInfectionFound(ScanEvent event);

        void onInfectionRemoved(ScanEvent event);

        void onIgnoreListModified(ScanEvent event);

        /**
         * Called when the monitoring state of the malware detection changed.
         */
        default void onStatusChanged() {
        }
    }

    private final ScanListener listener;

    public ScreenPresenter(final ScanListener listener) {
        this.listener = listener;
    }

    public void register() {
        MalwareDetectionManager.addInfectionListener(listener);
    }

    public void unregister() {
        MalwareDetectionManager.removeInfectionListener(listener);
    }
}
