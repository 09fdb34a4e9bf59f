/*
 * Books a viewing straight through the server API, then opens the viewing records from the
 * personal tab and checks that the single row shows the house, room type, room number and booking
 * time. The base class supplies logIn, api, personalTab, row and text.
 */
package com.zenmelia.youzuzhijia;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.zenmelia.youzuzhijia.ui.HomeActivity;
import com.zenmelia.youzuzhijia.ui.personalcenter.HouseRecordingActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;

public class HouseRecordingActivityTest extends PersonalCentreTestCase {

	@Test
	public void aViewingBookedOnAHouseShowsInTheRecords() throws Exception {
		String phone = logIn();
		// Parsed in the default time zone and divided by 1000 because the booking takes whole
		// seconds; the row must turn it back into the same minute.
		long when = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2030-06-01 10:00").getTime() / 1000;
		// as LongRentActivity books it: house 101's first room type, room 302
		api("POST", "house/booking", "id", "1011", "room", "302", "bookingTime", String.valueOf(when), "sex", "1", "mobile", phone, "message", "");
		HomeActivity home = personalTab();
		tap(home, R.id.pc_houserecording);
		HouseRecordingActivity records = next(home, HouseRecordingActivity.class);
		ListView list = (ListView) records.findViewById(R.id.listitem_houserecording);
		waitUntil(rows(list, 1));
		View row = row(list, 0);
		assertEquals("天一青年公寓", text(row, R.id.title));
		assertEquals("一室一厅", text(row, R.id.housetype));
		assertEquals("302室", text(row, R.id.tv_roonid));
		assertEquals("预约时间：2030-06-01 10:00", text(row, R.id.booktime));
	}
}
