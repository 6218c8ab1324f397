/*
 * Opens the photo capture screen. When external storage is mounted, it builds an intent to
 * TakePhotoActivity carrying the card type and the fragment's order, stores that intent in
 * fragment.intent and starts it. Otherwise it shows a long toast and starts nothing.
 */
package com.galvitia.rey.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.galvitia.rey.ui.TakePhotoActivity;
import com.galvitia.rey.utils.CommonUtils;

class PayoffTakePhotoListener implements View.OnClickListener {

	final FragmentPayoff fragment;
	
	PayoffTakePhotoListener(FragmentPayoff f) {
		super();
		this.fragment = f;
	}

	@Override
	public void onClick(View v) {
		// cardType is set before the storage check, so it changes even when no photo can be
		// taken.
		fragment.cardType = "RECYCLE_THINGS";
		if (CommonUtils.isExternalStorageMounted()) {
			fragment.intent = new Intent(fragment.getActivity(), TakePhotoActivity.class);
			fragment.intent.putExtra("CARD_TYPE", fragment.cardType);
			fragment.intent.putExtra("order", fragment.order);
			fragment.startActivity(fragment.intent);
		} else {
			Toast.makeText(fragment.getActivity(), "请安装SD卡", Toast.LENGTH_LONG)
					.show();
		}
	}
	
}
