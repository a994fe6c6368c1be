/*
 * Drives a single hardware camera for barcode scanning. openDriver opens the back camera, or a
 * front one when no back camera exists, applies configuration with a rollback and sets the display
 * orientation. startPreview then enables requestPreviewFrame and requestAutoFocus, which do
 * nothing unless previewing. A centred framing rectangle is sized on screen, rescaled into preview
 * coordinates, cached, and used by buildLuminanceSource to crop each frame for ZXing. stopPreview
 * detaches handlers and closeDriver releases the camera and clears the cached rectangles, so the
 * calls must run in that order; one shared instance is created by init and read through
 * getInstance.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.util.Pair;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import com.telnolin.android.internal.utils.Log;

import java.io.IOException;

public final class CameraController {
    /**
     * Shared controller; stays null, and getInstance returns null, until init is first called.
     */
    public static CameraController instance;

    public final CameraConfigurationManager configManager;
    public final PreviewCallbackHandler previewCallback;
    public final AutoFocusCallbackHandler autoFocusCallback;

    public boolean previewing;
    /**
     * True above API level 3. This selects one-shot preview callbacks, which must be requested
     * again for each frame, instead of a persistent callback that stopPreview has to clear.
     */
    public final boolean oneShotPreview;
    /**
     * Set on the first openDriver and never cleared. The configuration manager therefore reads
     * camera parameters only once per controller, even across closeDriver and openDriver.
     */
    public boolean initialized;

    /**
     * Lazily built caches; closeDriver nulls both so they are recomputed for the next camera.
     */
    public Rect framingRect;
    public Rect framingRectInPreview;

    public Camera camera;

    public CameraController(Context context, boolean enableTracing) {
        configManager = new CameraConfigurationManager(context);
        enabled = enableTracing;
        oneShotPreview = Build.VERSION.SDK_INT > 3;
        previewCallback = new PreviewCallbackHandler(configManager, oneShotPreview);
        autoFocusCallback = new AutoFocusCallbackHandler();
    }

    /**
     * The first call creates the shared controller. Later calls keep the existing instance and its
     * context and only update the tracing flag.
     */
    public static void init(Context context, boolean enableTracing) {
        if (instance == null) {
            instance = new CameraController(context, enableTracing);
        } else {
            instance.enabled = enableTracing;
        }
    }

    public static CameraController getInstance() {
        return instance;
    }

    /**
     * Controls whether openDriver starts CameraTrace. Field initializers run before the
     * constructor body, so this false default does not overwrite the value the constructor
     * assigns.
     */
    public boolean enabled = false;

    /**
     * Combines the sensor mounting angle with the display rotation, and any unknown rotation
     * counts as 0. Example: a back camera mounted at 90 with the display at 270 gives (90 - 270 +
     * 360) % 360 = 180. A front camera at 270 with the display at 90 gives (270 + 90) % 360 = 0,
     * then (360 - 0) % 360 = 0; the negation counters the mirrored front preview.
     */
    @SuppressWarnings("deprecation")
    public static void setCameraDisplayOrientation(final Activity activity, final int cameraId, final android.hardware.Camera camera) {
        final Camera.CameraInfo camInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, camInfo);
        final Display display = activity.getWindowManager().getDefaultDisplay();

        int rotationDegrees;
        switch (display.getRotation()) {
            case Surface.ROTATION_0:
                rotationDegrees = 0;
                break;
            case Surface.ROTATION_90:
                rotationDegrees = 90;
                break;
            case Surface.ROTATION_180:
                rotationDegrees = 180;
                break;
            case Surface.ROTATION_270:
                rotationDegrees = 270;
                break;

            default:
                rotationDegrees = 0;
                break;
        }

        int result;
        if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (camInfo.orientation + rotationDegrees) % 360;
            result = (360 - result) % 360;
        } else {
            result = (camInfo.orientation - rotationDegrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    /**
     * Crops the frame data, given in preview width and height, to the framing rectangle in preview
     * coordinates; false means the image is not mirrored horizontally.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview();
        PlanarYUVLuminanceSource source =
                new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
        return source;
    }

    public void closeDriver() {
        if (camera != null) {
            // Stops the tracing that openDriver may have started, before the camera is released.
            CameraTrace.stopTracing();
            camera.release();
            camera = null;

            framingRect = null;
            framingRectInPreview = null;
        }
    }

    /**
     * Centres a rectangle covering three quarters of each screen dimension, with width clamped to
     * 240..480 and height to 240..360. Example: a 1280x720 screen gives width 960 clamped to 480
     * and height 540 clamped to 360, offsets 400 and 180, so Rect(400, 180, 880, 540). Returns
     * null while no camera is open.
     */
    public Rect getFramingRect() {
        if (framingRect == null) {
            if (camera == null) {
                return null;
            }
            Point screenResolution = configManager.getScreenResolution();
            int width = screenResolution.x * 3 / 4;
            if (width < 240) {
                width = 240;
            } else if (width > 480) {
                width = 480;
            }
            int height = screenResolution.y * 3 / 4;
            if (height < 240) {
                height = 240;
            } else if (height > 360) {
                height = 360;
            }
            int leftOffset = (screenResolution.x - width) / 2;
            int topOffset = (screenResolution.y - height) / 2;
            framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
        }
        return framingRect;
    }

    /**
     * Scales each edge from screen to camera resolution per axis, multiplying before dividing to
     * keep integer precision. Example: Rect(400, 180, 880, 540) on a 1280x720 screen with a
     * 640x480 camera becomes Rect(200, 120, 440, 360).
     */
    public Rect getFramingRectInPreview() {
        if (framingRectInPreview == null) {
            // Copies the rectangle so that scaling does not alter the cached screen-space
            // framingRect.
            Rect rect = new Rect(getFramingRect());
            Point cameraResolution = configManager.getCameraResolution();
            Point screenResolution = configManager.getScreenResolution();
            rect.left = rect.left * cameraResolution.x / screenResolution.x;
            rect.right = rect.right * cameraResolution.x / screenResolution.x;
            rect.top = rect.top * cameraResolution.y / screenResolution.y;
            rect.bottom = rect.bottom * cameraResolution.y / screenResolution.y;
            framingRectInPreview = rect;
        }
        return framingRectInPreview;
    }

    /**
     * From API 9 this opens the first back-facing camera and returns it with its id, or returns
     * null when no camera faces back. Older devices open the default camera and pair it with a
     * null id.
     */
    public Pair<Camera, Integer> openDefaultCamera() {
        android.hardware.Camera camera = null;
        Integer cameraId = null;

        if (Build.VERSION.SDK_INT >= 9) {
            final int numCameras = Camera.getNumberOfCameras();
            final Camera.CameraInfo info = new Camera.CameraInfo();
            for (int camId = 0; camId < numCameras; ++camId) {
                Camera.getCameraInfo(camId, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    camera = android.hardware.Camera.open(camId);
                    cameraId = camId;
                    break;
                }
            }
        } else {
            camera = android.hardware.Camera.open();
        }

        return camera != null ? new Pair<>(camera, cameraId) : null;
    }

    /**
     * Opens the first front-facing camera with its id, or returns null when there is none or the
     * API level is below 9.
     */
    @TargetApi(9)
    public Pair<Camera, Integer> openFrontCamera() {
        android.hardware.Camera camera = null;
        Integer cameraId = null;
        if (Build.VERSION.SDK_INT >= 9) {
            int numCameras = Camera.getNumberOfCameras();
            android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
            for (int camId = 0; camId < numCameras; ++camId) {
                Camera.getCameraInfo(camId, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    camera = android.hardware.Camera.open(camId);
                    cameraId = camId;
                    break;
                }
            }
        }

        return camera != null ? new Pair<>(camera, cameraId) : null;
    }

    public void openDriver(final SurfaceHolder holder, final Activity activity) throws IOException {
        // Stays 0 when the default camera was opened without an id.
        int cameraId = 0;
        // An already open camera is reused, and a front camera is tried only when no back camera
        // could be opened.
        if (camera == null) {
            Pair<Camera, Integer> pcam = openDefaultCamera();
            if (pcam != null) {
                camera = pcam.first;
                if (pcam.second != null) {
                    cameraId = pcam.second;
                }
            }
        }

        if (camera == null) {
            Pair<Camera, Integer> pcam = openFrontCamera();
            if (pcam != null) {
                camera = pcam.first;
                cameraId = pcam.second;
            }
        }

        if (camera == null) {
            throw new IOException();
        }
        camera.setPreviewDisplay(holder);

        if (!initialized) {
            initialized = true;
            configManager.initFromCameraParameters(camera);
        }

        // The flattened snapshot lets a rejected configuration be rolled back. If the normal
        // configuration throws, the snapshot is restored and the safe-mode configuration (true) is
        // tried; if that also fails, the camera keeps whatever parameters it has. With no
        // snapshot, no retry happens.
        Camera.Parameters parameters = camera.getParameters();
        String parametersFlattened = parameters == null ? null : parameters.flatten(); // Save these, temporarily
        try {
            configManager.setDesiredCameraParameters(camera, false);
        } catch (RuntimeException re) {
            Log.w("Camera rejected parameters. Setting only minimal safe-mode parameters");
            Log.i("Resetting to saved camera params: " + parametersFlattened);
            // Reset:
            if (parametersFlattened != null) {
                parameters = camera.getParameters();
                parameters.unflatten(parametersFlattened);
                try {
                    camera.setParameters(parameters);
                    configManager.setDesiredCameraParameters(camera, true);
                } catch (RuntimeException re2) {
                    // Well, darn. Give up
                    Log.w("Camera rejected even safe-mode parameters! No configuration");
                }
            }
        }
        // Applied after configuration, using the id found while opening.
        setCameraDisplayOrientation(activity, cameraId, camera);

        if (enabled) {
            CameraTrace.startTracing();
        }
    }

    /**
     * Stores the handler and message in the autofocus callback before focusing starts; nothing
     * happens without an open, previewing camera.
     */
    public void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing) {
            autoFocusCallback.setHandler(handler, message);
            camera.autoFocus(autoFocusCallback);
        }
    }

    /**
     * One-shot mode registers the callback for a single frame, so callers must request again for
     * each frame. Otherwise the callback stays registered until stopPreview.
     */
    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewCallback.setHandler(handler, message);
            if (oneShotPreview) {
                camera.setOneShotPreviewCallback(previewCallback);
            } else {
                camera.setPreviewCallback(previewCallback);
            }
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    /**
     * A persistent callback is cleared before stopping so it is not left registered; the caller's
     * handlers are then detached from both callbacks.
     */
    public void stopPreview() {
        if (camera != null && previewing) {
            if (!oneShotPreview) {
                camera.setPreviewCallback(null);
            }
            camera.stopPreview();
            previewCallback.setHandler(null, 0);
            autoFocusCallback.setHandler(null, 0);
            previewing = false;
        }
    }
}
