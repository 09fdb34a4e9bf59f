/*
 * Shows an investment page in a WebView whose address comes from the server. getData checks
 * connectivity and starts Investment, which sends the session cookie and city id with the
 * LINK_INTEREST request. onSuccess then loads the returned link and keeps later navigation inside
 * the same WebView. findView sets up the WebView and the back button, so webView must already be
 * set when the response arrives.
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

/**
 * 投资理财
 */
public class InvestActivity extends BaseInteractActivity implements
		View.OnClickListener {

	private ProgressDialog proDialog;
	private WebView webView;
	private WebSettings settings;
	private ImageView iv_bnck;
	private TextView title;
	private static final int traveIndex = 1000;
	private int page = 1;

	private TextView tv_share_money;

	public InvestActivity() {
		super(R.layout.act_invest, false);
	}

	@Override
	public void onSuccess(BaseModel res) {
		// Only LINK_INTEREST responses are handled; any other interface code is ignored.
		switch (res.getInfCode()) {
			case InterfaceFinals.LINK_INTEREST:
				AllLink link= (AllLink) res.getData();
				// The page URL is the tzlc field of the returned AllLink. The data is cast without
				// a null check, so the response must carry a link object.
				webView.loadUrl(link.getTzlc());
				webView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(final WebView view,
															final String url) {
						// Loading the clicked URL here and returning true keeps every followed
						// link inside this WebView instead of handing it to another app.
						view.loadUrl(url);
						return true;
					}

					@Override
					public void onPageFinished(final WebView view, final String url) {

					}

				});
				break;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_bnck:
			finish();
			break;
		default:
			break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void getData() {
		// With no connection only a toast is shown and no request is made, so the WebView stays
		// blank.
		if (NetworkUtils.isNetworkConnected(this)) {
			Investment();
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
		title.setText("投资理财");
		proDialog = new ProgressDialog(this);

		webView = (WebView) findViewById(R.id.webView);
		settings = webView.getSettings();

		// LOAD_CACHE_ELSE_NETWORK serves a cached copy whenever one exists, even a stale one, and
		// goes to the network only on a cache miss.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptEnabled(true);
		// Wide viewport together with overview mode lets pages laid out for a wide screen shrink
		// to fit the device width.
		settings.setUseWideViewPort(true);

		settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小

		settings.setJavaScriptEnabled(true);
		// 设置提供缩放控件
		settings.setBuiltInZoomControls(true);
		// 设置是否支持缩放
		settings.setSupportZoom(true);
	}

	@Override
	protected void refreshView() {

	}

	private void Investment() {
		Type type = new TypeToken<BaseModel<AllLink>>() {
		}.getType();
		BaseAsyncTask<AllLink> task = new BaseAsyncTask<AllLink>(
				this, type, InterfaceFinals.LINK_INTEREST, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		// The cookie named YKSID is sent as SID only when it is present, so a user without a
		// session sends the request without it.
		String cookie = EmptyApplication
				.getUserCookie("YKSID");
		if (!TextUtils.isEmpty(cookie)) {
			datas.put("SID", cookie);
		}
		datas.put("cityId", EmptyApplication.allcityid);
		task.execute(datas);
	}

}
