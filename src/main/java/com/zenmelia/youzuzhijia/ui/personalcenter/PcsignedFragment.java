/*
 * Lists the activities the user has signed up for, ten per page. It supports pull-down reload,
 * pull-up paging, opening a row in the detail screen and cancelling a sign-up. Loads go through
 * actPcsigned using the shared page field. onSuccess fills list, the same object the adapter was
 * given in findView. A cancel stores the row's id in act_id before cancelPcsigned sends it.
 */
package com.zenmelia.youzuzhijia.ui.personalcenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.net.BaseAsyncTask;
import com.zenmelia.util.nettool.NetworkUtils;
import com.zenmelia.youzuzhijia.BaseFragment;
import com.zenmelia.youzuzhijia.EmptyApplication;
import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.adapter.OnCustomListener;
import com.zenmelia.youzuzhijia.adapter.PcsignedAdapter;
import com.zenmelia.youzuzhijia.finals.InterfaceFinals;
import com.zenmelia.youzuzhijia.obj.ActivitySignUpObj;
import com.zenmelia.youzuzhijia.obj.BaseModel;
import com.zenmelia.youzuzhijia.obj.EmptyObj;
import com.zenmelia.youzuzhijia.ui.home.ActivcityDetails;
import com.zenmelia.youzuzhijia.widget.PullToRefreshView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class PcsignedFragment extends BaseFragment implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private PullToRefreshView pl_listview;
	private ListView listviewsigned;
	private ArrayList<ActivitySignUpObj> list;
	private PcsignedAdapter pcsignedadapter;
	/**
	 * Id of the row whose cancel was pressed; cancelPcsigned reads it when building the request.
	 */
	private String act_id;
	/**
	 * Starts at 1. Pull-up adds one, pull-down and a cancel reply reset it, and an empty reply
	 * after page 1 takes it back.
	 */
	private int page = 1;

	public PcsignedFragment() {
		super(R.layout.fg_signed, -1);

	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void getData() {
		if (NetworkUtils.isNetworkConnected(activity)) {
			actPcsigned();
		} else {
			showToast("无网络链接");
		}
	}

	@Override
	protected void findView() {
		pl_listview = (PullToRefreshView) findViewById(R.id.pl_listview);
		pl_listview.setOnFooterRefreshListener(this);
		pl_listview.setOnHeaderRefreshListener(this);
		listviewsigned = (ListView) findViewById(R.id.listview_signed);
		list = new ArrayList<ActivitySignUpObj>();
		pcsignedadapter = new PcsignedAdapter(activity, list);
		listviewsigned.setAdapter(pcsignedadapter);
		pcsignedadapter.notifyDataSetChanged();
		listviewsigned.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				HashMap<String, String> datas = new HashMap<String, String>();
				Intent intent = new Intent(getActivity(),
						ActivcityDetails.class);
				// The activity id is read straight from the row object and passed as the "actId"
				// extra with request code 1.
				intent.putExtra("actId", list.get(position).getActId());
				startActivityForResult(intent, 1);
			}
		});
		pcsignedadapter.setOnCustomListener(new OnCustomListener() {

			@Override
			public void onCustomerListener(View v, int position) {
				// Any custom view reported by a row cancels that row's sign-up, since the view id
				// is not checked.
				act_id = list.get(position).getActId();
				cancelPcsigned();
			}
		});

	}

	@Override
	protected void refreshView() {

	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		// 32 is the cancel reply. Its message is shown and the list is reloaded from page 1.
		case InterfaceFinals.CANCEL_PCSIGNED:
			showToast(res.getMessage());
			pcsignedadapter.notifyDataSetChanged();
			page = 1;
			actPcsigned();
			break;
		case InterfaceFinals.ACTIVITY_GEJOINLIST:
			ArrayList<ActivitySignUpObj> activitySignUpObjs = (ArrayList<ActivitySignUpObj>) res
					.getData();
			// Unlike the published list, page 1 clears the items before the reply is checked, so
			// an empty first page leaves the list empty.
			if (page == 1) {
				list.clear();
			}
			// Example: a pull-up from page 2 sends page 3. An empty reply puts page back to 2, and
			// the shown rows stay as they were.
			if (activitySignUpObjs == null || activitySignUpObjs.size() <= 0) {
				if (page != 1)
					page--;
			} else {
				list.addAll(activitySignUpObjs);
				pcsignedadapter.notifyDataSetChanged();
			}
			pcsignedadapter.notifyDataSetChanged();
			break;
		}
	}

	public void cancelPcsigned() {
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

	public void actPcsigned() {
		Type t = new TypeToken<BaseModel<ArrayList<ActivitySignUpObj>>>() {
		}.getType();
		BaseAsyncTask<ArrayList<ActivitySignUpObj>> task = new BaseAsyncTask<ArrayList<ActivitySignUpObj>>(
				this, t, InterfaceFinals.ACTIVITY_GEJOINLIST, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		String cookie = EmptyApplication.getUserCookie("YKSID");
		if (!TextUtils.isEmpty(cookie)) {
			datas.put("SID", cookie);
		}
		datas.put("page", page + "");
		// Page size is fixed at 10 per request.
		datas.put("limit", "10");
		task.execute(datas);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if (NetworkUtils.isNetworkConnected(activity)) {
			// Incrementing first means actPcsigned requests the next page. The refresh indicator
			// is closed at once, before the reply comes.
			page++;
			actPcsigned();
			pl_listview.onFooterRefreshComplete();
		} else {
			showToast("无网络链接");
			pl_listview.onFooterRefreshComplete();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (NetworkUtils.isNetworkConnected(activity)) {
			// Page 1 makes onSuccess clear and refill the list.
			page = 1;
			actPcsigned();
			pl_listview.onHeaderRefreshComplete();
		} else {
			showToast("无网络链接");
			pl_listview.onHeaderRefreshComplete();
		}
	}
}
