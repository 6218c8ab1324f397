/*
 * Loads the user's order history from the server into a pull-to-refresh XListView, page by page.
 * onCreate sets up the list and calls onRefresh, which resets page to 0 and calls loadOrders,
 * while load-more calls loadOrders with the current page. When offline, loadOrders calls
 * onLoadFinished directly, which stops both pull indicators, stamps the refresh time and updates
 * load-more and the empty view. When online, OrdersLoadTask receives this activity and the page
 * number. clearOrders, run on back and on destroy, empties and drops orderList and resets page.
 */
package com.galvitia.rey.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galvitia.rey.BaseActivity;
import com.galvitia.rey.R;
import com.galvitia.rey.entity.OrderHis;
import com.galvitia.rey.net.RecycleRequests;
import com.galvitia.rey.swipelistview.XListView;
import com.galvitia.rey.swipelistview.XListViewListener;
import com.galvitia.rey.ui.adapter.OrderHistoryAdapter;
import com.galvitia.rey.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MyOrdersActivity extends BaseActivity implements XListViewListener {

	private XListView listView;
	private TextView emptyView;

	OrderHistoryAdapter adapter;
	/**
	 * Can become null after clearOrders, which is why the helpers below check for null.
	 */
	ArrayList<OrderHis> orderList = null;
	int page = 0;
	/**
	 * Within this class it is only ever set to true; together with page 0 it decides whether the
	 * task shows a progress dialog.
	 */
	boolean isFirstLoad = true;

	private void loadOrders(int p) {

		if (!CommonUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, "网络连接不可用,请检查网络连接后重试",
					Toast.LENGTH_LONG).show();
			onLoadFinished();
		} else {
			// Progress shows only when isFirstLoad is true and page is 0, as on the first refresh
			// from onCreate; loads with a non-zero page run without it.
			boolean showProgress = false;
			if (isFirstLoad) {
				if ( page == 0) {
					showProgress = true;
				}
			}
			new OrdersLoadTask(this, this, showProgress, RecycleRequests.queryOrderHistory(p), "正在加载,请稍候...", p).execute();
		}
	}

	private void initList() {

		orderList = new ArrayList<OrderHis>();
		adapter = new OrderHistoryAdapter(orderList, this);
		listView = (XListView) findViewById(R.id.my_orders_list);
		emptyView = (TextView) findViewById(R.id.my_orders_empty_view);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setAdapter(adapter);
	}
	
	private void updatePullLoadEnable() {

		// More than three orders enables load-more, so 4 enables it and 3 does not; a null list
		// counts as empty.
		boolean enableLoadMore = orderList != null && orderList.size() > 3;
		listView.setPullLoadEnable(enableLoadMore);
	}
	
	private void updateEmptyView() {

		if (orderList == null || orderList.isEmpty()) {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
	}

	@SuppressLint("SimpleDateFormat")
	final void onLoadFinished() {
		listView.stopRefresh();
		listView.stopLoadMore();
		// A new formatter is built on each call, and it stamps the full date and time.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
		listView.setRefreshTime(sdf.format(new Date(System.currentTimeMillis())));
		updatePullLoadEnable();
		updateEmptyView();
	}
	
	private void clearOrders() {
		if (this.orderList != null) {
			this.orderList.clear();
			this.orderList = null;
		}
		page = 0;
	}

	@Override
	public void onRefresh() {
		page = 0;
		loadOrders(page);
	}

	@Override
	public void onLoadMore() {
		loadOrders(page);
	}

	public void back(View view) {

		clearOrders();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		isFirstLoad = true;
		setContentView(R.layout.activity_my_order_list);

		initList();

		// The first load goes through onRefresh, so it always starts at page 0.
		onRefresh();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		clearOrders();
	}
}
