/*
 * Handles the two photo popup buttons for card images. The popup is closed first, then
 * SelectPhotoActivity or TakePhotoActivity is opened with the activity's cardType as the CARD_TYPE
 * extra. Both branches need mounted external storage and otherwise show a toast.
 */
package com.galvitia.rey.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.galvitia.rey.R;
import com.galvitia.rey.utils.CommonUtils;

class RegisterThreeCardClickListener implements View.OnClickListener {

	final RegisterThreeActivity activity;
	RegisterThreeCardClickListener(RegisterThreeActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.photoPopup.dismiss();
		switch (v.getId()) {
		case R.id.btn_picker_camera: // 相册选取
			// Only this branch catches ActivityNotFoundException.
			try {
				if (CommonUtils.isExternalStorageMounted()) {
					activity.intent = new Intent(activity,
							SelectPhotoActivity.class);
					// SelectPhotoConfirmListener checks this value for CARD_A or CARD_B to choose
					// which card path it fills.
					activity.intent.putExtra("CARD_TYPE", activity.cardType);
					activity.startActivity(activity.intent);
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
				activity.intent = new Intent(activity, TakePhotoActivity.class);
				activity.intent.putExtra("CARD_TYPE", activity.cardType);
				activity.startActivity(activity.intent);
			} else {
				Toast.makeText(activity, "请安装SD卡", Toast.LENGTH_LONG).show();
			}
			break;
		}
		default:
			// Any other id only closes the popup.
			break;
		}

	}

}
