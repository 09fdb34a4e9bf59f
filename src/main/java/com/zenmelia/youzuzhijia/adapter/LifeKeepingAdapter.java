/*
 * Renders LifeListObj entries as rows showing a name, content text and a URL. The ViewHolder kept
 * in each row's tag avoids repeated view lookups on recycled rows. The call area and the link text
 * both forward taps to the inherited listener with the row position, so one callback receives
 * both, with the clicked view as its first argument.
 */
package com.zenmelia.youzuzhijia.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.obj.LifeListObj;

import java.util.ArrayList;

public class LifeKeepingAdapter extends BaseListAdapter<LifeListObj> {

	public LifeKeepingAdapter(Context context, ArrayList<LifeListObj> mList) {
		super(context, mList, -1);
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.housekeeping_item, null);
			holder.tv_names = (TextView) convertView.findViewById(R.id.tv_names);
			holder.tv_titles = (TextView) convertView
					.findViewById(R.id.tv_titles);
			holder.tv_links = (TextView) convertView
					.findViewById(R.id.tv_links);
			holder.ll_calls = (LinearLayout) convertView
					.findViewById(R.id.ll_calls);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both handlers are replaced on each bind so that a reused row reports its current
		// position.
		holder.ll_calls.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onCustomerListener(v, position);
			}
		});
		holder.tv_links.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onCustomerListener(v, position);
			}
		});
		holder.tv_names.setText(mList.get(position).getName());
		holder.tv_titles.setText(mList.get(position).getContent());
		// The URL is shown as plain text in the link view. Tapping it goes through the listener
		// and opens nothing here.
		holder.tv_links.setText(mList.get(position).getUrl());
		return convertView;
	}

	private class ViewHolder {
		public TextView tv_names;
		public TextView tv_titles;
		public TextView tv_links;
		public LinearLayout ll_calls;
	}
}
