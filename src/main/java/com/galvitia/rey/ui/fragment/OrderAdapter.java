/*
 * Binds FragmentInclude2's orders to list rows. A row is inflated once and its holder is stored as
 * the view's tag. Every later call reuses that holder and refills it, through the bind helpers,
 * from the order at the given position. Row background colors come from state kept on the fragment
 * (dayColor and timestamp), which applyDayColor updates as each row is bound.
 */
package com.galvitia.rey.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvitia.rey.R;
import com.galvitia.rey.entity.CycleOrder2Do;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Adapter over FragmentInclude2.orders. Each row's views are held in an OrderItemClickListener,
 * which also handles clicks on the call button and the detail area.
 */
class OrderAdapter extends BaseAdapter {

	OrderAdapter(FragmentInclude2 f) {
		super();
		this.fragment = f;
	}
	
	final FragmentInclude2 fragment;

	@Override
	public int getCount() {
		return fragment.orders.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so an id refers to a different order once the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderItemClickListener viewHolder;
		// Listeners are attached only on first inflation. A recycled view keeps them and only its
		// data is rebound, so values the click handlers need, such as orderId, must be set by the
		// bind steps below.
		if (convertView == null) {
			convertView = LayoutInflater.from(fragment.activity).inflate(
					R.layout.order_item4, parent, false);
			viewHolder = new OrderItemClickListener(fragment);
			viewHolder.addressView = ((TextView) convertView
					.findViewById(R.id.order_address));
			viewHolder.statusView = ((TextView) convertView
					.findViewById(R.id.order_status));
			viewHolder.nameView = ((TextView) convertView
					.findViewById(R.id.order_contactor));
			viewHolder.timeView = ((TextView) convertView
					.findViewById(R.id.order_time2));
			viewHolder.callButton = (Button) convertView
					.findViewById(R.id.call_receiver);
			viewHolder.detailLayout = (LinearLayout) convertView
					.findViewById(R.id.detail);
			viewHolder.iconView = ((ImageView) convertView
					.findViewById(R.id.icon));
			viewHolder.actionLayout = (RelativeLayout) convertView
					.findViewById(R.id.action_layout);
			// The action area and the time label get listeners built on this adapter, while the
			// call button and the detail area route to the holder itself.
			viewHolder.actionLayout.setOnClickListener(new FragmentIncludeClickListener(this));
			viewHolder.callButton.setOnClickListener(viewHolder);
			viewHolder.detailLayout.setOnClickListener(viewHolder);
			viewHolder.timeView.setOnClickListener(new FragmentIncludeRetryClickListener(this));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (OrderItemClickListener) convertView.getTag();
		}
		
		// With no orders, the row is returned without being bound.
		if (!fragment.orders.isEmpty()) {
			CycleOrder2Do order = fragment.orders.get(position);
			// applyDayColor runs first and changes fragment.timestamp and dayColor, so its result
			// depends on which row was bound just before this one.
			applyDayColor(position, viewHolder, order);
			bindOrderId(viewHolder, order);
			bindAddress(viewHolder, order);
			bindName(viewHolder, order);
			bindState(viewHolder, order);
			bindPhoneIcon(viewHolder, order);
			bindTime(viewHolder, order);
			updateGiftVisibility(viewHolder, order);
		}
		return convertView;
	}

	private void applyDayColor(int position, OrderItemClickListener viewHolder,
			CycleOrder2Do order) {
		// Row 0 restarts the alternation: green, with the first order's day as the reference.
		if (position == 0) {
			fragment.dayColor = "#5BCF6C";
			fragment.timestamp = order.getSERVER_DAY();
		}
		
		// A TYPE 0 row gets the fixed color and also moves the reference day, so the next non-zero
		// row compares against it.
		if (order.getTYPE() == 0) {
			fragment.timestamp = order.getSERVER_DAY();
			viewHolder.actionLayout.setBackgroundColor(Color.parseColor("#E5B456"));
		} else {
			// Example for non-zero rows with days A, A, B: row 0 sets green with reference A, row
			// 1 stays green, and row 2 sees B differ, flips to blue and makes B the reference.
			if (order.getSERVER_DAY()!=fragment.timestamp) {
				fragment.timestamp = order.getSERVER_DAY();
				// dayColor must only ever hold these two literals, because == compares references.
				fragment.dayColor = fragment.dayColor=="#5BCF6C"?"#3d9aff":"#5BCF6C";
			}
			viewHolder.actionLayout.setBackgroundColor(Color.parseColor(fragment.dayColor));
		}
	}

	
	private void updateGiftVisibility(OrderItemClickListener viewHolder,
			CycleOrder2Do order) {
		// A null or empty gift list hides the icon entirely (GONE, so no space is kept); any gift
		// shows it.
		if (order.getGIFT_LIST()==null||order.getGIFT_LIST().size()==0) {
			viewHolder.iconView.setVisibility(View.GONE);
		} else {
			viewHolder.iconView.setVisibility(View.VISIBLE);
		}
		
	}

	private void bindOrderId(OrderItemClickListener viewHolder,
			CycleOrder2Do order) {
		// The holder's orderId field receives ORDER_ID, not the row index.
		viewHolder.orderId = order.getORDER_ID();
	}

	@SuppressLint("SimpleDateFormat")
	private void bindTime(OrderItemClickListener viewHolder,CycleOrder2Do order) {
		long day = order.getSERVER_DAY();
		// H:mm prints the hour without padding, in the default time zone. The end time is the
		// start plus WAIT minutes, e.g. WAIT 30 with a 9:05 start gives 9:05 to 9:35.
		String start = new SimpleDateFormat("H:mm").format(new Date(day));
		String end = new SimpleDateFormat("H:mm").format(new Date(day+order.getWAIT()*60*1000));
		viewHolder.timeView.setText(fragment.getString(R.string.order_time,start,end));
	}

	private void bindPhoneIcon(OrderItemClickListener viewHolder,CycleOrder2Do order) {
		// An empty or null PHONE_TIME gives the green call button; any text gives the orange one.
		if (TextUtils.isEmpty(order.getPHONE_TIME())) {
			viewHolder.callButton.setBackgroundResource(R.drawable.dia_xin_greenstrok);
		} else {
			viewHolder.callButton.setBackgroundResource(R.drawable.dia_xin_orangestrok);
		}
	}
	
	private void bindState(OrderItemClickListener viewHolder,CycleOrder2Do order) {
		int state = order.getLocalState();
		String stateText = null;
		String colorText = null;
		// Only local states 0, 1 and 2 get a label and a color string, which Color.parseColor must
		// accept. Any other state blanks the text and keeps the previous text color, which on a
		// recycled row comes from an earlier order.
		switch (state) {
		case 0:
			stateText = fragment.getString(R.string.label_waiting);
			colorText = fragment.getString(2131165407);
			break;
		case 1:
			stateText = fragment.getString(R.string.label_canceled);
			colorText = fragment.getString(2131165409);
			break;
		case 2:
			stateText = fragment.getString(R.string.label_complete);
			colorText = fragment.getString(2131165411);
			break;
		}
		viewHolder.statusView.setText(TextUtils.isEmpty(stateText)?"":stateText);
		if (!TextUtils.isEmpty(colorText)) {
			viewHolder.statusView.setTextColor(Color.parseColor(colorText));
		}
	}

	private void bindName(OrderItemClickListener viewHolder,CycleOrder2Do order) {
		String name = order.getNAME();
		// SEX 1 selects the male label; every other value shows the female label.
		String sex = order.getSEX()==1?fragment.getString(R.string.label_male):fragment.getString(R.string.label_female);
		viewHolder.nameView.setText(name+" "+sex);
	}

	public void bindAddress(OrderItemClickListener viewHolder,CycleOrder2Do order) {
		String location = order.getADRESS();
		// The house number is appended with no separator; an empty or null one adds nothing.
		String houseNum = TextUtils.isEmpty(order.getHOUSE_NUM())?"":order.getHOUSE_NUM();
		viewHolder.addressView.setText(location+houseNum);
	}

}
