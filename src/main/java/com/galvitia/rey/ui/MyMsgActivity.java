/*
 * Lists locally stored messages page by page in a pull-to-refresh XListView, and shows an
 * empty-state view when there are none. onCreate creates the shared msgList and builds the adapter
 * around that same list. onResume updates the empty view and then starts MyMsgLoadTask. Refresh
 * and load-more post task objects on handler after a 1000 ms delay. loadMsgs fills pageMsgs from
 * OrderMessageDao and leaves msgList unchanged.
 */
package com.galvitia.rey.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.galvitia.rey.ExitApplication;
import com.galvitia.rey.R;
import com.galvitia.rey.database.OrderMessageDao;
import com.galvitia.rey.entity.Msg;
import com.galvitia.rey.swipelistview.XListView;
import com.galvitia.rey.swipelistview.XListViewListener;
import com.galvitia.rey.ui.adapter.MessageAdapter;

import java.util.ArrayList;

public class MyMsgActivity extends Activity implements XListViewListener{

	private XListView listView;

	private Handler handler;
	private OrderMessageDao dbHelper;
	/**
	 * Static, so it is shared across instances; onCreate replaces it with a new list each time,
	 * and the adapter holds that list object.
	 */
	static ArrayList<Msg> msgList = null;
	ArrayList<Msg> pageMsgs = null;
	MessageAdapter adapter;
	int page = 0;
	
    private Handler uiHandler = new MyMsgHandler(this);
	Intent intent;
	
	/**
	 * Opens, queries and closes a fresh DAO on each call, so no database handle stays open between
	 * pages; p is the page index passed to getMessagePage.
	 */
	final void loadMsgs(int p) {
		dbHelper = new OrderMessageDao(this);
		dbHelper.openDatabase();
		pageMsgs = dbHelper.getMessagePage(p);
		dbHelper.close();
	}
	
	/**
	 * Load-more is offered only with more than three messages: 4 enables it and 3 disables it.
	 */
	final void updatePullLoadEnable() {
		final int size = msgList.size();
		listView.setPullLoadEnable(size > 3);
	}

	final void updateEmptyView() {
		if (msgList.isEmpty()) {
			listView.setVisibility(View.GONE);
			findViewById(R.id.layout_empty_view).setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			findViewById(R.id.layout_empty_view).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Ends both pull gestures whichever one started, and sets the refresh-time label to a fixed
	 * text.
	 */
	final void onLoadFinished() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		// handler is created on the main thread in onCreate, so the posted task runs on the UI
		// thread 1000 ms later.
		handler.postDelayed(new MyMsgRefreshTask(this), 1000l);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new MyMsgLoadMoreTask(this), 1000l);
	}

	public void back(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_messages);
		ExitApplication.getInstance().addActivity(this);

		handler = new Handler();
		msgList = new ArrayList<Msg>();
		adapter = new MessageAdapter(this, this, msgList, uiHandler);

		listView = (XListView) findViewById(R.id.my_message_list);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setAdapter(adapter);

		listView.setOnScrollListener(new MyMsgScrollListener(this));

		listView.setOnItemClickListener(new MyMsgItemClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs before the load task, so on the first resume the list is still empty and the empty
		// view shows until the list is filled.
		updateEmptyView();
		new MyMsgLoadTask(this).execute();
	}

}
