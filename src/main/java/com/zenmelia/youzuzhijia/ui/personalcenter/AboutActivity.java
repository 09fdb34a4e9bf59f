/*
 * Shows a text fetched from the server under a fixed title. findView binds the back button and the
 * content view, then sends the MEMBER_ABOUT request, adding the session cookie when one is stored.
 * onSuccess puts the returned AboutWeObj's text into tv_content. No network check is made before
 * the request.
 */
package com.zenmelia.youzuzhijia.ui.personalcenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.net.BaseAsyncTask;
import com.zenmelia.youzuzhijia.BaseInteractActivity;
import com.zenmelia.youzuzhijia.EmptyApplication;
import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.finals.InterfaceFinals;
import com.zenmelia.youzuzhijia.obj.AboutWeObj;
import com.zenmelia.youzuzhijia.obj.BaseModel;

import java.lang.reflect.Type;
import java.util.HashMap;

public class AboutActivity extends BaseInteractActivity implements
		View.OnClickListener {

	private ImageView iv_bnck;
	private TextView tv_title;
	private TextView tv_content;

	public AboutActivity() {
		super(R.layout.act_about, false);
	}

	@Override
	public void onSuccess(BaseModel res) {
		// Only MEMBER_ABOUT replies are handled; any other code is ignored.
		switch (res.getInfCode()) {
		case InterfaceFinals.MEMBER_ABOUT:
			AboutWeObj weObj = (AboutWeObj) res.getData();
			tv_content.setText(weObj.getData());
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
		iv_bnck = (ImageView) findViewById(R.id.iv_bnck);
		iv_bnck.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText("关于我们");
		tv_content = (TextView) findViewById(R.id.tv_content);
		// The request is sent only after tv_content is bound, because onSuccess writes into it.
		about();
	}

	@Override
	protected void refreshView() {

	}

	private void about() {
		Type t = new TypeToken<BaseModel<AboutWeObj>>() {
		}.getType();
		BaseAsyncTask<AboutWeObj> task = new BaseAsyncTask<AboutWeObj>(this, t,
				InterfaceFinals.MEMBER_ABOUT, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		String cookie = EmptyApplication.getUserCookie("YKSID");
		if (!TextUtils.isEmpty(cookie)) {
			datas.put("SID", cookie);
		}
		task.execute(datas);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_bnck:
			finish();
			break;
		}
	}
}
