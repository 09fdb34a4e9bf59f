/*
 * Shows a list of image URLs, one image per row, loading each through the inherited displayImage.
 */
package com.zenmelia.youzuzhijia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenmelia.youzuzhijia.R;

import java.util.ArrayList;

public class MessageAdapter extends BaseListAdapter<String> {

	public MessageAdapter(Context context, ArrayList<String> mList) {
		super(context, mList, -1);
	}

	/**
	 * The holder is static, so it keeps no reference to the adapter. It is stored as the row's tag
	 * and reused when the row is recycled.
	 */
	static class ViewHolder {
		ImageView iv_icon;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_msg, null);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
	displayImage(holder.iv_icon, mList.get(position));

		return convertView;
	}

}
