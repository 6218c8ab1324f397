package com.galvitia.rey.dialog;

import android.content.DialogInterface;
import android.view.View;

class PositiveClickListener implements View.OnClickListener {
	final MessageDialog builder;
	private final DialogInterface.OnClickListener listener;

	PositiveClickListener(MessageDialog builder,
			DialogInterface.OnClickListener listener) {
		this.builder = builder;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Here the dialog is dismissed before the listener, if any, runs. The listener still
		// receives 0 as the button index.
		builder.dialog.dismiss();
		if (listener != null)
			listener.onClick(builder.dialog, 0);
	}
}
