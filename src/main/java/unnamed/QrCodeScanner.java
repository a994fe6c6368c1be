package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the QR capture activity for a result and reads its answer.
 */
public final class QrCodeScanner {

    /** The request code of the capture, 0xC0DE. */
    public static final int REQUEST_CODE = 49374;

    public static final String EXTRA_LAYOUT = "unnamed.QrCodeScanner.layout";
    public static final String EXTRA_VIEWFINDER = "unnamed.QrCodeScanner.viewfinder";
    public static final String EXTRA_PREVIEW = "unnamed.QrCodeScanner.preview";
    public static final String EXTRA_TRACING = "unnamed.QrCodeScanner.tracing";
    public static final String EXTRA_PROMPT = "unnamed.QrCodeScanner.prompt";
    public static final String EXTRA_RESULT = "unnamed.QrCodeScanner.result";

    /**
     * Opens the capture with the given layout, whose viewfinder and preview views have the given
     * ids; the prompt is shown to the user and enableTracing is handed to CameraController.
     */
    public static void startCapture(final Activity activity, final int layoutId, final int viewfinderId, final int previewId,
                                    final boolean enableTracing, final String prompt) {
        final Intent intent = new Intent(activity, QrCaptureActivity.class);
        intent.putExtra(EXTRA_LAYOUT, layoutId);
        intent.putExtra(EXTRA_VIEWFINDER, viewfinderId);
        intent.putExtra(EXTRA_PREVIEW, previewId);
        intent.putExtra(EXTRA_TRACING, enableTracing);
        intent.putExtra(EXTRA_PROMPT, prompt);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Returns null for another request code; otherwise the result, whose contents are null when
     * the capture was cancelled.
     */
    public static QrScanResult parseResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode != REQUEST_CODE) {
            return null;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            return new QrScanResult(null);
        }
        return new QrScanResult(data.getStringExtra(EXTRA_RESULT));
    }
}
