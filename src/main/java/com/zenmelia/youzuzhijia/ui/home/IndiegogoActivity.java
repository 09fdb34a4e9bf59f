/*
 * Shows a paged list of crowdfunding projects. getData requests page 1 when the network is up;
 * pulling the header or footer resets or advances page and requests again; onSuccess merges each
 * reply into the list the adapter shows. Tapping a project opens the details screen under request
 * code 1, and returning from it reloads page 1.
 */
package com.zenmelia.youzuzhijia.ui.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.net.BaseAsyncTask;
import com.zenmelia.util.nettool.NetworkUtils;
import com.zenmelia.youzuzhijia.BaseInteractActivity;
import com.zenmelia.youzuzhijia.EmptyApplication;
import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.adapter.IndiegogoListAdapter;
import com.zenmelia.youzuzhijia.finals.InterfaceFinals;
import com.zenmelia.youzuzhijia.obj.BaseModel;
import com.zenmelia.youzuzhijia.obj.IndiegogoObj;
import com.zenmelia.youzuzhijia.widget.PullToRefreshView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class IndiegogoActivity extends BaseInteractActivity implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private ImageView iv_back;
	private TextView title;
	private PullToRefreshView pl_listview;
	private ListView listview;
	private IndiegogoListAdapter indiegogoListAdapter;
	private ArrayList<IndiegogoObj> list = new ArrayList<IndiegogoObj>();
	/**
	 * The page number sent with each request; each page holds up to 10 rows (limit "10").
	 */
	int page = 1;

	public IndiegogoActivity() {
		super(R.layout.act_indiegogo, false);
	}

	@Override
	protected void getData() {
		if (NetworkUtils.isNetworkConnected(IndiegogoActivity.this)) {
			getIndiegogoList();
			
		} else {
			showToast("网络未连接");
		}
	}

	@Override
	protected void findView() {
		iv_back = (ImageView) findViewById(R.id.iv_bnck);
		iv_back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("众筹平台");
		listview = (ListView) findViewById(R.id.indiegogo_listview);
		pl_listview = (PullToRefreshView) findViewById(R.id.pl_listview);
		pl_listview.setOnHeaderRefreshListener(this);
		pl_listview.setOnFooterRefreshListener(this);
		// The adapter is built on this same list instance, so onSuccess only has to change the
		// list and notify.
		indiegogoListAdapter = new IndiegogoListAdapter(IndiegogoActivity.this,list);
		listview.setAdapter(indiegogoListAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(IndiegogoActivity.this,IndiegogoDetailsActivity.class);
				// The details screen receives the project's pId and status as extras.
				intent.putExtra("pId", list.get(position).getpId());
				intent.putExtra("status", list.get(position).getStatus());
				startActivityForResult(intent, 1);
			}
		});
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case InterfaceFinals.INDIEGOGO_LIST:
				ArrayList<IndiegogoObj> indiegogoObj = (ArrayList<IndiegogoObj>) res
						.getData();
				// Only a non-empty reply touches the list: page 1 replaces it and later pages
				// append to it. A null or empty reply leaves both the list and page unchanged.
				if (indiegogoObj != null && indiegogoObj.size() > 0) {
					if (page == 1) {
						list.clear();
					}
					list.addAll(indiegogoObj);
					indiegogoListAdapter.notifyDataSetChanged();
				} 
			indiegogoListAdapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	protected void refreshView() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_bnck:
			IndiegogoActivity.this.finish();
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Any return from request code 1 reloads from page 1, whatever the resultCode.
		if(requestCode == 1){
			page = 1;
			getIndiegogoList();
			
		}
	}
	/**
	 * Sends the city id, page and limit "10", with SID from the YKSID cookie only when that cookie
	 * is non-empty. The reply arrives in onSuccess under INDIEGOGO_LIST.
	 */
	private void getIndiegogoList() {
		Type t = new TypeToken<BaseModel<ArrayList<IndiegogoObj>>>() {
		}.getType();
		BaseAsyncTask<ArrayList<IndiegogoObj>> task = new BaseAsyncTask<ArrayList<IndiegogoObj>>(
				IndiegogoActivity.this, t, InterfaceFinals.INDIEGOGO_LIST, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		String sid = EmptyApplication.getUserCookie("YKSID");
		if (!TextUtils.isEmpty(sid)) {
			datas.put("SID", sid);
		}
		datas.put("cityId", EmptyApplication.allcityid);
		datas.put("page", page+"");
		datas.put("limit", "10");
		task.execute(datas);
	}

	/* 上拉加载 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if (NetworkUtils.isNetworkConnected(IndiegogoActivity.this)) {
			// page is raised before sending, so the request asks for the next page; for example,
			// after page 2 has loaded, a pull sends page 3.
			page++;
			getIndiegogoList();
		} else {
			showToast("网络未连接");
		}
		// The footer closes right after the request is sent, before any reply arrives.
		pl_listview.onFooterRefreshComplete();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (NetworkUtils.isNetworkConnected(IndiegogoActivity.this)) {
			// Page 1 makes onSuccess replace the rows instead of appending.
			page = 1;
			getIndiegogoList();
		} else {
			showToast("网络未连接");
		}
		pl_listview.onHeaderRefreshComplete();
	}
}
