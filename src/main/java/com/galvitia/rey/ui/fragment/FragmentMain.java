/*
 * Runs the main order screen: four day tabs with order counts, a work on/off toggle and a message
 * button that shows whether any messages are unread. onCreateView binds the views and queues the
 * push alias message on the handler. It then registers one broadcast receiver for the minute tick
 * and several app actions, and resets the stored daily order count when the date has changed. Next
 * it deletes orders dated before today and selects tab 0. Selecting a tab recolors the tabs,
 * requests fresh counts and swaps in a FragmentInclude2 child that carries the tab index. The
 * online state lives in MyApplication.isOnline, seeded from the ONLINE preference, and
 * onWorkStarted and onWorkStopped set the toggle label and start or stop BdjService.
 */
package com.galvitia.rey.ui.fragment;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvitia.rey.MyApplication;
import com.galvitia.rey.R;
import com.galvitia.rey.database.OrderMessageDao;
import com.galvitia.rey.dialog.MessageDialog;
import com.galvitia.rey.net.MessageToaster;
import com.galvitia.rey.net.RecycleRequests;
import com.galvitia.rey.service.BdjService;
import com.galvitia.rey.service.UnboundBDJService;
import com.galvitia.rey.utils.AppHelper;
import com.galvitia.rey.utils.CommonUtils;
import com.tencent.android.tpush.XGPushManager;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;

@SuppressLint("HandlerLeak")
public class FragmentMain extends Fragment {
	/**
	 * Custom broadcast actions that registerTimeReceiver adds to receiverFilter next to the system
	 * time tick; senders must use these exact strings for this receiver to get them.
	 */
	private String bdjServiceAction = "bdjservice";
	private String onlineAction = "bdj_online";
	private String orderRemoveAction = "com.galvitia.rey.order.remove";
	String unreadMsgAction = "com.galvitia.rey.unreadmsg";
	String orderNumAction = "com.galvitia.rey.ordernum";

	private View rootView;
	@SuppressLint("HandlerLeak")
	Handler handler = new AliasTagHandler(this);
	private final int setAliasWhat = 1001;
	private final int setTagsWhat = 1002;
	/**
	 * Static so it can be read without an instance of the fragment; the text asks the user to
	 * correct the phone's system time.
	 */
	static final CharSequence warningText = "您手机的系统时间异常,请进入设置页面进行修改";

	private TextView todayLabel, tomorrowLabel, dayAfterLabel, dayThreeLabel;
	private TextView firstCountText, secondCountText, thirdCountText, fourthCountText;
	private LinearLayout todayTab, tomorrowTab, dayAfterTab, dayThreeTab;
	private TextView workToggleText;
	private OrderMessageDao orderDb;

	MainReceiver broadcastReceiver;
	IntentFilter receiverFilter = null;

	private long currentTime;
	String pushAlias;
	boolean pendingFlag = false;
	int pushRetries = 0;
	private NotificationManager notificationManager;
	SharedPreferences prefs;
	private String weekdayText;

	int maxPushRetries = 5;
	/**
	 * Preference key for the last day, stored as yyyy-MM-dd, on which the daily order count was
	 * reset to 0.
	 */
	private String dateKey = "date";
	SoundPlayer soundPlayer;
	private FragmentManager childFragmentManager;
	/**
	 * Index 0 to 3 of the active tab; onCreateView resets it to 0, switchTab sets it, and
	 * updateTabColors reads it.
	 */
	int selectedTab = 0;
	Button messageButton;
	HashSet<String> pushTags;

	@SuppressLint("SimpleDateFormat")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Tab content is nested through the child manager, cached here for switchTab to use on
		// every tab change.
		childFragmentManager = getChildFragmentManager();
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		notificationManager = (NotificationManager) getActivity().getSystemService(
				Context.NOTIFICATION_SERVICE);
		soundPlayer = new SoundPlayer(this, getActivity());
		sendSetAliasMessage();
		// Push registration errors are swallowed so the screen still opens; the id
		// MyApplication.wRcyId is turned into text by concatenating it with an empty string.
		try {
			XGPushManager.registerPush(getActivity().getApplicationContext(),
					MyApplication.wRcyId + "");
		} catch (Exception x) {

		}

		// Inflated with a null parent, so no container supplies layout params for the root view.
		rootView = inflater.inflate(R.layout.activity_main, null);
		bindViews(rootView);
		orderDb = new OrderMessageDao(getActivity());

		// Both calls need bindViews to have run, because initWorkToggle writes to workToggleText.
		initWorkToggle();
		registerTimeReceiver();

		getActivity().getWindowManager().getDefaultDisplay().getWidth();
		getActivity().getWindowManager().getDefaultDisplay().getHeight();

		String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System
				.currentTimeMillis()));
		String storedDate = prefs.getString(dateKey, "");
		// The check passes on first run, when nothing is stored, and on the first start of each
		// new day. It then saves today's date and sets the order count in the database to 0. A
		// second start on the same day finds equal strings and leaves the count alone.
		if (storedDate.equals("") || !storedDate.equals(currentDate)) {
			prefs.edit().putString(dateKey, currentDate).commit();
			orderDb.openDatabase();
			orderDb.setOrderNum(0);
			orderDb.close();
		}
		messageButton.setOnClickListener(new MenuToggleClickListener(this));
		selectedTab = 0;
		// switchTab needs the bound views and childFragmentManager, both set above.
		switchTab(selectedTab);
		loadTodayOrders();
		return rootView;
	}

	/* 激活选项卡 */
	void switchTab(int index) {
		// The order of steps matters: selectedTab is stored before updateTabColors reads it. Each
		// call builds a new FragmentInclude2 and replaces the old one, so the tab reaches the
		// child only through the INDEX argument.
		MessageToaster.showTabTip(getActivity());
		this.selectedTab = index;
		updateTabColors();
		fetchOrders();
		Fragment fragment = new FragmentInclude2();
		Bundle args = new Bundle();
		args.putInt("INDEX", index);
		fragment.setArguments(args);
		childFragmentManager.beginTransaction().replace(R.id.order_content, fragment).commit();
	}

	private void bindViews(View root) {
		messageButton = (Button) root.findViewById(R.id.message_menu_btn);
		workToggleText = (TextView) root.findViewById(R.id.work_toggle);

		todayLabel = (TextView) root.findViewById(R.id.today_title_text);
		tomorrowLabel = (TextView) root.findViewById(R.id.tomorrow_title_text);
		dayAfterLabel = (TextView) root.findViewById(R.id.day_after_title_text);
		dayThreeLabel = (TextView) root.findViewById(R.id.day_three_title_text);

		firstCountText = (TextView) root.findViewById(R.id.first_count_view);
		secondCountText = (TextView) root.findViewById(R.id.second_count_view);
		thirdCountText = (TextView) root.findViewById(R.id.third_count_view);
		fourthCountText = (TextView) root.findViewById(R.id.fourth_count_view);

		todayTab = (LinearLayout) root.findViewById(R.id.tab_today);
		todayTab.setOnClickListener(new OrderRefreshClickListener(this));
		tomorrowTab = (LinearLayout) root.findViewById(R.id.tab_tomorrow);
		tomorrowTab.setOnClickListener(new MainTabOneListener(this));
		dayAfterTab = (LinearLayout) root.findViewById(R.id.tab_day_after);
		dayAfterTab.setOnClickListener(new MainTabTwoListener(this));
		dayThreeTab = (LinearLayout) root.findViewById(R.id.tab_day_three);
		dayThreeTab.setOnClickListener(new MainTabThreeListener(this));
	}

	private void registerTimeReceiver() {
		// ACTION_TIME_TICK is a system broadcast sent once a minute that only a receiver
		// registered in code can get, as here. The null check keeps a single registration;
		// onDestroy clears the field so the next view creation registers again.
		receiverFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
		receiverFilter.setPriority(1000);
		receiverFilter.addAction(bdjServiceAction);
		receiverFilter.addAction(onlineAction);
		receiverFilter.addAction(orderRemoveAction);
		receiverFilter.addAction(unreadMsgAction);
		receiverFilter.addAction(orderNumAction);
		receiverFilter.addAction("com.galvitia.rey.checktime");
		if (broadcastReceiver == null) {
			broadcastReceiver = new MainReceiver(this);
			getActivity().registerReceiver(broadcastReceiver, receiverFilter);
		}
	}

	private void updateDates() {
		// Offsets are fixed 24-hour steps computed in int: 72 * 60 * 60 * 1000 = 259,200,000 ms,
		// which stays below the int limit before being added to the long time. Pattern E gives the
		// short weekday name in the default locale.
		currentTime = AppHelper.now();
		Date today = new Date(currentTime);
		Date tomorrow = new Date(currentTime + 24 * 60 * 60 * 1000);
		Date dayAfter = new Date(currentTime + 48 * 60 * 60 * 1000);
		Date dayThree = new Date(currentTime + 72 * 60 * 60 * 1000);

		// weekdayText keeps today's weekday, while the today tab itself always shows the fixed
		// label.
		weekdayText = new SimpleDateFormat("E").format(today);
		todayLabel.setText("今日");
		tomorrowLabel.setText(new SimpleDateFormat("E").format(tomorrow));
		dayAfterLabel.setText(new SimpleDateFormat("E").format(dayAfter));
		dayThreeLabel.setText(new SimpleDateFormat("E").format(dayThree));
	}

	@SuppressLint("SimpleDateFormat")
	private void loadTodayOrders() {
		long timestamp = AppHelper.now();
		Date now = new Date(timestamp);
		// The day is packed as an eight-digit yyyyMMdd number, so a later day is always a larger
		// integer; orders before that bound are deleted, with the flag set to true.
		int dayInt = Integer.valueOf(new SimpleDateFormat("yyyyMMdd").format(now));
		orderDb.openDatabase();
		orderDb.deleteOrdersBeforeDay(dayInt, true);
		orderDb.close();
	}

	/* 订单数统计 */
	private void updateCounts() {
		// Counts are read from static fields in MyApplication, so this shows whatever was last
		// stored there; the empty-string concatenation turns each count into text.
		firstCountText.setText(MyApplication.firstDayCount + "");
		secondCountText.setText(MyApplication.secondDayCount + "");
		thirdCountText.setText(MyApplication.thirdDayCount + "");
		fourthCountText.setText(MyApplication.fourthDayCount + "");
	}

	/* 刷新UI */
	final void refreshAll() {
		updateCounts();
		updateDates();
	}

	private void fetchOrders() {
		// Unlike requestConnect and requestWorkOff, this request passes false and an empty message
		// text.
		new ResponseCallback(this, getActivity(), false, RecycleRequests.cycleCount(), "")
				.execute();
	}

	/* 切换选项卡 */
	@SuppressLint("NewApi")
	private void updateTabColors() {
		// The color resource is read as a string so that it can go through Color.parseColor like
		// the two literal hex values. The selected tab gets white text on blue, and the other
		// three get gray text on white. An index outside 0 to 3 matches no case and leaves every
		// color unchanged.
		String blue = getString(R.color.main_blue);
		String white = "#fefefe";
		String gray = "#333333";

		switch (selectedTab) {
		case 0:
			tomorrowLabel.setTextColor(Color.parseColor(gray));
			dayAfterLabel.setTextColor(Color.parseColor(gray));
			dayThreeLabel.setTextColor(Color.parseColor(gray));
			todayLabel.setTextColor(Color.parseColor(white));

			tomorrowTab.setBackgroundColor(Color.parseColor(white));
			dayAfterTab.setBackgroundColor(Color.parseColor(white));
			dayThreeTab.setBackgroundColor(Color.parseColor(white));
			todayTab.setBackgroundColor(Color.parseColor(blue));

			secondCountText.setTextColor(Color.parseColor(gray));
			thirdCountText.setTextColor(Color.parseColor(gray));
			fourthCountText.setTextColor(Color.parseColor(gray));
			firstCountText.setTextColor(Color.parseColor(white));
			break;
		case 1:
			todayLabel.setTextColor(Color.parseColor(gray));
			dayAfterLabel.setTextColor(Color.parseColor(gray));
			dayThreeLabel.setTextColor(Color.parseColor(gray));
			tomorrowLabel.setTextColor(Color.parseColor(white));

			todayTab.setBackgroundColor(Color.parseColor(white));
			dayAfterTab.setBackgroundColor(Color.parseColor(white));
			dayThreeTab.setBackgroundColor(Color.parseColor(white));
			tomorrowTab.setBackgroundColor(Color.parseColor(blue));

			firstCountText.setTextColor(Color.parseColor(gray));
			thirdCountText.setTextColor(Color.parseColor(gray));
			fourthCountText.setTextColor(Color.parseColor(gray));
			secondCountText.setTextColor(Color.parseColor(white));
			break;
		case 2:
			todayLabel.setTextColor(Color.parseColor(gray));
			tomorrowLabel.setTextColor(Color.parseColor(gray));
			dayThreeLabel.setTextColor(Color.parseColor(gray));
			dayAfterLabel.setTextColor(Color.parseColor(white));

			todayTab.setBackgroundColor(Color.parseColor(white));
			tomorrowTab.setBackgroundColor(Color.parseColor(white));
			dayThreeTab.setBackgroundColor(Color.parseColor(white));
			dayAfterTab.setBackgroundColor(Color.parseColor(blue));

			firstCountText.setTextColor(Color.parseColor(gray));
			secondCountText.setTextColor(Color.parseColor(gray));
			fourthCountText.setTextColor(Color.parseColor(gray));
			thirdCountText.setTextColor(Color.parseColor(white));
			break;
		case 3:
			todayLabel.setTextColor(Color.parseColor(gray));
			tomorrowLabel.setTextColor(Color.parseColor(gray));
			dayAfterLabel.setTextColor(Color.parseColor(gray));
			dayThreeLabel.setTextColor(Color.parseColor(white));

			todayTab.setBackgroundColor(Color.parseColor(white));
			tomorrowTab.setBackgroundColor(Color.parseColor(white));
			dayAfterTab.setBackgroundColor(Color.parseColor(white));
			dayThreeTab.setBackgroundColor(Color.parseColor(blue));

			firstCountText.setTextColor(Color.parseColor(gray));
			secondCountText.setTextColor(Color.parseColor(gray));
			thirdCountText.setTextColor(Color.parseColor(gray));
			fourthCountText.setTextColor(Color.parseColor(white));
			break;
		}
	}

	final void tryConnect() {
		// A true result from AppHelper.isFastClick drops the tap. Without a network, only a toast
		// is shown and no request is sent.
		if (AppHelper.isFastClick()) {
			return;
		}
		if (CommonUtils.isNetworkAvailable(getActivity())) {
			requestConnect();
		} else {
			Toast.makeText(getActivity(), "请查看网络连接", Toast.LENGTH_SHORT).show();
		}
	}

	/* 下班 */
	final void showWorkOffDialog() {
		// Confirming the dialog runs NetworkCheckClickListener.
		MessageDialog confirmDialog = new MessageDialog(getActivity(), "提示", "确定收工吗?");
		confirmDialog.setPositiveListener(new NetworkCheckClickListener(this));
		confirmDialog.create();
		confirmDialog.show();
	}

	private void sendSetAliasMessage() {
		handler.sendEmptyMessage(setAliasWhat);
	}

	private void updateMessageButton() {
		// A new OrderMessageDao replaces the field each time. A count above 0 selects the unread
		// background, and 0 or less selects menu_skeleton.
		orderDb = new OrderMessageDao(getActivity());
		orderDb.openDatabase();
		int count = orderDb.countUnreadMessages();
		orderDb.close();
		if (count > 0) {
			messageButton.setBackgroundResource(R.drawable.menu_unread);
		} else {
			messageButton.setBackgroundResource(R.drawable.menu_skeleton);
		}
	}

	private void requestConnect() {
		MessageToaster.showDefaultTip(getActivity());
		// This differs from requestWorkOff in the status argument (1 here, 2 there), the callback
		// class and the progress text.
		new OnlineStatusCallback(this, getActivity(), true, RecycleRequests.buildStatusWithoutLocation(1), "正在连线,请稍候").execute();
	}

	/* 余额不足提示 */
	final void showLowBalanceDialog() {
		// The text names a 500 limit, but no amount is checked here, so the caller decides when to
		// show it. Confirming runs WXPayClickListener.
		MessageDialog lowDialog = new MessageDialog(getActivity(), "温馨提示", "您的可用金额小于500元,请先充值");
		lowDialog.setButtonTexts("确定", "取消");
		lowDialog.setPositiveListener(new WXPayClickListener(this));
		lowDialog.create();
		lowDialog.show();
	}

	/* 校对系统时间 */
	final void syncTimeIfSkewed() {
		long diff = MyApplication.serverTime - System.currentTimeMillis();
		// One hour is 3,600,000 ms. If MyApplication.serverTime and the device clock differ by more
		// than that in either direction, FragmentToastRunnable is posted after 2,000 ms. Smaller
		// gaps do nothing.
		if (Math.abs(diff) > 60 * 60 * 1000) {
			handler.postDelayed(new FragmentToastRunnable(this), 2 * 1000);
		}
	}

	final void requestWorkOff() {
		MessageToaster.showOfflineTip(getActivity());
		new OnlineStatusTask(this, getActivity(), true, RecycleRequests.buildStatusWithoutLocation(2), "正在收工,请稍候").execute();
	}

	final void onWorkStarted() {
		// The toggle switches to the stop-work label. BdjService starts, and UnboundBDJService
		// starts with CODE 4; onWorkStopped stops only BdjService.
		workToggleText.setText("收工");
		Intent serviceIntent = new Intent(getActivity(), BdjService.class);
		getActivity().startService(serviceIntent);
		Intent msgIntent = new Intent(getActivity(), UnboundBDJService.class);
		msgIntent.putExtra("CODE", 4);
		getActivity().startService(msgIntent);
	}

	final void onWorkStopped() {
		workToggleText.setText("开工");
		Intent serviceIntent = new Intent(getActivity(), BdjService.class);
		getActivity().stopService(serviceIntent);
	}

	private void initWorkToggle() {
		// The ONLINE preference, false by default, seeds MyApplication.isOnline each time the view
		// is created. BdjService starts again when it is true, so the service follows the saved
		// state.
		MyApplication.isOnline = prefs.getBoolean("ONLINE", false);
		String label = MyApplication.isOnline ? "收工" : "开工";
		workToggleText.setText(label);
		if (MyApplication.isOnline) {
			Intent serviceIntent = new Intent(getActivity(), BdjService.class);
			getActivity().startService(serviceIntent);
		}
		workToggleText.setOnClickListener(new OnlineToggleClickListener(this));
	}

	@Override
	public void onDestroy() {
		// The field is set to null after unregistering, so that the next registerTimeReceiver call
		// registers a new receiver.
		getActivity().unregisterReceiver(broadcastReceiver);
		broadcastReceiver = null;
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Reflection clears the private mChildFragmentManager of the support Fragment after
			// detach, so a later attach creates a new child manager instead of keeping one tied to
			// the old activity. If the field is missing or cannot be accessed, the checked
			// exception is rethrown as a RuntimeException.
			Field childManagerField = Fragment.class.getDeclaredField("mChildFragmentManager");
			childManagerField.setAccessible(true);
			childManagerField.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			com.a.a.b_2.b("FragmentMain");
		} catch (Exception e) {

		}
	}

	@Override
	public void onResume() {
		// These run on every resume, so messages that arrived while the screen was paused show on
		// the button when the user returns.
		MyApplication.isForeground = true;
		updateMessageButton();
		super.onResume();
		try {
			com.a.a.b_2.a("FragmentMain");
		} catch (Exception e) {

		}
	}
}
