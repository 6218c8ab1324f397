/*
 * Interpolator that eases animation progress slowly in and out, following a half cosine wave.
 */
package com.galvitia.rey.ui;

import android.view.animation.AccelerateDecelerateInterpolator;

class ShakeInterpolator extends AccelerateDecelerateInterpolator {
	final LoginActivity activity;

	ShakeInterpolator(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public float getInterpolation(float input) {
		// At input 0: cos(π)/2 + 0.5 = 0. At 0.5: cos(1.5π)/2 + 0.5 = 0.5. At 1: cos(2π)/2 + 0.5 =
		// 1.
		return (float) (Math.cos((1.0F + input)
				* Math.PI) / 2.0D) + 0.5F;
	}
}
