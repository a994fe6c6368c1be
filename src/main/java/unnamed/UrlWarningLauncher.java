package unnamed;

import android.content.Context;

import com.telnolin.android.elecom.UrlWarningScreenGoogleSafeBrowsing;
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
        MalwareDetectionManager.addUpdateListener(new UpdateListener() {
            @Override
            public void onStart(ScanEvent event) {
            }

            @Override
            public void onProgress(UrlScanResult progress) {
            }

            @Override
            public void onComplete(UrlScanResult result) {
            }

            @Override
            public void onThreatDetected(UrlScanResult result) {
                // Uses the captured context, which must stay usable for as long as this listener
                // stays registered.
                UrlWarningScreen.launch(context, UrlWarningScreenGoogleSafeBrowsing.class, result);
            }
        });
    }
}
