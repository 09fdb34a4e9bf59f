/*
 * Shows MessageItem rows that slide open to reveal a delete control. getView wraps each inflated
 * item in a SlideView, sets the title and icon from the item's type, and stores the SlideView back
 * on the item. A shared slide listener closes the previously opened row when a different row
 * reports a slide. Delete taps go to the inherited listener with the row position.
 */
package com.zenmelia.youzuzhijia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.obj.MessageItem;
import com.treeti.sildeview.SlideView;

import java.util.ArrayList;

public class MessageFragmentListAdapter extends BaseListAdapter<MessageItem> {

	private Context context;

	public MessageFragmentListAdapter(Context context,
			ArrayList<MessageItem> mList) {
		super(context, mList, -1);
		this.context = context;
	}

	/**
	 * The row most recently reported open. Opening another row shrinks this one first.
	 */
	private SlideView mLastSlideViewWithStatusOn;

	@SuppressLint("WrongViewCast")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// This method returns only SlideView instances, so any convertView the list passes back
		// from this adapter can be cast.
		SlideView slideView = (SlideView) convertView;

		ViewHolder holder = null;
		if (null == slideView) {
			holder = new ViewHolder();
			View itemView = mInflater.inflate(R.layout.fg_message_item, null);

			slideView = new SlideView(context);
			slideView.setContentView(itemView);

			holder.tv_title = (TextView) itemView
					.findViewById(R.id.message_title);
			holder.tv_content = (TextView) itemView
					.findViewById(R.id.message_content);
			holder.tv_date = (TextView) itemView.findViewById(R.id.message_time);
			holder.iv_pic = (ImageView) itemView.findViewById(R.id.message_logo);
			holder.deleteHolder = (ViewGroup) itemView.findViewById(R.id.delete);

			slideView
					.setOnSlideListener(new com.treeti.sildeview.SlideView.OnSlideListener() {

						@Override
						public void onSlide(View view, int status) {
							// A slide event from any other row closes the last open one first,
							// before this row's new status is checked.
							if (mLastSlideViewWithStatusOn != null
									&& mLastSlideViewWithStatusOn != view) {
								mLastSlideViewWithStatusOn.shrink();
							}

							// the item has been slid open
							if (status == SlideView.SLIDE_STATUS_ON) {
								mLastSlideViewWithStatusOn = (SlideView) view;
							}
						}

					});
			slideView.setTag(holder);
		} else {
			holder = (ViewHolder) slideView.getTag();
		}

		MessageItem item = mList.get(position);
		// The item keeps a reference to its current row. Shrinking it here makes a reused row
		// start closed instead of showing the previous item's delete control.
		item.slideView = slideView;
		item.slideView.shrink();
		
		// Types "1", "2" and "3" select the payment reminder, expiry reminder and notice title and
		// icon. Any other type sets neither.
		if (mList.get(position).type.equals("1")) {
			holder.tv_title.setText("缴费提醒");
			holder.iv_pic.setImageResource(R.drawable.ic_payment);
		}
		if (mList.get(position).type.equals("2")) {
			holder.tv_title.setText("到期提醒");
			holder.iv_pic.setImageResource(R.drawable.ic_expire);
		}
		if (mList.get(position).type.equals("3")) {
			holder.tv_title.setText("通知");
			holder.iv_pic.setImageResource(R.drawable.ic_notification);
		}
		holder.tv_content.setText(mList.get(position).msg);
		holder.tv_date.setText(mList.get(position).time);

		holder.deleteHolder.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onCustomerListener(v, position);
			}
		});

		return slideView;
	}

	private class ViewHolder {
		public TextView tv_title;
		public TextView tv_content;
		public TextView tv_date;
		public ImageView iv_pic;
		public ViewGroup deleteHolder;
	}

}
