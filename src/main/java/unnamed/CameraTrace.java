package unnamed;

import android.os.SystemClock;

import com.telnolin.android.internal.utils.Log;

/**
 * Logs how long the camera stayed open while tracing is enabled.
 */
public final class CameraTrace {

    public static long startedAt = -1;

    public static synchronized void startTracing() {
        startedAt = SystemClock.elapsedRealtime();
        Log.i("Camera opened");
    }

    public static synchronized void stopTracing() {
        if (startedAt >= 0) {
            Log.i("Camera closed after " + (SystemClock.elapsedRealtime() - startedAt) + " ms");
            startedAt = -1;
        }
    }
}
