/*
 * Shows a finance services menu with a banner carousel at the top and three image buttons that
 * open IndiegogoActivity, InvestActivity and CarConsumptivActivity. findView wires the buttons and
 * calls setInfo, which requests the banners under HOME_BANNER_LIST. When the reply has items,
 * onSuccess copies them into a new list and passes it to initAd, which builds the adapter, the tap
 * handler and the dot indicator. An empty reply leaves the banner without an adapter.
 */
package com.zenmelia.youzuzhijia.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.net.BaseAsyncTask;
import com.zenmelia.youzuzhijia.BaseInteractActivity;
import com.zenmelia.youzuzhijia.EmptyApplication;
import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.adapter.HomeBannerAdapter;
import com.zenmelia.youzuzhijia.finals.InterfaceFinals;
import com.zenmelia.youzuzhijia.obj.BaseModel;
import com.zenmelia.youzuzhijia.obj.HomeBannerObj;
import com.zenmelia.youzuzhijia.widget.BannerPager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class FinanceServiceActivity extends BaseInteractActivity implements View.OnClickListener {

    private TextView title;
    private ImageView iv_bnck, iv_crowdfunding, iv_investment, iv_automobile_credit;
    /**
     * Last banner list from the server. initAd works on a separate copy of it.
     */
    ArrayList<HomeBannerObj> financeBannerObjs;
    BannerPager bp_financeBanner;
    LinearLayout ll_dot;
    HomeBannerAdapter bannerAdapter;

    public FinanceServiceActivity() {
        super(R.layout.act_finance_service, false);
    }

    @Override
    public void onSuccess(BaseModel res) {
        switch (res.getInfCode()) {
            case InterfaceFinals.HOME_BANNER_LIST:// 轮播图
                // The unchecked cast relies on the TypeToken in setInfo, which parses this
                // response as a list of HomeBannerObj.
                financeBannerObjs = (ArrayList<HomeBannerObj>) res.getData();
                if (null != financeBannerObjs && financeBannerObjs.size() > 0) {
                    // A copy is passed, so the tap handler keeps its own list even if
                    // financeBannerObjs is replaced by a later reply.
                    ArrayList<HomeBannerObj> bannerObjs = new ArrayList<HomeBannerObj>();
                    bannerObjs.addAll(financeBannerObjs);
                    initAd(bannerObjs);
                }
                break;

        }
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void findView() {
        iv_bnck = (ImageView) findViewById(R.id.iv_bnck);
        iv_bnck.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("金融服务");
        bp_financeBanner = (BannerPager) findViewById(R.id.bp_finance);
        ll_dot = (LinearLayout) findViewById(R.id.ll_dot);
        iv_crowdfunding = (ImageView) findViewById(R.id.iv_crowdfunding);
        iv_crowdfunding.setOnClickListener(this);
        iv_investment = (ImageView) findViewById(R.id.iv_investment);
        iv_investment.setOnClickListener(this);
        iv_automobile_credit = (ImageView) findViewById(R.id.iv_automobile_credit);
        iv_automobile_credit.setOnClickListener(this);
        // Banners are requested once, when the views are set up; nothing in this class requests
        // them again.
        setInfo();
    }

    @Override
    protected void refreshView() {

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_crowdfunding:
                // Uses the base class's startActivity helper; the other two buttons build their
                // Intent directly.
                startActivity(IndiegogoActivity.class);
                break;
            case R.id.iv_investment:
                intent = new Intent(this, InvestActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_automobile_credit:
                intent = new Intent(this, CarConsumptivActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_bnck:
                finish();
                break;
        }
    }

    /**
     * 获取信息
     */
    private void setInfo() {

        // Sends the banner request with isApp 1, pos 3 and the current cityId. SID is added only
        // when the YKSID cookie is non-empty.
        Type t = new TypeToken<BaseModel<ArrayList<HomeBannerObj>>>() {
        }.getType();
        BaseAsyncTask<ArrayList<HomeBannerObj>> task = new BaseAsyncTask<ArrayList<HomeBannerObj>>(this, t, InterfaceFinals.HOME_BANNER_LIST, false);
        HashMap<String, String> datas = new HashMap<String, String>();
        String cookie = EmptyApplication.getUserCookie("YKSID");
        datas.put("isApp", "1");
        if (!TextUtils.isEmpty(cookie)) {
            datas.put("SID", cookie);
        }
        datas.put("pos", "3");
        datas.put("cityId", EmptyApplication.allcityid);
        task.execute(datas);
    }

    /**
     * 轮播图
     */
    private void initAd(final ArrayList<HomeBannerObj> bannerObjs) {
        // The adapter and the tap handler both use bannerObjs, so the indexes of tapped items
        // match what the adapter was given.
        bannerAdapter = new HomeBannerAdapter(bannerObjs, FinanceServiceActivity.this);
        bp_financeBanner.setAdapter(bannerAdapter);
        bp_financeBanner.setOnSingleTouchListener(new BannerPager.OnSingleTouchListener() {

            @Override
            public void onSingleTouch(int position) {
                // Pager positions can be larger than the banner count, so the index wraps around.
                // With 3 banners, position 100 maps to 100 % 3 = 1. Banners with an empty link do
                // nothing when tapped; the rest open their link with ACTION_VIEW.
                if (!TextUtils.isEmpty(bannerObjs.get(position % bannerObjs.size()).getLink())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerObjs.get(position % bannerObjs.size()).getLink()));
                    startActivity(intent);
                }
            }
        });
        bp_financeBanner.setCanScroll(false);
        bp_financeBanner.startScroll(FinanceServiceActivity.this);
        bp_financeBanner.setFocusable(true);
        bp_financeBanner.setFocusableInTouchMode(true);
        bp_financeBanner.requestFocus();
        // Builds one indicator per banner inside ll_dot, using the sl_banner_bg drawable.
        bp_financeBanner.setOvalLayout(this, ll_dot, bannerObjs.size(), R.drawable.sl_banner_bg);
        bannerAdapter.notifyDataSetChanged();
        // Starts at item 100. The tap handler maps that to index 100 % size, for example 0 with 4
        // banners and 1 with 3.
        bp_financeBanner.setCurrentItem(100);
    }
}
