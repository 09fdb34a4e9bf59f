/*
 * Base for ViewPager adapters that keep a caller-supplied list and one set of cached image
 * options. Each page's key object is the page view itself: instantiateItem returns that view, and
 * both isViewFromObject and destroyItem depend on it.
 */
package com.zenmelia.youzuzhijia.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

/**
 * ViewPager 适配器基类，子类实现 getCount 与 instantiateItem（把页面加入 container 并返回它）。
 * defaultImageRes 为图片加载中/失败时显示的图片，-1 表示不显示。
 */
public abstract class BaseVPAdapter<T> extends PagerAdapter {
    protected ArrayList<T> mList;
    protected Context mContext;
    protected OnCustomListener listener;
    protected DisplayImageOptions options;

    public BaseVPAdapter(ArrayList<T> list, Context context, int defaultImageRes) {
        mList = list;
        mContext = context;
        // Same caching and -1 placeholder rule as the list adapter base, but with no rounded
        // variant.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true);
        if (defaultImageRes != -1) {
            builder.showImageOnLoading(defaultImageRes).showImageForEmptyUri(defaultImageRes)
                    .showImageOnFail(defaultImageRes);
        }
        options = builder.build();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires instantiateItem to have returned the View it added to the container.
        container.removeView((View) object);
    }
}
