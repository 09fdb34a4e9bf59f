/*
 * Lists the activities the user has published, ten per page, with pull-down to reload and pull-up
 * to load more; a row can be cancelled, signed up to or opened. Every load goes through
 * actRelease, which sends the current page field. onSuccess merges the reply into list, which the
 * adapter also holds, so the list object must stay the one built in findView. Cancel and sign-up
 * send the row's activity id, and onSuccess decides how their replies reload the list.
 */
package com.zenmelia.youzuzhijia.ui.personalcenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.net.BaseAsyncTask;
import com.zenmelia.util.nettool.NetworkUtils;
import com.zenmelia.youzuzhijia.BaseFragment;
import com.zenmelia.youzuzhijia.EmptyApplication;
import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.adapter.OnCustomListener;
import com.zenmelia.youzuzhijia.adapter.PcpublishedAdapter;
import com.zenmelia.youzuzhijia.finals.InterfaceFinals;
import com.zenmelia.youzuzhijia.obj.BaseModel;
import com.zenmelia.youzuzhijia.obj.EmptyObj;
import com.zenmelia.youzuzhijia.obj.MyReleaseActObj;
import com.zenmelia.youzuzhijia.widget.PullToRefreshView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class PcpublishedFragment extends BaseFragment implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private ListView lv_listview;
	private TextView displaymore;
	private ArrayList<MyReleaseActObj> list;
	private PullToRefreshView pl_listview;
	private PcpublishedAdapter pcpublishedadapter;
	/**
	 * Activity id of the row last acted on. cancelPcsigned reads it, so it has to be set before
	 * that call.
	 */
	private String act_id;
	/**
	 * Page number sent with each list request, starting at 1. Header refresh and reloads set it to
	 * 1, footer refresh adds one, and an empty reply past page 1 takes it back.
	 */
	private int page = 1;
	/**
	 * Tracks the adapter's show setting: it is 2 after the adapter was set to 1, and 1 after it
	 * was set to 0 or before any press.
	 */
	private int showMode = 1;

	public PcpublishedFragment() {
		super(R.layout.fg_published, -1);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pc_displaymore:
			showToast("还没有此功能");
			break;
		}
	}

	@Override
	protected void getData() {
		// The first load runs only with a network connection; otherwise a toast is shown and the
		// list stays empty.
		if (NetworkUtils.isNetworkConnected(activity)) {
			actRelease();
		} else {
			showToast("无网络链接");
		}
	}

	@Override
	protected void findView() {
		pl_listview = (PullToRefreshView) findViewById(R.id.pl_listview);
		pl_listview.setOnHeaderRefreshListener(this);
		pl_listview.setOnFooterRefreshListener(this);
		lv_listview = (ListView) findViewById(R.id.lv_listview);

		list = new ArrayList<MyReleaseActObj>();
		pcpublishedadapter = new PcpublishedAdapter(activity, list);
		lv_listview.setAdapter(pcpublishedadapter);

		lv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				HashMap<String, String> datas = new HashMap<String, String>();
				Intent intent = new Intent(getActivity(),
						MyActivcityDetails.class);
				// The id comes from the clicked row's info object. Request code 1 is not checked
				// in onActivityResult, which reacts to any cancelled result.
				intent.putExtra("actId", list.get(position).getInfo().getActId());
				startActivityForResult(intent, 1);
			}
		});
		pcpublishedadapter.setOnCustomListener(new OnCustomListener() {

			@Override
			public void onCustomerListener(View v, int position) {
				// Buttons inside a row report here with the row position; ids not listed are
				// ignored.
				switch (v.getId()) {
				case R.id.publishedcancel:
					act_id = list.get(position).getInfo().getActId();
					cancelPcsigned();
					break;
				case R.id.published:
					act_id = list.get(position).getInfo().getActId();
					signUp(act_id);
					break;
				case R.id.ll_lock_at_all:
					// Each press flips between the two modes and redraws all rows.
					switch (showMode) {
					case 1:
						pcpublishedadapter.setIs_show(1);
						showMode = 2;
						pcpublishedadapter.notifyDataSetChanged();
						break;
					case 2:
						pcpublishedadapter.setIs_show(0);
						showMode = 1;
						pcpublishedadapter.notifyDataSetChanged();
						break;
					}

					break;
				}

			}
		});

	}

	@Override
	protected void refreshView() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The detail screen returns RESULT_CANCELED when it is closed with back. The list is then
		// reloaded from page 1.
		if (resultCode == Activity.RESULT_CANCELED) {
			page = 1;
			actRelease();
		}
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		// 11 (signUp) and 32 (cancelPcsigned) both reload the list from page 1 after the change.
		case InterfaceFinals.ACTIVITY_APPLY:
			page = 1;
			actRelease();
			break;
		case InterfaceFinals.CANCEL_PCSIGNED:
			showToast(res.getMessage());
			page = 1;
			actRelease();

			break;
		case InterfaceFinals.ACTIVITY_GETPUBLIST:
			ArrayList<MyReleaseActObj> actObjs = (ArrayList<MyReleaseActObj>) res
					.getData();
			// Example: with page at 3 and an empty reply, page goes back to 2, so the next pull-up
			// asks for page 3 again. On page 1 the old items are cleared only when the reply has
			// items.
			if (actObjs == null || actObjs.size() <= 0) {
				if (page != 1)
					page--;
			} else {
				if (page == 1) {
					list.clear();
				}
				list.addAll(actObjs);
				pcpublishedadapter.notifyDataSetChanged();
			}
			pcpublishedadapter.notifyDataSetChanged();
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

	private void signUp(String actid) {
		Type t = new TypeToken<BaseModel<EmptyObj>>() {
		}.getType();
		BaseAsyncTask<EmptyObj> task = new BaseAsyncTask<EmptyObj>(this, t,
				InterfaceFinals.ACTIVITY_APPLY, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		String cookie = EmptyApplication.getUserCookie("YKSID");
		if (!TextUtils.isEmpty(cookie)) {
			datas.put("SID", cookie);
		}
		datas.put("actId", actid);
		task.execute(datas);
	}

	public void actRelease() {
		Type t = new TypeToken<BaseModel<ArrayList<MyReleaseActObj>>>() {
		}.getType();
		BaseAsyncTask<ArrayList<MyReleaseActObj>> task = new BaseAsyncTask<ArrayList<MyReleaseActObj>>(
				this, t, InterfaceFinals.ACTIVITY_GETPUBLIST, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		String cookie = EmptyApplication.getUserCookie("YKSID");
		if (!TextUtils.isEmpty(cookie)) {
			datas.put("SID", cookie);
		}
		// The page goes as a string, and limit "10" sets the page size that the page counter steps
		// through.
		datas.put("page", page + "");
		datas.put("limit", "10");
		task.execute(datas);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if (NetworkUtils.isNetworkConnected(activity)) {

			// The page is advanced before the request so actRelease sends the next page. The pull
			// gesture is finished right away, while the items arrive later through onSuccess.
			page++;
			actRelease();
			pl_listview.onFooterRefreshComplete();
		} else {
			showToast("无网络链接");
			pl_listview.onFooterRefreshComplete();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (NetworkUtils.isNetworkConnected(activity)) {

			// Resetting to 1 makes onSuccess replace the list rather than append to it.
			page = 1;
			actRelease();
			pl_listview.onHeaderRefreshComplete();
		} else {
			showToast("无网络链接");
			pl_listview.onHeaderRefreshComplete();
		}
	}
}
