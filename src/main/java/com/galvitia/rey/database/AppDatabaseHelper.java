/*
 * Keeps one shared SQLite helper for the app's database file and defines every table the data
 * layer reads and writes. A fresh install builds all tables, then seeds a zero order-number row,
 * one banner row per consultation URL and a login-count row, and adds three extra columns, all in
 * one transaction. An upgrade empties the banner and login-count tables, creates any missing
 * tables, and adds only the columns the old version lacked before reseeding.
 */
package com.galvitia.rey.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galvitia.rey.urls.PageUrls;

public class AppDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Created on the first getInstance call; the context and version from that first call are kept
	 * for the life of the process.
	 */
	private static AppDatabaseHelper mHelper;

	/**
	 * Later calls return the existing helper even if they pass a different version, so the schema
	 * version is fixed by the first caller.
	 */
	public static synchronized AppDatabaseHelper getInstance(Context context,
			int versionCode) {
		if (mHelper == null) {
			mHelper = new AppDatabaseHelper(context, versionCode);
		}
		return mHelper;
	}

	private AppDatabaseHelper(Context context, int version) {
		super(context, "bdjrey.db", null, version);
	}

	/**
	 * Tables are created outside the transaction; only the seed rows and column additions are
	 * inside it. On any exception the error is printed and swallowed, and because
	 * setTransactionSuccessful was never reached, the seed rows and added columns roll back.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			db.execSQL("CREATE TABLE IF NOT EXISTS bdj_table (id integer primary key autoincrement, mid varchar(20),mtitle varchar(50),mcontent varchar(150),mtime varchar(50),mread varchar(2))");
			db.execSQL("CREATE TABLE IF NOT EXISTS ordernum_table (id integer primary key autoincrement, oid varchar(20),onum varchar(20))");
			db.execSQL("CREATE TABLE IF NOT EXISTS onlinetime_table (id integer primary key autoincrement, lid varchar(20),ltime varchar(20))");
			db.execSQL("CREATE TABLE IF NOT EXISTS orderlist_table (id integer primary key autoincrement, orderid varchar(10),qutime varchar(30),phone varchar(20),housenum varchar(20),rectype varchar(40),address varchar(300),note varchar(500),orderstatus varchar(5))");
			db.execSQL("CREATE TABLE IF NOT EXISTS bannerlist_table (id integer primary key autoincrement, bid varchar(20),endtime varchar(20),mediapath varchar(100),linkurl varchar(100),playsqe varchar(5))");
			db.execSQL("CREATE TABLE IF NOT EXISTS logincount_table (id integer primary key autoincrement, lid varchar(20),count varchar(10))");
			createCycleOrderTable(db);
			createQiangdanOrderTable(db);
			createOrderStateTable(db);

			db.beginTransaction();
			db.execSQL("insert into ordernum_table values (null,'0','0')");

			insertDefaultBanners(db);

			db.execSQL("insert into logincount_table values (null,'0','1')");
			// These ALTERs give orderlist_table an ordertype column and orderstate_table gifts
			// then qrcode columns. That order makes orderstate_table sixteen columns wide, which
			// the positional insert in OrderMessageDao.insertOrders relies on.
			addOrderTypeColumn(db);
			addGiftsColumn(db);
			addQrCodeColumn(db);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			System.out.println("数据库异常：" + e.getMessage());
		} finally {
			db.endTransaction();
		}

	}

	/**
	 * Each URL index becomes one row. For i = 0 the row is bid '0', endtime empty, mediapath
	 * 'local', linkurl the first URL and playsqe '1', so play sequence numbers start at 1, not 0.
	 */
	private void insertDefaultBanners(SQLiteDatabase db) {
		for (int i = 0; i < PageUrls.consultationUrls.length; i++) {
			db.execSQL("insert into bannerlist_table values (null,'" + i
					+ "','','local','" + PageUrls.consultationUrls[i] + "','"
					+ (i + 1) + "')");
		}
	}

	/**
	 * Besides emptying the table, resetting the autoincrement counter in sqlite_sequence makes the
	 * next inserted row get id 1 again; if the table never had a row, the UPDATE matches nothing.
	 */
	private void clearOrderStates(SQLiteDatabase db) {
		db.execSQL("DELETE FROM orderstate_table");
		db.execSQL("UPDATE sqlite_sequence SET seq=0 WHERE NAME='orderstate_table'");
	}

	private void createCycleOrderTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS cycleorder_table_new (id integer primary key autoincrement, address varchar(100),time varchar(20),kind varchar(5),state varchar(5),orderid varchar(20),wait varchar(10))");
	}

	private void createQiangdanOrderTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS qiangdanorder_table (id integer primary key autoincrement, orderid varchar(20),time varchar(20),keeptime varchar(10),lon varchar(20),lan varchar(20),address varchar(20),type varchar(2))");
	}

	private void addOrderTypeColumn(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE orderlist_table ADD 'ordertype' varchar(5) default 1");
	}

	private void createOrderStateTable(SQLiteDatabase db) {
		db
				.execSQL("CREATE TABLE IF NOT EXISTS orderstate_table (id integer primary key autoincrement, orderid varchar(20),address varchar(50),phone varchar(20),serverday varchar(20),wait varchar(10),phonetime varchar(20),"
						+ "house varchar(50),day varchar(10),orderstate varchar(1),localstate varchar(1),name varchar(10),sex varchar(1),type varchar(1))");
	}

	private void addGiftsColumn(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE orderstate_table ADD 'gifts' varchar(100) ");
	}

	private void addQrCodeColumn(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE orderstate_table ADD 'qrcode' varchar(100) ");
	}

	/**
	 * The deletes run before the CREATE IF NOT EXISTS statements, so they need both tables from an
	 * earlier version. Version gates add each column only once. For example, oldVersion 4 skips
	 * ordertype (4 < 3 is false), adds gifts (4 <= 4), then adds qrcode and clears the order
	 * states (4 <= 5). The login-count row is reseeded with count '1', but ordernum_table is left
	 * as it was.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		if (newVersion > oldVersion) {
			try {
				System.out.println("数据库更新");
				db.delete("bannerlist_table", null, null);
				db.delete("logincount_table", null, null);

				db
						.execSQL("CREATE TABLE IF NOT EXISTS bannerlist_table (id integer primary key autoincrement, bid varchar(20),endtime varchar(20),mediapath varchar(100),linkurl varchar(100),playsqe varchar(5))");
				db
						.execSQL("CREATE TABLE IF NOT EXISTS logincount_table (id integer primary key autoincrement, lid varchar(20),count varchar(10))");

				createCycleOrderTable(db);
				createQiangdanOrderTable(db);
				createOrderStateTable(db);

				db.beginTransaction();
				insertDefaultBanners(db);
				if(oldVersion<3){
					addOrderTypeColumn(db);
				}
				if(oldVersion<=4){
					addGiftsColumn(db);
				}
				if(oldVersion<=5){
					addQrCodeColumn(db);
					clearOrderStates(db);
				}
				db.execSQL("insert into logincount_table values (null,'0','1')");
				db.setTransactionSuccessful();
			} catch (Exception e) {
				System.out.println("数据库异常：" + e.getMessage());
			} finally {
				db.endTransaction();
			}

		}
	}

}
