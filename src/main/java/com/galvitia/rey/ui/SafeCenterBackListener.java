/*
 * Back button that only finishes SafeCenterActivity.
 */
package com.galvitia.rey.ui;

import android.view.View;

class SafeCenterBackListener implements View.OnClickListener {

	final SafeCenterActivity activity;
	SafeCenterBackListener(SafeCenterActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
