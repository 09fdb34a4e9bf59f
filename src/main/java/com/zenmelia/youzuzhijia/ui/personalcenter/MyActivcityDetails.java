/*
 * Shows one activity's details and lets the user sign up for it or cancel a sign-up. getData reads
 * the activity id, findView starts activeInfo, and onSuccess routes each reply by its interface
 * code. A details reply fills the views through setData. A successful sign-up, or any cancel
 * reply, calls activeInfo again so the page shows the new state. The sign-up button's text is both
 * what setData displays and what onClick reads to choose between signUp and cancelPcsigned.
 */
package com.zenmelia.youzuzhijia.ui.personalcenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.net.BaseAsyncTask;
import com.zenmelia.util.datetime.DateUtil;
import com.zenmelia.util.nettool.NetworkUtils;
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

public class MyActivcityDetails extends BaseInteractActivity implements
		View.OnClickListener {

	private ImageView iv_bnck;
	private TextView title, tv_right;
	private ListView lv_activity;
	private PullToRefreshView pl_RefreshView;

	private ImageView mIv_img, mIv_big_icon;
	private TextView mTv_act_name;
	private TextView mTv_name;
	private TextView mTv_free, mTv_collect_fee;
	private TextView mTv_time;
	private TextView mTv_act_type, mTv_people_num_now, mTv_people_num;
	private TextView mTv_sign_up;
	private TextView mTv_act_info;
	/**
	 * Overwritten by every ACTIVITY_INFO reply, including one with a non-zero code. signUp reads
	 * its activity id.
	 */
	ActiveDetailsObj activeDetailsObj;
	/**
	 * Id from the launching intent, sent by activeInfo and cancelPcsigned.
	 */
	private String act_id;

	public MyActivcityDetails() {
		super(R.layout.my_activity_details, false);
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case InterfaceFinals.ACTIVITY_INFO:
			// Stored before the code check, so a failed reply still replaces the previous object,
			// although setData runs only for code 0.
			activeDetailsObj = (ActiveDetailsObj) res.getData();
			if (res.getCode() == 0) {
				setData();
			}
			break;
		case InterfaceFinals.ACTIVITY_APPLY:
			if (res.getCode() == 0) {
				// After a sign-up succeeds, the button is hidden and the details are reloaded.
				// setData then decides again whether to show it and with which text.
				mTv_sign_up.setVisibility(View.INVISIBLE);
				activeInfo();
			}
			showToast(res.getMessage());
			break;
		case InterfaceFinals.CANCEL_PCSIGNED:
			// A cancel reply reloads the details whatever its code, and its message is shown
			// either way.
			activeInfo();
			showToast(res.getMessage());
			break;

		default:
			break;
		}

	}

	@Override
	protected void getData() {
		// activeInfo is called from findView and sends this id, so it has to be set before that
		// call.
		act_id = getIntent().getStringExtra("actId");
	}

	@Override
	protected void findView() {
		// The request starts before the views below are looked up. setData writes to those views
		// when the reply arrives.
		if (NetworkUtils.isNetworkConnected(PcpublishedFragment.activity)) {
			activeInfo();
		} else {
			showToast("无网络链接");
		}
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

	private void setData() {
		mTv_act_name.setText(activeDetailsObj.getName());
		// An empty username is shown as 匿名 (anonymous).
		if (activeDetailsObj.getUsername().isEmpty()) {
			mTv_name.setText("匿名");
		} else {
			mTv_name.setText(activeDetailsObj.getUsername());
		}
		displayImage(mIv_img, activeDetailsObj.getTitleImg());
		// Cost type "1" shows the free label and "2" shows the fee label. Any other value shows
		// neither, and neither label is hidden again here.
		if ("1".equals(activeDetailsObj.getCostType())) {
			mTv_free.setVisibility(View.VISIBLE);
		} else if ("2".equals(activeDetailsObj.getCostType())) {
			mTv_collect_fee.setVisibility(View.VISIBLE);
		}
		if (activeDetailsObj.getCheckStatus().equals("2")) {// 活动已审核
			if (activeDetailsObj.getStatus().equals("0")) {// 活动结束与否。0未结束，1已结束
				if (activeDetailsObj.getIsJoined().equals("1")) {
					// 已经报名
					mTv_sign_up.setVisibility(View.VISIBLE);
					mTv_sign_up.setText("取消报名");
				} else {
					// 尚未报名
					mTv_sign_up.setVisibility(View.VISIBLE);
					mTv_sign_up.setText("我要报名");
				}
			} else {
				mTv_sign_up.setVisibility(View.INVISIBLE);
			}
		} else {
			// Any check status other than "2" also hides the button.
			mTv_sign_up.setVisibility(View.INVISIBLE);
		}
		String time = activeDetailsObj.getStartTime();
		mTv_time.setText(DateUtil.getStrTimeMin(time));

		// Type "1" or "2", paired with peopleType "0", "1" or "2", picks one of six labels. For
		// example, type "2" with peopleType "1" shows 聚餐 限女性. Any other pair leaves the label as
		// it was.
		if (activeDetailsObj.getType().equals("1")
				&& "0".equals(activeDetailsObj.getPeopleType())) {
			mTv_act_type.setText("运动 不限性别");
		} else if (activeDetailsObj.getType().equals("1")
				&& "1".equals(activeDetailsObj.getPeopleType())) {
			mTv_act_type.setText("运动 限女性");
		} else if (activeDetailsObj.getType().equals("1")
				&& "2".equals(activeDetailsObj.getPeopleType())) {
			mTv_act_type.setText("运动 限男性");
		} else if (activeDetailsObj.getType().equals("2")
				&& "0".equals(activeDetailsObj.getPeopleType())) {
			mTv_act_type.setText("聚餐 不限性别");
		} else if (activeDetailsObj.getType().equals("2")
				&& "1".equals(activeDetailsObj.getPeopleType())) {
			mTv_act_type.setText("聚餐 限女性");
		} else if (activeDetailsObj.getType().equals("2")
				&& "2".equals(activeDetailsObj.getPeopleType())) {
			mTv_act_type.setText("聚餐 限男性");
		}

		mTv_people_num_now.setText(activeDetailsObj.getJoined() + "人");
		// A limit of "0" means no limit. Any other value is shown as a cap, for example "20" gives
		// 限20人参加.
		if ("0".equals(activeDetailsObj.getPeopleLimit())) {
			mTv_people_num.setText("不限人数");
		} else {
			mTv_people_num
					.setText("限" + activeDetailsObj.getPeopleLimit() + "人参加");
		}
		mTv_act_info.setText(activeDetailsObj.getContent());
		// An activity published without pictures has an empty getImages.
		if (activeDetailsObj.getImages().size() > 0)
			displayImage(mIv_big_icon, activeDetailsObj.getImages().get(0));
	}

	private void signUp() {
		Type t = new TypeToken<BaseModel<EmptyObj>>() {
		}.getType();

		BaseAsyncTask<EmptyObj> task = new BaseAsyncTask<EmptyObj>(this, t,
				InterfaceFinals.ACTIVITY_APPLY, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		String cookie = EmptyApplication.getUserCookie("YKSID");
		if (!TextUtils.isEmpty(cookie))
			datas.put("SID", cookie);
		// The id comes from the loaded details, not from act_id, so a details reply has to have
		// been stored before a sign-up can be sent.
		datas.put("actId", activeDetailsObj.getActId());
		task.execute(datas);
	}

	public void cancelPcsigned() {
		Type t = new TypeToken<BaseModel<EmptyObj>>() {
		}.getType();

		BaseAsyncTask<EmptyObj> task = new BaseAsyncTask<EmptyObj>(this, t,
				InterfaceFinals.CANCEL_PCSIGNED, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		String cookie = EmptyApplication.getUserCookie("YKSID");
		if (!TextUtils.isEmpty(cookie))
			datas.put("SID", cookie);
		datas.put("actId", act_id);
		task.execute(datas);
	}

	@Override
	protected void refreshView() {

	}

	@Override
	public void onClick(View v) {
		boolean loggedIn = false;
		switch (v.getId()) {
		case R.id.iv_bnck:
			finish();
			break;
		case R.id.tv_sign_up:

			// Without stored user data the user is sent to RegisterActivity, and no request is
			// made.
			if (EmptyApplication.getUserData() != null) {
				loggedIn = true;

			} else {
				Intent intent = new Intent();
				intent.setClass(MyActivcityDetails.this, RegisterActivity.class);
				startActivityForResult(intent, 0);
			}

			if (loggedIn) {
				// The action is chosen by matching the button text set in setData, so the two
				// strings must stay the same in both places.
				if (mTv_sign_up.getText().equals("我要报名")) {
					signUp();
				} else if (mTv_sign_up.getText().equals("取消报名")) {
					cancelPcsigned();
				}
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Fetches the details for act_id. The reply reaches onSuccess under ACTIVITY_INFO and
	 * refreshes the views through setData.
	 */
	private void activeInfo() {
		Type t = new TypeToken<BaseModel<ActiveDetailsObj>>() {
		}.getType();

		BaseAsyncTask<ActiveDetailsObj> task = new BaseAsyncTask<ActiveDetailsObj>(
				this, t, InterfaceFinals.ACTIVITY_INFO, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		String cookie = EmptyApplication.getUserCookie("YKSID");
		if (!TextUtils.isEmpty(cookie))
			datas.put("SID", cookie);
		datas.put("actId", act_id);
		task.execute(datas);
	}
}
