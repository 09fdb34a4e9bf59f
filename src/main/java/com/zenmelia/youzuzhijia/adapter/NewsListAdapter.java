/*
 * Shows news items as rows from lv_news_item with title, date, intro and picture, reusing a
 * recycled row through the ViewHolder kept in its tag; rows get no click handling here.
 */
package com.zenmelia.youzuzhijia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.obj.TopNewsObj;

import java.util.ArrayList;

public class NewsListAdapter extends BaseListAdapter<TopNewsObj> {
    public NewsListAdapter(Context context,
                           ArrayList<TopNewsObj> list) {
        super(context, list, -1);
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder;
        // A fresh row is inflated with no parent and its views are looked up once; later binds of
        // the same row skip findViewById.
        if (v == null) {
            holder = new ViewHolder();
            v = mInflater.inflate(R.layout.lv_news_item, null);
            holder.tv_title = (TextView) v.findViewById(R.id.tv_title);
            holder.tv_time = (TextView) v.findViewById(R.id.tv_time);
            holder.tv_content = (TextView) v.findViewById(R.id.tv_content);
            holder.iv_image = (ImageView) v.findViewById(R.id.iv_image);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        holder.tv_title.setText(mList.get(position).getTitle());
        holder.tv_time.setText(mList.get(position).getDate());
        holder.tv_content.setText(mList.get(position).getIntro());
        // getImage() must be non-null. An empty path clears any picture a recycled row still holds
        // and shows the default image as background instead of loading one.
        if (!mList.get(position).getImage().isEmpty()){
            displayImage(holder.iv_image, mList.get(position).getImage());
        }else{
            holder.iv_image.setImageDrawable(null);
            holder.iv_image.setBackgroundResource(R.drawable.default_image);
        }


        return v;
    }

    private class ViewHolder {
        public TextView tv_title;
        public TextView tv_time;
        public TextView tv_content;
        public ImageView iv_image;

    }
}
