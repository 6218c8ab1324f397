/*
 * Copies each edit of the password field into FragmentPayoff.password. It marks imageLoaded once
 * photoFile exists on disk, then calls updateButtons so the fragment recomputes its buttons from
 * those fields.
 */
package com.galvitia.rey.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordTextWatcher implements TextWatcher {

	final FragmentPayoff fragment;

	PasswordTextWatcher(FragmentPayoff f) {
		super();
		this.fragment = f;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		fragment.password = s.toString();
		// imageLoaded is only ever set to true here; a missing file leaves it unchanged.
		if (fragment.photoFile!=null&&fragment.photoFile.exists()) {
			fragment.imageLoaded=true;
		}
		fragment.updateButtons();
	}

}
