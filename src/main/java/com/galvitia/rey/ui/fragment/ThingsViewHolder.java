/*
 * Holds one gift row's three text views and its divider, so recycled rows skip the view lookups.
 */
package com.galvitia.rey.ui.fragment;

import android.view.View;
import android.widget.TextView;

class ThingsViewHolder {
	TextView idView;
	TextView nameView;
	TextView numView;
	View divider;
	final ThingsAdapter adapter;

	ThingsViewHolder(ThingsAdapter a) {
		this.adapter = a;
	}
}
