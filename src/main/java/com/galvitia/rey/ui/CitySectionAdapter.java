/*
 * Feeds province or city entries to a list view and lets a letter index jump into it. The part of
 * each entry up to its first underscore is hidden on display. Section positions are found by
 * matching each entry's first character against the section's character through HangulMatcher.
 */
package com.galvitia.rey.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.galvitia.rey.R;
import com.galvitia.rey.letterlistview.HangulMatcher;

import java.util.ArrayList;
import java.util.List;

class CitySectionAdapter extends ArrayAdapter<String> implements
SectionIndexer {
	private Context context;
	private ArrayList<String> cityItems;
    final RegisterTwoSelectActivity activity;
	public CitySectionAdapter(RegisterTwoSelectActivity activity,Context context, int textViewResourceId,
			List<String> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.activity=activity;
		// The same list instance is given to the superclass; it is cast to ArrayList, so any other
		// List type throws ClassCastException.
		cityItems = (ArrayList<String>) objects;
	}

	/**
	 * Section 0 is "#", and sections 1 to 26 are the letters A to Z.
	 */
	private String letters = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	@Override
	public int getPositionForSection(int section) {
		// Scans from the requested section back to earlier ones, so a letter with no entries jumps
		// to the nearest earlier letter that has some. For example, if nothing matches C, section
		// 3 falls back to B. If nothing matches at all, it returns 0.
		for (int i = section; i >= 0; i--) {
			for (int j = 0; j < getCount(); j++) {
				if (i == 0) {
					// section 0 ("#") matches items starting with a digit
					for (int k = 0; k <= 9; k++) {
						if (HangulMatcher.matchesInitials(String
								.valueOf(getItem(j).charAt(0)), String
								.valueOf(k)))
							return j;
					}
				} else if (HangulMatcher.matchesInitials(String
						.valueOf(getItem(j).charAt(0)), String.valueOf(letters
						.charAt(i))))
					return j;
			}
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Always returns 0, so there is no mapping from a row back to its section.
		return 0;
	}

	@Override
	public Object[] getSections() {
		String[] sections = new String[letters.length()];
		for (int i = 0; i < letters.length(); i++)
			sections[i] = String.valueOf(letters.charAt(i));
		return sections;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.province_item, null);
			holder = new CityViewHolder(this);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.contact_item_text);
			convertView.setTag(holder);
		} else {
			holder = (CityViewHolder) convertView.getTag();
		}

		String name = cityItems.get(position);
		// Shows the text after the first underscore, so "A_B" shows "B"; a name with no underscore
		// gives indexOf -1 and is shown whole.
		String newStr = name.substring(name.indexOf("_") + 1);
		holder.titleView.setText(newStr);

		return convertView;
	}
}
