/*
 * Tests the 退房 screen reached from the 我的 tab's pc_back entry. Rentals are ordered on the server
 * through orderLongRent(), and each row's applycheckout button opens a popup. Confirming with an
 * empty reason is refused; confirming with a reason applies the checkout on the server. Order
 * status is read back from member/getList, where "1" is seen before an application and "2" after
 * it.
 */
package com.zenmelia.youzuzhijia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenmelia.youzuzhijia.obj.MyCheckOutObj;
import com.zenmelia.youzuzhijia.ui.HomeActivity;
import com.zenmelia.youzuzhijia.ui.personalcenter.MyCheckoutActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

public class MyCheckoutActivityTest extends PersonalCentreTestCase {

	@Test
	public void aCheckoutWithNoReasonIsStoppedAndOneWithAReasonIsAcceptedAndListed() throws Exception {
		logIn();
		String[] rental = orderLongRent();
		HomeActivity home = personalTab();
		tap(home, R.id.pc_back);
		MyCheckoutActivity checkout = next(home, MyCheckoutActivity.class);
		final ListView list = (ListView) checkout.findViewById(R.id.listitem_mycheckout);
		waitUntil(rows(list, 1));
		View row = row(list, 0);
		// The row splits the rental's name into a house type word and a house type, and joined by
		// a space they must begin the name that orderLongRent returned.
		assertTrue(rental[0].startsWith(text(row, R.id.housetypeword) + " " + text(row, R.id.checkout_housetype)));
		assertEquals(View.VISIBLE, row.findViewById(R.id.applycheckout).getVisibility());

		row.findViewById(R.id.applycheckout).performClick();
		// The popup is not part of the activity's views, so it is found through the application's
		// latest popup window.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		pop.getContentView().findViewById(R.id.checkoutconfirm).performClick();
		waitForToast("请输入原因");
		assertTrue(pop.isShowing());
		// The refused confirm leaves the order untouched on the server, still at status "1".
		assertTrue(api("GET", "member/getList").toString().contains("\"status\":\"1\""));

		((EditText) pop.getContentView().findViewById(R.id.pc_popeditext)).setText("工作调动");
		pop.getContentView().findViewById(R.id.checkoutconfirm).performClick();
		waitForToast("退房成功");
		assertFalse(pop.isShowing());
		// listed again as waiting: the apply button gives way to the waiting mark
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Re-reads row 0 on each poll, because the list is rebuilt after the reload and
				// the old row view goes stale.
				return row(list, 0).findViewById(R.id.applycheckout).getVisibility() == View.INVISIBLE;
			}
		});
		assertTrue(api("GET", "member/getList").toString().contains("\"status\":\"2\""));
	}

	@Test
	public void aCheckoutOnTheSecondPageReloadsTheListFromItsFirstPage() throws Exception {
		logIn();
		// Eleven rentals spread the list over a first page of ten and a second page of one.
		for (int i = 0; i < 11; i++) {
			orderLongRent();
		}
		HomeActivity home = personalTab();
		tap(home, R.id.pc_back);
		MyCheckoutActivity checkout = next(home, MyCheckoutActivity.class);
		ListView list = (ListView) checkout.findViewById(R.id.listitem_mycheckout);
		waitUntil(rows(list, 10));
		pullUp(list);
		waitUntil(rows(list, 11));
		row(list, 10).findViewById(R.id.applycheckout).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) pop.getContentView().findViewById(R.id.pc_popeditext)).setText("合同到期");
		pop.getContentView().findViewById(R.id.checkoutconfirm).performClick();
		waitForToast("退房成功");
		// A checkout from the second page reloads the list from page one, which leaves ten rows.
		waitUntil(rows(list, 10));
	}

	@Test
	public void aRowReusedFromAWaitingCheckoutShowsNoStatusIconForAnUnappliedRental() throws Exception {
		logIn();
		orderLongRent();
		orderLongRent();
		String orderId = api("GET", "member/getList").getAsJsonArray("data").get(0).getAsJsonObject().get("orderId").getAsString();
		// Applies for the first listed order straight through the API, so the list opens with one
		// waiting and one unapplied rental.
		api("POST", "member/applyCheckOut", "orderId", orderId, "reason", "工作调动");
		HomeActivity home = personalTab();
		tap(home, R.id.pc_back);
		ListView list = (ListView) next(home, MyCheckoutActivity.class).findViewById(R.id.listitem_mycheckout);
		waitUntil(rows(list, 2));
		// Status "2" marks the waiting rental; whichever index holds it, the other index is the
		// unapplied one.
		int waiting = "2".equals(((MyCheckOutObj) list.getAdapter().getItem(0)).getStatus()) ? 0 : 1;
		View row = row(list, waiting);
		assertNotNull(row.findViewById(R.id.iv_check_ou_ok).getBackground());
		// Reuses the waiting row as convertView, so the adapter must clear the status icon's
		// background and show the apply button again.
		row = list.getAdapter().getView(1 - waiting, row, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.applycheckout).getVisibility());
		assertNull(row.findViewById(R.id.iv_check_ou_ok).getBackground());
	}
}
