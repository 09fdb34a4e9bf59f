/*
 * Shows the user's bills in a paged pull-to-refresh list, and pays one bill when a broadcast asks
 * for it. findView sends the first page request and registers payReceiver. Every request goes
 * through BaseAsyncTask, and its reply comes back to onSuccess keyed by the interface code the
 * request was built with. The page field is shared state: header refresh sets it to 1 and footer
 * refresh raises it, while onSuccess reads it when the reply arrives to choose between replacing
 * and appending rows. A payment reply starts a fresh page-1 load.
 */
package com.zenmelia.youzuzhijia.ui.personalcenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.zenmelia.youzuzhijia.adapter.MyPayAdapter;
import com.zenmelia.youzuzhijia.obj.BaseModel;
import com.zenmelia.youzuzhijia.obj.EmptyObj;
import com.zenmelia.youzuzhijia.obj.MyPaymentListObj;
import com.zenmelia.youzuzhijia.obj.MyPaymentObj;
import com.zenmelia.youzuzhijia.widget.PullToRefreshView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的账单：分页列出历史账单（72）。账单行的“立即付款”发出 "com.mypay.broadcast"（"mypay"），
 * 这里收到后为这笔账单发起支付（45），服务器的回答以提示显示。
 */
public class MyPayActivity extends BaseInteractActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private ImageView back;
    private TextView title;
    private ListView listitemmypay;
    /**
     * The adapter holds this same list, so onSuccess changes it in place and then notifies the
     * adapter; assigning a new list object would leave the adapter showing the old one.
     */
    private ArrayList<MyPaymentObj> list = new ArrayList<MyPaymentObj>();
    private MyPayAdapter mypayadapter;
    /**
     * 页码从 1 开始，下拉刷新回到 1，上拉加载加 1
     */
    private int page = 1;
    private PullToRefreshView pl_listview;

    public MyPayActivity() {
        super(R.layout.act_mypay, false);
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
        title.setText("我的账单");
        back = (ImageView) findViewById(R.id.iv_bnck);
        back.setOnClickListener(this);
        if (NetworkUtils.isNetworkConnected(this)) {
            myPayList();
        } else {
            showToast("无网络链接");
        }
        pl_listview = (PullToRefreshView) findViewById(R.id.rl_mypay);
        pl_listview.setOnHeaderRefreshListener(this);
        pl_listview.setOnFooterRefreshListener(this);
        listitemmypay = (ListView) findViewById(R.id.listitem_mypay);
        mypayadapter = new MyPayAdapter(this, list);
        listitemmypay.setAdapter(mypayadapter);
        // Paired with unregisterReceiver in onDestroy, so the receiver stays registered for the
        // activity's whole life, including while it is in the background.
        registerReceiver(payReceiver, new IntentFilter("com.mypay.broadcast"));
    }

    @Override
    protected void refreshView() {

    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(payReceiver);
        super.onDestroy();
    }

    /**
     * 账单“立即付款”的广播：这笔账单的 orderId、orderAmount、reason
     */
    private BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The "mypay" extra must always be present: payBill reads orderId, orderAmount and
            // reason from it without a null check.
            MyPaymentListObj pay = (MyPaymentListObj) intent.getSerializableExtra("mypay");
            payBill(pay);
        }
    };

    @Override
    public void onSuccess(BaseModel res) {
        switch (res.getInfCode()) {
            case 72: {
                // The element type was fixed by the TypeToken in myPayList, which is built for
                // code 72.
                ArrayList<MyPaymentObj> paymentObjs = (ArrayList<MyPaymentObj>) res.getData();
                // On page 1 an empty reply does not clear the list, so rows already shown stay in
                // place.
                if (paymentObjs != null && paymentObjs.size() > 0) {
                    // 第 1 页替换列表，后面的页追加
                    if (page == 1)
                        list.clear();
                    list.addAll(paymentObjs);
                } else {
                    // 空页退回上一页，下次上拉再请求这一页
                    if (page != 1)
                        page--;
                }
                // Runs in both branches, so the list view redraws after every list reply.
                mypayadapter.notifyDataSetChanged();
            }
            break;
            case 45: {///支付
                // The server message is shown whatever it reports, and the page-1 reload below
                // follows in every case.
                showToast(res.getMessage());
                // 付款后从第 1 页重新加载，账单状态随之更新
                page = 1;
                myPayList();
            }
            break;
        }
    }

    /**
     * 支付账单的接口
     */
    private void payBill(MyPaymentListObj pay) {
        Type t = new TypeToken<BaseModel<EmptyObj>>() {
        }.getType();
        // Code 45 routes this reply to the payment branch of onSuccess.
        BaseAsyncTask<EmptyObj> task = new BaseAsyncTask<>(this, t, 45, false);
        HashMap<String, String> datas = new HashMap<>();
        datas.put("orderId", pay.getOrderId());
        datas.put("orderAmount", pay.getOrderAmount());
        datas.put("reason", pay.getReason());
        // SID is added only when the stored YKSID cookie is non-empty; otherwise the request
        // carries only the three bill fields.
        String cookie = EmptyApplication.getUserCookie("YKSID");
        if (!TextUtils.isEmpty(cookie)) {
            datas.put("SID", cookie);
        }
        task.execute(datas);
    }

    /**
     * 历史账单的接口
     */
    private void myPayList() {
        Type t = new TypeToken<BaseModel<ArrayList<MyPaymentObj>>>() {
        }.getType();
        BaseAsyncTask<ArrayList<MyPaymentObj>> task = new BaseAsyncTask<>(this, t, 72, false);
        HashMap<String, String> datas = new HashMap<>();
        datas.put("page", page + "");
        // The page size is fixed at 10 for every request.
        datas.put("limit", "10");
        String cookie = EmptyApplication.getUserCookie("YKSID");
        if (!TextUtils.isEmpty(cookie)) {
            datas.put("SID", cookie);
        }
        task.execute(datas);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        if (NetworkUtils.isNetworkConnected(this)) {
            // page is raised before the reply arrives, and only onSuccess lowers it again, when
            // that page comes back empty.
            page++;
            myPayList();
        } else {
            showToast("无网络链接");
        }
        // Called right after the request is sent, so the footer indicator stops without waiting
        // for the reply.
        pl_listview.onFooterRefreshComplete();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        if (NetworkUtils.isNetworkConnected(this)) {
            // Going back to 1 makes onSuccess clear the list before it adds the new rows.
            page = 1;
            myPayList();
        } else {
            showToast("无网络链接");
        }
        pl_listview.onHeaderRefreshComplete();
    }
}
