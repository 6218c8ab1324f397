// Replacement for the AndBase library's image downloader (com.ab.bitmap), which can't be had: shows
// the loading image, fetches and decodes the url on a background thread, then sets the picture (or
// the error image) on the UI thread; an empty url shows the no-image picture.
package com.ab.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.WeakHashMap;

public class AbImageDownloader {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	// The url last asked for each view, so that a late answer for an older url is dropped.
	private final Map<ImageView, String> requested = new WeakHashMap<ImageView, String>();
	private int loadingImage;
	private int errorImage;
	private int noImage;
	// Display type as the callers set it; pictures are shown as decoded.
	private int type;

	public AbImageDownloader(Context context) {
	}

	public void setLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void setErrorImage(int resId) {
		errorImage = resId;
	}

	public void setNoImage(int resId) {
		noImage = resId;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void display(final ImageView view, final String url) {
		requested.put(view, url);
		if (TextUtils.isEmpty(url)) {
			view.setImageResource(noImage);
			return;
		}
		view.setImageResource(loadingImage);
		Thread fetch = new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = fetch(url);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!url.equals(requested.get(view))) {
							return;
						}
						if (bitmap != null) {
							view.setImageBitmap(bitmap);
						} else {
							view.setImageResource(errorImage);
						}
					}
				});
			}
		}, "AbImageDownloader");
		fetch.setDaemon(true);
		fetch.start();
	}

	private static Bitmap fetch(String url) {
		try {
			URLConnection connection = new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			InputStream in = connection.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
