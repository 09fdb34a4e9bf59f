/*
 * Tests the posting board opened from the home grid. A published supply post is listed first with
 * its content, and tapping it opens MessageActivity. A long press only asks to delete, and
 * confirming removes the post from the top. The publish checks refuse a missing type, title and
 * content in that order, and a demand post shows under its own tab. Publishing after a footer pull
 * reloads page one only. publish() drives the publish screen and hands its result back to the list
 * with receiveResult, as the system would on return.
 */
package com.zenmelia.youzuzhijia;

import static com.zenmelia.youzuzhijia.ActivcityTest.shows;
import static com.zenmelia.youzuzhijia.ActivcityTest.text;
import static com.zenmelia.youzuzhijia.LifeServiceActivityTest.moreThan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenmelia.youzuzhijia.ui.HomeActivity;
import com.zenmelia.youzuzhijia.ui.home.GuestHostpublishActivity;
import com.zenmelia.youzuzhijia.ui.home.GuesthostActivity;
import com.zenmelia.youzuzhijia.ui.home.MessageActivity;
import com.zenmelia.youzuzhijia.widget.PullToRefreshView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import java.util.concurrent.Callable;

/** 反客为主: supply and demand posts, publishing one, reading one, deleting one's own. */
public class GuesthostActivityTest extends AppTestCase {

	@Test
	public void publishedSupplyPostIsListedOpensAndIsDeletedByALongPress() throws Exception {
		logIn();
		GuesthostActivity host = openFromHome();
		// A clock-based suffix keeps the title distinct from posts left by earlier runs, so the
		// row found is this run's post.
		String title = "出闲置自行车" + System.nanoTime() % 100000;
		publish(host, R.id.cb_supplyfalse, title, "九成新，200元");
		final ListView list = (ListView) host.findViewById(R.id.listview_supply);
		// Waits until the new post is the first row, then takes that row.
		View row = row(list, title);
		assertEquals("九成新，200元", text(row, R.id.content));

		// Position 0 matches the row found, which is always the first.
		list.performItemClick(row, 0, 0);
		MessageActivity message = next(host, MessageActivity.class);
		waitUntil(shows(message, R.id.tv_contentTitle, title));
		assertEquals("九成新，200元", text(message.getWindow().getDecorView(), R.id.tv_content));

		// Row 0 has to be laid out on screen, since hold() reads its child view.
		hold(list, 0);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
				return pop != null && pop.isShowing() && pop.getContentView().findViewById(R.id.tv_yes) != null;
			}
		});
		// the long press asks to delete and opens nothing else
		assertNull(shadowOf(host).getNextStartedActivity());
		// Confirms through the latest pop-up, the one the wait above found showing with tv_yes.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_yes).performClick();
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Done when the list is empty or its first row no longer has this title.
				return list.getCount() == 0 || !title.equals(text(list.getAdapter().getView(0, null, list), R.id.tv_title));
			}
		});
	}

	@Test
	public void publishChecksAnswerWithTheirMessagesAndADemandIsListedUnderItsTab() throws Exception {
		logIn();
		GuesthostActivity host = openFromHome();
		// Opened here directly so the checks run on one publish screen across the failed attempts.
		tap(host, R.id.tv_right);
		GuestHostpublishActivity publish = next(host, GuestHostpublishActivity.class);
		tap(publish, R.id.tv_commit);
		waitForToast("请选择信息类型");
		// Each check fails in turn until the next field is filled: type, then title, then content.
		tap(publish, R.id.cb_forhelpfalse);
		tap(publish, R.id.tv_commit);
		waitForToast("请输入标题");
		type(publish, R.id.et_title, "求购二手书桌");
		tap(publish, R.id.tv_commit);
		waitForToast("请输入内容");

		String title = "求购二手书桌" + System.nanoTime() % 100000;
		// A full publish with a distinct title; the first title served only the checks.
		publish(host, R.id.cb_forhelpfalse, title, "一米二左右");
		// The demand tab reuses the same list view, where the new demand post must come first.
		tap(host, R.id.text_demand);
		row((ListView) host.findViewById(R.id.listview_supply), title);
	}

	@Test
	public void returningFromPublishAfterAFooterPullListsPageOneAgain() throws Exception {
		logIn();
		GuesthostActivity host = openFromHome();
		// Eleven posts, one more than the 10 rows that page one holds, as the last assertion
		// shows.
		for (int i = 0; i < 11; i++) {
			// Clears earlier toasts so each publish waits for its own success toast.
			ShadowToast.reset();
			publish(host, R.id.cb_supplyfalse, "闲置" + i, "九成新");
		}
		ListView list = (ListView) host.findViewById(R.id.listview_supply);
		row(list, "闲置10");
		host.onFooterRefresh((PullToRefreshView) host.findViewById(R.id.pull_list));
		// More than 10 rows means the footer pull has loaded a further page.
		waitUntil(moreThan(list, 10));
		ShadowToast.reset();
		publish(host, R.id.cb_supplyfalse, "闲置11", "九成新");
		row(list, "闲置11");
		// Returning from publish reloads page one only, so the count drops back to 10.
		assertEquals(10, list.getCount());
	}

	/** A finger held on row n past the long-press time, then lifted. */
	private static void hold(ListView list, int n) {
		// n is an adapter position turned into a child index, so row n must be on screen.
		View row = list.getChildAt(n - list.getFirstVisiblePosition());
		float x = row.getLeft() + row.getWidth() / 2f;
		float y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Idles for twice the long-press timeout so the long-press callback runs while the finger
		// is still down.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2));
		// Lifts at the same point, so no movement cancels the press.
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** The home tab's 反客为主 entry, as a user taps it. */
	private GuesthostActivity openFromHome() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		GridView grid = (GridView) home.findViewById(R.id.gridview);
		// Position 9 of the home grid is this entry, and its id is passed as 9 as well.
		grid.performItemClick(grid.getAdapter().getView(9, null, grid), 9, 9);
		return next(home, GuesthostActivity.class);
	}

	/** Publishes a post of the type ticked, and hands its result back to the list. */
	private void publish(Activity host, int typeBox, String title, String content) throws Exception {
		tap(host, R.id.tv_right);
		// Peeked without removing it, so the start intent is kept for receiveResult below.
		Intent intent = shadowOf(host).peekNextStartedActivity();
		GuestHostpublishActivity publish = next(host, GuestHostpublishActivity.class);
		tap(publish, typeBox);
		type(publish, R.id.et_title, title);
		type(publish, R.id.et_content, content);
		tap(publish, R.id.tv_commit);
		waitForToast("发布成功");
		// Publishing finishes the screen after setting the result code that goes back to the list.
		assertTrue(publish.isFinishing());
		// Hands the publish screen's result code, with no data, back to the list as the system
		// would on return.
		shadowOf(host).receiveResult(intent, shadowOf(publish).getResultCode(), null);
	}

	private static View row(final ListView list, final String title) throws Exception {
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Only the first row is checked, so a post placed anywhere else in the list is
				// never found.
				return list.getCount() > 0 && title.equals(text(list.getAdapter().getView(0, null, list), R.id.tv_title));
			}
		});
		return list.getAdapter().getView(0, null, list);
	}
}
