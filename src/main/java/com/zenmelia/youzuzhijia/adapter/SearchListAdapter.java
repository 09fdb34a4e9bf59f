/*
 * Binds search-result records to list rows, with holder-based view reuse like the other list
 * adapters. Each row shows the record's logo through the inherited displayImage, a monthly price,
 * a name, an address and a single rent-type badge. The badge is chosen from the record's long-rent
 * and short-rent flags.
 */
package com.zenmelia.youzuzhijia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.obj.HomeListObj;

import java.util.ArrayList;

public class SearchListAdapter extends BaseListAdapter<HomeListObj> {
    public SearchListAdapter(Context context, ArrayList<HomeListObj> list) {
        super(context, list, -1);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.search_listview_item, null);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.tv_housename = (TextView) convertView.findViewById(R.id.tv_housename);
            holder.tv_rent_type = (ImageView) convertView.findViewById(R.id.tv_rent_type);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.iv_list = (ImageView) convertView.findViewById(R.id.iv_list);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        displayImage(holder.iv_list, mList.get(position).getLogo());
        // The unit here is always per month, whatever the record's flags say; a price of "800"
        // shows "800元/月".
        holder.tv_money.setText(mList.get(position).getPrice()+"元/月");
        // Resource 0 clears the background, removing a badge a recycled row may still carry, so a
        // record with neither flag set shows no badge.
        holder.tv_rent_type.setBackgroundResource(0);
        if (mList.get(position).getIsLong().equals("1")){
            holder.tv_rent_type.setBackgroundResource(R.drawable.log);
        }
        // This check runs after the long-rent one, so a record with both flags set ends up with
        // the short-rent badge.
        if (mList.get(position).getIsShort().equals("1")){
            holder.tv_rent_type.setBackgroundResource(R.drawable.shot);
        }
        holder.tv_housename.setText(mList.get(position).getName());
        holder.tv_address.setText(mList.get(position).getAddress());
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_money, tv_housename, tv_address;
        private ImageView tv_rent_type;
        public ImageView iv_list;
    }
}
