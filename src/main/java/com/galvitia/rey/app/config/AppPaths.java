package com.galvitia.rey.app.config;

import android.os.Environment;

/**
 * Where the app keeps its images, on external storage, each directory with a trailing "/".
 */
public class AppPaths {

	// Avatar (unionId + "0.png") and ID card images (unionId + "1.jpg" / "2.jpg"); the card
	// paths are uploaded as files, so the "URL prefix" is this same directory.
	public static final String imageDir = Environment.getExternalStorageDirectory().toString()
			+ "/bdjrey/image/";
	public static final String IMAGE_DIR = imageDir;
	public static final String imageUrlPrefix = imageDir;
	// The recycled-goods photo (ORDER_ID + ".jpg") is cached where FragmentPayoff looks for it.
	public static final String cacheImageDir = imageDir;

	// Set by TakePhotoActivity when the user keeps the photo.
	public static boolean photoConfirmed;
}
