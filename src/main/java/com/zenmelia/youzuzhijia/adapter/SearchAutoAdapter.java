/*
 * History adapter that is built with an empty list and a cap on how many entries it shows.
 */
package com.zenmelia.youzuzhijia.adapter;

import android.content.Context;
import android.view.View;

import com.zenmelia.youzuzhijia.obj.HistoryListObj;

import java.util.ArrayList;

/**
 * 搜索历史适配器：与 HistoryListAdapter 相同的历史记录（"search_history"）、过滤和行布局，
 * 最多显示 maxMatch 条。
 */
public class SearchAutoAdapter extends HistoryListAdapter {

	/**
	 * onClickListener 不用：行只有文字，点击由列表的 OnItemClickListener 处理
	 */
	public SearchAutoAdapter(Context context, int maxMatch, View.OnClickListener onClickListener) {
		super(context, new ArrayList<HistoryListObj>());
		// mMaxMatch is inherited and is set only after the super constructor has returned.
		this.mMaxMatch = maxMatch;
	}
}
