/*
 * List adapter for OrderHis entries. Each row shows the order id, service days, payment time and
 * paid amount, built from string resources. Rows are recycled through an OrderHolder in the view
 * tag. bindViews fills the holder once per inflated row, getView rebinds the text on every call,
 * and bindPayMoney handles the amount.
 */
package com.galvitia.rey.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvitia.rey.R;
import com.galvitia.rey.entity.OrderHis;
import com.galvitia.rey.utils.CommonUtils;

import java.util.List;

/**
 * 订单历史列表适配器
 * 
 */
public class OrderHistoryAdapter extends BaseAdapter {
	private List<OrderHis> orders;
	private Context context;

	public OrderHistoryAdapter(List<OrderHis> orders, Context context) {
		super();
		this.orders = orders;
		this.context = context;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int index) {
		return orders.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_orderhistory, parent, false);
			holder = new OrderHolder(this);
			bindViews(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (OrderHolder) convertView.getTag();
		}

		// With an empty list, binding is skipped and the row is returned unchanged.
		if (!orders.isEmpty()) {

			OrderHis orderHis = orders.get(position);
			
			holder.orderId.setText(context.getString(R.string.order_order_id,
					orderHis.getORDER_ID()));
			// String.replace removes every ".0" in the formatted text, e.g. a value shown as
			// "30.0" becomes "30".
			holder.serverDay.setText(context.getString(
					R.string.order_server_day, orderHis.getSERVER_DAY())
					.replace(".0", ""));
			// The same stripping is applied to the formatted payment time.
			holder.payTime.setText(context.getString(R.string.order_pay_time,
					orderHis.getPAY_TIME()).replace(".0", ""));
			bindPayMoney(holder, orderHis);
		}

		return convertView;
	}

	private void bindPayMoney(OrderHolder holder, OrderHis orderHis) {
		try {
			// A zero PAY_MONEY empties the payMoney text. A nonzero value goes through
			// CommonUtils.centsToYuan as a Long.
			if (orderHis.getPAY_MONEY() != 0) {
				String money = CommonUtils.centsToYuan(Long.valueOf(orderHis.getPAY_MONEY()));
				String full = context.getString(R.string.order_pay_money, money);
				holder.payMoney.setText(full);
			} else {
				holder.payMoney.setText("");
			}

		} catch (Exception e) {
			// On an exception the amount text is not set, so a recycled row may keep the amount of
			// an earlier order.
			e.printStackTrace();
		}

	}

	/**
	 * Looks up the four text views once, when a row is first inflated.
	 */
	private void bindViews(OrderHolder holder, View convertView) {
		holder.orderId = (TextView) convertView.findViewById(R.id.order_id);
		holder.payMoney = (TextView) convertView.findViewById(R.id.pay_money);
		holder.serverDay = (TextView) convertView.findViewById(R.id.server_day);
		holder.payTime = (TextView) convertView.findViewById(R.id.pay_time);

	}
}
