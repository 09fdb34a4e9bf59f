/*
 * Supplies the pages of a view pager, one full-screen, center-cropped image per drawable in resId.
 * Only the last page responds to taps, reporting its position to the OnCustomListener set through
 * setOnEnterListener.
 */
package com.zenmelia.youzuzhijia.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenmelia.youzuzhijia.R;

public class VPagerFirstInAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * Page order follows this array, and getCount is its length, so adding a drawable adds a page.
     */
    private final int[] resId = new int[]{
            R.drawable.loading_1, R.drawable.loading_2, R.drawable.loading_3};

    public VPagerFirstInAdapter(Context context) {
        this.mContext = context;
    }


    @Override
    public int getCount() {
        return resId.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is the view itself, as returned by instantiateItem, so matching
        // is by identity.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = CreateImageView(resId[position]);
        // With three drawables, only position 2 gets a click handler.
        if (getCount() - 1 == position) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored until a listener has been set.
                    if (listener != null) {
                        // No view is passed; receivers get only the page position.
                        listener.onCustomerListener(null, position);
                    }
                }
            });
        }
        // The page must be added to the container before it is returned, and destroyItem removes
        // that same view.
        container.addView(view);
        return view;
    }

    private OnCustomListener listener;

    public void setOnEnterListener(OnCustomListener l) {
        listener = l;
    }

    private ImageView CreateImageView(int resId) {
        ImageView im = new ImageView(mContext);
        im.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        im.setScaleType(ImageView.ScaleType.CENTER_CROP);
        im.setImageResource(resId);
        return im;
    }
}
