/*
 * Lists activity items, each row showing the activity's name, content and image, a member count
 * and a block of member entries with name, mobile, avatar and sex icon. Rows are reused through a
 * ViewHolder in the row tag, but the member block is cleared and re-inflated on every bind. How
 * many members it shows depends on the list size and the adapter-wide is_show flag. Taps on three
 * of the row's views go to the inherited listener with the row position, and
 * setListViewHeightBasedOnChildren separately sizes a ListView to its rows.
 */
package com.zenmelia.youzuzhijia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.obj.MyReleaseActObj;

import java.util.ArrayList;

@SuppressWarnings("ResourceType")
public class PcpublishedAdapter extends BaseListAdapter<MyReleaseActObj> {
    MemberListAdapter listAdapter;
    public Context context;
    /**
     * Adapter-wide switch read in getView: 1 lists every member of a row with more than four, and
     * any other value, the default 0 included, lists only the first five. A change shows only on
     * rows bound afterwards.
     */
    private int is_show = 0;

    public PcpublishedAdapter(Context context, ArrayList<MyReleaseActObj> list) {
        super(context, list, -1);
        this.context = context;
    }

    /**
     * Rebinds a row in full: cancel visibility, the three click listeners, the activity fields,
     * and the member block, which is rebuilt from scratch each time.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder;
        if (v == null) {
            holder = new ViewHolder();
            v = mInflater.inflate(R.layout.fg_published_item, null);
            holder.publishedtitle = (TextView) v.findViewById(R.id.publishedtitle);
            holder.publishedcontent = (TextView) v.findViewById(R.id.publishedcontent);
            holder.tv_people_number = (TextView) v.findViewById(R.id.tv_people_number);
            holder.iv_imageview = (ImageView) v.findViewById(R.id.iv_imageview);
            holder.publishedcancel = (TextView) v.findViewById(R.id.publishedcancel);
            holder.lv_member = (ListView) v.findViewById(R.id.lv_member);
            holder.ll_people = (LinearLayout) v.findViewById(R.id.ll_people);
            holder.ll_lock_at_all = (LinearLayout) v.findViewById(R.id.ll_lock_at_all);
            holder.published = (TextView) v.findViewById(R.id.published);
            holder.ll_people_number = (LinearLayout) v.findViewById(R.id.ll_people_number);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        //点击活动可报名
        if (mList.get(position).getInfo().getCheckStatus().equals("2")){
            //已经报名了显示取消报名按钮
            if (mList.get(position).getInfo().getIsJoined().equals("1")){
                // Both getInfo() values must be non-null. Every path through these branches sets
                // the cancel visibility, so a recycled row does not keep a button from its old
                // item.
                holder.publishedcancel.setVisibility(View.VISIBLE);
            }else{
                holder.publishedcancel.setVisibility(View.GONE);
            }
        }else{
            holder.publishedcancel.setVisibility(View.GONE);
        }

        // The publish, lock-all and cancel views all call the same listener method with the same
        // position; the listener gets the clicked view and must tell the three apart by it.
        holder.published.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCustomerListener(v, position);

            }
        });
        holder.ll_lock_at_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCustomerListener(v, position);

            }
        });
        holder.publishedcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCustomerListener(v, position);

            }
        });
        // getInfo() must be non-null for every item; the image is loaded on each bind, replacing
        // the one a recycled row showed.
        holder.publishedtitle.setText(mList.get(position).getInfo().getName());
        holder.publishedcontent.setText(mList.get(position).getInfo().getContent());
        displayImage(holder.iv_imageview, mList.get(position).getInfo().getImage());
        // getList() must be non-null; the count covers the whole member list, e.g. 7 members show
        // "7人" even when only five are drawn.
        holder.tv_people_number.setText(mList.get(position).getList().size() + "人");
        // Recycled rows still hold the member views of their last item; without this clear the new
        // members would be appended after them.
        holder.ll_people.removeAllViews();
        if (mList.get(position).getList().size()>0){
            holder.ll_people_number.setVisibility(View.VISIBLE);
        }else{
            holder.ll_people_number.setVisibility(View.GONE);
        }
        // Up to four members are all drawn. With more, is_show decides: 1 draws all, otherwise
        // indices 0 to 4 are drawn, e.g. 7 members give 5 views collapsed and 7 expanded, and
        // exactly 5 members give 5 either way.
        if (mList.get(position).getList().size()<=4){
            for (int i = 0; i < mList.get(position).getList().size(); i++) {
                // Each member gets a freshly inflated view with no parent, so its icon starts
                // unset; it is added to ll_people only after it is filled.
                View view = LayoutInflater.from(context).inflate(R.layout.listitem_published, null);
                holder.publishedname = (TextView) view.findViewById(R.id.publishedname);
                holder.publishedcellnum = (TextView) view.findViewById(R.id.publishedcellnum);
                holder.publishedpic = (ImageView) view.findViewById(R.id.publishedpic);
                holder.publishedfemale = (ImageView) view.findViewById(R.id.publishedfemale);
                holder.publishedname.setText(mList.get(position).getList().get(i).getUsername());
                holder.publishedcellnum.setText(mList.get(position).getList().get(i).getMobile());
                // getAvatar() must be non-null; an empty avatar gets the default portrait as
                // background, and any other value is loaded as a rounded image.
                if (mList.get(position).getList().get(i).getAvatar().equals("")){
                    holder.publishedpic.setBackgroundResource(R.drawable.pc_portrait);
                }else{
                    displayImageRoundedBitmap(holder.publishedpic,mList.get(position).getList().get(i).getAvatar());
                }
                // getSex() must be non-null. "1" sets the male icon and "2" the female icon; other
                // values leave the fresh view without one.
                if (mList.get(position).getList().get(i).getSex().equals("1")){
                    holder.publishedfemale.setBackgroundResource(R.drawable.male);
                }
                if (mList.get(position).getList().get(i).getSex().equals("2")){
                    holder.publishedfemale.setBackgroundResource(R.drawable.female);
                }
                holder.ll_people.addView(view);
            }
        }else{
            if (is_show ==1){
                for (int i = 0; i < mList.get(position).getList().size(); i++) {
                    View view = LayoutInflater.from(context).inflate(R.layout.listitem_published, null);
                    holder.publishedname = (TextView) view.findViewById(R.id.publishedname);
                    holder.publishedcellnum = (TextView) view.findViewById(R.id.publishedcellnum);
                    holder.publishedpic = (ImageView) view.findViewById(R.id.publishedpic);
                    holder.publishedfemale = (ImageView) view.findViewById(R.id.publishedfemale);
                    holder.publishedname.setText(mList.get(position).getList().get(i).getUsername());
                    holder.publishedcellnum.setText(mList.get(position).getList().get(i).getMobile());
                    if (mList.get(position).getList().get(i).getAvatar().equals("")){
                        holder.publishedpic.setBackgroundResource(R.drawable.pc_portrait);
                    }else{
                        displayImageRoundedBitmap(holder.publishedpic,mList.get(position).getList().get(i).getAvatar());
                    }
                    if (mList.get(position).getList().get(i).getSex().equals("1")){
                        holder.publishedfemale.setBackgroundResource(R.drawable.male);
                    }
                    if (mList.get(position).getList().get(i).getSex().equals("2")){
                        holder.publishedfemale.setBackgroundResource(R.drawable.female);
                    }
                    holder.ll_people.addView(view);
                }
            }else{
                // i runs up to and including 4, so five members are drawn; this branch runs only
                // for more than four members, so index 4 exists.
                for (int i = 0; i <= 4; i++) {
                    View view = LayoutInflater.from(context).inflate(R.layout.listitem_published, null);
                    holder.publishedname = (TextView) view.findViewById(R.id.publishedname);
                    holder.publishedcellnum = (TextView) view.findViewById(R.id.publishedcellnum);
                    holder.publishedpic = (ImageView) view.findViewById(R.id.publishedpic);
                    holder.publishedfemale = (ImageView) view.findViewById(R.id.publishedfemale);
                    holder.publishedname.setText(mList.get(position).getList().get(i).getUsername());
                    holder.publishedcellnum.setText(mList.get(position).getList().get(i).getMobile());
                    if (mList.get(position).getList().get(i).getAvatar().equals("")){
                        holder.publishedpic.setBackgroundResource(R.drawable.pc_portrait);
                    }else{
                        displayImageRoundedBitmap(holder.publishedpic,mList.get(position).getList().get(i).getAvatar());
                    }
                    if (mList.get(position).getList().get(i).getSex().equals("1")){
                        holder.publishedfemale.setBackgroundResource(R.drawable.male);
                    }
                    if (mList.get(position).getList().get(i).getSex().equals("2")){
                        holder.publishedfemale.setBackgroundResource(R.drawable.female);
                    }
                    holder.ll_people.addView(view);
                }
            }

        }

        return v;
    }

    /**
     * Sets the ListView's layout height to the total height of all its rows plus dividers,
     * measured from fresh row views. The view must already have layout params, which are changed
     * in place and set back.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        // With no adapter or no rows the height becomes 0 and the method returns, which also keeps
        // the divider term from being computed for -1 gaps.
        if (listAdapter == null || listAdapter.getCount() == 0) {
            int totalHeight = 0;

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;

            params.height = totalHeight;
            listView.setLayoutParams(params);
            return;
        }

        // Every row is measured and the dividers between rows are added, e.g. 3 rows of 60px with
        // 1px dividers give 182px.
        int totalHeight = 0;

        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Passing null as convertView makes the adapter build a new row; measure(0, 0) uses
            // unspecified size specs, so each row reports its natural height.
            View fatherlistItem = listAdapter.getView(i, null, listView);
            fatherlistItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += fatherlistItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;

        params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /**
     * Changes only the flag; rows show it when they are next bound.
     */
    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    private class ViewHolder {
        public TextView publishedtitle;
        public TextView publishedcontent;
        public TextView tv_people_number;
        public ImageView iv_imageview;
        public TextView publishedcancel;
        public ListView lv_member;
        private LinearLayout ll_people;
        private LinearLayout ll_lock_at_all;
        public TextView published;
        private LinearLayout ll_people_number;

        /**
         * These four are overwritten for each member view inside the loops, so after a bind they
         * point at the last member added, not at any fixed view of the row.
         */
        public TextView publishedname;
        public TextView publishedcellnum;
        public ImageView publishedpic;
        public ImageView publishedfemale;

    }
}
