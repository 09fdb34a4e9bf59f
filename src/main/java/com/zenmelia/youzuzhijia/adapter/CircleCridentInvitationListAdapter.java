/*
 * Binds each InvitationObj to a post row with the author's name, time, like and reply counts,
 * subject, message and avatar, reusing row views through a ViewHolder stored as the tag. A delete
 * view appears only for posts whose isOwn is "1". Clicking it passes the view and row position to
 * the listener inherited from BaseListAdapter.
 */
package com.zenmelia.youzuzhijia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.obj.InvitationObj;

import java.util.ArrayList;

public class CircleCridentInvitationListAdapter extends BaseListAdapter<InvitationObj> {
    public CircleCridentInvitationListAdapter(Context context, ArrayList<InvitationObj> list) {
        super(context, list, -1);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row inflates and caches its view lookups; recycled rows reuse them from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.circlecridends_houses_listview_item, null);

            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.iv_list = (ImageView) convertView.findViewById(R.id.iv_list);
            holder.tv_re = (TextView) convertView.findViewById(R.id.tv_re);
            holder.tv_likeCount = (TextView) convertView.findViewById(R.id.tv_likeCount);
            holder.tv_replyCount = (TextView) convertView.findViewById(R.id.tv_replyCount);
            holder.tv_subject = (TextView) convertView.findViewById(R.id.tv_subject);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_list_delete = (TextView) convertView.findViewById(R.id.tv_list_delete);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // TextUtils.isEmpty covers null and empty alike, so either case shows 匿名.
        if (TextUtils.isEmpty(mList.get(position).getUsername())) {
            holder.tv_name.setText("匿名");
        } else {
            holder.tv_name.setText(mList.get(position).getUsername());
        }
        holder.tv_re.setText(mList.get(position).getAddtime());
        holder.tv_likeCount.setText(mList.get(position).getLikeCount());
        holder.tv_replyCount.setText(mList.get(position).getReplyCount());
        // The subject is wrapped in 【】, e.g. "News" shows as 【News】.
        holder.tv_subject.setText("【" + mList.get(position).getSubject() + "】");
        holder.tv_content.setText(mList.get(position).getMessage());
        // Without an avatar the bundled head_portrait is set explicitly, which also clears a
        // recycled row's previous picture; otherwise the base helper loads the avatar rounded.
        if (TextUtils.isEmpty(mList.get(position).getAvatar())) {
            holder.iv_list.setImageResource(R.drawable.head_portrait);
        } else {
            displayImageRoundedBitmap(holder.iv_list, mList.get(position).getAvatar());
        }
        // Only isOwn "1" shows the delete view; setting GONE otherwise keeps recycled rows from
        // showing another post's button.
        if (mList.get(position).getIsOwn().equals("1")) {
            holder.tv_list_delete.setVisibility(View.VISIBLE);
        } else {
            holder.tv_list_delete.setVisibility(View.GONE);
        }
        // Reattached on each bind so the click reports this row's current position.
        holder.tv_list_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCustomerListener(v, position);
                }
            }
        });

        return convertView;

    }

    private class ViewHolder {
        public TextView tv_name, tv_re, tv_likeCount, tv_replyCount, tv_subject, tv_content, tv_list_delete;
        public ImageView iv_list;
    }
}
