/*
 * Shows one event's details and lets a logged-in user join or leave it. getData reads the event id
 * from the launching intent, activeInfo posts it to the detail endpoint, and onSuccess stores the
 * returned object and hands it to setDate. setDate fills the views and picks the sign-up button's
 * label. A click on that button sends either a join or a cancel request according to its current
 * text, and both replies lead to a fresh detail request so the page shows the new state; a user
 * without login data is sent to registration instead.
 */
package com.zenmelia.youzuzhijia.ui.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.net.BaseAsyncTask;
import com.zenmelia.util.datetime.DateUtil;
import com.zenmelia.youzuzhijia.BaseInteractActivity;
import com.zenmelia.youzuzhijia.EmptyApplication;
import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.finals.InterfaceFinals;
import com.zenmelia.youzuzhijia.obj.ActiveDetailsObj;
import com.zenmelia.youzuzhijia.obj.BaseModel;
import com.zenmelia.youzuzhijia.obj.EmptyObj;
import com.zenmelia.youzuzhijia.ui.RegisterActivity;
import com.zenmelia.youzuzhijia.widget.PullToRefreshView;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 活动详情
 * 
 */
public class ActivcityDetails extends BaseInteractActivity implements
		View.OnClickListener {
	private ListView lv_activity;
	private PullToRefreshView pl_RefreshView;
	private ImageView iv_bnck;
	private TextView title;
	private TextView tv_right;
	private TextView mTv_sign_up;
	private ImageView mIv_img;
	private TextView mTv_act_name; // 活动名称
	private TextView mTv_name; // 发布人名称
	private TextView mTv_free;  //  免费活动
	private TextView mTv_collect_fee; //  付费活动
	private TextView mTv_time;   //  活动时间
	private TextView mTv_act_type;  //  活动类型
	private TextView mTv_people_num; //  活动人数
	private TextView mTv_people_num_now; //  当前报名人数
	private TextView mTv_act_info;
	private ImageView mIv_big_icon;
	/**
	 * Event id read from the intent extra "actId" and sent by the detail and cancel requests.
	 */
	private String act_id;

	public ActivcityDetails() {
		super(R.layout.act_activity_details, false);
	}
	/**
	 * Latest detail object received. It stays null until the first detail reply and is replaced by
	 * each later one; setDate and signUp both read from it.
	 */
	ActiveDetailsObj activeDetailsObj;

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case InterfaceFinals.ACTIVITY_APPLY: // 报名
			// On a zero code the button is hidden at once and the details are fetched again, so
			// setDate can show it again with the new label. The server message is shown whatever
			// the code.
			if (res.getCode() == 0) {
				mTv_sign_up.setVisibility(View.INVISIBLE);
				activeInfo();
			}
			showToast(res.getMessage());
			break;
		case InterfaceFinals.ACTIVITY_INFO: // 活动详情
			// The data is stored before the code check, so a failed reply still replaces the held
			// object, but the views are redrawn only on a zero code.
			activeDetailsObj = (ActiveDetailsObj) res.getData();
			if (res.getCode() == 0) {
				setDate();
			}
			break;
		case InterfaceFinals.CANCEL_PCSIGNED: // 取消报名
			showToast(res.getMessage());
			// Details are fetched again whatever the reply code, so the button label keeps
			// following the server's isJoined value.
			activeInfo();
			break;
		default:
			break;
		}

	}

	@Override
	protected void getData() {
		act_id = getIntent().getStringExtra("actId");
	}

	@Override
	protected void findView() {
		// The detail request sends act_id, so getData must already have read it. The reply reaches
		// setDate, which needs the views bound below.
		activeInfo();
		iv_bnck = (ImageView) findViewById(R.id.iv_bnck);
		iv_bnck.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("活动详情");
		mIv_img = (ImageView) findViewById(R.id.iv_img);
		mTv_act_name = (TextView) findViewById(R.id.tv_act_name_details);
		mTv_sign_up = (TextView) findViewById(R.id.tv_sign_up);
		mTv_sign_up.setOnClickListener(this);
		mTv_name = (TextView) findViewById(R.id.tv_name);
		mTv_free = (TextView) findViewById(R.id.tv_free);
		mTv_collect_fee = (TextView) findViewById(R.id.tv_collect_fee);
		mTv_time = (TextView) findViewById(R.id.tv_time);
		mTv_act_type = (TextView) findViewById(R.id.tv_act_type);
		mTv_people_num = (TextView) findViewById(R.id.tv_people_number);
		mTv_people_num_now = (TextView) findViewById(R.id.tv_now_people_number);
		mTv_act_info = (TextView) findViewById(R.id.tv_act_info);
		mIv_big_icon = (ImageView) findViewById(R.id.iv_big_icon);
	}

	private void setDate() {
		mTv_act_name.setText(activeDetailsObj.getName());
		if (activeDetailsObj.getUsername().isEmpty()) {
			mTv_name.setText("匿名");
		} else {
			mTv_name.setText(activeDetailsObj.getUsername());
		}
		displayImage(mIv_img, activeDetailsObj.getTitleImg());
		// Only cost types "1" and "2" reveal a label; any other value leaves both labels as the
		// layout set them.
		if ("1".equals(activeDetailsObj.getCostType())) {
			mTv_free.setVisibility(View.VISIBLE);
		} else if ("2".equals(activeDetailsObj.getCostType())) {
			mTv_collect_fee.setVisibility(View.VISIBLE);
		}

		// The button is shown only when checkStatus is "2" and status is "0". Its label is "取消报名"
		// when isJoined is "1" and "我要报名" otherwise, and onClick later matches that text to pick
		// the request.
		if (activeDetailsObj.getCheckStatus().equals("2")) {
			if (activeDetailsObj.getStatus().equals("0")) { // 是否开始报名(已开始)
				if (activeDetailsObj.getIsJoined().equals("1")) { // 是否已报名
					mTv_sign_up.setVisibility(View.VISIBLE);
					mTv_sign_up.setText("取消报名");
				} else {
					mTv_sign_up.setVisibility(View.VISIBLE);
					mTv_sign_up.setText("我要报名");
				}
			} else {
				mTv_sign_up.setVisibility(View.INVISIBLE);
			}
		} else {
			mTv_sign_up.setVisibility(View.INVISIBLE);
		}
		String time = activeDetailsObj.getStartTime();
		mTv_time.setText(DateUtil.getStrTimeMin(time));

		// Type "1" or "2" paired with peopleType "0", "1" or "2" gives six texts; any other
		// combination leaves the previous text in place.
		if (activeDetailsObj.getType().equals("1")
				&& "0".equals(activeDetailsObj.getPeopleType())) { // 运动 不限性别
			mTv_act_type.setText("运动 不限性别");
		} else if (activeDetailsObj.getType().equals("1")
				&& "1".equals(activeDetailsObj.getPeopleType())) { // 限女性

			mTv_act_type.setText("运动 限女性");
		} else if (activeDetailsObj.getType().equals("1")
				&& "2".equals(activeDetailsObj.getPeopleType())) { // 限男性

			mTv_act_type.setText("运动 限男性");
		} else if (activeDetailsObj.getType().equals("2")
				&& "0".equals(activeDetailsObj.getPeopleType())) { // 聚餐 不限性别
			mTv_act_type.setText("聚餐 不限性别");
		} else if (activeDetailsObj.getType().equals("2")
				&& "1".equals(activeDetailsObj.getPeopleType())) { // 限女性

			mTv_act_type.setText("聚餐 限女性");
		} else if (activeDetailsObj.getType().equals("2")
				&& "2".equals(activeDetailsObj.getPeopleType())) { // 限男性

			mTv_act_type.setText("聚餐 限男性");
		}
		// A joined count of 5, for example, shows "5人".
		mTv_people_num_now.setText(activeDetailsObj.getJoined() + "人");
		// A limit of "0" means no cap. Any other value is wrapped, so "20" becomes "限20人参加".
		if ("0".equals(activeDetailsObj.getPeopleLimit())) { // 不限人数
			mTv_people_num.setText("不限人数");
		} else {
			mTv_people_num.setText("限" + activeDetailsObj.getPeopleLimit()
					+ "人参加");
		}

		mTv_act_info.setText(activeDetailsObj.getContent());
		// Only the first entry of the image list is shown; an event without photos shows none.
		if (!activeDetailsObj.getImages().isEmpty()) {
			displayImage(mIv_big_icon, activeDetailsObj.getImages().get(0));
		}
	}

	// 报名
	private void signUp() {
		Type t = new TypeToken<BaseModel<EmptyObj>>() {
		}.getType();
		BaseAsyncTask<EmptyObj> task = new BaseAsyncTask<EmptyObj>(this, t,
				InterfaceFinals.ACTIVITY_APPLY, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		// The session cookie is added as SID only when present, so an anonymous request carries
		// just the event id.
		String cookie = EmptyApplication.getUserCookie("YKSID");
		if (!TextUtils.isEmpty(cookie)) {
			datas.put("SID", cookie);
		}
		// This id comes from the loaded detail object rather than the intent, so signUp needs a
		// detail reply to have arrived first.
		datas.put("actId", activeDetailsObj.getActId());
		task.execute(datas);
	}

	@Override
	protected void refreshView() {

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tv_sign_up:
			if (EmptyApplication.getUserData() != null) {
				// The label set in setDate selects the request, so these strings must match the
				// ones set there exactly; any other text does nothing.
				if (mTv_sign_up.getText().equals("我要报名")) {
					signUp();
				} else if(mTv_sign_up.getText().equals("取消报名")){
					cancelPcsigned();
				}

			} else {
				// Without user data the click opens RegisterActivity with request code 0 instead
				// of sending a request.
				Intent intent = new Intent();
				intent.setClass(ActivcityDetails.this, RegisterActivity.class);
				startActivityForResult(intent, 0);
			}
			break;
		case R.id.iv_bnck:
			finish();
			break;

		default:
			break;
		}

	}

	private void activeInfo() {
		// The type token makes the reply parse as BaseModel<ActiveDetailsObj>, and it returns to
		// onSuccess under ACTIVITY_INFO.
		Type t = new TypeToken<BaseModel<ActiveDetailsObj>>() {

		}.getType();
		BaseAsyncTask<ActiveDetailsObj> task = new BaseAsyncTask<ActiveDetailsObj>(
				this, t, InterfaceFinals.ACTIVITY_INFO, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		String cookie = EmptyApplication.getUserCookie("YKSID");
		if (!TextUtils.isEmpty(cookie)) {
			datas.put("SID", cookie);
		}
		datas.put("actId", act_id);
		task.execute(datas);
	}

	/**
	 * 取消报名
	 */
	public void cancelPcsigned(){
		// The reply returns under CANCEL_PCSIGNED, where it is shown as a toast and the details
		// are reloaded.
		Type t = new TypeToken<BaseModel<EmptyObj>>() {

		}.getType();
		BaseAsyncTask<EmptyObj> task = new BaseAsyncTask<EmptyObj>(this, t,
				InterfaceFinals.CANCEL_PCSIGNED, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		String cookie = EmptyApplication.getUserCookie("YKSID");

		if (!TextUtils.isEmpty(cookie)) {
			datas.put("SID", cookie);
		}
		datas.put("actId", act_id);
		task.execute(datas);
	}
}
