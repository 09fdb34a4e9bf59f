/*
 * Binds MyFavorableObj coupons to rows with a name, intro, shop name, a validity range, an image,
 * the discount amount and the coupon code. The date range formats the start and end dates through
 * DateUtil.getStrTimeYear and joins them with "到". The money string is shown with a "¥" prefix and
 * any decimal part cut off.
 */
package com.zenmelia.youzuzhijia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.util.datetime.DateUtil;
import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.obj.MyFavorableObj;

import java.util.ArrayList;

public class MyFavorableListAdapter extends BaseListAdapter<MyFavorableObj> {

	public MyFavorableListAdapter(Context context,ArrayList<MyFavorableObj> mList) {
		super(context, mList, -1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.act_my_youhui, null);

			holder.tv_title = (TextView) convertView
					.findViewById(R.id.youhui_title);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.youhui_content);
			holder.tv_address = (TextView) convertView
					.findViewById(R.id.youhui_address);
			holder.tv_date = (TextView) convertView
					.findViewById(R.id.youhui_date);
			holder.iv_pic = (ImageView) convertView
					.findViewById(R.id.youhui_pic);
			holder.iv_liangqu = (ImageView) convertView
					.findViewById(R.id.youhui_lingqu);
			holder.tv_discountprice = (TextView) convertView
					.findViewById(R.id.tv_discountprice);
			holder.tv_youhuiquanma = (TextView) convertView.findViewById(R.id.tv_youhuiquanma);
			holder.mLinearLayout=(LinearLayout)convertView.findViewById(R.id.show_details);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_title.setText(mList.get(position).getName());
		holder.tv_content.setText(mList.get(position).getIntro());
		holder.tv_address.setText(mList.get(position).getShopName());
		holder.tv_date.setText(DateUtil.getStrTimeYear(mList.get(position).getStartDate())+
				"到"+DateUtil.getStrTimeYear(mList.get(position).getEndDate()));
		displayImage(holder.iv_pic, mList.get(position).getImage());
		
		// Cleared when the money value is null or empty.
		if (!TextUtils.isEmpty(mList.get(position).getMoney())) {
			// For example, "25.50" becomes "25" and shows as "¥25", while "30" has no dot and
			// shows as "¥30". The cut truncates rather than rounds, so "9.99" shows "¥9".
			String money = mList.get(position).getMoney();
			// drop the decimal part, if any
			int dot = money.indexOf(".");
			if (dot >= 0) {
				money = money.substring(0, dot);
			}
			holder.tv_discountprice.setText("¥" + money);
		} else {
			// The text is cleared rather than left alone, so a recycled row never shows the
			// previous coupon's amount.
			holder.tv_discountprice.setText("");
		}
		holder.tv_youhuiquanma.setText(mList.get(position).getCode());

		return convertView;
	}

	/**
	 * The holder is stored in each row's tag. It is static, so it holds no reference to the
	 * adapter.
	 */
	static class ViewHolder {
		public TextView tv_title;
		public TextView tv_content;
		public TextView tv_address;
		public TextView tv_date;
		public ImageView iv_pic;
		public ImageView iv_liangqu;
		public TextView tv_discountprice;
		public TextView tv_youhuiquanma;
		public LinearLayout mLinearLayout;
	}

}
