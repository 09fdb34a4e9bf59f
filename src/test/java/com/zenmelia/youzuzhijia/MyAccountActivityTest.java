/*
 * Checks the account balance, a recharge the server answers as unpaid, a withdrawal above the
 * balance, and the client-side checks of the recharge and withdrawal forms, each observed as a
 * toast. logIn, shows, type, smsCode and newPhone come from AccountTestCase.
 */
package com.zenmelia.youzuzhijia;

import static org.junit.Assert.assertFalse;

import com.zenmelia.youzuzhijia.ui.personalcenter.DepositActivity;
import com.zenmelia.youzuzhijia.ui.personalcenter.MyAccountActivity;
import com.zenmelia.youzuzhijia.ui.personalcenter.RechargeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyAccountActivityTest extends AccountTestCase {

	@Test
	public void balanceShowsAndARechargeIsAnsweredUnpaid() throws Exception {
		logIn();
		MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
		// A new account shows a zero balance.
		waitUntil(shows(account, R.id.tv_money, "金额:0.00元"));
		tap(account, R.id.pc_recharge);
		RechargeActivity recharge = next(account, RechargeActivity.class);
		type(recharge, R.id.rechargemoney, "100");
		tap(recharge, R.id.pc_paynowbutton);
		// The unpaid answer leaves the recharge screen open.
		waitForToast("未支付：没有接入支付渠道，余额未变");
		assertFalse(recharge.isFinishing());
	}

	@Test
	public void withdrawalBeyondTheBalanceIsRefusedWithTheServersMessage() throws Exception {
		String phone = logIn();
		MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
		tap(account, R.id.pc_deposit);
		DepositActivity deposit = next(account, DepositActivity.class);
		type(deposit, R.id.cardnum, "6222021234567890");
		type(deposit, R.id.deponame, "小明");
		type(deposit, R.id.depomoney, "50");
		type(deposit, R.id.depocellnum, phone);
		// The imageView button asks for an SMS code; smsCode reads the code sent to that phone so
		// the form can go through.
		tap(deposit, R.id.imageView);
		waitForToast("验证码已发送");
		type(deposit, R.id.depoverifynum, smsCode(phone));
		tap(deposit, R.id.iv_depositbutton);
		// 50 exceeds the zero balance, so the server's refusal is shown and the screen stays open.
		waitForToast("余额不足");
		assertFalse(deposit.isFinishing());
	}

	@Test
	public void rechargeAndWithdrawalChecksAnswerWithTheirMessages() throws Exception {
		RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		tap(recharge, R.id.pc_paynowbutton);
		waitForToast("请输入金额");
		// An amount with three decimal places is refused.
		type(recharge, R.id.rechargemoney, "10.005");
		tap(recharge, R.id.pc_paynowbutton);
		waitForToast("输入金额有误");

		DepositActivity deposit = Robolectric.buildActivity(DepositActivity.class).setup().get();
		// An 11-digit card number is refused, while 12 digits pass this check.
		type(deposit, R.id.cardnum, "62220212345");
		tap(deposit, R.id.iv_depositbutton);
		waitForToast("卡号不正确");
		type(deposit, R.id.cardnum, "622202123456");
		type(deposit, R.id.deponame, "小明");
		// A unit suffix makes the amount invalid.
		type(deposit, R.id.depomoney, "5元");
		tap(deposit, R.id.iv_depositbutton);
		waitForToast("输入金额有误");
		type(deposit, R.id.depomoney, "5");
		type(deposit, R.id.depocellnum, "1390000");
		tap(deposit, R.id.imageView);
		waitForToast("无效的手机号码");
		type(deposit, R.id.depocellnum, newPhone());
		// A five-digit code is refused for not having six digits.
		type(deposit, R.id.depoverifynum, "12345");
		tap(deposit, R.id.iv_depositbutton);
		waitForToast("请输入6位数验证码");
	}
}
