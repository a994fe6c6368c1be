package unnamed;

/**
 * The outcome of a QR capture: the decoded text, or null when nothing was decoded.
 */
public final class QrScanResult {

    public final String contents;

    public QrScanResult(final String contents) {
        this.contents = contents;
    }

    public String getContents() {
        return contents;
    }
}
