/*
 * Robolectric tests of MainActivity's layout, its sliding menu, the duty toggle and the four day
 * tabs, run against the platform server. Setup signs in a working courier with exactly the duty
 * balance, launches the screen, keeps FragmentMain by its tag and waits until today's count reads
 * "0". Tests drive the toggle and the tabs and check the server's courier, the ONLINE preference,
 * the started and stopped services, dialogs and toasts. untilToast and confirm are static so the
 * package's other tests can use them.
 */
package com.galvitia.rey.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galvitia.rey.ApacheHttpRunner;
import com.galvitia.rey.MainActivity;
import com.galvitia.rey.R;
import com.galvitia.rey.TestKit;
import com.galvitia.rey.service.BdjService;
import com.galvitia.rey.service.UnboundBDJService;
import com.galvitia.rey.ui.WXPayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import standin.PlatformServer;
import standin.StandIns;

/** The main screen: its sliding menu, going on and off duty, the four day tabs. */
@RunWith(ApacheHttpRunner.class)
public class MainScreenDutyTest {

	PlatformServer server;
	PlatformServer.Courier courier;
	MainActivity main;
	FragmentMain fragment;
	/**
	 * Records services started and stopped, in order.
	 */
	ShadowApplication app;

	@Before
	public void workingCourierOnTheMainScreen() throws Exception {
		server = TestKit.servers();
		courier = server.addCourier("u6", 5);
		courier.balance = PlatformServer.DUTY_BALANCE;
		TestKit.signedIn(courier);
		app = shadowOf(RuntimeEnvironment.getApplication());
		main = TestKit.launch(MainActivity.class, null);
		fragment = (FragmentMain) main.getSupportFragmentManager().findFragmentByTag("fragmentMain");
		// No orders are seeded, so "0" marks the first count answer as applied.
		until(R.id.first_count_view, "0");
	}

	@Test
	public void menuOpensByButtonOrSwipeAndBackClosesIt() throws Exception {
		assertTrue(fragment.getView().getParent() == main.findViewById(R.id.main_container));
		main.findViewById(R.id.message_menu_btn).performClick();
		assertTrue(MainActivity.slidingMenu.isMenuShowing());
		View left = main.getSupportFragmentManager().findFragmentByTag("fragmentLeft").getView();
		assertTrue(left.getParent() == main.findViewById(R.id.main_fragmentLeft));
		// Back closes an open menu instead of finishing the activity.
		main.onBackPressed();
		assertFalse(MainActivity.slidingMenu.isMenuShowing());

		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			// A swipe from the left edge: down at x 10, then move and up at x 200 (action 0 is
			// ACTION_DOWN).
			MainActivity.slidingMenu.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == 0 ? 10 : 200, 200, 0));
		}
		assertTrue(MainActivity.slidingMenu.isMenuShowing());
		main.onBackPressed();
		// After two back presses the menu is closed and the activity is still running.
		main.onBackPressed();
		assertFalse(MainActivity.slidingMenu.isMenuShowing());
		assertFalse(main.isFinishing());

		// After recreation the fragment manager must hold the two restored fragments only, with
		// none added a second time.
		ActivityController<MainActivity> rebuilt = Robolectric.buildActivity(MainActivity.class).setup().recreate();
		assertEquals(2, rebuilt.get().getSupportFragmentManager().getFragments().size()); // not doubled
	}

	@Test
	public void goesOnDutyAndOffAgain() throws Exception {
		main.findViewById(R.id.work_toggle).performClick();
		until(R.id.work_toggle, "收工");
		assertTrue(server.courier("u6").onDuty);
		assertTrue(prefs().getBoolean("ONLINE", false));
		// Going on duty starts BdjService first and then UnboundBDJService with CODE 4.
		assertEquals(BdjService.class.getName(), app.getNextStartedService().getComponent().getClassName());
		Intent located = app.getNextStartedService();
		assertEquals(UnboundBDJService.class.getName(), located.getComponent().getClassName());
		assertEquals(4, located.getIntExtra("CODE", 0));
		// The sound pool plays nothing until Robolectric is told that the resource has loaded.
		shadowOf(fragment.soundPlayer.soundPool).notifyResourceLoaded(R.raw.click, true);
		assertTrue(shadowOf(fragment.soundPlayer.soundPool).wasResourcePlayed(R.raw.click));

		// At status 4 the server refuses the duty request with STS 3, so the toggle stays on duty
		// and a toast is shown.
		courier.status = 4;
		main.findViewById(R.id.work_toggle).performClick();
		assertEquals("确定收工吗?", confirm());
		untilToast("下线失败,请联系客服");
		assertEquals("收工", text(R.id.work_toggle));
		courier.status = 5;
		main.findViewById(R.id.work_toggle).performClick();
		confirm();
		until(R.id.work_toggle, "开工");
		assertFalse(server.courier("u6").onDuty);
		assertFalse(prefs().getBoolean("ONLINE", true));
		// Going off duty stops BdjService.
		assertEquals(BdjService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void dutyIsRefusedWithTheReasonShown() throws Exception {
		// One cent short, so the server answers STS 2 and the app asks the courier to top up.
		courier.balance = PlatformServer.DUTY_BALANCE - 1;
		main.findViewById(R.id.work_toggle).performClick();
		TestKit.until(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.message) != null;
			}
		});
		assertEquals("您的可用金额小于500元,请先充值", confirm());
		// Confirming the top-up dialog opens WXPayActivity.
		assertEquals(WXPayActivity.class.getName(), TestKit.nextStarted().getComponent().getClassName());

		courier.status = 4;
		assertEquals("上线失败,请联系客服", tapToggleForToast());
		StandIns.stop();
		assertEquals("服务器连接失败,请稍候重试", tapToggleForToast());
		// With no active network the app shows the network toast, apparently before it tries the
		// server.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals("请查看网络连接", tapToggleForToast());
		// After every refusal the toggle still offers going on duty and ONLINE is unset.
		assertEquals("开工", text(R.id.work_toggle));
		assertFalse(prefs().getBoolean("ONLINE", false));
	}

	@Test
	public void dayTabsShowTheirCountsDaysAndOrders() throws Exception {
		// Orders on days 0, 1, 3 and 3; the server counts day n into n_COUNT, so the four badges
		// read 1, 1, 0 and 2.
		server.addOrder("u6", 0, "张三", "138", "幸福路1号", "q");
		server.addOrder("u6", 1, "李四", "138", "幸福路2号", "q");
		server.addOrder("u6", 3, "王五", "138", "幸福路3号", "q");
		server.addOrder("u6", 3, "赵六", "138", "幸福路4号", "q");
		main.findViewById(R.id.tab_day_three).performClick();
		until(R.id.fourth_count_view, "2");
		assertEquals("1", text(R.id.first_count_view));
		assertEquals("1", text(R.id.second_count_view));
		assertEquals("0", text(R.id.third_count_view));
		assertEquals("今日", text(R.id.today_title_text));
		// The second tab is titled with tomorrow's weekday, in the default locale's short "E"
		// form.
		assertEquals(new SimpleDateFormat("E").format(new Date(System.currentTimeMillis() + 86400000L)), text(R.id.tomorrow_title_text));
		// The chosen tab is filled blue and the others near white.
		assertEquals(0xff3d9aff, ((ColorDrawable) main.findViewById(R.id.tab_day_three).getBackground()).getColor());
		assertEquals(0xfffefefe, ((ColorDrawable) main.findViewById(R.id.tab_today).getBackground()).getColor());
		// The day-3 orders share 10:00; the first one added is listed first.
		until(R.id.order_address, "幸福路3号");

		// The server's CUT_TIME now runs two hours ahead of the phone; after the tab switch and
		// two seconds, FragmentMain's warning toast appears.
		server.clockSkew = 2 * 3600 * 1000;
		main.findViewById(R.id.tab_tomorrow).performClick();
		until(R.id.order_address, "幸福路2号");
		TestKit.advance(2000);
		assertEquals(FragmentMain.warningText, ShadowToast.getTextOfLatestToast());
	}

	/** Taps the toggle (a second after the last tap: quicker taps are ignored) and waits for a toast. */
	private String tapToggleForToast() throws Exception {
		// A real one-second pause, because the toggle ignores a tap that comes too soon after the
		// last one.
		Thread.sleep(1000);
		// Clears earlier toasts, so the wait below sees only the toast this tap brings.
		ShadowToast.reset();
		main.findViewById(R.id.work_toggle).performClick();
		untilToast(null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for that toast, or for any toast when text is null. */
	public static void untilToast(final String text) throws Exception {
		TestKit.until(new Callable<Boolean>() {
			public Boolean call() {
				String shown = ShadowToast.getTextOfLatestToast();
				// Passes once any toast has been shown and, if text is given, the latest one
				// matches it.
				return shown != null && (text == null || text.equals(shown));
			}
		});
	}

	/** Taps the positive button of the app's latest dialog and returns its message. */
	static String confirm() {
		// The message and the button are looked up by the app's own ids, so this works only with
		// the app's custom dialog layout.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String message = ((TextView) dialog.findViewById(R.id.message)).getText().toString();
		dialog.findViewById(R.id.positiveButton).performClick();
		return message;
	}

	private android.content.SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(main);
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private void until(final int id, final String text) throws Exception {
		TestKit.until(new Callable<Boolean>() {
			public Boolean call() {
				// The view may not exist yet, so a missing view keeps the wait going.
				View v = main.findViewById(id);
				return v != null && text.equals(((TextView) v).getText().toString());
			}
		});
	}
}
