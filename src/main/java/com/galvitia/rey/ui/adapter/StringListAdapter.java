/*
 * Adapter for a picker list of strings. Each row shows one item in a grey label of size 15, and
 * only the last row shows its divider. Rows are recycled through an ItemHolder kept in the view
 * tag.
 */
package com.galvitia.rey.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvitia.rey.R;

import java.util.ArrayList;

/**
 * 字符串列表适配器
 * 
 */
public class StringListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> items;

	public StringListAdapter(Context context, ArrayList<String> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {

		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listitem_pickerview, null);
			holder = new ItemHolder();
			holder.divider = (TextView) convertView
					.findViewById(R.id.divider_picker_operator);
			holder.label = (TextView) convertView
					.findViewById(R.id.label_picker_operator);
			convertView.setTag(holder);

		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		holder.label.setText(items.get(position));
		// Color and size are set on every bind; setTextSize(float) takes scaled pixels.
		holder.label.setTextColor(Color.rgb(86, 86, 86));
		holder.label.setTextSize(15);
		// With four items, only position 3 shows the divider. The else branch hides it again on a
		// recycled row that was last before.
		if (position == getCount() - 1) {
			holder.divider.setVisibility(View.VISIBLE);
		} else {
			holder.divider.setVisibility(View.GONE);
		}

		return convertView;
	}

}
