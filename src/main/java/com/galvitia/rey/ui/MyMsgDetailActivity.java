/*
 * Shows one message taken from MyApplication.messageInfo and marks it read in the local database.
 * onCreate binds the views and then, only if a message is set, opens OrderMessageDao, marks the
 * message read by id, closes the DAO and fills the title, time and content. With no message the
 * views keep their layout defaults.
 */
package com.galvitia.rey.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galvitia.rey.BaseActivity;
import com.galvitia.rey.MyApplication;
import com.galvitia.rey.R;
import com.galvitia.rey.database.OrderMessageDao;
import com.galvitia.rey.entity.Msg;

public class MyMsgDetailActivity extends BaseActivity {

	private OrderMessageDao dbHelper;
	private Msg msg;

	private TextView titleView;
	private TextView timeView;
	private TextView contentView;

	private void initViews() {
		this.titleView = (TextView) findViewById(R.id.message_detail_title);
		this.timeView = (TextView) findViewById(R.id.message_detail_time);
		this.contentView = (TextView) findViewById(R.id.message_detail_content);
	}

	private void bindMsg(Msg msg) {
		this.titleView.setText(msg.getMsgTitle());
		this.timeView.setText(msg.getMsgTime());
		this.contentView.setText(msg.getMsgContent());
	}

	public void back(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_my_message_detail);

		initViews();

		// The message arrives through the shared MyApplication field rather than the intent, so
		// the caller must set it before starting this screen.
		this.msg = MyApplication.messageInfo;
		if (msg != null) {
			this.dbHelper = new OrderMessageDao(this);
			dbHelper.openDatabase();
			dbHelper.markMessageRead(msg.getMsgId());
			dbHelper.close();
			
			bindMsg(msg);
		}
	}
	
	@Override
	protected void onDestroy() {

		super.onDestroy();

		finish();
	}
}
