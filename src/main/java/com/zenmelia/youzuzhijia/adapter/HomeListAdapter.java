package com.zenmelia.youzuzhijia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.obj.HomeListObj;

import java.util.ArrayList;

public class HomeListAdapter extends BaseListAdapter<HomeListObj> {

	private class ViewHolder {

		public ImageView tv_rent_type;
		public ImageView iv_list;
		public TextView tv_money;
		public TextView tv_housename;
		public TextView tv_address;
	}

	public HomeListAdapter(Context context, ArrayList<HomeListObj> data) {
		super(context, data, -1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		if (v == null) {
			holder = new ViewHolder();
			v = mInflater.inflate(
					R.layout.home_listview_item, null);
			holder.tv_money = (TextView) v.findViewById(R.id.tv_money);
			holder.tv_housename = (TextView) v.findViewById(R.id.tv_housename);
			holder.tv_rent_type = (ImageView) v.findViewById(R.id.tv_rent_type);
			holder.tv_address = (TextView) v.findViewById(R.id.tv_address);
			holder.iv_list = (ImageView) v.findViewById(R.id.iv_list);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		// Bound on every call so recycled rows show their own image
		displayImage(holder.iv_list, mList.get(position).getLogo());
		// The two flags are checked separately, so when both are "1" the later short-rent branch
		// sets the icon and the per-day price. getIsLong() and getIsShort() must not be null,
		// because equals is called on them. With neither flag there is no icon and the price is
		// per month.
		holder.tv_rent_type.setBackgroundResource(0);
		holder.tv_money.setText(mList.get(position).getPrice() + "元/月");
		if(mList.get(position).getIsLong().equals("1")) {
			holder.tv_rent_type.setBackgroundResource(R.drawable.log);
			// The price is shown per month, so 1500 is displayed as "1500元/月".
			holder.tv_money.setText(mList.get(position).getPrice() + "元/月");
		}
		if(mList.get(position).getIsShort().equals("1")) {
			holder.tv_rent_type.setBackgroundResource(R.drawable.shot);
			holder.tv_money.setText(mList.get(position).getPrice() + "元/天");
		}
		holder.tv_housename.setText(mList.get(position).getName());

		holder.tv_address.setText(mList.get(position).getAddress());
		return v;
	}
}
