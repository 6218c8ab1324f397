/*
 * Shows a grid of photos passed in through the fragment arguments. onActivityCreated reads a
 * PhotoSerializable from the arguments under "list", copies its photos into a new list and binds a
 * PhotoAdapter over that list and the grid. It also sets click and scroll listeners built on this
 * fragment. The host activity, cast in onAttach, becomes the package-visible
 * PhotosUpdatedListener.
 */
package com.galvitia.rey.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.galvitia.rey.R;
import com.galvitia.rey.bean.PhotoInfo;
import com.galvitia.rey.bean.PhotoSerializable;
import com.galvitia.rey.ui.adapter.PhotoAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class PhotoFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.photo_grid, container, false);
		return rootView;
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		gridView = (GridView) getView().findViewById(R.id.photo_grid);
		// Arguments must hold a PhotoSerializable under list, or this line throws.
		PhotoSerializable ps = (PhotoSerializable)getArguments().getSerializable("list");
		photos = new ArrayList<PhotoInfo>();
		photos.addAll(ps.getList());
		adapter = new PhotoAdapter(getActivity(), photos,gridView);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new PhotoItemClickListener(this));
		gridView.setOnScrollListener(new PhotoScrollListener(this));
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (listener==null) {
			// The host activity must implement PhotosUpdatedListener, or the cast throws; only the
			// first attach assigns it.
			listener = (PhotosUpdatedListener)activity;
		}
	}


	private GridView gridView;
	PhotosUpdatedListener listener;
	
	List<PhotoInfo> photos;
	PhotoAdapter adapter;
	int chosenCount = 0;
	
}
