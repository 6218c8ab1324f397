/*
 * Caches the four text views of one order history row, along with its owning adapter.
 */
package com.galvitia.rey.ui.adapter;

import android.widget.TextView;

class OrderHolder {

	final OrderHistoryAdapter adapter;
	TextView orderId;
	TextView serverDay;
	TextView payMoney;
	TextView payTime;

	OrderHolder(OrderHistoryAdapter adapter) {
		this.adapter = adapter;
	}
}
