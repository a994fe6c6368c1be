package unnamed;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;

/**
 * Hands each requested preview frame to the handler as a message with the frame bytes as obj and
 * the camera resolution as arg1/arg2.
 */
@SuppressWarnings("deprecation")
public final class PreviewCallbackHandler implements Camera.PreviewCallback {

    public final CameraConfigurationManager configManager;
    public final boolean oneShot;
    public Handler handler;
    public int message;

    public PreviewCallbackHandler(final CameraConfigurationManager configManager, final boolean oneShot) {
        this.configManager = configManager;
        this.oneShot = oneShot;
    }

    public void setHandler(final Handler handler, final int message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {
        final Point resolution = configManager.getCameraResolution();
        if (!oneShot) {
            camera.setPreviewCallback(null);
        }
        if (handler != null && resolution != null) {
            handler.obtainMessage(message, resolution.x, resolution.y, data).sendToTarget();
            handler = null;
        }
    }
}
