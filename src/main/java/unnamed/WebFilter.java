package unnamed;

/**
 * A URL lookup: decides whether a web page is a threat.
 */
public abstract class WebFilter {

    /**
     * Looks the URL up. May block on the network, so call it off the main thread.
     */
    public abstract WebFilter.ScanResult scan(String url);

    /**
     * Verdict of one lookup; the threat is the name of the filter's own result type.
     */
    public static class ScanResult {
        private final String threat;

        private ScanResult(final String threat) {
            this.threat = threat;
        }

        public static ScanResult malicious(final String threat) {
            return new ScanResult(threat);
        }

        public static ScanResult harmless() {
            return new ScanResult(null);
        }

        public boolean isMalicious() {
            return this.threat != null;
        }

        /** The threat, null when harmless. */
        public String getThreat() {
            return this.threat;
        }
    }
}
