package com.galvitia.rey.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.galvitia.rey.ApacheHttpRunner;
import com.galvitia.rey.R;
import com.galvitia.rey.TestKit;
import com.galvitia.rey.utils.CryptoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.PlatformServer;

/** The safety centre: the ID check, then a new pay password or a new phone number. */
@RunWith(ApacheHttpRunner.class)
public class SafeCenterTest {

	/**
	 * The ID the server holds for the courier, so verifyId with it passes the check.
	 */
	private static final String ID_CARD = "420106199001011234";
	private PlatformServer server;
	private PlatformServer.Courier courier;
	private SafeCenterActivity safeCenter;

	@Before
	public void setUp() throws Exception {
		server = TestKit.servers();
		courier = server.addCourier("u8-safe", 5);
		courier.idCard = ID_CARD;
		courier.phone = "13800000001";
		// A balance of 20000 gives the withdrawal at the end of the first test something to take.
		courier.balance = 20000;
		courier.setPayPassword("123456");
		TestKit.signedIn(courier);
	}

	@Test
	public void newPayPasswordAfterTheIdCheckThenWithdraws() throws Exception {
		verifyId(R.id.safe_change_pay_pwd, ID_CARD);
		ChangePayPwdActivity change = TestKit.launch(ChangePayPwdActivity.class, TestKit.awaitStarted());
		// Five characters is below the six-character minimum, so the screen refuses it with a
		// toast.
		type(change, R.id.editText_payPwd, "12345", R.id.btn_confirm);
		assertEquals("请输入6~20位密码", ShadowToast.getTextOfLatestToast());
		type(change, R.id.editText_payPwd, "654321", R.id.btn_confirm);
		AlertDialog done = dialog("支付密码修改成功");
		// The new password reaches the server in its CryptoUtils.encrypt form.
		assertEquals(CryptoUtils.encrypt("654321"), courier.payPassword);
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the success dialog returns to the safety centre.
		assertEquals(SafeCenterActivity.class.getName(), TestKit.awaitStarted().getComponent().getClassName());

		WithDrawActivity withdraw = TestKit.launch(WithDrawActivity.class, null);
		// The withdrawal only becomes pending if the new password is accepted, which proves the
		// change took effect.
		type(withdraw, R.id.dialog_input_password, "654321", R.id.dialog_btn_ok);
		TestKit.until(() -> courier.withdrawPending);
	}

	@Test
	public void newPhoneWithItsSmsCodeThenLogInAgain() throws Exception {
		AuthenticationActivity auth = verifyId(R.id.safe_change_phone, ID_CARD);
		ChangePhoneNumActivity change = TestKit.launch(ChangePhoneNumActivity.class, TestKit.awaitStarted());
		sendCode(change, "13900000002");
		type(change, R.id.edt_verify, server.smsCode("13900000002"), R.id.btn_submit);
		// Confirming the success dialog leads to the login screen and finishes all three screens
		// on the way.
		dialog("修改手机号码成功，请重新登录").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("13900000002", courier.phone);
		assertEquals(LoginActivity.class.getName(), TestKit.awaitStarted().getComponent().getClassName());
		assertTrue(safeCenter.isFinishing() && auth.isFinishing() && change.isFinishing());
	}

	@Test
	public void idCheckRefusesAWrongLengthOrAnotherId() throws Exception {
		// 14 digits is neither 15 nor 18, so the screen refuses it before anything is sent.
		AuthenticationActivity auth = verifyId(R.id.safe_change_pay_pwd, "42010619900101");
		assertEquals("请检查您的输入，身份证号必须为15位或18位。", ShadowToast.getTextOfLatestToast());
		// The right length but not the courier's ID: the refusal arrives later, and no screen is
		// started.
		type(auth, R.id.txt_id, "420106199001019999", R.id.btn_ok);
		TestKit.until(() -> "身份证校验失败".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(TestKit.nextStarted());
	}

	@Test
	public void phoneChangeRefusesAWrongCodeOrAnotherNumber() throws Exception {
		verifyId(R.id.safe_change_phone, ID_CARD);
		ChangePhoneNumActivity change = TestKit.launch(ChangePhoneNumActivity.class, TestKit.awaitStarted());
		sendCode(change, "13900000003");
		String code = server.smsCode("13900000003");
		// The real code with an extra digit is refused as a wrong code.
		type(change, R.id.edt_verify, code + "1", R.id.btn_submit);
		assertEquals("验证码错误。", ShadowToast.getTextOfLatestToast());
		((EditText) change.findViewById(R.id.edt_phoneNum)).setText("13900000004");
		// The right code, but for a number other than the one it was sent to, is refused, and the
		// courier's phone stays as it was.
		type(change, R.id.edt_verify, code, R.id.btn_submit);
		assertEquals("与初始手机号码不一致，请重新输入！", ShadowToast.getTextOfLatestToast());
		assertEquals("13800000001", courier.phone);
		change.findViewById(R.id.btn_cancel).performClick();
	}

	/** From the safety centre's row to the ID check, which is sent when the ID has a right length. */
	private AuthenticationActivity verifyId(int row, String idCard) throws Exception {
		// Kept in a field so the phone test can check the safety centre finishes after the change.
		safeCenter = TestKit.launch(SafeCenterActivity.class, null);
		safeCenter.findViewById(row).performClick();
		// The ID check screen is launched from the intent the row's click started.
		AuthenticationActivity auth = TestKit.launch(AuthenticationActivity.class, TestKit.nextStarted());
		type(auth, R.id.txt_id, idCard, R.id.btn_ok);
		return auth;
	}

	private void sendCode(ChangePhoneNumActivity change, String phone) throws Exception {
		type(change, R.id.edt_phoneNum, phone, R.id.btn_sendVerifyCode);
		final Button send = (Button) change.findViewById(R.id.btn_sendVerifyCode);
		// Waits both for the server to record a code for this number and for the button to show
		// its resend countdown.
		TestKit.until(() -> server.smsCode(phone) != null && send.getText().toString().startsWith("重新发送("));
	}

	private static void type(Activity screen, int field, String text, int button) {
		((EditText) screen.findViewById(field)).setText(text);
		screen.findViewById(button).performClick();
	}

	private static AlertDialog dialog(final String message) throws Exception {
		// Waits until the latest alert dialog exists and shows exactly this message, then returns
		// it so its buttons can be clicked.
		TestKit.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
