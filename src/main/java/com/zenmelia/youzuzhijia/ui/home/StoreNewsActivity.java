/*
 * Shows a store news article in a WebView scaled to fit the screen, with a back button that closes
 * the screen. The article id comes from the "data" extra of the launching intent and is appended
 * to a fixed address as the id query value.
 */
package com.zenmelia.youzuzhijia.ui.home;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.youzuzhijia.BaseInteractActivity;
import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.obj.BaseModel;

public class StoreNewsActivity extends BaseInteractActivity {

    private ImageView iv_bnck;
    private TextView title;
    private WebView wv_view;
    private String id;
    private static final String NEWS_URL = "http://www.shop.example/news/getInfo?id";
    public StoreNewsActivity() {
        super(R.layout.act_store_news, false);
    }


    @Override
    public void onSuccess(BaseModel res) {

    }

    @Override
    protected void getData() {
        Intent intent = getIntent();
        // The extra has to be a String or the cast throws. findView builds the address from id, so
        // it relies on getData having run first.
        id = (String) intent.getSerializableExtra("data");
    }

    @Override
    protected void findView() {
        iv_bnck = (ImageView) findViewById(R.id.iv_bnck);
        title = (TextView) findViewById(R.id.title);
        title.setText("商家新闻");
        iv_bnck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        wv_view = (WebView) findViewById(R.id.wv_view);
        // 自适应屏幕大小
        WebSettings webSettings = wv_view.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // A cached copy is used whenever one exists, even a stale one; the network is used only
        // when nothing is cached.
        wv_view.getSettings().setCacheMode(
                WebSettings.LOAD_CACHE_ELSE_NETWORK);
        wv_view.loadUrl(NEWS_URL+"="+id);
}

    @Override
    protected void refreshView() {

    }


}
