/*
 * Binds the gift maps of FragmentThings to list rows. A row is inflated once and its views are
 * kept in a ThingsViewHolder set as the tag. Every call then fills the id, name and number views
 * from the map at that position, using the keys id, name and num.
 */
package com.galvitia.rey.ui.fragment;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvitia.rey.R;

import java.util.HashMap;

class ThingsAdapter extends BaseAdapter {

	final FragmentThings fragment;

	ThingsAdapter(FragmentThings f) {
		super();
		this.fragment = f;
	}

	@Override
	public int getCount() {
		// Reads fragment.gifts on each call, so the count follows whatever list the fragment holds
		// at that moment.
		return fragment.gifts.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.gifts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ThingsViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(
					R.layout.order_thing_item, parent, false);
			viewHolder = new ThingsViewHolder(this);
			viewHolder.idView = ((TextView) convertView
					.findViewById(R.id.orderthings_goodsid));
			viewHolder.nameView = ((TextView) convertView
					.findViewById(R.id.orderthings_name));
			viewHolder.numView = ((TextView) convertView
					.findViewById(R.id.orderthings_number));
			viewHolder.divider = convertView.findViewById(R.id.divider);
			// The divider color never changes, so it is set only when the row is first inflated.
			viewHolder.divider.setBackgroundColor(Color.parseColor("#e5e5e5"));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ThingsViewHolder) convertView.getTag();
		}

		HashMap<String, String> map = fragment.gifts.get(position);
		viewHolder.idView.setText(map.get("id"));
		viewHolder.nameView.setText(map.get("name"));
		viewHolder.numView.setText(map.get("num"));
		return convertView;
	}
}
