package unnamed;

/**
 * Why and how far a scan runs. Each mode has its own last-scan time.
 */
public enum ScanMode {
    ON_DEMAND_APP_ONLY, ON_DEMAND_FULL, AUTOMATIC_APP_ONLY, AUTOMATIC_FULL;

    /**
     * @return the mode of the running scan, or null when no scan runs
     */
    public static ScanMode getCurrent() {
        return MalwareDetectionManager.getCurrentScanMode();
    }

    public boolean isFull() {
        return this == ON_DEMAND_FULL || this == AUTOMATIC_FULL;
    }
}
