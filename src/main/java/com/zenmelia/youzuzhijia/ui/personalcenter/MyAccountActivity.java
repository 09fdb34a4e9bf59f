/*
 * Fetches the user's profile when the view is built and writes its balance into tv_money once the
 * reply reaches onSuccess. The recharge and withdrawal rows open their screens for a result. A
 * result code of 1 from either screen reloads the profile, so the shown amount follows any change
 * made there.
 */
package com.zenmelia.youzuzhijia.ui.personalcenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.net.BaseAsyncTask;
import com.zenmelia.youzuzhijia.BaseInteractActivity;
import com.zenmelia.youzuzhijia.EmptyApplication;
import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.finals.InterfaceFinals;
import com.zenmelia.youzuzhijia.obj.BaseModel;
import com.zenmelia.youzuzhijia.obj.User;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Shows the account balance and opens the recharge and withdrawal (DepositActivity) screens.
 */
public class MyAccountActivity extends BaseInteractActivity implements
		View.OnClickListener {
	private ImageView back;
	private RelativeLayout pcrecharge, pcdeposit;
	private TextView title;
	private TextView tv_money;

	public MyAccountActivity() {
		super(R.layout.act_myaccount, false);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.iv_bnck:
			finish();
			break;
		case R.id.pc_recharge:
			intent.setClass(MyAccountActivity.this, RechargeActivity.class);
			// Both screens use request code 1, but onActivityResult only checks the result code.
			startActivityForResult(intent, 1);
			break;
		case R.id.pc_deposit:
			intent.setClass(MyAccountActivity.this, DepositActivity.class);
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case InterfaceFinals.PERSONAL_INFO:
			User user = (User) res.getData();
			if (user != null) {
				// A missing balance leaves the previous text unchanged.
				if (user.getBalance() != null) {
					tv_money.setText("金额:" + user.getBalance() + "元");
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void getData() {

	}

	@Override
	protected void findView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("我的账号");
		back = (ImageView) findViewById(R.id.iv_bnck);
		back.setOnClickListener(this);
		pcrecharge = (RelativeLayout) findViewById(R.id.pc_recharge);
		pcdeposit = (RelativeLayout) findViewById(R.id.pc_deposit);
		tv_money = (TextView) findViewById(R.id.tv_money);
		pcrecharge.setOnClickListener(this);
		pcdeposit.setOnClickListener(this);
		// The first load starts only after tv_money has been found, because onSuccess writes into
		// it.
		getPersonInfo();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 triggers a reload. A cancelled screen or any other code leaves the
		// shown balance as it is.
		if (resultCode == 1) {
			getPersonInfo();
		}
	}

	private void getPersonInfo() {
		Type t = new TypeToken<BaseModel<User>>() {
		}.getType();

		BaseAsyncTask<User> task = new BaseAsyncTask<User>(this, t,
				InterfaceFinals.PERSONAL_INFO, false);

		HashMap<String, String> datas = new HashMap<String, String>();
		String cookie = EmptyApplication.getUserCookie("YKSID");
		// The session id is added only when a YKSID cookie exists.
		if (!TextUtils.isEmpty(cookie))
			datas.put("SID", cookie);
		task.execute(datas);
	}

	@Override
	protected void refreshView() {

	}

}
