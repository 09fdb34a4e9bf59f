/*
 * Shows one rental property: its name, address, phone, floor count, logo, route descriptions and a
 * list of households. getData reads the property id from the launching intent. findView sends the
 * HOUSE_DETAILS request with that id and then finds the views and builds the list, so id must
 * already be set when findView runs. onSuccess fills the header views, replaces the households in
 * list and resizes the ListView to fit them. It also builds extra route lines that the arrow
 * button shows or hides, and tapping a household opens the long- or short-rent screen for its hId.
 */
package com.zenmelia.youzuzhijia.ui.myrent;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.net.BaseAsyncTask;
import com.zenmelia.util.nettool.NetworkUtils;
import com.zenmelia.youzuzhijia.BaseInteractActivity;
import com.zenmelia.youzuzhijia.EmptyApplication;
import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.adapter.RentDetailListAdapter;
import com.zenmelia.youzuzhijia.finals.InterfaceFinals;
import com.zenmelia.youzuzhijia.obj.BaseModel;
import com.zenmelia.youzuzhijia.obj.HouseDetailsListObj;
import com.zenmelia.youzuzhijia.obj.HouseDetailsObj;
import com.zenmelia.youzuzhijia.widget.PullToRefreshView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.Inflater;

public class RentDetialActivity extends BaseInteractActivity implements
        View.OnClickListener {

    ImageView iv_bnck;
    TextView mTitle;
    ImageView mIcon;
    TextView mLocate;
    TextView mLocateDes;
    TextView mTel;
    TextView mTotal;
    ImageView mArrow;
    ListView mListView;
    LinearLayout tv_message;
    ArrayList<String> mList;
    RentDetailListAdapter mRentDetailListAdapter;

    /**
     * Holds the routes from a response only when there are two or more. Index 0 is shown in
     * mLocateDes, and the rest become TextViews in tv_message.
     */
    private ArrayList<String> messagelist = new ArrayList<String>();
    private PullToRefreshView pl_listview;
    /**
     * True while the extra route lines are hidden; each arrow click flips it.
     */
    private boolean ischecked = true;
    private LinearLayout ll_head;
    private Inflater minflater;
    private View view;
    /**
     * Only lowered when it is not 1, so in this class it stays 1 and each successful response
     * replaces list rather than appending to it.
     */
    private int page = 1;
    private ArrayList<HouseDetailsListObj> list;
    private String id;

    public RentDetialActivity() {
        super(R.layout.details_rent, false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(BaseModel res) {
        switch (res.getInfCode()) {
            case InterfaceFinals.HOUSE_DETAILS:
                // A non-zero code leaves every view unchanged.
                if (res.getCode() == 0) {
                    HouseDetailsObj detailsObj = (HouseDetailsObj) res.getData();
                    mTitle.setText(detailsObj.getName());
                    mLocate.setText(detailsObj.getAddress());
                    mTel.setText(detailsObj.getTelephone());
                    mTotal.setText("共" + detailsObj.getFloors() + "层");
                    displayImage(mIcon, detailsObj.getLogo());

                    if (detailsObj.getHouseholds() != null && detailsObj.getHouseholds().size() > 0) {
                        // Page 1 replaces the list contents; any other page appends to them.
                        if (page == 1)
                            list.clear();
                        list.addAll(detailsObj.getHouseholds());
                        mRentDetailListAdapter.notifyDataSetChanged();
                        // Sets the ListView's height to the summed row height, so every row is
                        // laid out at once.
                        setListViewHeightBasedOnChildren(mListView);
                    } else {
                        // An empty result on a later page steps page back by one; page 1 is never
                        // lowered.
                        if (page != 1)
                            page--;
                    }

                    mRentDetailListAdapter.notifyDataSetChanged();
                    if (detailsObj.getRoutes().size() != 0) {
                        // With two or more routes the arrow gets a click listener to reveal the
                        // rest. With exactly one route only that route shows and the arrow gets no
                        // listener.
                        if (detailsObj.getRoutes().size() > 1) {
                            mLocateDes.setText(detailsObj.getRoutes().get(0));
                            messagelist.addAll(detailsObj.getRoutes());
                            mArrow.setOnClickListener(this);
                        } else {
                            mLocateDes.setText(detailsObj.getRoutes().get(0));
                            mArrow.setFocusable(false);
                        }

                        // Starts at 1 because route 0 is already in mLocateDes; for example, three
                        // routes add two TextViews. With a single route messagelist is not filled,
                        // so on a first response nothing is added.
                        for (int i = 1; i < messagelist.size(); i++) {
                            TextView tv = new TextView(this);
                            tv.setTextColor(getResources().getColor(
                                    R.color.t989898));
                            tv.setText(messagelist.get(i).toString());
                            tv_message.addView(tv);
                            tv_message.setFocusable(false);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void getData() {
        // The property id that rentDetails sends; rentDetails runs from findView and relies on
        // this having been set first.
        id = getIntent().getStringExtra("data");
    }

    @Override
    protected void findView() {
        // When offline, no request goes out, but the views and list below are still set up.
        if (NetworkUtils.isNetworkConnected(this)) {
            rentDetails();
        } else {
            showToast("无网络链接");
        }

        initView();
        initList();
    }

    private void initView() {
        iv_bnck = (ImageView) findViewById(R.id.iv_bnck);
        iv_bnck.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.title);
        mIcon = (ImageView) findViewById(R.id.iv_bigIcon);
        mLocate = (TextView) findViewById(R.id.tv_location);
        mTotal = (TextView) findViewById(R.id.tv_total);
        mTel = (TextView) findViewById(R.id.tv_tel);
        mLocateDes = (TextView) findViewById(R.id.tv_location_des);
        mArrow = (ImageView) findViewById(R.id.iv_exp_arrow);
        tv_message = (LinearLayout) findViewById(R.id.tv_message);
        ll_head = (LinearLayout) findViewById(R.id.ll_head);
    }

    private void initList() {
        list = new ArrayList<HouseDetailsListObj>();
        mListView = (ListView) findViewById(R.id.lv_other);
        mListView.setFocusable(false);
        mRentDetailListAdapter = new RentDetailListAdapter(this, list);
        mListView.setAdapter(mRentDetailListAdapter);
        mRentDetailListAdapter.notifyDataSetChanged();
        setListViewHeightBasedOnChildren(mListView);
        mListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // isLong is checked first, so an item flagged both long and short opens
                        // the long-rent screen, and an item with neither flag does nothing.
                        if (list.get(position).getIsLong().equals("1")) {
                            startActivity(LongRentActivity.class, list.get(
                                    position).gethId());
                        } else if (list.get(position).getIsShort().equals("1")) {
                            startActivity(ShortRentActivity.class, list.get(
                                    position).gethId());
                        }
                    }
                });

    }

    /**
     * Sets the ListView's height so all rows show without the list scrolling by itself. Only row 0
     * is measured, and every row is taken to be that tall plus 35 pixels. For example, a 100-pixel
     * row, 4 rows and a 2-pixel divider give (100+35)*4 + 2*3 = 546.
     */
    public void setListViewHeightBasedOnChildren(ListView parent) {

        View fatherlistItem;
        // An adapter that is not yet created or that has no rows collapses the list to height 0.
        if (null == mRentDetailListAdapter
                || mRentDetailListAdapter.getCount() == 0) {
            int totalHeight = 0;
            // 获取父listview的布局参数
            ViewGroup.LayoutParams params = parent
                    .getLayoutParams();
            params.height = ViewGroup.LayoutParams.FILL_PARENT;
            params.height = totalHeight;
            // 把高度重新设置到listview上
            parent.setLayoutParams(params);

        } else {
            int totalHeight = 0;
            // 只测量第一项, 每项按相同高度计算
            fatherlistItem = mRentDetailListAdapter.getView(0, null, parent);
            // 测量子view的尺寸
            fatherlistItem.measure(0, 0);
            for (int i = 0; i < mRentDetailListAdapter.getCount(); i++) {
                // 把子项的高度累加起来
                totalHeight += fatherlistItem.getMeasuredHeight() + 35;
            }

            // 获取父listview的布局参数
            ViewGroup.LayoutParams params = parent
                    .getLayoutParams();
            // The final height adds one divider for each gap between rows, which is count minus 1.
            params.height = ViewGroup.LayoutParams.FILL_PARENT;
            // 算上分组线的高度
            params.height = (totalHeight + (parent.getDividerHeight() * (parent
                    .getCount() - 1)));
            // 把高度重新设置到listview上
            parent.setLayoutParams(params);

        }

    }

    /**
     * Requests the property details. The reply is parsed as BaseModel<HouseDetailsObj> and handled
     * in onSuccess under HOUSE_DETAILS.
     */
    public void rentDetails() {
        Type t = new TypeToken<BaseModel<HouseDetailsObj>>() {
        }.getType();
        BaseAsyncTask<HouseDetailsObj> task = new BaseAsyncTask<HouseDetailsObj>(
                this, t, InterfaceFinals.HOUSE_DETAILS, false);
        HashMap<String, String> datas = new HashMap<String, String>();
        String cookies = EmptyApplication.getUserCookie("YKSID");
        if (!TextUtils.isEmpty(cookies)) {
            datas.put("SID", cookies);
        }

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

            case R.id.iv_exp_arrow:
                // The first click shows tv_message and marks the arrow selected. The next click
                // hides it with GONE, so the lines take no space.
                if (ischecked) {
                    ischecked = false;
                    tv_message.setVisibility(View.VISIBLE);
                    mArrow.setSelected(true);
                } else {
                    ischecked = true;
                    tv_message.setVisibility(View.GONE);
                    mArrow.setSelected(false);
                }
                break;

            default:
                break;
        }
    }
}
