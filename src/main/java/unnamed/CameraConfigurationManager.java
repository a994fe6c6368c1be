package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.Display;
import android.view.WindowManager;

import java.util.List;

/**
 * Reads the screen size and picks the camera preview size closest to it.
 */
@SuppressWarnings("deprecation")
public final class CameraConfigurationManager {

    public final Context context;
    public Point screenResolution;
    public Point cameraResolution;

    public CameraConfigurationManager(final Context context) {
        this.context = context;
    }

    public void initFromCameraParameters(final Camera camera) {
        final Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);
        screenResolution = size;
        cameraResolution = findBestPreviewSize(camera.getParameters(), size);
    }

    /**
     * Among the supported preview sizes, takes the one whose pixel count is closest to the
     * screen's; the camera's current size when it lists none.
     */
    public static Point findBestPreviewSize(final Camera.Parameters parameters, final Point screen) {
        final List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        Camera.Size best = parameters.getPreviewSize();
        if (sizes != null) {
            final long target = (long) Math.max(screen.x, screen.y) * Math.min(screen.x, screen.y);
            long bestDiff = Long.MAX_VALUE;
            for (final Camera.Size s : sizes) {
                final long diff = Math.abs((long) s.width * s.height - target);
                if (diff < bestDiff) {
                    bestDiff = diff;
                    best = s;
                }
            }
        }
        return best == null ? new Point(screen) : new Point(best.width, best.height);
    }

    /**
     * Sets the chosen preview size and, unless in safe mode, continuous or automatic focus.
     */
    public void setDesiredCameraParameters(final Camera camera, final boolean safeMode) {
        final Camera.Parameters parameters = camera.getParameters();
        if (parameters == null || cameraResolution == null) {
            return;
        }
        parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        if (!safeMode) {
            final List<String> modes = parameters.getSupportedFocusModes();
            if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
        }
        camera.setParameters(parameters);
    }

    public Point getScreenResolution() {
        return screenResolution;
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }
}
