package com.galvitia.rey.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * Opens the back camera, runs its preview on the scan screen and hands single preview frames to
 * the decoder, cropped to the framing rect.
 */
public final class CameraManager {

	private final Context context;
	private Camera camera;
	private boolean previewing;
	private Point previewSize;
	private int framingWidth;
	private int framingHeight;

	public CameraManager(Context context) {
		this.context = context;
	}

	public boolean isOpen() {
		return camera != null;
	}

	public void openCamera(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("No back-facing camera");
			}
		}
		Camera.Parameters parameters = camera.getParameters();
		List<String> focusModes = parameters.getSupportedFocusModes();
		if (focusModes != null
				&& focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			camera.setParameters(parameters);
		}
		Camera.Size size = parameters.getPreviewSize();
		previewSize = new Point(size.width, size.height);
		// The scan screen is portrait only, the camera's sensor landscape.
		camera.setDisplayOrientation(90);
		camera.setPreviewDisplay(holder);
		if (!previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	public void closeCamera() {
		if (camera != null) {
			camera.release();
			camera = null;
			previewing = false;
		}
	}

	public void setFramingSize(int width, int height) {
		framingWidth = width;
		framingHeight = height;
	}

	/** The framing rect on the screen, centred; null while no size is set. */
	public Rect getFramingRect() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int width = Math.min(framingWidth, metrics.widthPixels);
		int height = Math.min(framingHeight, metrics.heightPixels);
		if (width <= 0 || height <= 0) {
			return null;
		}
		int left = (metrics.widthPixels - width) / 2;
		int top = (metrics.heightPixels - height) / 2;
		return new Rect(left, top, left + width, top + height);
	}

	/**
	 * The framing rect in preview frame pixels: the preview is turned by 90 degrees on the
	 * screen, so the screen's x runs along the frame's y. The whole frame without a framing rect.
	 */
	public Rect getFramingRectInPreview() {
		if (previewSize == null) {
			return null;
		}
		Rect frame = getFramingRect();
		if (frame == null) {
			return new Rect(0, 0, previewSize.x, previewSize.y);
		}
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new Rect(frame.top * previewSize.x / metrics.heightPixels,
				frame.left * previewSize.y / metrics.widthPixels,
				frame.bottom * previewSize.x / metrics.heightPixels,
				frame.right * previewSize.y / metrics.widthPixels);
	}

	/** Sends the next preview frame to the handler as what, with arg1/arg2 its width/height. */
	public void requestPreviewFrame(final Handler handler, final int what) {
		if (camera != null && previewing) {
			final Point size = previewSize;
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera camera) {
					handler.obtainMessage(what, size.x, size.y, data).sendToTarget();
				}
			});
		}
	}

	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		Rect rect = getFramingRectInPreview();
		return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
				rect.width(), rect.height(), false);
	}
}
