/*
 * Opens the detail screen for a tapped message. It stores the message in a static application
 * field, marks it read, and starts MyMsgDetailActivity.
 */
package com.galvitia.rey.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galvitia.rey.MyApplication;

class MyMsgItemClickListener implements AdapterView.OnItemClickListener {

	final MyMsgActivity activity;

	MyMsgItemClickListener(MyMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		 // The tapped position is one ahead of the msgList index, so position 1 selects element 0.
		 MyApplication.messageInfo = MyMsgActivity.msgList.get(position-1);
		 MyMsgActivity.msgList.get(position-1).setMsgRead(true);
		 activity.intent = new Intent(activity,MyMsgDetailActivity.class);
		 activity.startActivity(activity.intent);
	}

}
