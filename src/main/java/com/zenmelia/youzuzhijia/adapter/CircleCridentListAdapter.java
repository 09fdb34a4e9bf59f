/*
 * List adapter that shows one circle name per row and reuses row views through a ViewHolder kept
 * in each view's tag.
 */
package com.zenmelia.youzuzhijia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.obj.CircleCridend;

import java.util.ArrayList;

/**
 * 朋友圈：每行显示一个圈子的名称。
 */
public class CircleCridentListAdapter extends BaseListAdapter<CircleCridend> {

    public CircleCridentListAdapter(Context context, ArrayList<CircleCridend> list) {
        // -1 means no placeholder image is configured, since the rows show text only.
        super(context, list, -1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its TextView looked up only once; a recycled row reuses the
        // holder saved by setTag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.circlecridends_listview_item, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs for both new and recycled rows, so every row's text is replaced with the item at
        // this position.
        holder.tv_name.setText(mList.get(position).getName());
        return convertView;
    }

    private class ViewHolder {
        public TextView tv_name;
    }
}
