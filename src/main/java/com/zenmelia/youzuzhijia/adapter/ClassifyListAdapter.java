/*
 * Adapter for a category list that shows each StoreClassifyObj's name and marks one selected row:
 * the row at selectItem gets the te3e3e3 background and every other row gets white. selectItem
 * starts at -1, so no row is marked until setSelectItem is called, and the new color appears only
 * when the list redraws its rows.
 */
package com.zenmelia.youzuzhijia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.obj.StoreClassifyObj;

import java.util.ArrayList;

@SuppressLint("ViewHolder")
public class ClassifyListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<StoreClassifyObj> list;

    private int selectItem = -1;

    public ClassifyListAdapter(Context context, ArrayList<StoreClassifyObj> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is not reused: every call inflates a new row, so each row's background is
        // set from scratch here.
        ViewHolder holder = new ViewHolder();
        View view = LayoutInflater.from(context).inflate(R.layout.category_item, null);
        holder.mNameTextView = (TextView) view.findViewById(R.id.name);
        holder.iv_my = (ImageView) view.findViewById(R.id.iv_my);
        String name = list.get(position).getName().toString();
        holder.mNameTextView.setText(name);
        if (position == selectItem) {// 判断这个view
            view.setBackgroundColor(context.getResources().getColor(R.color.te3e3e3));// 这里设置选中的背景色
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        return view;
    }

    /**
     * Only stores the index; e.g. setSelectItem(2) followed by notifyDataSetChanged marks the
     * third row.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    private class ViewHolder {
        public TextView mNameTextView;
        public ImageView mImage;
        public LinearLayout ll_classify_bg;
        public ImageView iv_my;
    }
}
