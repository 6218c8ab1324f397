package com.galvitia.rey.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

/**
 * Square crop of a picked or captured picture. The crop answers with request code + 2 (album 0
 * gives 2, camera 1 gives 3) and the cropped bitmap in the "data" extra.
 */
public class ImageCropUtils {

	private static final int OUTPUT_SIZE = 300;

	public static void cropImage(Activity activity, Uri uri, int requestCode) {
		// A plain path (RegisterTwoActivity parses one) becomes a file:// Uri.
		if (uri.getScheme() == null) {
			uri = Uri.fromFile(new File(uri.getPath()));
		}
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", OUTPUT_SIZE);
		intent.putExtra("outputY", OUTPUT_SIZE);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, requestCode + 2);
	}

	// The camera wrote its photo to uri; it is cropped like an album picture.
	public static void cropCapturedPhoto(Activity activity, Uri uri, int requestCode) {
		cropImage(activity, uri, requestCode);
	}

	// The cropped bitmap, saved as AppPaths.imageDir + name; null if the crop returned none.
	public static Bitmap decodeResult(Intent data, String name) {
		Bundle extras = data.getExtras();
		if (extras == null) {
			return null;
		}
		Bitmap bitmap = extras.getParcelable("data");
		BitmapUtil.saveBitmap(bitmap, name);
		return bitmap;
	}
}
