/*
 * Shows the life services menu: a banner carousel loaded from the server plus three image buttons
 * that open the KTV, take-out and car screens. findView wires the buttons and sends the banner
 * request. onSuccess copies the returned banners into bannerObjs, and initAd binds them to the
 * pager, its dot indicator and a tap handler that opens a banner's link.
 */
package com.zenmelia.youzuzhijia.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.net.BaseAsyncTask;
import com.zenmelia.youzuzhijia.BaseInteractActivity;
import com.zenmelia.youzuzhijia.EmptyApplication;
import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.adapter.HomeBannerAdapter;
import com.zenmelia.youzuzhijia.adapter.HomeListAdapter;
import com.zenmelia.youzuzhijia.finals.InterfaceFinals;
import com.zenmelia.youzuzhijia.obj.BaseModel;
import com.zenmelia.youzuzhijia.obj.HomeBannerObj;
import com.zenmelia.youzuzhijia.widget.BannerPager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class LifeServiceActivity extends BaseInteractActivity implements
		View.OnClickListener {

	private ImageView iv_bnck;
	private TextView title;// 标题
	private ImageView iv_ktv;
	private ImageView iv_take_out;
	private ImageView iv_user_car;
	private BannerPager bp_lifebanner;
	private HomeListAdapter homeListAdapter;
	private LinearLayout ll_dot;
	/**
	 * Filled in onSuccess; it stays null until the first banner reply arrives.
	 */
	ArrayList<HomeBannerObj> bannerObjs;
	private HomeBannerAdapter bannerAdapter;

	public LifeServiceActivity() {
		super(R.layout.act_life_service, false);
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case InterfaceFinals.HOME_BANNER_LIST:
			ArrayList<HomeBannerObj> homeBannerObjs = (ArrayList<HomeBannerObj>) res
					.getData();
			// A new list is made on each reply and the rows are copied in; initAd then works only
			// on this list.
			bannerObjs = new ArrayList<HomeBannerObj>();
			bannerObjs.addAll(homeBannerObjs);
			initAd(bannerObjs);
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
		title = (TextView) findViewById(R.id.title);
		title.setText("生活服务");
		bp_lifebanner = (BannerPager) findViewById(R.id.bp_lifebanner);
		ll_dot = (LinearLayout) findViewById(R.id.ll_dot);
		iv_ktv = (ImageView) findViewById(R.id.iv_ktv);
		iv_ktv.setOnClickListener(this);
		iv_take_out = (ImageView) findViewById(R.id.iv_take_out);
		iv_take_out.setOnClickListener(this);
		iv_user_car = (ImageView) findViewById(R.id.iv_user_car);
		iv_user_car.setOnClickListener(this);
		setInfos();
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
		case R.id.iv_ktv:
			startActivity(KtvOrderActivity.class);
			break;
		case R.id.iv_take_out:
			Intent intent = new Intent(this, TakeOutActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_user_car:
			startActivity(UseCarActivity.class);
			break;

		}

	}

	private void setInfos() {
		Type t = new TypeToken<BaseModel<ArrayList<HomeBannerObj>>>() {
		}.getType();
		BaseAsyncTask<ArrayList<HomeBannerObj>> task = new BaseAsyncTask<ArrayList<HomeBannerObj>>(
				this, t, InterfaceFinals.HOME_BANNER_LIST, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		String cookie = EmptyApplication.getUserCookie("YKSID");
		if (!TextUtils.isEmpty(cookie)) {
			datas.put("SID", cookie);
		}
		datas.put("pos", "2");
		datas.put("cityId", EmptyApplication.allcityid);
		datas.put("isApp", "1");
		task.execute(datas);
	}

	private void initAd(final ArrayList<HomeBannerObj> bannerObjs) {

		bannerAdapter = new HomeBannerAdapter(bannerObjs, this);
		bp_lifebanner.setAdapter(bannerAdapter);
		bp_lifebanner.setOnSingleTouchListener(new BannerPager.OnSingleTouchListener() {

			@Override
			public void onSingleTouch(int position) {
				// The pager reports positions beyond the banner count, so the position is taken
				// modulo the list size to find the banner. A banner with an empty link does
				// nothing on tap.
				if (!TextUtils.isEmpty(bannerObjs.get(
						position % bannerObjs.size()).getLink())) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(bannerObjs
									.get(position % bannerObjs.size()).getLink()));
					startActivity(intent);
				}
			}
		});
		bp_lifebanner.setCanScroll(false);
		bp_lifebanner.startScroll(this);
		bp_lifebanner.setFocusable(true);
		bp_lifebanner.setFocusableInTouchMode(true);
		bp_lifebanner.requestFocus();
		// ll_dot and the banner count are handed to the pager for its dot indicator.
		bp_lifebanner.setOvalLayout(this, ll_dot, bannerObjs.size(),
				R.drawable.sl_banner_bg);
		bannerAdapter.notifyDataSetChanged();
		// Starting at item 100 gives a large virtual position that the modulo in the tap handler
		// maps back to a banner; with 3 banners, item 100 is banner 100 % 3 = 1.
		bp_lifebanner.setCurrentItem(100);

	}
}
