/*
 * Lists car services for the selected city, ten per page, and lets the user call one directly or
 * open the used-car screen. findView starts the first request and wires up the list. onSuccess
 * then fills list, which was handed to UserCarAdapter. Pull-down reloads page 1 and pull-up asks
 * for the next page, both through getUseCarList, which reads the page field.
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
import com.zenmelia.youzuzhijia.adapter.OnCustomListener;
import com.zenmelia.youzuzhijia.adapter.UserCarAdapter;
import com.zenmelia.youzuzhijia.finals.InterfaceFinals;
import com.zenmelia.youzuzhijia.obj.BaseModel;
import com.zenmelia.youzuzhijia.obj.UseCarObj;
import com.zenmelia.youzuzhijia.widget.PullToRefreshView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class UseCarActivity extends BaseInteractActivity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    private TextView title, tv_right;
    private ImageView iv_bnck;
    private ListView lv_use_car;
    /**
     * Rows shown by the adapter; onSuccess edits this list in place and then notifies the adapter.
     */
    private ArrayList<UseCarObj> list = new ArrayList<UseCarObj>();
    private UserCarAdapter adapter;
    private PullToRefreshView pl_listview;
    /**
     * The page last asked for, starting at 1. Each footer pull raises it, and only a header pull
     * sets it back to 1.
     */
    int page = 1;

    public UseCarActivity() {
        super(R.layout.act_use_car, false);

    }

    @Override
    protected void getData() {

    }

    @Override
    protected void findView() {
        // The request starts before adapter is assigned below, so onSuccess relies on the reply
        // arriving after findView has finished.
        getUseCarList();
        iv_bnck = (ImageView) findViewById(R.id.iv_bnck);
        iv_bnck.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("用车");
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText("二手车");
        tv_right.setOnClickListener(this);
        pl_listview = (PullToRefreshView) findViewById(R.id.pl_listview);
        pl_listview.setOnHeaderRefreshListener(this);
        pl_listview.setOnFooterRefreshListener(this);
        lv_use_car = (ListView) findViewById(R.id.lv_use_car);
        adapter = new UserCarAdapter(this, list);
        lv_use_car.setAdapter(adapter);

        adapter.setOnCustomListener(new OnCustomListener() {

            @Override
            public void onCustomerListener(View v, int location) {
                switch (v.getId()) {
                    case R.id.ll_call:
                        // ACTION_CALL places the call to the tapped row's number at once, with no
                        // dialer screen in between; on Android this needs the CALL_PHONE
                        // permission.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + list.get(location).getTel()));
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
            case R.id.tv_right:
                // tv_right, labelled for used cars, opens that screen through the base class's
                // startActivity taking a class.
                startActivity(UsedCarActivity.class);
                break;
        }
    }

    @Override
    public void onSuccess(BaseModel res) {
        switch (res.getInfCode()) {
            // Page 1 replaces the list, even when empty, and other pages append. An empty later
            // page leaves the list as it was.
            case InterfaceFinals.USE_CAR:
                ArrayList<UseCarObj> useCarList = (ArrayList<UseCarObj>) res.getData();
                if (page == 1) {
                    list.clear();
                }
                if (useCarList != null && useCarList.size() > 0) {
                    list.addAll(useCarList);
                    adapter.notifyDataSetChanged();
                }
                // Runs even when nothing was added, so a page 1 that came back empty still shows
                // as an empty list.
                adapter.notifyDataSetChanged();


                break;

        }
    }

    /**
     * Asks for 10 rows of the current page in the selected city. SID is added only when a YKSID
     * cookie exists.
     */
    private void getUseCarList() {
        Type t = new TypeToken<BaseModel<ArrayList<UseCarObj>>>() {
        }.getType();
        BaseAsyncTask<ArrayList<UseCarObj>> task = new BaseAsyncTask<ArrayList<UseCarObj>>(this, t, InterfaceFinals.USE_CAR, false);
        HashMap<String, String> datas = new HashMap<String, String>();
        String cookie = EmptyApplication.getUserCookie("YKSID");
        if (!TextUtils.isEmpty(cookie)) {
            datas.put("SID", cookie);
        }
        datas.put("cityId", EmptyApplication.allcityid);
        datas.put("page", page + "");
        datas.put("limit", 10 + "");

        task.execute(datas);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        if (NetworkUtils.isNetworkConnected(this)) {
            // page is not lowered when a page comes back empty or fails: after an empty page 3,
            // the next pull asks for page 4. The indicator closes at once, before any reply.
            page++;
            getUseCarList();
        } else {
            showToast("无网络链接");
        }
        pl_listview.onFooterRefreshComplete();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        if (NetworkUtils.isNetworkConnected(this)) {
            // Page 1 clears list in onSuccess, so this replaces every row.
            page = 1;
            getUseCarList();
        } else {
            showToast("无网络链接");
        }
        pl_listview.onHeaderRefreshComplete();
    }
}
