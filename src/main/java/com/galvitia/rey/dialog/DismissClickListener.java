/*
 * Click handler that dismisses the dialog built by the MessageDialog it was given.
 */
package com.galvitia.rey.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final MessageDialog builder;

	DismissClickListener(MessageDialog builder) {
		this.builder = builder;
	}

	@Override
	public void onClick(View v) {
		// dialog is assigned only in MessageDialog.create, so this needs create to have run first.
		builder.dialog.dismiss();
	}
}
