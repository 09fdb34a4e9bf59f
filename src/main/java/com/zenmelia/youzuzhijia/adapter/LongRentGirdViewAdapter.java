/*
 * Lays out HouseTypeGridListObj entries as grid cells labelled with a room number followed by "室".
 * setSelectItem records one position to draw as selected on the next bind, and the default of -1
 * matches no position. When the list holds more than ten entries, the tenth cell becomes a "look
 * at more" tile with no text. Clicks on every cell go to the inherited listener with the cell's
 * position.
 */
package com.zenmelia.youzuzhijia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.obj.HouseTypeGridListObj;

import java.util.ArrayList;

@SuppressLint("ShowToast")
public class LongRentGirdViewAdapter extends BaseListAdapter<HouseTypeGridListObj> {
	private Context context;
	private int selectItem = -1;
	
	public LongRentGirdViewAdapter(Context context, ArrayList<HouseTypeGridListObj> mList) {
		super(context, mList, -1);
		this.context = context;
	}
	
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.long_rent_gridview_item, null);
			viewHolder.tv_room_number = (TextView) convertView.findViewById(R.id.tv_room_number);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_room_number.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				listener.onCustomerListener(arg0, position);
			}
		});
		// The selected state is set on every bind, true or false, because a recycled cell may
		// still be selected from another position.
		if (position == selectItem) {
			viewHolder.tv_room_number.setSelected(true);
		} else {
			viewHolder.tv_room_number.setSelected(false);
		}
		// For example, with 12 entries position 9 shows the more tile, and positions 0 to 8, 10
		// and 11 show labels such as "3室". With exactly 10 entries all ten cells are labelled.
		if (mList.size()> 10) {
			if (position == 9) {
				viewHolder.tv_room_number.setBackgroundResource(R.drawable.look_at_more);
				viewHolder.tv_room_number.setText("");
			} else {
				viewHolder.tv_room_number.setText(mList.get(position).getRoom().toString()+"室");
			}
		}else {
			viewHolder.tv_room_number.setText(mList.get(position).getRoom().toString()+"室");
		}
		
		return convertView;
	}
	
	private class ViewHolder {
		TextView tv_room_number;
	}
}
