/*
 * Runs a countdown on a TextView used as a resend-code button. flag picks one of three screens: 1
 * for registration, 2 for password recovery, 5 for deposit. While ticking, the chosen screen's
 * iscount is set to true; when the countdown finishes it is set back to false. Call one
 * setTextView overload before start(), because tv and the screen reference are only set there.
 */
package com.zenmelia.youzuzhijia.widget;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.ui.FindPasswordActivity;
import com.zenmelia.youzuzhijia.ui.RegisterActivity;
import com.zenmelia.youzuzhijia.ui.personalcenter.DepositActivity;

public class MyCount extends CountDownTimer {
	private TextView tv;
	private int flag;
	private RegisterActivity register;
	private FindPasswordActivity findPassword;
	private DepositActivity deposit;

	public MyCount(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	public void setTextView(TextView textView, RegisterActivity source, int flag) {
		this.flag = flag;
		tv = textView;
		this.register = source;
	}

	public void setTextView(TextView textView, FindPasswordActivity source, int flag) {
		this.flag = flag;
		tv = textView;
		this.findPassword = source;
	}
	
	public void setTextView(TextView textView, DepositActivity source, int flag) {
		this.flag = flag;
		tv = textView;
		this.deposit = source;
	}

	@Override
	public void onFinish() {
		tv.setBackgroundResource(R.drawable.ic_auth_code_bg);
		// The three checks are independent. A flag other than 1, 2 or 5 changes only the
		// background and leaves the text and every iscount untouched.
		if (flag == 1) {
			tv.setText("获取验证码");
			register.iscount = false;
		}
		if (flag == 2) {
			tv.setText("获取验证码");
			findPassword.iscount = false;
		}
		if (flag == 5) {
			tv.setText("获取验证码");
			deposit.iscount = false;
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		tv.setBackgroundResource(R.drawable.ic_auth_code_bg);
		if (flag == 1) {
			register.iscount = true;
			// Integer division drops the fraction, so 59500 ms remaining is shown as 59.
			tv.setText("重发验证码(" + millisUntilFinished / 1000 + ")");
		}
		if (flag == 2) {
			findPassword.iscount = true;
			tv.setText("重发验证码(" + millisUntilFinished / 1000 + ")");
		}
		if (flag == 5) {
			deposit.iscount = true;
			tv.setText("重发验证码(" + millisUntilFinished / 1000 + ")");
		}
	}
}
