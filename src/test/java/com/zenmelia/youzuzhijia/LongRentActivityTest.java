/*
 * Exercises LongRentActivity, opened with a room-type id in the "data" extra: the room grid, the
 * deposit and total that follow the month count, a viewing whose form checks end in the viewing
 * records, and an order whose checks end in the server refusing a second order for the let room.
 * The forms sit in a popup window reached through RentFragmentTest.popup, and every refusal is
 * observed as a toast.
 */
package com.zenmelia.youzuzhijia;

import static com.zenmelia.youzuzhijia.RentDetialActivityTest.shows;
import static com.zenmelia.youzuzhijia.RentDetialActivityTest.text;
import static com.zenmelia.youzuzhijia.RentFragmentTest.popup;
import static com.zenmelia.youzuzhijia.RentFragmentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelia.youzuzhijia.ui.HomeActivity;
import com.zenmelia.youzuzhijia.ui.RegisterActivity;
import com.zenmelia.youzuzhijia.ui.myrent.LongRentActivity;
import com.zenmelia.youzuzhijia.ui.personalcenter.HouseRecordingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

/** A long-rent room type: its rooms, the totals, a viewing and an order. */
public class LongRentActivityTest extends AppTestCase {

	/** The room type's page as the house page opens it, once the server's answer shows. */
	private static LongRentActivity roomType(String hId, String price) throws Exception {
		// The price shows only once the server answers, so after the wait the grid and totals are
		// filled for the caller.
		LongRentActivity type = Robolectric.buildActivity(LongRentActivity.class,
				new Intent().putExtra("data", hId)).setup().get();
		waitUntil(shows(type, R.id.tv_house_money, price));
		return type;
	}

	/** Taps the first free room in the grid and returns its number. */
	private static String pickRoom(LongRentActivity type) {
		GridView grid = (GridView) type.findViewById(R.id.gridview);
		// Read before the click, so the caller gets the number of the grid's first cell.
		String room = texts(grid, R.id.tv_room_number).get(0);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_room_number).performClick();
		return room;
	}

	@Test
	public void roomsShowAndTheTotalFollowsTheMonths() throws Exception {
		LongRentActivity type = roomType("1011", "1800元/月");
		List<String> rooms = texts((GridView) type.findViewById(R.id.gridview), R.id.tv_room_number);
		assertFalse(rooms.isEmpty());
		for (String room : rooms) {
			// Room type 1011 has only these four rooms; every shown room must be one of them.
			assertTrue(room, room.matches("(301|302|501|502)室"));
		}
		// The deposit is one month's 1800 rent, and the starting total 3600 is one month plus that
		// deposit.
		assertEquals("1800元", text(type, R.id.tv_cash_pledge));
		assertEquals("3600元", text(type, R.id.tv_total_money));
		// The month count stops at 1: a subtract at 1 leaves it unchanged.
		tap(type, R.id.iv_subtract);
		assertEquals("1", text(type, R.id.et_month));
		// Total = months × 1800 + 1800 deposit: 3 months give 7200, 2 give 5400, and 12 typed in
		// give 23400.
		tap(type, R.id.iv_add);
		tap(type, R.id.iv_add);
		assertEquals("7200元", text(type, R.id.tv_total_money));
		tap(type, R.id.iv_subtract);
		assertEquals("5400元", text(type, R.id.tv_total_money));
		type(type, R.id.et_month, "12");
		assertEquals("23400元", text(type, R.id.tv_total_money));
	}

	@Test
	public void aViewingNeedsALogInAndARoomAndShowsInTheViewingRecords() throws Exception {
		LongRentActivity type = roomType("1011", "1800元/月");
		// Logged out, the viewing button leads to RegisterActivity.
		tap(type, R.id.tv_order_show_house);
		next(type, RegisterActivity.class);

		logIn();
		type = roomType("1011", "1800元/月");
		tap(type, R.id.tv_order_show_house);
		// Logged in but with no room picked, the request is refused.
		waitForToast("请选择房间");
		String room = pickRoom(type);
		tap(type, R.id.tv_order_show_house);
		((EditText) popup(R.id.sbrent_hour)).setText("25");
		// The fields are fixed one at a time and each fault is refused in turn: hour 25, a phone
		// of seven digits, then a date in last year.
		popup(R.id.tv_bookingsubmit).performClick();
		waitForToast("请输入正确的预约时间");
		((EditText) popup(R.id.sbrent_cellnum)).setText("1391234");
		((EditText) popup(R.id.sbrent_hour)).setText("10");
		popup(R.id.tv_bookingsubmit).performClick();
		waitForToast("请输入正确的手机号码");
		((EditText) popup(R.id.sbrent_cellnum)).setText("13912345678");
		((EditText) popup(R.id.sbrent_year)).setText(Calendar.getInstance().get(Calendar.YEAR) - 1 + "");
		popup(R.id.tv_bookingsubmit).performClick();
		waitForToast("看房时间不能早于现在");
		// closed and opened again, the form offers a time the server takes
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
		tap(type, R.id.tv_order_show_house);
		((EditText) popup(R.id.sbrent_cellnum)).setText("13912345678");
		popup(R.id.tv_bookingsubmit).performClick();
		waitForToast("预约成功");

		// 看房记录 in the personal tab
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		tap(home, R.id.ll_personal);
		shadowOf(Looper.getMainLooper()).idle();
		tap(home, R.id.pc_houserecording);
		HouseRecordingActivity records = next(home, HouseRecordingActivity.class);
		final ListView list = (ListView) records.findViewById(R.id.listitem_houserecording);
		waitUntil(RentFragmentTest.rows(list, 1));
		assertEquals("天一青年公寓", texts(list, R.id.title).get(0));
		assertEquals(room, texts(list, R.id.tv_roonid).get(0));
	}

	@Test
	public void anOrderIsCheckedAndAnswersUnpaid() throws Exception {
		logIn();
		// Room type 1031 rents at 1200 a month.
		LongRentActivity type = roomType("1031", "1200元/月");
		pickRoom(type);
		// A term of 0 months is refused.
		type(type, R.id.et_month, "0");
		tap(type, R.id.tv_place_order);
		waitForToast("请输入租期");
		type(type, R.id.et_month, "3");
		tap(type, R.id.tv_place_order);
		// 3 months × 1200 plus a 1200 deposit give 4800.
		assertEquals("4800元", ((TextView) popup(R.id.tv_pay_money)).getText().toString());
		popup(R.id.tv_confirmpay).performClick();
		waitForToast("请输入身份证号");
		((EditText) popup(R.id.et_idcardnum)).setText("12345");
		((EditText) popup(R.id.et_linkmancall)).setText("12345");
		// The order is refused for an empty ID, then a bad phone, then a bad ID, until an
		// 18-character ID ending in X passes.
		popup(R.id.tv_confirmpay).performClick();
		waitForToast("请输入正确的手机号码");
		((EditText) popup(R.id.et_linkmancall)).setText("13912345678");
		popup(R.id.tv_confirmpay).performClick();
		waitForToast("身份证号码不正确");
		((EditText) popup(R.id.et_idcardnum)).setText("33020319900101123X");
		popup(R.id.tv_confirmpay).performClick();
		waitForToast("下单成功，请及时缴费");

		// the room is now let: a second order for it is refused
		tap(type, R.id.tv_place_order);
		((EditText) popup(R.id.et_idcardnum)).setText("33020319900101123X");
		((EditText) popup(R.id.et_linkmancall)).setText("13912345678");
		// The same room stays picked, so the server answers that it is already let.
		popup(R.id.tv_confirmpay).performClick();
		waitForToast("该房间已出租");
	}
}
