/*
 * Acts as the launch screen: it records the screen metrics, then either shows a one-time intro
 * pager or opens HomeActivity after two seconds. The first-launch flag in preferences chooses the
 * branch, and onDestroy drops the pending delayed start.
 */
package com.zenmelia.youzuzhijia.ui;

import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;

import com.zenmelia.util.resource.PreferencesUtil;
import com.zenmelia.youzuzhijia.AppSession;
import com.zenmelia.youzuzhijia.BaseActivity;
import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.adapter.OnCustomListener;
import com.zenmelia.youzuzhijia.adapter.VPagerFirstInAdapter;

public class LoadingActivity extends BaseActivity {

	private ViewPager vp_loading;
	private Handler handler = new Handler();
	
	public LoadingActivity() {
		super(R.layout.act_loading, false);
	}
	
	@Override
	protected void getData() {
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		
		// Screen width, height and density are kept in AppSession statics and also persisted
		// through PreferencesUtil.
		AppSession.Wid = dm.widthPixels;
		AppSession.Hei = dm.heightPixels;
		AppSession.Den = dm.density;

		PreferencesUtil.setTotalScreen(this, AppSession.Wid, AppSession.Hei, AppSession.Den);
		
	}
	
	@Override
	protected void findView() {
		
		vp_loading = (ViewPager) findViewById(R.id.vp_loading);
		
	}

	@Override
	protected void refreshView() {
		
		if (isFirst()) {
			// The flag is cleared before the pager is shown, so the intro appears only on the
			// first run even if the user leaves it early.
			PreferencesUtil.setPreferences(this, "isFirst", false);
			VPagerFirstInAdapter vpAdapter = new VPagerFirstInAdapter(this);
			vp_loading.setAdapter(vpAdapter);
			vp_loading.setVisibility(View.VISIBLE);
			vpAdapter.setOnEnterListener(new OnCustomListener() {

				@Override
				public void onCustomerListener(View v, int backType) {

					// Only backType 2 from the adapter opens HomeActivity; other values are
					// ignored.
					if (backType == 2) {
						startActivity(HomeActivity.class);
					}
					
				}
			});
		} else {
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					
					LoadingActivity.this.startActivity(HomeActivity.class);
					
				}
			}, 2000);
		}
		
	}

	private boolean isFirst() {
		return PreferencesUtil.getBooleanPreferences(this, "isFirst", true);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Removes the pending 2000 ms Runnable so that HomeActivity is not started after this
		// screen is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
