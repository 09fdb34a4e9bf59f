/*
 * Builds each row of a reply list from ReplyCircleCridend entries, showing the replier's name,
 * reply time, message and avatar. getView reuses the ViewHolder from a recycled row, or inflates
 * the layout and caches its views in a new holder when no row is passed in. A delete link appears
 * only on the user's own replies, and its clicks go to the listener inherited from BaseListAdapter
 * together with the row position.
 */
package com.zenmelia.youzuzhijia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.obj.ReplyCircleCridend;

import java.util.ArrayList;

public class InvitationDetailsAdapter extends BaseListAdapter<ReplyCircleCridend> {

	public InvitationDetailsAdapter(Context context,ArrayList<ReplyCircleCridend> mList) {
		super(context, mList, -1);
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.invitation_listview_item,
					null);
			holder.tv_username = (TextView) convertView
					.findViewById(R.id.tv_username);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_invitation_content=(TextView) convertView.findViewById(R.id.tv_invitation_content);
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.tv_delete = (TextView) convertView
					.findViewById(R.id.tv_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The click handler is set again on every bind so that a recycled row reports its current
		// position, not the position it was first built for.
		holder.tv_delete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				listener.onCustomerListener(arg0, position);
			}
		});
		// Only an isOwn value of "1" shows the delete link. Both branches set visibility because a
		// recycled row may still carry another reply's state.
		if (mList.get(position).getIsOwn().equals("1")) {
			holder.tv_delete.setVisibility(View.VISIBLE);
		}else {
			holder.tv_delete.setVisibility(View.GONE);
		}

		holder.tv_username.setText(mList.get(position).getUsername());
		holder.tv_time.setText(mList.get(position).getReplyTime());
		holder.tv_invitation_content.setText(mList.get(position).getMessage());
		// With no avatar URL the image is cleared and the placeholder background is shown, so a
		// recycled row does not keep another user's picture.
		if (TextUtils.isEmpty(mList.get(position).getAvatar())) {// 为空
			holder.iv_head.setImageDrawable(null);
			holder.iv_head.setBackgroundResource(R.drawable.head_portrait);
		} else {
			displayImageRoundedBitmap(holder.iv_head,mList.get(position).getAvatar());
		}

		return convertView;
	}

	private class ViewHolder {
		public TextView tv_username;
		public TextView tv_time;
		public TextView tv_invitation_content;
		public ImageView iv_head;
		public TextView tv_delete;
	}

}
