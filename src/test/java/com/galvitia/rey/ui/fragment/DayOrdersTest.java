/*
 * Robolectric tests of the main screen's list of today's orders, run against the in-memory
 * platform server. Each test seeds orders on the server, launches MainActivity and waits until the
 * list holds the expected number of rows. It then checks the row views, the local OrderMessageDao
 * store, the count badge, the phone screen and the order detail screen. The list adapter puts a
 * pull header before the rows and a load-more footer after them, so the helpers shift positions by
 * one and counts by two. The fields main and list are set by launchMain and untilRows, so a test
 * must launch the screen before it calls row, pullDown or openDetail.
 */
package com.galvitia.rey.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galvitia.rey.ApacheHttpRunner;
import com.galvitia.rey.MainActivity;
import com.galvitia.rey.R;
import com.galvitia.rey.TestKit;
import com.galvitia.rey.database.OrderMessageDao;
import com.galvitia.rey.ui.OrderDetailActivity;
import com.galvitia.rey.ui.PhoneActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import standin.PlatformServer;
import standin.StandIns;

/** Today's orders: the list, calling the customer and marking the order, the order's detail. */
@RunWith(ApacheHttpRunner.class)
public class DayOrdersTest {

	PlatformServer server;
	OrderMessageDao dao;
	MainActivity main;
	/**
	 * Reassigned on every poll in untilRows, so it refers to the list view that is currently in
	 * the window.
	 */
	ListView list;

	@Before
	public void workingCourierWithNoStoredOrders() throws Exception {
		server = TestKit.servers();
		// Status 5 is the working state; the server refuses duty requests from any courier in
		// another state.
		PlatformServer.Courier courier = server.addCourier("u6", 5);
		// Exactly the threshold: the server refuses duty only when the balance is below
		// DUTY_BALANCE, so an equal balance passes.
		courier.balance = PlatformServer.DUTY_BALANCE;
		TestKit.signedIn(courier);
		// Tests open this store and close it again around each use rather than keeping it open.
		dao = new OrderMessageDao(RuntimeEnvironment.getApplication());
	}

	@Test
	public void aDaysOrdersAreListedPageByPageStoredAndCounted() throws Exception {
		// addOrder books the order at 10:00 today; each gift string is "id|name|num".
		PlatformServer.Order first = server.addOrder("u6", 0, "张三", "13800000000", "幸福路1号", "q1", "7|纸箱|2");
		first.house = "3单元";
		// Type 0 shows the row's icon; the default type 1 hides it, as row 1 checks below.
		first.type = 0;
		PlatformServer.Order second = server.addOrder("u6", 0, "李四", "138", "幸福路2号", "q");
		second.sex = 2;
		// Moves the second order to 10:30; with a 30-minute wait it shows 10:30-11:00, while the
		// first keeps the 60-minute default and shows 10:00-11:00.
		second.serverDay += 30 * 60000;
		second.waitMinutes = 30;
		// Ten orders from 11:00 onward sort after the first two. The server serves 10 per page, so
		// page 0 of 12 reports NEXT_TAG 1 ((0+1)*10 < 12), and reaching 12 rows needs a second
		// page.
		for (int i = 0; i < 10; i++) {
			server.addOrder("u6", 0, "客户" + i, "139", "路" + i, "q").serverDay += (60 + i) * 60000;
		}
		launchMain(12);
		View row = row(0);
		// The address and the house number are joined with no separator.
		assertEquals("幸福路1号3单元", text(row, R.id.order_address));
		// The default sex 1 gives the male title; sex 2 on the next order gives the female one.
		assertEquals("张三 先生", text(row, R.id.order_contactor));
		assertEquals("10:00-11:00", text(row, R.id.order_time2));
		assertEquals("待上门", text(row, R.id.order_status));
		assertEquals(View.VISIBLE, row.findViewById(R.id.icon).getVisibility());
		assertEquals(0xffe5b456, ((ColorDrawable) row.findViewById(R.id.action_layout).getBackground()).getColor());
		row = row(1);
		assertEquals("李四 女士", text(row, R.id.order_contactor));
		assertEquals("10:30-11:00", text(row, R.id.order_time2));
		assertEquals(View.GONE, row.findViewById(R.id.icon).getVisibility());
		dao.openDatabase();
		// The store keys a day by its yyyyMMdd number, the same form the server's dayKey uses, and
		// all 12 listed orders must be stored under today.
		assertEquals(12, dao.getOrdersByDay(Integer.valueOf(new SimpleDateFormat("yyyyMMdd").format(new Date()))).size());
		dao.close();
		assertEquals("12", text(main.getWindow().getDecorView(), R.id.first_count_view));

		// This order also lands at 10:00 today, so only a reload can bring it in.
		server.addOrder("u6", 0, "新客户", "137", "新路", "q");
		pullDown();
		untilRows(13);
		assertEquals("13", text(main.getWindow().getDecorView(), R.id.first_count_view));
		server.addOrder("u6", 0, "又一个", "136", "另路", "q");
		// Showing the menu and then the content again must also reload the list, as the 14th row
		// proves.
		MainActivity.slidingMenu.showMenu();
		MainActivity.slidingMenu.showContent();
		untilRows(14);
	}

	@Test
	public void withoutTheServerTheListComesFromThePendingStoredOrders() throws Exception {
		PlatformServer.Order gone = server.addOrder("u6", 0, "张三", "138", "幸福路1号", "q");
		server.addOrder("u6", 0, "李四", "138", "幸福路2号", "q");
		launchMain(2);
		dao.openDatabase();
		// Marks the first order as state 2 in the local store only; the server still lists it as
		// pending.
		dao.setOrderState(gone.id, 2);
		dao.close();
		// With the servers stopped, the refresh fails with the connection toast, and the list
		// keeps the 2 rows it already has.
		StandIns.stop();
		pullDown();
		MainScreenDutyTest.untilToast("连接服务器失败,请稍候重试");
		assertEquals(2, list.getAdapter().getCount() - 2);

		// With no active network the app shows a different toast and rebuilds the list from the
		// store. The order set to state 2 is dropped, which leaves 1 row.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		pullDown();
		MainScreenDutyTest.untilToast("网络连接不可用,请检查网络连接后重试");
		untilRows(1);
		assertEquals("李四 先生", text(row(0), R.id.order_contactor));
	}

	@Test
	public void callingTheCustomerDialsAndTheMarkStaysOnTheOrder() throws Exception {
		PlatformServer.Order order = server.addOrder("u6", 0, "张三", "13800000000", "幸福路1号", "q");
		launchMain(1);
		// Child 0 is the pull header, so child 1 is the first order.
		list.getChildAt(1).findViewById(R.id.call_receiver).performClick();
		Intent call = TestKit.nextStarted();
		assertEquals(PhoneActivity.class.getName(), call.getComponent().getClassName());
		assertEquals(order.id, call.getIntExtra("ORDER_ID", 0));
		// Robolectric only records started intents, so the phone screen is launched by hand with
		// the recorded one.
		final PhoneActivity phone = TestKit.launch(PhoneActivity.class, call);
		assertTrue(((RadioButton) ((RadioGroup) phone.findViewById(R.id.order_state_group)).getChildAt(0)).isChecked());
		// Dialling finishes the phone screen and sends RCY_PHONE_USER, which stores PHONE_TIME on
		// the server's order.
		phone.findViewById(R.id.tel_btn).performClick();
		TestKit.until(new Callable<Boolean>() {
			public Boolean call() {
				return phone.isFinishing();
			}
		});
		Intent dial = TestKit.nextStarted();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:13800000000", dial.getDataString());
		assertTrue(server.order(order.id).phoneTime.length() > 0);

		// The same intent again: once the order has been called, the state choices are shown.
		PhoneActivity mark = TestKit.launch(PhoneActivity.class, call);
		assertEquals(View.VISIBLE, mark.findViewById(R.id.states).getVisibility());
		((RadioGroup) mark.findViewById(R.id.order_state_group)).getChildAt(2).performClick();
		// Choosing the third state finishes the screen at once, with no wait.
		assertTrue(mark.isFinishing());
		MainActivity.slidingMenu.showMenu();
		MainActivity.slidingMenu.showContent();
		// The new state appears only after the list reloads, which the menu round trip triggers.
		TestKit.until(new Callable<Boolean>() {
			public Boolean call() {
				return "已完成".equals(text(row(0), R.id.order_status));
			}
		});
		assertEquals(R.drawable.dia_xin_orangestrok,
				shadowOf(row(0).findViewById(R.id.call_receiver).getBackground()).getCreatedFromResId());
	}

	@Test
	public void detailOpensOnDutyWithTheGoodsAndThePayoffTabs() throws Exception {
		server.addOrder("u6", 0, "张三", "138", "幸福路1号", "q", "7|纸箱|2", "8|旧书|5");
		PlatformServer.Order plain = server.addOrder("u6", 0, "李四", "138", "幸福路2号", "q");
		// One hour later, so this order without gifts sorts second.
		plain.serverDay += 3600000;
		// The stored ONLINE flag makes the app treat the courier as on duty, which the detail
		// screen requires.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("ONLINE", true).commit();
		launchMain(2);
		OrderDetailActivity detail = openDetail(0);
		ListView goods = (ListView) detail.findViewById(R.id.list);
		// One goods row for each GIFT_LIST entry of the order.
		assertEquals(2, goods.getAdapter().getCount());
		View good = goods.getAdapter().getView(0, null, goods);
		assertEquals("7 纸箱 2", text(good, R.id.orderthings_goodsid) + " " + text(good, R.id.orderthings_name) + " "
				+ text(good, R.id.orderthings_number));
		assertEquals(0xffffffff, ((TextView) detail.findViewById(R.id.text_order_detail_things)).getCurrentTextColor());
		detail.findViewById(R.id.layout_order_detail_payoff).performClick();
		// Lets the fragment swap that the tab click posts run before it is checked.
		TestKit.advance(10);
		assertTrue(shown(detail) instanceof FragmentPayoff);
		assertEquals(0xffffffff, ((TextView) detail.findViewById(R.id.text_order_detail_payoff)).getCurrentTextColor());
		detail.findViewById(R.id.layout_order_detail_things).performClick();
		TestKit.advance(10);
		assertTrue(shown(detail) instanceof FragmentThings);
		assertEquals(0xffffffff, ((TextView) detail.findViewById(R.id.text_order_detail_things)).getCurrentTextColor());

		detail = openDetail(1);
		// An order without gifts hides the tab bar and opens straight on the payoff fragment.
		assertEquals(View.GONE, detail.findViewById(R.id.layout_order_detail_tab).getVisibility());
		assertTrue(shown(detail) instanceof FragmentPayoff);
		dao.openDatabase();
		// Once the store marks the order as state 2, the list refuses to open its detail and shows
		// a toast.
		dao.setOrderState(plain.id, 2);
		dao.close();
		list.getChildAt(2).findViewById(R.id.detail).performClick();
		assertEquals("该订单已被取消或已完成", ShadowToast.getTextOfLatestToast());

		// Going off duty clears the on-duty state, so opening the detail is refused and no screen
		// is started.
		main.findViewById(R.id.work_toggle).performClick();
		MainScreenDutyTest.confirm();
		TestKit.until(new Callable<Boolean>() {
			public Boolean call() {
				return "开工".equals(text(main.getWindow().getDecorView(), R.id.work_toggle));
			}
		});
		list.getChildAt(1).findViewById(R.id.detail).performClick();
		assertEquals("上班后才允许进入支付页面", ShadowToast.getTextOfLatestToast());
		assertEquals(null, TestKit.nextStarted());
	}

	/**
	 * Position counts orders only; the + 1 skips the pull header. The recorded intent is checked
	 * and then launched by hand.
	 */
	private OrderDetailActivity openDetail(int position) {
		list.getChildAt(position + 1).findViewById(R.id.detail).performClick();
		Intent intent = TestKit.nextStarted();
		assertEquals(OrderDetailActivity.class.getName(), intent.getComponent().getClassName());
		return TestKit.launch(OrderDetailActivity.class, intent);
	}

	/**
	 * The fragment now shown in the detail screen's frame, or null if there is none.
	 */
	private static Object shown(OrderDetailActivity detail) {
		return detail.getSupportFragmentManager().findFragmentById(R.id.layout_order_detail_frame_container);
	}

	private void launchMain(int rows) throws Exception {
		main = TestKit.launch(MainActivity.class, null);
		untilRows(rows);
	}

	/** Waits until the list (between its pull header and its load-more footer) holds that many orders. */
	private void untilRows(final int rows) throws Exception {
		// Polls until the list view exists, has an adapter and holds that many rows, not counting
		// the header and the footer.
		TestKit.until(new Callable<Boolean>() {
			public Boolean call() {
				list = (ListView) main.findViewById(R.id.cycleorder2_listview);
				return list != null && list.getAdapter() != null && list.getAdapter().getCount() - 2 == rows;
			}
		});
	}

	/**
	 * A fresh view from the adapter, with null as the convert view, for the order at that position
	 * (+ 1 skips the header).
	 */
	private View row(int position) {
		return list.getAdapter().getView(position + 1, null, list);
	}

	private void pullDown() {
		pullDown(list);
	}

	/** Drags the list's pull header down and lets go, as a user asks for a refresh. */
	public static void pullDown(ListView list) {
		// All events share one timestamp. The action codes are 0 down, 2 move and 1 up. The
		// pointer moves from y 10 through y 30 to 390 in steps of 20 and is released at 400.
		long t = android.os.SystemClock.uptimeMillis();
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, 0, 100, 10, 0));
		for (int y = 30; y <= 400; y += 20) {
			list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, 2, 100, y, 0));
		}
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, 1, 100, 400, 0));
	}

	/**
	 * Throws if the view with that id is missing or is not a TextView.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
