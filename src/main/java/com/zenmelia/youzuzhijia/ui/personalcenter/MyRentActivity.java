/*
 * Shows the user's rentals in a paged pull-to-refresh list, built on the same pattern as the bill
 * screen. findView sends the first request and wires the adapter. myRentList sends the current
 * page under InterfaceFinals.MY_RENT, and onSuccess merges the reply into the shared list. page is
 * the state that links them: header refresh sets it to 1 and footer refresh raises it, while
 * onSuccess reads its value when the reply arrives. Tapping the pay action in a row opens
 * MyPayActivity.
 */
package com.zenmelia.youzuzhijia.ui.personalcenter;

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
import com.zenmelia.youzuzhijia.adapter.MyRentAdapter;
import com.zenmelia.youzuzhijia.adapter.OnCustomListener;
import com.zenmelia.youzuzhijia.finals.InterfaceFinals;
import com.zenmelia.youzuzhijia.obj.BaseModel;
import com.zenmelia.youzuzhijia.obj.MyRentingObj;
import com.zenmelia.youzuzhijia.widget.PullToRefreshView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的租房：分页列出我的租房（71），未付款的点“立即付款”进入我的账单。
 */
public class MyRentActivity extends BaseInteractActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private ImageView back;
    private TextView title;
    private ListView listitemmyrent;
    /**
     * The adapter is given this same list object, so every change happens in place and is followed
     * by notifyDataSetChanged.
     */
    private ArrayList<MyRentingObj> list = new ArrayList<MyRentingObj>();
    private MyRentAdapter myrentadapter;
    /**
     * 页码从 1 开始，下拉刷新回到 1，上拉加载加 1
     */
    private int page = 1;
    private PullToRefreshView pl_listview;

    public MyRentActivity() {
        super(R.layout.act_pscentermyrent, false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_bnck:///返回
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void findView() {
        title = (TextView) findViewById(R.id.title);
        title.setText("我的租房");
        back = (ImageView) findViewById(R.id.iv_bnck);
        back.setOnClickListener(this);
        // With no network only a toast is shown and the list starts empty; the user can pull down
        // later to load it.
        if (NetworkUtils.isNetworkConnected(this)) {
            myRentList();
        } else {
            showToast("无网络链接");
        }
        pl_listview = (PullToRefreshView) findViewById(R.id.rl_my_rent);
        pl_listview.setOnHeaderRefreshListener(this);
        pl_listview.setOnFooterRefreshListener(this);
        listitemmyrent = (ListView) findViewById(R.id.listitem_myrent);
        myrentadapter = new MyRentAdapter(this, list);
        listitemmyrent.setAdapter(myrentadapter);
        // 立即付款：到我的账单里付款
        myrentadapter.setOnCustomListener(new OnCustomListener() {
            @Override
            public void onCustomerListener(View v, int position) {
                // position is ignored, so every row opens the full bill list rather than one
                // particular bill.
                startActivity(MyPayActivity.class);
            }
        });
    }

    @Override
    protected void refreshView() {

    }

    @Override
    public void onSuccess(BaseModel res) {
        switch (res.getInfCode()) {
            case InterfaceFinals.MY_RENT: {
                // The element type was fixed by the TypeToken in myRentList for the same interface
                // code.
                ArrayList<MyRentingObj> rentingObjs = (ArrayList<MyRentingObj>) res.getData();
                // On page 1 an empty reply keeps whatever rows are already shown.
                if (rentingObjs != null && rentingObjs.size() > 0) {
                    // 第 1 页替换列表，后面的页追加
                    if (page == 1)
                        list.clear();
                    list.addAll(rentingObjs);
                } else {
                    // 空页退回上一页，下次上拉再请求这一页
                    if (page != 1)
                        page--;
                }
                // Runs in both branches, so the list view redraws after every reply.
                myrentadapter.notifyDataSetChanged();
            }
            break;
        }
    }

    /**
     * 我的租房列表的接口
     */
    private void myRentList() {
        Type t = new TypeToken<BaseModel<ArrayList<MyRentingObj>>>() {
        }.getType();
        BaseAsyncTask<ArrayList<MyRentingObj>> task = new BaseAsyncTask<>(this, t, InterfaceFinals.MY_RENT, false);
        HashMap<String, String> datas = new HashMap<>();
        datas.put("page", page + "");
        // The page size is fixed at 10 for every request.
        datas.put("limit", "10");
        // SID is sent only when the stored YKSID cookie is non-empty.
        String cookie = EmptyApplication.getUserCookie("YKSID");
        if (!TextUtils.isEmpty(cookie)) {
            datas.put("SID", cookie);
        }
        task.execute(datas);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        if (NetworkUtils.isNetworkConnected(this)) {
            // Raised before the request is sent; onSuccess undoes this only when the new page
            // comes back empty.
            page++;
            myRentList();
        } else {
            showToast("无网络链接");
        }
        // Called straight after sending, so the footer indicator stops before the reply arrives.
        pl_listview.onFooterRefreshComplete();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        if (NetworkUtils.isNetworkConnected(this)) {
            // Resetting to 1 makes onSuccess replace the list instead of appending to it.
            page = 1;
            myRentList();
        } else {
            showToast("无网络链接");
        }
        pl_listview.onHeaderRefreshComplete();
    }
}
