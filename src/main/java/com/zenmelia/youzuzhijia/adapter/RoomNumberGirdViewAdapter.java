/*
 * Shows each house-type entry's room count as a cell in a grid. The cell at selectItem is drawn as
 * selected, and taps on a cell are forwarded with their position to the base adapter's listener.
 * Hosting code moves the highlight by calling setSelectItem and then redrawing the grid.
 */
package com.zenmelia.youzuzhijia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.obj.HouseTypeGridListObj;

import java.util.ArrayList;

public class RoomNumberGirdViewAdapter extends BaseListAdapter<HouseTypeGridListObj> {
    /**
     * -1 matches no position, so no cell starts out selected.
     */
    private int selectItem = -1;

    public RoomNumberGirdViewAdapter(Context context, ArrayList<HouseTypeGridListObj> list) {
        super(context, list, -1);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.long_rent_gridview_item, null);
            viewHolder.tv_room_number = (TextView) convertView.findViewById(R.id.tv_room_number);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The click listener is replaced on every bind, so a recycled cell reports its current
        // position rather than the one it was created for.
        viewHolder.tv_room_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCustomerListener(v,position);
            }
        });
        // A room value of "2" is shown as "2室".
        viewHolder.tv_room_number.setText(mList.get(position).getRoom() + "室");
        // Both branches are needed because a recycled cell keeps the selected state it had for its
        // previous position.
        if (position == selectItem) {
            viewHolder.tv_room_number.setSelected(true);
        } else {
            viewHolder.tv_room_number.setSelected(false);
        }
        return convertView;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    private class ViewHolder {
        private TextView tv_room_number;
    }


}
