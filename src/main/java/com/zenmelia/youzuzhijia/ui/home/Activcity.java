/*
 * Shows a paged list of activities for the current city, with pull-to-refresh and sign-up and
 * cancel buttons on each row. findView loads page 1 and binds the views; the adapter's custom
 * listener sends sign-up or cancel requests, and every response comes back through onSuccess keyed
 * by interface code. A list response replaces the rows on page 1 and is appended otherwise, while
 * a sign-up or cancel response reloads page 1. Signing up or starting an activity needs a
 * logged-in user; otherwise RegisterActivity opens with request code 0, which onActivityResult
 * ignores.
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
import com.zenmelia.youzuzhijia.adapter.ActivityListAdapter;
import com.zenmelia.youzuzhijia.adapter.OnCustomListener;
import com.zenmelia.youzuzhijia.finals.InterfaceFinals;
import com.zenmelia.youzuzhijia.obj.ActiveObj;
import com.zenmelia.youzuzhijia.obj.BaseModel;
import com.zenmelia.youzuzhijia.obj.EmptyObj;
import com.zenmelia.youzuzhijia.obj.ReplyCircleCridend;
import com.zenmelia.youzuzhijia.ui.RegisterActivity;
import com.zenmelia.youzuzhijia.widget.PullToRefreshView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 活动
 */
public class Activcity extends BaseInteractActivity implements View.OnClickListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private ListView lv_activity;
    private PullToRefreshView pl_RefreshView;
    /**
     * 1-based page sent by activeList; a header pull and every reload reset it to 1, and a footer
     * pull adds 1.
     */
    int page = 1;
    private ImageView iv_bnck;
    private TextView title;
    private TextView tv_right;
    /**
     * Rows shown by listAdapter, which is built on this same object; click handlers read it by
     * position.
     */
    private ArrayList<ActiveObj> list = new ArrayList<ActiveObj>();
    private ActivityListAdapter listAdapter;

    public Activcity() {
        super(R.layout.act_activity, false);
    }


    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(BaseModel res) {
        switch (res.getInfCode()) {
            case InterfaceFinals.ACTIVITY_LIST:
                // No result code is checked here; a null or empty page leaves the rows as they
                // are, and page keeps the value the footer pull gave it. For example, if page 3
                // comes back empty, page stays 3 and the next footer pull requests 4.
                ArrayList<ActiveObj> activeObjs = (ArrayList<ActiveObj>) res.getData();
                if (activeObjs != null && activeObjs.size() > 0) {
                    if (page == 1) {
                        list.clear();
                    }
                    list.addAll(activeObjs);
                    listAdapter.notifyDataSetChanged();
                }
                listAdapter.notifyDataSetChanged();
                break;
            case InterfaceFinals.ACTIVITY_APPLY:
                // Shows the server message, then reloads from page 1 so every row is fetched again
                // after the change.
                showToast(res.getMessage());
                page = 1;
                activeList();
                break;
            case InterfaceFinals.CANCEL_PCSIGNED:
                // A cancel shows no message and just reloads page 1.
                page = 1;
                activeList();
                break;
        }
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void findView() {
        // Requests page 1 for the city in EmptyApplication.allcityid.
        activeList();
        iv_bnck = (ImageView) findViewById(R.id.iv_bnck);
        iv_bnck.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("活动");

        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setOnClickListener(this);
        tv_right.setText("发起活动");
        pl_RefreshView = (PullToRefreshView) findViewById(R.id.pl_RefreshView);
        pl_RefreshView.setOnFooterRefreshListener(this);
        pl_RefreshView.setOnHeaderRefreshListener(this);

        lv_activity = (ListView) findViewById(R.id.lv_activity);
        listAdapter = new ActivityListAdapter(this, list);
        lv_activity.setAdapter(listAdapter);
        // The adapter reports taps on a row's buttons here with the row position; sign-up needs a
        // logged-in user, while cancel is sent without that check.
        listAdapter.setOnCustomListener(new OnCustomListener() {
            @Override
            public void onCustomerListener(View v, int position) {
                switch (v.getId()) {
                    case R.id.tv_sign_up:
                        // Without user data the sign-up is not sent; the register screen opens
                        // instead, and its result, under code 0, is ignored by onActivityResult.
                        if (EmptyApplication.getUserData() != null) {
                            signUp(list.get(position).getActId());
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(Activcity.this, RegisterActivity.class);
                            startActivityForResult(intent, 0);
                        }
                        break;
                    case R.id.tv_upsign_up:
                        cancelPcsigned(list.get(position).getActId());
                        break;
                }
            }

            /**
             * 报名
             */
            private void signUp(String actid) {
                // Sends the activity id, plus the session cookie when one is present; the reply is
                // handled under ACTIVITY_APPLY in onSuccess.
                Type t = new TypeToken<BaseModel<EmptyObj>>() {
                }.getType();
                BaseAsyncTask<EmptyObj> task = new BaseAsyncTask<EmptyObj>(Activcity.this, t,
                        InterfaceFinals.ACTIVITY_APPLY, false);
                HashMap<String, String> datas = new HashMap<String, String>();
                String cookie = EmptyApplication.getUserCookie("YKSID");
                if (!TextUtils.isEmpty(cookie)) {
                    datas.put("SID", cookie);
                }
                datas.put("actId", actid);
                task.execute(datas);
            }

            /**
             * 取消报名
             */
            public void cancelPcsigned(String actid) {
                // Sends the same parameters as signUp, but under CANCEL_PCSIGNED, so onSuccess
                // reloads without a toast.
                Type t = new TypeToken<BaseModel<EmptyObj>>() {
                }.getType();
                BaseAsyncTask<ReplyCircleCridend> task = new BaseAsyncTask<ReplyCircleCridend>(Activcity.this, t,
                        InterfaceFinals.CANCEL_PCSIGNED, "show");
                HashMap<String, String> datas = new HashMap<String, String>();
                String cookie = EmptyApplication.getUserCookie("YKSID");
                if (!TextUtils.isEmpty(cookie)) {
                    datas.put("SID", cookie);
                }
                datas.put("actId", actid);
                task.execute(datas);
            }
        });
        lv_activity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the details screen with request code 1, so returning from it reloads page
                // 1.
                Intent intent = new Intent(Activcity.this, ActivcityDetails.class);
                intent.putExtra("actId", list.get(position).getActId());
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 triggers a reload; code 0 is ignored, and resultCode is not checked.
        if (requestCode == 1) {
            page = 1;
            activeList();
        }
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
                if (EmptyApplication.getUserData() != null) {
                    startActivity(SponsorActivity.class);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(Activcity.this, RegisterActivity.class);
                    startActivityForResult(intent, 0);
                }

                break;
        }
    }

    /**
     * 请求接口
     */
    private void activeList() {

        Type t = new TypeToken<BaseModel<ArrayList<ActiveObj>>>() {
        }.getType();

        BaseAsyncTask<ArrayList<ActiveObj>> task = new BaseAsyncTask<ArrayList<ActiveObj>>(this, t,
                InterfaceFinals.ACTIVITY_LIST, false);

        HashMap<String, String> datas = new HashMap<String, String>();

        String cookie = EmptyApplication.getUserCookie("YKSID");
        if (!TextUtils.isEmpty(cookie)) {
            datas.put("SID", cookie);
        }
        // Sends the page with a fixed limit of 10 and the current city id.
        datas.put("page", page + "");
        datas.put("limit", "10");
        datas.put("cityId", EmptyApplication.allcityid);
        task.execute(datas);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        if (NetworkUtils.isNetworkConnected(this)) {
            // Page 1 makes onSuccess replace the rows instead of appending them.
            page = 1;
            activeList();
            pl_RefreshView.onHeaderRefreshComplete();
        } else {
            showToast("网络未连接");
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        if (NetworkUtils.isNetworkConnected(this)) {
            // page advances before the request; the footer spinner is ended right after the
            // request is started, not when onSuccess runs.
            page += 1;
            activeList();
            pl_RefreshView.onFooterRefreshComplete();
        } else {
            showToast("网络未连接");
        }

    }
}
