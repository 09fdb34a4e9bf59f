/*
 * Shows activity sign-ups as rows from listitem_signed with name, content and image, reusing a
 * recycled row through the ViewHolder kept in its tag. The cancel icon only forwards its taps to
 * the inherited listener with the row position; the cancel itself is left to the listener.
 */
package com.zenmelia.youzuzhijia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.obj.ActivitySignUpObj;

import java.util.ArrayList;

public class PcsignedAdapter extends BaseListAdapter<ActivitySignUpObj> {
    public PcsignedAdapter(Context context, ArrayList<ActivitySignUpObj> list) {
        super(context, list, -1);
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder;
        if (v == null) {
            holder = new ViewHolder();
            v = mInflater.inflate(R.layout.listitem_signed, null);
            holder.signedtitle = (TextView) v.findViewById(R.id.signedtitle);
            holder.signedcontent = (TextView) v.findViewById(R.id.signedcontent);
            holder.signedpic = (ImageView) v.findViewById(R.id.signedpic);
            holder.signedcancel = (ImageView) v.findViewById(R.id.signedcancel);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        // Title, content and image are reset on every bind, so a recycled row keeps nothing from
        // its previous item.
        holder.signedtitle.setText(mList.get(position).getName());
        holder.signedcontent.setText(mList.get(position).getContent());
        displayImage(holder.signedpic,mList.get(position).getImage());
        // Status must be non-null. Only "0" makes the cancel button visible; other values hide it.
        if (mList.get(position).getStatus().equals("0")){
            holder.signedcancel.setVisibility(View.VISIBLE);
        }else{
            holder.signedcancel.setVisibility(View.GONE);
        }
        // Set again on each bind because position is captured at bind time; a listener kept from
        // an earlier bind would report the old row.
        holder.signedcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCustomerListener(v, position);
            }
        });
        return v;
    }

    private class ViewHolder {
        public TextView signedtitle;
        public TextView signedcontent;
        public ImageView signedpic;
        public ImageView signedcancel;

    }
}
