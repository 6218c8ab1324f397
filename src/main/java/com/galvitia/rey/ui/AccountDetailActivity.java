/*
 * Account detail screen showing a pull-to-refresh list with an empty-state view. onCreate creates
 * the adapter, wires the views and calls onRefresh. loadPage either reports that there is no
 * network and finishes at once, or starts an AccountDetailLoadTask for the page. onLoadFinished
 * stops both list indicators, stamps the refresh time, and updates the pull-load and empty states
 * from items.
 */
package com.galvitia.rey.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.galvitia.rey.BaseActivity;
import com.galvitia.rey.R;
import com.galvitia.rey.net.RecycleRequests;
import com.galvitia.rey.swipelistview.XListView;
import com.galvitia.rey.swipelistview.XListViewListener;
import com.galvitia.rey.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class AccountDetailActivity extends BaseActivity implements
		XListViewListener {

	private XListView listView;
	AccountDetailAdapter adapter;

	private TextView emptyView;

	/**
	 * Rows behind the empty-state and pull-load decisions; this class only reads it.
	 */
	ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
	private Button actionButton;
	int page = 0;

	boolean firstLoad = true;

	private void loadPage(int page) {
		// Without a network the indicators are still stopped through onLoadFinished, so the list
		// does not stay stuck refreshing.
		if (!CommonUtils.isNetworkAvailable(this)) {
			Toast.makeText(this,
					"网络连接不可用,请检查网络连接后重试",
					Toast.LENGTH_LONG).show();
			onLoadFinished();
		} else {
			String request = RecycleRequests.queryAccountList(this.page);
			// A progress dialog appears only for page 0 while firstLoad is true.
			boolean showProgressDialog = firstLoad && this.page == 0;
			new AccountDetailLoadTask(this, this,
					showProgressDialog, request, "正在加载,请稍候...", page).execute();
		}
	}

	private void updateEmptyState() {
		if (items.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}

	}

	@SuppressLint({"SimpleDateFormat"})
	final void onLoadFinished() {
		listView.stopRefresh();
		listView.stopLoadMore();
		SimpleDateFormat sd = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        listView.setRefreshTime(sd.format(date));
        updatePullLoad();
		updateEmptyState();
	}

	/**
	 * Load-more is offered only above five rows: 5 rows disable it, 6 rows enable it.
	 */
	private void updatePullLoad() {
		listView.setPullLoadEnable(
				items != null && items.size() > 5);
	}

	public void onRefresh() {
		page = 0;
		loadPage(this.page);
	}

	public void onLoadMore() {
		loadPage(page);
	}

	/**
	 * Relies on onCreate having created the adapter first, since setAdapter takes the current
	 * field value.
	 */
	public void initViews() {
		this.listView = (XListView) findViewById(R.id.details_list);
		this.listView.setPullRefreshEnable(true);
		this.listView.setPullLoadEnable(true);
		this.listView.setXListViewListener(this);
		this.listView.setAdapter(this.adapter);
		this.emptyView = ((TextView) findViewById(R.id.empty_view));

		actionButton = (Button) findViewById(R.id.left_button);
		actionButton.setOnClickListener(new FinishOnClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details_fragment);
		adapter = new AccountDetailAdapter(this);
		initViews();
		onRefresh();
	}


}
