/*
 * List adapter for supply and demand posts. Each row shows an item's title, content and add time
 * in three TextViews, which are cached in a ViewHolder stored on the row view.
 */
package com.zenmelia.youzuzhijia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.obj.GainHostObj;

import java.util.ArrayList;

/**
 * 反客为主：每行显示一条供给或需求信息的标题、内容和发布时间。
 */
public class SupplyListAdapter extends BaseListAdapter<GainHostObj> {

    public SupplyListAdapter(Context context, ArrayList<GainHostObj> list) {
        // -1 turns off placeholder images, because these rows have no images.
        super(context, list, -1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The three views are inflated and looked up only for a new row; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.supply_listitem, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.timebefore = (TextView) convertView.findViewById(R.id.timebefore);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All three fields are set on every call, so a recycled row never keeps text from its
        // previous item.
        holder.tv_title.setText(mList.get(position).getTitle());
        holder.content.setText(mList.get(position).getContent());
        // addtime is shown exactly as received, with no formatting.
        holder.timebefore.setText(mList.get(position).getAddtime());
        return convertView;
    }

    private class ViewHolder {
        public TextView tv_title;
        public TextView content;
        public TextView timebefore;
    }
}
