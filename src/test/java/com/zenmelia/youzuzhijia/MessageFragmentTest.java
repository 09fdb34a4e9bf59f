/*
 * Checks the message tab of a logged-in user: reading marks a message read and lowers the unread
 * badge, a payment reminder also opens the bills screen, deleting removes the message on the
 * server too, and the list pages by ten. The messages come from an order or viewings made first.
 * orderLongRent, tab, shownView, tapRow and pullUp come from PersonalCentreTestCase.
 */
package com.zenmelia.youzuzhijia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelia.youzuzhijia.ui.HomeActivity;
import com.zenmelia.youzuzhijia.ui.personalcenter.MyPayActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

public class MessageFragmentTest extends PersonalCentreTestCase {

	/**
	 * True only when the badge text equals count exactly.
	 */
	private static Callable<Boolean> badge(final HomeActivity home, final String count) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return count.equals(((TextView) home.findViewById(R.id.tv_message_number)).getText().toString());
			}
		};
	}

	@Test
	public void readingMarksReadAndLowersTheBadgeAPaymentReminderOpensMyBillsAndDeleteRemoves() throws Exception {
		logIn();
		orderLongRent();
		final HomeActivity home = tab(R.id.ll_message, R.id.message_list);
		final ListView list = shownView(home, R.id.message_list);
		// newest first: the order's payment reminder, then the welcome notice
		waitUntil(rows(list, 2));
		waitUntil(badge(home, "2"));
		assertEquals("缴费提醒", text(row(list, 0), R.id.message_title));
		assertEquals("通知", text(row(list, 1), R.id.message_title));
		// iv_tool is visible while a row is unread.
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.iv_tool).getVisibility());

		// a notice is only marked read
		tapRow(list, 1);
		waitUntil(badge(home, "1"));
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return row(list, 1).findViewById(R.id.iv_tool).getVisibility() == View.INVISIBLE;
			}
		});
		// Reading a plain notice starts no activity.
		assertNull(shadowOf(home).getNextStartedActivity());

		// a payment reminder also opens my bills
		tapRow(list, 0);
		// The start follows an asynchronous read, so it is waited for; the badge then hides once
		// no unread message is left.
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(home).peekNextStartedActivity() != null;
			}
		});
		next(home, MyPayActivity.class);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return home.findViewById(R.id.tv_message_number).getVisibility() == View.INVISIBLE;
			}
		});

		// the delete button that sliding the row shows
		row(list, 1).findViewById(R.id.holder).performClick();
		// Clicking holder on row 1 deletes it; both the list and a direct API read then hold one
		// message.
		waitForToast("删除成功");
		waitUntil(rows(list, 1));
		assertEquals("缴费提醒", text(row(list, 0), R.id.message_title));
		assertEquals(1, api("GET", "message/getList").getAsJsonArray("data").size());
	}

	@Test
	public void readingAMessageAfterTheSecondPageShowsTheFirstPageOnce() throws Exception {
		String phone = logIn();
		// ten viewings booked and the welcome notice: eleven messages, two pages
		for (int i = 0; i < 10; i++) {
			api("POST", "house/booking", "id", "1011", "room", "302", "bookingTime", "1906250400", "sex", "1", "mobile", phone, "message", "");
		}
		HomeActivity home = tab(R.id.ll_message, R.id.message_list);
		final ListView list = shownView(home, R.id.message_list);
		// Ten rows fill the first page; pulling up fetches the eleventh.
		waitUntil(rows(list, 10));
		pullUp(list);
		waitUntil(rows(list, 11));
		tapRow(list, 0);
		// After a read the list reloads from page one only, so it drops back to ten instead of
		// adding the first page again.
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getCount() != 11;
			}
		});
		assertEquals(10, list.getAdapter().getCount());
	}
}
