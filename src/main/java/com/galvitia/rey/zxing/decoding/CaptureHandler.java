/*
 * Runs the scan loop on the thread that builds it. It starts a "decode" HandlerThread with a
 * DecodeHandler, asks CameraManager for one preview frame at a time addressed to that handler, and
 * reacts to the decode_succeeded, decode_failed and restart_preview replies. A miss asks for the
 * next frame only while scanning is true. A hit clears scanning and passes the Result, the
 * thumbnail and the scale factor to CaptureActivity, so no further frame is asked for until
 * restart_preview arrives. The MultiFormatReader is created here and used by DecodeHandler on the
 * decode thread.
 */
package com.galvitia.rey.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.galvitia.rey.R;
import com.galvitia.rey.ui.CaptureActivity;
import com.galvitia.rey.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Runs the scan on the UI thread: asks the camera for a frame, lets the decode thread read it,
 * asks again after a miss and hands a hit to CaptureActivity.
 */
public final class CaptureHandler extends Handler implements ResultPointCallback {

	private final CaptureActivity activity;
	private final CameraManager cameraManager;
	private final String characterSet;
	private final MultiFormatReader reader = new MultiFormatReader();
	private final HandlerThread decodeThread;
	private final Handler decodeHandler;
	/** False after a hit until restart_preview, and after quit. */
	private boolean scanning;

	/**
	 * The hints are set before the decode thread starts. The first frame is requested at the end,
	 * so the loop is already running when the constructor returns.
	 */
	public CaptureHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats,
			String characterSet, CameraManager cameraManager) {
		this.activity = activity;
		this.cameraManager = cameraManager;
		this.characterSet = characterSet;
		setDecodeFormats(decodeFormats);
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new DecodeHandler(activity, reader, decodeThread.getLooper());
		restartPreviewAndDecode();
	}

	/**
	 * Builds a fresh hint map on each call. Formats are added only when the vector is non-empty,
	 * so null or empty leaves the reader free to try all of its formats.
	 */
	public void setDecodeFormats(Vector<BarcodeFormat> decodeFormats) {
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		if (decodeFormats != null && !decodeFormats.isEmpty()) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		// Registers this handler, so the reader reports candidate points while it decodes.
		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, this);
		reader.setHints(hints);
	}

	/**
	 * The reader calls this during decodeWithState, so it runs on the decode thread, not the UI
	 * thread.
	 */
	@Override
	public void foundPossibleResultPoint(ResultPoint point) {
		activity.getViewfinder().addPossibleResultPoint(point);
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == R.id.restart_preview) {
			restartPreviewAndDecode();
		} else if (message.what == R.id.decode_succeeded) {
			// Cleared first, so a decode_failed that arrives late cannot request another frame
			// while the activity handles the hit.
			scanning = false;
			Bundle bundle = message.getData();
			activity.handleDecodeResult((Result) message.obj,
					(Bitmap) bundle.getParcelable(DecodeHandler.BARCODE_BITMAP),
					bundle.getFloat(DecodeHandler.BARCODE_SCALED_FACTOR));
		} else if (message.what == R.id.decode_failed && scanning) {
			// Each request is one-shot: the next frame goes to the decode thread as a decode
			// message, and a miss on it comes back here as decode_failed.
			cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
		}
	}

	private void restartPreviewAndDecode() {
		// The guard keeps a second restart from adding a frame request while the loop is already
		// running.
		if (!scanning) {
			scanning = true;
			cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
			activity.refreshViewfinder();
		}
	}

	/**
	 * The order matters. scanning is cleared and the preview stopped first, so no new frame is
	 * requested. Then the decode looper is quit and waited on for at most 500 ms. Last, any
	 * replies it already posted are removed from this handler's queue.
	 */
	public void quit() {
		scanning = false;
		cameraManager.stopPreview();
		decodeThread.quit();
		try {
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			// continue shutting down
		}
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
		removeMessages(R.id.restart_preview);
	}
}
