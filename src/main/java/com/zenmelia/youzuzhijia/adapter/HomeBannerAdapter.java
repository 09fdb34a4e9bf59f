/*
 * Pages through a list of HomeBannerObj images, each shown in a full-size ImageView built in
 * instantiateItem and loaded by ImageLoader. With two or more banners the page count is fixed at
 * 10000 and every position is reduced modulo the list size, so paging keeps cycling through the
 * same images.
 */
package com.zenmelia.youzuzhijia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.youzuzhijia.obj.HomeBannerObj;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class HomeBannerAdapter extends BaseVPAdapter<HomeBannerObj> {
	private FinalBitmap fb;
	private Context ctx;

	public HomeBannerAdapter(ArrayList<HomeBannerObj> data, Context context) {
		super(data, context, -1);
		this.ctx = context;
	}

	@Override
	public int getCount() {
		if (mList == null || mList.size() == 0) {
			return 0;
		} else if (mList.size() == 1) {
			return 1;
		} else
			return 10000;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {

		final ImageView iv = new ImageView(mContext);
		iv.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					// With 3 banners, page 7 reports item 7 % 3 = 1 to the listener, which is the
					// same index whose image was loaded.
					listener.onCustomerListener(iv, position%mList.size());
				}
			}
		});
		ImageLoader.getInstance().displayImage(mList.get(position%mList.size()).getImage(), iv, options);
		container.addView(iv);
		return iv;
	}
}
