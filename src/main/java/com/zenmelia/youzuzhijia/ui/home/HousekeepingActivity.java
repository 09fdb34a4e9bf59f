/*
 * Loads two things for a housekeeping screen: a service list from LIFE_GET and banner ads from
 * HOME_BANNER_LIST. Both requests carry the current city id, and both replies come back through
 * onSuccess. Each service reply gets a new adapter, and the list's height is then fixed to fit
 * every row; tapping a row opens LifeServerDetails with that row's id. Banners feed a BannerPager,
 * and tapping a banner with a non-empty link sends the link in an ACTION_VIEW intent.
 */
package com.zenmelia.youzuzhijia.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.net.BaseAsyncTask;
import com.zenmelia.util.nettool.NetworkUtils;
import com.zenmelia.youzuzhijia.BaseInteractActivity;
import com.zenmelia.youzuzhijia.EmptyApplication;
import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.adapter.HomeBannerAdapter;
import com.zenmelia.youzuzhijia.adapter.HouseKeepingAdapter;
import com.zenmelia.youzuzhijia.finals.InterfaceFinals;
import com.zenmelia.youzuzhijia.obj.BaseModel;
import com.zenmelia.youzuzhijia.obj.HomeBannerObj;
import com.zenmelia.youzuzhijia.obj.LifServerObj;
import com.zenmelia.youzuzhijia.widget.BannerPager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class HousekeepingActivity extends BaseInteractActivity implements View.OnClickListener{

	private TextView title;
	private ImageView iv_bnck;
	private TextView tv_name;
	private ImageView iv_image;
	private ListView listview;
	private HouseKeepingAdapter adapter;
	private HomeBannerAdapter bannerAdapter;
	private BannerPager bp_homebanner;
	private ArrayList<HomeBannerObj> bannerObjs;
	private ArrayList<LifServerObj> list;
	private LinearLayout ll_dot;

	public HousekeepingActivity() {
		super(R.layout.act_housekeeping, false);
	}
	
	/**
	 * Asks for banners with pos "4", isApp "1" and the city id. SID is added from the YKSID cookie
	 * only when that cookie is non-empty.
	 */
	public void banner(){
		/**
		 *  广告页
		 * */
		Type t = new TypeToken<BaseModel<ArrayList<HomeBannerObj>>>() {}.getType();
		BaseAsyncTask<ArrayList<HomeBannerObj>> task = new BaseAsyncTask<ArrayList<HomeBannerObj>>(
				HousekeepingActivity.this, t, InterfaceFinals.HOME_BANNER_LIST, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("pos", "4");
		datas.put("cityId", EmptyApplication.allcityid);
		datas.put("isApp", "1");
		String sid=EmptyApplication.getUserCookie("YKSID");
		if(!TextUtils.isEmpty(sid)){
			datas.put("SID", sid);
		}
		task.execute(datas);
	}
	
	private void initAd(final ArrayList<HomeBannerObj> bannerObjs) {
		bannerAdapter=new HomeBannerAdapter(bannerObjs, this);
		bp_homebanner.setAdapter(bannerAdapter);
		bp_homebanner.setOnSingleTouchListener(new BannerPager.OnSingleTouchListener() {
					@Override
					public void onSingleTouch(int position) {
						// The pager starts at item 100 (set below), so positions run past the list
						// size and the modulo maps them back. Example: position 100 with 3 banners
						// gives 100 % 3 = 1, the second banner. A banner with an empty link does
						// nothing when tapped.
						if(!TextUtils.isEmpty(bannerObjs.get(position%bannerObjs.size()).getLink())){
							Intent intent=new Intent();  
					   		intent.setAction(Intent.ACTION_VIEW);    
					   		Uri content_url = Uri.parse(bannerObjs.get(position%bannerObjs.size()).getLink());   
					   		intent.setData(content_url);
					   		startActivity(intent);
						}
					}
				});
		bp_homebanner.setCanScroll(false);
		bp_homebanner.startScroll(this);
		bp_homebanner.setFocusable(true);
		bp_homebanner.setFocusableInTouchMode(true);
		bp_homebanner.requestFocus();
		bannerAdapter.notifyDataSetChanged();
		// Lays out one dot per banner, using the sl_banner_bg drawable.
		bp_homebanner.setOvalLayout(this, ll_dot, bannerObjs.size(), R.drawable.sl_banner_bg);
		bp_homebanner.setCurrentItem(100);
	}
	
	@Override
	protected void getData() {
	}

	@Override
	protected void findView() {
		// The service list is requested whether or not the network is up; only the banner request
		// checks the connection.
		life();
		title = (TextView) findViewById(R.id.title);
		title.setText("家政物业");
		iv_bnck = (ImageView) findViewById(R.id.iv_bnck);
		iv_bnck.setOnClickListener(this);
		listview = (ListView) findViewById(R.id.listview);
		bp_homebanner=(BannerPager) findViewById(R.id.bp_homebanner);
		ll_dot = (LinearLayout) findViewById(R.id.ll_dot);
		if (NetworkUtils.isNetworkConnected(HousekeepingActivity.this)) {
			banner();
		} else {
			showToast("无网络链接");
		}
	}
	/**
	 * Sizes listView to hold every row at once. The first row is measured once, and its height is
	 * added once per row; for example, 5 rows of 120 px give 600. With no adapter, or an adapter
	 * with no rows, the height becomes 0.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {  
	    if(adapter != null && adapter.getCount() != 0) { 
	    	int totalHeight=0;  
		    View fatherlistItem= adapter.getView(0, null, listView);  
	        fatherlistItem.measure(0, 0);  
	        // every row is assumed to be as tall as the first one
	        for (int i = 0; i < adapter.getCount(); i++) {  
	            totalHeight+=fatherlistItem.getMeasuredHeight();
	        }  
	        ViewGroup.LayoutParams params = listView.getLayoutParams();
	        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
	        params.height = totalHeight;
	        listView.setLayoutParams(params);
	    } else {
	    	int totalHeight=0; 
	    	ViewGroup.LayoutParams params = listView.getLayoutParams();
	        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
	        params.height = totalHeight;
	        listView.setLayoutParams(params);
	    }
	} 
	
	private void life() {
		Type t = new TypeToken<BaseModel<ArrayList<LifServerObj>>>() {}.getType();
		BaseAsyncTask<ArrayList<LifServerObj>> task = new BaseAsyncTask<ArrayList<LifServerObj>>(
				HousekeepingActivity.this, t, InterfaceFinals.LIFE_GET, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		String sid=EmptyApplication.getUserCookie("YKSID");
		if(!TextUtils.isEmpty(sid)){
			datas.put("SID", sid);
		}
		datas.put("cityId", EmptyApplication.allcityid);
		task.execute(datas);
	}
	
	@Override
	protected void refreshView() {
		
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case InterfaceFinals.LIFE_GET:
			ArrayList<LifServerObj> lifServerObjs = (ArrayList<LifServerObj>) res
					.getData();
			// Each reply builds a new list and a new adapter, so a repeated call replaces the rows
			// instead of appending.
			list = new ArrayList<LifServerObj>();
					list.addAll(lifServerObjs);
					adapter = new HouseKeepingAdapter(HousekeepingActivity.this, list);
					listview.setAdapter(adapter);
					// This must come after setAdapter, because the height is computed from the
					// adapter field assigned just above.
					setListViewHeightBasedOnChildren(listview);
					
					listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							
							// The click handler reads the list field, so it always uses the list
							// installed by the latest reply.
							startActivity(LifeServerDetails.class,list.get(position).getId());
						}
					});
			break;
			case InterfaceFinals.HOME_BANNER_LIST:
				ArrayList<HomeBannerObj> homeBannerObjs = (ArrayList<HomeBannerObj>) res
						.getData();
				// The banners are copied into a new list, which initAd and its tap handler then
				// keep.
				bannerObjs=new ArrayList<HomeBannerObj>();
				bannerObjs.clear();
				bannerObjs.addAll(homeBannerObjs);
				initAd(bannerObjs);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_bnck:
			HousekeepingActivity.this.finish();
			break;
		default:
			break;
		}
	}
	
	}
