package unnamed;

import android.content.Context;

import com.telnolin.android.elecom.UrlWarningScreenGoogleSafeBrowsing;
import com.telnolin.android.malwaredetection.ScanEvent;
import com.telnolin.android.endconsumerappcomponents.webfiltering.UrlWarningScreen;

/**
 * Class for opening a warning-screen if an infected website is detected
 */
public final class UrlWarningLauncher {
    /**
     * This method registers an update listener and shows a warning screen when an infected url gets detected
     *
     * @param context Callers context
     */
    public static void showUrlWarning(final Context context) {
        // Each call registers another listener and none is removed here. Start, progress and
        // completion events are ignored; only threat detections act.
        MalwareDetectionManager.addUrlScanListener(new UrlScanListener() {
            @Override
            public void onStart(WebPageFoundEvent event) {
            }

            @Override
            public void onProgress(WebPageFoundEvent progress) {
            }

            @Override
            public void onComplete(WebPageFoundEvent result) {
            }

            @Override
            public void onThreatDetected(WebPageFoundEvent result) {
                // Uses the captured context, which must stay usable for as long as this listener
                // stays registered.
                UrlWarningScreen.launch(context, UrlWarningScreenGoogleSafeBrowsing.class, result);
            }
        });
    }
}
