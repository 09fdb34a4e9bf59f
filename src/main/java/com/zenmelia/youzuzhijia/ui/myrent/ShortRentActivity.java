/*
 * Reuses the long-rent screen with a per-day unit and type "1". After each total recalculation it
 * also shows the leave date, which is the start date plus count days, in the shared date format.
 */
package com.zenmelia.youzuzhijia.ui.myrent;

import android.widget.TextView;

import com.zenmelia.youzuzhijia.R;

import java.util.Calendar;

/**
 * 短租：同长租页，按天计价，租期为天数，显示离店日期。
 */
public class ShortRentActivity extends LongRentActivity {

    private TextView tv_leave_time;

    public ShortRentActivity() {
        super(R.layout.act_short_rent);
        unit = "元/天";
        type = "1";
    }

    @Override
    protected void findView() {
        tv_leave_time = (TextView) findViewById(R.id.tv_leave_time);
        super.findView();
    }

    /**
     * 离店日期 = 入住日期 + 天数
     */
    @Override
    protected void setTotal() {
        super.setTotal();
        // Cloned so that adding days leaves the parent's start unchanged; Calendar rolls over
        // months, so the 30th of a 31-day month plus 3 gives the 2nd of the next month.
        Calendar leave = (Calendar) start.clone();
        leave.add(Calendar.DAY_OF_MONTH, count);
        tv_leave_time.setText(format.format(leave.getTime()));
    }
}
