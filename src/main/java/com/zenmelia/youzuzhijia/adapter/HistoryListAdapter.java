/*
 * Shows search history that is stored as one comma-joined string in the search_history
 * preferences, with at most mMaxMatch (10) rows. initSearchHistory loads the full list into
 * historyListObjs. performFiltering then swaps mObjects between that full list and a filtered copy
 * and tells the view to redraw. getCount, getItem and getView all read mObjects, not the base list
 * passed to the constructor.
 */
package com.zenmelia.youzuzhijia.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.obj.HistoryListObj;

import java.util.ArrayList;
import java.util.List;

public class HistoryListAdapter extends BaseListAdapter<HistoryListObj> {

	static class ViewHolder {
		TextView tv_title;
	}

	private ArrayList<HistoryListObj> historyListObjs;
	private final Object mLock = new Object();
	private List<HistoryListObj> mObjects;
	private Context mcontext;
	protected int mMaxMatch = 10;

	public HistoryListAdapter(Context context, ArrayList<HistoryListObj> data) {
		super(context, data, -1);
		mcontext = context;
		// initSearchHistory reads mcontext, so the context must be stored before this call.
		initSearchHistory();
		this.mObjects = historyListObjs;

	}

	@Override
	public int getCount() {
		// The cap keeps the list short: 25 stored entries still show only 10 rows, while 3 entries
		// show 3.
		return Math.min(mMaxMatch, mObjects.size());
	}

	@Override
	public Object getItem(int position) {
		return mObjects.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder viewHolder;
		if (v == null) {
			viewHolder = new ViewHolder();
			v = mInflater.inflate(R.layout.history_list_item, parent, false);
			viewHolder.tv_title = (TextView) v.findViewById(R.id.tv_title);
			v.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) v.getTag();
		}
		viewHolder.tv_title.setText(mObjects.get(position).getContent());
		return v;
	}

	/**
	 * 获得历史记录
	 */
	public void initSearchHistory() {
		SharedPreferences settings = mcontext.getSharedPreferences("search_history", 0);
		String history = settings.getString("search_history", "");
		// An empty stored value would still split into one empty string, so it is tested as a whole.
		String[] hisArrays = history.split(",");
//获取本地存储的历史记录列表
		historyListObjs = new ArrayList<HistoryListObj>();
		// With nothing stored the list stays empty. A value such as "a,b" gives two entries, each
		// kept exactly as split, with no trimming.
		if (history.length() != 0) {
			for (int i = 0; i < hisArrays.length; i++) {
				historyListObjs.add(new HistoryListObj().setContent(hisArrays[i]));
			}
		}
		mObjects = historyListObjs;
	}

	public void performFiltering(final CharSequence prefix) {
		// A null or empty prefix restores the full list instead of filtering it.
		if (prefix == null || prefix.length() == 0) {
			synchronized (mLock) {
				mObjects = historyListObjs;
			}
		} else {

			// Matching ignores case. An entry matches if the whole entry or any space-separated
			// word starts with the prefix, and it is kept as is: with "sh" or "na", "Nan Shan"
			// matches and is listed as "Nan Shan".
			String prefixString = prefix.toString().toLowerCase();
			final int count = historyListObjs.size();
			final ArrayList<HistoryListObj> newValues = new ArrayList<HistoryListObj>(count);

			for (int i = 0; i < count; i++) {
				final String value = historyListObjs.get(i).getContent();
				final String valueText = value.toLowerCase();
				// Matching entries are added as new HistoryListObj copies, so the full list is
				// left untouched.
				if (valueText.startsWith(prefixString)) {
					newValues.add(new HistoryListObj().setContent(value));
				} else {
					final String[] words = valueText.split(" ");
					final int wordCount = words.length;

					for (int k = 0; k < wordCount; k++) {
						if (words[k].startsWith(prefixString)) {
							newValues.add(new HistoryListObj().setContent(value));

							break;
						}
					}
				}
			}
			mObjects = newValues;
		}
		// Runs in both branches, so the view reads getCount and getView again.
		notifyDataSetChanged();
	}

}
