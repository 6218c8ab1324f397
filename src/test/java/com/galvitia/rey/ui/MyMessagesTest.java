/*
 * Checks the message list MyMsgActivity builds from the local OrderMessageDao database: read
 * messages turn grey, a swiped row's delete icon removes its message from both the static
 * MyMsgActivity.msgList and the database, and the list pages by ten, with footer load-more and
 * pull-down refresh. open() must seed the database before it builds the activity, because the list
 * is read from that database. Touches are faked with MotionEvents, and TestKit.advance runs the
 * delayed work that scrolling, swipes and loading schedule. row() turns a msgList index into a
 * child view, and stored() reads a message back by id.
 */
package com.galvitia.rey.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galvitia.rey.ApacheHttpRunner;
import com.galvitia.rey.R;
import com.galvitia.rey.TestKit;
import com.galvitia.rey.database.AppDatabaseHelper;
import com.galvitia.rey.database.OrderMessageDao;
import com.galvitia.rey.entity.Msg;
import com.galvitia.rey.swipelistview.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** My messages: the list from the local database, its detail, swipe to delete, paging. */
@RunWith(ApacheHttpRunner.class)
public class MyMessagesTest {

	/**
	 * The database the DAO opens belongs to this application, the same one the activity reads.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<MyMsgActivity> screen;
	private XListView list;

	@Before
	public void setUp() throws Exception {
		TestKit.servers();
	}

	@Test
	public void readMessageTurnsGreyAndASwipedOneIsDeleted() throws Exception {
		open(3, 3);
		// The list position is 1 because position 0 is the header; row(0) shows message 3, so the
		// list is newest first.
		list.performItemClick(row(0), 1, 0);
		Intent detail = TestKit.nextStarted();
		MyMsgDetailActivity shown = TestKit.launch(MyMsgDetailActivity.class, detail);
		assertEquals("标题3", ((TextView) shown.findViewById(R.id.message_detail_title)).getText().toString());
		// Pausing and resuming makes the list reload, which is when the read state shows.
		screen.pause().resume();
		// Each poll runs 50 ms of scheduled work first, so the reload can finish between checks.
		TestKit.until(() -> {
			TestKit.advance(50);
			return title(row(0)).getCurrentTextColor() == Color.parseColor("#999999");
		});
		// The unread message keeps the darker #333333 title.
		assertEquals(Color.parseColor("#333333"), title(row(1)).getCurrentTextColor());

		// Row 1 holds message 2, so after its delete only messages 3 and 1 remain.
		swipeOpen(row(1));
		row(1).findViewById(R.id.delete_icon).performClick();
		assertEquals(2, MyMsgActivity.msgList.size());
		assertNull(stored("2"));

		// the others are gone when the screen comes back: it shows its empty view
		OrderMessageDao dao = new OrderMessageDao(app);
		dao.openDatabase();
		dao.deleteMessage("1");
		dao.deleteMessage("3");
		dao.close();
		screen.pause().resume();
		// The screen reloads from the now-empty database, so msgList empties and the empty layout
		// shows.
		TestKit.until(() -> MyMsgActivity.msgList.isEmpty());
		assertEquals(View.VISIBLE, screen.get().findViewById(R.id.layout_empty_view).getVisibility());
	}

	@Test
	public void aScrolledRowDeletesTheMessageItShows() throws Exception {
		open(10, 10);
		// Six scrolls of 150 px move new messages onto the rows, so the first child now shows a
		// message other than the one first bound to it.
		for (int i = 0; i < 6; i++) {
			list.scrollListBy(150);
			TestKit.advance(10);
		}
		View row = list.getChildAt(0);
		String title = title(row).getText().toString();
		swipeOpen(row);
		row.findViewById(R.id.delete_icon).performClick();
		for (Msg msg : MyMsgActivity.msgList) {
			assertFalse(title.equals(msg.getMsgTitle()));
		}
		// Titles are "标题" plus the id, so dropping the first two characters gives the id: "标题7"
		// becomes "7".
		assertNull(stored(title.substring(2)));
	}

	@Test
	public void pagesOfTenLoadMoreAndRefresh() throws Exception {
		open(12, 10);
		View footer = list.findViewById(R.id.xlistview_footer_content);
		// The first page holds 10 of the 12 messages; the footer loads the last 2.
		footer.performClick();
		TestKit.advance(1000);
		assertEquals(12, MyMsgActivity.msgList.size());
		footer.performClick();
		TestKit.advance(1000);
		// A second load finds nothing more, so it toasts and the list stays at 12.
		assertEquals("没有更多内容", ShadowToast.getTextOfLatestToast());
		assertEquals(12, MyMsgActivity.msgList.size());

		long t = SystemClock.uptimeMillis();
		// A drag from y = 50 down to 400 in 20 px steps is a pull-down, which refreshes back to
		// one page of ten.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		for (int y = 60; y <= 400; y += 20) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
		TestKit.advance(1000);
		assertEquals(10, MyMsgActivity.msgList.size());
	}

	/** Stores messages 1..count (newest last) and opens the list until it shows the first page. */
	private void open(int count, final int shown) throws Exception {
		OrderMessageDao dao = new OrderMessageDao(app);
		dao.openDatabase();
		for (int i = 1; i <= count; i++) {
			// The day digit is i % 10, so message 10 gets day digit 0; the time of day is the same
			// for every message.
			dao.insertMessage("" + i, "标题" + i, "内容" + i, "2024-05-0" + (i % 10) + " 10:00:00");
		}
		dao.close();
		screen = Robolectric.buildActivity(MyMsgActivity.class).setup();
		list = (XListView) screen.get().findViewById(R.id.my_message_list);
		// The wait ends when the first page is in msgList, and then 100 ms of scheduled work runs.
		TestKit.until(() -> MyMsgActivity.msgList.size() == shown);
		TestKit.advance(100);
	}

	/**
	 * Drags the row leftward from x = 300 to 60 at half its height and checks that it opened.
	 */
	private static void swipeOpen(View row) {
		long t = SystemClock.uptimeMillis();
		int y = row.getHeight() / 2;
		row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
		for (int x = 280; x >= 60; x -= 20) {
			row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 60, y, 0));
		// Open means child 1 of the row sits at -80 dp. The density is cut to an int before the
		// multiply, so a density of 2 gives -160.
		assertEquals(-80 * (int) row.getResources().getDisplayMetrics().density,
				((android.view.ViewGroup) row).getChildAt(1).getLeft());
	}

	/** The row that shows msgList[index] (the list's position 0 is its header). */
	private View row(int index) {
		// Adds one for the header and subtracts the first visible position, because getChildAt
		// counts only visible children: index 0 with nothing scrolled is child 1.
		return list.getChildAt(index + 1 - list.getFirstVisiblePosition());
	}

	private static TextView title(View row) {
		return (TextView) row.findViewById(R.id.title);
	}

	/**
	 * Returns what getMessageId finds for the id; the tests expect null once the message is
	 * deleted.
	 */
	private String stored(String id) {
		OrderMessageDao dao = new OrderMessageDao(app);
		dao.openDatabase();
		String found = dao.getMessageId(id);
		dao.close();
		return found;
	}
}
