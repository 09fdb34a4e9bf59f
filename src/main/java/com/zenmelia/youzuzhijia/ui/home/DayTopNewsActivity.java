/*
 * Shows a paged list of news items for the city in EmptyApplication.allcityid, and opens
 * StoreNewsActivity with the id of a tapped item. topNews sends the shared page counter, and
 * onSuccess merges the returned TopNewsObj list into list, the same instance the adapter displays.
 * Header pulls reset page to 1 and footer pulls move it forward; each happens only while a network
 * is connected, and otherwise only a toast is shown.
 */
package com.zenmelia.youzuzhijia.ui.home;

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
import com.zenmelia.youzuzhijia.adapter.NewsListAdapter;
import com.zenmelia.youzuzhijia.finals.InterfaceFinals;
import com.zenmelia.youzuzhijia.obj.BaseModel;
import com.zenmelia.youzuzhijia.obj.TopNewsObj;
import com.zenmelia.youzuzhijia.widget.PullToRefreshView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 今日头条
 */
public class DayTopNewsActivity extends BaseInteractActivity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

    private PullToRefreshView pl_listview;
    private TextView title;
    private ImageView iv_bnck;
    private ListView lv_news;
    private NewsListAdapter listAdapter;
    /**
     * Created in findView and shared with the adapter. onSuccess changes it in place.
     */
    private ArrayList<TopNewsObj> list;
    /**
     * Page number of the last request, starting at 1. Footer pulls raise it, and an empty later
     * page lowers it again.
     */
    private int page = 1;

    public DayTopNewsActivity() {
        super(R.layout.act_day_top_news, false);
    }

    @Override
    public void onSuccess(BaseModel res) {
        switch (res.getInfCode()) {
            case InterfaceFinals.TOP_NEWS:
                ArrayList<TopNewsObj> newsObjs = (ArrayList<TopNewsObj>) res.getData();
                // Page 1 clears list only when the response has items, so an empty first page
                // leaves the earlier items on screen.
                if (null != newsObjs && newsObjs.size() > 0) {
                    if (page == 1) {
                        list.clear();
                    }
                    list.addAll(newsObjs);
                    listAdapter.notifyDataSetChanged();
                } else {
                    // An empty later page is dropped and page steps back. For example, an empty
                    // page 4 leaves page at 3, so the next footer pull asks for page 4 again.
                    if (page != 1) {
                        page--;
                    }
                }
                listAdapter.notifyDataSetChanged();
                break;
        }

    }

    @Override
    protected void getData() {

    }

    @Override
    protected void findView() {
        // The first load runs only when connected. Otherwise the list stays empty until a pull
        // succeeds.
        if (NetworkUtils.isNetworkConnected(this)) {
            topNews();
        } else {
            showToast("无网络链接");
        }
        iv_bnck = (ImageView) findViewById(R.id.iv_bnck);
        iv_bnck.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("今日头条");
        pl_listview = (PullToRefreshView) findViewById(R.id.pl_listview);
        pl_listview.setOnHeaderRefreshListener(this);
        pl_listview.setOnFooterRefreshListener(this);
        list = new ArrayList<TopNewsObj>();
        lv_news = (ListView) findViewById(R.id.lv_news);
        listAdapter = new NewsListAdapter(this, list);
        lv_news.setAdapter(listAdapter);
        lv_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the id of the item at the tapped position to StoreNewsActivity through
                // the base class's startActivity helper.
                startActivity(StoreNewsActivity.class, list.get(position).getId());
            }
        });
    }

    /**
     * Requests one page with a limit of 10 for the current city. SID is added only when the YKSID
     * cookie is non-empty. The reply arrives in onSuccess under TOP_NEWS.
     */
    public void topNews() {
        Type t = new TypeToken<BaseModel<ArrayList<TopNewsObj>>>() {
        }.getType();
        BaseAsyncTask<ArrayList<TopNewsObj>> task = new BaseAsyncTask<ArrayList<TopNewsObj>>(this, t, InterfaceFinals.TOP_NEWS, false);
        HashMap<String, String> datas = new HashMap<String, String>();
        String cookie = EmptyApplication.getUserCookie("YKSID");
        if (!TextUtils.isEmpty(cookie)) {
            datas.put("SID", cookie);
        }
        datas.put("page", "" + page);
        datas.put("limit", "10");
        datas.put("cityId", EmptyApplication.allcityid);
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
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        if (NetworkUtils.isNetworkConnected(this)) {
            page = 1;
            topNews();
        } else {
            showToast("无网络链接");
        }
        // The header indicator is completed right after the request is issued, not when the reply
        // comes back.
        pl_listview.onHeaderRefreshComplete();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        if (NetworkUtils.isNetworkConnected(this)) {
            // page is raised before the request, so the request asks for the next page. onSuccess
            // steps it back if that page is empty.
            page++;
            topNews();
        } else {
            showToast("无网络链接");
        }
        pl_listview.onFooterRefreshComplete();
    }
}
