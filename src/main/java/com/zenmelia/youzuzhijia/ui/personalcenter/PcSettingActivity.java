/*
 * Shows a settings screen with a back arrow and rows for feedback, about-us and sign-out. onClick
 * routes each click by view id. Sign-out goes through logOut, which starts an asynchronous LOG_OUT
 * request with this activity as receiver. onSuccess matches the reply by its interface code,
 * clears the signed-in state held in EmptyApplication and opens the home screen.
 */
package com.zenmelia.youzuzhijia.ui.personalcenter;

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
import com.zenmelia.youzuzhijia.obj.CrowdfundingObj;
import com.zenmelia.youzuzhijia.ui.HomeActivity;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 设置
 * 
 */
public class PcSettingActivity extends BaseInteractActivity implements
		View.OnClickListener {
	private TextView title;
	private ImageView back;
	private RelativeLayout feedback, aboutus, settingout;

	public PcSettingActivity() {
		super(R.layout.act_pcsetting, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_bnck:
			finish();
			break;
		case R.id.pc_feedback:  //意见反馈
			startActivity(SuggestActivity.class);
			
			break;
		case R.id.pc_aboutus:  //关于我们
			startActivity(AboutActivity.class);
			 
			break;
		case R.id.pc_settingout: //退出
			logOut();
			break;
		}
	}
	
	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		// The user data and the static message count, city id and city name are emptied and the
		// display flag set back to true. All of this happens before HomeActivity is started, so it
		// is launched with the signed-out state already in place.
		case InterfaceFinals.LOG_OUT:
			((EmptyApplication) getApplication()).setUserData(null);
			EmptyApplication.mescount = "";
			EmptyApplication.allcityid = "";
			EmptyApplication.selctcityname = "";
			EmptyApplication.display = true;
			startActivity(HomeActivity.class);
			break;
		}
	}
	

	@Override
	protected void getData() {

	}

	@Override
	protected void findView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("设置");
		back = (ImageView) findViewById(R.id.iv_bnck);
		back.setOnClickListener(this);

		feedback = (RelativeLayout) findViewById(R.id.pc_feedback);
		aboutus = (RelativeLayout) findViewById(R.id.pc_aboutus);
		settingout = (RelativeLayout) findViewById(R.id.pc_settingout);

		feedback.setOnClickListener(this);
		aboutus.setOnClickListener(this);
		settingout.setOnClickListener(this);
	}

	@Override
	protected void refreshView() {

	}

	private void logOut() {
		// The anonymous TypeToken subclass keeps the generic BaseModel<CrowdfundingObj> type at
		// runtime so Gson can parse the reply into it.
		Type t = new TypeToken<BaseModel<CrowdfundingObj>>() {
		}.getType();
		BaseAsyncTask<CrowdfundingObj> task = new BaseAsyncTask<CrowdfundingObj>(
				this, t, InterfaceFinals.LOG_OUT, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		// The session id is sent as SID only when the cookie is set. With no cookie the request
		// goes out with an empty parameter map.
		String cookie = EmptyApplication.getUserCookie("YKSID");
		if (!TextUtils.isEmpty(cookie)) {
			datas.put("SID", cookie);
		}
		task.execute(datas);
	}
}
