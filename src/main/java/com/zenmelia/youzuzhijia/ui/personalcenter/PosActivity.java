/*
 * Shows a web page in a WebView. findView sets up the view and loads a fixed start page. When
 * online, getData asks the server for the link set of the stored city id, and the LINK_INTEREST
 * reply replaces the page with that set's getPskxz address. Both WebViewClients load each followed
 * link inside the same WebView.
 */
package com.zenmelia.youzuzhijia.ui.personalcenter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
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

public class PosActivity extends BaseInteractActivity implements
		OnClickListener {

	private ImageView iv_brush;
	private TextView tv_share_money;

	private static final int traveIndex = 1000;
	private TextView title;
	private ImageView iv_bnck;

	private WebView webView;
	private ProgressDialog proDialog;
	private WebSettings settings;
	private int page = 1;

	public PosActivity() {
		super(R.layout.act_pos, false);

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

			AllLink link = (AllLink) res.getData();
			// The fixed page from findView stays on screen until this reply arrives.
			webView.loadUrl(link.getPskxz());
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Returning true after loading the link keeps navigation in this WebView
					// instead of handing the link to another app.
					view.loadUrl(url);
					return true;
				}

				public void onPageFinished(WebView view, String url) {

				}
			});
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	protected void getData() {

		if (NetworkUtils.isNetworkConnected(this)) {
			PosSetting();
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
		title.setText("Pos刷卡下载");
		proDialog = new ProgressDialog(this);
		webView = (WebView) findViewById(R.id.webView);
		settings = webView.getSettings();
		// A cached copy is used whenever one exists, even a stale one; the network is used only
		// otherwise.
		webView.getSettings().setCacheMode(
				WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// 如果访问的页面中有Javascript，则webview必须设置支持Javascript
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptEnabled(true);
		// With overview mode, the page is laid out at its own viewport width and zoomed out to fit
		// the screen.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		webView.loadUrl("http://weibo.com/example_account");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			public void onPageFinished(WebView view, String url) {

			}
		});
	}

	@Override
	protected void refreshView() {

	}

	private void PosSetting() {

		Type t = new TypeToken<BaseModel<AllLink>>() {
		}.getType();

		BaseAsyncTask<AllLink> task = new BaseAsyncTask<AllLink>(this, t,
				InterfaceFinals.LINK_INTEREST, false);

		HashMap<String, String> datas = new HashMap<String, String>();
		String cookie = EmptyApplication.getUserCookie("YKSID");
		if (!TextUtils.isEmpty(cookie)) {
			datas.put("SID", cookie);
		}
		// The city id comes from the application-wide allcityid and is sent as cityId, so the
		// returned links depend on it.
		datas.put("cityId", EmptyApplication.allcityid);

		task.execute(datas);

	}

}
