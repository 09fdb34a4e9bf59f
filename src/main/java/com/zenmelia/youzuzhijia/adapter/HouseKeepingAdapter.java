/*
 * Binds LifServerObj items to lv_life_item rows, each with a name and a logo loaded through the
 * base adapter's displayImage.
 */
package com.zenmelia.youzuzhijia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.obj.LifServerObj;

import java.util.ArrayList;

public class HouseKeepingAdapter extends BaseListAdapter<LifServerObj> {

    public HouseKeepingAdapter(Context context, ArrayList<LifServerObj> data) {
        super(context, data, -1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder;
        // A new row is inflated and its holder stored as the tag only when no recycled view is
        // given. Otherwise the holder is read back from the tag.
        if (v == null) {
            holder = new ViewHolder();
            v = mInflater.inflate(
                    R.layout.lv_life_item, null);
            holder.tv_life_name = (TextView) v.findViewById(R.id.tv_life_name);
            holder.ic_image = (ImageView) v.findViewById(R.id.ic_image);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        holder.tv_life_name.setText(mList.get(position).getName());
        // Loaded on every bind so that a reused row shows this item's logo.
        displayImage(holder.ic_image, mList.get(position).getLogo());
        return v;
    }

    private class ViewHolder {

        public ImageView ic_image;
        public TextView tv_life_name;
    }
}
