package com.galvitia.rey.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one modal "please wait" dialog of the app; showing it again replaces the one shown.
 */
public class LoadingDialog {

	private static ProgressDialog dialog;

	public static void show(String msg, Context context) {
		dismiss();
		dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setCancelable(false);
		dialog.show();
	}

	public static void dismiss() {
		if (dialog != null) {
			try {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			} catch (IllegalArgumentException e) {
				// its window is already gone
			}
			dialog = null;
		}
	}
}
