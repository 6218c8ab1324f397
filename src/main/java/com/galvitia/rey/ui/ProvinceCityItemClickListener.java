/*
 * Handles a tap on a province or city row. It reads the number between the entry's first character
 * and its first underscore, stores it in the shared registration form and in preferences, and then
 * closes the screen.
 */
package com.galvitia.rey.ui;

import android.view.View;
import android.widget.AdapterView;

import com.galvitia.rey.MyApplication;

class ProvinceCityItemClickListener implements AdapterView.OnItemClickListener {

	final RegisterTwoSelectActivity activity;
	ProvinceCityItemClickListener(RegisterTwoSelectActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String name = activity.items.get(position);
		// For example, "p12_X" yields "12". A missing underscore or non-numeric text makes
		// substring or parseInt throw.
		String newStr = name.substring(1,
				name.indexOf("_"));
		// "0" saves a province index under SHENG and "1" saves a city index under SHI; any other
		// value saves nothing but the screen still finishes.
		if (activity.selectType.equals("0")) {
			MyApplication.registerSubmit
					.setProvinceIndex(Integer.parseInt(newStr));
			activity.prefs
					.edit()
					.putInt("SHENG",
							Integer.parseInt(newStr))
					.commit();
		} else if (activity.selectType.equals("1")) {
			MyApplication.registerSubmit
					.setCityIndex(Integer.parseInt(newStr));
			activity.prefs
					.edit()
					.putInt("SHI",
							Integer.parseInt(newStr))
					.commit();
		}
		activity.finish();

	}

}
