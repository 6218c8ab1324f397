/*
 * Confirm button of the photo picker. It decodes a small bitmap of the first selected photo, saves
 * it under a name chosen by cardType, records the path in MyApplication and finishes. With nothing
 * selected, it shows a toast instead.
 */
package com.galvitia.rey.ui;

import android.view.View;
import android.widget.Toast;

import com.galvitia.rey.MyApplication;
import com.galvitia.rey.app.config.AppPaths;
import com.galvitia.rey.utils.BitmapUtil;

class SelectPhotoConfirmListener implements View.OnClickListener {

	final SelectPhotoActivity activity;
	SelectPhotoConfirmListener(SelectPhotoActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.selectedPhotos.size() > 0) {
			if (activity.cardType.equals("CARD_A")) {
				// unionId is a String, so + 1 joins text: unionId "u" gives "u1.jpg" for the front
				// card and "u2.jpg" for the back card.
				BitmapUtil.saveBitmap(BitmapUtil
						.decodeSmallBitmap(activity.selectedPhotos
								.get(0).getPath_absolute()), MyApplication.unionId
								+ 1 + ".jpg");
				// BackCardUploadListener and SubmitRegisterListener later open the files at these
				// paths.
				MyApplication.cardFrontPath = AppPaths.imageDir + MyApplication.unionId
						+ 1 + ".jpg";
			} else if (activity.cardType.equals("CARD_B")) {
				BitmapUtil.saveBitmap(BitmapUtil
						.decodeSmallBitmap(activity.selectedPhotos
								.get(0).getPath_absolute()), MyApplication.unionId
								+ 2 + ".jpg");
				MyApplication.cardBackPath = AppPaths.imageDir + MyApplication.unionId
						+ 2 + ".jpg";
			}
			// Any other cardType saves nothing but still finishes.
			activity.finish();
		} else {
			Toast.makeText(activity, "至少选择1张图片", Toast.LENGTH_SHORT).show();
		}

	}
}
