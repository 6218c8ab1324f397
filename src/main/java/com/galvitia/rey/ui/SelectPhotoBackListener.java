/*
 * Back button for a two-level photo picker. At level 0 it finishes the screen. At level 1 it steps
 * down, clears the selection, resets the title, shows the folder fragment again and pops the back
 * stack. Other levels are ignored.
 */
package com.galvitia.rey.ui;

import android.view.View;

class SelectPhotoBackListener implements View.OnClickListener {

	final SelectPhotoActivity activity;

	SelectPhotoBackListener(SelectPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.level == 0) {
			activity.finish();
		} else if (activity.level == 1) {
			activity.level--;
			activity.selectedPhotos.clear();
			activity.titleText.setText("请选择相册");
			activity.fragmentManager
					.beginTransaction()
					.show(activity.folderFragment)
					.commit();
			activity.fragmentManager.popBackStack(0, 0);
		}
	}

}
