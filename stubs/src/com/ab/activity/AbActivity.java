// Replacement for the AndBase library's AbActivity (com.ab.activity), which can't be had: an
// activity with a modal progress dialog and a toast helper.
package com.ab.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

public class AbActivity extends Activity {
	private ProgressDialog progressDialog;

	public void showProgressDialog(String message) {
		removeProgressDialog();
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	public void removeProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
}
