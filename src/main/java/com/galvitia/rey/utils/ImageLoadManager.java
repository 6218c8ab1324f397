/*
 * display sets up the shared ImageLoader with a default configuration the first time it is needed.
 * It then loads the uri into the target, using one placeholder for loading, empty uri and failure.
 * pause and resume do nothing until that first display has run.
 */
package com.galvitia.rey.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Shows album pictures through Universal-Image-Loader, set up on first use.
 */
public class ImageLoadManager {

	public static void display(String uri, ImageViewTarget target, int placeholderRes) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			// Uses the application context, so the process-wide loader holds no activity.
			loader.init(ImageLoaderConfiguration.createDefault(target.getWrappedView()
					.getContext().getApplicationContext()));
		}
		// cacheInMemory keeps decoded bitmaps in memory, so rows that scroll back into view need
		// not decode again.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(placeholderRes).showImageForEmptyUri(placeholderRes)
				.showImageOnFail(placeholderRes).cacheInMemory(true).build();
		loader.displayImage(uri, target, options);
	}

	// Stops loading while a list scrolls.
	public static void pause() {
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().pause();
		}
	}

	public static void resume() {
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().resume();
		}
	}
}
