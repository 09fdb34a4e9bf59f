/*
 * Shows a paged list of KTV venues fetched from the server, ten rows per request, inside a
 * pull-to-refresh view. findView builds the list, adapter and listeners and sends the first
 * request; header pulls reset the page counter to 1 and footer pulls advance it. onSuccess and
 * onFail share that counter with the pulls: a reply for page 1 replaces the rows, a later page
 * appends, and an empty or failed later page moves the counter back. The list is created here and
 * handed to the adapter, so rows change only through it followed by notifyDataSetChanged.
 */
package com.zenmelia.youzuzhijia.ui.home;

import android.content.Intent;
import android.net.Uri;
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
import com.zenmelia.youzuzhijia.adapter.KtvOrderAdapter;
import com.zenmelia.youzuzhijia.adapter.OnCustomListener;
import com.zenmelia.youzuzhijia.finals.InterfaceFinals;
import com.zenmelia.youzuzhijia.obj.BaseModel;
import com.zenmelia.youzuzhijia.obj.KtvObj;
import com.zenmelia.youzuzhijia.widget.PullToRefreshView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class KtvOrderActivity extends BaseInteractActivity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private ImageView iv_bnck;
	private TextView title;// 标题
	private PullToRefreshView pl_listview;
	private ListView lv_ktv;
	private KtvOrderAdapter adapter;
	private ArrayList<KtvObj> list;
	/**
	 * Number of the page last asked for, starting at 1; getKtvList sends it with a limit of 10
	 * rows.
	 */
	private int page = 1;

	public KtvOrderActivity() {
		super(R.layout.act_ktv_order, false);
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case InterfaceFinals.KTV_LIST:
			ArrayList<KtvObj> ktvObj = (ArrayList<KtvObj>) res.getData();
			// Page 1 means a first load or a header refresh, so the old rows are replaced, not
			// appended, even by an empty page.
			if (page == 1) {
				list.clear();
			}
			if (ktvObj != null && ktvObj.size() > 0) {
				list.addAll(ktvObj);
				adapter.notifyDataSetChanged();
			} else {
				// Example: on page 3 a footer pull asks for page 4; if that comes back empty, page
				// returns to 3 so the next pull asks for 4 again. Page 1 is never lowered.
				if (page != 1) {
					page--;
				}
			}
			adapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}

	@Override
	public void onFail(BaseModel res) {
		showToast(res.getMessage());
		// A failed later page is asked for again by the next footer pull.
		if (page != 1) {
			page--;
		}
	}

	@Override
	protected void getData() {

	}

	private void getKtvList() {
		Type t = new TypeToken<BaseModel<ArrayList<KtvObj>>>() {
		}.getType();
		BaseAsyncTask<ArrayList<KtvObj>> task = new BaseAsyncTask<ArrayList<KtvObj>>(
				this, t, InterfaceFinals.KTV_LIST, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		// The session cookie is sent as SID only when it is present, so a request without one
		// carries no SID key at all.
		String cookie = EmptyApplication.getUserCookie("YKSID");
		if (!TextUtils.isEmpty(cookie)) {
			datas.put("SID", cookie);
		}
		datas.put("page", page + "");
		datas.put("limit", 10 + "");
		datas.put("cityId", EmptyApplication.allcityid);
		task.execute(datas);
	}

	@Override
	protected void findView() {
		iv_bnck = (ImageView) findViewById(R.id.iv_bnck);
		iv_bnck.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("KTV预订");
		list = new ArrayList<KtvObj>();
		pl_listview = (PullToRefreshView) findViewById(R.id.pl_listview);
		pl_listview.setOnHeaderRefreshListener(this);
		pl_listview.setOnFooterRefreshListener(this);
		lv_ktv = (ListView) findViewById(R.id.lv_ktv);
		// The list is created above before this request starts, because onSuccess clears and
		// appends to it.
		getKtvList();
		adapter = new KtvOrderAdapter(this, list);
		lv_ktv.setAdapter(adapter);
		adapter.setOnCustomListener(new OnCustomListener() {

			@Override
			public void onCustomerListener(View v, int position) {
				switch (v.getId()) {
				// Dials the tapped row's phone number straight away with ACTION_CALL, using the
				// position the adapter reports.
				case R.id.ll_call:
					Intent intent = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:" + list.get(position).getTel()));
					startActivity(intent);
					break;
				}
			}
		});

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

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if (NetworkUtils.isNetworkConnected(this)) {
			// page goes up before the request is sent. If that page comes back empty or fails,
			// onSuccess or onFail takes it back down.
			page++;
			getKtvList();
		} else {
			showToast("无网络链接");
		}
		// The pull indicator is closed at once, whether or not a request was sent, without waiting
		// for the reply.
		pl_listview.onFooterRefreshComplete();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (NetworkUtils.isNetworkConnected(this)) {
			page = 1;
			getKtvList();
		} else {
			showToast("无网络链接");
		}
		pl_listview.onHeaderRefreshComplete();
	}

}
