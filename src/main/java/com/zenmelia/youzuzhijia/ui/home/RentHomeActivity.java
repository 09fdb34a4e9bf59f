/*
 * Collects a maker-space project form and submits it, with pictures as an option. Selected
 * pictures live in the shared Bimp.tempSelectBitmaptwo list: findView clears it, the album screen
 * fills it, onActivityResult refreshes the grid, and the delete mark removes entries. On commit,
 * check validates the fields in order. With no pictures, support runs at once with an empty image
 * string; otherwise uploadImage sends the files first, and its onSuccess joins the returned
 * addresses and then calls support.
 */
package com.zenmelia.youzuzhijia.ui.home;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.images.Bimp;
import com.zenmelia.images.PublicWay;
import com.zenmelia.images.TwoAlbumActivity;
import com.zenmelia.net.BaseAsyncTask;
import com.zenmelia.youzuzhijia.BaseInteractActivity;
import com.zenmelia.youzuzhijia.EmptyApplication;
import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.finals.InterfaceFinals;
import com.zenmelia.youzuzhijia.obj.BaseModel;
import com.zenmelia.youzuzhijia.obj.EmptyObj;
import com.zenmelia.youzuzhijia.obj.UpLoadImage;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 创客空间：填写项目（名称、行业、介绍、图片、联系人、阶段、目标金额、截止日期），
 * 有图片时先上传（global/upload），再发起空间（project/support）
 */
public class RentHomeActivity extends BaseInteractActivity implements View.OnClickListener {
	/** 相册的请求码 */
	public static final int TAKE_PHOTO = 4;
	private ImageView iv_bnck;
	private TextView title, tv_commit;
	private EditText et_project_name, et_industry, et_project_content, et_linkman, et_target_fund, et_raise_date;
	private CheckBox cb_concept, cb_development, cb_publish, cb_profit;
	private GridView gv_image;
	/**
	 * The grid adapter reads straight from Bimp.tempSelectBitmaptwo and keeps no copy, so
	 * notifyDataSetChanged is enough after the list changes.
	 */
	private GridAdapter adapter;
	/** 项目阶段：概念、研发、发布、盈利 */
	private String stage = "";

	public RentHomeActivity() {
		super(R.layout.act_rent_home, false);
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case InterfaceFinals.UPLOADING_IMAGE:
			// 图片上传成功后，把返回的地址用 "|" 连起来发起
			ArrayList<UpLoadImage> imagelist = (ArrayList<UpLoadImage>) res.getData();
			String images = "";
			// Example: addresses a, b, c are joined as "a|b|c"; a single address has no separator.
			// The order follows the returned list.
			for (int i = 0; i < imagelist.size(); i++) {
				images = images + (i == 0 ? "" : "|") + imagelist.get(i).getImage();
			}
			support(images);
			break;
		case InterfaceFinals.CAPITAL_PARTICIPATION:
			showToast(res.getMessage());
			finish();
			break;
		}
	}

	@Override
	protected void getData() {

	}

	@Override
	protected void findView() {
		iv_bnck = (ImageView) findViewById(R.id.iv_bnck);
		iv_bnck.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("创客空间");
		tv_commit = (TextView) findViewById(R.id.tv_commit);
		tv_commit.setOnClickListener(this);
		et_project_name = (EditText) findViewById(R.id.et_project_name);
		et_industry = (EditText) findViewById(R.id.et_industry);
		et_project_content = (EditText) findViewById(R.id.et_project_content);
		et_linkman = (EditText) findViewById(R.id.et_linkman);
		et_target_fund = (EditText) findViewById(R.id.et_target_fund);
		et_raise_date = (EditText) findViewById(R.id.et_raise_date);
		cb_concept = (CheckBox) findViewById(R.id.cb_concept);
		cb_concept.setOnClickListener(this);
		cb_development = (CheckBox) findViewById(R.id.cb_development);
		cb_development.setOnClickListener(this);
		cb_publish = (CheckBox) findViewById(R.id.cb_publish);
		cb_publish.setOnClickListener(this);
		cb_profit = (CheckBox) findViewById(R.id.cb_profit);
		cb_profit.setOnClickListener(this);
		// 选中的图片是共用的，清掉别的页面选过的
		Bimp.tempSelectBitmaptwo.clear();
		// The shared list was cleared just before the adapter is attached, so the grid first shows
		// only the add cell.
		gv_image = (GridView) findViewById(R.id.gv_image);
		adapter = new GridAdapter();
		gv_image.setAdapter(adapter);
		gv_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 最后的添加格打开相册
				if (position == Bimp.tempSelectBitmaptwo.size()) {
					// The add cell sits at index size, after every picture. When the list is full,
					// getCount leaves it out, so a full grid cannot open the album again.
					startActivityForResult(TwoAlbumActivity.class, 1, TAKE_PHOTO);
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
		case R.id.cb_concept:
			// Stages are CheckBoxes handled through onClick, not a check listener. The click has
			// already toggled the box by now, and choseStage then sets it checked again.
			choseStage(cb_concept, "概念");
			break;
		case R.id.cb_development:
			choseStage(cb_development, "研发");
			break;
		case R.id.cb_publish:
			choseStage(cb_publish, "发布");
			break;
		case R.id.cb_profit:
			choseStage(cb_profit, "盈利");
			break;
		case R.id.tv_commit:
			if (check()) {
				// Pictures are optional; without them the project is sent with an empty images
				// value.
				if (Bimp.tempSelectBitmaptwo.isEmpty()) {
					support("");
				} else {
					uploadImage();
				}
			}
			break;
		}
	}

	/** 项目阶段只能选一个 */
	private void choseStage(CheckBox checkBox, String value) {
		// Clearing all four boxes and then checking the clicked one keeps exactly one checked.
		// This holds even when the user taps the box that was already on, which the click itself
		// would have unchecked.
		cb_concept.setChecked(false);
		cb_development.setChecked(false);
		cb_publish.setChecked(false);
		cb_profit.setChecked(false);
		checkBox.setChecked(true);
		stage = value;
	}

	/**
	 * Returns true only when every required field is filled; the first empty one, in this order,
	 * gets a toast. Pictures are not required, and the target fund and date text is sent as typed,
	 * with no format check here.
	 */
	private boolean check() {
		if (TextUtils.isEmpty(et_project_name.getText().toString())) {
			showToast("请输入项目名称");
		} else if (TextUtils.isEmpty(et_industry.getText().toString())) {
			showToast("请输入所属行业");
		} else if (TextUtils.isEmpty(et_project_content.getText().toString())) {
			showToast("请输入项目介绍");
		} else if (TextUtils.isEmpty(et_linkman.getText().toString())) {
			showToast("请输入联系人");
		} else if (TextUtils.isEmpty(stage)) {
			showToast("请选择项目阶段");
		} else if (TextUtils.isEmpty(et_target_fund.getText().toString())) {
			showToast("请输入目标金额");
		} else if (TextUtils.isEmpty(et_raise_date.getText().toString())) {
			showToast("请输入筹资截止日期");
		} else {
			return true;
		}
		return false;
	}

	// 上传图片
	private void uploadImage() {
		Type t = new TypeToken<BaseModel<ArrayList<UpLoadImage>>>() {
		}.getType();
		BaseAsyncTask<ArrayList<UpLoadImage>> task = new BaseAsyncTask<ArrayList<UpLoadImage>>(this, t, InterfaceFinals.UPLOADING_IMAGE, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		// Files go in a second map keyed image0, image1, … in list order, each holding the local
		// path of one picture; the task gets both maps.
		HashMap<String, String> imagedatas = new HashMap<String, String>();
		String sid = EmptyApplication.getUserCookie("YKSID");
		if (!TextUtils.isEmpty(sid)) {
			datas.put("SID", sid);
		}
		for (int i = 0; i < Bimp.tempSelectBitmaptwo.size(); i++) {
			imagedatas.put("image" + i, Bimp.tempSelectBitmaptwo.get(i).getImagePath());
		}
		task.execute(datas, imagedatas);
	}

	/** 发起空间 */
	private void support(String images) {
		Type t = new TypeToken<BaseModel<EmptyObj>>() {
		}.getType();
		BaseAsyncTask<EmptyObj> task = new BaseAsyncTask<EmptyObj>(this, t, InterfaceFinals.CAPITAL_PARTICIPATION, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		String sid = EmptyApplication.getUserCookie("YKSID");
		if (!TextUtils.isEmpty(sid)) {
			datas.put("SID", sid);
		}
		// images is either empty or the "|"-joined upload result. All other values are read from
		// the form at send time, so edits made during the upload are included.
		datas.put("cityId", EmptyApplication.allcityid);
		datas.put("name", et_project_name.getText().toString());
		datas.put("industry", et_industry.getText().toString());
		datas.put("content", et_project_content.getText().toString());
		datas.put("images", images);
		datas.put("linkman", et_linkman.getText().toString());
		datas.put("stage", stage);
		datas.put("targetMoney", et_target_fund.getText().toString());
		datas.put("raiseDate", et_raise_date.getText().toString());
		task.execute(datas);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 相册已把选中的图片放进 Bimp.tempSelectBitmaptwo
		if (requestCode == TAKE_PHOTO) {
			// resultCode is not checked: the grid is refreshed whatever the album returned, and
			// the shared list decides what is shown.
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 选中的图片，最后一格为添加（已满 PublicWay.num 张时没有）；点图片上的删除去掉该图
	 */
	private class GridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One cell per picture, plus the add cell while the count is under PublicWay.num; at
			// the limit only pictures show. With a limit of N, N-1 pictures give N cells, and N
			// pictures also give N.
			int size = Bimp.tempSelectBitmaptwo.size();
			return size < PublicWay.num ? size + 1 : size;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Recycled views are reused, so both branches below set the image and the delete
			// mark's visibility every time.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.gridview_image_item_act, parent, false);
			}
			ImageView iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			ImageView iv_delete1 = (ImageView) convertView.findViewById(R.id.iv_delete1);
			if (position == Bimp.tempSelectBitmaptwo.size()) {
				iv_image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.add_img));
				iv_delete1.setVisibility(View.INVISIBLE);
			} else {
				iv_image.setImageBitmap(Bimp.tempSelectBitmaptwo.get(position).getBitmap());
				iv_delete1.setVisibility(View.VISIBLE);
				iv_delete1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// position is captured when the view is bound; notifyDataSetChanged
						// rebinds every cell, so later deletes use fresh indices.
						Bimp.tempSelectBitmaptwo.remove(position);
						notifyDataSetChanged();
					}
				});
			}
			return convertView;
		}
	}
}
