/*
 * Adapter for the swipeable message list. createView inflates a row once and attaches its swipe
 * listeners, and fillView binds a Msg to a row and rebinds its delete button each time. The
 * package-private fields are shared with DeleteClickListener, which uses activity for its
 * database, edits messages in place and posts to handler. Read messages are drawn grey and unread
 * ones dark.
 */
package com.galvitia.rey.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvitia.rey.R;
import com.galvitia.rey.database.OrderMessageDao;
import com.galvitia.rey.entity.Msg;
import com.galvitia.rey.swipelistview.SwipeBaseAdapter;
import com.galvitia.rey.swipelistview.SwipeLayout;

import java.util.ArrayList;

/**
 * 消息列表适配器
 *
 */
public class MessageAdapter extends SwipeBaseAdapter {

	/**
	 * Held by reference, not copied; DeleteClickListener removes entries from it directly.
	 */
	ArrayList<Msg> messages;
	/**
	 * Left null by the constructor; DeleteClickListener assigns a new instance on each delete.
	 */
	OrderMessageDao messageHelper;
	Handler handler;
	Activity activity;

	private Context context;

	public MessageAdapter(Context context, Activity activity,
			ArrayList<Msg> messages, Handler handler) {
		super();
		this.context = context;
		this.activity = activity;
		this.messages = messages;
		this.handler = handler;
	}

	@Override
	public int getSwipeViewId(int position) {
		// Every row uses the same swipe view id, whatever its position.
		return R.id.swipe;
	}

	@Override
	public View createView(int position, ViewGroup parent) {
		// Inflated against the parent without attaching, so the row keeps the layout params from
		// its XML.
		View itemView = LayoutInflater.from(context).inflate(
				R.layout.item_message, parent, false);
		SwipeLayout swipeLayout = (SwipeLayout) itemView
				.findViewById(getSwipeViewId(position));
		// The swipe listeners are attached once, when the row is created.
		swipeLayout.addSwipeListener(new SwipeCloseListener(this));
		swipeLayout.setOnDoubleClickListener(new SwipeDoubleClickListener(this));
		return itemView;
	}

	@Override
	public void fillView(int position, View convertView) {
		// A new holder is built on every fill and never stored in a tag, so the views are looked
		// up each time.
		MessageHolder holder = new MessageHolder();
		// A recycled row shows another position, so its delete listener is set on every fill.
		convertView.findViewById(R.id.delete_icon).setOnClickListener(new DeleteClickListener(this,
				position, (SwipeLayout) convertView.findViewById(getSwipeViewId(position))));
		holder.time = (TextView) convertView.findViewById(R.id.time);
		holder.title = (TextView) convertView.findViewById(R.id.title);
		holder.content = (TextView) convertView.findViewById(R.id.content);
		// 已读消息变灰处理
		if (messages.get(position).isMsgRead()) {
			int color = Color.parseColor("#999999");
			holder.content.setTextColor(color);
			holder.title.setTextColor(color);
			holder.time.setTextColor(color);
		} else {
			int color = Color.parseColor("#333333");
			holder.content.setTextColor(color);
			holder.title.setTextColor(color);
			holder.time.setTextColor(color);
		}

		holder.time.setText(messages.get(position).getMsgTime());
		holder.title.setText(messages.get(position).getMsgTitle());
		holder.content.setText(messages.get(position).getMsgContent());
	}

	@Override
	public int getCount() {

		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when a message is deleted.
		return position;
	}
}
