/*
 * Shows one row per MyPaymentObj with a title and a nested ListView of that entry's payments. Each
 * bind builds a new MyPayListAdapter for the entry's list, stores it in the mypay field, sets it
 * on the inner list, and then sizes that list from the same field. The inner list gets a fixed
 * height equal to the sum of its measured rows plus the dividers between them, which gives it room
 * for every row inside the outer one.
 */
package com.zenmelia.youzuzhijia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.obj.MyPaymentObj;

import java.util.ArrayList;

public class MyPayAdapter extends BaseListAdapter<MyPaymentObj> {
	private Context context;
	/**
	 * This holds the adapter of the most recently bound row. setListViewHeightBasedOnChildren
	 * reads it, so it must be assigned before that call.
	 */
	private MyPayListAdapter mypay;

	public MyPayAdapter(Context context, ArrayList<MyPaymentObj> mList) {
		super(context, mList, -1);
		this.context = context;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.listitem_mypay, null);

			holder.tv_home_title = (TextView) convertView.findViewById(R.id.tv_home_title);

			holder.lv_mypay = (ListView) convertView.findViewById(R.id.lv_mypay);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_home_title.setText(mList.get(position).getName());
		mypay = new MyPayListAdapter(context, mList.get(position).getList());
		holder.lv_mypay.setAdapter(mypay);
		setListViewHeightBasedOnChildren(holder.lv_mypay);
		return convertView;
	}

	public void setListViewHeightBasedOnChildren(ListView parent) {

		// With no adapter or no entries, the inner list gets a height of 0.
		if (mypay == null || mypay.getCount() == 0) {
			int totalHeight = 0;
			ViewGroup.LayoutParams params = parent.getLayoutParams();
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = totalHeight;
			parent.setLayoutParams(params);
			return;
		} else {
			// Every entry is measured, and the dividers between them are added.
			int totalHeight = 0;
			// For example, 4 entries of 60 px with 1 px dividers give a height of 243 px.
			for (int i = 0; i < mypay.getCount(); i++) {
				View fatherlistItem = mypay.getView(i, null, parent);
				// Measure specs of 0 are UNSPECIFIED, so each row reports its natural height.
				fatherlistItem.measure(0, 0);
				totalHeight += fatherlistItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = parent.getLayoutParams();
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = totalHeight + parent.getDividerHeight() * (mypay.getCount() - 1);
			parent.setLayoutParams(params);
		}

		
	}

	private class ViewHolder {
		public TextView tv_home_title;
		private ImageView iv_paynow;
		private ListView lv_mypay;
	}
}
