/*
 * Shows the user's checkout list ten rows per page and lets the user send a checkout request with
 * a reason from a full-screen popup. findView wires the title, back button, pull-to-refresh view
 * and adapter, and sends the first list request. A header pull resets page to 1 and a footer pull
 * advances it, and each request carries page, limit and the SID cookie when there is one. Replies
 * come back through onSuccess and onFail, which switch on the interface code given to each
 * BaseAsyncTask. Fields carry state between calls: page and list for paging, orderId and reason
 * for the request, and pop for the popup.
 */
package com.zenmelia.youzuzhijia.ui.personalcenter;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.net.BaseAsyncTask;
import com.zenmelia.util.nettool.NetworkUtils;
import com.zenmelia.youzuzhijia.BaseInteractActivity;
import com.zenmelia.youzuzhijia.EmptyApplication;
import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.adapter.MyCheckoutAdapter;
import com.zenmelia.youzuzhijia.adapter.OnCustomListener;
import com.zenmelia.youzuzhijia.finals.InterfaceFinals;
import com.zenmelia.youzuzhijia.obj.BaseModel;
import com.zenmelia.youzuzhijia.obj.EmptyObj;
import com.zenmelia.youzuzhijia.obj.MyCheckOutObj;
import com.zenmelia.youzuzhijia.widget.PullToRefreshView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class MyCheckoutActivity extends BaseInteractActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private ImageView back;
    private ImageView applycheckout, checkoutsuccess, checkoutsucd;
    private RelativeLayout popup_checkout;
    private TextView title;
    private ListView listitemmycheckout;
    /**
     * Backing data handed to the adapter; it is only changed in place with clear and addAll, so
     * the adapter keeps seeing the same instance.
     */
    private ArrayList<MyCheckOutObj> list = new ArrayList<MyCheckOutObj>();
    private MyCheckoutAdapter mycheckoutadapter;
    private PopupWindow pop = null;
    /**
     * Set from the tapped row before the popup opens, and read by myCheckOut.
     */
    private String orderId;
    private View parentView;
    private FragmentManager fragmentManager;
    private EditText pc_popeditext;
    /**
     * Filled from the popup's text field on confirm, and sent by myCheckOut.
     */
    private String reason;
    /**
     * One-based number of the page last requested; myCheckOutList reads it and onSuccess uses it
     * to choose between replacing and appending.
     */
    private int page = 1;
    private PullToRefreshView pl_listview;

    public MyCheckoutActivity() {
        super(R.layout.act_mycheckout, false);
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
        title.setText("退房管理");
        back = (ImageView) findViewById(R.id.iv_bnck);
        back.setOnClickListener(this);
        // The first request is sent with page 1 before the adapter is built; onSuccess fills the
        // same list object the adapter receives below.
        myCheckOutList();
        pl_listview = (PullToRefreshView) findViewById(R.id.circle_listview);
        pl_listview.setOnHeaderRefreshListener(this);
        pl_listview.setOnFooterRefreshListener(this);
        listitemmycheckout = (ListView) findViewById(R.id.listitem_mycheckout);
        mycheckoutadapter = new MyCheckoutAdapter(this, list);
        listitemmycheckout.setAdapter(mycheckoutadapter);
        mycheckoutadapter.setOnCustomListener(new OnCustomListener() {
            @Override
            public void onCustomerListener(View v, int position) {
                switch (v.getId()) {
                    case R.id.applycheckout: {
                        // position indexes list, which is also the adapter's data, so the row's
                        // order id is the one sent later.
                        orderId = list.get(position).getOrderId();
                        showCheckoutWindow();
                    }
                    break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void refreshView() {

    }

    @Override
    public void onSuccess(BaseModel res) {
        switch (res.getInfCode()) {
            case InterfaceFinals.APPLY_OUT: {///退房提交
                if (res.getCode() == 0) {
                    // Reloads from page 1, which replaces the list.
                    page = 1;
                    myCheckOutList();
                    mycheckoutadapter.notifyDataSetChanged();
                    pop.dismiss();
                    showToast("退房成功");
                }
            }

            break;
            case InterfaceFinals.CHECK_OUT: {
                // The cast matches the TypeToken built in myCheckOutList for this interface code.
                ArrayList<MyCheckOutObj> checkOutObjs = (ArrayList<MyCheckOutObj>) res.getData();
                if (checkOutObjs != null && checkOutObjs.size() > 0) {
                    // Page 1 replaces the rows and later pages append. For example, a second page
                    // of 10 after a first page of 10 leaves 20 rows.
                    if (page == 1)
                        list.clear();
                    list.addAll(checkOutObjs);
                    mycheckoutadapter.notifyDataSetChanged();
                } else {
                    // An empty later page steps the index back. If page 3 comes back empty, page
                    // returns to 2 and the next footer pull asks for page 3 again. An empty page 1
                    // empties the list.
                    if (page != 1)
                        page--;
                    else
                        list.clear();
                }
                mycheckoutadapter.notifyDataSetChanged();
            }

            break;
        }
    }

    @Override
    public void onFail(BaseModel res) {
        switch (res.getInfCode()) {
            case InterfaceFinals.CHECK_OUT: {
                showToast(res.getMessage());
            }
            break;
            case InterfaceFinals.APPLY_OUT: {
                // The popup is dismissed on failure too, so the user has to reopen it from the row
                // to try again.
                pop.dismiss();
                showToast(res.getMessage());

            }
            break;
        }
    }

    /**
     * 申请退房的接口
     */
    private void myCheckOut() {
        // The anonymous TypeToken subclass keeps the generic type at runtime, so the reply is
        // parsed as BaseModel<EmptyObj>.
        Type t = new TypeToken<BaseModel<EmptyObj>>() {
        }.getType();
        BaseAsyncTask<EmptyObj> task = new BaseAsyncTask<>(this, t, InterfaceFinals.APPLY_OUT, false);
        HashMap<String, String> datas = new HashMap<>();
        datas.put("orderId", orderId);
        datas.put("reason", reason);
        // SID is added only when the stored cookie is non-empty; otherwise the request goes out
        // without it.
        String cookie = EmptyApplication.getUserCookie("YKSID");
        if (!TextUtils.isEmpty(cookie)) {
            datas.put("SID", cookie);
        }
        task.execute(datas);

    }

    /**
     * 获取退房列表的接口
     */
    private void myCheckOutList() {
        Type t = new TypeToken<BaseModel<ArrayList<MyCheckOutObj>>>() {
        }.getType();
        BaseAsyncTask<ArrayList<MyCheckOutObj>> task = new BaseAsyncTask<>(this, t, InterfaceFinals.CHECK_OUT, false);
        HashMap<String, String> datas = new HashMap<>();
        // With limit fixed at 10, page n covers items (n-1)*10+1 to n*10. For example, page 3 asks
        // for items 21 to 30.
        datas.put("page", page + "");
        datas.put("limit", "10");
        String cookie = EmptyApplication.getUserCookie("YKSID");
        if (!TextUtils.isEmpty(cookie)) {
            datas.put("SID", cookie);
        }
        task.execute(datas);
    }

    //////退房验证信息///////

    /**
     * 原因不为空时返回 true，否则提示并返回 false
     *
     * @return boolean
     */
    private boolean checkAll(String reason) {
        // A null or empty reason shows a prompt and returns false, so myCheckOut is never called
        // with an empty reason.
        boolean isGo = true;
        if (TextUtils.isEmpty(reason)) {
            isGo = false;
            showToast("请输入原因");
        }
        return isGo;
    }

    private void showCheckoutWindow() {
        View view = getLayoutInflater().inflate(R.layout.pop_checkout, null);
        // Each call builds a new PopupWindow and stores it in pop, which onSuccess and onFail
        // dismiss after a checkout reply.
        this.pop = new PopupWindow(this);
        // The popup covers the whole window.
        this.pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A background drawable is set along with focusable and outside-touchable, so touches
        // outside the popup and the back key can close it.
        this.pop.setBackgroundDrawable(new BitmapDrawable());
        this.pop.setFocusable(true);
        this.pop.setOutsideTouchable(true);
        this.pop.setContentView(view);
        this.parentView = listitemmycheckout;
        this.pop.showAtLocation(this.parentView, Gravity.BOTTOM, 0, 0);
        // A tap on the popup's root view closes it, while the confirm and cancel views have their
        // own listeners set below.
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MyCheckoutActivity.this.pop.dismiss();
            }
        });
        pc_popeditext = (EditText) view.findViewById(R.id.pc_popeditext);
        final TextView tv_yes = (TextView) view.findViewById(R.id.checkoutconfirm);
        final TextView tv_no = (TextView) view.findViewById(R.id.checkoutcancel);
        tv_yes.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View view) {
                                          // The reason is read when confirm is pressed, so it is
                                          // whatever is in the field at that moment.
                                          reason = pc_popeditext.getText().toString();
                                          if (checkAll(reason)) {
                                              myCheckOut();
                                          }
                                      }
                                  }
        );
        tv_no.setOnClickListener(new View.OnClickListener() {
                                     @Override
                                     public void onClick(View view) {
                                         pop.dismiss();
                                     }
                                 }
        );
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // page is only advanced when a network is connected, so an offline pull does not skip a
        // page.
        if (NetworkUtils.isNetworkConnected(this)) {
            page++;
            myCheckOutList();
        } else {
            showToast("无网络链接");
        }
        // The footer spinner is stopped right after the request is sent, not when the reply
        // arrives.
        pl_listview.onFooterRefreshComplete();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        if (NetworkUtils.isNetworkConnected(this)) {
            // Resetting to 1 makes onSuccess clear the list before adding the fresh first page.
            page = 1;
            myCheckOutList();
        } else {
            showToast("无网络链接");
        }
        pl_listview.onHeaderRefreshComplete();
    }
}
