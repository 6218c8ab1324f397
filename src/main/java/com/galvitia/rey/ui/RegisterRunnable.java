/*
 * Shows the register screen's confirm dialog when run.
 */
package com.galvitia.rey.ui;

class RegisterRunnable implements Runnable {
	
	final RegisterActivity activity;

	RegisterRunnable(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showConfirmDialog();
	}
}
