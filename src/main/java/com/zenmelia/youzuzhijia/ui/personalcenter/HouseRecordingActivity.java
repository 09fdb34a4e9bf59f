/*
 * Shows the user's house-viewing bookings in a pull-to-refresh list, ten per page. findView
 * creates the shared list and hands it to the adapter. getData, onHeaderRefresh and
 * onFooterRefresh set the page counter and call houseRecording, which sends the request. onSuccess
 * receives the reply and merges it into the list. The page field is the state these methods share:
 * a header pull resets it to 1, a footer pull advances it, and an empty reply for a later page
 * steps it back.
 */
package com.zenmelia.youzuzhijia.ui.personalcenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.net.BaseAsyncTask;
import com.zenmelia.util.nettool.NetworkUtils;
import com.zenmelia.youzuzhijia.BaseInteractActivity;
import com.zenmelia.youzuzhijia.EmptyApplication;
import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.adapter.HouseRecordingAdapter;
import com.zenmelia.youzuzhijia.finals.InterfaceFinals;
import com.zenmelia.youzuzhijia.obj.BaseModel;
import com.zenmelia.youzuzhijia.obj.LookHouseBookingObj;
import com.zenmelia.youzuzhijia.ui.fragment.HomeFragment;
import com.zenmelia.youzuzhijia.widget.PullToRefreshView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class HouseRecordingActivity extends BaseInteractActivity implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private ListView listitemhouserecording;
	private HouseRecordingAdapter houserecordingadapter;
	private ImageView back;
	private TextView title;
	/**
	 * Page to request next, starting at 1. houseRecording sends it, and onSuccess reads it to
	 * decide whether to replace the rows or append to them.
	 */
	private int page = 1;
	/**
	 * The adapter holds this same instance, so replies are merged by editing it in place rather
	 * than by assigning a new list.
	 */
	private ArrayList<LookHouseBookingObj> list;
	private PullToRefreshView pl_listview;

	public HouseRecordingActivity() {
		super(R.layout.act_houserecording, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_bnck:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case InterfaceFinals.HOUSE_BOOKINGS:
			ArrayList<LookHouseBookingObj> bookingObjs = (ArrayList<LookHouseBookingObj>) res
					.getData();
			if (bookingObjs != null && bookingObjs.size() > 0) {
				// Page 1 replaces the rows and later pages append to them. For example, a page 2
				// reply of 10 bookings turns a 10-row list into 20 rows.
				if (page == 1) {
					list.clear();
				}
				list.addAll(bookingObjs);
				houserecordingadapter.notifyDataSetChanged();
			} else {
				// An empty later page undoes the increment from onFooterRefresh. For example, if
				// page 3 comes back empty, page goes back to 2 and the next pull asks for 3 again.
				// An empty page 1 empties the list.
				if (page != 1) {
					page--;
				} else {
					list.clear();
				}
			}
			houserecordingadapter.notifyDataSetChanged();
			break;

		default:
			break;
		}

	}

	@Override
	protected void getData() {
		// Without a connection no request is sent and only a toast is shown.
		if (NetworkUtils.isNetworkConnected(HomeFragment.activity)) {
			houseRecording();
		} else {
			showToast("无网络链接");
		}
	}

	@Override
	protected void findView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("看房记录");
		back = (ImageView) findViewById(R.id.iv_bnck);
		back.setOnClickListener(this);
		pl_listview = (PullToRefreshView) findViewById(R.id.pl_listview);
		pl_listview.setOnHeaderRefreshListener(HouseRecordingActivity.this);
		pl_listview.setOnFooterRefreshListener(HouseRecordingActivity.this);
		list = new ArrayList<LookHouseBookingObj>();
		listitemhouserecording = (ListView) findViewById(R.id.listitem_houserecording);
		houserecordingadapter = new HouseRecordingAdapter(
				HouseRecordingActivity.this, list);
		listitemhouserecording.setAdapter(houserecordingadapter);
	}

	@Override
	protected void refreshView() {

	}

	private void houseRecording() {
		// The TypeToken carries the full generic type, so the task parses the reply into a
		// BaseModel holding a list of bookings.
		Type t = new TypeToken<BaseModel<ArrayList<LookHouseBookingObj>>>() {
		}.getType();

		BaseAsyncTask<ArrayList<LookHouseBookingObj>> task = new BaseAsyncTask<ArrayList<LookHouseBookingObj>>(
				this, t, InterfaceFinals.HOUSE_BOOKINGS, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		String cookie = EmptyApplication.getUserCookie("YKSID");
		// The session id is sent only when a YKSID cookie is stored.
		if (!TextUtils.isEmpty(cookie))
			datas.put("SID", cookie);
		datas.put("page", page + "");
		// The page size is fixed at 10.
		datas.put("limit", "10");
		task.execute(datas);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if (NetworkUtils.isNetworkConnected(HomeFragment.activity)) {
			// The page is advanced before the request is sent. onSuccess steps it back if that
			// page comes back empty.
			page++;
			houseRecording();
			// The footer indicator is closed as soon as the request starts, not when its reply
			// arrives.
			pl_listview.onFooterRefreshComplete();
		} else {
			showToast("无网络链接");
			pl_listview.onFooterRefreshComplete();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (NetworkUtils.isNetworkConnected(HomeFragment.activity)) {
			// Resetting to 1 makes onSuccess replace the list instead of appending to it.
			page = 1;
			houseRecording();
			pl_listview.onHeaderRefreshComplete();
		} else {
			showToast("无网络链接");
			pl_listview.onHeaderRefreshComplete();
		}
	}

}
