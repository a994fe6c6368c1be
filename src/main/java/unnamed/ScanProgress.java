package unnamed;

import java.io.File;

/**
 * Snapshot of a running scan: objects to scan, objects scanned, infections found and the last
 * scanned file.
 */
public final class ScanProgress {

    private final int maxCount;
    private final int scannedCount;
    private final int infectionCount;
    private final File lastFile;

    public ScanProgress(final int maxCount, final int scannedCount, final int infectionCount, final File lastFile) {
        this.maxCount = maxCount;
        this.scannedCount = scannedCount;
        this.infectionCount = infectionCount;
        this.lastFile = lastFile;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getScannedCount() {
        return scannedCount;
    }

    public int getInfectionCount() {
        return infectionCount;
    }

    /**
     * @return the file scanned last, or null before the first one
     */
    public File getLastFile() {
        return lastFile;
    }
}
