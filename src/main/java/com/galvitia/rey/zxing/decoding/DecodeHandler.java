/*
 * Runs on the decode thread's looper. Each decode message carries a preview frame with its width
 * and height. The frame is cropped to the framing rect through CameraManager, binarised with
 * HybridBinarizer and read with the shared MultiFormatReader. A miss goes back to the activity's
 * handler as decode_failed. A hit goes back as decode_succeeded with the Result, plus a bundle
 * holding a thumbnail bitmap and its scale factor.
 */
package com.galvitia.rey.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galvitia.rey.R;
import com.galvitia.rey.ui.CaptureActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Decodes preview frames on the decode thread and reports each to the activity's CaptureHandler,
 * a hit with a thumbnail of the framed part.
 */
final class DecodeHandler extends Handler {

	/**
	 * Bundle keys that CaptureHandler reads back from a decode_succeeded message.
	 */
	static final String BARCODE_BITMAP = "barcode_bitmap";
	static final String BARCODE_SCALED_FACTOR = "barcode_scaled_factor";

	private final CaptureActivity activity;
	private final MultiFormatReader reader;

	DecodeHandler(CaptureActivity activity, MultiFormatReader reader, Looper looper) {
		super(looper);
		this.activity = activity;
		this.reader = reader;
	}

	@Override
	public void handleMessage(Message message) {
		// Messages of any other type are ignored.
		if (message.what == R.id.decode) {
			decode((byte[]) message.obj, message.arg1, message.arg2);
		}
	}

	private void decode(byte[] data, int width, int height) {
		PlanarYUVLuminanceSource source = activity.getCameraManager().buildLuminanceSource(data,
				width, height);
		Result result = null;
		try {
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// no code in this frame
		} finally {
			// Runs after every attempt, hit or miss, so the reader starts the next frame with no
			// state left over from this one.
			reader.reset();
		}
		Handler handler = activity.getHandler();
		// With no handler, the result is dropped and nothing here requests a further frame.
		if (handler == null) {
			return;
		}
		if (result == null) {
			Message.obtain(handler, R.id.decode_failed).sendToTarget();
			return;
		}
		int thumbnailWidth = source.getThumbnailWidth();
		int thumbnailHeight = source.getThumbnailHeight();
		Bitmap bitmap = Bitmap.createBitmap(thumbnailWidth, thumbnailHeight,
				Bitmap.Config.ARGB_8888);
		bitmap.setPixels(source.renderThumbnail(), 0, thumbnailWidth, 0, 0, thumbnailWidth,
				thumbnailHeight);
		Bundle bundle = new Bundle();
		bundle.putParcelable(BARCODE_BITMAP, bitmap);
		// Thumbnail width over crop width: a 240-pixel-wide crop rendered as a 120-pixel thumbnail
		// gives 0.5.
		bundle.putFloat(BARCODE_SCALED_FACTOR, (float) thumbnailWidth / source.getWidth());
		Message message = Message.obtain(handler, R.id.decode_succeeded, result);
		message.setData(bundle);
		message.sendToTarget();
	}
}
