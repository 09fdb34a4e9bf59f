/*
 * Shows a paged list of host posts in two tabs, chosen by the type parameter, lets the user delete
 * their own posts and opens a post when it is tapped. getHostList sends page, a fixed limit of 10,
 * type and city to GUST_HOST, and onSuccess merges each reply into the shared list that the
 * adapter shows. The tab clicks, pull-to-refresh, a successful delete and a returning activity all
 * reset or move page before calling getHostList. onSuccess and onFail move page back when a later
 * page is empty or fails. Publishing opens the publish screen when user data exists and the
 * registration screen otherwise.
 */
package com.zenmelia.youzuzhijia.ui.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.net.BaseAsyncTask;
import com.zenmelia.util.nettool.NetworkUtils;
import com.zenmelia.youzuzhijia.BaseFragment;
import com.zenmelia.youzuzhijia.BaseInteractActivity;
import com.zenmelia.youzuzhijia.EmptyApplication;
import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.adapter.SupplyListAdapter;
import com.zenmelia.youzuzhijia.finals.InterfaceFinals;
import com.zenmelia.youzuzhijia.obj.BaseModel;
import com.zenmelia.youzuzhijia.obj.GainHostObj;
import com.zenmelia.youzuzhijia.ui.RegisterActivity;
import com.zenmelia.youzuzhijia.ui.fragment.HomeFragment;
import com.zenmelia.youzuzhijia.widget.PopupWindowView;
import com.zenmelia.youzuzhijia.widget.PullToRefreshView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 反客为主
 * 
 */
public class GuesthostActivity extends BaseInteractActivity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private ImageView iv_bnck;
	private TextView tv_right;
	private TextView title;
	private View view_demand;
	private View view_supply;
	private TextView demand_fg;
	private TextView supply_fg;
	private View supplyview, demandview;
	private ListView listview_supply;
	private SupplyListAdapter supplylistadapter;
	/**
	 * supplylistadapter is built on this same instance in findView, so rows appear once this list
	 * changes and the adapter is notified.
	 */
	private ArrayList<GainHostObj> list = new ArrayList<GainHostObj>();
	private PullToRefreshView pull_list;
	/**
	 * Pages start at 1. A footer pull raises it before sending, and onSuccess or onFail steps it
	 * back when the page comes back empty or fails.
	 */
	private int page = 1;
	private String type = "1";// 1、供给；2、要求
	private PopupWindowView popData;
	private LinearLayout ll_home;
	private String posion;
	/**
	 * Id of the row last long-pressed, parsed from that row's id string.
	 */
	private int delteid;

	public GuesthostActivity() {
		super(R.layout.act_guesthost, false);
	}

	@Override
	protected void getData() {

	}

	@Override
	public void findView() {
		iv_bnck = (ImageView) findViewById(R.id.iv_bnck);
		iv_bnck.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("反客为主");
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setOnClickListener(this);
		tv_right.setText("发布");
		view_supply = findViewById(R.id.view_supply);
		view_demand = findViewById(R.id.view_demand);
		supply_fg = (TextView) findViewById(R.id.text_supply);
		demand_fg = (TextView) findViewById(R.id.text_demand);
		// view_supply and supplyview look up the same id, and so do view_demand and demandview, so
		// each pair names one view. The supply tab starts selected and visible to match the
		// starting type "1".
		supplyview = findViewById(R.id.view_supply);
		demandview = findViewById(R.id.view_demand);
		supply_fg.setOnClickListener(this);
		supply_fg.setSelected(true);
		supplyview.setVisibility(View.VISIBLE);
		demand_fg.setOnClickListener(this);
		pull_list = (PullToRefreshView) findViewById(R.id.pull_list);
		pull_list.setOnFooterRefreshListener(this);
		pull_list.setOnHeaderRefreshListener(this);
		ll_home=(LinearLayout) findViewById(R.id.ll_home);
		getHostList();
        listview_supply = (ListView) findViewById(R.id.listview_supply);
        
        supplylistadapter = new SupplyListAdapter(this,list);
        listview_supply.setAdapter(supplylistadapter);
        listview_supply.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(
					AdapterView<?> parent, View view, final int position,
					long id) {
			
				// Only rows whose isOwn is "1" offer deletion. The row id must be a numeric
				// string, or parseInt throws NumberFormatException.
				if(list.get(position).getIsOwn().equals("1")){
					delteid=Integer.parseInt(list.get(position).getId());
					showDeleteWindow(delteid);
					return true;
				}
				// On another's row the long press is left unconsumed, so releasing it still fires
				// the item click below.
				return false;
			}
        });
        listview_supply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opens MessageActivity with the tapped row's id string.
				startActivity(MessageActivity.class,
						list.get(position).getId());
			}
		});
	}

	/**
	 * Builds the confirm window only when popData is null. The yes handler captures id, so every
	 * way of closing the window sets popData back to null; that lets the next long press build a
	 * new window for its own row.
	 */
	private void showDeleteWindow(final int  id) {
		if (popData == null) {
			View view = LayoutInflater.from(BaseFragment.activity).inflate(
					R.layout.pop_delete, null);
			popData = new PopupWindowView(HomeFragment.activity, w, h, view,
					ll_home, 1);
			TextView tv_yes = (TextView) view.findViewById(R.id.tv_yes);
			TextView tv_no = (TextView) view.findViewById(R.id.tv_no);
			tv_yes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Deletes using the id captured when this window was built. The list reloads
					// only after the delete succeeds, in onSuccess.
					deleteHostList(id);
					popData.popupWindowDismiss();
					popData = null;
				}
			});
			tv_no.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popData.popupWindowDismiss();
					popData = null;
				}
			});
			// Handles dismissals that use neither button, so popData does not keep pointing at a
			// closed window.
			popData.getwindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					popData = null;
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_bnck:
			GuesthostActivity.this.finish();
			break;
		case R.id.tv_right:
			// 发布
			if (EmptyApplication.getUserData() != null) {
				Intent intent = new Intent();
				intent.setClass(GuesthostActivity.this,
						GuestHostpublishActivity.class);
				startActivityForResult(intent, 1);
			} else {
				Intent intent = new Intent();
				intent.setClass(GuesthostActivity.this, RegisterActivity.class);
				startActivityForResult(intent, 1);
			}
			break;
		case R.id.text_supply:

			// Switching tabs empties the list first, so rows of the old type are not shown while
			// page 1 of the new type loads.
			clearData();
			type = "1";
			page = 1;
			getHostList();
			supply_fg.setSelected(true);
			supplyview.setSelected(true);
			demand_fg.setSelected(false);
			demandview.setSelected(false);
			view_supply.setVisibility(View.VISIBLE);
			demandview.setVisibility(View.INVISIBLE);
			break;
		case R.id.text_demand:
			clearData();
			type = "2";
			page = 1;
			getHostList();
			supply_fg.setSelected(false);
			supplyview.setSelected(false);
			demand_fg.setSelected(true);
			demandview.setSelected(true);
			view_supply.setVisibility(View.INVISIBLE);
			demandview.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

	}

	@Override
	protected void refreshView() {

	}

	/**
	 * Sends the current page, limit "10", the current type and the city id. SID comes from the
	 * YKSID cookie and is added only when it is non-empty, so a user without that cookie sends no
	 * SID key. The reply reaches onSuccess or onFail under GUST_HOST.
	 */
	private void getHostList() {
		Type t = new TypeToken<BaseModel<ArrayList<GainHostObj>>>() {
		}.getType();
		BaseAsyncTask<ArrayList<GainHostObj>> task = new BaseAsyncTask<ArrayList<GainHostObj>>(
				GuesthostActivity.this, t, InterfaceFinals.GUST_HOST, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		String sid = EmptyApplication.getUserCookie("YKSID");
		if (!TextUtils.isEmpty(sid)) {
			datas.put("SID", sid);
		}
		datas.put("page", page + "");
		datas.put("limit", "10");
		datas.put("type", type);
		datas.put("cityId", EmptyApplication.allcityid);
		task.execute(datas);

	}

	/**
	 * Sends the row id and city id, with the same optional SID. Success is handled under
	 * GUST_HOST_DELETE in onSuccess.
	 */
	private void deleteHostList(int id) {
		Type t = new TypeToken<BaseModel<GainHostObj>>() {
		}.getType();
		BaseAsyncTask<GainHostObj> task = new BaseAsyncTask<GainHostObj>(
				GuesthostActivity.this, t, InterfaceFinals.GUST_HOST_DELETE, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		String sid = EmptyApplication.getUserCookie("YKSID");
		if (!TextUtils.isEmpty(sid)) {
			datas.put("SID", sid);
		}
		datas.put("id",id+"");
		datas.put("cityId", EmptyApplication.allcityid);
		task.execute(datas);

	}
	
	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case InterfaceFinals.GUST_HOST:
			ArrayList<GainHostObj> gainHostObjs = (ArrayList<GainHostObj>) res
					.getData();
			// Page 1 replaces the list, even when empty (the last row was deleted), and later
			// pages append to it.
			if (page == 1) {
				list.clear();
			}
			// Example: a footer pull on page 2 sets page to 3. If that reply is empty, page goes
			// back to 2, so the next pull asks for page 3 again.
			if (gainHostObjs != null && gainHostObjs.size() > 0) {
				list.addAll(gainHostObjs);
				supplylistadapter.notifyDataSetChanged();
			} else {
				if (page != 1) {
					page--;
				}
			}
			supplylistadapter.notifyDataSetChanged();
			break;
		case InterfaceFinals.GUST_HOST_DELETE:
			// After a delete, the list reloads page 1 of the current tab, and the page-1 branch
			// above replaces the rows.
			page=1;
			getHostList();
			break;
		default:
			break;
		}
	}

	@Override
	public void onFail(BaseModel res) {
		super.onFail(res);
		// A failed later page is asked for again by the next footer pull.
		if (res.getInfCode() == InterfaceFinals.GUST_HOST && page != 1) {
			page--;
		}
	}

	private void clearData() {
		if (list.size() > 0) {
			list.clear();
			supplylistadapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads page 1 only on result code 0 (RESULT_CANCELED), which is also what a back press
		// returns. The request code is not checked.
		if (resultCode == 0) {
			page = 1;
			getHostList();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// page is raised before sending, and onSuccess or onFail undo that if the page is empty or
		// fails.
		if (NetworkUtils.isNetworkConnected(GuesthostActivity.this)) {
			page++;
			getHostList();
		} else {
			showToast("无网络链接");
		}
		// The footer closes right after the request is sent, not when the reply arrives.
		pull_list.onFooterRefreshComplete();

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (NetworkUtils.isNetworkConnected(GuesthostActivity.this)) {
			// Resetting to page 1 makes onSuccess replace the rows instead of appending.
			page = 1;
			getHostList();
		} else {
			showToast("无网络链接");
		}
		pull_list.onHeaderRefreshComplete();

	}
}
