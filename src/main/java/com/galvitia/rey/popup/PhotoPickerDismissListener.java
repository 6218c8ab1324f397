/*
 * Click handler that dismisses the PhotoPickerPopup it was given, wired to its cancel text.
 */
package com.galvitia.rey.popup;

import android.view.View;

class PhotoPickerDismissListener implements View.OnClickListener {

	final PhotoPickerPopup popup;

	PhotoPickerDismissListener(PhotoPickerPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View view) {
		popup.dismiss();
	}
}
