package com.galvitia.rey.zxing.decoding;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Closes the scan screen when its error dialog is answered or cancelled.
 */
public final class DialogDismissListener implements DialogInterface.OnClickListener,
		DialogInterface.OnCancelListener {

	private final Activity activity;

	public DialogDismissListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
