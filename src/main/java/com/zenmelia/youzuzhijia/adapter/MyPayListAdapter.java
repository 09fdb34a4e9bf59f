package com.zenmelia.youzuzhijia.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.util.datetime.DateUtil;
import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.obj.MyPaymentListObj;

import java.util.ArrayList;

/**
 * Lists the user's payment orders, one row per MyPaymentListObj. A tap on the pay icon goes out as
 * a broadcast to this app only, not through the adapter listener.
 */
public class MyPayListAdapter extends BaseListAdapter<MyPaymentListObj> {
    private Context context;

    public MyPayListAdapter(Context context, ArrayList<MyPaymentListObj> list) {
        super(context, list, -1);
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder;
        if (v == null) {
            holder = new ViewHolder();
            v = mInflater.inflate(R.layout.listitem_mylistpay, null);
            holder.paytitle = (TextView) v.findViewById(R.id.paytitle);
            holder.mypaytime1 = (TextView) v.findViewById(R.id.paytime1);
            holder.mypaytime2 = (TextView) v.findViewById(R.id.paytime2);
            holder.paymoney = (TextView) v.findViewById(R.id.paymoney);
            holder.iv_paynow = (ImageView) v.findViewById(R.id.iv_paynow);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        holder.paytitle.setText(mList.get(position).getReason());
        // The period is shown only when both start and end are non-empty, formatted as
        // "start-end".
        if (!TextUtils.isEmpty(mList.get(position).getStartTime()) && !TextUtils.isEmpty(mList.get(position).getEndTime())){
            holder.mypaytime2.setText(DateUtil.getStrTime(mList.get(position).getStartTime()) + "-" + DateUtil.getStrTime(mList.get(position).getEndTime()));
        }else{
            holder.mypaytime2.setText("");
        }
        holder.paymoney.setText(mList.get(position).getTotalAmount());
        // Only "0" (unpaid) and "1" (paid) change the icon. A paid row's icon is also disabled so
        // it ignores taps, and an unpaid row's is enabled, as a recycled row may have been paid.
        if (mList.get(position).getPayStatus().equals("0")){
            holder.iv_paynow.setBackgroundResource(R.drawable.paynow);
            holder.iv_paynow.setEnabled(true);
        }
        if (mList.get(position).getPayStatus().equals("1")){
            holder.iv_paynow.setBackgroundResource(R.drawable.ic_prepaid);
            holder.iv_paynow.setEnabled(false);
        }
        // Rebound on every call so a recycled row reports its current position rather than the one
        // it was first built for.
        holder.iv_paynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Receivers must register for this exact action string and read the "mypay" extra;
                // only this app's receivers get it. The payload is a new object carrying only
                // orderId, orderAmount and reason, not the full list item.
                Intent intent = new Intent("com.mypay.broadcast");
                intent.setPackage(context.getPackageName());
                MyPaymentListObj mPay = new MyPaymentListObj();
                mPay.setOrderId(mList.get(position).getOrderId());
                mPay.setOrderAmount(mList.get(position).getOrderAmount());
                mPay.setReason(mList.get(position).getReason());
                Bundle bundle = new Bundle();
                bundle.putSerializable("mypay", mPay);
                intent.putExtras(bundle);
                context.sendBroadcast(intent);
            }
        });
        return v;
    }


    private class ViewHolder {
        public TextView paytitle;
        public TextView mypaytime1;
        public TextView mypaytime2;
        public TextView paymoney;
        private ImageView iv_paynow;
        public TextView tv_home_title;
    }
}
