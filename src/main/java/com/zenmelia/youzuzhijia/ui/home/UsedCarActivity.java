/*
 * Shows web content in a WebView under a fixed title. findView sets up the WebView, loads a fixed
 * start page and keeps link taps inside the view. getData, when the device is online, sends a
 * LINK_INTEREST request with the session cookie and the current city id. When that request
 * succeeds, onSuccess loads the returned link's getEsc URL into the same WebView, replacing the
 * start page.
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

public class UsedCarActivity extends BaseInteractActivity implements
		View.OnClickListener {

	private ImageView iv_bnck;
	private TextView title;
	private TextView tv_share_money;
	private int page = 1;

	private final static int traveIndex = 1000;

	public UsedCarActivity() {
		super(R.layout.used_car, false);
	}

	private WebView webView;
	private WebSettings settings;
	private ProgressDialog proDialog;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_bnck:
			finish();
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case InterfaceFinals.LINK_INTEREST:
			AllLink link = (AllLink) res.getData();
			webView.loadUrl(link.getEsc());
			// Replaces the client set in findView with one that behaves the same way: any link tap
			// in the newly loaded page is loaded in this WebView.
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view,
                                                        String url) {
					// Loading the URL here and returning true consumes the navigation, so this
					// WebView follows the link instead of handing it to another app.
					view.loadUrl(url);
					return true;
				}

				@Override
				public void onPageFinished(WebView view, String url) {
				}
			});
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void getData() {
		// With no connection no request is sent, and the WebView keeps whatever findView loaded.
		if (NetworkUtils.isNetworkConnected(this)) {
			UsedCar();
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
		title.setText("二手车");

		proDialog = new ProgressDialog(this);
		webView = (WebView) findViewById(R.id.webView);
		settings = webView.getSettings();
		// LOAD_CACHE_ELSE_NETWORK serves a cached copy whenever one exists, even an expired one,
		// and goes to the network only when nothing is cached.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptEnabled(true);
		// Wide viewport plus overview mode lays pages out at their declared width and then zooms
		// out to fit the screen.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true); // 支持缩放
		webView.loadUrl("http://m.che168.com");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
			}
		});
	}

	@Override
	protected void refreshView() {

	}

	/**
	 * Sends the link request. The TypeToken tells BaseAsyncTask to parse the reply as
	 * BaseModel<AllLink>, and the LINK_INTEREST tag is the code that onSuccess switches on.
	 */
	private void UsedCar() {
		Type t = new TypeToken<BaseModel<AllLink>>() {
		}.getType();
		BaseAsyncTask<AllLink> task = new BaseAsyncTask<AllLink>(this, t,
				InterfaceFinals.LINK_INTEREST, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		String cookie = EmptyApplication.getUserCookie("YKSID");
		// SID is added only when a cookie is stored, so a request without a login carries just the
		// city id.
		if (!TextUtils.isEmpty(cookie)) {
			datas.put("SID", cookie);
		}
		datas.put("cityId", EmptyApplication.allcityid);
		task.execute(datas);
	}

}
