/*
 * Holds the image and check icon views of one photo cell, plus its adapter.
 */
package com.galvitia.rey.ui.adapter;

import android.widget.ImageView;

public class PhotoHolder{

	public ImageView image;
	public ImageView checkIcon;
	final PhotoAdapter adapter;

	public PhotoHolder(PhotoAdapter adapter) {
		this.adapter = adapter;
	}
}
