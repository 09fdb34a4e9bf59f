/*
 * Home screen fragment that shows a city header, a banner pager, a fixed grid of category entries
 * and a recommended listing list, all loaded for the city id in EmptyApplication.allcityid.
 * findView wires the views, starts Baidu location when online and sends the banner and list
 * requests. Each BaseAsyncTask answer returns through onSuccess, which branches on the interface
 * code. A location fix posts a delayed handler message; while EmptyApplication.display is set, the
 * handler asks the server for the id of the located city, and if it differs from the current one a
 * popup offers to switch. Picking a city in ChoseCityActivity or confirming the popup rewrites the
 * shared city name and id and reloads the banner and the list.
 */
package com.zenmelia.youzuzhijia.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.reflect.TypeToken;
import com.zenmelia.chosecity.ChoseCityActivity;
import com.zenmelia.net.BaseAsyncTask;
import com.zenmelia.util.nettool.NetworkUtils;
import com.zenmelia.youzuzhijia.BaseFragment;
import com.zenmelia.youzuzhijia.EmptyApplication;
import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.adapter.HomeBannerAdapter;
import com.zenmelia.youzuzhijia.adapter.HomeListAdapter;
import com.zenmelia.youzuzhijia.finals.InterfaceFinals;
import com.zenmelia.youzuzhijia.obj.BaseModel;
import com.zenmelia.youzuzhijia.obj.CityIdObj;
import com.zenmelia.youzuzhijia.obj.CityList;
import com.zenmelia.youzuzhijia.obj.HomeBannerObj;
import com.zenmelia.youzuzhijia.obj.HomeListObj;
import com.zenmelia.youzuzhijia.ui.RegisterActivity;
import com.zenmelia.youzuzhijia.ui.home.Activcity;
import com.zenmelia.youzuzhijia.ui.home.CircleCridendsActivity;
import com.zenmelia.youzuzhijia.ui.home.DayTopNewsActivity;
import com.zenmelia.youzuzhijia.ui.home.FavorableActivity;
import com.zenmelia.youzuzhijia.ui.home.FinanceServiceActivity;
import com.zenmelia.youzuzhijia.ui.home.GuesthostActivity;
import com.zenmelia.youzuzhijia.ui.home.HousekeepingActivity;
import com.zenmelia.youzuzhijia.ui.home.AmusementActivity;
import com.zenmelia.youzuzhijia.ui.home.LifeServiceActivity;
import com.zenmelia.youzuzhijia.ui.home.RentHomeActivity;
import com.zenmelia.youzuzhijia.ui.home.SearchActivity;
import com.zenmelia.youzuzhijia.ui.myrent.LongRentActivity;
import com.zenmelia.youzuzhijia.ui.myrent.ShortRentActivity;
import com.zenmelia.youzuzhijia.widget.BannerPager;
import com.zenmelia.youzuzhijia.widget.PopupWindowView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页
 */

public class HomeFragment extends BaseFragment implements View.OnClickListener {
	private ListView listview;
	private GridView gridview;
	private EditText et_search;
	private TextView tv_cityname;
	private LinearLayout ll_dot;
	private RelativeLayout ll_search;
	private LinearLayout ll_home;
	private BannerPager bp_homebanner;
	private HomeBannerAdapter bannerAdapter;
	private ArrayList<HomeBannerObj> bannerObjs;
	private HomeListAdapter homeListAdapter;
	/**
	 * Shared with homeListAdapter: onSuccess clears and refills this same list, and the row click
	 * listener reads rows from it by position, so it must stay in step with what the adapter
	 * shows.
	 */
	private ArrayList<HomeListObj> list = new ArrayList<HomeListObj>();
	private GridViewAdapter adapter;
	/**
	 * Raw city name from the latest location fix. The listener writes it, the handler and cityid
	 * read it, and the popup's confirm button puts it in the header.
	 */
	private String city_name;
	private CityList city;
	/**
	 * City id returned by the name lookup; it only reaches EmptyApplication.allcityid if the user
	 * confirms the popup.
	 */
	private String location_city_id;
	private LinearLayout ll_city;
	public LocationClient mLocationClient = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Message code for the delayed location message; its value 2 must match the case in
	 * mHandler.handleMessage.
	 */
	private int DisplayWINDOW = 2;

	public HomeFragment() {
		super(R.layout.fg_home, -1);
	}

	@Override
	protected void getData() {

	}

	@Override
	protected void findView() {
		// The client is created and configured on every findView call but is started only when a
		// network is up. Offline, no fix arrives and the city lookup never runs.
		mLocationClient = new LocationClient(activity);
		mLocationClient.registerLocationListener(myListener);
		setLocationOption();
		if (NetworkUtils.isNetworkConnected(activity)) {
			mLocationClient.start();
		}

		listview = (ListView) findViewById(R.id.listview);
		gridview = (GridView) findViewById(R.id.gridview);
		tv_cityname = (TextView) findViewById(R.id.tv_cityname);
		tv_cityname.setOnClickListener(this);
		et_search = (EditText) findViewById(R.id.et_search);
		et_search.setOnClickListener(this);
		ll_home = (LinearLayout) findViewById(R.id.ll_home);

		// Fallback when no city has been chosen yet: the name and the id "3" are set together so
		// the header and the requests agree.
		if (TextUtils.isEmpty(EmptyApplication.selctcityname)) {
			EmptyApplication.selctcityname = "\u5b81\u6ce2";
			EmptyApplication.allcityid = "3";
		}
		ll_city = (LinearLayout) findViewById(R.id.ll_city);
		ll_city.setOnClickListener(this);

		tv_cityname.setText(EmptyApplication.selctcityname);
		ll_dot = (LinearLayout) findViewById(R.id.ll_dot);
		bp_homebanner = (BannerPager) findViewById(R.id.bp_homebanner);
		ll_search = (RelativeLayout) findViewById(R.id.ll_search);
		ll_search.setOnClickListener(this);
		// The adapter is attached while the list is still empty, so the height helper sets the
		// list height to 0 until onSuccess fills it.
		homeListAdapter = new HomeListAdapter(activity, list);
		listview.setAdapter(homeListAdapter);
		setListViewHeightBasedOnChildren(listview);
		adapter = new GridViewAdapter(activity);
		gridview.setAdapter(adapter);
		// This call must come after the grid adapter is created, because the helper returns early
		// while adapter is null.
		setListViewHeightBasedOnChildren(gridview);

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// Positions follow the order of GridViewAdapter's arrays. Most entries need a
				// network connection and show a toast otherwise. Position 8 checks only for a
				// logged-in user and opens registration when there is none. Positions 10 and 11
				// have no case, so taps on them do nothing.
				switch (position) {
				case 0:// 生活服务
					if (NetworkUtils.isNetworkConnected(getActivity())) {
						startActivity(LifeServiceActivity.class);
					} else {
						showToast("\u7f51\u7edc\u672a\u8fde\u63a5");
					}
					break;
				case 1:// 休闲娱乐
					if (NetworkUtils.isNetworkConnected(getActivity())) {
						startActivity(AmusementActivity.class);
					} else {
						showToast("\u7f51\u7edc\u672a\u8fde\u63a5");
					}
					break;
				case 2:// 金融服务
					if (NetworkUtils.isNetworkConnected(getActivity())) {
						startActivity(FinanceServiceActivity.class);
					} else {
						showToast("\u7f51\u7edc\u672a\u8fde\u63a5");
					}
					break;
				case 3:// 家政服务
					if (NetworkUtils.isNetworkConnected(getActivity())) {
						startActivity(HousekeepingActivity.class);
					} else {
						showToast("\u7f51\u7edc\u672a\u8fde\u63a5");
					}
					break;
				case 4:// 活动
					if (NetworkUtils.isNetworkConnected(getActivity())) {
						startActivity(Activcity.class);
					} else {
						showToast("\u7f51\u7edc\u672a\u8fde\u63a5");
					}
					break;
				case 5:// 优惠
					if (NetworkUtils.isNetworkConnected(getActivity())) {
						startActivity(FavorableActivity.class);
					} else {
						showToast("\u7f51\u7edc\u672a\u8fde\u63a5");
					}
					break;
				case 6:// 朋友圈
					if (NetworkUtils.isNetworkConnected(getActivity())) {
						startActivity(CircleCridendsActivity.class);
					} else {
						showToast("\u7f51\u7edc\u672a\u8fde\u63a5");
					}
					break;
				case 7:// 今日头条
					if (NetworkUtils.isNetworkConnected(getActivity())) {
						startActivity(DayTopNewsActivity.class);
					} else {
						showToast("\u7f51\u7edc\u672a\u8fde\u63a5");
					}
					break;
				case 8:// 创客空间
					if (EmptyApplication.getUserData() != null) {
						startActivity(RentHomeActivity.class);
					} else {
						startActivity(RegisterActivity.class);
					}
					break;
				case 9:// 反客为主
					if (NetworkUtils.isNetworkConnected(getActivity())) {
						startActivity(GuesthostActivity.class);
					} else {
						showToast("\u7f51\u7edc\u672a\u8fde\u63a5");
					}
					break;

				}
			}
		});

		// Both requests are sent only when online; their results arrive later in onSuccess.
		if (NetworkUtils.isNetworkConnected(activity)) {
			banner();
			HomeList();
		} else {
			showToast("\u65e0\u7f51\u7edc\u94fe\u63a5");
		}

	}

	/**
	 * Requests GPS, bd09ll coordinates, address details (which the listener reads through getCity)
	 * and a repeat scan every 600000 ms, so the listener can fire many times while the client
	 * runs.
	 */
	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(600000);
		option.setAddrType("all");// 返回的定位结果包含地址信息
		mLocationClient.setLocOption(option);
	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Every fix updates the shared coordinates and overwrites city_name, then posts the
			// message 200 ms later. The handler acts on it only while EmptyApplication.display is
			// true.
			if (location != null) {
				EmptyApplication.longitude = location.getLongitude();
				EmptyApplication.latitude = location.getLatitude();
				city_name = location.getCity();
				mHandler.sendEmptyMessageDelayed(DisplayWINDOW, 200);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}

	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				// The flag is cleared after the first message it lets through, so the lookup runs
				// at most once until other code sets it again. A message with an empty city name
				// still clears it.
				if (EmptyApplication.display) {
					
					if (city_name != null && !city_name.isEmpty()) {
						cityid();
					}
					EmptyApplication.display = false;

				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	private PopupWindowView popData;

	private String location_city_name = "";

	/**
	 * Builds the confirm popup only when none exists, so repeated lookup results never stack
	 * popups. Each close path (yes, no or dismiss) sets popData back to null, which lets a later
	 * call build a new one.
	 */
	private void showLocatedCityWindow() {
		if (popData == null) {
			View popView = LayoutInflater.from(BaseFragment.activity).inflate(
					R.layout.act_show_popwindow, null);
			popData = new PopupWindowView(activity, w, h, popView, ll_home, 1);
			TextView tv_yes = (TextView) popView.findViewById(R.id.tv_yes);
			TextView tv_no = (TextView) popView.findViewById(R.id.tv_no);
			tv_yes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popData.popupWindowDismiss();
					popData = null;
					if (NetworkUtils.isNetworkConnected(activity)) {
						// The located id and name replace the current selection and the header
						// only on confirm and only with a network connection. Banner and list are
						// then reloaded for the new city.
						tv_cityname.setText(city_name);
						EmptyApplication.allcityid = location_city_id;
						EmptyApplication.selctcityname = location_city_name;
						banner();
						HomeList();
					} else {
						showToast("\u65e0\u7f51\u7edc\u94fe\u63a5");
					}
				}
			});
			tv_no.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popData.popupWindowDismiss();
					popData = null;
				}
			});
			// Also clears popData when the window is dismissed without either button.
			popData.getwindow().setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					popData = null;
				}
			});
		}
	}

	/**
	 * Sizes the grid so it does not need to scroll on its own. It measures the item at every
	 * fourth position and adds up those heights, counting each as one row. With the 12 grid
	 * entries it measures positions 0, 4 and 8, which gives three rows. It returns unchanged while
	 * the adapter is missing or empty.
	 */
	public void setListViewHeightBasedOnChildren(GridView gridview) {
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		int row = adapter.getCount();
		int totalHeight = 0;
		for (int i = 0; i < row; i = i + 4) {
			View listItem = adapter.getView(i, null, gridview);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = gridview.getLayoutParams();
		params.height = totalHeight;
		new ViewGroup.MarginLayoutParams(params);
		gridview.setLayoutParams(params);
	}

	/**
	 * Measures only the first row and multiplies its height by the row count, so every row is
	 * taken to be as tall as the first. With 5 rows of 120 px the list gets 600 px. With no
	 * adapter or no rows the height becomes 0.
	 */
	public void setListViewHeightBasedOnChildren(ListView listview) {
		if (homeListAdapter == null || homeListAdapter.getCount() == 0) {
			int totalHeight = 0;
			ViewGroup.LayoutParams params = listview.getLayoutParams();
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = totalHeight;
			listview.setLayoutParams(params);
			return;
		}

		View fatherlistItem = homeListAdapter.getView(0, null, listview);
		fatherlistItem.measure(0, 0);
		int totalHeight = 0;
		for (int i = 0; i < homeListAdapter.getCount(); i++) { // listadapter.getCount()返回数据项的数目
			totalHeight += fatherlistItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listview.getLayoutParams();
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = totalHeight;
		listview.setLayoutParams(params);
	}

	/**
	 * 广告banner条
	 * 
	 * @param bannerObjs
	 */
	private void initAd(final ArrayList<HomeBannerObj> bannerObjs) {
		// A new adapter is built for each banner response, from the list that onSuccess has just
		// rebuilt.
		bannerAdapter = new HomeBannerAdapter(bannerObjs, getActivity());
		bp_homebanner.setAdapter(bannerAdapter);
		bp_homebanner
				.setOnSingleTouchListener(new BannerPager.OnSingleTouchListener() {
					@Override
					public void onSingleTouch(int position) {
						// The pager position can exceed the list size, so it is wrapped. For
						// example, with 3 banners position 100 maps to index 1. A tap does nothing
						// when there is no banner or the link is empty.
						if (!bannerObjs.isEmpty() && !TextUtils.isEmpty(bannerObjs.get(
								position % bannerObjs.size()).getLink())) {
							Intent intent = new Intent(
									Intent.ACTION_VIEW,
									Uri.parse(bannerObjs.get(
											position % bannerObjs.size())
											.getLink()));
							startActivity(intent);
						}
					}
				});
		bp_homebanner.setCanScroll(false);
		bp_homebanner.startScroll(getActivity());
		bp_homebanner.setFocusable(true);
		bp_homebanner.setFocusableInTouchMode(true);
		bp_homebanner.requestFocus();
		bannerAdapter.notifyDataSetChanged();
		// The dot count passed in is the banner count, so one indicator is requested per banner.
		bp_homebanner.setOvalLayout(getActivity(), ll_dot, bannerObjs.size(),
				R.drawable.sl_banner_bg);
		// The tap handler wraps this start position with modulo; with 4 banners, 100 maps to index
		// 0.
		bp_homebanner.setCurrentItem(100);
	}

	/**
	 * Requests banners for the current city. pos and isApp are fixed at "1", and the session
	 * cookie is sent as SID only when one exists. The answer is handled in onSuccess under
	 * HOME_BANNER_LIST.
	 */
	public void banner() {
		Type t = new TypeToken<BaseModel<ArrayList<HomeBannerObj>>>() {
		}.getType();
		BaseAsyncTask<ArrayList<HomeBannerObj>> task = new BaseAsyncTask<ArrayList<HomeBannerObj>>(
				this, t, InterfaceFinals.HOME_BANNER_LIST, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("pos", "1");
		datas.put("cityId", EmptyApplication.allcityid);
		datas.put("isApp", "1");
		String cookie = EmptyApplication.getUserCookie("YKSID");
		if (!TextUtils.isEmpty(cookie)) {
			datas.put("SID", cookie);
		}
		task.execute(datas);
	}

	/**
	 * Asks the server to map the located city name to a city id; onSuccess compares the result
	 * with the current selection. Only the handler calls it, after checking that the name is not
	 * empty.
	 */
	public void cityid() {
		Type t = new TypeToken<BaseModel<CityIdObj>>() {
		}.getType();
		BaseAsyncTask<CityIdObj> task = new BaseAsyncTask<CityIdObj>(this, t,
				InterfaceFinals.GLOBAL_GETCITYIDBYNAME, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("cityName", city_name);
		String cookie = EmptyApplication.getUserCookie("YKSID");
		if (!TextUtils.isEmpty(cookie)) {
			datas.put("SID", cookie);
		}
		task.execute(datas);
	}

	/**
	 * 首页
	 */
	public void HomeList() {
		// Loads the recommended list for EmptyApplication.allcityid, with the same SID rule as
		// banner. The answer comes back under GETREC_LIST.
		Type t = new TypeToken<BaseModel<ArrayList<HomeListObj>>>() {
		}.getType();
		BaseAsyncTask<ArrayList<HomeListObj>> task = new BaseAsyncTask<ArrayList<HomeListObj>>(
				this, t, InterfaceFinals.GETREC_LIST, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("cityId", EmptyApplication.allcityid);
		String cookie = EmptyApplication.getUserCookie("YKSID");
		if (!TextUtils.isEmpty(cookie)) {
			datas.put("SID", cookie);
		}
		task.execute(datas);
	}

	@Override
	protected void refreshView() {

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(BaseModel res) {
		// Each request passes its interface code to BaseAsyncTask and the response carries it
		// back, so one callback serves all three requests. getData is cast to the type set by that
		// request's TypeToken.
		switch (res.getInfCode()) {
		case InterfaceFinals.HOME_BANNER_LIST:// 广告
			/** 首页banner */
			ArrayList<HomeBannerObj> homeBannerObjs = (ArrayList<HomeBannerObj>) res
					.getData();
			// A fresh list replaces the previous one, so old banners are dropped. A null payload
			// gives an empty list, and initAd still runs; the tap handler's empty check then
			// covers it.
			bannerObjs = new ArrayList<HomeBannerObj>();
			bannerObjs.clear();
			if (homeBannerObjs != null) {
				bannerObjs.addAll(homeBannerObjs);
			}
			initAd(bannerObjs);
			break;
		case InterfaceFinals.GETREC_LIST:// 首页listview
			// A code other than 0 leaves the old rows in place and shows the server message
			// instead.
			if (res.getCode() == 0) {
				list.clear();
				ArrayList<HomeListObj> homeListObjs = (ArrayList<HomeListObj>) res
						.getData();
				list.addAll(homeListObjs);
				// A new adapter and click listener are set on each success, and the height is
				// measured again because the row count may have changed.
				homeListAdapter = new HomeListAdapter(activity, list);
				listview.setAdapter(homeListAdapter);
				setListViewHeightBasedOnChildren(listview);

				listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Long rent is checked first, so a row flagged as both long and short
						// opens the long rent screen. A row flagged as neither does nothing.
						if (list.get(position).getIsLong().equals("1")) {
							startActivity(LongRentActivity.class, list
									.get(position).getId());
						} else if (list.get(position).getIsShort().equals("1")) {
							startActivity(ShortRentActivity.class, list
									.get(position).getId());
						}
					}
				});
			} else {
				showToast(res.getMessage());
			}
			break;
		case InterfaceFinals.GLOBAL_GETCITYIDBYNAME:
			CityIdObj cityIdObj = (CityIdObj) res.getData();
			// The popup is offered only when the located city's id differs from the selected one.
			// The lookup result is kept in the location fields until the user confirms.
			if (cityIdObj != null && !EmptyApplication.allcityid.equals(cityIdObj.getCityId())) {
				location_city_name = cityIdObj.getCityName();
				location_city_id = cityIdObj.getCityId();
				showLocatedCityWindow();
			}
			break;
		}

	}

	private class GridViewAdapter extends BaseAdapter {
		/**
		 * img and name are parallel arrays of 12 entries. getCount uses img.length, so both arrays
		 * must keep the same length and the same order as the click switch in findView.
		 */
		private Integer[] img = { R.drawable.ic_type_lifeservice,
				R.drawable.ic_amusement, R.drawable.ic_type_finance,
				R.drawable.ic_type_household, R.drawable.ic_type_activity,
				R.drawable.ic_type_discount, R.drawable.ic_type_friend,
				R.drawable.ic_type_daytopnews, R.drawable.ic_type_interspace,
				R.drawable.ic_type_guesthost, R.drawable.ic_type_others,
				R.drawable.ic_type_others };
		private String[] name = { "\u751f\u6d3b\u670d\u52a1", "\u4f11\u95f2\u5a31\u4e50",
				"\u91d1\u878d\u670d\u52a1", "\u5bb6\u653f\u670d\u52a1", "\u6d3b\u52a8",
				"\u4f18\u60e0", "\u670b\u53cb\u5708", "\u4eca\u65e5\u5934\u6761",
				"\u521b\u5ba2\u7a7a\u95f4", "\u53cd\u5ba2\u4e3a\u4e3b",
				"\u6b63\u5728\u5f00\u53d1", "\u5176\u4ed6" };

		public ImageView iv_image;
		public TextView tv_name;
		public LayoutInflater inflater;

		public GridViewAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return img.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			// Reuses the recycled view when one is given. The image and name are set every time
			// because a recycled view may still hold another position's content.
			if (v == null) {
				v = inflater.inflate(R.layout.home_gridview_item, null);
			}
			iv_image = (ImageView) v.findViewById(R.id.iv_image);
			tv_name = (TextView) v.findViewById(R.id.tv_name);
			iv_image.setImageResource(img[position]);
			tv_name.setText(name[position]);
			return v;
		}
	}

	@Override
	public void onClick(View v) {
		// Both search views open the same screen. The city name opens the city chooser with
		// request code 1, but only when online.
		switch (v.getId()) {
		case R.id.et_search: // 搜索
			startActivity(SearchActivity.class);
			break;
		case R.id.ll_search: // 搜索
			startActivity(SearchActivity.class);
			break;
		case R.id.tv_cityname:// 切换城市
			if (NetworkUtils.isNetworkConnected(activity)) {
				Intent intent = new Intent(getActivity(), ChoseCityActivity.class);
				startActivityForResult(intent, 1);
			} else {
				showToast("\u65e0\u7f51\u7edc\u94fe\u63a5");
			}
			
			break;
		}

	}

	// 获取 并回调
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on the result code, not the request code. Code 1 carries a serialized CityList
		// under "Dcityname", and code 2 carries the name and id as separate extras. Both update
		// the shared selection and the header, then reload the banner and the list.
		switch (resultCode) { // resultCode为回传的标记
		case 1:
			// 在这设置回传的值
			city = (CityList) data.getSerializableExtra("Dcityname");
			String name = city.getrName();
			EmptyApplication.selctcityname = name;
			EmptyApplication.allcityid = city.getrId();
			tv_cityname.setText(name);
			banner();
			HomeList();
			break;
		case 2:
			String city_name = (String) data
					.getSerializableExtra("Dcity_name");
			String city_id = (String) data.getSerializableExtra("Dcity_id");
			EmptyApplication.selctcityname = city_name;
			EmptyApplication.allcityid = city_id;
			tv_cityname.setText(city_name);
			banner();
			HomeList();
			break;
		default:
			break;
		}
	}
}
