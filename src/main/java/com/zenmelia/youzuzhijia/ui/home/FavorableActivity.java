/*
 * Shows a paged list of FavorableObj offers for the city in EmptyApplication.allcityid, and lets a
 * logged-in user claim an offer by tapping its rl_show view. getFavorableList sends the shared
 * page counter, and onSuccess merges each page into list, which the adapter displays. A successful
 * RECEIVE_FAVORABLE reply restarts the list from page 1. Header pulls reset page and footer pulls
 * move it forward, but only while a network is connected; a claim without user data opens the
 * register screen instead.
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
import com.zenmelia.youzuzhijia.adapter.FavorableListAdapter;
import com.zenmelia.youzuzhijia.adapter.OnCustomListener;
import com.zenmelia.youzuzhijia.finals.InterfaceFinals;
import com.zenmelia.youzuzhijia.obj.BaseModel;
import com.zenmelia.youzuzhijia.obj.EmptyObj;
import com.zenmelia.youzuzhijia.obj.FavorableObj;
import com.zenmelia.youzuzhijia.ui.RegisterActivity;
import com.zenmelia.youzuzhijia.widget.PullToRefreshView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 优惠信息
 */
public class FavorableActivity extends BaseInteractActivity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

    private ImageView iv_back;
    private TextView title;
    private FavorableListAdapter favorableListAdapter;
    private ListView listview;
    PullToRefreshView pl_RefreshView;

    public FavorableActivity() {
        super(R.layout.act_favorable, false);
    }

    /**
     * Holds only the most recent page from the server; list keeps the items gathered across pages.
     */
    ArrayList<FavorableObj> favorableList;
    /**
     * Backing list shared with the adapter, so it is changed in place rather than replaced.
     */
    private ArrayList<FavorableObj> list = new ArrayList<FavorableObj>();
    /**
     * Page number of the last request, starting at 1. It is reset by header pulls and by a
     * successful claim.
     */
    int page = 1;

    @Override
    public void onSuccess(BaseModel res) {
        switch (res.getInfCode()) {
            case InterfaceFinals.FAVORABLE_LIST:
                // The unchecked cast relies on the TypeToken in getFavorableList, which parses
                // this response as a list of FavorableObj.
                favorableList = (ArrayList<FavorableObj>) res.getData();
                if (null != favorableList && favorableList.size() > 0) {
                    // Page 1 clears list only when the response has items, so an empty first page
                    // keeps the earlier offers on screen.
                    if (page == 1) {
                        list.clear();
                    }
                    list.addAll(favorableList);
                    favorableListAdapter.notifyDataSetChanged();
                }
                favorableListAdapter.notifyDataSetChanged();
                break;

            case InterfaceFinals.RECEIVE_FAVORABLE:
                showToast(res.getMessage());
                // After action 66 succeeds, the list is requested again from page 1, which replaces
                // it.
                page = 1;
                getFavorableList();
                favorableListAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void findView() {

        // The first load runs only when connected; otherwise a toast is shown and the list stays
        // empty.
        if (NetworkUtils.isNetworkConnected(this)) {
            getFavorableList();
        } else {
            showToast("网络未连接");
        }
        iv_back = (ImageView) findViewById(R.id.favorable_back);
        iv_back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.favorable_title);
        title.setText("优惠");
        listview = (ListView) findViewById(R.id.favorable_list);
        pl_RefreshView = (PullToRefreshView) findViewById(R.id.pl_RefreshView);
        pl_RefreshView.setOnHeaderRefreshListener(this);
        pl_RefreshView.setOnFooterRefreshListener(this);
        favorableListAdapter = new FavorableListAdapter(this, list);
        listview.setAdapter(favorableListAdapter);
        // Row taps have no action here. Claiming goes through the adapter's custom listener below.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        favorableListAdapter.setOnCustomListener(new OnCustomListener() {

            @Override
            public void onCustomerListener(View v, int position) {

                switch (v.getId()) {

                    case R.id.rl_show:
                        // Claiming needs user data. The cpId of the offer at the tapped position
                        // is sent, and the reply is handled in onSuccess under RECEIVE_FAVORABLE.
                        if (EmptyApplication.getUserData() != null) {
                            Type t = new TypeToken<BaseModel<EmptyObj>>() {
                            }.getType();
                            BaseAsyncTask<EmptyObj> task = new BaseAsyncTask<EmptyObj>(FavorableActivity.this, t, InterfaceFinals.RECEIVE_FAVORABLE, "show");
                            HashMap<String, String> datas = new HashMap<String, String>();
                            String cookie = EmptyApplication.getUserCookie("YKSID");
                            if (!TextUtils.isEmpty(cookie)) {
                                datas.put("SID", cookie);
                            }
                            datas.put("cpId", list.get(position).getCpId());
                            task.execute(datas);

                        } else {

                            // Without user data the register screen opens with request code 1.
                            Intent intent = new Intent();
                            intent.setClass(FavorableActivity.this, RegisterActivity.class);
                            startActivityForResult(intent, 1);
                        }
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
            case R.id.favorable_back:
                finish();
                break;
        }
    }

    /**
     * Requests one page with a limit of 10 for the current city, using the current page. The reply
     * arrives in onSuccess under FAVORABLE_LIST.
     */
    private void getFavorableList() {
        Type t = new TypeToken<BaseModel<ArrayList<FavorableObj>>>() {
        }.getType();
        BaseAsyncTask<ArrayList<FavorableObj>> task = new BaseAsyncTask<ArrayList<FavorableObj>>(this, t, InterfaceFinals.FAVORABLE_LIST, false);
        HashMap<String, String> datas = new HashMap<String, String>();

        // SID is added only when the YKSID cookie is non-empty, so a request without a login still
        // gets the offers.
        String cookie = EmptyApplication.getUserCookie("YKSID");
        if (!TextUtils.isEmpty(cookie)) {
            datas.put("SID", cookie);
        }
        datas.put("cityId", EmptyApplication.allcityid);
        datas.put("page", "" + page);
        datas.put("limit", "10");
        task.execute(datas);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        if (NetworkUtils.isNetworkConnected(this)) {
            page = 1;
            getFavorableList();
        } else {
            showToast("网络未连接");
        }
        // The header indicator is completed right after the request is issued, not when the reply
        // comes back.
        pl_RefreshView.onHeaderRefreshComplete();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        if (NetworkUtils.isNetworkConnected(this)) {
            // page is raised before the request is sent. Without a network it is left as it was.
            page++;
            getFavorableList();
        } else {
            showToast("网络未连接");
        }
        pl_RefreshView.onFooterRefreshComplete();
    }
}
