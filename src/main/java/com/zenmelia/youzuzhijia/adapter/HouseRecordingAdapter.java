/*
 * Lists viewing bookings from LookHouseBookingObj: the building name, the house name, the room
 * number with the 室 suffix, and the booking time. getStrTime turns the stored time, a count of
 * seconds held as a string, into yyyy-MM-dd HH:mm text.
 */
package com.zenmelia.youzuzhijia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.obj.LookHouseBookingObj;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HouseRecordingAdapter extends BaseListAdapter<LookHouseBookingObj> {

    public HouseRecordingAdapter(Context context, ArrayList<LookHouseBookingObj> data) {
        super(context, data, -1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder;
        if (v == null) {
            holder = new ViewHolder();
            v = mInflater.inflate(
                    R.layout.listitem_houserecording, null);
            holder.title = (TextView) v.findViewById(R.id.title);
            holder.housetype = (TextView) v.findViewById(R.id.housetype);
            holder.booktime = (TextView) v.findViewById(R.id.booktime);
            holder.tv_roonid = (TextView) v.findViewById(R.id.tv_roonid);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        holder.title.setText(mList.get(position).getbName());
        holder.housetype.setText(mList.get(position).gethName());
        holder.tv_roonid.setText(mList.get(position).getRoom() + "室");
        holder.booktime.setText("预约时间：" + getStrTime(mList.get(position).getBookingTime()));
        return v;
    }

    /**
     * The string is parsed with Long.valueOf, so null or non-numeric input throws
     * NumberFormatException. The value is multiplied by 1000 to give the milliseconds Date
     * expects, so "60" becomes 60000 ms, one minute after the epoch, printed in the default time
     * zone.
     */
    public static String getStrTime(String cc_time) {
        String re_StrTime = null;

        // A new formatter is made on each call, so no SimpleDateFormat is shared between calls.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long lcc_time = Long.valueOf(cc_time);
        re_StrTime = sdf.format(new Date(lcc_time * 1000));

        return re_StrTime;

    }

    private class ViewHolder {
        public TextView booktime;
        public TextView housetype;
        public TextView title;
        public TextView tv_roonid;
    }
}
