/*
 * Collects feedback text and optional contact details, and submits them under
 * InterfaceFinals.MEMBER_FEEDBACK. onClick requires non-blank content and a network connection
 * before it calls feedback. feedback sends both fields plus the SID cookie. When the reply reaches
 * onSuccess, the server message is shown and the screen closes.
 */
package com.zenmelia.youzuzhijia.ui.personalcenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.net.BaseAsyncTask;
import com.zenmelia.util.nettool.NetworkUtils;
import com.zenmelia.youzuzhijia.BaseInteractActivity;
import com.zenmelia.youzuzhijia.EmptyApplication;
import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.finals.InterfaceFinals;
import com.zenmelia.youzuzhijia.obj.BaseModel;
import com.zenmelia.youzuzhijia.obj.EmptyObj;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 意见反馈
 */
public class SuggestActivity extends BaseInteractActivity implements
		View.OnClickListener {
	private TextView title;
	private ImageView back;
	private EditText et_suggest;
	private EditText et_connection;
	private TextView tv_commit;

	public SuggestActivity() {
		super(R.layout.act_result, false);
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case InterfaceFinals.MEMBER_FEEDBACK:
			showToast(res.getMessage());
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
		title.setText("意见反馈");
		back = (ImageView) findViewById(R.id.iv_bnck);
		back.setOnClickListener(this);
		et_suggest = (EditText) findViewById(R.id.tv_suggest);
		et_connection = (EditText) findViewById(R.id.tv_addConnection);
		tv_commit = (TextView) findViewById(R.id.tv_commit);
		tv_commit.setOnClickListener(this);
	}

	@Override
	protected void refreshView() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_bnck:
			finish();
			break;
		case R.id.tv_commit:
			// The content is trimmed only for this check, so blank input counts as empty, but
			// feedback sends the untrimmed text.
			if (TextUtils.isEmpty(et_suggest.getText().toString().trim())) {
				showToast("请输入反馈内容");
			} else if (NetworkUtils.isNetworkConnected(this)) {
				feedback();
			} else {
				showToast("无网络链接");
			}
			break;
		}
	}

	/**
	 * 提交意见反馈
	 */
	private void feedback() {
		Type t = new TypeToken<BaseModel<EmptyObj>>() {
		}.getType();
		BaseAsyncTask<EmptyObj> task = new BaseAsyncTask<EmptyObj>(this, t,
				InterfaceFinals.MEMBER_FEEDBACK, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		String cookie = EmptyApplication.getUserCookie("YKSID");
		if (!TextUtils.isEmpty(cookie)) {
			// SID is included only when the stored YKSID cookie is non-empty.
			datas.put("SID", cookie);
		}
		datas.put("content", et_suggest.getText().toString());
		// contact is sent even when empty; content is the only field that is required.
		datas.put("contact", et_connection.getText().toString());
		task.execute(datas);
	}
}
