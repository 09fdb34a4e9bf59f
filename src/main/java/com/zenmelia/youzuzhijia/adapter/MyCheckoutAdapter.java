/*
 * Binds MyCheckOutObj entries to check-out rows showing the house name, building name, address, a
 * price in 元 and a logo. The status string selects the status icon and the look of the apply
 * button. Taps on that button go to the inherited listener with the row position. Rows are
 * recycled through a ViewHolder kept in the view tag.
 */
package com.zenmelia.youzuzhijia.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.obj.MyCheckOutObj;

import java.util.ArrayList;

public class MyCheckoutAdapter extends BaseListAdapter<MyCheckOutObj> {

	public MyCheckoutAdapter(Context context, ArrayList<MyCheckOutObj> mList) {
		super(context, mList, -1);
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.listitem_mycheckout, null);

			holder.checkouthousetype = (TextView) convertView.findViewById(R.id.checkout_housetype);
			holder.housetypeword = (TextView) convertView.findViewById(R.id.housetypeword);
			holder.locationword = (TextView) convertView.findViewById(R.id.locationword);
			holder.checkoutrentmoney = (TextView) convertView.findViewById(R.id.checkoutrentmoney);
			holder.checkouthouse = (ImageView) convertView.findViewById(R.id.checkout_house);

			holder.housetypepic = (ImageView) convertView.findViewById(R.id.housetypepic);
			holder.locationpic = (ImageView) convertView.findViewById(R.id.locationpic);
			holder.applycheckout = (ImageView) convertView.findViewById(R.id.applycheckout);
			holder.iv_check_ou_ok=(ImageView) convertView.findViewById(R.id.iv_check_ou_ok);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.checkouthousetype.setText(mList.get(position).gethName());
		holder.housetypeword.setText(mList.get(position).getbName());
		holder.locationword.setText(mList.get(position).getAddress());
		// The price is shown as given with "元" appended, so a price of 1500 reads "1500元".
		holder.checkoutrentmoney.setText(mList.get(position).getPrice() + "元");
		// isEmpty is called on the logo string, so it must not be null. An empty logo clears any
		// image a recycled row still shows and falls back to the default background.
		if (mList.get(position).getLogo().isEmpty()) {
			holder.checkouthouse.setImageDrawable(null);
			holder.checkouthouse.setBackgroundResource(R.drawable.default_image);
		} else {
		displayImage(holder.checkouthouse, mList.get(position).getLogo());
		}

		// Status "3" marks a finished check-out: the row shows the check-out icon and the success
		// image on a visible button.
		if (mList.get(position).getStatus().equals("3")) {
			holder.iv_check_ou_ok.setBackgroundResource(R.drawable.ic_check_out);
			holder.applycheckout.setBackgroundResource(R.drawable.checkoutsuccess);
			holder.applycheckout.setVisibility(View.VISIBLE);

		}
		// Status "2" shows the waiting icon and hides the button with INVISIBLE, which keeps its
		// space in the layout so the row does not shift.
		if (mList.get(position).getStatus().equals("2")) {
			holder.iv_check_ou_ok.setBackgroundResource(R.drawable.ic_waiting_task);
			holder.applycheckout.setVisibility(View.INVISIBLE);
		}

		// Status "1" shows the apply-for-check-out button and no status icon.
		if (mList.get(position).getStatus().equals("1")) {
			holder.iv_check_ou_ok.setBackgroundResource(0);
			holder.applycheckout.setBackgroundResource(R.drawable.checkoutapplication);
			holder.applycheckout.setVisibility(View.VISIBLE);

		}

		// The handler is attached on every bind, whatever the status, so the captured position
		// follows the reused row.
		holder.applycheckout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				listener.onCustomerListener(arg0, position);
			}
		});

		return convertView;
	}

	private class ViewHolder {
		public TextView checkouthousetype;
		public TextView housetypeword;
		public TextView locationword;
		public TextView checkoutrentmoney;
		public ImageView checkouthouse;
		public ImageView housetypepic;
		public ImageView locationpic;
		public ImageView applycheckout;
		public ImageView checkoutsucd;
		public ImageView iv_check_ou_ok;
		public ImageView checkoutsuccess;

	}

}
