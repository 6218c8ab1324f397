/*
 * Shows the user's profile as a header with name, mobile and masked card id, placed above a list
 * of the user's areas, all read from MyApplication.personInfo. If reading that data throws,
 * loadUserInfo starts PersonInfoSaveTask to fetch the info and area list from the server instead.
 * onCreate calls loadUserInfo before the adapter exists, so the first call only fills areaList,
 * and the adapter picks the list up when it is created.
 */
package com.galvitia.rey.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvitia.rey.BaseActivity;
import com.galvitia.rey.MyApplication;
import com.galvitia.rey.R;
import com.galvitia.rey.net.RecycleRequests;
import com.galvitia.rey.ui.adapter.StringListAdapter;

import java.util.ArrayList;

/**
 * 个人信息
 * 
 */
public class PersonInfoActivity extends BaseActivity {
	// 区域列表
	private ArrayList<String> areaList = new ArrayList<String>();

	// view
	private View headerView;
	/**
	 * Also carries headerView as its list header.
	 */
	private ListView areaListView;
	private TextView usernameView;
	private TextView mobileView;
	private TextView cardIdView;

	// 适配器
	private StringListAdapter areaAdapter;

	// 初始化控件
	private void initViews() {
		// Inflated without a parent; it is attached later through addHeaderView.
		headerView = LayoutInflater.from(this).inflate(R.layout.view_person_info,
				null);
		areaListView = (ListView) findViewById(R.id.listview);

		usernameView = (TextView) headerView.findViewById(R.id.username);
		mobileView = (TextView) headerView.findViewById(R.id.mobile);
		cardIdView = (TextView) headerView.findViewById(R.id.card_id);
	}

	/**
	 * 加载用户信息
	 */
	final void loadUserInfo() {
		try {
			areaList.clear();
			// Any exception in this block, for example a null personInfo, lands in the catch and
			// triggers a refetch.
			areaList.addAll(MyApplication.personInfo.getAreaList());
			// The adapter is still null during the first call from onCreate, because it is created
			// afterwards.
			if (areaAdapter != null)
				areaAdapter.notifyDataSetChanged();
			usernameView.setText(MyApplication.personInfo.getUsername());
			mobileView.setText(MyApplication.personInfo.getMobile());
			String card_id = MyApplication.personInfo.getCardID();
			String cardId;
			// Only the first six characters are kept before the mask, so "1234567890" shows as
			// "123456******". An id of six or fewer characters shows only "******".
			if (card_id.length() > 6) {
				cardId = card_id.substring(0, 6);
			} else {
				cardId = "";
			}
			cardIdView.setText(cardId + "******");
		} catch (Exception e) {
			e.printStackTrace();

			// Requests the user info together with the area list; the task below sends it and
			// shows a progress message.
			String request = RecycleRequests.queryInfoAndArea();

			// 重新获取用户信息
			new PersonInfoSaveTask(this, this, true, request, "正在获取个人信息")
					.execute();
		}
	}

	public void back(View v) {
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_person_info);

		initViews();
		loadUserInfo();

		areaAdapter = new StringListAdapter(this, areaList);

		// On older platform versions addHeaderView must come before setAdapter, and this order
		// meets that.
		areaListView.addHeaderView(headerView);
		areaListView.setClickable(false);
		areaListView.setAdapter(areaAdapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		this.finish();
	}
}
