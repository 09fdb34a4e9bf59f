/*
 * Shows the user's coupons for the current city in pages of 10, with pull-to-refresh at both ends.
 * findView sends the first request and then wires the back button, title, list and refresh view.
 * Replies come back through onSuccess, matched by interface code. A header pull resets page to 1
 * and a footer pull advances it. A RECEIVE_FAVORABLE reply only shows its message.
 */
package com.zenmelia.youzuzhijia.ui.personalcenter;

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
import com.zenmelia.youzuzhijia.adapter.MyFavorableListAdapter;
import com.zenmelia.youzuzhijia.finals.InterfaceFinals;
import com.zenmelia.youzuzhijia.obj.BaseModel;
import com.zenmelia.youzuzhijia.obj.MyFavorableObj;
import com.zenmelia.youzuzhijia.widget.PullToRefreshView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的优惠券
 */
public class MyFavorableActivity extends BaseInteractActivity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

    private ImageView iv_back;
    private ListView listview;
    private MyFavorableListAdapter favorableListAdapter;
    private TextView title;
    PullToRefreshView pl_RefreshView;

    /**
     * Backing data for the adapter; it is kept as the same instance and changed in place.
     */
    private ArrayList<MyFavorableObj> list = new ArrayList<MyFavorableObj>();
    /**
     * Holds the most recent page from the server, which is copied into list.
     */
    ArrayList<MyFavorableObj> favorableList;
    /**
     * One-based page number sent with each list request.
     */
    int page = 1;

    public MyFavorableActivity() {
        super(R.layout.act_my_favorable, false);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void findView() {
        // The request is sent before the views exist; its reply fills the list instance that the
        // adapter is given below.
        getFavorableList();
        iv_back = (ImageView) findViewById(R.id.favorable_back);
        iv_back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.favorable_title);
        title.setText("我的优惠券");
        listview = (ListView) findViewById(R.id.favorable_list);
        pl_RefreshView = (PullToRefreshView) findViewById(R.id.pl_RefreshView);
        pl_RefreshView.setOnHeaderRefreshListener(this);
        pl_RefreshView.setOnFooterRefreshListener(this);
        favorableListAdapter = new MyFavorableListAdapter(this, list);
        listview.setAdapter(favorableListAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //listview 没有点击事件
            }
        });
    }

    @Override
    protected void refreshView() {

    }

    @Override
    public void onSuccess(BaseModel res) {
        switch (res.getInfCode()) {
            case InterfaceFinals.RECEIVE_FAVORABLE:
                showToast(res.getMessage());
                break;
            case InterfaceFinals.MY_FAVORABLE_LIST:
                // The cast matches the TypeToken built in getFavorableList.
                favorableList = (ArrayList<MyFavorableObj>) res.getData();
                // A null or empty page leaves list as it is. A non-empty page 1 replaces the rows,
                // and a later page is appended after them.
                if (favorableList != null && favorableList.size() > 0) {
                    if (page == 1)
                        list.clear();
                    list.addAll(favorableList);
                    favorableListAdapter.notifyDataSetChanged();
                }
                favorableListAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.favorable_back:
                finish();
                break;
        }
    }

    private void getFavorableList() {
        // The TypeToken subclass keeps the generic list type so the reply is parsed into
        // MyFavorableObj items.
        Type t = new TypeToken<BaseModel<ArrayList<MyFavorableObj>>>() {
        }.getType();
        BaseAsyncTask<ArrayList<MyFavorableObj>> task = new BaseAsyncTask<>(this, t, InterfaceFinals.MY_FAVORABLE_LIST, false);
        HashMap<String, String> datas = new HashMap<>();
        // The list is filtered by the city id held in EmptyApplication.allcityid.
        datas.put("cityId", EmptyApplication.allcityid);
        datas.put("page", page + "");
        datas.put("limit", "10");
        // SID is sent only when the stored cookie is non-empty.
        String cookie = EmptyApplication.getUserCookie("YKSID");
        if (!TextUtils.isEmpty(cookie)) {
            datas.put("SID", cookie);
        }
        task.execute(datas);

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Without a network, page stays the same and only a toast is shown.
        if (NetworkUtils.isNetworkConnected(this)) {
            page = 1;
            getFavorableList();
        } else {
            showToast("网络未连接");
        }
        // The header spinner is stopped as soon as the request is sent, without waiting for the
        // reply.
        pl_RefreshView.onHeaderRefreshComplete();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        if (NetworkUtils.isNetworkConnected(this)) {
            // page is advanced before the request, so getFavorableList asks for the next page. For
            // example, it goes from 2 to 3.
            page++;
            getFavorableList();
        } else {
            showToast("网络未连接");
        }
        pl_RefreshView.onFooterRefreshComplete();

    }
}
