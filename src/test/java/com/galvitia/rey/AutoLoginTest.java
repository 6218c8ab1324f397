/*
 * Drives LaunchActivity's automatic login against the test PlatformServer. Each test adds a
 * courier with a card status, stores it as signed in through TestKit, builds the splash and
 * advances TestKit's clock. It then checks which activity starts or which dialog shows. The static
 * helpers awaitDialog, text and press are shared with SplashTest, and they handle both the
 * framework AlertDialog and the app's dialog layout, which has its own message and button ids.
 */
package com.galvitia.rey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.galvitia.rey.database.OrderMessageDao;
import com.galvitia.rey.ui.RegisterActivity;
import com.galvitia.rey.ui.RegisterErrorActivity;
import com.galvitia.rey.ui.RegisterFiveActivity;
import com.galvitia.rey.ui.RegisterFourActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.concurrent.Callable;

import standin.PlatformServer;

/** Automatic login from the splash with stored ids: LoginTask, FetchUserInfoTask, OpenMainTask. */
@RunWith(ApacheHttpRunner.class)
public class AutoLoginTest {

	/**
	 * A courier with status 5 and one order reaches MainActivity, and the login count stored in
	 * the database grows by exactly one.
	 */
	@Test
	public void storedIdsOfAWorkingCourierOpenTheMainScreen() throws Exception {
		PlatformServer server = TestKit.servers();
		PlatformServer.Courier li = server.addCourier("u-li", 5);
		li.realName = "李师傅";
		server.addOrder("u-li", 1, "张女士", "13800000000", "幸福路1号", "qr-1");
		TestKit.signedIn(li);
		int count = loginCount();
		LaunchActivity splash = splash();
		assertEquals(MainActivity.class.getName(), TestKit.awaitStarted().getComponent().getClassName());
		assertTrue(splash.isFinishing());
		assertEquals("李师傅", MyApplication.personInfo.getUsername());
		assertEquals(1, MyApplication.secondDayCount); // 1_COUNT: tomorrow's orders
		assertEquals(count + 1, loginCount());
	}

	/** Each CARD_STATUS and the screen it opens or the dialog it shows. */
	static final Object[][] ROUTES = {{1, RegisterActivity.class}, {2, RegisterFourActivity.class},
			{3, RegisterFourActivity.class}, {4, RegisterFiveActivity.class}, {-2, RegisterErrorActivity.class},
			{-1, "您已被加入黑名单，请联系客服"}, {0, "系统维护中"}, {-3, "服务器返回异常,请稍候重试"}};

	/** Waits for the route's screen, or for its dialog and presses OK. */
	static void expectRoute(Object[] route) throws Exception {
		// A Class entry expects a started activity. A String entry is the expected dialog message,
		// and that dialog is then confirmed with OK.
		if (route[1] instanceof Class) {
			assertEquals(((Class<?>) route[1]).getName(), TestKit.awaitStarted().getComponent().getClassName());
		} else {
			AlertDialog dialog = awaitDialog();
			assertEquals(route[1], text(dialog));
			press(dialog, true);
		}
	}

	@Test
	public void eachCardStatusHasItsScreenOrDialog() throws Exception {
		// The count must still be 1 after every route, so none of these statuses raises the stored
		// count the way status 5 does in the test above.
		for (Object[] route : ROUTES) {
			TestKit.signedIn(TestKit.servers().addCourier("u-li", (Integer) route[0]));
			LaunchActivity splash = splash();
			expectRoute(route);
			assertTrue(String.valueOf(route[0]), splash.isFinishing());
			assertEquals(1, loginCount());
		}
	}

	/**
	 * For each of the three request types in turn, the server leaves that one unanswered, so the
	 * login fails at that step with the retry dialog. The last round checks that pressing the
	 * negative button finishes the splash.
	 */
	@Test
	public void anEmptyReplyOffersToRetryTheStepThatFailed() throws Exception {
		PlatformServer server = TestKit.servers();
		TestKit.signedIn(server.addCourier("u-li", 5));
		String[] steps = {"RCY_LOGIN", "RCY_QUERY", "RCY_CYCLE_COUNT"};
		for (int i = 0; i < steps.length; i++) {
			server.unanswered.add(steps[i]);
			splash();
			AlertDialog retry = awaitDialog();
			assertEquals("网络不给力,请点击确定重试", text(retry));
			// the steps before the failed one fail now: only repeating the failed step gets through
			server.unanswered.clear();
			server.unanswered.addAll(Arrays.asList(steps).subList(0, i));
			press(retry, true);
			// The step name is the assertion message, so a failure shows which step's retry went
			// wrong.
			assertEquals(steps[i], MainActivity.class.getName(), TestKit.awaitStarted().getComponent().getClassName());
			server.unanswered.clear();
		}
		server.unanswered.add("RCY_LOGIN");
		LaunchActivity splash = splash();
		press(awaitDialog(), false);
		assertTrue(splash.isFinishing());
	}

	private static LaunchActivity splash() {
		// setup runs create, start, resume and visible. Advancing by 4000 then gives the splash's
		// scheduled work time to run before the caller checks anything.
		LaunchActivity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		TestKit.advance(4000);
		return splash;
	}

	/** The login count the app keeps in its database. */
	static int loginCount() {
		// Opens and closes its own DAO around the read, so the value comes from the stored
		// database, not from app memory.
		OrderMessageDao dao = new OrderMessageDao(RuntimeEnvironment.getApplication());
		dao.openDatabase();
		try {
			return Integer.parseInt(dao.getLoginCount());
		} finally {
			dao.close();
		}
	}

	/** Waits for the app to show a new dialog other than the loading one. */
	static AlertDialog awaitDialog() throws Exception {
		// A one-element array lets the anonymous Callable hand the dialog back to the caller.
		final AlertDialog[] shown = new AlertDialog[1];
		TestKit.until(new Callable<Boolean>() {
			public Boolean call() {
				shown[0] = ShadowAlertDialog.getLatestAlertDialog();
				// ShadowAlertDialog keeps the latest dialog. A ProgressDialog (the loading one) is
				// skipped, and so is a dialog that is no longer showing.
				return shown[0] != null && !(shown[0] instanceof ProgressDialog) && shown[0].isShowing();
			}
		});
		return shown[0];
	}

	/** The message of a plain AlertDialog or of the app's MessageDialog. */
	static String text(AlertDialog dialog) {
		// The app's MessageDialog has a view with R.id.message. A plain AlertDialog has none, so
		// its message is read through its shadow.
		TextView message = (TextView) dialog.findViewById(R.id.message);
		return String.valueOf(message != null ? message.getText() : shadowOf(dialog).getMessage());
	}

	static void press(AlertDialog dialog, boolean ok) {
		// Tries the app's own button ids first, then falls back to the AlertDialog's positive or
		// negative button. TestKit.advance(0) follows the click.
		View button = dialog.findViewById(ok ? R.id.positiveButton : R.id.negativeButton);
		(button != null ? button : dialog.getButton(ok ? DialogInterface.BUTTON_POSITIVE
				: DialogInterface.BUTTON_NEGATIVE)).performClick();
		TestKit.advance(0);
	}
}
