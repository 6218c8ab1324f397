/*
 * Gives the app's screens read and write access to the shared database: messages with a read flag,
 * home banners keyed by id and play sequence, cached order lists and per-order state, and two
 * single-row counters. openDatabase must run before any other method, because every method uses
 * the database field it sets. Each write locks on that database object, runs in its own
 * transaction, and prints and swallows exceptions; the boolean writes return false only when an
 * exception was caught. Reads open a raw cursor and close it in a finally block.
 */
package com.galvitia.rey.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.galvitia.rey.entity.Banner;
import com.galvitia.rey.entity.CycleOrder2Do;
import com.galvitia.rey.entity.Msg;
import com.galvitia.rey.utils.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class OrderMessageDao {

	/**
	 * The process-wide singleton, so every DAO built with any context shares the same helper.
	 */
	private AppDatabaseHelper helper;
	/**
	 * Null until openDatabase runs; locking on it before then throws NullPointerException.
	 */
	private SQLiteDatabase database;

	public OrderMessageDao(Context context) {
		helper = AppDatabaseHelper.getInstance(context,
				AppHelper.getVersionCode(context));
	}

	/**
	 * The field ends up holding the result of the second call.
	 */
	public void openDatabase() {
		database = helper.getWritableDatabase();
		database = helper.getReadableDatabase();
	}

	// 添加一条消息
	public void insertMessage(String msgId, String msgTitle, String msgContent,
			String msgTime) {
		// A null argument is stored as the text "null", because String.valueOf(Object) turns null
		// into that string. New messages always start unread with mread '0'.
		synchronized (database) {
			database.beginTransaction();
			try {
				database.execSQL("insert into bdj_table values (null,?,?,?,?,'0')",
						new Object[] { String.valueOf(msgId),
								String.valueOf(msgTitle),
								String.valueOf(msgContent),
								String.valueOf(msgTime) });
				database.setTransactionSuccessful();
			} catch (Exception e) {
				System.out.println("数据库添加异常——消息表：" + e.getMessage());
			} finally {
				database.endTransaction();
			}
		}
	}

	// 删除一条消息
	public void deleteMessage(String msgId) {
		synchronized (database) {
			database.beginTransaction();
			try {

				database.execSQL("delete from bdj_table where mid=?",
						new Object[] { String.valueOf(msgId) });
				database.setTransactionSuccessful();
			} catch (Exception e) {
				System.out.println("数据库删除表格异常：" + e.getMessage());
				// The finally block still ends the transaction before this return, so nothing is
				// committed for a failed delete.
				return;
			} finally {
				database.endTransaction();
			}
		}
	}

	// 读取分页消息
	public ArrayList<Msg> getMessagePage(int index) {
		// Pages hold ten rows, newest id first; index 2 gives LIMIT 10 OFFSET 20, the 21st to 30th
		// newest messages.
		ArrayList<Msg> arr = new ArrayList<Msg>();
		Cursor c = database.rawQuery("select * from bdj_table order by id DESC "
				+ "Limit " + 10 + " Offset " + 10 * index, null);
		try {
			while (c.moveToNext()) {
				// Columns are read by position in the bdj_table schema order: 1 mid, 2 mtitle, 3
				// mcontent, 4 mtime, 5 mread.
				String mid = c.getString(1);
				String mTitle = c.getString(2);
				String mcontent = c.getString(3);
				String mtime = c.getString(4);
				String mread = c.getString(5);
				Msg msg = new Msg();
				msg.setMsgId(mid);
				msg.setMsgTitle(mTitle);
				msg.setMsgContent(mcontent);
				msg.setMsgTime(mtime);
				// A value other than "0" or "1" leaves the Msg's default read flag. A null mread
				// throws here, which ends the loop and returns the rows read so far.
				if (mread.equals("0")) {
					msg.setMsgRead(false);
				} else if (mread.equals("1")) {
					msg.setMsgRead(true);
				}
				arr.add(msg);
			}
		} catch (Exception e) {
			System.out.println("数据库查询消息异常：" + e.getMessage());
		} finally {
			c.close();
		}
		return arr;
	}

	// banner表格
	public void insertBanner(Banner banner) {
		synchronized (database) {
			database.beginTransaction();
			try {
				database.execSQL("insert into bannerlist_table values (null,?,?,?,?,?)",
						new Object[] { String.valueOf(banner.getBid()),
								String.valueOf(banner.getEndtime()),
								String.valueOf(banner.getMediapath()),
								String.valueOf(banner.getLinkurl()),
								String.valueOf(banner.getPlaysqe()) });
				database.setTransactionSuccessful();
			} catch (Exception e) {
				System.out.println("数据库添加异常——banner表：" + e.getMessage());
			} finally {
				database.endTransaction();
			}
		}
	}

	/**
	 * Matches rows by the old play sequence and overwrites every field, including playsqe itself,
	 * so a banner can move to a new slot.
	 */
	public void updateBanner(String playSeq, Banner banner) {
		synchronized (database) {
			database.beginTransaction();
			try {
				String sql = "update bannerlist_table set bid=?,endtime=?,mediapath=?,linkurl=?,playsqe=? where playsqe=?";
				database.execSQL(sql, new Object[] {
						String.valueOf(banner.getBid()),
						String.valueOf(banner.getEndtime()),
						String.valueOf(banner.getMediapath()),
						String.valueOf(banner.getLinkurl()),
						String.valueOf(banner.getPlaysqe()),
						String.valueOf(playSeq) });
				database.setTransactionSuccessful();

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				database.endTransaction();
			}
		}
	}

	public boolean deleteBanner(String bid) {
		synchronized (database) {
			database.beginTransaction();
			try {
				database.execSQL("delete from bannerlist_table where bid=?",
						new Object[] { String.valueOf(bid) });
				database.setTransactionSuccessful();
			} catch (Exception e) {
				System.out.println("数据库删除表格异常：" + e.getMessage());
				return false;
			} finally {
				database.endTransaction();
			}
		}
		// Also returned when no row had that bid.
		return true;
	}

	// 标为已读
	public void markMessageRead(String msgId) {
		synchronized (database) {
			database.beginTransaction();
			try {
				database.execSQL("update bdj_table set mread='1' where mid=?",
						new Object[] { String.valueOf(msgId) });
				database.setTransactionSuccessful();
			} catch (Exception e) {
				System.out.println("update异常：" + e.getMessage());
			} finally {
				database.endTransaction();
			}
		}
	}

	// 更新消息内容并标为未读
	public void updateMessage(String msgId, String msgTitle,
							  String msgContent, String msgTime) {
		synchronized (database) {
			database.beginTransaction();
			try {
				// mid is set to the same value it is matched on, so only title, content and time
				// change, and the message goes back to unread.
				database.execSQL("update bdj_table set mid=?,mTitle=?,mContent=?,mTime=?,mread='0' where mid=?",
						new Object[] { String.valueOf(msgId),
								String.valueOf(msgTitle),
								String.valueOf(msgContent),
								String.valueOf(msgTime),
								String.valueOf(msgId) });
				database.setTransactionSuccessful();
			} catch (Exception e) {
				System.out.println("update异常：" + e.getMessage());
			} finally {
				database.endTransaction();
			}
		}
	}

	// 得到未读消息条数和数量
	public int countUnreadMessages() {
		int count = 0;
		Cursor c = database.rawQuery(
				"select count(*) from bdj_table where mread = '0'", null);
		try {
			// The count query yields exactly one row, so the loop runs once.
			while (c.moveToNext()) {
				count = c.getInt(0);
			}
		} catch (Exception e) {
			System.out.println("数据库查询消息异常：" + e.getMessage());
			return count;
		} finally {
			c.close();
		}
		return count;
	}

	// 查找消息表格中的消息ID
	public String getMessageId(String msgId) {
		String mMessageId = null;
		Cursor c = database.rawQuery("select * from bdj_table where mid=?",
				new String[] { String.valueOf(msgId) });
		try {
			while (c.moveToNext()) {
				mMessageId = c.getString(1);
			}
		} catch (Exception e) {
			System.out.println("数据库查询消息异常：" + e.getMessage());
			return mMessageId;
		} finally {
			c.close();
		}
		return mMessageId;
	}

	// 查找是否有这条banner
	public boolean hasBanner(String bid) {
		Cursor c = null;
		try {
			c = database.rawQuery(
					"select * from bannerlist_table where bid=?",
					new String[] { String.valueOf(bid) });
			if (c.moveToNext()) {
				return true;
			}
		} finally {
			c.close();
		}
		return false;
	}

	/**
	 * True when at least one banner already holds that play sequence.
	 */
	public boolean hasBannerPlaySeq(String playseq) {
		Cursor c = null;
		try {
			c = database.rawQuery(
					"select * from bannerlist_table where playsqe=?",
					new String[] { String.valueOf(playseq) });
			if (c.moveToNext()) {
				return true;
			}
		} finally {
			c.close();
		}
		return false;
	}

	// 删除一条订单
	public boolean deleteOrder(String orderId) {
		synchronized (database) {
			database.beginTransaction();
			try {

				database.execSQL("delete from orderlist_table where orderid=?",
						new Object[] { String.valueOf(orderId) });
				database.setTransactionSuccessful();
			} catch (Exception e) {
				System.out.println("数据库删除表格异常：" + e.getMessage());
				return false;
			} finally {
				database.endTransaction();
			}
		}
		return true;
	}

	public boolean clearOrderList() {
		synchronized (database) {
			database.beginTransaction();
			try {

				database.execSQL("delete from orderlist_table");
				database.setTransactionSuccessful();
			} catch (Exception e) {
				System.out.println("数据库删除表格异常：" + e.getMessage());
				return false;
			} finally {
				database.endTransaction();
			}
		}
		return true;
	}

	// 查找是否有这条订单
	public boolean hasOrder(String orderId) {
		Cursor c = null;
		try {
			c = database.rawQuery("select * from orderlist_table where orderid=?",
					new String[] { String.valueOf(orderId) });
			if (c.moveToNext()) {
				return true;
			}
		} finally {
			c.close();
		}
		return false;
	}

	/**
	 * Orders whose id already has a row in orderstate_table are skipped, so stored local state and
	 * phone time are never overwritten here. The whole list is committed together, so one failure
	 * rolls back every insert made by this call.
	 */
	public void insertOrders(List<CycleOrder2Do> cycleList){
		if(cycleList==null|| cycleList.isEmpty())
			return ;
		synchronized (database) {
			Cursor c = null;
			try {
				database.beginTransaction();
				for(CycleOrder2Do order:cycleList){
					int orderId=order.getORDER_ID();
					c = database.rawQuery(
							"select * from orderstate_table where orderid = '" + orderId + "'", null);
					if (!c.moveToNext()) {
						// Values are positional and follow the table's column order: type, then
						// gifts (getStr), then qrcode, matching the order in which the helper
						// added those columns.
						database.execSQL("insert into orderstate_table values (null,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
								new Object[] {
										String.valueOf(order.getORDER_ID()),
										String.valueOf(order.getADRESS()),
										String.valueOf(order.getPHONE()),
										String.valueOf(order.getSERVER_DAY()),
										String.valueOf(order.getWAIT()),
										String.valueOf(order.getPHONE_TIME()),
										String.valueOf(order.getHOUSE_NUM()),
										String.valueOf(order.getDay()),
										String.valueOf(order.getORDER_STS()),
										String.valueOf(order.getLocalState()),
										String.valueOf(order.getNAME()),
										String.valueOf(order.getSEX()),
										String.valueOf(order.getTYPE()),
										String.valueOf(order.getStr()),
										String.valueOf(order.getQR_CODE()) });
					}
					c.close();
				}
				database.setTransactionSuccessful();
			} catch (Exception e) {
				System.out.println("数据库更新表格异常：" + e.getMessage());
			} finally {
				// c can still be null here if the first query threw, so the close and the
				// endTransaction are each wrapped to keep one failure from hiding the other.
				try {
					c.close();
				} catch (Exception e) {
				}
				try {
					database.endTransaction();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Changes the passed order in place and returns it. Only localstate and phonetime are copied,
	 * and a blank stored phonetime keeps the order's own value. Without a stored row, the order
	 * comes back unchanged.
	 */
	public CycleOrder2Do loadOrderState(CycleOrder2Do order) {
		int orderId=order.getORDER_ID();
		Cursor c = database.rawQuery("select * from orderstate_table where orderid='"+orderId+"'", null);
		try {
			if (c.moveToNext()) {
				int localstate=c.getInt(c.getColumnIndex("localstate"));
				String phoneTime=c.getString(c.getColumnIndex("phonetime"));
				order.setLocalState(localstate);
				if(!TextUtils.isEmpty(phoneTime))
					order.setPHONE_TIME(phoneTime);
			}
		} catch (Exception e) {
			System.out.println("数据库查询消息异常：" + e.getMessage());
		} finally {
			c.close();
		}
		return order;
	}

	/**
	 * Affects no rows when the order id was never inserted by insertOrders.
	 */
	public void setOrderState(int orderId,int orderSts){
		synchronized (database) {
			database.beginTransaction();
			try {
				database.execSQL("update orderstate_table set orderstate='" + orderSts + "' where orderid='" + orderId + "'");
				database.setTransactionSuccessful();
			} catch (Exception e) {
				System.out.println("update异常：" + e.getMessage());
			} finally {
				database.endTransaction();
			}
		}
	}

	public void setOrderLocalState(int orderId,int localState){
		synchronized (database) {
			database.beginTransaction();
			try {
				database.execSQL("update orderstate_table set localstate='" + localState + "' where orderid='" + orderId + "'");
				database.setTransactionSuccessful();
			} catch (Exception e) {
				System.out.println("update异常：" + e.getMessage());
			} finally {
				database.endTransaction();
			}
		}
	}

	/**
	 * The millisecond value or other long is stored as its decimal text in the phonetime column.
	 */
	public void setOrderPhoneTime(int orderId,long phoneTime){
		synchronized (database) {
			database.beginTransaction();
			try {
				database.execSQL("update orderstate_table set phonetime='" + phoneTime + "' where orderid='" + orderId + "'");
				database.setTransactionSuccessful();
			} catch (Exception e) {
				System.out.println("update异常：" + e.getMessage());
			} finally {
				database.endTransaction();
			}
		}
	}

	/**
	 * Finds only orders still in state '0' and returns the first match, or null when none exists
	 * or reading fails.
	 */
	public CycleOrder2Do getPendingOrder(int orderId){
		Cursor c = database.rawQuery("select * from orderstate_table where orderstate='0' and orderid='"+orderId+"'", null);
		try {
			while (c.moveToNext()) {
				CycleOrder2Do order = new CycleOrder2Do();
				order.setADRESS(c.getString(c.getColumnIndex("address")));
				order.setDay(c.getInt(c.getColumnIndex("day")));
				order.setQR_CODE(c.getString(c.getColumnIndex("qrcode")));
				order.setHOUSE_NUM(c.getString(c.getColumnIndex("house")));
				order.setLocalState(c.getInt(c.getColumnIndex("localstate")));
				order.setORDER_ID(c.getInt(c.getColumnIndex("orderid")));
				order.setORDER_STS(c.getInt(c.getColumnIndex("orderstate")));
				order.setPHONE(c.getString(c.getColumnIndex("phone")));
				order.setPHONE_TIME(c.getString(c.getColumnIndex("phonetime")));
				order.setSERVER_DAY(c.getLong(c.getColumnIndex("serverday")));
				order.setWAIT(c.getInt(c.getColumnIndex("wait")));
				order.setNAME(c.getString(c.getColumnIndex("name")));
				order.setSEX(c.getInt(c.getColumnIndex("sex")));
				order.setTYPE(c.getInt(c.getColumnIndex("type")));
				// The gifts text is carried through three setters in this order because each one
				// reads the value the previous one set.
				order.setStr(c.getString(c.getColumnIndex("gifts")));
				order.setGIFT_LIST(order.getStr());
				order.setGifts(order.getGIFT_LIST());
				return order;
			}
		} catch (Exception e) {
			System.out.println("数据库查询消息异常：" + e.getMessage());
		} finally {
			c.close();
		}
		return null;
	}

	/**
	 * Every order whose state is not '0' is removed whatever its day. For example, day 5 with
	 * dayBefore false also deletes the pending orders on day 5, while dayBefore true deletes the
	 * pending orders whose day compares below '5'.
	 */
	public boolean deleteOrdersBeforeDay(int day,boolean dayBefore){
		synchronized (database) {
			database.beginTransaction();
			try {
				String sql;
				if(dayBefore)
					sql="delete from orderstate_table where orderstate!='0' or day<'"+day+"'";
				else
					sql="delete from orderstate_table where orderstate!='0' or day='"+day+"'";
				database.execSQL(sql);
				database.setTransactionSuccessful();
			} catch (Exception e) {
				System.out.println("数据库删除表格异常：" + e.getMessage());
				return false;
			} finally {
				database.endTransaction();
			}
		}
		return true;
	}

	/**
	 * Returns only pending (state '0') orders for that day, ordered by the serverday column; the
	 * list is empty when there are none.
	 */
	public ArrayList<CycleOrder2Do> getOrdersByDay(int day){
		ArrayList<CycleOrder2Do> arr = new ArrayList<CycleOrder2Do>();
		Cursor c = database.rawQuery("select * from orderstate_table where orderstate='0' and day='"+day+"' order by serverday", null);
		try {
			while (c.moveToNext()) {
				CycleOrder2Do order = new CycleOrder2Do();
				order.setADRESS(c.getString(c.getColumnIndex("address")));
				order.setDay(c.getInt(c.getColumnIndex("day")));
				order.setQR_CODE(c.getString(c.getColumnIndex("qrcode")));
				order.setHOUSE_NUM(c.getString(c.getColumnIndex("house")));
				order.setLocalState(c.getInt(c.getColumnIndex("localstate")));
				order.setORDER_ID(c.getInt(c.getColumnIndex("orderid")));
				order.setORDER_STS(c.getInt(c.getColumnIndex("orderstate")));
				order.setPHONE(c.getString(c.getColumnIndex("phone")));
				order.setPHONE_TIME(c.getString(c.getColumnIndex("phonetime")));
				order.setSERVER_DAY(c.getLong(c.getColumnIndex("serverday")));
				order.setWAIT(c.getInt(c.getColumnIndex("wait")));
				order.setNAME(c.getString(c.getColumnIndex("name")));
				order.setSEX(c.getInt(c.getColumnIndex("sex")));
				order.setTYPE(c.getInt(c.getColumnIndex("type")));
				order.setStr(c.getString(c.getColumnIndex("gifts")));
				order.setGIFT_LIST(order.getStr());
				order.setGifts(order.getGIFT_LIST());
				arr.add(order);
			}
		} catch (Exception e) {
			System.out.println("数据库查询消息异常：" + e.getMessage());
		} finally {
			c.close();
		}
		return arr;
	}

	/**
	 * Updates the row with oid '0' that the helper seeds at creation; if that row is missing,
	 * nothing changes.
	 */
	public void setOrderNum(int num) {
		synchronized (database) {
			database.beginTransaction();
			try {
				int oid = 0;
				database.execSQL("update ordernum_table set onum='"
						+ num + "' where oid='" + oid + "'");
				database.setTransactionSuccessful();
			} catch (Exception e) {
				System.out.println("update异常：" + e.getMessage());
			} finally {
				database.endTransaction();
			}
		}
	}

	/**
	 * Updates the seed row lid '0'. The count column stores whatever text the count argument holds.
	 */
	public void setLoginCount(String count) {
		synchronized (database) {
			database.beginTransaction();
			try {
				String oid = "0";
				database.execSQL("update logincount_table set count=? where lid='" + oid + "'",
						new Object[] { String.valueOf(count) });
				database.setTransactionSuccessful();
			} catch (Exception e) {
				System.out.println("数据库更新表格异常：" + e.getMessage());
			} finally {
				database.endTransaction();
			}
		}
	}

	/**
	 * Column 2 is count; the result is null when the seed row is missing.
	 */
	public String getLoginCount() {
		String num = null;
		Cursor c = database.rawQuery("select * from logincount_table where lid = '" + 0 + "'", null);
		try {
			if (c.moveToNext()) {
				num = c.getString(2);
			}
		} catch (Exception e) {
			System.out.println("数据库查询消息异常：" + e.getMessage());
			return num;
		} finally {
			c.close();
		}
		return num;
	}

	// 关闭数据库
	public void close() {
		database.close();
	}

}
