/*
 * Makes a ListView measure every row instead of a viewport's worth, so inside a ScrollView it
 * shows all items at full height and the outer view scrolls.
 */
package com.zenmelia.youzuzhijia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 显示全部条目高度的ListView，用在ScrollView里
 */
public class CustomMeasureHeightListView extends ListView {

	public CustomMeasureHeightListView(Context context) {
		super(context);
	}

	public CustomMeasureHeightListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomMeasureHeightListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold; AT_MOST with it
		// replaces whatever height the parent offers.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
