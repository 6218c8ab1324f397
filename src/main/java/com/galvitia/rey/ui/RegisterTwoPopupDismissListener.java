/*
 * Turns the cursor back on in the address, name and id fields whenever the photo popup is
 * dismissed.
 */
package com.galvitia.rey.ui;

import android.widget.PopupWindow;

class RegisterTwoPopupDismissListener implements PopupWindow.OnDismissListener {

	final RegisterTwoActivity activity;
	
	RegisterTwoPopupDismissListener(RegisterTwoActivity activity){
		this.activity=activity;
	}
	@Override
	public void onDismiss() {
		activity.addressEdit.setCursorVisible(true);
		activity.nameEdit.setCursorVisible(true);
		activity.idEdit.setCursorVisible(true);
	}

}
