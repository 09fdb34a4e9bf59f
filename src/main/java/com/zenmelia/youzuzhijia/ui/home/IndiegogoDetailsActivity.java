/*
 * Shows one crowdfunding project. getData reads the project id from the "pId" extra, findView
 * binds the views and at once calls getInfo, which posts that id with the YKSID cookie as SID when
 * present. onSuccess fills the name, industry, description, raised and target amounts, supporter
 * count, end date, progress bar and percent, and the image from the returned object.
 */
package com.zenmelia.youzuzhijia.ui.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.net.BaseAsyncTask;
import com.zenmelia.util.StringUtils;
import com.zenmelia.util.datetime.DateUtil;
import com.zenmelia.youzuzhijia.BaseInteractActivity;
import com.zenmelia.youzuzhijia.EmptyApplication;
import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.finals.InterfaceFinals;
import com.zenmelia.youzuzhijia.obj.BaseModel;
import com.zenmelia.youzuzhijia.obj.IndiegogoDetailsObj;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.HashMap;

/**
 * 众筹项目详情：按列表传来的 "pId" 读取一个项目（project/getInfo）并显示
 */
public class IndiegogoDetailsActivity extends BaseInteractActivity implements View.OnClickListener {

	private ImageView iv_backs;
	private ImageView iv_img;
	private TextView tv_name, trade_info, tv_describle, tv_finsh, tv_total_need_money, tv_progress, tv_people, tv_day;
	private ProgressBar pb_progress;
	/**
	 * Project id from the starting intent; getInfo sends it as is, so it must be set before
	 * findView runs.
	 */
	private String pId;

	public IndiegogoDetailsActivity() {
		super(R.layout.act_indiegogo_details, false);
	}

	@Override
	public void onSuccess(BaseModel res) {
		// Only the details code is handled; other codes pass through untouched.
		switch (res.getInfCode()) {
		case InterfaceFinals.INDIEGOGO_DETAILS:
			// The cast matches the TypeToken given to the task in getInfo.
			IndiegogoDetailsObj obj = (IndiegogoDetailsObj) res.getData();
			tv_name.setText(obj.getName());
			trade_info.setText(obj.getIndustry());
			tv_describle.setText(obj.getContent());
			tv_finsh.setText(obj.getCurrentMoney());
			tv_total_need_money.setText(obj.getTargetMoney());
			tv_people.setText(obj.getSupportNum());
			// The end date is formatted only when present, so an empty value leaves the layout's
			// default text.
			if (!TextUtils.isEmpty(obj.getEndTime())) {
				tv_day.setText(DateUtil.getStrTimeYear(obj.getEndTime()));
			}
			// progress 为小数，如 0.456 显示 46%（与列表一样四舍五入到两位）
			if (!TextUtils.isEmpty(obj.getProgress())) {
				pb_progress.setProgress(StringUtils.cutOutString(obj.getProgress()));
				// Worked examples: "0.125" scales half-up to 0.13, times 100 is 13.00, intValue
				// gives 13, shown as "13%"; "1" becomes 1.00 and shows "100%".
				BigDecimal progress = new BigDecimal(obj.getProgress()).setScale(2, BigDecimal.ROUND_HALF_UP);
				tv_progress.setText(progress.multiply(new BigDecimal(100)).intValue() + "%");
			}
			// Image loading is left to the base class displayImage.
			displayImage(iv_img, obj.getImage());
			break;
		}
	}

	@Override
	protected void getData() {
		pId = getIntent().getStringExtra("pId");
	}

	@Override
	protected void findView() {
		iv_backs = (ImageView) findViewById(R.id.iv_backs);
		iv_backs.setOnClickListener(this);
		iv_img = (ImageView) findViewById(R.id.iv_img);
		tv_name = (TextView) findViewById(R.id.tv_name);
		trade_info = (TextView) findViewById(R.id.trade_info);
		tv_describle = (TextView) findViewById(R.id.tv_describle);
		tv_finsh = (TextView) findViewById(R.id.tv_finsh);
		tv_total_need_money = (TextView) findViewById(R.id.tv_total_need_money);
		tv_progress = (TextView) findViewById(R.id.tv_progress);
		tv_people = (TextView) findViewById(R.id.tv_people);
		tv_day = (TextView) findViewById(R.id.tv_day);
		pb_progress = (ProgressBar) findViewById(R.id.pb_progress);
		// The request starts as soon as the views exist, so its callback always has views to write
		// into.
		getInfo();
	}

	@Override
	protected void refreshView() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_backs:
			finish();
			break;
		}
	}

	/**
	 * 项目详情
	 */
	private void getInfo() {
		Type t = new TypeToken<BaseModel<IndiegogoDetailsObj>>() {
		}.getType();
		BaseAsyncTask<IndiegogoDetailsObj> task = new BaseAsyncTask<IndiegogoDetailsObj>(this, t, InterfaceFinals.INDIEGOGO_DETAILS, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		String sid = EmptyApplication.getUserCookie("YKSID");
		if (!TextUtils.isEmpty(sid)) {
			datas.put("SID", sid);
		}
		datas.put("pId", pId);
		task.execute(datas);
	}
}
