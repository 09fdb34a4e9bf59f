/*
 * Static helpers that turn a layout resource id into a View through the context's LayoutInflater.
 * All three methods run the same two steps.
 */
package com.zenmelia.youzuzhijia.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class InflateView {
	/***
	 * 加载LYAUT布局
	 */
	public static View inflateMyView(Context context, int reid) {
		// 然后通过一个layoutInflater来把它转换成view对象
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// With a null root the layout is inflated without a parent, so the returned view is not
		// attached to anything yet.
		return layoutInflater.inflate(reid, null);
	}

	/**
	 * 加载布局
	 */
	public static View inflateSheView(Context context, int reid) {
		// 然后通过一个layoutInflater来把它转换成view对象
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		return layoutInflater.inflate(reid, null);
	}

	/**
	 * 加载布局
	 */
	public static View inflateMMView(Context context, int reid) {
		// 然后通过一个layoutInflater来把它转换成view对象
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		return layoutInflater.inflate(reid, null);
	}
}
