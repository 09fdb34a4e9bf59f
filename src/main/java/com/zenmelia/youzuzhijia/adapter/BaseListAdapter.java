/*
 * Base for list adapters that keep a caller-supplied list and share image-loading settings. The
 * constructor builds two option sets from the same placeholder resource, one plain and one with
 * rounded corners. Subclasses inflate rows through mInflater, read items from mList, and fill
 * image views with displayImage or displayImageRoundedBitmap, both of which go through the shared
 * ImageLoader singleton.
 */
package com.zenmelia.youzuzhijia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

/**
 * 列表适配器基类，子类只需实现 getView。
 * defaultImageRes 为图片加载中/失败时显示的图片，-1 表示不显示。
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected ArrayList<T> mList;
    protected LayoutInflater mInflater;
    protected Context mContext;
    protected OnCustomListener listener;
    protected DisplayImageOptions options;
    private DisplayImageOptions roundOptions;

    public BaseListAdapter(Context context, ArrayList<T> list, int defaultImageRes) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
        options = buildOptions(defaultImageRes).build();
        // buildOptions is called a second time, so the rounded displayer goes onto a fresh builder
        // and the plain options built above keep the default displayer.
        roundOptions = buildOptions(defaultImageRes).displayer(new RoundedBitmapDisplayer(150)).build();
    }

    private DisplayImageOptions.Builder buildOptions(int defaultImageRes) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true);
        // With -1, no placeholder is set for loading, empty URI or failure; any other value is
        // used for all three.
        if (defaultImageRes != -1) {
            builder.showImageOnLoading(defaultImageRes).showImageForEmptyUri(defaultImageRes)
                    .showImageOnFail(defaultImageRes);
        }
        return builder;
    }

    public void setOnCustomListener(OnCustomListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items move.
        return position;
    }

    public void displayImage(ImageView imageView, String url) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * 圆角（半径 150 像素）显示图片
     */
    public void displayImageRoundedBitmap(ImageView imageView, String url) {
        ImageLoader.getInstance().displayImage(url, imageView, roundOptions);
    }
}
