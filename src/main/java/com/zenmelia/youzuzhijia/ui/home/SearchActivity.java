/*
 * Searches listings by name in the selected city, pages through the results, and keeps the past
 * search terms in shared preferences. Tapping the search icon resets to page 1, sends the request
 * through HomeList and saves the term. The reply reaches onSuccess, which fills searchlist and
 * swaps the history panel for the results panel. Pull-down and pull-up on the results call
 * HomeList again with page reset or raised. onSuccess and onFail read that same page field to
 * decide whether to replace, append or step back. The history panel is driven by
 * searchAutoAdapter, whose row count also sets that list's height.
 */
package com.zenmelia.youzuzhijia.ui.home;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.zenmelia.youzuzhijia.adapter.HistoryListAdapter;
import com.zenmelia.youzuzhijia.adapter.SearchAutoAdapter;
import com.zenmelia.youzuzhijia.adapter.SearchListAdapter;
import com.zenmelia.youzuzhijia.finals.InterfaceFinals;
import com.zenmelia.youzuzhijia.obj.BaseModel;
import com.zenmelia.youzuzhijia.obj.HistoryListObj;
import com.zenmelia.youzuzhijia.obj.HomeListObj;
import com.zenmelia.youzuzhijia.widget.PullToRefreshView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class SearchActivity extends BaseInteractActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private ImageView iv_back, iv_search;
    private EditText et_search;
    private TextView tv_cancel, tv_delete_history;
    private PullToRefreshView pl_listview;
    private LinearLayout ll_history, ll_search_list;
    private ListView lv_history, lv_list;
    private HistoryListAdapter historyListAdapter;
    private SearchAutoAdapter searchAutoAdapter;
    private SearchListAdapter searchListAdapter;
    HistoryListObj listObj;
    private ArrayList<HomeListObj> searchlist;
    private ArrayList<HistoryListObj> historyListObjs;
    /**
     * Used both as the shared preferences file name and as the key inside it. History is stored
     * there as one string, with each term followed by a comma.
     */
    public static final String SEARCH_HISTORY = "search_history";
    /**
     * Set by the delete-history button and reset by saveSearchHistory once it has acted on it.
     */
    private boolean isclear;
    /**
     * page is the result page last asked for, starting at 1. Footer pulls raise it, the search
     * icon and header pulls set it back to 1, and an empty or failed later page lowers it again.
     */
    private int clear = 0, page = 1;

    public SearchActivity() {
        super(R.layout.act_search, false);
    }

    @Override
    public void onSuccess(BaseModel res) {
        // Only the INDEX_SEARCH reply is handled here; any other code falls through with no
        // effect.
        switch (res.getInfCode()) {
            case InterfaceFinals.INDEX_SEARCH:
                ArrayList<HomeListObj>
                        homeListObjs = (ArrayList<HomeListObj>) res.getData();
                if (homeListObjs != null && homeListObjs.size() > 0) {
                    // Page 1 with rows replaces what is shown and later pages append: page 1 with
                    // 10 rows, then page 2 with 4 rows, leaves 14 rows.
                    if (page == 1) {
                        searchlist.clear();
                    }
                    searchlist.addAll(homeListObjs);
                    searchListAdapter.notifyDataSetChanged();
                } else {
                    // An empty later page undoes the increment from onFooterRefresh, so the next
                    // pull asks for the same page again and the rows already shown stay. An empty
                    // page 1 clears them.
                    if (page != 1) {
                        page--;
                    } else {
                        searchlist.clear();
                    }
                }
                // Rows switch the screen from the history panel to the results panel. An empty
                // reply keeps whichever panel is showing and only shows a toast.
                if (homeListObjs != null && homeListObjs.size() > 0) {
                    ll_history.setVisibility(View.GONE);
                    ll_search_list.setVisibility(View.VISIBLE);
                } else {
                    showToast("没有搜索到");
                }
                // Also covers an empty page 1, where the list was cleared above without a refresh.
                searchListAdapter.notifyDataSetChanged();
                setListViewHeightBasedOnChildren(lv_history);
                break;
        }
    }

    @Override
    public void onFail(BaseModel res) {
        super.onFail(res);
        // A failed later page is asked for again by the next footer pull.
        if (page != 1) {
            page--;
        }
    }

    @Override
    protected void getData() {
    }

    @Override
    protected void findView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);
        et_search = (EditText) findViewById(R.id.et_search);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_delete_history = (TextView) findViewById(R.id.tv_delete_history);
        tv_delete_history.setOnClickListener(this);
        pl_listview = (PullToRefreshView) findViewById(R.id.pl_listview);
        pl_listview.setOnHeaderRefreshListener(this);
        pl_listview.setOnFooterRefreshListener(this);

        ll_history = (LinearLayout) findViewById(R.id.ll_history);
        ll_search_list = (LinearLayout) findViewById(R.id.ll_search_list);
        lv_history = (ListView) findViewById(R.id.lv_history);
        historyListObjs = new ArrayList<HistoryListObj>();

        // History entries are shown through searchAutoAdapter. Their panel is made visible only
        // when the adapter already holds entries, and the delete button is shown or hidden to
        // match.
        searchAutoAdapter = new SearchAutoAdapter(this, 10, this);
        lv_history.setAdapter(searchAutoAdapter);
        searchAutoAdapter.notifyDataSetChanged();
        setListViewHeightBasedOnChildren(lv_history);
        if (searchAutoAdapter.getCount() > 0) {
            tv_delete_history.setVisibility(View.VISIBLE);
            ll_history.setVisibility(View.VISIBLE);
        } else {
            tv_delete_history.setVisibility(View.GONE);
        }
        // Choosing an entry only copies its text into the box, which runs the text watcher below.
        // No search is sent until the search icon is tapped.
        lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                HistoryListObj data = (HistoryListObj) searchAutoAdapter.getItem(position);
                et_search.setText(data.getContent());
            }
        });

        lv_list = (ListView) findViewById(R.id.lv_list);
        // searchlist is passed to the adapter; onSuccess changes it in place and then calls
        // notifyDataSetChanged.
        searchlist = new ArrayList<HomeListObj>();
        searchListAdapter = new SearchListAdapter(this, searchlist);
        lv_list.setAdapter(searchListAdapter);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Non-empty text filters the history entries and shows the cancel button. Emptying
                // the box only hides the button and does not filter again.
                if (et_search.getText().length() > 0) {
                    searchAutoAdapter.performFiltering(s);
                    tv_cancel.setVisibility(View.VISIBLE);
                } else {
                    tv_cancel.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    // 按首项高度乘以条数设置历史列表的高度
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // Reads searchAutoAdapter whatever list is passed in. Only the first row is built and
        // measured with unspecified size, and each row is taken to have that height: a 48-pixel
        // first row and 5 entries give 240.
        if (searchAutoAdapter != null && searchAutoAdapter.getCount() != 0) {
            int totalHeight = 0;
            View fatherlistItem = searchAutoAdapter.getView(0, null,
                    listView);
            fatherlistItem.measure(0, 0); // 计算子项View 的宽高
            for (int i = 0; i < searchAutoAdapter.getCount(); i++) {
                totalHeight += fatherlistItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams fatherlayoutParams = listView.getLayoutParams();
            fatherlayoutParams.height = ViewGroup.LayoutParams.FILL_PARENT;
            fatherlayoutParams.height = totalHeight;
            listView.setLayoutParams(fatherlayoutParams);
        } else {
            // With no entries the height is set to 0, which collapses the list.
            int totalHeight = 0;
            ViewGroup.LayoutParams fatherlayoutParams = listView.getLayoutParams();
            fatherlayoutParams.height = ViewGroup.LayoutParams.FILL_PARENT;
            fatherlayoutParams.height = totalHeight;
            listView.setLayoutParams(fatherlayoutParams);
        }
    }

    @Override
    protected void refreshView() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                // The term is still saved to history when offline, even though no request is sent.
                // A new search starts at page 1.
                if (NetworkUtils.isNetworkConnected(this)) {
                    page = 1;
                    HomeList();
                } else {
                    showToast("无网络链接");
                }
                tv_cancel.setVisibility(View.GONE);
                // saveSearchHistory runs before initSearchHistory, so the new term is already
                // stored when the adapter is re-initialised.
                saveSearchHistory();
                searchAutoAdapter.initSearchHistory();
                searchAutoAdapter.notifyDataSetChanged();
                setListViewHeightBasedOnChildren(lv_history);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_cancel:
                // Emptying the box hides the cancel button through the text watcher; any results
                // already shown stay.
                et_search.setText("");
                break;
            case R.id.tv_delete_history:
                // isclear makes the next saveSearchHistory drop the parsed empty entry, once.
                isclear = true;
                clearSearchHistory();
                // After the stored string is emptied, a fresh adapter replaces the old one and the
                // history panel is hidden.
                searchAutoAdapter = new SearchAutoAdapter(this, 10, this);
                lv_history.setAdapter(searchAutoAdapter);
                searchAutoAdapter.notifyDataSetChanged();
                tv_delete_history.setVisibility(View.GONE);
                setListViewHeightBasedOnChildren(lv_history);
                ll_history.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Builds the request for the current page, 10 rows per page, in the selected city. It is
     * tagged INDEX_SEARCH, the code onSuccess switches on.
     */
    public void HomeList() {
        // 首页列表
        Type t = new TypeToken<BaseModel<ArrayList<HomeListObj>>>() {
        }.getType();
        BaseAsyncTask<ArrayList<HomeListObj>> task = new BaseAsyncTask<ArrayList<HomeListObj>>(this, t, InterfaceFinals.INDEX_SEARCH, false);
        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("cityId", EmptyApplication.allcityid);
        datas.put("page", "" + page);
        datas.put("limit", "10");
        // The name is sent untrimmed, and only when the box is non-empty, so an empty box asks for
        // the page with no name. History stores the trimmed text.
        if (!et_search.getText().toString().equals("")) {
            datas.put("name", et_search.getText().toString());
        }
        task.execute(datas);
    }

    private void saveSearchHistory() {
        String text = et_search.getText().toString().trim();
        // Blank or whitespace-only text is never stored.
        if (text.length() < 1) {
            return;
        }
        SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY, Activity.MODE_PRIVATE);
        // split drops trailing empty strings, so a stored "cat,dog," gives [cat, dog]. An empty
        // stored string gives one empty entry.
        String[] tmpHistory = sp.getString(SEARCH_HISTORY, "").split(",");
        ArrayList<String> history = new ArrayList<String>(
                Arrays.asList(tmpHistory));
        // Once cleared, the list is empty, so the block below is skipped and the else branch
        // further down writes just the term.
        if (isclear) {
            history.clear();
            isclear = false;
        }
        int i = 0;
        // split returns at least one element, so without isclear this block always runs. The first
        // equal entry is removed and the term is put at the front: "cat,dog," with text dog
        // becomes "dog,cat,". With nothing stored, the empty entry stays behind the term, giving
        // the term and two commas.
        if (history.size() > 0) {
            for (i = 0; i < history.size(); i++) {
                if (text.equals(history.get(i))) {
                    history.remove(i);
                    break;
                }
            }
            history.add(0, text);
        }

        if (history.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (i = 0; i < history.size(); i++) {
                sb.append(history.get(i) + ",");
            }
            // commit writes synchronously, so the value is stored before onClick goes on to
            // re-initialise the adapter.
            sp.edit().putString(SEARCH_HISTORY, sb.toString()).commit();
        } else {
            sp.edit().putString(SEARCH_HISTORY, text + ",").commit();
        }
    }

    /**
     * Empties the stored history by writing an empty string under the key. saveSearchHistory later
     * parses that as one empty entry, which isclear then drops.
     */
    private void clearSearchHistory() {
        SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY, Activity.MODE_PRIVATE);
        String[] tmpHistory = sp.getString(SEARCH_HISTORY, "").split(",");
        ArrayList<String> history = new ArrayList<String>(
                Arrays.asList(tmpHistory));
        if (isclear) {
            history.clear();
        }
        sp.edit().putString(SEARCH_HISTORY, "").commit();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        if (NetworkUtils.isNetworkConnected(this)) {
            // page is raised before the request and lowered again in onSuccess if that page came
            // back empty, or in onFail if it failed. The indicator is closed at once, not when the
            // response arrives.
            page++;
            HomeList();
        } else {
            showToast("无网络链接");
        }
        pl_listview.onFooterRefreshComplete();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Reloads from page 1, which replaces the shown rows in onSuccess. As with footer pulls,
        // the indicator is closed at once.
        if (NetworkUtils.isNetworkConnected(this)) {
            page = 1;
            HomeList();
        } else {
            showToast("无网络链接");
        }
        pl_listview.onHeaderRefreshComplete();
    }
}
