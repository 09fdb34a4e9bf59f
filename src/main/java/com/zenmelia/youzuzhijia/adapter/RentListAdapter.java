/*
 * Binds rental listing records to the rows of a list view. A row is inflated only when the list
 * offers no recycled view, and its child views are cached in a ViewHolder kept in the row's tag.
 * Every field is then rebound on each call, using the mInflater, mList and displayImage members
 * inherited from the base adapter.
 */
package com.zenmelia.youzuzhijia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.obj.RentListObj;

import java.util.ArrayList;

public class RentListAdapter extends BaseListAdapter<RentListObj> {

    public RentListAdapter(Context context, ArrayList<RentListObj> list) {
        super(context, list, -1);
    }

    /**
     * Called once per visible row; a recycled convertView still shows another record's values, so
     * each field below is set again for the current position.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();

            // Passing the parent with false applies the row root's layout parameters without
            // attaching the row, since the list view attaches the returned view itself.
            convertView = mInflater.inflate(R.layout.item_list_rent, parent, false);

            viewHolder.lv_item_img = (ImageView) convertView
                    .findViewById(R.id.lv_item_img);
            viewHolder.tv_community = (TextView) convertView
                    .findViewById(R.id.tv_community);
            viewHolder.tv_town = (TextView) convertView
                    .findViewById(R.id.txt_town);
            viewHolder.tv_locate = (TextView) convertView
                    .findViewById(R.id.tv_locate);
            viewHolder.tv_price = (TextView) convertView
                    .findViewById(R.id.tv_price);
            viewHolder.iv_short = (ImageView) convertView
                    .findViewById(R.id.iv_short);
            viewHolder.iv_long = (ImageView) convertView
                    .findViewById(R.id.iv_long);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The fixed drawable replaces whatever picture a recycled row still shows before
        // displayImage is asked for this record's logo.
        viewHolder.lv_item_img.setImageResource(R.drawable.renting);
        viewHolder.tv_community.setText(mList.get(position).getName());
        viewHolder.tv_town.setText(mList.get(position).getPos());
        viewHolder.tv_locate.setText(mList.get(position).getAddress());
        // The unit follows the short-rent flag: price "1200" with isShort "1" shows "1200元/天" (per
        // day), while any other flag value gives "1200元/月" (per month). Putting the literal first
        // lets a null flag fall through to the monthly unit here.
        viewHolder.tv_price.setText(mList.get(position).getPrice() + ("1".equals(mList.get(position).getIsShort()) ? "元/天" : "元/月"));
        // The long-rent badge is shown for "1" and hidden for "0".
        if (mList.get(position).getIsLong().equals("1")) {
            viewHolder.iv_long.setVisibility(View.VISIBLE);
        } else if (mList.get(position).getIsLong().equals("0")) {
            viewHolder.iv_long.setVisibility(View.GONE);
        }
        // The short-rent badge is shown only for "1"; every other value hides it.
        if (mList.get(position).getIsShort().equals("1")) {
            viewHolder.iv_short.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_short.setVisibility(View.GONE);
        }
        displayImage(viewHolder.lv_item_img, mList.get(position).getLogo());
        return convertView;
    }

    /**
     * Holds the row's child views so that findViewById runs once per inflated row instead of on
     * every bind.
     */
    class ViewHolder {
        public ImageView lv_item_img;
        public TextView tv_community;
        public TextView tv_locate;
        public TextView tv_price;
        public TextView tv_town;
        public ImageView iv_short;
        public ImageView iv_long;
    }
}
