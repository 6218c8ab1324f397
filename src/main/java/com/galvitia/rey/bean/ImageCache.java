/*
 * Maps image paths to bitmaps in a WeakHashMap, whose entries the garbage collector may drop.
 */
package com.galvitia.rey.bean;

import android.graphics.Bitmap;

import java.util.WeakHashMap;

public class ImageCache extends WeakHashMap<String, Bitmap> {
	/**
	 * True only when the path has an entry and that entry's bitmap is non-null.
	 */
	public boolean isCached(String imagepath) {
		return containsKey(imagepath) && get(imagepath) != null;
	}
}
