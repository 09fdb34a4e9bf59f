/*
 * Binds each ActiveObj to an activity row showing its name, organizer, start time, participant
 * limit and count, type with gender rule, fee badge, content and image. Row views are recycled:
 * view lookups are cached once in a ViewHolder kept as the view's tag, and each bind then rewrites
 * the row from the item at that position. Clicks on either signup view go to the inherited
 * listener with the view and row position, so the listener can tell the two apart by view id.
 */
package com.zenmelia.youzuzhijia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.util.datetime.DateUtil;
import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.obj.ActiveObj;

import java.util.ArrayList;

public class ActivityListAdapter extends BaseListAdapter<ActiveObj> {


    public ActivityListAdapter(Context context, ArrayList<ActiveObj> list) {
        super(context, list, -1);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Inflate and look up views only for a new row; a recycled convertView already carries its
        // holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.listview_avtivty_item, null);
            holder.tv_act_name = (TextView) convertView.findViewById(R.id.tv_act_name);
            holder.tv_sign_up = (TextView) convertView.findViewById(R.id.tv_sign_up);
            holder.tv_upsign_up = (TextView) convertView.findViewById(R.id.tv_upsign_up);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_free = (TextView) convertView.findViewById(R.id.tv_free);
            holder.tv_collect_fee = (TextView) convertView.findViewById(R.id.tv_collect_fee);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_act_type = (TextView) convertView.findViewById(R.id.tv_act_type);
            holder.tv_people_number = (TextView) convertView.findViewById(R.id.tv_people_number);
            holder.tv_now_people_number = (TextView) convertView.findViewById(R.id.tv_now_people_number);
            holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.tv_act_content = (TextView) convertView.findViewById(R.id.tv_act_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // isJoined "0" shows the sign-up view and "1" shows the other one; any other value leaves
        // both as the recycled row last had them.
        if ("0".equals(mList.get(position).getIsJoined())) {
            holder.tv_sign_up.setVisibility(View.VISIBLE);
            holder.tv_upsign_up.setVisibility(View.GONE);
        } else if ("1".equals(mList.get(position).getIsJoined())) {
            holder.tv_sign_up.setVisibility(View.GONE);
            holder.tv_upsign_up.setVisibility(View.VISIBLE);
        }


        holder.tv_act_name.setText(mList.get(position).getName());
        holder.tv_now_people_number.setText(mList.get(position).getJoined() + "人");
        // An empty username is shown as 匿名 (anonymous).
        if (mList.get(position).getUsername().isEmpty()) {
            holder.tv_name.setText("匿名");
        } else {
            holder.tv_name.setText(mList.get(position).getUsername());
        }

        String time = mList.get(position).getStartTime();

        // startTime is a string of epoch seconds; DateUtil.getStrTimeMin renders it as yyyy-MM-dd
        // HH:mm and throws on a non-numeric value.
        holder.tv_time.setText(DateUtil.getStrTimeMin(time));

        // A limit of "0" means no cap; otherwise, e.g., "10" shows 限10人参加.
        if ("0".equals(mList.get(position).getPeopleLimit())) {
            holder.tv_people_number.setText("不限人数");
        } else {
            holder.tv_people_number.setText("限" + mList.get(position).getPeopleLimit() + "人参加");
        }

        // Listeners are reattached on every bind so the captured position matches the item now in
        // this recycled row.
        holder.tv_sign_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (listener != null) {
                    listener.onCustomerListener(arg0, position);
                }
            }
        });

        holder.tv_upsign_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (listener != null) {
                    listener.onCustomerListener(arg0, position);
                }
            }
        });

        holder.tv_act_content.setText(mList.get(position).getContent());

        // type "1" or "2" combined with peopleType "0", "1" or "2" picks one of six labels; other
        // combinations keep the recycled row's text.
        if (mList.get(position).getType().equals("1") && "0".equals(mList.get(position).getPeopleType())) {
            holder.tv_act_type.setText("运动 " + "不限性别");
        } else if (mList.get(position).getType().equals("1") && "1".equals(mList.get(position).getPeopleType())) {
            holder.tv_act_type.setText("运动 " + "限女性");
        } else if (mList.get(position).getType().equals("1") && "2".equals(mList.get(position).getPeopleType())) {
            holder.tv_act_type.setText("运动 " + "限男性");
        } else if (mList.get(position).getType().equals("2") && "0".equals(mList.get(position).getPeopleType())) {
            holder.tv_act_type.setText("聚餐 " + "不限性别");
        } else if (mList.get(position).getType().equals("2") && "1".equals(mList.get(position).getPeopleType())) {
            holder.tv_act_type.setText("聚餐 " + "限女性");
        } else if (mList.get(position).getType().equals("2") && "2".equals(mList.get(position).getPeopleType())) {
            holder.tv_act_type.setText("聚餐 " + "限男性");
        }

        // costType "1" shows the free badge and "2" the fee badge; each branch hides the other
        // view so recycled rows do not show both.
        if ("1".equals(mList.get(position).getCostType())) {
            holder.tv_free.setVisibility(View.VISIBLE);
            holder.tv_collect_fee.setVisibility(View.GONE);
        } else if ("2".equals(mList.get(position).getCostType())) {
            holder.tv_collect_fee.setVisibility(View.VISIBLE);
            holder.tv_free.setVisibility(View.GONE);
        }




        // Loaded through the base class's displayImage helper with the item's image value.
        displayImage(holder.iv_img, mList.get(position).getImage());
        return convertView;
    }

    /**
     * Caches the row's view lookups so findViewById runs only when a row is first inflated.
     */
    private class ViewHolder {
        public TextView tv_act_name;
        public TextView tv_sign_up;
        public TextView tv_upsign_up;
        public TextView tv_name;
        public TextView tv_free;
        public TextView tv_collect_fee;
        public TextView tv_time;
        public TextView tv_act_type;
        public TextView tv_people_number;
        public TextView tv_now_people_number;
        public ImageView iv_img;
        public TextView tv_act_content;
    }

}
