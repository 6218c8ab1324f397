/*
 * Lets the user browse albums and pick photos on two fragment levels. onCreate adds the album list
 * as the first back-stack entry. When an album's photos arrive through onPhotosLoaded, the album
 * list is hidden and a photo grid is stacked on top, with the photos passed in its arguments.
 * onPhotosUpdated rebuilds selectedPhotos from the chosen flags of whatever list it is given. The
 * on-screen back button and the system back key both go through SelectPhotoBackListener.
 */
package com.galvitia.rey.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.galvitia.rey.R;
import com.galvitia.rey.bean.PhotoInfo;
import com.galvitia.rey.bean.PhotoSerializable;
import com.galvitia.rey.ui.fragment.PhotoFolderFragment;
import com.galvitia.rey.ui.fragment.PhotoFragment;
import com.galvitia.rey.ui.fragment.PhotosLoadedListener;
import com.galvitia.rey.ui.fragment.PhotosUpdatedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one ID-card photo (extra CARD_TYPE) from the albums: level 0 lists the albums, level 1
 * shows one album's photos.
 */
public class SelectPhotoActivity extends FragmentActivity implements PhotosLoadedListener,
		PhotosUpdatedListener {

	/**
	 * Starts at 0 and is set to 1 by onPhotosLoaded; nothing in this class sets it back.
	 */
	int level;
	/**
	 * Rebuilt on every onPhotosUpdated, so it holds only the photos chosen in the latest list
	 * passed in.
	 */
	List<PhotoInfo> selectedPhotos = new ArrayList<PhotoInfo>();
	TextView titleText;
	FragmentManager fragmentManager;
	Fragment folderFragment;
	String cardType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_photo);
		// Read once at creation; it is null when the starting intent has no CARD_TYPE extra.
		cardType = getIntent().getStringExtra("CARD_TYPE");
		titleText = (TextView) findViewById(R.id.select_photo_title);
		findViewById(R.id.select_photo_back).setOnClickListener(new SelectPhotoBackListener(this));
		findViewById(R.id.select_photo_confirm).setOnClickListener(new SelectPhotoConfirmListener(this));
		fragmentManager = getSupportFragmentManager();
		folderFragment = new PhotoFolderFragment();
		// back-stack entry 0, which SelectPhotoBackListener pops back to
		fragmentManager.beginTransaction()
				.add(R.id.select_photo_container, folderFragment)
				.addToBackStack(null)
				.commit();
	}

	@Override
	public void onBackPressed() {
		// Sends the system back key through the same listener as the on-screen back button with a
		// null view; super.onBackPressed is not called, so the back stack is not popped here.
		new SelectPhotoBackListener(this).onClick(null);
	}

	@Override
	public void onPhotosLoaded(List<PhotoInfo> photos) {
		level = 1;
		// The list is wrapped in PhotoSerializable so it can go into the Bundle through
		// putSerializable.
		PhotoSerializable ps = new PhotoSerializable();
		ps.setList(photos);
		Bundle args = new Bundle();
		args.putSerializable("list", ps);
		Fragment photoFragment = new PhotoFragment();
		photoFragment.setArguments(args);
		// Hiding the album fragment keeps its state instead of replacing it, and addToBackStack
		// lets one pop undo both the hide and the add.
		fragmentManager.beginTransaction()
				.hide(folderFragment)
				.add(R.id.select_photo_container, photoFragment)
				.addToBackStack(null)
				.commit();
	}

	@Override
	public void onPhotosUpdated(List<PhotoInfo> photos) {
		// Clearing first drops photos that are no longer chosen in the new list.
		selectedPhotos.clear();
		for (PhotoInfo photo : photos) {
			if (photo.isChoose()) {
				selectedPhotos.add(photo);
			}
		}
	}

}
