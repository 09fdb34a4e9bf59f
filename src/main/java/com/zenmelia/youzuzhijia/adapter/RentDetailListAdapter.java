/*
 * Shows house detail items as rows from item_details_rent with image, name, area, intro, price
 * range, unit and a long- or short-rent badge. Rows are reused through a static ViewHolder in the
 * row tag, and every field is set again on each bind; there is no click handling.
 */
package com.zenmelia.youzuzhijia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.obj.HouseDetailsListObj;

import java.util.ArrayList;

public class RentDetailListAdapter extends BaseListAdapter<HouseDetailsListObj> {
    public RentDetailListAdapter(Context context, ArrayList<HouseDetailsListObj> list) {
        super(context, list, -1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        final ViewHolder holder;
        if (v == null) {
            holder = new ViewHolder();
            // Inflating against the parent without attaching lets the row's root layout params
            // from the XML apply; the ListView attaches the row itself.
            v = mInflater.inflate(R.layout.item_details_rent, parent, false);
            holder.iv_details_item = (ImageView) v.findViewById(R.id.iv_details_item);
            holder.tv_details_type = (TextView) v.findViewById(R.id.tv_details_type);
            holder.tv_details_area = (TextView) v.findViewById(R.id.tv_details_area);
            holder.tv_details_des = (TextView) v.findViewById(R.id.tv_details_des);
            holder.tv_details_pri = (TextView) v.findViewById(R.id.tv_details_pri);
            holder.tv_unit = (TextView) v.findViewById(R.id.tv_unit);
            holder.iv_details_rent = (ImageView) v.findViewById(R.id.iv_details_rent);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        displayImage(holder.iv_details_item, mList.get(position).getImage());
        holder.tv_details_type.setText(mList.get(position).getName());
        // An area of "85" shows as "85㎡".
        holder.tv_details_area.setText(mList.get(position).getArea() + "㎡");
        holder.tv_details_des.setText(mList.get(position).getIntro());
        // Min and max are joined by a dash, e.g. 2000 and 3500 show as "2000—3500"; the unit is
        // shown in its own view.
        holder.tv_details_pri.setText(mList.get(position).getMinPrice() + "—" + mList.get(position).getMaxPrice());
        holder.tv_unit.setText(mList.get(position).getUnit());
        // isLong and isShort must be non-null. The short check runs second, so when both are "1"
        // the short-rent badge wins. With neither flag no badge shows.
        holder.iv_details_rent.setBackgroundResource(0);
        if (mList.get(position).getIsLong().equals("1")){
            holder.iv_details_rent.setBackgroundResource(R.drawable.log);
        }
        if (mList.get(position).getIsShort().equals("1")){
            holder.iv_details_rent.setBackgroundResource(R.drawable.shot);
        }
        return v;
    }

    /**
     * Static, so each holder keeps no reference to the adapter.
     */
    static class ViewHolder {
        ImageView iv_details_item;
        TextView tv_details_type;
        TextView tv_details_area;
        TextView tv_details_des;
        TextView tv_details_pri;
        TextView tv_unit;
        ImageView iv_details_rent;
    }
}
