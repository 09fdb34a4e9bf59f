/*
 * Shows one message chosen by an id from the Intent extra "data": its title, time, text and a list
 * of images. getData stores the id; findView binds the views, attaches the adapter to the image
 * list and sends the request. onSuccess then fills the text views and adds the image entries to
 * the list the adapter reads.
 */
package com.zenmelia.youzuzhijia.ui.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.net.BaseAsyncTask;
import com.zenmelia.youzuzhijia.BaseInteractActivity;
import com.zenmelia.youzuzhijia.EmptyApplication;
import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.adapter.MessageAdapter;
import com.zenmelia.youzuzhijia.finals.InterfaceFinals;
import com.zenmelia.youzuzhijia.obj.BaseModel;
import com.zenmelia.youzuzhijia.obj.MessageObj;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class MessageActivity extends BaseInteractActivity implements
		View.OnClickListener {

	private ImageView iv_bnck;
	private TextView tv_title;
	private TextView tv_contentTitle;
	private TextView tv_time;
	private TextView tv_content;
	private ListView lv_img;
	private String id;
	MessageObj messageObj;
	/**
	 * Shared with messageAdapter from findView on; the adapter sees new images only through this
	 * list followed by notifyDataSetChanged.
	 */
	ArrayList<String> list = new ArrayList<String>();
	MessageAdapter messageAdapter;

	public MessageActivity() {
		super(R.layout.act_message, false);
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case InterfaceFinals.GET_NEW_IFNO:
			messageObj = (MessageObj) res.getData();
			// Images are appended to whatever is already in the list, and setData has to run after
			// messageObj is assigned because it reads from it.
			list.addAll(messageObj.getImages());
			setData();
			messageAdapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	protected void getData() {
		id = getIntent().getStringExtra("data");
	}

	@Override
	protected void findView() {

		iv_bnck = (ImageView) findViewById(R.id.iv_bnck);
		iv_bnck.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText("信息详情");
		tv_contentTitle = (TextView) findViewById(R.id.tv_contentTitle);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_content = (TextView) findViewById(R.id.tv_content);
		lv_img = (ListView) findViewById(R.id.lv_img);
		messageAdapter = new MessageAdapter(this, list);
		lv_img.setAdapter(messageAdapter);
		getInfo();

	}

	private void setData() {
		tv_contentTitle.setText(messageObj.getTitle());
		tv_time.setText(messageObj.getAddtime());
		tv_content.setText(messageObj.getContent());
	}

	private void getInfo() {
		Type t = new TypeToken<BaseModel<MessageObj>>() {
		}.getType();
		BaseAsyncTask<MessageObj> task = new BaseAsyncTask<MessageObj>(this, t,
				InterfaceFinals.GET_NEW_IFNO);
		HashMap<String, String> datas = new HashMap<String, String>();
		String cookie = EmptyApplication.getUserCookie("YKSID");
		if (!TextUtils.isEmpty(cookie)) {
			datas.put("SID", cookie);
		}
		// getInfo sends whatever id getData stored, so getData has to have run before findView
		// calls getInfo; otherwise id is still null here.
		datas.put("id", id);
		task.execute(datas);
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

		}

	}

}
