package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.telnolin.android.internal.utils.Log;
import com.telnolin.android.qrcode.ViewfinderView;

import java.util.EnumMap;
import java.util.Map;

/**
 * The QR capture started by QrCodeScanner.startCapture: it shows the camera preview with the
 * viewfinder, decodes preview frames on a worker thread until one holds a QR code, and returns
 * its text as the result.
 */
public final class QrCaptureActivity extends Activity implements SurfaceHolder.Callback, Handler.Callback {

    public static final int MSG_DECODE = 1;
    public static final int MSG_AUTOFOCUS = 2;

    public final Handler mainHandler = new Handler(Looper.getMainLooper(), this);
    public HandlerThread decodeThread;
    public Handler decodeHandler;
    public ViewfinderView viewfinderView;
    public SurfaceView previewView;
    public boolean hasSurface;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        // The viewfinder draws from the controller, so it must exist before the layout is inflated.
        CameraController.init(getApplicationContext(), intent.getBooleanExtra(QrCodeScanner.EXTRA_TRACING, false));
        setContentView(intent.getIntExtra(QrCodeScanner.EXTRA_LAYOUT, 0));
        final String prompt = intent.getStringExtra(QrCodeScanner.EXTRA_PROMPT);
        if (prompt != null) {
            setTitle(prompt);
        }
        viewfinderView = (ViewfinderView) findViewById(intent.getIntExtra(QrCodeScanner.EXTRA_VIEWFINDER, 0));
        previewView = (SurfaceView) findViewById(intent.getIntExtra(QrCodeScanner.EXTRA_PREVIEW, 0));
    }

    @Override
    public void onResume() {
        super.onResume();
        decodeThread = new HandlerThread("QrDecode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper(), this);
        final SurfaceHolder holder = previewView.getHolder();
        if (hasSurface) {
            initCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    public void onPause() {
        mainHandler.removeCallbacksAndMessages(null);
        final CameraController controller = CameraController.getInstance();
        controller.stopPreview();
        controller.closeDriver();
        decodeThread.quit();
        decodeThread = null;
        decodeHandler = null;
        if (!hasSurface) {
            previewView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    public void initCamera(final SurfaceHolder holder) {
        final CameraController controller = CameraController.getInstance();
        try {
            controller.openDriver(holder, this);
        } catch (Exception e) {
            Log.w("Camera could not be opened: " + e);
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        controller.startPreview();
        viewfinderView.drawViewfinder();
        controller.requestPreviewFrame(decodeHandler, MSG_DECODE);
        controller.requestAutoFocus(mainHandler, MSG_AUTOFOCUS);
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
        hasSurface = false;
    }

    /**
     * Decode messages run on the worker thread, auto-focus messages on the main thread.
     */
    @Override
    public boolean handleMessage(final Message message) {
        if (message.what == MSG_DECODE) {
            final CameraController controller = CameraController.getInstance();
            final String text = decode(controller.buildLuminanceSource((byte[]) message.obj, message.arg1, message.arg2),
                    viewfinderView);
            final Handler worker = decodeHandler;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (text != null) {
                        setResult(RESULT_OK, new Intent().putExtra(QrCodeScanner.EXTRA_RESULT, text));
                        finish();
                    } else if (worker != null) {
                        controller.requestPreviewFrame(worker, MSG_DECODE);
                    }
                }
            });
            return true;
        }
        if (message.what == MSG_AUTOFOCUS) {
            CameraController.getInstance().requestAutoFocus(mainHandler, MSG_AUTOFOCUS);
            return true;
        }
        return false;
    }

    /**
     * Returns the text of the QR code in the frame, or null when it holds none. Points the decoder
     * finds are shown on the viewfinder, if one is given.
     */
    public static String decode(final LuminanceSource source, final ViewfinderView viewfinder) {
        final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (viewfinder != null) {
            hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ResultPointCallback() {
                @Override
                public void foundPossibleResultPoint(final ResultPoint point) {
                    viewfinder.addPossibleResultPoint(point);
                }
            });
        }
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
