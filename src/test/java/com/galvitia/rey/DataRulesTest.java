/*
 * Checks three data rules directly, with no screen. Prices go to the server in cents, balances
 * come back from cents as two-decimal yuan strings, and the stored login count starts at 1 and
 * survives reopening the database.
 */
package com.galvitia.rey;

import static org.junit.Assert.assertEquals;

import com.galvitia.rey.database.OrderMessageDao;
import com.galvitia.rey.net.RecycleRequests;
import com.galvitia.rey.net.ResponseParser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Rules of the request, reply and stored data that the app's code relies on. */
@RunWith(ApacheHttpRunner.class)
public class DataRulesTest {

	@Test
	public void payOrderSendsThePriceInCentsRounded() throws Exception {
		// 12.345 yuan is 1234.5 cents and becomes 1235. 0.29 must give 29 even though 0.29 × 100
		// is just below 29 in double arithmetic. An empty price gives 0.
		assertEquals("1235", new JSONObject(RecycleRequests.payOrder(7, "pw", "12.345", "qr", 2)).getString("PAY_MONEY"));
		assertEquals("29", new JSONObject(RecycleRequests.payOrder(7, "pw", "0.29", "qr", 2)).getString("PAY_MONEY"));
		assertEquals("0", new JSONObject(RecycleRequests.payOrder(7, "pw", "", "qr", 2)).getString("PAY_MONEY"));
	}

	@Test
	public void accountBalanceIsShownInYuanAndParsesBack() {
		// 1250 and 300 cents give "12.50" and "3.00", and the balance is their sum, 15.5.
		ResponseParser.parseAccountBalance("{\"ANSWER\":[{\"MAIN_ACCOUNT\":1250,\"REWARD_ACCOUNT\":300,\"ALL_ORDER_NUM\":4}]}");
		assertEquals("12.50", MyApplication.mainAccount);
		assertEquals("3.00", MyApplication.rewardAccount);
		assertEquals(15.5, Double.valueOf(MyApplication.balance), 0);
		assertEquals(4, MyApplication.orderCount);
	}

	@Test
	public void loginCountStartsAtOneAndKeepsWhatIsStored() {
		OrderMessageDao dao = new OrderMessageDao(RuntimeEnvironment.getApplication());
		dao.openDatabase();
		assertEquals("1", dao.getLoginCount());
		dao.setLoginCount("2");
		dao.close();
		dao.openDatabase();
		assertEquals("2", dao.getLoginCount());
		dao.close();
	}
}
