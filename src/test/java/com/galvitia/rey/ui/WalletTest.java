package com.galvitia.rey.ui;

import static com.galvitia.rey.ui.PayCustomerTest.finishing;
import static com.galvitia.rey.ui.PayCustomerTest.shown;
import static com.galvitia.rey.ui.PayCustomerTest.text;
import static com.galvitia.rey.ui.PayCustomerTest.toast;
import static com.galvitia.rey.ui.PayCustomerTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galvitia.rey.ApacheHttpRunner;
import com.galvitia.rey.MyApplication;
import com.galvitia.rey.R;
import com.galvitia.rey.TestKit;
import com.galvitia.rey.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.concurrent.Callable;

import standin.PlatformServer;

/** The wallet, account detail, top-up by WeChat Pay and withdraw. */
@RunWith(ApacheHttpRunner.class)
public class WalletTest {
	PlatformServer server;
	PlatformServer.Courier courier;

	/** A working courier, off duty, with pay password 123456, 100 yuan and no pending order. */
	@Before
	public void workingCourier() throws Exception {
		server = TestKit.servers();
		courier = server.addCourier("u-wallet", 5);
		courier.setPayPassword("123456");
		courier.balance = 10000;
		TestKit.signedIn(courier);
		// These cached statics outlive a test, and the wallet screen reads them, so they are
		// cleared before each test.
		MyApplication.balance = MyApplication.mainAccount = null;
	}

	@Test
	public void walletShowsTheAccountAndOpensItsScreens() throws Exception {
		// With a reward of 2500, the remaining figure shows 10000 + 2500 as "125.00", while the
		// income and withdrawn figures show "100.00" and "25.00".
		courier.reward = 2500;
		MoneyManagerActivity wallet = TestKit.launch(MoneyManagerActivity.class, null);
		TestKit.until(shown(wallet, R.id.text_my_account_remain, "125.00"));
		assertEquals("100.00", text(wallet, R.id.text_my_account_income));
		assertEquals("25.00", text(wallet, R.id.text_my_account_withdrawn));
		// opens clicks the button and returns the class name of the screen it started.
		assertEquals(AccountDetailActivity.class.getName(), opens(wallet.findViewById(R.id.textbtn_account_detail)));
		assertEquals(WXPayActivity.class.getName(), opens(wallet.findViewById(R.id.btn_wx_pay)));
		assertEquals(WithDrawActivity.class.getName(), opens(wallet.findViewById(R.id.btn_withdraw)));
	}

	@Test
	public void accountDetailPagesRefreshesAndShowsEachTrade() throws Exception {
		// Eleven type-4 trades of 100 to 1100, all with time 0.
		for (int i = 1; i <= 11; i++) {
			courier.trades.add(new PlatformServer.Trade(100 * i, 4, 0));
		}
		// One type-1 trade of 1250 added last. It shows as row 0 and the 1100 trade as row 1, so
		// the list puts the newest trade first.
		courier.trades.add(new PlatformServer.Trade(1250, 1, 1700000000000L));
		final AccountDetailActivity detail = TestKit.launch(AccountDetailActivity.class, null);
		// The first page shows 10 of the 12 trades.
		TestKit.until(rows(detail, 10));
		View pay = detail.adapter.getView(0, null, null), reward = detail.adapter.getView(1, null, null);
		assertEquals("支付", ((TextView) pay.findViewById(R.id.name_view)).getText().toString());
		TextView money = (TextView) pay.findViewById(R.id.money_view);
		// A type-1 trade shows as a minus amount in green, and the type-4 row below shows as a
		// plus amount in red.
		assertEquals("- 12.50", money.getText().toString());
		assertEquals(Color.rgb(0x5b, 0xcf, 0x6c), money.getCurrentTextColor());
		// The time is formatted with the default locale and time zone, the same as the screen
		// uses.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(1700000000000L),
				((TextView) pay.findViewById(R.id.time_view)).getText().toString());
		money = (TextView) reward.findViewById(R.id.money_view);
		assertEquals("+ 11.00", money.getText().toString());
		assertEquals(Color.rgb(0xff, 0x3f, 0x5b), money.getCurrentTextColor());
		// Clicking the list footer loads the remaining 2 trades, making 12 rows.
		detail.findViewById(R.id.xlistview_footer_content).performClick();
		TestKit.until(rows(detail, 12));
		// This new trade appears only after a refresh.
		courier.trades.add(new PlatformServer.Trade(5000, 3, 0));
		View list = detail.findViewById(R.id.details_list);
		// Down, a 400-pixel move down, then up drags the list downwards to trigger its
		// pull-to-refresh.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 0, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 0, 400, 0));
		// A refresh reloads the first page only, so the list drops back to 10 rows, with the new
		// type-3 trade first.
		TestKit.until(rows(detail, 10));
		assertEquals("充值", detail.items.get(0).get("TRADE_TYPE"));
	}

	@Test
	public void fewTradesHaveNoLoadMoreAndNoneShowTheEmptyView() throws Exception {
		AccountDetailActivity detail = TestKit.launch(AccountDetailActivity.class, null);
		// With no trades, the list hides itself and shows the empty view once the first load ends.
		TestKit.until(finished(detail));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.empty_view).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.details_list).getVisibility());
		// Five trades fit on one page, so the load-more footer is gone.
		for (int i = 0; i < 5; i++) {
			courier.trades.add(new PlatformServer.Trade(100, 2, 0));
		}
		detail = TestKit.launch(AccountDetailActivity.class, null);
		TestKit.until(rows(detail, 5));
		assertEquals(View.GONE, detail.findViewById(R.id.xlistview_footer_content).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.empty_view).getVisibility());
	}

	@Test
	public void topsUpTheWalletByWeChatPay() throws Exception {
		// The reward is included in the app's cached balance after the top-up: 15000 + 2500 shows
		// as "175.00".
		courier.reward = 2500;
		PayCustomerTest.installWeChat();
		WXPayActivity pay = TestKit.launch(WXPayActivity.class, null);
		type(pay, R.id.wxpay_password_input, "50");
		pay.findViewById(R.id.wxpay_password_input).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		pay.findViewById(R.id.wxpay_pay_btn).performClick();
		PayReq req = new PayReq();
		// The started intent's extras rebuild the PayReq sent to WeChat, and its prepayId must
		// match the one the server issued.
		req.fromBundle(TestKit.awaitStarted().getExtras());
		assertEquals(server.lastPrepayId(), req.prepayId);
		// The server marks the deposit paid before WeChat answers OK, so the app's query finds it.
		server.payDeposit(req.prepayId);
		WXPayEntryActivity wechat = PayCustomerTest.weChatAnswers(BaseResp.ErrCode.ERR_OK);
		TestKit.until(finishing(wechat));
		assertEquals("充值成功，充值金额为50.00元", ShadowToast.getTextOfLatestToast());
		assertEquals(MoneyManagerActivity.class.getName(), TestKit.nextStarted().getComponent().getClassName());
		// 10000 + 5000 after a top-up of 50.
		assertEquals(15000, courier.balance);
		assertEquals("175.00", MyApplication.balance);
	}

	@Test
	public void unpaidTopUpIsQueriedThreeTimesMoreThenGivenUp() throws Exception {
		PayCustomerTest.installWeChat();
		WXPayActivity pay = TestKit.launch(WXPayActivity.class, null);
		pay.findViewById(R.id.wxpay_pay_btn).performClick();
		TestKit.awaitStarted();
		final WXPayEntryActivity wechat = PayCustomerTest.weChatAnswers(BaseResp.ErrCode.ERR_OK);
		// Each check advances the clock by 1000, so the retry queries run one by one until the
		// screen gives up and finishes.
		TestKit.until(new Callable<Boolean>() {
			public Boolean call() {
				TestKit.advance(1000);
				return wechat.isFinishing();
			}
		});
		assertEquals("未查询到充值结果,请稍候查看账户余额", ShadowToast.getTextOfLatestToast());
		// The last progress text shows the third retry, and the balance stays untouched.
		assertEquals("正在查询,第3次重试", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
		assertEquals(MoneyManagerActivity.class.getName(), TestKit.nextStarted().getComponent().getClassName());
		assertEquals(10000, courier.balance);
	}

	@Test
	public void failedTopUpAndServerErrorReturnToTheWallet() throws Exception {
		PayCustomerTest.installWeChat();
		WXPayActivity pay = TestKit.launch(WXPayActivity.class, null);
		pay.findViewById(R.id.wxpay_pay_btn).performClick();
		TestKit.awaitStarted();
		// A failed deposit followed by WeChat's OK still ends in the failure toast and a return to
		// the wallet.
		server.failDeposit(server.lastPrepayId());
		TestKit.until(finishing(PayCustomerTest.weChatAnswers(BaseResp.ErrCode.ERR_OK)));
		assertEquals("充值失败,请联系客服", ShadowToast.getTextOfLatestToast());
		assertEquals(MoneyManagerActivity.class.getName(), TestKit.nextStarted().getComponent().getClassName());
		// A prepay id the server doesn't know makes the result query fail, which shows the
		// connection error toast.
		MyApplication.prepayId = "wx-unknown";
		TestKit.until(finishing(PayCustomerTest.weChatAnswers(BaseResp.ErrCode.ERR_OK)));
		assertEquals("服务器连接异常,请返回重试", ShadowToast.getTextOfLatestToast());
		assertEquals(MoneyManagerActivity.class.getName(), TestKit.nextStarted().getComponent().getClassName());
	}

	@Test
	public void topUpAmountRulesAndARefusedRequest() throws Exception {
		WXPayActivity pay = TestKit.launch(WXPayActivity.class, null);
		// The amount field keeps at most five characters and two decimals: "123456" becomes
		// "12345" and "12.345" becomes "12.34".
		type(pay, R.id.wxpay_password_input, "123456");
		assertEquals("12345", text(pay, R.id.wxpay_password_input));
		type(pay, R.id.wxpay_password_input, "12.345");
		assertEquals("12.34", text(pay, R.id.wxpay_password_input));
		type(pay, R.id.wxpay_password_input, "");
		pay.findViewById(R.id.wxpay_pay_btn).performClick();
		assertEquals("充值金额不能为空", ShadowToast.getTextOfLatestToast());
		// "0.00" is not empty, so it gets the zero-amount toast instead.
		type(pay, R.id.wxpay_password_input, "0.00");
		pay.findViewById(R.id.wxpay_pay_btn).performClick();
		assertEquals("充值金额不能为零", ShadowToast.getTextOfLatestToast());
		// An unknown union id makes the server refuse the prepay request, and the loading dialog
		// must be closed afterwards.
		MyApplication.unionId = "u-unknown";
		type(pay, R.id.wxpay_password_input, "50");
		pay.findViewById(R.id.wxpay_pay_btn).performClick();
		TestKit.until(toast("充值业务繁忙,请稍候重试"));
		assertFalse(pay.loadingDialog.isShowing());
	}

	@Test
	public void withdrawsTheBalanceWithThePayPassword() throws Exception {
		MoneyManagerActivity wallet = TestKit.launch(MoneyManagerActivity.class, null);
		TestKit.until(shown(wallet, R.id.text_my_account_remain, "100.00"));
		wallet.findViewById(R.id.btn_withdraw).performClick();
		WithDrawActivity withdraw = TestKit.launch(WithDrawActivity.class, TestKit.nextStarted());
		// The withdrawal screen offers the whole balance, 10000 shown as "100.00".
		assertEquals("100.00", text(withdraw, R.id.dialog_price_amount));
		type(withdraw, R.id.dialog_input_password, "123456");
		withdraw.findViewById(R.id.dialog_btn_ok).performClick();
		TestKit.until(finishing(withdraw));
		assertEquals("申请提现成功，稍后会通过短信反馈结果", ShadowToast.getTextOfLatestToast());
		assertEquals(MoneyManagerActivity.class.getName(), TestKit.nextStarted().getComponent().getClassName());
		// The balance goes to 0 and the withdrawal is left pending.
		assertEquals(0, courier.balance);
		assertTrue(courier.withdrawPending);
	}

	@Test
	public void withdrawRefusalsToastTheirReason() throws Exception {
		WithDrawActivity withdraw = TestKit.launch(WithDrawActivity.class, null);
		// Each condition is added on top of the ones before, so each expected reason shows which
		// check wins when several fail at once.
		refused(withdraw, "", "请输入正确的支付密码");
		refused(withdraw, "654321", "支付密码错误,不能提现");
		// A wrong pay password clears the input field.
		assertEquals("", text(withdraw, R.id.dialog_input_password));
		courier.lastDeposit = System.currentTimeMillis();
		refused(withdraw, "123456", "不能在最近一次存款4小时内申请提现");
		courier.balance = 0;
		refused(withdraw, "123456", "可提现金额为0");
		server.addOrder("u-wallet", 1, "李四", "13900000000", "和平路2号", "CARD-2");
		refused(withdraw, "123456", "有待处理订单不能提现");
		courier.onDuty = true;
		refused(withdraw, "123456", "在线状态不能申请提现");
		courier.withdrawPending = true;
		refused(withdraw, "123456", "您有待处理退款,不能重复提交");
		courier.status = 4;
		refused(withdraw, "123456", "用户状态异常,不能申请提现");
		// No refusal closes the screen.
		assertFalse(withdraw.isFinishing());
	}

	static void refused(WithDrawActivity withdraw, String password, String reason) throws Exception {
		// Clears old toasts so an earlier one can't satisfy the wait below.
		ShadowToast.reset();
		type(withdraw, R.id.dialog_input_password, password);
		withdraw.findViewById(R.id.dialog_btn_ok).performClick();
		TestKit.until(toast(reason));
	}

	static String opens(View button) {
		button.performClick();
		return TestKit.nextStarted().getComponent().getClassName();
	}

	static Callable<Boolean> rows(final AccountDetailActivity detail, final int count) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// True once the first load has ended and the adapter holds exactly count rows.
				return !detail.firstLoad && detail.adapter.getCount() == count;
			}
		};
	}

	static Callable<Boolean> finished(final AccountDetailActivity detail) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// True once the first load has ended, whatever it returned.
				return !detail.firstLoad;
			}
		};
	}
}
