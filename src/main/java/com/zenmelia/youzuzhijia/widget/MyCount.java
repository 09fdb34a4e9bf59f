package com.zenmelia.youzuzhijia.widget;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.ui.FindPasswordActivity;
import com.zenmelia.youzuzhijia.ui.RegisterActivity;
import com.zenmelia.youzuzhijia.ui.personalcenter.DepositActivity;

/**
 * Countdown for a resend-code button; flag picks which screen's iscount is kept in sync.
 */
public class MyCount extends CountDownTimer {
	private TextView tv;
	private int flag;
	private RegisterActivity r;
	private FindPasswordActivity f;
	private DepositActivity d;

	public MyCount(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	/**
	 * One of the setTextView overloads must be called before start(), or tv is null when the first
	 * tick runs.
	 */
	public void setTextView(TextView tt, RegisterActivity r, int i) {
		flag = i;
		tv = tt;
		this.r = r;
	}

	public void setTextView(TextView tt, FindPasswordActivity source, int i) {
		flag = i;
		tv = tt;
		this.f = source;
	}
	
	public void setTextView(TextView tt, DepositActivity source, int i) {
		flag = i;
		tv = tt;
		this.d = source;
	}

	@Override
	public void onFinish() {
		// Flag 1 is the register screen, 2 find password, 5 deposit; any other flag only resets
		// the background.
		tv.setBackgroundResource(R.drawable.ic_auth_code_bg);
		if (flag == 1) {
			tv.setText("获取验证码");
			r.iscount = false;
		}
		if (flag == 2) {
			tv.setText("获取验证码");
			f.iscount = false;
		}
		if (flag == 5) {
			tv.setText("获取验证码");
			d.iscount = false;
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		tv.setBackgroundResource(R.drawable.ic_auth_code_bg);
		if (flag == 1) {
			r.iscount = true;
			// Shows whole seconds left, e.g. 59999 ms gives 59.
			tv.setText("重发验证码(" + millisUntilFinished / 1000 + ")");
		}
		if (flag == 2) {
			f.iscount = true;
			tv.setText("重发验证码(" + millisUntilFinished / 1000 + ")");
		}
		if (flag == 5) {
			d.iscount = true;
			tv.setText("重发验证码(" + millisUntilFinished / 1000 + ")");
		}
	}
}
