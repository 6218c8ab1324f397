/*
 * Lists photo albums and hands the photos of a tapped album to the host activity. onCreateView
 * only inflates the layout. onActivityCreated then finds the list and empty views, empties albums,
 * starts an AlbumLoadTask on this fragment and sets an AlbumItemClickListener, which reads albums
 * and listener through package access.
 */
package com.galvitia.rey.ui.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galvitia.rey.R;
import com.galvitia.rey.bean.AlbumInfo;
import com.galvitia.rey.ui.adapter.AlbumAdapter;

import java.util.ArrayList;
import java.util.List;

public class PhotoFolderFragment extends Fragment{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.photo_folder, container,
				false);
		return rootView;
	}
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}



	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This runs after onCreateView, so getView() returns the inflated layout here.
		listView = (ListView) getView().findViewById(R.id.photo_list);
		emptyLayout = (LinearLayout) getView().findViewById(R.id.empty_layout);
		resolver = getActivity().getContentResolver();
		// Cleared before loading so each load starts from an empty list.
		albums.clear();
		new AlbumLoadTask(this).execute(new Void[0]);
		listView.setOnItemClickListener(new AlbumItemClickListener(this));
	}



	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement PhotosLoadedListener, or the cast throws; only the
		// first attach assigns it.
		if (listener==null) {
			listener = (PhotosLoadedListener)activity;
		}
	}
	

	PhotosLoadedListener listener;
	AlbumAdapter folderAdapter;
	LinearLayout emptyLayout;
	ContentResolver resolver;
	
	List<AlbumInfo> albums = new ArrayList<AlbumInfo>();
	ListView listView;
	
}
