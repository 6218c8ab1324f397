/*
 * Draws over the camera preview using CameraManager's framing rect: four mask bands around it, a
 * laser line across its middle, and circles for candidate result points mapped from preview
 * coordinates to the screen. The decode thread adds points, while the UI thread draws and clears
 * them, so each access to the list holds the list's own lock.
 */
package com.galvitia.rey.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.galvitia.rey.R;
import com.galvitia.rey.zxing.camera.CameraManager;
import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Darkens the preview outside the framing rect and draws a laser line across it and the points
 * the decoder finds.
 */
public final class ViewfinderView extends View {

	/**
	 * Only the newest 20 points are kept; a 21st point pushes out the oldest.
	 */
	private static final int MAX_RESULT_POINTS = 20;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int maskColor;
	private final int laserColor;
	private final int resultPointColor;
	private final List<ResultPoint> possibleResultPoints = new ArrayList<ResultPoint>();
	private CameraManager cameraManager;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maskColor = getResources().getColor(R.color.viewfinder_mask);
		laserColor = getResources().getColor(R.color.viewfinder_laser);
		resultPointColor = getResources().getColor(R.color.possible_result_points);
	}

	public void setCameraManager(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until a camera manager is set and it returns a framing rect.
		Rect frame = cameraManager == null ? null : cameraManager.getFramingRect();
		if (frame == null) {
			return;
		}
		int width = getWidth(), height = getHeight();
		paint.setColor(maskColor);
		// Top band, left strip, right strip and bottom band together cover everything except the
		// rect itself.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);

		paint.setColor(laserColor);
		int middle = frame.top + frame.height() / 2;
		// From middle − 1 to middle + 2 gives a 3-pixel line inset 2 pixels at each side. For a
		// rect from top 100 to bottom 500, middle is 300 and the line spans 299 to 302.
		canvas.drawRect(frame.left + 2, middle - 1, frame.right - 2, middle + 2, paint);

		Rect preview = cameraManager.getFramingRectInPreview();
		if (preview == null || preview.isEmpty()) {
			return;
		}
		// Points are in preview pixels, turned by 90 degrees on the screen.
		paint.setColor(resultPointColor);
		synchronized (possibleResultPoints) {
			for (ResultPoint point : possibleResultPoints) {
				// Preview y, counted back from the preview rect's height, gives screen x, and
				// preview x gives screen y. Example: preview height 600, point y 150, frame left
				// 100 and width 300 gives x = 100 + 450 × 300 / 600 = 325.
				canvas.drawCircle(frame.left + (preview.height() - point.getY()) * frame.width()
						/ preview.height(), frame.top + point.getX() * frame.height()
						/ preview.width(), 6.0f, paint);
			}
		}
	}

	/** Starts a fresh viewfinder for a new scan. */
	public void drawViewfinder() {
		synchronized (possibleResultPoints) {
			possibleResultPoints.clear();
		}
		// invalidate fits here because this runs on the UI thread. addPossibleResultPoint uses
		// postInvalidate instead, because it runs on the decode thread.
		invalidate();
	}

	/** Called on the decode thread. */
	public void addPossibleResultPoint(ResultPoint point) {
		synchronized (possibleResultPoints) {
			possibleResultPoints.add(point);
			if (possibleResultPoints.size() > MAX_RESULT_POINTS) {
				possibleResultPoints.remove(0);
			}
		}
		postInvalidate();
	}
}
