/*
 * Binds the activity's list of per-transaction maps to list rows, one row per map, and reuses
 * recycled row views through a holder kept in each view's tag. Each row shows TRADE_TYPE and
 * END_TIME as given, and the MONEY value passed through centsToYuan, with a sign and color chosen
 * by the map's CODE value.
 */
package com.galvitia.rey.ui;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvitia.rey.R;
import com.galvitia.rey.utils.CommonUtils;

import java.util.HashMap;

class AccountDetailAdapter extends BaseAdapter {
    final AccountDetailActivity activity;
    AccountDetailAdapter(AccountDetailActivity activity){
    	this.activity=activity;
    }
    
	@Override
	public int getCount() {
		// Reads the activity's list on every call and keeps no copy, so rows follow whatever that
		// list holds.
		return activity.items.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap<String, Object> map = activity.items.get(position);
		// CODE and MONEY must be Integer values; a missing key makes the unboxing throw
		// NullPointerException.
		int code = (Integer) map.get("CODE");

		AccountDetailViewHolder holder;
		// Only a new row is inflated and has its child views looked up; a recycled row gets its
		// holder back from the tag set below.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).
					inflate(R.layout.account_detail_item, parent, false);
			holder = new AccountDetailViewHolder(activity);
			holder.nameView = (TextView) convertView.findViewById(R.id.name_view);
			holder.moneyView = (TextView) convertView.findViewById(R.id.money_view);
			holder.timeView = (TextView) convertView.findViewById(R.id.time_view);
			convertView.setTag(holder);
		} else {
			holder = (AccountDetailViewHolder) convertView.getTag();
		}

		holder.nameView.setText((CharSequence)map.get("TRADE_TYPE"));
		holder.timeView.setText((CharSequence)map.get("END_TIME"));
        int cents = (Integer) map.get("MONEY");
		// If the conversion throws, money stays empty and the row shows only the sign.
		String money="" ;
        try {
        	money=CommonUtils.centsToYuan(Long.parseLong(cents+""));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
        // Codes 3 and 4 are shown as incoming in red with "+ "; every other code is shown in green
        // with "- ".
        if (code==3||code==4) {
			holder.moneyView.setTextColor(Color.rgb(0xff, 0x3f, 0x5b));
			holder.moneyView.setText("+ " + money);
		} else {
			holder.moneyView.setTextColor(Color.rgb(0x5b, 0xcf, 0x6c));
			holder.moneyView.setText("- " + money);
		}
		return convertView;
	}

}
