package unnamed;

import android.hardware.Camera;
import android.os.Handler;

/**
 * Tells the handler, after a pause, that an auto-focus run ended, so it can ask for the next one.
 */
@SuppressWarnings("deprecation")
public final class AutoFocusCallbackHandler implements Camera.AutoFocusCallback {

    public static final long AUTOFOCUS_INTERVAL_MS = 1500L;

    public Handler handler;
    public int message;

    public void setHandler(final Handler handler, final int message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void onAutoFocus(final boolean success, final Camera camera) {
        if (handler != null) {
            handler.sendMessageDelayed(handler.obtainMessage(message, success), AUTOFOCUS_INTERVAL_MS);
            handler = null;
        }
    }
}
