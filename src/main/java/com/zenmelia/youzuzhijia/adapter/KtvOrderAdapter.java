/*
 * Fills the rows of a list of KtvObj entries with a name, a description and an image loaded
 * through the inherited displayImage. Rows are recycled through a ViewHolder stored as the view's
 * tag. A tap on the call area reports the view and the row position to the inherited listener.
 */
package com.zenmelia.youzuzhijia.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.obj.KtvObj;

import java.util.ArrayList;

public class KtvOrderAdapter extends BaseListAdapter<KtvObj> {

	public KtvOrderAdapter(Context context,ArrayList<KtvObj> mList) {
		super(context, mList, -1);
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no row can be reused, so the item layout is inflated and its
		// child views are looked up once.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.ktv_order_item,
					null);
			
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			holder.tv_describle = (TextView) convertView
					.findViewById(R.id.tv_describle);
			holder.ll_call=(LinearLayout) convertView.findViewById(R.id.ll_call);
			holder.iv_image=(ImageView) convertView.findViewById(R.id.iv_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tv_name.setText(mList.get(position).getName());
		holder.tv_describle.setText(mList.get(position).getContent());
		displayImage(holder.iv_image, mList.get(position).getImages());
		// A new handler is attached on each bind so that the captured position matches the data
		// now shown in a reused row.
		holder.ll_call.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onCustomerListener(v, position);
			}
		});

		return convertView;
	}
	private class ViewHolder {
		public TextView tv_name;
		public TextView tv_describle;
		public LinearLayout ll_call;
		public ImageView iv_image;

	}
}
