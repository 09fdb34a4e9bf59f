/*
 * Binds a list of Scat items to rows inflated from child_item, showing each item's name in the
 * city_name text view. Rows are reused through a ViewHolder kept as the view's tag, so the view
 * lookups run only when a new row is inflated.
 */
package com.zenmelia.youzuzhijia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.obj.Scat;

import java.util.ArrayList;

@SuppressLint("ViewHolder")
public class ClassifySecondAdapter extends BaseListAdapter<Scat> {
    public ClassifySecondAdapter(Context context, ArrayList<Scat> data) {
        super(context, data, -1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder;
        // A null convertView means no recycled row is available, so the holder is created once and
        // attached with setTag for later calls to fetch back.
        if (v == null) {
            holder = new ViewHolder();
            v = mInflater.inflate(R.layout.child_item,
                    null);
            holder.mNameTextView = (TextView) v.findViewById(R.id.city_name);
            holder.iv_my = (ImageView) v.findViewById(R.id.iv_my);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        holder.mNameTextView.setText(mList.get(position).getName().toString());
        return v;
    }

    private class ViewHolder {

        public ImageView mImage;
        public LinearLayout ll_classify_bg;
        public ImageView iv_my;
        public TextView mNameTextView;
    }
}
