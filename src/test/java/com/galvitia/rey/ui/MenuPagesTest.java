/*
 * Drives the screens the left menu opens, for one signed-in courier "u6" on a PlatformServer, and
 * asserts what each shows: the order history and its paging, the QR card and how long it is kept,
 * the person info header and area rows, and the web page titles, request headers and back history.
 * Each test launches its activity through TestKit and then polls with TestKit.until before
 * asserting, because the screens fill in after their server calls answer. The private helpers wrap
 * those polls and read a TextView's text by id.
 */
package com.galvitia.rey.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvitia.rey.ApacheHttpRunner;
import com.galvitia.rey.MyApplication;
import com.galvitia.rey.R;
import com.galvitia.rey.TestKit;
import com.galvitia.rey.entity.Person;
import com.galvitia.rey.ui.fragment.DayOrdersTest;
import com.galvitia.rey.ui.fragment.MainScreenDutyTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import standin.PlatformServer;
import standin.StandIns;

/** The pages the left menu leads to: order history, the QR card, person info, the web pages. */
@RunWith(ApacheHttpRunner.class)
public class MenuPagesTest {

	PlatformServer server;
	PlatformServer.Courier courier;

	@Before
	public void workingCourier() throws Exception {
		server = TestKit.servers();
		courier = server.addCourier("u6", 5);
		TestKit.signedIn(courier);
	}

	@Test
	public void historyLoadsPagesMoreAndAgainOnPull() throws Exception {
		// Twelve paid orders (status 1) are more than one page of ten, so the footer has a second
		// page to load; payTime is one hour (3600000 ms) after serverDay.
		for (int i = 0; i < 12; i++) {
			PlatformServer.Order o = server.addOrder("u6", -1, "客户", "138", "路", "q");
			o.status = 1;
			// 1234 cents shows as "12.34元"; only the last order added (i == 11) pays nothing, so
			// its row must leave the amount blank.
			o.payMoney = i == 11 ? 0 : 1234;
			o.payTime = o.serverDay + 3600000;
		}
		final MyOrdersActivity history = TestKit.launch(MyOrdersActivity.class, null);
		ListView list = untilRows(history, 10);
		// Adapter position 0 is not an order, so orders start at position 1.
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("支付金额：12.34元", text(row, R.id.pay_money));
		// Passing the row back as convertView checks that a reused row is fully rebound. Position
		// 1 holds order 1012, the twelfth one added, which shows the list is newest first.
		list.getAdapter().getView(1, row, list); // the row shows another order, one paid nothing
		assertEquals("订单号：1012", text(row, R.id.order_id));
		assertEquals("", text(row, R.id.pay_money));
		assertTrue(text(row, R.id.server_day).matches("服务时间：\\d{4}-\\d\\d-\\d\\d 10:00:00"));
		// With header 0 and orders 1..10, position 11 is the footer, and clicking its content asks
		// for the next page.
		list.getAdapter().getView(11, null, list).findViewById(R.id.xlistview_footer_content).performClick();
		untilRows(history, 12);
		// After the second page, position 12 is the oldest order, 1001.
		assertEquals("订单号：1001", text(list.getAdapter().getView(12, null, list), R.id.order_id));
		// A pull-down refresh reloads from the first page, so the count falls back to 10 instead
		// of staying at 12.
		DayOrdersTest.pullDown(list);
		untilRows(history, 10);
	}

	@Test
	public void historyIsEmptyWithoutPaidOrdersOrServer() throws Exception {
		// No orders were added here, so the empty view must appear.
		MyOrdersActivity history = TestKit.launch(MyOrdersActivity.class, null);
		untilShown(history, R.id.my_orders_empty_view);
		// With StandIns stopped, the next launch cannot reach the server and must show the
		// connection-failure toast.
		StandIns.stop();
		TestKit.launch(MyOrdersActivity.class, null);
		MainScreenDutyTest.untilToast("服务器连接失败,请稍候重试");
	}

	@Test
	public void qrCardIsFetchedOnceAndKeptForSevenDays() throws Exception {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// The first launch fetches the card and saves its URL under "QRCodeURL".
		untilQrShown(TestKit.launch(QRCodeActivity.class, null));
		String card = prefs.getString("QRCodeURL", "");
		assertTrue(card.startsWith("http://wx.app.example/WxClient/qr?ticket="));

		// A save time six days back (6 × 86400000 ms) is still inside the seven days, so the saved
		// card is shown again and no alert dialog stays open.
		prefs.edit().putLong("QRCodeTIME", System.currentTimeMillis() - 6 * 86400000L).commit();
		untilQrShown(TestKit.launch(QRCodeActivity.class, null));
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		// After StandIns.reset() courier u6 is added again so the next fetch can answer for the
		// signed-in courier.
		StandIns.reset();
		server.addCourier("u6", 5);
		// Eight days back is past the limit, so the card is fetched again and the saved URL must
		// change.
		prefs.edit().putLong("QRCodeTIME", System.currentTimeMillis() - 8 * 86400000L).commit();
		untilQrShown(TestKit.launch(QRCodeActivity.class, null));
		assertNotEquals(card, prefs.getString("QRCodeURL", ""));
	}

	@Test
	public void personInfoShowsNamePhoneMaskedIdAndAreas() throws Exception {
		courier.realName = "赵六";
		courier.phone = "13900000000";
		courier.idCard = "110101199001011234";
		courier.areas.add("朝阳区");
		courier.areas.add("海淀区");
		// Only the area list is preset; the name, phone and ID card must come from the server.
		MyApplication.personInfo = new Person();
		MyApplication.personInfo.setAreaList(new ArrayList<String>(courier.areas)); // the rest is fetched again
		final PersonInfoActivity info = TestKit.launch(PersonInfoActivity.class, null);
		final ListView areas = (ListView) info.findViewById(R.id.listview);
		final View header = areas.getAdapter().getView(0, null, areas);
		// The header is polled because the name only appears once the fetch answers.
		TestKit.until(new Callable<Boolean>() {
			public Boolean call() {
				return "赵六".equals(text(header, R.id.username));
			}
		});
		// One header row plus the two areas gives three items.
		assertEquals(3, areas.getAdapter().getCount());
		assertEquals("13900000000", text(header, R.id.mobile));
		// Only the first six digits of the 18-digit ID stay readable: "110101199001011234" shows
		// as "110101******".
		assertEquals("110101******", text(header, R.id.card_id));
		assertEquals("海淀区", text(areas.getAdapter().getView(2, null, areas), R.id.label_picker_operator));
	}

	@Test
	public void webPagesGetTheirTitleHeadersAndHistory() throws Exception {
		ServiceCenterWebActivity rewards = web("http://portal.example:8081/servers/rewards.jsp");
		assertEquals("奖励中心", text(rewards.getWindow().getDecorView(), R.id.web_title));
		// The title is picked from the URL, and the signed-in courier's id goes out as the
		// W_RCY_ID request header.
		ShadowWebView view = shadowOf((WebView) rewards.findViewById(R.id.web_view));
		assertEquals("10001", view.getLastAdditionalHttpHeaders().get("W_RCY_ID"));
		// The shadow WebView keeps no history of its own, so each loaded URL is pushed by hand to
		// give back presses something to go back to.
		view.pushEntryToHistory(view.getLastLoadedUrl());
		rewards.findViewById(R.id.web_rewards_detail).performClick();
		assertEquals("http://portal.example:8081/servers/rewardsDescription.jsp", view.getLastLoadedUrl());
		view.pushEntryToHistory(view.getLastLoadedUrl());
		// With two history entries, the first back press goes back inside the page and the screen
		// stays; the second one finishes it.
		rewards.onBackPressed();
		assertFalse(rewards.isFinishing());
		rewards.onBackPressed();
		assertTrue(rewards.isFinishing());

		// The stored longitude goes out as the LONGITUDE header, and the map page hides the
		// rewards-detail button.
		MyApplication.longitude = "116.4";
		ServiceCenterWebActivity map = web("http://portal.example:8081/servers/mapdump.jsp");
		assertEquals("回收站地图", text(map.getWindow().getDecorView(), R.id.web_title));
		assertEquals("116.4", shadowOf((WebView) map.findViewById(R.id.web_view)).getLastAdditionalHttpHeaders().get("LONGITUDE"));
		assertEquals(View.GONE, map.findViewById(R.id.web_rewards_detail).getVisibility());
		// A null URL gives the help title; any other URL gives the news-detail title.
		assertEquals("帮助说明", text(web(null).getWindow().getDecorView(), R.id.web_title));
		assertEquals("资讯详情", text(web("http://portal.example/news/1.html").getWindow().getDecorView(), R.id.web_title));

		// The protocol link on registration opens this same web screen, titled as the user
		// agreement.
		RegisterActivity register = TestKit.launch(RegisterActivity.class, null);
		register.findViewById(R.id.protocol).performClick();
		Activity agreement = TestKit.launch(ServiceCenterWebActivity.class, TestKit.nextStarted());
		assertEquals("用户协议", text(agreement.getWindow().getDecorView(), R.id.web_title));
	}

	private static ServiceCenterWebActivity web(String url) {
		// The URL travels in the "URL" extra; a null url puts a null extra.
		return TestKit.launch(ServiceCenterWebActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ServiceCenterWebActivity.class).putExtra("URL", url));
	}

	private static void untilQrShown(final QRCodeActivity qr) throws Exception {
		TestKit.until(new Callable<Boolean>() {
			public Boolean call() {
				return ((ImageView) qr.findViewById(R.id.qr_code)).getDrawable() != null;
			}
		});
	}

	/**
	 * Waits until the history list shows the given number of orders and returns the list.
	 */
	private static ListView untilRows(Activity screen, final int rows) throws Exception {
		final ListView list = (ListView) screen.findViewById(R.id.my_orders_list);
		TestKit.until(new Callable<Boolean>() {
			public Boolean call() {
				// The adapter counts two items that are not orders, position 0 and the footer at
				// the end, so two are subtracted: 12 items mean 10 orders.
				return list.getAdapter().getCount() - 2 == rows;
			}
		});
		return list;
	}

	/**
	 * Waits until the view with that id is visible on the screen.
	 */
	private static void untilShown(final Activity screen, final int id) throws Exception {
		TestKit.until(new Callable<Boolean>() {
			public Boolean call() {
				return screen.findViewById(id).getVisibility() == View.VISIBLE;
			}
		});
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
