/*
 * Tests RegisterActivity: a full register and login, refused code and password, and the form's
 * local checks, each shown as a toast. Its ll_login tab shows the register fields and its
 * ll_register tab shows the login fields.
 */
package com.zenmelia.youzuzhijia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenmelia.net.HttpUtil;
import com.zenmelia.youzuzhijia.ui.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RegisterActivityTest extends AppTestCase {

	@Test
	public void registeredUserLogsInAndLaterCallsCarryTheSession() throws Exception {
		String phone = logIn();
		// Login stores the user data, whose mobile must be the phone that registered.
		assertEquals(phone, EmptyApplication.getUserData().getMobile());
		String sid = EmptyApplication.getUserCookie("YKSID");
		// A plain HTTP call carrying the stored YKSID must be answered as this user.
		assertTrue(HttpUtil.httpGet("http://api.example/account/getInfo?SID=" + sid).contains(phone));
	}

	@Test
	public void wrongCodeAndWrongPasswordAreRefusedWithTheirMessages() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		String phone = newPhone();
		tap(register, R.id.ll_login);
		type(register, R.id.et_phone, phone);
		tap(register, R.id.tv_auth_code);
		waitUntil(codeSent(phone));
		// Types whichever of the two codes differs from the one sent, so the code is surely wrong.
		type(register, R.id.et_auth_code, smsCode(phone).equals("000000") ? "111111" : "000000");
		type(register, R.id.et_register_password, "secret1");
		tap(register, R.id.tv_register_submit);
		waitForToast("验证码错误或已过期");

		tap(register, R.id.ll_register);
		// After switching forms, the same phone is used to log in with a wrong password.
		type(register, R.id.et_user_name, phone);
		type(register, R.id.et_longin_password, "wrong");
		tap(register, R.id.tv_longin_submit);
		waitForToast("手机号或密码错误");
	}

	@Test
	public void registerFormChecksAnswerWithTheirMessages() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		tap(register, R.id.ll_login);
		tap(register, R.id.tv_register_submit);
		waitForToast("请输入手机号码");
		// Five digits is too short to pass the phone format check.
		type(register, R.id.et_phone, "12345");
		tap(register, R.id.tv_register_submit);
		waitForToast("手机号码格式不正确");
		type(register, R.id.et_phone, newPhone());
		type(register, R.id.et_register_password, "secret1");
		// A three-digit code fails the six-digit check before any request is sent.
		type(register, R.id.et_auth_code, "123");
		tap(register, R.id.tv_register_submit);
		waitForToast("请输入6位数验证码");
	}
}
