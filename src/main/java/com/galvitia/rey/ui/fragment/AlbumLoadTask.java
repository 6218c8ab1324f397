/*
 * Runs a MediaStore image query on a background thread, then fills the fragment's album list on
 * the UI thread. doInBackground walks the rows newest-modified first. It creates an AlbumInfo the
 * first time a bucket id appears and appends every photo to that album. The LinkedHashMap keeps
 * albums in first-seen order, so the album holding the newest photo comes first. The task reads
 * the fragment's resolver, albums, listView and emptyLayout, so these must be set before execute.
 */
package com.galvitia.rey.ui.fragment;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;

import com.galvitia.rey.bean.AlbumInfo;
import com.galvitia.rey.bean.PhotoInfo;
import com.galvitia.rey.ui.adapter.AlbumAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's images, newest first, and groups them into one album per bucket (folder).
 * An album's cover is its newest photo.
 */
class AlbumLoadTask extends AsyncTask<Void, Void, List<AlbumInfo>> {

	final PhotoFolderFragment fragment;

	AlbumLoadTask(PhotoFolderFragment f) {
		super();
		this.fragment = f;
	}

	@Override
	protected List<AlbumInfo> doInBackground(Void... params) {
		// Keyed by BUCKET_ID rather than by display name, so two folders with the same name stay
		// separate albums.
		Map<String, AlbumInfo> buckets = new LinkedHashMap<String, AlbumInfo>();
		Cursor c = fragment.resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.BUCKET_ID,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
				null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
		// query gives null when no media provider answers
		if (c != null) {
			try {
				while (c.moveToNext()) {
					PhotoInfo photo = new PhotoInfo();
					// Column indexes follow the projection: 0 is _ID, 1 is DATA, 2 is BUCKET_ID
					// and 3 is BUCKET_DISPLAY_NAME.
					photo.setImage_id(c.getInt(0));
					photo.setPath_absolute(c.getString(1));
					photo.setPath_file("file://" + c.getString(1));
					AlbumInfo album = buckets.get(c.getString(2));
					// This is the first row seen for the bucket, so this photo's id and paths are
					// copied onto the album.
					if (album == null) {
						album = new AlbumInfo();
						album.setImage_id(photo.getImage_id());
						album.setPath_absolute(photo.getPath_absolute());
						album.setPath_file(photo.getPath_file());
						album.setName_album(c.getString(3));
						album.setList(new ArrayList<PhotoInfo>());
						buckets.put(c.getString(2), album);
					}
					album.getList().add(photo);
				}
			} finally {
				c.close();
			}
		}
		return new ArrayList<AlbumInfo>(buckets.values());
	}

	@Override
	protected void onPostExecute(List<AlbumInfo> result) {
		// addAll appends to whatever albums already holds.
		fragment.albums.addAll(result);
		fragment.folderAdapter = new AlbumAdapter(fragment.listView.getContext(), fragment.albums);
		fragment.listView.setAdapter(fragment.folderAdapter);
		// The empty layout shows only when no album was found, which includes the case where the
		// query returned null.
		fragment.emptyLayout.setVisibility(fragment.albums.isEmpty() ? View.VISIBLE : View.GONE);
	}

}
