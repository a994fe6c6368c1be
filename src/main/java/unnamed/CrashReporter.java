package unnamed;

import com.telnolin.android.internal.utils.Log;

/**
 * Collects diagnostics for crash analysis. There is no crash service in this build, so every
 * entry goes to the app log.
 */
public final class CrashReporter {
    private static final CrashReporter INSTANCE = new CrashReporter();

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public void setCustomKey(String key, boolean value) {
        Log.i("Crash key " + key + "=" + value);
    }

    public void log(String message) {
        Log.i(message);
    }

    public void recordException(Throwable throwable) {
        Log.e("Recorded exception: " + throwable);
    }
}
