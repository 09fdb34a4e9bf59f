/*
 * Shows a paged list of posts for one circle, which comes from the Serializable "data" extra, and
 * lets the user delete a post or write a new one. Every load goes through CircleCridendsList,
 * which sends the shared page counter together with fid. The GET_CIRCLE_LIST branches of onSuccess
 * and onFail then merge the result into list, which the adapter displays. Header pulls, a
 * successful delete and a return with RESULT_CANCELED from any screen started here all reset page
 * to 1, while footer pulls move it forward. Deleting and posting need logged-in user data; without
 * it the register screen opens instead.
 */
package com.zenmelia.youzuzhijia.ui.home;

import android.content.Intent;
import android.os.Bundle;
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
import com.zenmelia.youzuzhijia.adapter.CircleCridentInvitationListAdapter;
import com.zenmelia.youzuzhijia.adapter.OnCustomListener;
import com.zenmelia.youzuzhijia.finals.InterfaceFinals;
import com.zenmelia.youzuzhijia.obj.BaseModel;
import com.zenmelia.youzuzhijia.obj.CircleCridend;
import com.zenmelia.youzuzhijia.obj.EmptyObj;
import com.zenmelia.youzuzhijia.obj.InvitationObj;
import com.zenmelia.youzuzhijia.ui.RegisterActivity;
import com.zenmelia.youzuzhijia.widget.PullToRefreshView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 圈子
 */
public class CircleCridendsListActivity extends BaseInteractActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private TextView title;
    private ImageView iv_bnck;
    private TextView tv_posted;
    private PullToRefreshView houses_listview;
    private ListView houses_list;
    /**
     * Circle id taken from the launching intent. It is sent as fid on every list request and is
     * handed to the posting screen in its data extra.
     */
    private String fid;
    private String fname;
    /**
     * Backing list shared with the adapter, which is built on this same instance. It is changed in
     * place and never reassigned, so notifyDataSetChanged is enough to refresh the screen.
     */
    private ArrayList<InvitationObj> list = new ArrayList<InvitationObj>();
    private CircleCridentInvitationListAdapter circleCridentInvitationListAdapter;
    /**
     * Page number of the last request, starting at 1. Footer pulls raise it before the request is
     * sent, and failed or empty later pages lower it again.
     */
    private int page = 1;

    public CircleCridendsListActivity() {
        super(R.layout.circle_crident_houses, false);
    }

    @Override
    public void onSuccess(BaseModel res) {
        switch (res.getInfCode()) {
            case InterfaceFinals.GET_CIRCLE_LIST:

                // The unchecked cast relies on the TypeToken in CircleCridendsList, which parses
                // this response as a list of InvitationObj.
                ArrayList<InvitationObj> posts = (ArrayList<InvitationObj>) res.getData();
                // Page 1 replaces the list, even when empty (the last post was deleted), so a
                // pull-down refresh does not stack on old posts; later pages append.
                if (page == 1) {
                    list.clear();
                }
                if (null != posts && posts.size() > 0) {
                    list.addAll(posts);
                    circleCridentInvitationListAdapter.notifyDataSetChanged();
                } else {
                    // An empty later page is not kept. For example, if page 3 comes back empty,
                    // page goes back to 2, so the next footer pull requests page 3 again.
                    if (page != 1) {
                        page--;
                    }
                }
                circleCridentInvitationListAdapter.notifyDataSetChanged();
                break;

            case InterfaceFinals.POSTS_DELETE:// 删除帖子

                showToast(res.getMessage());

                // After a delete, the list is requested again from page 1.
                page = 1;
                CircleCridendsList();
                break;

        }
    }

    @Override
    public void onFail(BaseModel res) {
        switch (res.getInfCode()) {

            case InterfaceFinals.GET_CIRCLE_LIST:
                showToast(res.getMessage());
                // A failed later page steps page back, so the next footer pull asks for it again.
                if (page != 1) {
                    page--;
                }
                break;

            case InterfaceFinals.POSTS_DELETE:// 删除帖子
                showToast(res.getMessage());

                break;

        }

    }

    @Override
    protected void getData() {
        // Expects a CircleCridend under the "data" extra. findView shows fname and starts a
        // request that sends fid, so this must run before findView.
        Bundle bundle = getIntent().getExtras();
        CircleCridend circle = (CircleCridend) bundle.getSerializable("data");
        fid = circle.getFid();
        fname = circle.getName();
    }

    /**
     * Builds one list request from the current page, a limit of 10 and the circle's fid. The reply
     * is handled in onSuccess or onFail under GET_CIRCLE_LIST.
     */
    private void CircleCridendsList() {
        Type t = new TypeToken<BaseModel<ArrayList<InvitationObj>>>() {
        }.getType();
        BaseAsyncTask<ArrayList<InvitationObj>> task = new BaseAsyncTask<ArrayList<InvitationObj>>(this, t, InterfaceFinals.GET_CIRCLE_LIST, false);
        HashMap<String, String> datas = new HashMap<String, String>();

        // SID is added only when the YKSID cookie is non-empty, so a request without a login still
        // carries page, limit and fid.
        String cookie = EmptyApplication.getUserCookie("YKSID");
        if (!TextUtils.isEmpty(cookie)) {
            datas.put("SID", cookie);
        }
        datas.put("page", "" + page);
        datas.put("limit", "10");
        datas.put("fid", fid);
        task.execute(datas);
    }


    @Override
    protected void findView() {
        iv_bnck = (ImageView) findViewById(R.id.iv_bnck);
        iv_bnck.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText(fname);
        tv_posted = (TextView) findViewById(R.id.tv_posted);
        tv_posted.setOnClickListener(this);
        // Drawable alpha runs from 0 to 255, so 86 makes the posting button's background about one
        // third opaque.
        tv_posted.getBackground().setAlpha(86);
        houses_list = (ListView) findViewById(R.id.houses_list);

        houses_listview = (PullToRefreshView) findViewById(R.id.houses_listview);
        houses_listview.setOnHeaderRefreshListener(this);
        houses_listview.setOnFooterRefreshListener(this);
        houses_listview.disableScroolDown();
        // Starts the first load with page still at its initial value of 1.
        CircleCridendsList();
        circleCridentInvitationListAdapter = new CircleCridentInvitationListAdapter(this, list);
        houses_list.setAdapter(circleCridentInvitationListAdapter);
        circleCridentInvitationListAdapter.setOnCustomListener(new OnCustomListener() {

            @Override
            public void onCustomerListener(View v, int position) {

                switch (v.getId()) {

                    // Deleting needs user data. The tid of the post at the tapped position is
                    // sent, and a successful reply under POSTS_DELETE reloads the list from page
                    // 1.
                    case R.id.tv_list_delete:// 删除帖子
                        if (EmptyApplication.getUserData() != null) {
                            Type t = new TypeToken<BaseModel<EmptyObj>>() {
                            }.getType();
                            BaseAsyncTask<EmptyObj> task = new BaseAsyncTask<EmptyObj>(CircleCridendsListActivity.this, t, InterfaceFinals.POSTS_DELETE, "show");
                            HashMap<String, String> datas = new HashMap<String, String>();
                            String cookie = EmptyApplication.getUserCookie("YKSID");
                            if (!TextUtils.isEmpty(cookie)) {
                                datas.put("SID", cookie);
                            }
                            datas.put("tid", list.get(position).getTid());
                            task.execute(datas);

                        } else {

                            // Without user data the register screen opens with request code 1, and
                            // the return is handled by onActivityResult.
                            Intent intent = new Intent();
                            intent.setClass(CircleCridendsListActivity.this, RegisterActivity.class);
                            startActivityForResult(intent, 1);
                        }
                        break;

                }
            }
        });
        houses_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Resets the tapped row's background to white, then passes the whole InvitationObj
                // in the actId extra so the detail screen gets the post itself.
                view.setBackgroundResource(R.color.white);
                Intent intent = new Intent(CircleCridendsListActivity.this, InvitationDetailsActivity.class);
                intent.putExtra("actId", list.get(position));
                startActivityForResult(intent, 1);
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
            case R.id.tv_posted:
                // Posting passes fid in the data extra. Both this screen and the register screen
                // return through onActivityResult.
                if (EmptyApplication.getUserData() != null) {
                    Intent intent = new Intent(this, PostMessageActivity.class);
                    intent.putExtra("data", fid);
                    startActivityForResult(intent, 1);
                } else {

                    Intent intent = new Intent();
                    intent.setClass(this, RegisterActivity.class);
                    startActivityForResult(intent, 1);
                }
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so any screen started here that returns result 0
        // (RESULT_CANCELED) reloads the list from page 1.
        if (resultCode == 0) {
            page = 1;
            CircleCridendsList();
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Without a network, page stays unchanged and only a toast is shown.
        if (NetworkUtils.isNetworkConnected(this)) {
            page++;
            CircleCridendsList();
        } else {
            showToast("无网络链接");
        }

        // The footer indicator is completed as soon as the request is issued, not when the reply
        // arrives; neither result handler touches the refresh view.
        houses_listview.onFooterRefreshComplete();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        if (NetworkUtils.isNetworkConnected(this)) {
            // A header pull restarts at page 1, so onSuccess clears list before adding the new
            // posts.
            page = 1;
            CircleCridendsList();
        } else {
            showToast("无网络链接");
        }

        houses_listview.onHeaderRefreshComplete();
    }
}
