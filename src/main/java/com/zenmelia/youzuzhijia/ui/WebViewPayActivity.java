/*
 * Builds a payment page address from order fields and opens it in a ProgressWebView. getData fills
 * the order number, title, type, amount, names and the "in" selector; findView URL-encodes one
 * name and picks the address from "in". Every link tapped inside the page loads in the same view.
 */
package com.zenmelia.youzuzhijia.ui;

import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenmelia.youzuzhijia.BaseInteractActivity;
import com.zenmelia.youzuzhijia.EmptyApplication;
import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.obj.BaseModel;
import com.zenmelia.youzuzhijia.widget.ProgressWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** 
 * @ClassName: WebViewPayActivity 
 * @Description: 处理支付webview
 */
public class WebViewPayActivity extends BaseInteractActivity {
	private ProgressWebView wv_webview;
	private String orderNumber;// 订单号
	private String title;// 标题
	private String typeId;// 消费类型ID
	private String money;// 消费金额
	private String http;// 网页路径
	/**
	 * Selects the page address: "0" and "1" give the same order page with title and type, "3"
	 * gives a second page with lineName. Any other value leaves http null.
	 */
	private String in;
	private String zname;
	private String lineName;
	public WebViewPayActivity() {
		super(R.layout.act_webview);
	}

	@Override
	public void onSuccess(BaseModel res) {
		
	}

	@Override
	protected void getData() {
		// Registers this screen in the application's traver collection, so code holding that
		// collection can reach it.
		EmptyApplication.traver.add(this);
		orderNumber = "13575815";
		title = "test";
		typeId = "1";
		money = "0.1";
		zname="te34";
		in = "1";
		lineName="teee";
	}

	@Override
	protected void findView() {
		// Reads the fields set in getData, so getData must have run before this method.
		tv_title.setText(R.string.pays);
		iv_left.setVisibility(View.GONE);
		// Each non-null source overwrites the last, so the encoded value comes from lineName when
		// set, else title, else zname. With the values set in getData it is the encoding of
		// "teee".
		String name="";
		try {
			if (zname != null) {
				name=URLEncoder.encode(zname,"UTF-8");
			}
			if (title != null) {
				name=URLEncoder.encode(title,"UTF-8");
			}
			if (lineName != null) {
				name= URLEncoder.encode(lineName, "UTF-8");
			}

		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		if(in.equals("0")){
			http="http://www.paysite-one.example/app/app_pay.php?orderNumber="+orderNumber+"&title="+name+"&typeId="+typeId+"&money=0.01";
		}else if(in.equals("1")){
			http="http://www.paysite-one.example/app/app_pay.php?orderNumber="+orderNumber+"&title="+name+"&typeId="+typeId+"&money=0.01";
		}else if(in.equals("3")){
			http="http://www.paysite-two.example/app/app_pay.php?orderNumber="+orderNumber+"&lineName="+name+"&money=0.01";
		}
		Log.v("wwwwww", http);
		wv_webview = (ProgressWebView) findViewById(R.id.wv_webview);
		// 写入内容加载网页
		startWebView(http);

	}

	@Override
	protected void refreshView() {

	}

	private void startWebView(String url) {
		wv_webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true with a manual loadUrl keeps every tapped link inside this WebView
				// instead of handing it to another app.
				if (url != null) {
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
			}
			@Override
			public void onLoadResource(WebView view, String url) {
				
				
			}
		});
		wv_webview.loadUrl(url);
		// WebSettings：载入时JavaScript可用。
		wv_webview.getSettings().setJavaScriptEnabled(true);
	}

}
