/*
 * Lists one day's recycling orders, the day picked by the INDEX argument, in a pull-to-refresh
 * XListView that gives way to an empty-state view when there are none. onCreateView fixes the day
 * key, binds the views and registers a refresh receiver that onDestroy removes. onResume reloads
 * the day's orders from the local OrderMessageDao into the shared orders list and redraws the
 * list. onStart and pull-to-refresh start an OrderListTask with the RecycleRequests request for
 * page 0 of that day.
 */
package com.galvitia.rey.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.galvitia.rey.MainActivity;
import com.galvitia.rey.MyApplication;
import com.galvitia.rey.R;
import com.galvitia.rey.database.OrderMessageDao;
import com.galvitia.rey.entity.CycleOrder2Do;
import com.galvitia.rey.net.RecycleRequests;
import com.galvitia.rey.swipelistview.XListView;
import com.galvitia.rey.swipelistview.XListViewListener;
import com.galvitia.rey.ui.PhoneActivity;
import com.galvitia.rey.utils.AppHelper;
import com.galvitia.rey.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FragmentInclude2 extends Fragment implements XListViewListener {
	private XListView listView;
	private View rootView; 
	private TextView emptyView;
	
	Activity activity;
	OrderMessageDao orderDb;
	private BaseAdapter adapter;
	
	boolean showLoading = true;
	String dayColor;
	List<CycleOrder2Do> pendingOrders;
	List<CycleOrder2Do> orders;
	
	int dateKey,page;
	long dayMillis,timestamp;
	private int dayIndex;
	
	RefreshReceiver refreshReceiver;
	
	final void openPhoneScreen(int orderId){
		 Intent intent = new Intent(this.activity, PhoneActivity.class);
		 intent.putExtra("ORDER_ID", orderId);
		 startActivity(intent);
	}
	
	private void initViews(){
		 this.listView = (XListView) this.rootView.findViewById(R.id.cycleorder2_listview);
		 // Load-more is off, so the list drives only onRefresh and onLoadMore stays empty.
		 this.listView.setPullLoadEnable(false);
		 this.listView.setXListViewListener(this);
		 this.emptyView=(TextView) this.rootView.findViewById(R.id.fragmentcycleorder2_emptyview);
	}
	
	// INDEX 0..3 selects today or one of the following three days
	@SuppressLint("SimpleDateFormat")
	private void initDayRange(){
		dayIndex=getArguments().getInt("INDEX");
		long day=AppHelper.now();
		// Each offset is an int product added to a long, and the largest, 3 * 86400000 =
		// 259200000, fits an int. INDEX 2 gives now plus 172800000 ms. Any other value leaves
		// dayMillis as it was, which is 0 on a fresh fragment.
		switch (dayIndex) {
		case 0:
			this.dayMillis=day;
			break;
		case 1:
			this.dayMillis=day + 86400000;
			break;
		case 2:
			this.dayMillis=day + 2 * 86400000;
			break;
		case 3:
			this.dayMillis=day + 3 * 86400000;
			break;
		default:
			break;
		}
		// Formats the day as yyyyMMdd in the default time zone and parses it as an int. That int
		// is the day key for both the database query and the server request.
		this.dateKey=Integer.valueOf(new SimpleDateFormat("yyyyMMdd").format(new Date(this.dayMillis)));
	}
	
	/**
	 * Writes the list size to the static counter for this fragment's day and broadcasts the
	 * change. Does nothing while orders is still null.
	 */
	final void updateOrderCount(){
		if (orders!=null) {
			switch (this.dayIndex) {
			case 0:
				MyApplication.firstDayCount=orders.size();
				break;
			case 1:
				MyApplication.secondDayCount=orders.size();
				break;
			case 2:
				MyApplication.thirdDayCount=orders.size();
				break;
			case 3:
				MyApplication.fourthDayCount=orders.size();
				break;
			default:
				break;
			}
			this.activity.sendBroadcast(new Intent("com.galvitia.rey.ordernum"));
		}
	}
	
	@SuppressLint("SimpleDateFormat") 
	final void stopRefreshing(){
		this.listView.stopRefresh();
		this.listView.setRefreshTime(new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(new Date()));
	}
	
	final void refreshData(){
		queryOrders();
		refreshAdapter();
	}
	
	/**
	 * The list object is created once and afterwards cleared and refilled in place, while the
	 * adapter, built once with this fragment, is afterwards only notified. The database is opened
	 * only around the query.
	 */
	private void queryOrders() {
		if (this.orders == null) {
			this.orders = new ArrayList<CycleOrder2Do>();
		}
		this.orderDb.openDatabase();
		ArrayList<CycleOrder2Do> results = this.orderDb
				.getOrdersByDay(this.dateKey);
		this.orderDb.close();
		if (!this.orders.isEmpty()) {
			this.orders.clear();
		}
		this.orders.addAll(results);
	}

	private void refreshAdapter() {
		if (this.adapter == null) {
			this.adapter = new OrderAdapter(this);
			this.listView.setAdapter(this.adapter);
		} else {
			this.adapter.notifyDataSetChanged();
		}
		updateEmptyState();
	}
	
	/**
	 * Needs orders to be non-null, which holds because refreshAdapter runs only after queryOrders.
	 */
	private void updateEmptyState(){
		if (orders.isEmpty()) {
			this.listView.setVisibility(View.GONE);
			this.emptyView.setVisibility(View.VISIBLE);
		}else {
			this.listView.setVisibility(View.VISIBLE);
			this.emptyView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Online, paging restarts at 0 and pendingOrders is replaced with an empty list before the
	 * task requests page 0 of dateKey. Offline, only a toast is shown and no task starts.
	 */
	final void loadData(){
		 if(!CommonUtils.isNetworkAvailable(activity)){
			 Toast.makeText(activity, "网络连接不可用,请检查网络连接后重试", Toast.LENGTH_LONG).show();
		 }else{
			 this.page =0;
			 pendingOrders=new ArrayList<CycleOrder2Do>();
			 new OrderListTask(this, activity, showLoading,RecycleRequests.queryCycle(page,this.dateKey),"正在加载,请稍候").execute();
		 }
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		this.rootView=inflater.inflate(R.layout.fragment_recycleorder_fragment, container, false);
		this.activity=getActivity();
		this.orderDb=new OrderMessageDao(this.activity);
		initDayRange();
		initViews();
		// The null check prevents a second registration if the view is recreated before onDestroy
		// resets the field.
		if(refreshReceiver == null){
			IntentFilter filter=new IntentFilter("com.galvitia.rey.cycleorder.refresh");
			refreshReceiver=new RefreshReceiver(this);
			getActivity().registerReceiver(refreshReceiver, filter);
		}
		return this.rootView;
	}
	
	@Override
	public void onRefresh() {
		// Set to false before loadData, so pull-to-refresh passes false to OrderListTask. Nothing
		// sets it back, so later loads from onStart pass false too.
		this.showLoading = false;
		if(!CommonUtils.isNetworkAvailable(this.activity)){
			Toast.makeText(this.activity, "网络连接不可用,请检查网络连接后重试", Toast.LENGTH_LONG).show();
			// With no task to run, the list falls back to the database and the refresh header is
			// stopped here.
			refreshData();	
			stopRefreshing();
		}else{
			loadData();
		}
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(this.refreshReceiver);
		this.refreshReceiver=null;
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			MobclickAgent.onPageEnd("FragmentInclude2_"+this.dayIndex);
		} catch (Exception e) {}
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshData();
		try {
			MobclickAgent.onPageStart("FragmentInclude2_"+this.dayIndex);
		} catch (Exception e) {}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The server load is skipped while MainActivity's sliding menu is showing.
		if (!MainActivity.slidingMenu.isMenuShowing()) {
			loadData();
		}
	}
}
