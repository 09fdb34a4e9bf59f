/*
 * Fills crowdfunding project rows from IndiegogoObj with the name, industry, money raised,
 * supporter count, content, an image and the progress. The progress string feeds two outputs: an
 * int from StringUtils.cutOutString sets the progress bar, and a BigDecimal parse gives the
 * percentage text.
 */
package com.zenmelia.youzuzhijia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenmelia.util.StringUtils;
import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.obj.IndiegogoObj;

import java.math.BigDecimal;
import java.util.ArrayList;

public class IndiegogoListAdapter extends BaseListAdapter<IndiegogoObj> {
    static class ViewHolder {
        public TextView tv_name, tv_trade, tv_yichou, tv_zhichi, tv_progress, tv_content;
        public ImageView iv_image;
        public ProgressBar pb_bar;

    }

    public IndiegogoListAdapter(Context context, ArrayList<IndiegogoObj> data) {
        super(context, data, -1);

    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        final ViewHolder holder;
        if (v == null) {
            holder = new ViewHolder();
            v = mInflater.inflate(R.layout.act_indiegogo_item, null);
            holder.tv_name = (TextView) v.findViewById(R.id.zhongchou_shop_info);
            holder.tv_trade = (TextView) v.findViewById(R.id.trade_info);
            holder.tv_yichou = (TextView) v.findViewById(R.id.yichou_money);
            holder.tv_zhichi = (TextView) v.findViewById(R.id.sustain_person_number);
            holder.tv_progress = (TextView) v.findViewById(R.id.progress_values);
            holder.iv_image = (ImageView) v.findViewById(R.id.iv_image);
            holder.pb_bar = (ProgressBar) v.findViewById(R.id.zhongchou_progress);
            holder.tv_content = (TextView) v.findViewById(R.id.project_content);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        holder.tv_name.setText(mList.get(position).getName());
        holder.tv_trade.setText(mList.get(position).getIndustry());
        holder.tv_yichou.setText(mList.get(position).getCurrentMoney());
        holder.tv_zhichi.setText(mList.get(position).getSupportNum());
        String progress = mList.get(position).getProgress();
        int percent = StringUtils.cutOutString(progress);
        // new BigDecimal throws NumberFormatException when the progress string is not a plain
        // number, so every item must carry one.
        BigDecimal fraction = new BigDecimal(progress);
        // The fraction is rounded half up to two places before scaling. "0.5" becomes 0.50 and
        // then 50.0 after multiplying by 100, and "0.456" rounds to 0.46.
        Float rounded = fraction.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        Float  roundedPercent = rounded * 100;
        // The text is the Float's own string form, so it keeps a decimal part, as in 50.0, and no
        // percent sign is added.
        holder.tv_progress.setText(String.valueOf(roundedPercent));
        // The bar uses the separately parsed int, not the rounded value.
        holder.pb_bar.setProgress(percent);
        holder.tv_content.setText(mList.get(position).getContent());
        displayImage(holder.iv_image, mList.get(position).getImage());

        return v;
    }
}
