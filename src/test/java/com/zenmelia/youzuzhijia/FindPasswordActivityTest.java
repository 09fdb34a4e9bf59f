/*
 * Walks the password reset flow from the login screen. A code is sent to the logged-in phone, the
 * code from smsCode opens the reset screen, and mismatched passwords are refused. After the reset,
 * the old password fails and the new one logs in. The second test checks each step's input in
 * order and finds that a well-formed but wrong code is refused only at the final reset.
 */
package com.zenmelia.youzuzhijia;

import static org.junit.Assert.assertEquals;

import com.zenmelia.youzuzhijia.ui.FindPasswordActivity;
import com.zenmelia.youzuzhijia.ui.RegisterActivity;
import com.zenmelia.youzuzhijia.ui.ResetPasswordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

public class FindPasswordActivityTest extends AccountTestCase {

	@Test
	public void codeToThePhoneThenTheNewPasswordTwiceAndTheNewOneLogsIn() throws Exception {
		String phone = logIn();
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		tap(register, R.id.tv_lose_password);
		final FindPasswordActivity find = next(register, FindPasswordActivity.class);
		type(find, R.id.et_phone_number, phone);
		tap(find, R.id.tv_auth_code_lose);
		// The send button's label changes once the code request has gone out, so the code is read
		// only after that.
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(find, R.id.tv_auth_code_lose).startsWith("重发验证码");
			}
		});
		type(find, R.id.et_auth_code_lose, smsCode(phone));
		tap(find, R.id.tv_next);
		ResetPasswordActivity reset = next(find, ResetPasswordActivity.class);
		type(reset, R.id.et_new_password, "newpass1");
		type(reset, R.id.et_new_password_two, "newpass2");
		tap(reset, R.id.tv_ok);
		// Both fields are filled but differ; only the second is retyped below, so the first one is
		// kept for the retry.
		waitForToast("两次密码不一致");
		type(reset, R.id.et_new_password_two, "newpass1");
		tap(reset, R.id.tv_ok);
		waitForToast("密码已重置，请登录");

		final RegisterActivity login = next(reset, RegisterActivity.class);
		type(login, R.id.et_user_name, phone);
		// A password other than the new one is refused, which shows that the reset took effect.
		type(login, R.id.et_longin_password, "secret1");
		tap(login, R.id.tv_longin_submit);
		waitForToast("手机号或密码错误");
		type(login, R.id.et_longin_password, "newpass1");
		tap(login, R.id.tv_longin_submit);
		// A successful login shows up as the login screen finishing, after which the stored user
		// has the reset phone.
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return login.isFinishing();
			}
		});
		assertEquals(phone, EmptyApplication.getUserData().getMobile());
	}

	@Test
	public void eachStepsChecksAndAWrongCodeAnswerWithTheirMessages() throws Exception {
		String phone = logIn();
		FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
		tap(find, R.id.tv_next);
		waitForToast("请输入手机号码");
		type(find, R.id.et_phone_number, phone);
		type(find, R.id.et_auth_code_lose, "12345");
		tap(find, R.id.tv_next);
		waitForToast("请输入6位数验证码");
		// Six digits pass the length check, so the wrong code is only found at the reset step.
		type(find, R.id.et_auth_code_lose, "000000");
		tap(find, R.id.tv_next);

		ResetPasswordActivity reset = next(find, ResetPasswordActivity.class);
		tap(reset, R.id.tv_ok);
		waitForToast("请输入新密码");
		type(reset, R.id.et_new_password, "newpass1");
		tap(reset, R.id.tv_ok);
		waitForToast("请输入确认密码");
		type(reset, R.id.et_new_password_two, "newpass1");
		tap(reset, R.id.tv_ok);
		waitForToast("验证码错误或已过期");
	}
}
