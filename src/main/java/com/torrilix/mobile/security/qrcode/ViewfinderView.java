package com.torrilix.mobile.security.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.PossibleResultPoint;
import unnamed.CameraManager;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial
 * transparency outside it, as well as the laser scanner animation and result points.
 */
public final class ViewfinderView extends View
{
	/**
	 * Alpha rises and then falls over 8 steps. At one step per 80 ms redraw, one pulse takes 640
	 * ms.
	 */
	private static final int[] pulseAlphas = { 0x00, 0x40, 0x80, 0xc0, 0xff, 0xc0, 0x80, 0x40 };

	private final Paint paint;
	private Bitmap frameBitmap;
	private final int maskColor;
	private final int bitmapMaskColor;
	private final int resultPointColor;
	private final int laserColor;
	private final int frameColor;
	private int pulseIndex;
	private List possibleResultPoints;
	private List lastPossibleResultPoints;

	/**
	 * This constructor is used when the class is built from an XML resource.
	 *
	 * @param context The context to access resources and resolve styles
	 * @param attrs An attribute set from which attributes are fetched
	 */
	public ViewfinderView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		paint = new Paint();
		maskColor = 0x60000000;
		bitmapMaskColor = 0xb0000000;
		resultPointColor = 0xc0ffff00;
		frameColor = 0xff000000;
		laserColor = 0xffff0000;
		pulseIndex = 0;
		possibleResultPoints = new ArrayList(5);
		lastPossibleResultPoints = null;
	}

	@Override
	public final void onDraw(Canvas canvas)
	{
		Rect frame = CameraManager.getInstance().getFramingRect();
		if (frame == null)
		{
			return;
		}

		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// The mask is darker while a captured bitmap fills the frame.
		paint.setColor(frameBitmap != null ? bitmapMaskColor : maskColor);
		canvas.drawRect(0, 0, width, frame.top, paint);
		// Frame edges are inclusive, hence the +1. The four strips cover everything outside the
		// frame without overlapping it.
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);

		if (frameBitmap != null)
		{
			// Draw the static contents of the frame.
			paint.setAlpha(0xa0);
			canvas.drawBitmap(frameBitmap, null, frame, paint);
		}
		else
		{
			// Draw a two pixel solid border inside the frame
			paint.setColor(frameColor);
			canvas.drawRect(frame.left, frame.top, frame.right + 1, frame.top + 2, paint);
			canvas.drawRect(frame.left, frame.top + 2, frame.left + 2, frame.bottom - 1, paint);

			canvas.drawRect(frame.right - 1, frame.top, frame.right + 1, frame.bottom - 1,
					paint);

			canvas.drawRect(frame.left, frame.bottom - 1, frame.right + 1, frame.bottom + 1,
					paint);

			paint.setColor(laserColor);
			paint.setAlpha(pulseAlphas[pulseIndex]);
			pulseIndex = (pulseIndex + 1) % pulseAlphas.length;
			// The laser bar is 3 px tall, from laserY - 1 to laserY + 2, at the frame's vertical
			// middle.
			int laserY = frame.height() / 2 + frame.top;
			canvas.drawRect(frame.left + 2, laserY - 1, frame.right - 1, laserY + 2, paint);

			Rect previewFrame = CameraManager.getInstance().getPreviewSize();
			// Result points arrive in preview coordinates. With a frame 300 px wide and a preview
			// 600 px wide, the scale is 0.5, so x = 200 is drawn at frameLeft + 100.
			float widthScale = (float) frame.width() / previewFrame.width();
			float heightScale = (float) frame.height() / previewFrame.height();

			List currentPossible = possibleResultPoints;
			List currentLast = lastPossibleResultPoints;
			int frameLeft = frame.left;
			int frameTop = frame.top;
			// Each redraw hands the current points over as the previous set. They are drawn large
			// and bright now, then small and faded once. An empty frame drops the faded set.
			if (currentPossible.isEmpty())
			{
				lastPossibleResultPoints = null;
			}
			else
			{
				// A fresh list is installed before drawing, so points added from now on go to the
				// next frame.
				possibleResultPoints = new ArrayList(5);
				lastPossibleResultPoints = currentPossible;
				paint.setAlpha(0xa0);
				paint.setColor(resultPointColor);
				synchronized (currentPossible)
				{
					for (Iterator i = currentPossible.iterator(); i.hasNext();)
					{
						PossibleResultPoint point = (PossibleResultPoint) i.next();
						//@formatter:off
						canvas.drawCircle(frameLeft + (int) (point.getX() * widthScale),
								frameTop + (int) (point.getY() * heightScale), 6.0f, paint);
						 //@formatter:on
					}
				}
			}
			if (currentLast != null)
			{
				paint.setAlpha(0x50);
				paint.setColor(resultPointColor);
				synchronized (currentLast)
				{
					for (Iterator i = currentLast.iterator(); i.hasNext();)
					{
						PossibleResultPoint point = (PossibleResultPoint) i.next();
						//@formatter:off
						canvas.drawCircle(frameLeft + (int) (point.getX() * widthScale),
								frameTop + (int) (point.getY() * heightScale), 3.0f, paint);
						 //@formatter:on
					}
				}
			}

			// Request another update at the animation interval, but don't repaint the entire
			// viewfinder mask.
			postInvalidateDelayed(80, frame.left, frame.top, frame.right, frame.bottom);
		}
	}

	public final void clearBitmap()
	{
		frameBitmap = null;
		invalidate();
	}

	public final void setBitmap(Bitmap frame)
	{
		frameBitmap = frame;
		invalidate();
	}

	public final void addPossibleResultPoint(PossibleResultPoint point)
	{
		List points = possibleResultPoints;
		synchronized (points)
		{
			points.add(point);
			int size = points.size();
			// Once there are more than 20 points, the oldest are dropped to leave the newest 10.
			// At 21 points, 11 are removed.
			if (size > 20)
			{
				// Trim it
				points.subList(0, size - 10).clear();
			}
		}
	}
}
