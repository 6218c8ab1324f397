// Stand-in for the platform's server, server.example:8888 (bound to the address the hosts file gives that name): the app's socket
// protocol (one request per connection; text -> gzip -> cipher -> text form -> a 0 byte, both ways,
// with the app's own CryptoUtils and GzipUtils) and a small working replacement of its rules, with
// its state in memory: couriers by UNION_ID, registration status, SMS codes, orders, wallet, trades,
// pay passwords, deposits. Orders and money that customers or WeChat bring come from a test's calls.
package standin;

import com.galvitia.rey.utils.CryptoUtils;
import com.galvitia.rey.utils.GzipUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PlatformServer {

	/** The balance a courier needs to go on duty (the app says 500 yuan). */
	public static final long DUTY_BALANCE = 50000;
	/** Rows per page for a LIMIT (page index) the app sends. */
	public static final int PAGE_SIZE = 10;
	public static final String APP_ID = "YOUR_WECHAT_APP_ID", PARTNER_ID = "1000000001";
	private static final long FOUR_HOURS = 4 * 3600 * 1000L;
	private static final byte[] KEY = "YOUR_CIPHER_KEY".getBytes(StandardCharsets.US_ASCII);

	public static class Courier {
		public final String unionId;
		public final int wRcyId;
		/** CARD_STATUS: 1 new, 2/3 under review, 4 approved without pay password, 5 working, -1 blacklisted, -2 rejected */
		public int status;
		public String error = "", openId = "", nickName = "";
		public String realName = "", phone = "", idCard = "", recycleType = "", address = "";
		public int sheng, shi;
		public final List<String> areas = new ArrayList<>();
		public double level = 5;
		/** MAIN_ACCOUNT in cents */
		public long balance;
		/** REWARD_ACCOUNT in cents */
		public long reward;
		/** as the app sends it: CryptoUtils.encrypt(plain text) */
		public String payPassword;
		public boolean onDuty, withdrawPending;
		public String longitude = "", latitude = "";
		public long lastDeposit;
		public final List<Trade> trades = new ArrayList<>();

		Courier(String unionId, int wRcyId, int status) {
			this.unionId = unionId;
			this.wRcyId = wRcyId;
			this.status = status;
		}

		public void setPayPassword(String plain) {
			payPassword = CryptoUtils.encrypt(plain);
		}
	}

	public static class Order {
		public final int id;
		public final String unionId;
		/** ms; the day it is booked for */
		public long serverDay;
		public int waitMinutes = 60, sex = 1, type = 1;
		/** 0 pending, 1 paid, 2 cancelled by the customer */
		public int status;
		public String name = "", phone = "", address = "", house = "", qr = "", phoneTime = "";
		public final List<String> gifts = new ArrayList<>();
		public long payMoney, payTime;

		Order(int id, String unionId) {
			this.id = id;
			this.unionId = unionId;
		}
	}

	/** An account-list row: TRADE_TYPE 1 pay, 2 withdraw, 3 deposit, 4 reward, 5 penalty. */
	public static class Trade {
		public final long money, time;
		public final int type;

		public Trade(long money, int type, long time) {
			this.money = money;
			this.type = type;
			this.time = time;
		}
	}

	static class Deposit {
		final String unionId;
		final long amount;
		/** 0 unpaid, 1 paid, -11 failed */
		int state;

		Deposit(String unionId, long amount) {
			this.unionId = unionId;
			this.amount = amount;
		}
	}

	private final UploadServer upload;
	private final ServerSocket socket;
	private final Map<String, Courier> couriers = new LinkedHashMap<>();
	private final Map<Integer, Order> orders = new LinkedHashMap<>();
	private final Map<String, Deposit> deposits = new HashMap<>();
	private final Map<String, String> smsCodes = new HashMap<>();
	private int nextCourierId, nextOrderId;
	private boolean maintenance;
	/** ms that this server's clock is ahead of the phone's (CUT_TIME); a test sets it */
	public volatile long clockSkew;
	private String lastPrepayId, recVersion, appVersion;
	private List<String> retypeWords;

	PlatformServer(UploadServer upload) throws IOException {
		this.upload = upload;
		reset();
		socket = new ServerSocket();
		socket.setReuseAddress(true);
		socket.bind(new InetSocketAddress("server.example", 8888));
		Thread acceptor = new Thread(this::accept, "platform-stand-in");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	// ---- calls for tests and the start

	public synchronized Courier addCourier(String unionId, int status) {
		Courier c = new Courier(unionId, nextCourierId++, status);
		couriers.put(unionId, c);
		return c;
	}

	public synchronized Courier courier(String unionId) {
		return couriers.get(unionId);
	}

	public synchronized void approve(String unionId) {
		couriers.get(unionId).status = 4;
		couriers.get(unionId).error = "";
	}

	public synchronized void reject(String unionId, String reason) {
		couriers.get(unionId).status = -2;
		couriers.get(unionId).error = reason;
	}

	public synchronized void blacklist(String unionId) {
		couriers.get(unionId).status = -1;
	}

	/** While on, every login answers CARD_STATUS 0. */
	public synchronized void setMaintenance(boolean on) {
		maintenance = on;
	}

	/** A customer's booking for the courier, at 10:00 on today + dayOffset; gifts are "id|name|num". */
	public synchronized Order addOrder(String unionId, int dayOffset, String name, String phone,
			String address, String qr, String... gifts) {
		Calendar day = day(dayOffset);
		day.set(Calendar.HOUR_OF_DAY, 10);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		Order o = new Order(nextOrderId++, unionId);
		o.serverDay = day.getTimeInMillis();
		o.name = name;
		o.phone = phone;
		o.address = address;
		o.qr = qr;
		o.gifts.addAll(Arrays.asList(gifts));
		orders.put(o.id, o);
		return o;
	}

	/** The customer cancels the order: it is no longer listed or counted. */
	public synchronized void cancelOrder(int id) {
		orders.get(id).status = 2;
	}

	public synchronized Order order(int id) {
		return orders.get(id);
	}

	/** The PREPAYID of the latest RCY_DEPOSIT, or null. */
	public synchronized String lastPrepayId() {
		return lastPrepayId;
	}

	/** WeChat reports the deposit paid: the courier's wallet is credited once (TRADE_TYPE 3). */
	public synchronized void payDeposit(String prepayId) {
		Deposit d = deposits.get(prepayId);
		if (d.state == 0) {
			d.state = 1;
			Courier c = couriers.get(d.unionId);
			c.balance += d.amount;
			c.lastDeposit = System.currentTimeMillis();
			c.trades.add(new Trade(d.amount, 3, c.lastDeposit));
		}
	}

	public synchronized void failDeposit(String prepayId) {
		deposits.get(prepayId).state = -11;
	}

	/** The last SMS code sent to that phone, or null. */
	public synchronized String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	/** A new list of recycle types (REC_MAP) under a new REC_VERSION. */
	public synchronized void publishRetypeWords(String version, String... words) {
		recVersion = version;
		retypeWords = Arrays.asList(words);
	}

	/** A new app version, its APK served by the upload stand-in as bdj.apk. */
	public synchronized void publishApp(String version, byte[] apk) {
		appVersion = version;
		upload.put("bdj.apk", apk);
	}

	synchronized boolean hasCourier(String wRcyId) {
		for (Courier c : couriers.values()) {
			if (String.valueOf(c.wRcyId).equals(wRcyId)) {
				return true;
			}
		}
		return false;
	}

	synchronized void reset() {
		unanswered.clear();
		couriers.clear();
		orders.clear();
		deposits.clear();
		smsCodes.clear();
		nextCourierId = 10001;
		nextOrderId = 1001;
		maintenance = false;
		clockSkew = 0;
		lastPrepayId = null;
		recVersion = "1";
		retypeWords = new ArrayList<>();
		appVersion = null;
	}

	void stop() {
		try {
			socket.close();
		} catch (IOException ignored) {
		}
	}

	// ---- the socket protocol

	private void accept() {
		while (!socket.isClosed()) {
			try {
				Socket conn = socket.accept();
				Thread t = new Thread(() -> serve(conn));
				t.setDaemon(true);
				t.start();
			} catch (IOException ignored) {
			}
		}
	}

	/** MES_TYPEs this server leaves unanswered, as a server that fails them would; a test fills it. */
	public final java.util.Set<String> unanswered = java.util.concurrent.ConcurrentHashMap.newKeySet();

	/** Unknown MES_TYPE, bad JSON or a bad frame: closed without a reply (the app reads null). */
	private void serve(Socket s) {
		try (s) {
			s.setSoTimeout(10000);
			InputStream in = new BufferedInputStream(s.getInputStream());
			ByteArrayOutputStream frame = new ByteArrayOutputStream();
			for (int b; (b = in.read()) != 0; ) {
				if (b < 0) {
					return;
				}
				frame.write(b);
			}
			byte[] text = CryptoUtils.decrypt(CryptoUtils.decode(frame.toString("US-ASCII")), KEY);
			JsonObject request = JsonParser.parseString(
					new String(GzipUtils.gzipDecompress(text), StandardCharsets.UTF_8)).getAsJsonObject();
			JsonObject reply;
			synchronized (this) {
				reply = unanswered.contains(text(request, "MES_TYPE")) ? null : answer(request);
			}
			if (reply != null) {
				byte[] sealed = CryptoUtils.encrypt(GzipUtils.gzipCompress(reply.toString().getBytes(StandardCharsets.UTF_8)), KEY);
				OutputStream out = s.getOutputStream();
				out.write(CryptoUtils.encode(sealed).getBytes(StandardCharsets.US_ASCII));
				out.write(0);
				out.flush();
			}
		} catch (Exception ignored) {
		}
	}

	private JsonObject answer(JsonObject q) throws Exception {
		Courier c = couriers.get(text(q, "UNION_ID"));
		switch (q.get("MES_TYPE").getAsString()) {
		case "RCY_LOGIN": return login(q);
		case "RCY_QUERY": return query(q, c);
		case "RCY_PHONE_USER": return phoneUser(q, c);
		case "RCY_STS": return duty(q, c);
		case "RCY_POST":
			if (c == null) {
				return sts(-1);
			}
			c.longitude = text(q, "LONGITUDE");
			c.latitude = text(q, "LATITUDE");
			return sts(1);
		case "RCY_CYCLE_QUERY": return cycle(q, c);
		case "RCY_CYCLE_COUNT": return counts(c);
		case "RCY_CHANGE_NUM": return change(q, c);
		case "RTT_ORDER_PAY": return pay(q, c);
		case "PCY_UPDATE": return update(q);
		case "RCY_PHONE_VERIFY": return phoneVerify(q, c);
		case "RCY_REGISTER": return register(q, c);
		case "RCY_ID_VERIFY": return sts(identified(q, c) ? 1 : -1);
		case "RCY_DEPOSIT": return deposit(q, c);
		case "RCY_DEPOSIT_QUERY": return depositQuery(q, c);
		case "RTT_CASH_OUT": return cashOut(q, c);
		default: return null;
		}
	}

	private JsonObject login(JsonObject q) {
		String unionId = text(q, "UNION_ID");
		if (maintenance) {
			return obj("W_RCY_ID", 0, "CARD_STATUS", 0, "ERROR", "");
		}
		if (unionId.isEmpty()) {
			return null;
		}
		Courier c = couriers.containsKey(unionId) ? couriers.get(unionId) : addCourier(unionId, 1);
		c.openId = text(q, "OPEN_ID");
		if (!text(q, "NICK_NAME").isEmpty()) {
			c.nickName = text(q, "NICK_NAME");
		}
		return obj("W_RCY_ID", c.wRcyId, "CARD_STATUS", c.status, "ERROR", c.error);
	}

	private JsonObject query(JsonObject q, Courier c) {
		JsonArray answer = new JsonArray();
		for (JsonElement e : q.getAsJsonArray("QUERY")) {
			JsonObject sub = e.getAsJsonObject();
			String type = text(sub, "MES_TYPE");
			int page = (int) number(sub, "LIMIT");
			if (type.equals("RCY_IS_IDCARD")) {
				// the app looks for the literal "STS":"0", : a text, and not the last key
				String id = text(sub, "W_ID_CARD");
				answer.add(obj("MES_TYPE", "RLS_IS_IDCARD", "STS", taken(c, id, false) ? "1" : "0", "W_ID_CARD", id));
			} else if (c == null) {
				continue;
			} else if (type.equals("RCY_ACCOUNT")) {
				answer.add(obj("MES_TYPE", "RLS_ACCOUNT", "MAIN_ACCOUNT", c.balance, "REWARD_ACCOUNT", c.reward,
						"ALL_ORDER_NUM", orders(c, 1).size()));
			} else if (type.equals("RCY_ORDER_HIS")) {
				List<Order> history = orders(c, 1);
				Collections.reverse(history);
				for (Order o : page(history, page)) {
					answer.add(obj("MES_TYPE", "RLS_ORDER_HIS", "ORDER_ID", o.id, "PAY_TIME", time(o.payTime),
							"PAY_MONEY", o.payMoney, "SERVER_DAY", time(o.serverDay), "ORDER_TYPE", o.type));
				}
			} else if (type.equals("RCY_HEAD")) {
				answer.add(obj("MES_TYPE", "RLS_HEAD", "HEAD_PO", upload.urlOf(c.unionId + "0.png")));
			} else if (type.equals("RCY_INFO")) {
				answer.add(obj("MES_TYPE", "RLS_INFO", "PHONE", c.phone, "REAL_NAME", c.realName, "ID", c.idCard,
						"LEVEL", String.valueOf(c.level)));
			} else if (type.equals("RCY_AREA")) {
				for (String area : c.areas) {
					answer.add(obj("MES_TYPE", "RLS_AREA", "ADRESS", area));
				}
			} else if (type.equals("RCY_ACCLIST")) {
				List<Trade> trades = new ArrayList<>(c.trades);
				Collections.reverse(trades);
				for (Trade t : page(trades, page)) {
					answer.add(obj("MES_TYPE", "RLS_ACCLIST", "MONEY", t.money, "TRADE_TYPE", t.type, "END_TIME", time(t.time)));
				}
			}
		}
		return obj("ANSWER", answer);
	}

	private JsonObject phoneUser(JsonObject q, Courier c) {
		Order o = orders.get((int) number(q, "ORDER_ID"));
		if (c == null || o == null || !o.unionId.equals(c.unionId)) {
			return sts(-1);
		}
		o.phoneTime = text(q, "PHONE_TIME");
		return sts(1);
	}

	/** STS 1 on duty (needs DUTY_BALANCE, else 2), 2 off duty; 3 refused. */
	private JsonObject duty(JsonObject q, Courier c) {
		int sts = (int) number(q, "STS");
		if (c == null || c.status != 5 || (sts != 1 && sts != 2)) {
			return sts(3);
		}
		c.longitude = text(q, "LONGITUDE");
		c.latitude = text(q, "LATITUDE");
		if (sts == 1 && c.balance < DUTY_BALANCE) {
			return sts(2);
		}
		c.onDuty = sts == 1;
		return sts(1);
	}

	private JsonObject cycle(JsonObject q, Courier c) {
		List<Order> day = new ArrayList<>();
		int date = (int) number(q, "SELECT_DATE"), page = (int) number(q, "LIMIT");
		for (Order o : c == null ? new ArrayList<Order>() : orders(c, 0)) {
			if (dayKey(o.serverDay) == date) {
				day.add(o);
			}
		}
		JsonArray list = new JsonArray();
		for (Order o : page(day, page)) {
			JsonArray gifts = new JsonArray();
			o.gifts.forEach(gifts::add);
			list.add(obj("ORDER_ID", o.id, "SERVER_DAY", o.serverDay, "WAIT", o.waitMinutes, "ADRESS", o.address,
					"HOUSE_NUM", o.house, "PHONE", o.phone, "PHONE_TIME", o.phoneTime, "NAME", o.name, "SEX", o.sex,
					"TYPE", o.type, "ORDER_STS", o.status, "CARD_QR", o.qr, "GIFT_LIST", gifts));
		}
		return obj("ORDER_LIST", list, "NEXT_TAG", (Math.max(page, 0) + 1) * PAGE_SIZE < day.size() ? 1 : 0);
	}

	/** CUT_TIME = now; n_COUNT = pending orders on today + n. */
	private JsonObject counts(Courier c) {
		JsonObject r = obj("CUT_TIME", System.currentTimeMillis() + clockSkew);
		for (int i = 0; i < 4; i++) {
			int date = dayKey(day(i).getTimeInMillis()), n = 0;
			for (Order o : c == null ? new ArrayList<Order>() : orders(c, 0)) {
				n += dayKey(o.serverDay) == date ? 1 : 0;
			}
			r.addProperty(i + "_COUNT", n);
		}
		return r;
	}

	/** CHANGE_TYPE 1 pay password (the first one at status 4 makes the courier working), 2 phone. */
	private JsonObject change(JsonObject q, Courier c) {
		String value = text(q, "NEW_NUM");
		long kind = number(q, "CHANGE_TYPE");
		if (c == null || value.isEmpty()) {
			return sts(-1);
		}
		if (kind == 1 && c.status == 4) {
			c.payPassword = value;
			c.status = 5;
			return sts(1);
		}
		if (c.status != 5 || (kind != 1 && kind != 2)) {
			return sts(-1);
		}
		if (!identified(q, c)) {
			return sts(-2);
		}
		if (kind == 1) {
			c.payPassword = value;
		} else if (text(q, "VERIFY_CODE").equals(smsCodes.get(value)) && !taken(c, value, true)) {
			smsCodes.remove(value);
			c.phone = value;
		} else {
			return sts(-1);
		}
		return sts(1);
	}

	/** OPT_TYPE 2 checks only, 1 pays: the balance goes to the customer and the order is done. */
	private JsonObject pay(JsonObject q, Courier c) {
		Order o = orders.get((int) number(q, "ORDER_ID"));
		long money = number(q, "PAY_MONEY"), opt = number(q, "OPT_TYPE"), now = System.currentTimeMillis();
		if (c == null || c.status != 5) {
			return sts(-7);
		}
		if (o == null || !o.unionId.equals(c.unionId)) {
			return sts(-5);
		}
		if (o.status != 0) {
			return sts(-6);
		}
		if (!text(q, "PAY_PWD").equals(c.payPassword)) {
			return sts(-2);
		}
		if (!text(q, "CARD_QR").equals(o.qr)) {
			return sts(-4);
		}
		if (money <= 0 || (opt != 1 && opt != 2)) {
			return sts(-3);
		}
		if (c.balance < money) {
			return sts(-1);
		}
		if (opt == 1) {
			c.balance -= money;
			o.status = 1;
			o.payMoney = money;
			o.payTime = now;
			c.trades.add(new Trade(money, 1, now));
		}
		return sts(1);
	}

	/** Only what differs from what the app has: REC_VERSION + REC_MAP, SOFT_RVM_VERSION + APK_URL. */
	private JsonObject update(JsonObject q) {
		JsonObject r = new JsonObject();
		if (!recVersion.equals(text(q, "REC_VERSION"))) {
			r.addProperty("REC_VERSION", recVersion);
			r.addProperty("REC_MAP", String.join("-", retypeWords));
		}
		if (appVersion != null && !appVersion.equals(text(q, "SOFT_RVM_VERSION"))) {
			r.addProperty("SOFT_RVM_VERSION", appVersion);
			r.addProperty("APK_URL", upload.urlOf("bdj.apk"));
		}
		return r;
	}

	/** A fresh code per request (the app checks it itself); -1 if another courier has the phone. */
	private JsonObject phoneVerify(JsonObject q, Courier c) {
		String phone = text(q, "PHONE_NO");
		if (phone.isEmpty() || taken(c, phone, true)) {
			return obj("VERIFY_CODE", -1);
		}
		int code = 1000 + StandIns.RANDOM.nextInt(999000);
		smsCodes.put(phone, String.valueOf(code));
		return obj("VERIFY_CODE", code);
	}

	private JsonObject register(JsonObject q, Courier c) {
		String name = text(q, "REAL_NAME"), phone = text(q, "PHONE_NO"), id = text(q, "ID");
		if (c == null || (c.status != 1 && c.status != -2) || name.isEmpty() || phone.isEmpty() || id.isEmpty()
				|| taken(c, phone, true) || taken(c, id, false)) {
			return sts(-1);
		}
		c.realName = name;
		c.phone = phone;
		c.idCard = id;
		c.recycleType = text(q, "RECYCLE_TYPE");
		c.sheng = (int) number(q, "SHENG");
		c.shi = (int) number(q, "SHI");
		c.address = text(q, "JIEDAO");
		c.areas.clear();
		c.areas.add(c.address);
		c.status = 2;
		c.error = "";
		return sts(1);
	}

	private JsonObject deposit(JsonObject q, Courier c) throws Exception {
		long amount = number(q, "TOTEL_MON");
		if (c == null || amount <= 0) {
			return obj("RESULT", 0);
		}
		String prepayId = "wx" + StandIns.token(30), nonce = StandIns.token(32);
		String stamp = String.valueOf(System.currentTimeMillis() / 1000);
		deposits.put(prepayId, new Deposit(c.unionId, amount));
		lastPrepayId = prepayId;
		String signed = "appid=" + APP_ID + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + PARTNER_ID
				+ "&prepayid=" + prepayId + "&timestamp=" + stamp;
		String sign = HexFormat.of().withUpperCase().formatHex(
				MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8)));
		return obj("RESULT", 1, "APPID", APP_ID, "PARTNERID", PARTNER_ID, "PREPAYID", prepayId,
				"PACKAGE", "Sign=WXPay", "NONCESTR", nonce, "TIMESTAMP", stamp, "SIGN", sign);
	}

	/** RESULT 1 paid, 0 not yet, -11 failed, -1 unknown; with the balances. */
	private JsonObject depositQuery(JsonObject q, Courier c) {
		Deposit d = deposits.get(text(q, "PREPAYID"));
		if (c == null || d == null || !d.unionId.equals(c.unionId)) {
			return obj("RESULT", -1);
		}
		return obj("MAIN_ACCOUNT", c.balance, "REWARD_ACCOUNT", c.reward, "RESULT", d.state);
	}

	private JsonObject cashOut(JsonObject q, Courier c) {
		long now = System.currentTimeMillis();
		int sts;
		if (c == null || c.status != 5) {
			sts = -4;
		} else if (c.withdrawPending) {
			sts = -1;
		} else if (c.onDuty) {
			sts = -2;
		} else if (!text(q, "PAY_PWD").equals(c.payPassword)) {
			sts = -5;
		} else if (!orders(c, 0).isEmpty()) {
			sts = -6;
		} else if (c.balance <= 0) {
			sts = -7;
		} else if (now - c.lastDeposit < FOUR_HOURS) {
			sts = -3;
		} else {
			c.trades.add(new Trade(c.balance, 2, now));
			c.balance = 0;
			c.withdrawPending = true;
			sts = 1;
		}
		return sts(sts);
	}

	// ---- helpers

	/** The courier's orders in that status, by SERVER_DAY. */
	private List<Order> orders(Courier c, int status) {
		List<Order> list = new ArrayList<>();
		for (Order o : orders.values()) {
			if (o.unionId.equals(c.unionId) && o.status == status) {
				list.add(o);
			}
		}
		list.sort(Comparator.comparingLong(o -> o.serverDay));
		return list;
	}

	/** Whether another courier already has this phone (or ID card). */
	private boolean taken(Courier c, String value, boolean phone) {
		for (Courier other : couriers.values()) {
			if (other != c && !value.isEmpty() && value.equals(phone ? other.phone : other.idCard)) {
				return true;
			}
		}
		return false;
	}

	private static boolean identified(JsonObject q, Courier c) {
		return c != null && !c.idCard.isEmpty() && c.idCard.equals(text(q, "ID"));
	}

	private static <T> List<T> page(List<T> all, int page) {
		int from = Math.min(all.size(), Math.max(page, 0) * PAGE_SIZE);
		return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
	}

	private static Calendar day(int offset) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, offset);
		return day;
	}

	private static int dayKey(long millis) {
		return Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(millis));
	}

	private static String time(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(millis);
	}

	private static String text(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static long number(JsonObject o, String key) {
		try {
			return o.get(key).getAsLong();
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static JsonObject sts(int sts) {
		return obj("STS", sts);
	}

	/** A JSON object from key, value pairs (numbers, JSON, else text; null is ""). */
	private static JsonObject obj(Object... pairs) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < pairs.length; i += 2) {
			String key = (String) pairs[i];
			Object v = pairs[i + 1];
			if (v instanceof Number) {
				o.addProperty(key, (Number) v);
			} else if (v instanceof JsonElement) {
				o.add(key, (JsonElement) v);
			} else {
				o.addProperty(key, v == null ? "" : v.toString());
			}
		}
		return o;
	}
}
