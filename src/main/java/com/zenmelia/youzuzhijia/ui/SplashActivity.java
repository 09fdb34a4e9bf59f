/*
 * Shows the splash layout for a fixed delay, then opens either the guide screen or the home screen
 * and closes itself. The "isFirst" preference decides which: when it is missing or true the guide
 * opens, otherwise home. Back presses are ignored while waiting.
 */
package com.zenmelia.youzuzhijia.ui;

import android.os.Handler;
import android.os.Message;

import com.zenmelia.util.resource.PreferencesUtil;
import com.zenmelia.youzuzhijia.BaseActivity;
import com.zenmelia.youzuzhijia.R;

/** 
 * @ClassName: SplashActivity 
 * @Description: splash
 */
public class SplashActivity extends BaseActivity {
	// 延迟3秒
	private static final long SPLASH_DELAY_MILLIS = 3000;
	private static final int GO_HOME = 1000;
	private static final int GO_LOADING = 1001;
	public SplashActivity() {
		super(R.layout.act_splash,false);
	}
	
	@Override
	protected void getData() {
		// Posts one delayed message; the Handler below turns it into the matching screen change
		// after 3000 ms.
		if (!isFirst()) {
			mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
		} else {
			mHandler.sendEmptyMessageDelayed(GO_LOADING, SPLASH_DELAY_MILLIS);
		}
	}

	@Override
	protected void findView() {
	}

	@Override
	protected void refreshView() {
	}
	//跳转主页
	private void goHome() {
		startActivity(HomeActivity.class);
		finish();
	}
	//跳转到引导页面
	private void goLoading() {
		startActivity(LoadingActivity.class);
		finish();
	}
	
	/**
	 * Left empty, so Back cannot close the splash before the delayed message runs.
	 */
	@Override
	public void onBackPressed() {
	}
	//是否第一次进入
	private boolean isFirst() {
		// Defaults to true, so a first install with no stored value goes to the guide screen.
		return PreferencesUtil.getBooleanPreferences(this, "isFirst", true);
	}
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//载入引导页
			case GO_LOADING:
				goLoading();
				break;
				//主页
			case GO_HOME:
				goHome();
				break;
			}
			super.handleMessage(msg);
		}
	};
}
