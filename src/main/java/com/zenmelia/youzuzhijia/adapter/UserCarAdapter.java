/*
 * Binds car offers to list rows, reusing row views through a cached holder. Each row shows the
 * offer's name, content text, price and image. A call area forwards taps, together with the row
 * position, to the listener held by the base adapter.
 */
package com.zenmelia.youzuzhijia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.obj.UseCarObj;

import java.util.ArrayList;

public class UserCarAdapter extends BaseListAdapter<UseCarObj> {
    public UserCarAdapter(Context context, ArrayList<UseCarObj> list) {
        super(context, list, -1);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.use_car_item, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_describle = (TextView) convertView.findViewById(R.id.tv_describle);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.ll_call = (LinearLayout) convertView.findViewById(R.id.ll_call);
            holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The listener is reattached on every bind so that a recycled row reports the position it
        // currently shows.
        holder.ll_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCustomerListener(v,position);
            }
        });
        holder.tv_name.setText(mList.get(position).getName());
        holder.tv_describle.setText(mList.get(position).getContent());
        // The price string is shown exactly as received, with no unit added.
        holder.tv_money.setText(mList.get(position).getPrice());
        // The record's images value is what is passed to displayImage as the picture to load for
        // this row.
        displayImage(holder.iv_image, mList.get(position).getImages());
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_name, tv_describle, tv_money;
        private LinearLayout ll_call;
        public ImageView iv_image;
    }
}
