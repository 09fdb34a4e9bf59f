/*
 * Binds MyReleaseListObj entries to rows showing a username, a mobile number, an avatar and a sex
 * icon. The ViewHolder stored in the row tag lets recycled rows skip the view lookups.
 */
package com.zenmelia.youzuzhijia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.obj.MyReleaseListObj;

import java.util.ArrayList;

public class MemberListAdapter extends BaseListAdapter<MyReleaseListObj> {

	public MemberListAdapter(Context context, ArrayList<MyReleaseListObj> mList) {
		super(context, mList, -1);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.listitem_published, null);
			holder.publishedname = (TextView) convertView.findViewById(R.id.publishedname);

			holder.publishedcellnum = (TextView) convertView.findViewById(R.id.publishedcellnum);

			holder.publishedpic = (ImageView) convertView.findViewById(R.id.publishedpic);

			holder.publishedfemale = (ImageView) convertView.findViewById(R.id.publishedfemale);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.publishedname.setText(mList.get(position).getUsername());
		holder.publishedcellnum.setText(mList.get(position).getMobile());
		// Avatar loading is handed to the inherited displayImage with the URL as given.
		displayImage(holder.publishedpic,mList.get(position).getAvatar());
		// A sex value of "1" gets the male icon and "0" gets the female icon. These are two
		// separate checks, so for any other value neither runs and the icon's background is left
		// unchanged on this bind.
		if (mList.get(position).getSex().equals("1")) {
			holder.publishedfemale.setBackgroundResource(R.drawable.male);
		}
		if (mList.get(position).getSex().equals("0")) {
			holder.publishedfemale.setBackgroundResource(R.drawable.female);
		}
		return convertView;
	}

	private class ViewHolder {
		public TextView publishedname;
		public TextView publishedcellnum;
		public ImageView publishedpic;
		public ImageView  publishedfemale;
	}
}
