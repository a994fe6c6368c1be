package com.telnolin.android.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.google.zxing.ResultPoint;

import unnamed.CameraController;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder
 * rectangle and partial transparency outside it, as well as the laser scanner
 * animation and result points.
 * 
 */
public final class ViewfinderView extends View {

	/**
	 * One step per frame, rising to 255 and falling again. At 80 ms per frame, one pulse takes
	 * about 640 ms.
	 */
	public static final int[] laserAlphas = {0, 64, 128, 192, 255, 192, 128, 64};

	public final Paint paint;
	public Bitmap resultBitmap;
	public final int maskColor;
	public final int resultColor;
	public final int frameColor;
	public final int laserColor;
	public final int resultPointColor;
	public int scannerAlphaIndex = 0;
	/**
	 * Appended under this list's lock and swapped for a fresh list in onDraw.
	 */
	public List<ResultPoint> possibleResultPoints;
	public List<ResultPoint> lastPossibleResultPoints;

	// This constructor is used when the class is built from an XML resource.
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Initialize these once for performance rather than calling them every time in onDraw().
		paint = new Paint();
		maskColor = 0x60000000; // black with alpha component (semi-transparent)
		resultColor = 0xb0000000; // black with alpha component (slightly-transparent black)
		frameColor = 0xff000000; // black with no alpha component (opaque black)
		laserColor = 0xffff0000; // red
		resultPointColor = 0xc0ffff00;

		possibleResultPoints = new ArrayList<ResultPoint>(5);
		lastPossibleResultPoints = null;
	}

	public void addPossibleResultPoint(ResultPoint point) {
		List<ResultPoint> points = possibleResultPoints;
		synchronized (points) {
			points.add(point);
			int size = points.size();
			// Past 20 points, the oldest are dropped so 10 remain. For example, 21 points clears
			// subList(0, 11) and leaves 10.
			if (size > 20) {
				// trim it
				points.subList(0, size - 10).clear();
			}
		}
	}

	public void drawResultBitmap(Bitmap barcode) {
		resultBitmap = barcode;
		invalidate();
	}

	public void drawViewfinder() {
		resultBitmap = null;
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		Rect frame = CameraController.getInstance().getFramingRect();
		// No repaint is scheduled here, so a later invalidate is needed once a frame exists.
		if (frame == null) {
			return;
		}
		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// Draw the exterior (i.e. outside the framing rect) darkened
		paint.setColor(resultBitmap != null ? resultColor : maskColor);
		canvas.drawRect(0, 0, width, frame.top, paint);
		// The +1 offsets treat frame.right and frame.bottom as inside the frame, so the mask
		// starts one pixel beyond them.
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);

		if (resultBitmap != null) {
			// Draw the opaque result bitmap over the scanning rectangle
			paint.setAlpha(0xA0);
			canvas.drawBitmap(resultBitmap, null, frame, paint);
		} else {

			// Draw the frame, then a red "laser scanner" line through the middle to show decoding is active
			paint.setColor(frameColor);
			int left = frame.left;
			int top = frame.top;
			canvas.drawRect(left, top, frame.right + 1, top + 2, paint);
			canvas.drawRect(left, top + 2, left + 2, frame.bottom - 1, paint);
			canvas.drawRect(frame.right - 1, top, frame.right + 1, frame.bottom - 1, paint);
			canvas.drawRect(left, frame.bottom - 1, frame.right + 1, frame.bottom + 1, paint);
			paint.setColor(laserColor);
			// setColor resets alpha to the color's own value, so the pulse alpha must be set after
			// it.
			paint.setAlpha(laserAlphas[scannerAlphaIndex]);
			scannerAlphaIndex = (scannerAlphaIndex + 1) % laserAlphas.length;
			// For example, top 100 and height 200 give middle 200, and the laser covers rows 199
			// to 201.
			int middle = frame.height() / 2 + frame.top;
			canvas.drawRect(frame.left + 2, middle - 1, frame.right - 1, middle + 2, paint);

			Rect previewFrame = CameraController.getInstance().getFramingRectInPreview();
			// Maps preview coordinates onto the view. A 600 px frame over a 300 px preview gives a
			// scale of 2.0.
			float scaleX = (float) frame.width() / previewFrame.width();
			float scaleY = (float) frame.height() / previewFrame.height();

			List<ResultPoint> points = possibleResultPoints;
			List<ResultPoint> lastPoints = lastPossibleResultPoints;
			// Points drawn large this frame become lastPoints and are drawn small next frame, then
			// they disappear. New points go into the fresh list.
			if (points.isEmpty()) {
				lastPossibleResultPoints = null;
			} else {
				possibleResultPoints = new ArrayList<ResultPoint>(5);
				lastPossibleResultPoints = points;
				paint.setAlpha(160);
				paint.setColor(resultPointColor);
				synchronized (points) {
					for (ResultPoint point : points) {
						canvas.drawCircle(frame.left + (int) (point.getX() * scaleX), frame.top
								+ (int) (point.getY() * scaleY), 6.0f, paint);
					}
				}
			}
			if (lastPoints != null) {
				paint.setAlpha(80);
				paint.setColor(resultPointColor);
				synchronized (lastPoints) {
					for (ResultPoint point : lastPoints) {
						canvas.drawCircle(frame.left + (int) (point.getX() * scaleX), frame.top
								+ (int) (point.getY() * scaleY), 3.0f, paint);
					}
				}
			}

			// Request another update at the animation interval, but only repaint the laser line,
			// not the entire viewfinder mask.
			postInvalidateDelayed(80L, frame.left, frame.top, frame.right, frame.bottom);
		}
	}

}
