/*
 * Handles the head-photo popup buttons. One asks any app to return an image through
 * ACTION_GET_CONTENT with request code 0. The other opens the camera to write into a file, with
 * request code 1. Results come back to the activity's onActivityResult, and both branches need
 * mounted external storage.
 */
package com.galvitia.rey.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.galvitia.rey.MyApplication;
import com.galvitia.rey.R;
import com.galvitia.rey.app.config.AppPaths;
import com.galvitia.rey.utils.BitmapUtil;
import com.galvitia.rey.utils.CommonUtils;

import java.io.File;

class RegisterTwoPhotoClickListener implements View.OnClickListener{

	final RegisterTwoActivity activity;
	
	RegisterTwoPhotoClickListener(RegisterTwoActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.photoPopup.dismiss();
		switch (v.getId()) {
		case R.id.btn_picker_camera: // 相册选取
			try {
				if (CommonUtils.isExternalStorageMounted()) {
					activity.intent = new Intent();
					activity.intent.setType("image/*");
					activity.intent.setAction(Intent.ACTION_GET_CONTENT);
					activity.startActivityForResult(activity.intent, 0);
				} else {
					Toast.makeText(activity, "请安装SD卡", Toast.LENGTH_LONG)
							.show();
				}

			} catch (ActivityNotFoundException e) {
				Toast.makeText(activity, "没有找到照片", Toast.LENGTH_LONG)
						.show();
			}
			break;
		case R.id.btn_picker_photo: {// 照相机
			if (CommonUtils.isExternalStorageMounted()) {
				activity.intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				File file = new File(AppPaths.imageDir);
				// Uses the name unionId + "0.png", the same file FrontCardUploadListener uploads,
				// so the captured photo becomes the uploaded head image.
				File imgHead = new File(file.toString() + "/"
						+ MyApplication.unionId + "0.png");
				// Makes sure the directory and file exist before the camera writes into them.
				BitmapUtil.ensureFileExists(file, imgHead);
				// With EXTRA_OUTPUT the camera writes into this file, so imageUri is kept on the
				// activity for the result handler to read.
				activity.imageUri = Uri.fromFile(imgHead);
				activity.intent.putExtra(MediaStore.EXTRA_OUTPUT,
						activity.imageUri);
				activity.startActivityForResult(activity.intent, 1);
			} else {
				Toast.makeText(activity, "请安装SD卡", Toast.LENGTH_LONG).show();
			}

			break;
		}
		default:
			break;
		}

	}

}
