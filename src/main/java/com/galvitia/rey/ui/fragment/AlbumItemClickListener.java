/*
 * Handles a tap on an album row: the tapped position indexes the fragment's albums list, and that
 * album's photo list goes to the fragment's PhotosLoadedListener, which PhotoFolderFragment takes
 * from the host activity in onAttach.
 */
package com.galvitia.rey.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.galvitia.rey.bean.AlbumInfo;
import com.galvitia.rey.bean.PhotoInfo;

import java.util.List;

class AlbumItemClickListener implements AdapterView.OnItemClickListener{

	final PhotoFolderFragment fragment;
	
	AlbumItemClickListener(PhotoFolderFragment f) {
		super();
		this.fragment = f;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AlbumInfo info = fragment.albums.get(position); 
		List<PhotoInfo> list = info.getList();
		fragment.listener.onPhotosLoaded(list);
		
	}
	
}
