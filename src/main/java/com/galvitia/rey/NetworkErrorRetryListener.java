package com.galvitia.rey;

import android.content.DialogInterface;

/**
 * OK on the no-network dialog runs the splash's network check again.
 */
class NetworkErrorRetryListener implements DialogInterface.OnClickListener {

	final SplashFinishListener parentListener;

	NetworkErrorRetryListener(SplashFinishListener parentListener) {
		this.parentListener = parentListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parentListener.onAnimationEnd(null);
	}
}
