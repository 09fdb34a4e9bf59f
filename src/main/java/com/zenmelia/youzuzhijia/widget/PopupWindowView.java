/*
 * Wraps a focusable PopupWindow that is shown as soon as it is constructed, centered on screen or,
 * for type 2, at the bottom. When the anchor has no window token yet, showing is deferred with a
 * post on the anchor. Showing is skipped when the activity is finishing. getwindow exposes the
 * PopupWindow for further setup.
 */
package com.zenmelia.youzuzhijia.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 弹出窗口，创建后立即显示。type 1：显示在屏幕中间；type 2：从屏幕底部弹出
 */
public class PopupWindowView {
	private Activity mActivity;
	private PopupWindow mPopupWindow;

	public PopupWindowView(Activity activity, int w, int h, View content, View anchor, int type) {
		mActivity = activity;
		// Zero or negative width means full width; the height always wraps the content.
		int width = w > 0 ? w : ViewGroup.LayoutParams.MATCH_PARENT;
		mPopupWindow = new PopupWindow(content, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 有背景才能点击窗口外部或按返回键关闭
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPopupWindow.setOutsideTouchable(true);
		// Any type other than 2 falls back to centered.
		int gravity = type == 2 ? Gravity.BOTTOM : Gravity.CENTER;
		show(anchor, gravity);
	}

	private void show(final View anchor, final int gravity) {
		if (mActivity != null && mActivity.isFinishing()) {
			return;
		}
		// showAtLocation needs the anchor attached to a window, so without a token the show waits
		// for a post on the anchor.
		if (anchor.getWindowToken() != null) {
			mPopupWindow.showAtLocation(anchor, gravity, 0, 0);
		} else {
			// 界面还没有显示出来时等它显示后再弹出
			anchor.post(new Runnable() {
				@Override
				public void run() {
					// Rechecks both conditions, since the anchor may still be detached or the
					// activity may be finishing when the post runs; in that case the popup is
					// never shown.
					if (anchor.getWindowToken() != null
							&& (mActivity == null || !mActivity.isFinishing())) {
						mPopupWindow.showAtLocation(anchor, gravity, 0, 0);
					}
				}
			});
		}
	}

	public PopupWindow getwindow() {
		return mPopupWindow;
	}

	public void popupWindowDismiss() {
		// Dismisses only if showing, so repeated calls do nothing.
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}
}
