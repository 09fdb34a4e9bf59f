/*
 * Collects a withdrawal request made up of a card number, name, amount, mobile number and
 * verification code. The code button asks the server for a code for the mobile number and, on
 * success, starts a 60-second countdown shown on that button. The submit button runs checkAll and
 * posts the form as DEPOSIT_MONEY only when every field passes. A DEPOSIT_MONEY reply shows the
 * server message and closes the screen.
 */
package com.zenmelia.youzuzhijia.ui.personalcenter;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.net.BaseAsyncTask;
import com.zenmelia.util.StringUtils;
import com.zenmelia.util.VerifyUtil;
import com.zenmelia.util.nettool.NetworkUtils;
import com.zenmelia.youzuzhijia.BaseInteractActivity;
import com.zenmelia.youzuzhijia.EmptyApplication;
import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.finals.InterfaceFinals;
import com.zenmelia.youzuzhijia.obj.BaseModel;
import com.zenmelia.youzuzhijia.obj.DepositMoneyObj;
import com.zenmelia.youzuzhijia.obj.EmptyObj;
import com.zenmelia.youzuzhijia.widget.MyCount;

import java.lang.reflect.Type;
import java.util.HashMap;

public class DepositActivity extends BaseInteractActivity implements
		View.OnClickListener {
	private TextView title;

	private ImageView back;

	private ImageView iv_depositbutton;

	private EditText et_cardnum;

	private EditText et_name;

	private EditText et_depomoney;

	private EditText et_depocellnum;

	private EditText et_depoverifynum;

	private MyCount myCount;

	/**
	 * Public and static, so it is shared by every instance and outlives this activity. While it is
	 * true, the code button sends no request.
	 */
	public static boolean iscount = false;

	private TextView tv_auth_code;

	public DepositActivity() {
		super(R.layout.act_deposit, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_depositbutton:
			if (checkAll()) {
				depositMoney();

			}
			break;
		case R.id.iv_bnck:
			// Result code 1 is set only on the back button, not when a submit reply closes the
			// screen.
			setResult(1);
			finish();
			break;
		case R.id.imageView:
			// Hides the keyboard opened by the mobile field before any toast appears.
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(et_depocellnum.getWindowToken(), 0);
			// A fresh countdown of 60000 ms, ticking every 1000 ms, is built on each click and
			// bound to tv_auth_code. It starts only when the code request succeeds in onSuccess.
			myCount = new MyCount(60000L, 1000L);
			myCount.setTextView(tv_auth_code, this, 5);
			if (!iscount) {
				if (VerifyUtil.isMobileNO(et_depocellnum.getText().toString()))
					if (NetworkUtils.isNetworkConnected(this))
						sendVerify();
					else {
						showToast("无网络链接");
					}
				else {
					showToast("无效的手机号码");
				}
			}
			break;
		}
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case InterfaceFinals.DEPOSIT_MONEY:
			// The server message is shown and the screen closes for any reply code.
			showToast(res.getMessage());
			finish();
			break;
		case InterfaceFinals.INF_MOBILE:
			// Code 0 starts the countdown built by the latest click. Any other code only shows the
			// server message, so the button can be pressed again.
			if (res.getCode() == 0) {
				Toast.makeText(this, res.getMessage(), Toast.LENGTH_SHORT)
						.show();
				myCount.start();
			} else {
				Toast.makeText(this, res.getMessage(), Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}
	}

	private void sendVerify() {
		Type t = new TypeToken<BaseModel<EmptyObj>>() {
		}.getType();
		BaseAsyncTask<EmptyObj> task = new BaseAsyncTask<EmptyObj>(this, t,
				InterfaceFinals.INF_MOBILE, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		String cookie = EmptyApplication.getUserCookie("YKSID");
		if (!TextUtils.isEmpty(cookie)) {
			datas.put("SID", cookie);
		}
		datas.put("mobile", et_depocellnum.getText().toString());
		datas.put("operate", "3");
		task.execute(datas);
	}

	@Override
	protected void getData() {

	}

	private void depositMoney() {
		Type t = new TypeToken<BaseModel<DepositMoneyObj>>() {
		}.getType();
		BaseAsyncTask<DepositMoneyObj> task = new BaseAsyncTask<DepositMoneyObj>(
				this, t, InterfaceFinals.DEPOSIT_MONEY, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		String cookie = EmptyApplication.getUserCookie("YKSID");
		if (!TextUtils.isEmpty(cookie)) {
			datas.put("SID", cookie);
		}
		datas.put("account", et_cardnum.getText().toString());
		datas.put("name", et_name.getText().toString());
		datas.put("money", et_depomoney.getText().toString());
		datas.put("mobile", et_depocellnum.getText().toString());
		datas.put("vcode", et_depoverifynum.getText().toString());
		task.execute(datas);
	}

	@Override
	protected void findView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("提现申请");

		back = (ImageView) findViewById(R.id.iv_bnck);
		back.setOnClickListener(this);

		iv_depositbutton = (ImageView) findViewById(R.id.iv_depositbutton);
		iv_depositbutton.setOnClickListener(this);

		et_cardnum = (EditText) findViewById(R.id.cardnum);
		et_name = (EditText) findViewById(R.id.deponame);
		et_depomoney = (EditText) findViewById(R.id.depomoney);
		et_depocellnum = (EditText) findViewById(R.id.depocellnum);
		et_depoverifynum = (EditText) findViewById(R.id.depoverifynum);

		// The code button is a TextView with the id imageView; onClick matches that id, and the
		// countdown writes its text.
		tv_auth_code = (TextView) findViewById(R.id.imageView);
		tv_auth_code.setOnClickListener(this);
	}

	@Override
	protected void refreshView() {

	}

	/**
	 * Checks the fields from top to bottom and stops at the first failure, showing its toast and
	 * returning false. Card numbers must be 12 to 19 characters long, so 11 fails and 16 passes.
	 * The amount must pass isNumber, the mobile must pass isMobileNO, and the code must have a
	 * word count of at least 6.
	 */
	private boolean checkAll() {
		boolean flag = false;
		if (TextUtils.isEmpty(et_cardnum.getText().toString())) {
			showToast("请输入卡号");
		} else if ((et_cardnum.getText().toString()).length() < 12
				|| (et_cardnum.getText().toString()).length() > 19) {
			showToast("卡号不正确");
		}

		else if (TextUtils.isEmpty(et_name.getText().toString()))
			showToast("请输入姓名");
		else if (TextUtils.isEmpty(et_depomoney.getText().toString()))
			showToast("请输入金额");
		else if (!VerifyUtil.isNumber(et_depomoney.getText().toString())) {
			showToast("输入金额有误");
		} else if (TextUtils.isEmpty(et_depocellnum.getText().toString())) {
			showToast("请输入手机号码");
		} else if (!VerifyUtil.isMobileNO(et_depocellnum.getText().toString()))
			showToast("手机号码格式不正确");
		else if (TextUtils.isEmpty(et_depoverifynum.getText().toString())) {
			showToast("请输入验证码");
		} else if (StringUtils.getWordCount(et_depoverifynum.getText()
				.toString()) < 6) {
			showToast("请输入6位数验证码");
		} else
			flag = true;

		return flag;
	}
}
