/*
 * Takes an amount from the user and submits it as a recharge request under code 75. onClick checks
 * the input in order: empty text, then VerifyUtil.isNumber, then network. Only when all three pass
 * does it call recharge, which sends the text as money together with the SID cookie. onSuccess
 * shows the server message and closes the screen.
 */
package com.zenmelia.youzuzhijia.ui.personalcenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.net.BaseAsyncTask;
import com.zenmelia.util.VerifyUtil;
import com.zenmelia.util.nettool.NetworkUtils;
import com.zenmelia.youzuzhijia.BaseInteractActivity;
import com.zenmelia.youzuzhijia.EmptyApplication;
import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.obj.BaseModel;
import com.zenmelia.youzuzhijia.obj.EmptyObj;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 充值：提交金额（75 member/deposit），返回 1 让我的账户重新读取余额
 */
public class RechargeActivity extends BaseInteractActivity implements
		View.OnClickListener {
	private TextView title;
	private ImageView back;
	private EditText et_money;
	private TextView tv_paynow;

	public RechargeActivity() {
		super(R.layout.act_recharge, false);
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case 75:
			showToast(res.getMessage());
			setResult(1);
			finish();
			break;
		}
	}

	@Override
	protected void getData() {

	}

	@Override
	protected void findView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("充值");
		back = (ImageView) findViewById(R.id.iv_bnck);
		back.setOnClickListener(this);
		et_money = (EditText) findViewById(R.id.rechargemoney);
		tv_paynow = (TextView) findViewById(R.id.pc_paynowbutton);
		tv_paynow.setOnClickListener(this);
	}

	@Override
	protected void refreshView() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_bnck:
			// The back icon sets the same result 1 as a successful recharge, so the caller cannot
			// tell the two cases apart by result code.
			setResult(1);
			finish();
			break;
		case R.id.pc_paynowbutton:
			// The text is checked untrimmed, so input made only of spaces is left to the number
			// check to reject.
			if (TextUtils.isEmpty(et_money.getText().toString())) {
				showToast("请输入金额");
			} else if (!VerifyUtil.isNumber(et_money.getText().toString())) {
				showToast("输入金额有误");
			} else if (NetworkUtils.isNetworkConnected(this)) {
				recharge();
			} else {
				showToast("无网络链接");
			}
			break;
		}
	}

	private void recharge() {
		Type t = new TypeToken<BaseModel<EmptyObj>>() {
		}.getType();
		// Code 75 ties this reply to the only branch in onSuccess.
		BaseAsyncTask<EmptyObj> task = new BaseAsyncTask<EmptyObj>(this, t,
				75, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		String cookie = EmptyApplication.getUserCookie("YKSID");
		if (!TextUtils.isEmpty(cookie)) {
			datas.put("SID", cookie);
		}
		// The amount goes out exactly as typed; nothing on this side parses or rounds it.
		datas.put("money", et_money.getText().toString());
		task.execute(datas);
	}
}
