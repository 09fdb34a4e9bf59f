/*
 * Opens house 102, whose one room type 大床房 leads to ShortRentActivity, and checks the daily price,
 * the stay dates and the totals. The stay starts at one day and becomes two after a tap on iv_add.
 * Expected dates are worked out from today's Calendar in yyyy-MM-dd.
 */
package com.zenmelia.youzuzhijia;

import static com.zenmelia.youzuzhijia.RentDetialActivityTest.house;
import static com.zenmelia.youzuzhijia.RentDetialActivityTest.shows;
import static com.zenmelia.youzuzhijia.RentDetialActivityTest.text;
import static com.zenmelia.youzuzhijia.RentFragmentTest.pick;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.zenmelia.youzuzhijia.ui.myrent.RentDetialActivity;
import com.zenmelia.youzuzhijia.ui.myrent.ShortRentActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** A short-rent room type: price per day, and the leave date follows the days. */
public class ShortRentActivityTest extends AppTestCase {

	@Test
	public void shortRentShowsItsDailyPriceAndLeaveDate() throws Exception {
		RentDetialActivity house = house("102", 1);
		pick((ListView) house.findViewById(R.id.lv_other), "大床房");
		ShortRentActivity type = next(house, ShortRentActivity.class);
		waitUntil(shows(type, R.id.tv_house_money, "168元/天"));
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		Calendar date = Calendar.getInstance();
		assertEquals(day.format(date.getTime()), text(type, R.id.tv_start_time));
		date.add(Calendar.DAY_OF_MONTH, 1);
		// By default the leave date is one day after the start date.
		assertEquals(day.format(date.getTime()), text(type, R.id.tv_leave_time));
		assertEquals("0元", text(type, R.id.tv_cash_pledge));
		// The total is the daily price times the days, with a deposit of 0: 168 × 1 = 168.
		assertEquals("168元", text(type, R.id.tv_total_money));

		tap(type, R.id.iv_add);
		// One tap on iv_add adds a day, so the leave date moves on one more and the total becomes
		// 168 × 2 = 336.
		date.add(Calendar.DAY_OF_MONTH, 1);
		assertEquals(day.format(date.getTime()), text(type, R.id.tv_leave_time));
		assertEquals("336元", text(type, R.id.tv_total_money));
	}
}
