/*
 * Feeds a paging banner with one full-size ImageView per page, loaded through Universal Image
 * Loader from a list of image URI strings. With two or more images it reports many pages and maps
 * each back to an image by position modulo the list size.
 */
package com.zenmelia.youzuzhijia.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class RentDetailsBannerAdapter extends BaseVPAdapter<String> {
    private Context ctx;
    private FinalBitmap fb;

    public RentDetailsBannerAdapter(ArrayList<String> data, Context ctx) {
        super(data, ctx, -1);
        this.ctx = ctx;
    }
    /**
     * Example: 3 images give 10000 pages and page 7 shows image 7 % 3 = 1; one image gives one
     * page, and a null or empty list gives 0, so no page is built to take the modulo below.
     */
    @Override
    public int getCount() {
        // 如果只有一张图，只让它显示一张
        return (mList == null || mList.size() == 0) ? 0 : mList.size() == 1 ? 1 : 10000;
    }
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final ImageView iv = new ImageView(mContext);
        iv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        iv.setScaleType(ImageView.ScaleType.FIT_XY);

        // The click reports the image index, not the page index.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCustomerListener(iv, position % mList.size()); // 让监听者也能监听到
                }
            }
        });
        ImageLoader.getInstance().displayImage(mList.get(position % mList.size()).toString(), iv, options);
        Log.v("-----ImageLoader---------", mList.get(position % mList.size()).toString());
        container.addView(iv);
        return iv;
    }
}
