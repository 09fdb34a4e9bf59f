/*
 * Shows a car-loan web page chosen per city. getData checks connectivity and, when online,
 * requests the city's link set. onSuccess loads its getHhcd address into the WebView set up in
 * findView and attaches a client that opens every followed link in the same view. onSuccess uses
 * webView directly, so findView must bind it before the reply comes back.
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

public class CarConsumptivActivity extends BaseInteractActivity implements View.OnClickListener{

	private WebView webView;
	private ProgressDialog proDialog;
	private WebSettings settings;
	private ImageView iv_bnck, iv_brush;
	
	private TextView title, tv_share_money;
	
	private static final int traveIndex = 1000;
	private int page=1;

	public CarConsumptivActivity() {
		super(R.layout.act_car_consumptiv, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_bnck:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case InterfaceFinals.LINK_INTEREST: // 链接列表
			AllLink link =(AllLink) res.getData();
			// Of the returned link set, only the getHhcd address is shown here.
			webView.loadUrl(link.getHhcd());
			webView.setWebViewClient(new WebViewClient() {
				/**
				 * 拦截链接
				 */
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Loading the URL in the current view and returning true keeps the page inside
					// this screen rather than an outside browser.
					view.loadUrl(url);
					return true;
				}

				/**
				 * 加载页面完成的方法，可以写加载动画效果
				 */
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
		if (NetworkUtils.isNetworkConnected(this)) {
			Vehicle();
		} else {
			
			// Without a connection no request is sent, and this class never tries again.
			showToast("无网络链接");
		}
		
	}

	@SuppressLint("SetJavaScriptEnabled") 
	@Override
	protected void findView() {
		iv_bnck = (ImageView) findViewById(R.id.iv_bnck);
		iv_bnck.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("惠惠车贷");
		
		proDialog = new ProgressDialog(this);
		webView = (WebView) findViewById(R.id.webView);
		settings = webView.getSettings();

		// 当load的时候，优先从cache中读取，而不是从网络
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		settings.setJavaScriptEnabled(true);
		// 设置是否允许WebView使用视窗总量
		settings.setUseWideViewPort(true);
		// 设置网页是否全屏显示，如果为true就为全屏显示，否则的话就按百分比显示
		settings.setLoadWithOverviewMode(true);
		// 设置是否支持js脚本
		settings.setJavaScriptEnabled(true);
		// 支持缩放
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);

	}

	@Override
	protected void refreshView() {	
	}
	
	private void Vehicle() {
		Type t = new TypeToken<BaseModel<AllLink>>() {
		}.getType();
		BaseAsyncTask<AllLink> task = new BaseAsyncTask<AllLink>(this, t,
				InterfaceFinals.LINK_INTEREST, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		String cookie = EmptyApplication.getUserCookie("YKSID");
		if (!TextUtils.isEmpty(cookie)) {
			datas.put("SID", cookie);
		}
		// The shared allcityid picks the city. SID goes in only when a session cookie exists, so a
		// guest still gets the links.
		datas.put("cityId", EmptyApplication.allcityid);
		task.execute(datas);
	}
	
	

}
