/*
 * Puts a full-size ListView, a centred popup letter box and a 50-pixel alphabet bar on the right
 * edge into one RelativeLayout, and wires the bar to the list. The caller's adapter reaches the
 * list through setAdapter. notifyDataSetChanged then refreshes both the list and the letters the
 * bar draws. Touching the bar shows the touched letter in the popup and scrolls the list to that
 * section.
 */
package com.zenmelia.youzuzhijia.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AlphaListView extends RelativeLayout {
	private ListView mListView;

	private Sliderbar mSliderbar;

	private TextView mShowText;

	private BaseAdapter adapter;

	public AlphaListView(Context context) {
		super(context);
		init(context);
	}

	public AlphaListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AlphaListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context ctx) {
		RelativeLayout.LayoutParams lp_match = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mListView = new ListView(ctx);
		mListView.setLayoutParams(lp_match);
		// Child order sets drawing order, so the popup box and the bar are added after the list
		// and draw on top of it.
		addView(mListView);

		mShowText = new TextView(ctx);
		mShowText.setTextColor(Color.WHITE);
		mShowText.setTextSize(30f);
		mShowText.setBackgroundColor(Color.GRAY);
		RelativeLayout.LayoutParams lp_wrap = new LayoutParams(100, 100);
		lp_wrap.addRule(RelativeLayout.CENTER_IN_PARENT);
		mShowText.setPadding(20, 20, 20, 20);
		mShowText.setLayoutParams(lp_wrap);
		mShowText.setGravity(Gravity.CENTER);
		// Starts hidden; Sliderbar shows it on touch-down and hides it again on touch-up.
		mShowText.setVisibility(View.GONE);
		addView(mShowText);

		mSliderbar = new Sliderbar(ctx);
		RelativeLayout.LayoutParams lp_bar = new LayoutParams(50,
				LayoutParams.MATCH_PARENT);
		lp_bar.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp_bar.setMargins(0, 20, 0, 20);
		mSliderbar.setLayoutParams(lp_bar);
		addView(mSliderbar);

	}

	public void setSliderSelectBackColor(int color) {
		mSliderbar.setSelectColor(color);
	}

	public void setSliderSelectBackRes(int resId) {
		mSliderbar.setSelectRes(resId);
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		mListView.setAdapter(adapter);
		// This only hands the list and popup to the bar. The bar reads no section letters until
		// notifyDataSetChanged calls updateData, so the bar stays blank until then.
		mSliderbar.setView(mListView, mShowText);
	}

	/**
	 * Call setAdapter first, because adapter is only assigned there.
	 */
	public void notifyDataSetChanged() {
		adapter.notifyDataSetChanged();
		mSliderbar.updateData();
	}

	public ListView getListView() {
		return mListView;
	}

}
