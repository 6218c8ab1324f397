/*
 * Keeps the payoff amount field in a limited format and copies it into FragmentPayoff. After each
 * edit it trims the text, updates price and priceCents, marks the image loaded if the photo file
 * exists, and refreshes the buttons.
 */
package com.galvitia.rey.ui.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

public class PriceTextWatcher implements TextWatcher {

	final FragmentPayoff fragment;
	
	PriceTextWatcher(FragmentPayoff f) {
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
		limitAmount(s);
		// read the text again, a deletion above may have shortened it
		fragment.price = s.toString();
		if (!TextUtils.isEmpty(fragment.price)) {
			try {
				// The cast truncates, e.g. 12.5 gives 1250. An empty field keeps the previous
				// priceCents, and unparsable text such as a lone dot sets 0.
				fragment.priceCents = (int) (Double.parseDouble(fragment.price) * 100);
			} catch (NumberFormatException e) {
				fragment.priceCents = 0;
				e.printStackTrace();
			}
		}
		
		if (fragment.photoFile!=null&&fragment.photoFile.exists()) {
			fragment.imageLoaded=true;
		}
		fragment.updateButtons();
	}

	/**
	 * The amount rules, also used by WXPayTextWatcher.
	 */
	public static void limitAmount(Editable s) {
		String data = s.toString();
		// Both checks use the length read before any delete. For example, 12.345 becomes 12.34,
		// and 123456 with no dot becomes 12345. A lone dot splits into no parts and is left as it
		// is.
		if (data.contains(".")) {
			String[] parts = data.split("\\.");
			if (parts.length>1&&parts[1].length()>2) {
				s.delete(data.length()-1, data.length());
			}
		}
		if (data.length()>5&&!data.contains(".")) {
			s.delete(data.length()-1, data.length());
		}
	}

}
