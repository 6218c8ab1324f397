/*
 * Runs a countdown on the confirm dialog's positive button. A what-1001 message with arg1 2 or 1
 * shows that number and, one second later, posts the next message (1, then 0) through
 * fragment.handler. With arg1 0 or any other value, the button gets its plain label, turns blue,
 * becomes clickable and enabled, and gets a PayoffDialogListener. Starting at 2, the button
 * unlocks after about two seconds.
 */
package com.galvitia.rey.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.galvitia.rey.R;

class PayoffHandler extends Handler {

	PayoffHandler(FragmentPayoff f) {
		super();
		this.fragment = f;
	}
	
	final FragmentPayoff fragment;
	
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1001) {
			if (msg.arg1 == 2) {
				fragment.confirmDialog.setButtonTexts("确定（2）", "取消");
				Message update = fragment.handler.obtainMessage();
				update.what = 1001;
				update.arg1 = 1;
				fragment.handler.sendMessageDelayed(update, 1000);
			} else if (msg.arg1 == 1) {
				fragment.confirmDialog.setButtonTexts("确定（1）", "取消");
				Message update = fragment.handler.obtainMessage();
				update.what = 1001;
				update.arg1 = 0;
				fragment.handler.sendMessageDelayed(update, 1000);
			} else {
				fragment.confirmDialog.setButtonTexts("确定", "取消");
				fragment.confirmDialog.positiveButton
						.setBackgroundResource(R.drawable.selector_btn_blue);
				fragment.confirmDialog.positiveButton
						.setClickable(true);
				fragment.confirmDialog.positiveButton
						.setEnabled(true);

				fragment.confirmDialog
						.setPositiveListener(new PayoffDialogListener(this));
			}
		}
	}
	
	
}
