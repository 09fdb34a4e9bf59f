/*
 * Lets the user pick a city either from a server-supplied list or from the device's own location.
 * refreshView checks the network, requests the city list and starts the location client. The
 * location callback turns the located city name into a second request that looks up the city id.
 * Both requests report back through onSuccess or onFail, which branch on the interface code. The
 * list rows live in cityLists, with the first hotCount rows being hot cities. getSection, the
 * adapter and the letter bar all derive group labels from cityLists, hotCount and sections, so
 * those three must always be rebuilt together.
 */
package com.zenmelia.chosecity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.google.gson.reflect.TypeToken;
import com.zenmelia.net.BaseAsyncTask;
import com.zenmelia.util.nettool.NetworkUtils;
import com.zenmelia.youzuzhijia.BaseInteractActivity;
import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.finals.InterfaceFinals;
import com.zenmelia.youzuzhijia.obj.BaseModel;
import com.zenmelia.youzuzhijia.obj.CityIdObj;
import com.zenmelia.youzuzhijia.obj.CityList;
import com.zenmelia.youzuzhijia.obj.CityListObj;
import com.zenmelia.youzuzhijia.widget.Sliderbar;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择城市：上方为定位城市，下方列表为热门城市和按首字母分组的全部城市，右侧字母条跳到对应分组。
 * 点列表中的城市返回 resultCode 1，"Dcityname" 为该 CityList；
 * 点定位城市返回 resultCode 2，"Dcity_name" / "Dcity_id" 为其名称和id。
 */
public class ChoseCityActivity extends BaseInteractActivity implements View.OnClickListener {
	private ImageView iv_bnck;
	private TextView tv_location_city;
	private ListView list_view;
	private Sliderbar MyLetterListView01;
	private CityAdapter adapter;
	// 热门城市在前，全部城市（按首字母排好）在后
	private ArrayList<CityList> cityLists = new ArrayList<CityList>();
	/**
	 * Number of leading rows in cityLists that are hot cities. getSection labels every row below
	 * this index as "热", so this count is reset whenever cityLists is refilled.
	 */
	private int hotCount = 0;
	// 字母条上的分组："热"（热门城市）和各首字母
	private ArrayList<String> sections = new ArrayList<String>();
	/**
	 * A new client is created and started on each refreshView call that finds a network.
	 */
	private LocationClient mLocationClient;
	// 定位城市，查到id之前为null
	private CityIdObj locationCity;

	public ChoseCityActivity() {
		super(R.layout.act_chose_city, false);
	}

	/**
	 * The page reads no incoming data; everything it shows comes from the two network requests and
	 * the locator.
	 */
	@Override
	protected void getData() {

	}

	@Override
	protected void findView() {
		iv_bnck = (ImageView) findViewById(R.id.iv_bnck);
		iv_bnck.setOnClickListener(this);
		tv_location_city = (TextView) findViewById(R.id.tv_location_city);
		tv_location_city.setOnClickListener(this);
		list_view = (ListView) findViewById(R.id.list_view);
		adapter = new CityAdapter(this);
		// The adapter is attached while cityLists is still empty; rows appear only after the
		// GET_CITY branch of onSuccess calls notifyDataSetChanged.
		list_view.setAdapter(adapter);
		// 按住字母条时屏幕中间显示的字母
		TextView overlay = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay, null);
		addContentView(overlay, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		MyLetterListView01 = (Sliderbar) findViewById(R.id.MyLetterListView01);
		MyLetterListView01.setView(list_view, overlay);
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The click position indexes cityLists directly, which works because the list has
				// no header or footer views. Hot rows and letter rows are returned the same way,
				// with resultCode 1.
				intent.putExtra("Dcityname", cityLists.get(position));
				setResult(1, intent);
				finish();
			}
		});
	}

	@Override
	protected void refreshView() {
		// Without a network neither request nor the locator starts, so tv_location_city keeps the
		// layout's text and locationCity stays null.
		if (NetworkUtils.isNetworkConnected(this)) {
			// The list request goes out before and independently of location. Its response may
			// arrive before or after the id lookup, and each onSuccess branch touches separate
			// state.
			getCity();
			tv_location_city.setText("正在定位…");
			mLocationClient = new LocationClient(this);
			mLocationClient.registerLocationListener(new BDLocationListener() {

				@Override
				public void onReceiveLocation(BDLocation location) {
					// A null location, or one without a city name, ends at the failure text.
					// locationCity stays null in that case, so tapping the text does nothing.
					if (location != null && !TextUtils.isEmpty(location.getCity())) {
						cityid(location.getCity());
					} else {
						tv_location_city.setText("定位失败");
					}
				}
			});
			mLocationClient.start();
		} else {
			showToast("无网络链接");
		}
	}

	/**
	 * 城市列表
	 */
	private void getCity() {
		// The anonymous TypeToken subclass keeps the full generic type BaseModel<CityListObj> at
		// runtime, which Gson needs because generics are erased.
		Type t = new TypeToken<BaseModel<CityListObj>>() {
		}.getType();
		// GET_CITY is also the code that onSuccess and onFail switch on to recognise this
		// response.
		BaseAsyncTask<CityListObj> task = new BaseAsyncTask<CityListObj>(this, t, InterfaceFinals.GET_CITY, false);
		task.execute(new HashMap<String, String>());
	}

	/**
	 * 按定位城市名称查城市id
	 */
	private void cityid(String cityName) {
		Type t = new TypeToken<BaseModel<CityIdObj>>() {
		}.getType();
		BaseAsyncTask<CityIdObj> task = new BaseAsyncTask<CityIdObj>(this, t, InterfaceFinals.GLOBAL_GETCITYIDBYNAME, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("cityName", cityName);
		task.execute(datas);
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case InterfaceFinals.GET_CITY:
			CityListObj cityListObj = (CityListObj) res.getData();
			// Clearing first makes a repeated response replace the list rather than append to it.
			cityLists.clear();
			hotCount = 0;
			// Either part of the response may be null. With no hot part, hotCount stays 0 and no
			// "热" group exists.
			if (cityListObj.getHot() != null) {
				cityLists.addAll(cityListObj.getHot());
				hotCount = cityListObj.getHot().size();
			}
			if (cityListObj.getList() != null) {
				cityLists.addAll(cityListObj.getList());
			}
			sections.clear();
			// Collects the distinct labels in row order, so sections follows the order of the
			// groups in the list. For example, two hot cities followed by letters A, A, B give
			// ["热", "A", "B"].
			for (int i = 0; i < cityLists.size(); i++) {
				if (!sections.contains(getSection(i))) {
					sections.add(getSection(i));
				}
			}
			// Both views are notified only after sections is complete, since getSections reads it.
			adapter.notifyDataSetChanged();
			MyLetterListView01.updateData();
			break;
		case InterfaceFinals.GLOBAL_GETCITYIDBYNAME:
			// Storing the looked-up city is what enables the tap handling in onClick.
			locationCity = (CityIdObj) res.getData();
			tv_location_city.setText(locationCity.getCityName());
			break;
		}
	}

	@Override
	public void onFail(BaseModel res) {
		// Only a failed id lookup changes the location text; a failed list request just shows the
		// message.
		if (res.getInfCode() == InterfaceFinals.GLOBAL_GETCITYIDBYNAME) {
			tv_location_city.setText("定位失败");
		}
		showToast(res.getMessage());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_bnck:
			finish();
			break;
		case R.id.tv_location_city:
			// The field is null while locating or after a failed lookup, so the tap is ignored
			// until an id is known.
			if (locationCity != null) {
				Intent intent = new Intent();
				intent.putExtra("Dcity_name", locationCity.getCityName());
				intent.putExtra("Dcity_id", locationCity.getCityId());
				// resultCode 2 tells the caller this came from the located city rather than from
				// the list, which returns 1.
				setResult(2, intent);
				finish();
			}
			break;
		}
	}

	/**
	 * position 所在分组：热门城市为"热"，其余为首字母（没有时为"#"）
	 */
	private String getSection(int position) {
		// Hot membership is decided by index alone, not by the row's letter.
		if (position < hotCount) {
			return "热";
		}
		String letter = cityLists.get(position).getLetter();
		// For example, a letter value of "beijing" gives "B"; a null or empty letter gives "#".
		return TextUtils.isEmpty(letter) ? "#" : letter.substring(0, 1).toUpperCase();
	}

	private class CityAdapter extends BaseAdapter implements SectionIndexer {
		private LayoutInflater inflater;

		public CityAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return cityLists.size();
		}

		@Override
		public Object getItem(int position) {
			return cityLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			// Rows are recycled, so every branch below sets the header visibility explicitly;
			// otherwise a reused row could keep a stale header.
			if (v == null) {
				v = inflater.inflate(R.layout.list_item, parent, false);
			}
			TextView alpha = (TextView) v.findViewById(R.id.alpha);
			TextView name = (TextView) v.findViewById(R.id.name);
			// 每组第一行上方显示组名
			if (position == 0 && hotCount > 0) {
				alpha.setText("热门城市");
				alpha.setVisibility(View.VISIBLE);
			} else if (position == 0 || !getSection(position).equals(getSection(position - 1))) {
				alpha.setText(getSection(position));
				alpha.setVisibility(View.VISIBLE);
			} else {
				alpha.setVisibility(View.GONE);
			}
			name.setText(cityLists.get(position).getrName());
			return v;
		}

		@Override
		public Object[] getSections() {
			return sections.toArray();
		}

		/**
		 * section 为字母条上分组的字符，返回该组第一行，没有时为 -1
		 */
		@Override
		public int getPositionForSection(int section) {
			// Compares the first character of each row's label with section, read as a character
			// code and not as an index into getSections. For example, 'B' returns the first B row,
			// and '热' returns 0 when hot cities exist. This is a linear scan.
			for (int i = 0; i < cityLists.size(); i++) {
				if (getSection(i).charAt(0) == section) {
					return i;
				}
			}
			return -1;
		}

		@Override
		public int getSectionForPosition(int position) {
			// Maps a row to the index of its label in sections, matching the order that
			// getSections returns.
			return sections.indexOf(getSection(position));
		}
	}
}
