/*
 * Binds the user's rentals into rows built from listitem_myrent, reusing a recycled row through
 * the ViewHolder kept in its tag. Each bind fills the name, rent kind and length, logo, payment
 * badges and amount, and forwards taps on the pay-now icon to the inherited listener with the row
 * position.
 */
package com.zenmelia.youzuzhijia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.obj.MyRentingObj;

import java.util.ArrayList;

public class MyRentAdapter extends BaseListAdapter<MyRentingObj> {
    public MyRentAdapter(Context context, ArrayList<MyRentingObj> list) {
        super(context, list, -1);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder;
        // Only a newly inflated row looks its views up and stores the holder in its tag; a
        // recycled row reads the holder back, so setTag must stay in this branch.
        if (v == null) {
            holder = new ViewHolder();
            v = mInflater.inflate(R.layout.listitem_myrent, null);
            holder.renttitle = (TextView) v.findViewById(R.id.rent_title);
            holder.rentlength = (TextView) v.findViewById(R.id.rent_length);
            holder.renttype = (TextView) v.findViewById(R.id.rent_type);
            holder.houseresoure = (ImageView) v
                    .findViewById(R.id.rent_houseresourse);
            holder.nopay = (ImageView) v.findViewById(R.id.nopay);
            holder.paynow = (ImageView) v.findViewById(R.id.paynow);
            holder.tv_money = (TextView) v.findViewById(R.id.tv_money);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        holder.renttitle.setText(mList.get(position).getName());
        // getType() must be non-null. Only "1" gives the short-rent label with the count in days,
        // e.g. count 3 shows "3天"; any other value gives the long-rent label counted in months.
        if (mList.get(position).getType().equals("1")) {
            holder.renttype.setText("短租");
            holder.rentlength.setText(mList.get(position).getCount() + "天");
        } else {
            holder.renttype.setText("长租");
            holder.rentlength.setText(mList.get(position).getCount() + "月");
        }
        if (mList.get(position).getLogo() != null) {
            displayImage(holder.houseresoure, mList.get(position).getLogo());
        }
        // getPayStatus() must be non-null. "0" shows the unpaid badge and the pay-now icon; "1"
        // hides both as INVISIBLE, so they still keep their space in the row.
        if (mList.get(position).getPayStatus().equals("0")) {
            holder.nopay.setBackgroundResource(R.drawable.nopay);
            holder.nopay.setVisibility(View.VISIBLE);
            holder.paynow.setVisibility(View.VISIBLE);
        }
        if (mList.get(position).getPayStatus().equals("1")) {
            holder.nopay.setVisibility(View.INVISIBLE);
            holder.paynow.setVisibility(View.INVISIBLE);
        }
        if (mList.get(position).getTotalAmount() != null){
            // A total of "1200" shows as "1200元".
            holder.tv_money.setText(mList.get(position).getTotalAmount()+"元");
        }

        // The listener is set again on each bind, so a recycled row reports its current position
        // rather than the one it first held.
        holder.paynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCustomerListener(v, position);
            }
        });
        return v;
    }


    private class ViewHolder {
        public TextView renttitle;
        public TextView rentlength;
        public TextView renttype;
        public ImageView houseresoure;
        public ImageView nopay;
        public ImageView paynow;
        public TextView tv_money;

    }

}
