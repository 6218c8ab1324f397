/*
 * Cancel handler for the no-network dialog that SplashFinishListener builds. It finishes the
 * launch screen through that listener's activity reference.
 */
package com.galvitia.rey;

import android.content.DialogInterface;

class NetworkErrorExitListener implements DialogInterface.OnClickListener {

	final SplashFinishListener parentListener;

	NetworkErrorExitListener(SplashFinishListener parentListener) {
		this.parentListener = parentListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parentListener.launchActivity.finish();
	}
}
