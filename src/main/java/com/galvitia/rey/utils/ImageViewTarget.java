/*
 * An image-loader target that, just before the loaded bitmap is set into the view, reads the
 * rotation of the file at absPath and sets a rotated copy instead.
 */
package com.galvitia.rey.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;

import com.galvitia.rey.ui.TakePhotoActivity;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * An image loader target that turns the loaded picture upright by its file's EXIF orientation.
 */
public class ImageViewTarget extends ImageViewAware {

	private String absPath;

	public ImageViewTarget(ImageView imageView, String absPath) {
		super(imageView);
		this.absPath = absPath;
	}

	@Override
	protected void setImageBitmapInto(Bitmap bitmap, View view) {
		int degree = TakePhotoActivity.readExifRotation(absPath);
		// Only a positive degree rotates; 0 or less sets the bitmap as it was loaded.
		if (degree > 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(degree);
			// Returns a new rotated bitmap with filtering on; at 90 degrees the sides swap, so
			// 800x600 becomes 600x800.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
					matrix, true);
		}
		super.setImageBitmapInto(bitmap, view);
	}
}
