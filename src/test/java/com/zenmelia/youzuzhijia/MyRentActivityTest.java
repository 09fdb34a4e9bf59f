/*
 * Follows a long-rent order from the 我的租房 list to 我的账单 and checks the row fields and the nested
 * bill list. The first test taps through from the 我的 tab, ends on the unpaid-bill toast and checks
 * the broadcast that paying sends. The second renews an order through the API and checks the
 * nested bill list's layout.
 */
package com.zenmelia.youzuzhijia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.zenmelia.youzuzhijia.ui.HomeActivity;
import com.zenmelia.youzuzhijia.ui.personalcenter.MyPayActivity;
import com.zenmelia.youzuzhijia.ui.personalcenter.MyRentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

public class MyRentActivityTest extends PersonalCentreTestCase {

	@Test
	public void anOrderShowsInMyRentAndItsBillInMyBillsWherePayingAnswersUnpaid() throws Exception {
		logIn();
		String[] rental = orderLongRent();
		HomeActivity home = personalTab();
		tap(home, R.id.pc_house);
		MyRentActivity rent = next(home, MyRentActivity.class);
		ListView rents = (ListView) rent.findViewById(R.id.listitem_myrent);
		waitUntil(rows(rents, 1));
		View row = row(rents, 0);
		assertEquals(rental[0], text(row, R.id.rent_title));
		assertEquals("长租", text(row, R.id.rent_type));
		// orderLongRent orders a count of 1, which the row shows as "1月".
		assertEquals("1月", text(row, R.id.rent_length));
		assertEquals(rental[1] + "元", text(row, R.id.tv_money));
		// The paynow button shows for an unpaid rental and leads straight to MyPayActivity.
		assertEquals(View.VISIBLE, row.findViewById(R.id.paynow).getVisibility());

		// 立即付款 leads to my bills, where the rental's bill waits unpaid
		row.findViewById(R.id.paynow).performClick();
		MyPayActivity pay = next(rent, MyPayActivity.class);
		ListView bills = (ListView) pay.findViewById(R.id.listitem_mypay);
		waitUntil(rows(bills, 1));
		row = row(bills, 0);
		assertEquals(rental[0], text(row, R.id.tv_home_title));
		// Each bill row holds its own nested ListView of the rental's individual bills.
		ListView items = (ListView) row.findViewById(R.id.lv_mypay);
		assertEquals(1, items.getAdapter().getCount());
		View bill = row(items, 0);
		assertEquals(rental[1], text(bill, R.id.paymoney));
		bill.findViewById(R.id.iv_paynow).performClick();
		waitForToast("未支付：没有接入支付渠道，账单仍待缴");
		// the bill goes to this app's receiver only
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The last broadcast sent carries the com.mypay.broadcast action and is limited by package
		// to this app.
		assertEquals("com.mypay.broadcast", sent.get(sent.size() - 1).getAction());
		assertEquals(pay.getPackageName(), sent.get(sent.size() - 1).getPackage());
	}

	@Test
	public void aRenewedRentalsTwoBillsBothFitInItsNestedList() throws Exception {
		logIn();
		orderLongRent();
		String orderId = api("GET", "member/getOrderList").getAsJsonArray("data").get(0).getAsJsonObject().get("orderId").getAsString();
		// Creating again with the orderId and a count of 1 renews the rental, which gives the
		// order a second bill.
		api("POST", "house/create", "orderId", orderId, "count", "1");
		MyPayActivity pay = Robolectric.buildActivity(MyPayActivity.class).setup().get();
		ListView bills = (ListView) pay.findViewById(R.id.listitem_mypay);
		waitUntil(rows(bills, 1));
		// Advancing the main looper by 100 ms lets the nested list lay out its rows before they
		// are counted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ListView items = (ListView) bills.getChildAt(0).findViewById(R.id.lv_mypay);
		assertEquals(2, items.getChildCount());
		// The second bill's bottom must lie within the nested list's height, so both bills fit
		// without scrolling.
		assertTrue(items.getChildAt(1).getBottom() <= items.getHeight());
	}
}
