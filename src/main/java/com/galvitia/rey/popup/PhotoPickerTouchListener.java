/*
 * Dismisses the photo picker when a touch is released at or below the top of pop_layout. It
 * returns true, so it consumes every touch event.
 */
package com.galvitia.rey.popup;

import android.view.MotionEvent;
import android.view.View;

import com.galvitia.rey.R;

class PhotoPickerTouchListener implements View.OnTouchListener {

	final PhotoPickerPopup popup;

	PhotoPickerTouchListener(PhotoPickerPopup popup) {
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		final int top = popup.contentView.findViewById(R.id.pop_layout).getTop();
		final int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// y is relative to the touched view and top is pop_layout's offset in its parent. With
			// top 400, a release at y 420 dismisses, while y 300 does not.
			if (y >= top) {
				popup.dismiss();
			}
		}
		return true;
	}

}
