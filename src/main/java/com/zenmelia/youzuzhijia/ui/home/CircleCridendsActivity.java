/*
 * Shows the city's friend-circle posts as a paged list with pull-to-refresh. getCircleList
 * requests ten items for the current page and city. onSuccess replaces the list on page 1 or
 * appends to it on later pages, and the adapter built in findView displays that shared list. A
 * footer pull moves to the next page before requesting and a header pull resets to page 1; an
 * empty reply on a later page steps back so the next pull asks for the same page again. Tapping a
 * row opens CircleCridendsListActivity with that post.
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
import com.zenmelia.youzuzhijia.adapter.CircleCridentListAdapter;
import com.zenmelia.youzuzhijia.finals.InterfaceFinals;
import com.zenmelia.youzuzhijia.obj.BaseModel;
import com.zenmelia.youzuzhijia.obj.CircleCridend;
import com.zenmelia.youzuzhijia.widget.PullToRefreshView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 朋友圈
 */
public class CircleCridendsActivity extends BaseInteractActivity implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private ListView listview;
	private PullToRefreshView pl_listview;
	private CircleCridentListAdapter circleCridentListAdapter;
	/**
	 * Backing list shared with the adapter. It is changed in place, so notifyDataSetChanged is
	 * enough to redraw.
	 */
	private ArrayList<CircleCridend> list = new ArrayList<CircleCridend>();
	/**
	 * One-based page number sent with every request. Only the refresh handlers and the empty-reply
	 * rollback change it.
	 */
	private int page = 1;
	private ImageView iv_bnck;
	private TextView title;
	private TextView tv_commit;

	public CircleCridendsActivity() {
		super(R.layout.circle_criends, false);
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {

		case InterfaceFinals.CIRCLE_LIST: // 朋友圈列表
			ArrayList<CircleCridend> circles = (ArrayList<CircleCridend>) res
					.getData();
			// A null or empty reply on page 1 leaves the current list as it is. On a later page it
			// undoes the footer's increment; for example, page 3 with no items drops back to 2.
			if (circles != null && circles.size() > 0) {
				if (page == 1) {
					list.clear();
				}
				list.addAll(circles);
				circleCridentListAdapter.notifyDataSetChanged();

			} else {
				if (page != 1) {
					page--;
				}
			}
			circleCridentListAdapter.notifyDataSetChanged();
			break;
		}

	}

	@Override
	protected void getData() {
		getCircleList();
	}

	private void getCircleList() {
		Type t = new TypeToken<BaseModel<ArrayList<CircleCridend>>>() {
		}.getType();
		BaseAsyncTask<ArrayList<CircleCridend>> task = new BaseAsyncTask<ArrayList<CircleCridend>>(
				this, t, InterfaceFinals.CIRCLE_LIST, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		String cookie = EmptyApplication.getUserCookie("YKSID");
		if (!TextUtils.isEmpty(cookie)) {
			datas.put("SID", cookie);
		}
		datas.put("page", page + "");
		// Page size is fixed at 10 per request.
		datas.put("limit", "10");
		datas.put("cityId", EmptyApplication.allcityid);
		task.execute(datas);
	}

	@Override
	protected void findView() {
		iv_bnck = (ImageView) findViewById(R.id.iv_bnck);
		iv_bnck.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("朋友圈");
		listview = (ListView) findViewById(R.id.pylistview);
		pl_listview = (PullToRefreshView) findViewById(R.id.circle_listview);
		pl_listview.setOnHeaderRefreshListener(this);
		pl_listview.setOnFooterRefreshListener(this);
		pl_listview.disableScroolDown();
		circleCridentListAdapter = new CircleCridentListAdapter(this, list);
		listview.setAdapter(circleCridentListAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				view.setBackgroundResource(R.color.white);
				// The tapped post is passed along to the detail screen.
				startActivity(CircleCridendsListActivity.class, list.get(position));
			}

		});
	}

	@Override
	protected void refreshView() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 1 reloads using the current page value without resetting it.
		if (resultCode == 1) {
			getCircleList();
		}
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
	public void onFooterRefresh(PullToRefreshView view) {
		if (NetworkUtils.isNetworkConnected(this)) {
			// The page is raised only when online, so an offline pull skips no page.
			page++;
			getCircleList();
		} else {
			showToast("无网络链接");
		}

		// The footer spinner closes right after the request starts, not when the reply arrives.
		pl_listview.onFooterRefreshComplete();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (NetworkUtils.isNetworkConnected(this)) {
			// Resetting to page 1 makes onSuccess clear the list before adding the reply.
			page = 1;
			getCircleList();
		} else {
			showToast("无网络链接");
		}

		pl_listview.onHeaderRefreshComplete();
	}
}
