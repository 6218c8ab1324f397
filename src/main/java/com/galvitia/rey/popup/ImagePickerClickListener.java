/*
 * Click handler that dismisses the ImagePickerPopup it was given, wired to its cancel text.
 */
package com.galvitia.rey.popup;

import android.view.View;

class ImagePickerClickListener implements View.OnClickListener {

	final ImagePickerPopup popup;

	ImagePickerClickListener(ImagePickerPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View view) {
		popup.dismiss();
	}
}
