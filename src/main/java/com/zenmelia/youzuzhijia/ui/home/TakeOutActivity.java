/*
 * Shows a takeout web page in a WebView for the selected city. getData asks the server for a set
 * of links, sending cityId and the user's session cookie when there is one. The reply reaches
 * onSuccess, which loads the takeout link into the WebView set up in findView. Links tapped inside
 * the page keep loading in that same WebView.
 */
package com.zenmelia.youzuzhijia.ui.home;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.net.BaseAsyncTask;
import com.zenmelia.util.nettool.NetworkUtils;
import com.zenmelia.youzuzhijia.BaseInteractActivity;
import com.zenmelia.youzuzhijia.EmptyApplication;
import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.finals.InterfaceFinals;
import com.zenmelia.youzuzhijia.obj.AllLink;
import com.zenmelia.youzuzhijia.obj.BaseModel;

import java.lang.reflect.Type;
import java.util.HashMap;

public class TakeOutActivity extends BaseInteractActivity implements View.OnClickListener {
    private TextView title, tv_share_money;
    private ImageView iv_bnck, iv_brush;
    private WebView webView;
    private WebSettings settings;
    private ProgressDialog proDialog;
    private int page = 1;
    private static final int traveIndex = 1000;

    public TakeOutActivity() {
        super(R.layout.act_takeout, false);
    }

    @Override
    protected void getData() {
        // With no network no request is sent, so the page stays blank and only the toast appears.
        if (NetworkUtils.isNetworkConnected(this)) {
            TakeOut();
        } else {
            showToast("无网络链接");
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void findView() {
        iv_bnck = (ImageView) findViewById(R.id.iv_bnck);
        iv_bnck.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("外卖");
        proDialog = new ProgressDialog(this);
        webView = (WebView) findViewById(R.id.webView);
        settings = webView.getSettings();
        // Cached pages are served even when stale, and the network is used only when nothing is
        // cached. Wide viewport and fit-to-screen overview make the page scale to the screen
        // width.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        //构建web浏览程序中的JavaScript环境

        settings.setJavaScriptEnabled(true);//启用js

        //启用内置缩放控件
        settings.setBuiltInZoomControls(true);

        //设置支持缩放
        settings.setSupportZoom(true);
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
    public void onSuccess(BaseModel res) {
        switch (res.getInfCode()) {
            case InterfaceFinals.LINK_INTEREST:
                AllLink link = (AllLink)res.getData();


                // The takeout address is read from the AllLink in the reply and loaded directly.
                webView.loadUrl(link.getWm());

                // The client is installed after loadUrl. Its override loads every followed URL in
                // this same view and returns true, marking the navigation as handled.
                webView.setWebViewClient(new WebViewClient(){

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;

                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                    }
                });




                break;


        }
    }

    /**
     * Tagged LINK_INTEREST, the code onSuccess switches on. SID is left out when no YKSID cookie
     * is stored, so the request then carries only cityId.
     */
    private void TakeOut() {
        Type t = new TypeToken<BaseModel<AllLink>>() {
        }.getType();
        BaseAsyncTask<AllLink> task = new BaseAsyncTask<AllLink>(this, t, InterfaceFinals.LINK_INTEREST, false);
        HashMap<String, String> datas = new HashMap<String, String>();
        String cookie = EmptyApplication.getUserCookie("YKSID");
        if (!TextUtils.isEmpty(cookie)) {
            datas.put("SID", cookie);
        }
        datas.put("cityId", EmptyApplication.allcityid);
        task.execute(datas);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
