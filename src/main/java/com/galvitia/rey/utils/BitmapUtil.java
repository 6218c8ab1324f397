package com.galvitia.rey.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galvitia.rey.app.config.AppPaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

	// Longest side, in pixels, of a bitmap decoded for showing / for saving and uploading.
	private static final int SAMPLED_SIZE = 1280;
	private static final int SMALL_SIZE = 800;

	// Null when the file is missing or holds no image.
	public static Bitmap decodeSampledBitmap(String path) {
		return decode(path, SAMPLED_SIZE);
	}

	public static Bitmap decodeSmallBitmap(String path) {
		return decode(path, SMALL_SIZE);
	}

	private static Bitmap decode(String path, int maxSize) {
		if (path == null || !new File(path).exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (Math.max(options.outWidth, options.outHeight) / sample > maxSize) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	// Saves into AppPaths.imageDir under name, as PNG for a ".png" name, else as JPEG.
	public static void saveBitmap(Bitmap bitmap, String name) {
		save(bitmap, AppPaths.imageDir, name);
	}

	public static void saveBitmapToCache(Bitmap bitmap, String name) {
		save(bitmap, AppPaths.cacheImageDir, name);
	}

	private static void save(Bitmap bitmap, String dir, String name) {
		if (bitmap == null) {
			return;
		}
		File file = new File(dir, name);
		ensureFileExists(new File(dir), file);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG
					: Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// Creates the directory and an empty file, for the camera to write into.
	public static void ensureFileExists(File dir, File file) {
		if (!dir.exists()) {
			dir.mkdirs();
		}
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
