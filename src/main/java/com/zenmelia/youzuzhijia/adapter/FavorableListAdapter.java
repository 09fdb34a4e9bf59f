/*
 * Fills coupon rows from FavorableObj items with a title, intro, shop name, a start-to-end date
 * range, an image and the coupon code. The isReceive value picks which of two overlay states the
 * row shows. Clicks on the rl_show area go, with the row position, to the listener held by the
 * base adapter.
 */
package com.zenmelia.youzuzhijia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmelia.util.datetime.DateUtil;
import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.obj.FavorableObj;

import java.util.ArrayList;

/**
 * Feature：优惠信息适配器
 */
public class FavorableListAdapter extends BaseListAdapter<FavorableObj> {
	static class ViewHolder {
		public TextView tv_title, tv_content, tv_address, tv_date, tv_youhuiquanma, tv_weilingqu;
		public ImageView iv_pic, iv_linecircle, ic_yilingqu2, iv_youhuiquanbgcolor, iv_liangqu;
		public RelativeLayout rl_show;
	}


	public FavorableListAdapter(Context context, ArrayList<FavorableObj> data) {
		super(context, data, -1);

	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		final ViewHolder holder;
		if (v == null) {
			holder = new ViewHolder();
			v = mInflater.inflate(R.layout.act_youhui,
					null);
			holder.tv_title = (TextView) v.findViewById(R.id.youhui_title);
			holder.tv_content = (TextView) v.findViewById(R.id.youhui_content);
			holder.tv_address = (TextView) v.findViewById(R.id.youhui_address);
			holder.tv_date = (TextView) v.findViewById(R.id.youhui_date);
			holder.iv_pic = (ImageView) v.findViewById(R.id.youhui_pic);
			holder.iv_linecircle = (ImageView) v.findViewById(R.id.iv_linecircle);
			holder.ic_yilingqu2 = (ImageView) v.findViewById(R.id.ic_yilingqu2);
			holder.iv_youhuiquanbgcolor = (ImageView) v.findViewById(R.id.iv_youhuiquanbgcolor);
			holder.tv_weilingqu = (TextView) v.findViewById(R.id.tv_weilingqu);
			holder.tv_youhuiquanma = (TextView) v.findViewById(R.id.tv_youhuiquanma);
			holder.rl_show = (RelativeLayout) v.findViewById(R.id.rl_show);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		// A new click listener is set on every bind and replaces the one from the row's previous
		// use, so a recycled row reports its current position rather than the one it was created
		// for.
		holder.rl_show.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCustomerListener(v, position);
				}
			}
		});

		holder.tv_title.setText(mList.get(position).getName());
		holder.tv_content.setText(mList.get(position).getIntro());
		holder.tv_address.setText(mList.get(position).getShopName());
		// The two dates are formatted separately and joined with the literal 到 between them.
		holder.tv_date.setText(DateUtil.getStrTimeYear(mList.get(position).getStartDate()) + "到" + DateUtil.getStrTimeYear(mList.get(position).getEndDate()));
		displayImage(holder.iv_pic, mList.get(position).getImage());
		String receive = mList.get(position).getIsReceive();
		// Only the exact string "0" takes this branch. Any other value, null included, takes the
		// else branch, because equals is called on the constant.
		if ("0".equals(receive)) {
			// Both branches set all three overlay views and the code colour explicitly, because a
			// recycled row may still carry the other state's visibility and colour.
			holder.iv_youhuiquanbgcolor.setVisibility(View.VISIBLE);
			holder.tv_weilingqu.setVisibility(View.VISIBLE);
			holder.ic_yilingqu2.setVisibility(View.INVISIBLE);
			holder.tv_youhuiquanma.setTextColor(0xff333333);
			holder.tv_youhuiquanma.setText(mList.get(position).getCode());
		}else{
			holder.iv_youhuiquanbgcolor.setVisibility(View.INVISIBLE);
			holder.tv_weilingqu.setVisibility(View.INVISIBLE);
			holder.ic_yilingqu2.setVisibility(View.VISIBLE);
			holder.tv_youhuiquanma.setTextColor(v.getContext().getResources().getColor(R.color.youhui));
			holder.tv_youhuiquanma.setText(mList.get(position).getCode());
		}
		return v;
	}
}
