/*
 * Holds the cover, name and count views of one album row, plus the adapter that created it.
 */
package com.galvitia.rey.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class AlbumHolder {

	public ImageView cover;
	public TextView name;
	public TextView count;
	final AlbumAdapter adapter;

	public AlbumHolder(AlbumAdapter adapter) {
		this.adapter = adapter;
	}
}
