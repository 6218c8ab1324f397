package com.galvitia.rey.dialog;

import android.content.DialogInterface;
import android.view.View;

class NegativeClickListener implements View.OnClickListener {
	final MessageDialog builder;
	private final DialogInterface.OnClickListener listener;

	NegativeClickListener(MessageDialog builder,
			DialogInterface.OnClickListener listener) {
		this.builder = builder;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// The listener, if any, runs first and receives 0 as the button index. The dialog is
		// dismissed after it returns.
		if (listener != null)
			listener.onClick(builder.dialog, 0);
		builder.dialog.dismiss();
	}
}
