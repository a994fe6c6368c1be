package unnamed;

/**
 * Receives the results of web address checks of the web filter.
 */
public interface UrlScanListener {
    void onStart(WebPageFoundEvent event);

    void onProgress(WebPageFoundEvent progress);

    void onComplete(WebPageFoundEvent result);

    void onThreatDetected(WebPageFoundEvent result);
}
