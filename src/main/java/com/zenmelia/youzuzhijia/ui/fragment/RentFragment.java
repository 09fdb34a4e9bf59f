/*
 * Shows a paged list of rental listings with pull-to-refresh and an area filter picked from a
 * two-level popup. findView starts the category request and the first-page list request, binds the
 * views and builds the popup, and both responses come back through onSuccess keyed by interface
 * code. The page number and the chosen area id classifyid are shared state: rentList reads both,
 * header and footer pulls reset or advance page, and a filter choice posts message 1 to the
 * handler. The handler then closes the popup, empties the rows, resets page to 1 and reloads. The
 * checked flag tracks whether the next tap on the area bar opens or closes the popup.
 */
package com.zenmelia.youzuzhijia.ui.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.net.BaseAsyncTask;
import com.zenmelia.util.nettool.NetworkUtils;
import com.zenmelia.youzuzhijia.BaseFragment;
import com.zenmelia.youzuzhijia.EmptyApplication;
import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.adapter.ClassifyListAdapter;
import com.zenmelia.youzuzhijia.adapter.ClassifySecondAdapter;
import com.zenmelia.youzuzhijia.adapter.RentListAdapter;
import com.zenmelia.youzuzhijia.finals.InterfaceFinals;
import com.zenmelia.youzuzhijia.obj.BaseModel;
import com.zenmelia.youzuzhijia.obj.RentListObj;
import com.zenmelia.youzuzhijia.obj.Scat;
import com.zenmelia.youzuzhijia.obj.StoreClassifyObj;
import com.zenmelia.youzuzhijia.ui.myrent.RentDetialActivity;
import com.zenmelia.youzuzhijia.widget.PullToRefreshView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 租房
 */
public class RentFragment extends BaseFragment implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

    ArrayList<RentListObj> list;
    TextView mSelect;
    private PullToRefreshView pl_listview;
    private TextView title;
    private RentListAdapter rentListAdapter;
    private ListView mListView;
    private ImageView iv_bnck;
    private LinearLayout ll_rent;
    private LinearLayout ll_classify;
    private FrameLayout flChild;
    /**
     * Top-level area categories; the same list object is handed to ClassifyListAdapter, so entries
     * added in onSuccess appear in any popup built afterwards, with the "全部" entry at index 0.
     */
    private ArrayList<StoreClassifyObj> itemList = new ArrayList<StoreClassifyObj>();
    /**
     * Sub-areas of the chosen top-level entry, refilled on each root click and read by position
     * when a sub-area is tapped.
     */
    private ArrayList<Scat> childitemList = new ArrayList<Scat>();
    private ClassifyListAdapter cla;
    private ListView rootList;
    private ListView childList;
    private LinearLayout layout;
    private PopupWindow popWindow;
    private LayoutInflater inflater;
    private int flag = -1;
    private int selectitme;
    private ArrayList<Scat> itemscatList = new ArrayList<Scat>();
    private Scat scatlist = new Scat();
    /**
     * 1-based page number sent with the list request; when it is 1, the response replaces the rows
     * instead of being appended.
     */
    private int page = 1;
    /**
     * True while the popup is closed, so the next tap on the area bar opens it; false while it is
     * open.
     */
    private Boolean checked = true;
    ImageView mAreaSelect;
    private PopupWindow mPopWin;
    /**
     * Id of the chosen area; empty means no area filter, and rentList then sends the city id as
     * rId instead.
     */
    private String classifyid = "";


    public RentFragment() {
        super(R.layout.fg_renthouse, -1);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void findView() {

        // Each network check is made separately, so with no connection the toast is shown twice,
        // once for each request.
        if (NetworkUtils.isNetworkConnected(activity)) {
            rentclassify();
        } else {
            showToast("无网络链接");
        }

        //租房列表请求
        if (NetworkUtils.isNetworkConnected(activity)) {
            rentList();
        } else {
            showToast("无网络链接");
        }

        title = (TextView) findViewById(R.id.title);
        title.setText("我要租房");
        mSelect = (TextView) findViewById(R.id.tv_select);
        mSelect.setText("选择区域");
        iv_bnck = (ImageView) findViewById(R.id.iv_bnck);
        iv_bnck.setVisibility(View.GONE);
        pl_listview = (PullToRefreshView) findViewById(R.id.pl_listview);
        pl_listview.setOnHeaderRefreshListener(this);
        pl_listview.setOnFooterRefreshListener(this);
        ll_rent = (LinearLayout) findViewById(R.id.ll_rent);
        ll_classify = (LinearLayout) findViewById(R.id.ll_classify);
        ll_classify.setOnClickListener(this);
        mAreaSelect = (ImageView) findViewById(R.id.iv_arrow_area);
        mAreaSelect.setOnClickListener(this);
        list = new ArrayList<RentListObj>();
        mListView = (ListView) findViewById(R.id.lv_rent);
        // The adapter is built on this same list object; onSuccess and the handler change the rows
        // by editing list and then notifying the adapter.
        rentListAdapter = new RentListAdapter(activity, list);
        mListView.setAdapter(rentListAdapter);
        rentListAdapter.notifyDataSetChanged();

        // Builds the popup here so popWindow is not null before the first tap; show() builds it
        // again each time it opens.
        showPopupWindow();
    }

    /**
     * 请求列表接口
     */
    public void rentList() {

        // The TypeToken carries the full generic type so Gson can parse the response into a
        // BaseModel wrapping a list of RentListObj.
        Type t = new TypeToken<BaseModel<ArrayList<RentListObj>>>() {
        }.getType();

        BaseAsyncTask<ArrayList<RentListObj>> task = new BaseAsyncTask<ArrayList<RentListObj>>(this, t,
                InterfaceFinals.HOUSE_LIST, false);

        HashMap<String, String> datas = new HashMap<String, String>();

        String cookie = EmptyApplication.getUserCookie("YKSID");
        if (!TextUtils.isEmpty(cookie)) {
            datas.put("SID", cookie);
        }
        // Sends the current page with a fixed limit of 10 rows.
        datas.put("page", page + "");
        datas.put("limit", "10");
        // With no area chosen, rId falls back to the whole-city id, so the same parameter carries
        // either an area id or the city id.
        if (!"".equals(classifyid)) {
            datas.put("rId", classifyid);
        } else {
            datas.put("rId", EmptyApplication.allcityid);
        }

        if (!String.valueOf(EmptyApplication.latitude).isEmpty()) {
            datas.put("lat", String.valueOf(EmptyApplication.latitude));
        }
        if (!String.valueOf(EmptyApplication.longitude).isEmpty()) {
            datas.put("lng", String.valueOf(EmptyApplication.longitude));
        }
        task.execute(datas);
    }

    /**
     * 请求分类接口
     */
    public void rentclassify() {

        Type t = new TypeToken<BaseModel<ArrayList<StoreClassifyObj>>>() {
        }.getType();

        BaseAsyncTask<ArrayList<StoreClassifyObj>> task = new BaseAsyncTask<ArrayList<StoreClassifyObj>>(this, t,
                InterfaceFinals.HOUSE_CLASSIFY, false);

        HashMap<String, String> datas = new HashMap<String, String>();

        String cookie = EmptyApplication.getUserCookie("YKSID");
        if (!TextUtils.isEmpty(cookie)) {
            datas.put("SID", cookie);
        }
        // Categories are requested for the city held in EmptyApplication.allcityid.
        datas.put("cityId", EmptyApplication.allcityid);
        task.execute(datas);

    }

    @Override
    protected void refreshView() {


    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(BaseModel res) {
        switch (res.getInfCode()) {
            case InterfaceFinals.HOUSE_LIST:
                // A non-zero code shows the server message and leaves the rows unchanged.
                if (res.getCode() == 0) {
                    ArrayList<RentListObj> rentListObjs = (ArrayList<RentListObj>) res.getData();
                    if (rentListObjs != null && rentListObjs.size() > 0) {
                        // Page 1 replaces the rows, as after a header pull or a new filter; later
                        // pages are appended.
                        if (page == 1) {
                            list.clear();
                        }
                        list.addAll(rentListObjs);
                        rentListAdapter.notifyDataSetChanged();
                    } else {
                        // An empty or null page 1 clears the rows. An empty or null later page steps
                        // page back so the next footer pull asks for the same page again. For
                        // example, if page 3 comes back empty, page returns to 2 and the next pull
                        // requests 3 again.
                        if (page != 1) {
                            page--;
                        } else {
                            list.clear();
                        }

                    }
                    rentListAdapter.notifyDataSetChanged();
                    // The click listener is set again on every successful list response; it reads
                    // list at click time, so a position maps to the row currently shown.
                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            startActivity(RentDetialActivity.class, list.get(position).getId());
                        }
                    });
                } else {
                    showToast(res.getMessage());
                }
                break;
            case InterfaceFinals.HOUSE_CLASSIFY://分类
                if (res.getCode() == 0) {
                    ArrayList<StoreClassifyObj> classifyObjs = (ArrayList<StoreClassifyObj>) res.getData();
                    // An extra "全部" entry with an empty id is put at index 0, which the root-list
                    // click handler treats as clearing the filter.
                    storetype = new StoreClassifyObj();
                    storetype.setName("全部");
                    storetype.setId("");
                    classifyObjs.add(0, storetype);
                    // Appended rather than replaced; the popup adapter is built on itemList.
                    itemList.addAll(classifyObjs);
                } else {
                    showToast(res.getMessage());
                }

                break;
            default:
                break;
        }
    }

    /**
     * Re-inflates the popup layout and creates new adapters on every call, so each popup reflects
     * the current itemList; the child panel stays invisible until a top-level entry other than 0
     * is tapped.
     */
    private void showPopupWindow() {

        //初始化popupwindow
        layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.popup_category, null);
        rootList = (ListView) layout.findViewById(R.id.rootcategory);
        cla = new ClassifyListAdapter(activity, itemList);
        rootList.setAdapter(cla);
        cla.notifyDataSetChanged();
        flChild = (FrameLayout) layout.findViewById(R.id.child_lay);
        childList = (ListView) layout.findViewById(R.id.childcategory);
        flChild.setVisibility(View.INVISIBLE);

        popWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popWindow.setFocusable(true);
        popWindow.setSplitTouchEnabled(true);
        // Setting a background drawable lets the focusable popup close on a tap outside it, which
        // then runs the dismiss listener installed in show().
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.dismiss();

        rootList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                itemscatList.remove(scatlist);
                childitemList.clear();
                // Marks the tapped row as selected in the adapter before the child list is
                // rebuilt.
                cla.setSelectItem(position);
                cla.notifyDataSetInvalidated();
                // Position 0 is the "全部" entry added in onSuccess and reloads at once; any other
                // position only opens its sub-areas, and the list reloads when a sub-area is
                // tapped.
                if (position != 0) {

                    itemscatList = itemList.get(position).getList();
                    childitemList.addAll(itemscatList);
                    // A new adapter is made on each tap, over childitemList, which was just
                    // cleared and refilled.
                    ClassifySecondAdapter childcla = new ClassifySecondAdapter(activity, childitemList);
                    childList.setAdapter(childcla);
                    childcla.notifyDataSetChanged();
                    flChild.setVisibility(View.VISIBLE);
                } else {
                    // "全部" clears the area filter
                    classifyid = "";
                    handler.sendEmptyMessage(1);
                }
                selectitme = position;
            }
        });

        childList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the sub-area id and lets the handler close the popup and reload from page
                // 1.
                classifyid = childitemList.get(position).getId();
                handler.sendEmptyMessage(1);
            }
        });
    }

    private void show() {
        showPopupWindow();
        // 点弹窗外关闭时，箭头也回到关闭状态，下次点击即可再打开
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                checked = true;
                mAreaSelect.setSelected(false);
            }
        });
        // Drops the popup below the area bar, offset 5 px to the right and 1 px down.
        popWindow.showAsDropDown(ll_classify, 5, 1);
    }

    /**
     * Replaces the dismiss listener set in show(), so a later close no longer resets checked and
     * the arrow, which onClick has already reset; it also stops the popup from taking touches.
     */
    private void dismiss() {
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (popWindow != null) {
                    popWindow.dismiss();
                }
            }
        });
        popWindow.setTouchable(false);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_classify:
            case R.id.iv_arrow_area:
                // checked true means the popup is closed, so this branch opens it and marks the
                // arrow; otherwise it hides the content and resets the toggle.
                if (checked) {
                    show();
                    checked = false;
                    mAreaSelect.setSelected(true);
                    popWindow.setFocusable(true);
                    layout.setVisibility(View.VISIBLE);
                } else {
                    checked = true;
                    mAreaSelect.setSelected(false);
                    layout.setVisibility(View.GONE);
                    dismiss();
                    popWindow.setFocusable(false);
                }
                break;
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        if (NetworkUtils.isNetworkConnected(activity)) {
            // page is advanced before the request so rentList asks for the next page, and
            // onSuccess steps it back if that page is empty; the footer spinner ends as soon as
            // the request is started.
            page += 1;
            rentList();
            pl_listview.onFooterRefreshComplete();
        } else {
            showToast("无网络链接");
        }

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        if (NetworkUtils.isNetworkConnected(activity)) {
            // Resetting to page 1 makes onSuccess replace the rows instead of appending them.
            page = 1;
            rentList();
            pl_listview.onHeaderRefreshComplete();
        } else {
            showToast("无网络链接");
        }
    }

    private StoreClassifyObj storetype;


    /**
     * Message 1 is posted by both popup lists after a filter choice; message 0 does nothing.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    break;
                case 1:
                    // popWindow is set to null after closing, so a repeated message before the
                    // popup is reopened does nothing; show() builds a new popup on the next tap.
                    if (popWindow != null) {
                        popWindow.dismiss();
                        popWindow = null;
                        checked = true;
                        mAreaSelect.setSelected(false);

                        // Rows from the old filter are cleared before the new request is sent.
                        if (list.size() > 0) {
                            list.clear();
                            rentListAdapter.notifyDataSetChanged();
                        }

                        // a new filter starts from the first page
                        page = 1;

                        //网络请求
                        if (NetworkUtils.isNetworkConnected(activity)) {
                            rentList();
                        } else {
                            showToast("无网络链接");
                        }
                    }
                    break;
            }
        }
    };

}
