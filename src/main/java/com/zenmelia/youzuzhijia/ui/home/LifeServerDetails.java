/*
 * Shows one service item chosen by an id passed in the Intent extra "data": a header with a name
 * and logo, and a list of entries that each offer a web link and a phone call. getData reads the
 * id and sends the request. onSuccess fills the header, appends the entries to the shared list and
 * builds a new adapter over it with its click handler. setListViewHeightBasedOnChildren sizes a
 * ListView from the adapter's row count.
 */
package com.zenmelia.youzuzhijia.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.net.BaseAsyncTask;
import com.zenmelia.youzuzhijia.BaseInteractActivity;
import com.zenmelia.youzuzhijia.EmptyApplication;
import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.adapter.LifeKeepingAdapter;
import com.zenmelia.youzuzhijia.adapter.OnCustomListener;
import com.zenmelia.youzuzhijia.finals.InterfaceFinals;
import com.zenmelia.youzuzhijia.obj.BaseModel;
import com.zenmelia.youzuzhijia.obj.LifeListObj;
import com.zenmelia.youzuzhijia.obj.LifeServerDetailsObj;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class LifeServerDetails extends BaseInteractActivity implements
		View.OnClickListener {
	private ImageView iv_bnck;
	private TextView title;

	private ImageView iv_imageviewss;
	private TextView tv_namecon;
	private LifeKeepingAdapter listadapter;
	private ListView lv_listview_life;
	/**
	 * Created in findView and filled by onSuccess; the adapter and both click actions read rows
	 * from it by position.
	 */
	private ArrayList<LifeListObj> list;
	private String id;

	public LifeServerDetails() {
		super(R.layout.act_life_server_details, false);
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case InterfaceFinals.LIFE_GETSERVICE:
			LifeServerDetailsObj detailsObj = (LifeServerDetailsObj) res
					.getData();
			// Rows are appended, not replaced, so a second successful reply would add to the rows
			// already shown.
			list.addAll(detailsObj.getList());
			tv_namecon.setText(detailsObj.getBuild().getName());
			displayImage(iv_imageviewss, detailsObj.getBuild().getLogo());
			listadapter = new LifeKeepingAdapter(this, list);
			lv_listview_life.setAdapter(listadapter);
			listadapter.notifyDataSetChanged();
			listadapter.setOnCustomListener(new OnCustomListener() {

				@Override
				public void onCustomerListener(View v, int position) {

					switch (v.getId()) {
					// Opens the entry's URL with ACTION_VIEW, so the system picks an app that can
					// show it.
					case R.id.tv_links:
						Intent intent1 = new Intent();
						intent1.setAction(Intent.ACTION_VIEW);
						Uri content_url = Uri.parse(list.get(position)
								.getUrl());
						intent1.setData(content_url);
						startActivity(intent1);
						break;
					case R.id.ll_calls:
						Intent intent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + list.get(position).getTel()));
						startActivity(intent);
						break;
					}

				}
			});
			break;

		default:
			break;
		}
	}

	@Override
	protected void getData() {
		id = getIntent().getStringExtra("data");
		life();
	}

	@Override
	protected void findView() {
		iv_bnck = (ImageView) findViewById(R.id.iv_bnck);
		iv_bnck.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("家政物业");
		tv_namecon = (TextView) findViewById(R.id.tv_namecon);
		iv_imageviewss = (ImageView) findViewById(R.id.iv_imageviewss);
		lv_listview_life = (ListView) findViewById(R.id.lv_listview_life);
		list = new ArrayList<LifeListObj>();
	}

	/**
	 * Gives the ListView a fixed height equal to the first row's measured height times the row
	 * count, so it can show every row without scrolling on its own. Example: 4 rows and a first
	 * row measuring 90 px give 360 px. With no adapter or no rows the height is set to 0.
	 */
	public void setListViewHeightBasedOnChildren(ListView gview) {
		if (listadapter == null || listadapter.getCount() == 0) {
			int totalHeight = 0;
			ViewGroup.LayoutParams params = gview.getLayoutParams();
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = totalHeight;
			gview.setLayoutParams(params);
		} else {
			int totalHeight = 0;

			// Only row 0 is inflated and measured, and every row is counted at that height, so the
			// total is exact only when all rows are as tall as the first.
			View fatherlistItem = listadapter.getView(0, null, gview);
			// measure(0, 0) passes UNSPECIFIED for both dimensions, so the row reports its natural
			// size.
			fatherlistItem.measure(0, 0);

			for (int i = 0; i < listadapter.getCount(); i++) {
				totalHeight += fatherlistItem.getMeasuredHeight();
			}

			ViewGroup.LayoutParams params = gview.getLayoutParams();
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = totalHeight;
			gview.setLayoutParams(params);
		}

	}

	public void life() {
		Type t = new TypeToken<BaseModel<LifeServerDetailsObj>>() {
		}.getType();
		BaseAsyncTask<LifeServerDetailsObj> task = new BaseAsyncTask<LifeServerDetailsObj>(
				LifeServerDetails.this, t, InterfaceFinals.LIFE_GETSERVICE, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		String cookie = EmptyApplication.getUserCookie("YKSID");
		if (!TextUtils.isEmpty(cookie)) {
			datas.put("SID", cookie);
		}
		// The id read in getData is sent as it is; getData calls life right after reading it.
		datas.put("id", id);
		task.execute(datas);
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

}
