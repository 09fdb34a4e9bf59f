/*
 * Shows a list of image addresses, one per lv_item_friend row, and loads each into iv_show through
 * the base adapter's displayImage.
 */
package com.zenmelia.youzuzhijia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenmelia.youzuzhijia.R;

import java.util.ArrayList;

public class FriendImageItemListAdapter extends BaseListAdapter<String> {
	private class ViewHolder {

		public ImageView iv_show;
	}

	public FriendImageItemListAdapter(Context context, ArrayList<String> data) {
		super(context, data, -1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		if (v == null) {
			holder = new ViewHolder();
			v = mInflater.inflate(
					R.layout.lv_item_friend, null);
			holder.iv_show = (ImageView) v.findViewById(R.id.iv_show);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		// The image is loaded again on every bind, so a recycled row never keeps the picture of
		// the item it showed last.
		displayImage(holder.iv_show, mList.get(position)
				.toString());
		return v;
	}
}
