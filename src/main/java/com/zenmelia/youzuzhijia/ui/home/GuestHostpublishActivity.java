/*
 * Lets the user post a supply or demand notice with a title and content. The two check boxes act
 * as a single choice; commit runs publishCheck, then publish sends the form with the YKSID cookie
 * as SID when present and the current city id. When the request succeeds, onSuccess shows the
 * server message, sets result 0 and closes the screen.
 */
package com.zenmelia.youzuzhijia.ui.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.net.BaseAsyncTask;
import com.zenmelia.youzuzhijia.BaseInteractActivity;
import com.zenmelia.youzuzhijia.EmptyApplication;
import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.finals.InterfaceFinals;
import com.zenmelia.youzuzhijia.obj.BaseModel;
import com.zenmelia.youzuzhijia.obj.EmptyObj;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 反客为主--发布供给或需求信息
 */
public class GuestHostpublishActivity extends BaseInteractActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Back button; closes the screen without sending anything.
	 */
	private ImageView iv_bnck;
	private TextView title;
	private TextView tv_commit;
	private EditText et_title;
	private EditText et_content;
	private CheckBox cb_supplyfalse;// 供给
	private CheckBox cb_forhelpfalse;// 需求

	public GuestHostpublishActivity() {
		super(R.layout.act_publish, false);
	}

	@Override
	public void onSuccess(BaseModel res) {
		// Only the release request is handled; other codes are ignored.
		switch (res.getInfCode()) {
		case InterfaceFinals.RELEASE_NEW:
			showToast(res.getMessage());
			// 返回列表页，结果码 0 让列表重新加载
			setResult(0);
			finish();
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
		title = (TextView) findViewById(R.id.title);
		title.setText("发布");
		tv_commit = (TextView) findViewById(R.id.tv_commit);
		tv_commit.setOnClickListener(this);
		et_title = (EditText) findViewById(R.id.et_title);
		et_content = (EditText) findViewById(R.id.et_content);
		cb_supplyfalse = (CheckBox) findViewById(R.id.cb_supplyfalse);
		cb_supplyfalse.setOnCheckedChangeListener(this);
		cb_forhelpfalse = (CheckBox) findViewById(R.id.cb_forhelpfalse);
		cb_forhelpfalse.setOnCheckedChangeListener(this);
	}

	@Override
	protected void refreshView() {

	}

	// 供给和需求只能选一个
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking the other box below fires this listener again with isChecked false; returning
		// here stops that nested call from unchecking anything. It also lets the user clear a box
		// and leave none selected, which publishCheck then rejects.
		if (!isChecked) {
			return;
		}
		switch (buttonView.getId()) {
		case R.id.cb_supplyfalse:
			cb_forhelpfalse.setChecked(false);
			break;
		case R.id.cb_forhelpfalse:
			cb_supplyfalse.setChecked(false);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_bnck:
			finish();
			break;
		case R.id.tv_commit:
			if (publishCheck()) {
				publish();
			}
			break;
		}
	}

	/** 检查类型、标题和内容 **/
	private boolean publishCheck() {
		// Checks run in order and stop at the first failure, so one tap shows at most one toast.
		// TextUtils.isEmpty rejects only zero-length text, so a title made of spaces is accepted.
		if (!cb_supplyfalse.isChecked() && !cb_forhelpfalse.isChecked()) {
			showToast("请选择信息类型");
			return false;
		} else if (TextUtils.isEmpty(et_title.getText().toString())) {
			showToast("请输入标题");
			return false;
		} else if (TextUtils.isEmpty(et_content.getText().toString())) {
			showToast("请输入内容");
			return false;
		}
		return true;
	}

	/** 发布 **/
	private void publish() {
		Type t = new TypeToken<BaseModel<EmptyObj>>() {
		}.getType();
		BaseAsyncTask<EmptyObj> task = new BaseAsyncTask<EmptyObj>(this, t, InterfaceFinals.RELEASE_NEW, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		// SID is added only when the cookie is non-empty; otherwise the request goes without it.
		String sid = EmptyApplication.getUserCookie("YKSID");
		if (!TextUtils.isEmpty(sid)) {
			datas.put("SID", sid);
		}
		// 1、供给；2、需求，与列表页的 type 相同
		datas.put("type", cb_supplyfalse.isChecked() ? "1" : "2");
		// Title and content go as typed. The type put just above picks supply when that box is
		// checked; since one box is required and the two exclude each other, anything else means
		// demand.
		datas.put("title", et_title.getText().toString());
		datas.put("content", et_content.getText().toString());
		// The city comes from the app-wide selected city, not from this form.
		datas.put("cityId", EmptyApplication.allcityid);
		task.execute(datas);
	}
}
