/*
 * Lists FriendObj entries, each with a name, a head image loaded by ImageLoader, and a letter
 * header that appears only on the first row of each run of equal letters. As a SectionIndexer it
 * lists the letters in row order and maps a section value to the first row whose letter starts
 * with it. Both depend on the list being grouped by letter, and getLetter must not return null
 * because equals is called on it.
 */
package com.zenmelia.youzuzhijia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.obj.FriendObj;

import java.util.ArrayList;

/**
 * 好友列表适配器
 */
public class FriendsListAdapter extends BaseListAdapter<FriendObj> implements SectionIndexer {

    private class ViewHolder {
        TextView tv_name;
        TextView tv_letter;
        ImageView iv_head;
    }

    public FriendsListAdapter(Context context, ArrayList<FriendObj> data) {
        super(context, data, R.drawable.ic_launcher);
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.lv_item_friends, null);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.tv_letter = (TextView) view.findViewById(R.id.tv_letter);
            viewHolder.iv_head = (ImageView) view.findViewById(R.id.iv_head);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        FriendObj friend = mList.get(position);
        // Row 0 always shows its letter. Later rows compare with the row before, so the letters A,
        // A, B give headers on rows 0 and 2 only.
        if (position == 0) {
            viewHolder.tv_letter.setVisibility(View.VISIBLE);
            viewHolder.tv_letter.setText(friend.getLetter());

        } else {
            String lastCatalog = mList.get(position - 1).getLetter();
            if (friend.getLetter().equals(lastCatalog)) {
                viewHolder.tv_letter.setVisibility(View.GONE);
            } else {
                viewHolder.tv_letter.setVisibility(View.VISIBLE);
                viewHolder.tv_letter.setText(friend.getLetter());
            }
        }
        viewHolder.tv_name.setText(mList.get(position).getName());
        ImageLoader.getInstance().displayImage(friend.getHead(), viewHolder.iv_head, options);
        return view;

    }

    @Override
    public Object[] getSections() {
        String[] avaliable;
        if (getCount() == 0) {
            avaliable = null;
        } else {
            ArrayList<String> indexList = new ArrayList<String>();
            FriendObj friendObj = mList.get(0);
            indexList.add(friendObj.getLetter());
            int len = getCount();
            int i = 1;
            FriendObj thisObj;
            FriendObj previousObj;
            for (; i < len; ++i) {
                thisObj = mList.get(i);
                previousObj = mList.get(i-1);
                String previousLetter = previousObj.getLetter();
                if (!previousLetter.equals(thisObj.getLetter())) {
                    indexList.add(thisObj.getLetter());
                }
            }
            i = 0;
            int charLen = indexList.size();
            avaliable = new String[charLen];
            for (; i < charLen; ++i) {
                avaliable[i] = indexList.get(i);
            }
        }
        return avaliable;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public int getPositionForSection(int section) {
        // A section value of 35 goes straight to row 0 without searching.
        if (section == 35) {
            return 0;
        } else {
            for (int i = 0; i < getCount(); ++i) {
                String currentCatalog = mList.get(i).getLetter();
                // The section int is compared with the letter's first char as a character code,
                // and rows with empty letters are skipped. When no row matches, the result is -1.
                if (!TextUtils.isEmpty(currentCatalog) && currentCatalog.charAt(0) == section) {
                    return i;
                }
            }
        }
        return -1;
    }

}
