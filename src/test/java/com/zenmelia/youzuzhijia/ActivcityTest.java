/*
 * End-to-end tests of the events screens against a fresh server per test. An event is published
 * through SponsorActivity, found by name at a list row, opened in ActivcityDetails, and joined or
 * left. Server answers arrive on other threads, so every check polls through waitUntil with the
 * conditions built by row, shows and photoShown. pickPhotos and photoShown are also used by the
 * circle tests. Each screen is built on its own, so pickPhotos drives the album screen itself and
 * hands its result back by hand.
 */
package com.zenmelia.youzuzhijia;

import static com.zenmelia.youzuzhijia.CircleCridendsActivityTest.count;
import static com.zenmelia.youzuzhijia.CircleCridendsActivityTest.reusedAddCellShowsDelete;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelia.images.TwoAlbumActivity;
import com.zenmelia.youzuzhijia.ui.home.Activcity;
import com.zenmelia.youzuzhijia.ui.home.ActivcityDetails;
import com.zenmelia.youzuzhijia.ui.home.SponsorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;


/** Events: the list, one event's details, joining and cancelling, and a new event with photos. */
public class ActivcityTest extends AppTestCase {

	@Test
	public void eventWithTwoPhotosIsListedOpensAndJoiningAndCancellingChangeIt() throws Exception {
		logIn();
		Activcity events = Robolectric.buildActivity(Activcity.class).setup().get();
		tap(events, R.id.tv_right);
		SponsorActivity sponsor = next(events, SponsorActivity.class);
		// The numeric suffix gives a name this test can pick out at row 0.
		String name = "羽毛球" + System.nanoTime() % 100000;
		type(sponsor, R.id.et_activity_name, name);
		type(sponsor, R.id.et_activity_content, "周六下午体育馆");
		tap(sponsor, R.id.iv_exercise);
		tap(sponsor, R.id.cb_free);
		pickPhotos(sponsor, R.id.gv_image, 2);
		// Index 2 is the add cell that follows the two photos.
		reusedAddCellShowsDelete((AdapterView<?>) sponsor.findViewById(R.id.gv_image), 2);
		tap(sponsor, R.id.tv_commit);
		waitForToast("活动发布成功");
		assertTrue(sponsor.isFinishing());

		// back on the home tab, the user opens the events again
		events = Robolectric.buildActivity(Activcity.class).setup().get();
		final ListView list = (ListView) events.findViewById(R.id.lv_activity);
		// The event just published is expected at row 0.
		View row = row(list, 0, name);
		assertEquals("免费", text(row, R.id.tv_free));
		// Waits for the downloaded photo rather than a placeholder: photoShown checks for the
		// 64-pixel width of the picked files.
		waitUntil(photoShown((ImageView) row.findViewById(R.id.iv_img)));

		// The click goes to the button in a view the adapter built for row 0, not through the
		// list.
		row.findViewById(R.id.tv_sign_up).performClick();
		waitForToast("报名成功");
		// Polls a freshly built row view each time, because the view already held keeps the count
		// it was built with.
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "1人".equals(text(list.getAdapter().getView(0, null, list), R.id.tv_now_people_number));
			}
		});
		// Rebuilt so the check below sees the row as the adapter now draws it.
		row = row(list, 0, name);
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_upsign_up).getVisibility());

		list.performItemClick(row, 0, 0);
		final ActivcityDetails details = next(events, ActivcityDetails.class);
		// 取消报名 on the button shows that the details screen loaded the sign-up just made.
		waitUntil(shows(details, R.id.tv_sign_up, "取消报名"));
		assertEquals(name, text(details.getWindow().getDecorView(), R.id.tv_act_name_details));
		assertEquals("运动 不限性别", text(details.getWindow().getDecorView(), R.id.tv_act_type));
		waitUntil(photoShown((ImageView) details.findViewById(R.id.iv_big_icon)));
		tap(details, R.id.tv_sign_up);
		waitForToast("已取消报名");
		// Cancelling takes the count from 1人 back to 0人.
		waitUntil(shows(details, R.id.tv_now_people_number, "0人"));
		assertEquals("我要报名", text(details.getWindow().getDecorView(), R.id.tv_sign_up));
	}

	@Test
	public void eventFormChecksAndTheServersRefusalAnswerWithTheirMessages() throws Exception {
		logIn();
		Activcity events = Robolectric.buildActivity(Activcity.class).setup().get();
		tap(events, R.id.tv_right);
		SponsorActivity sponsor = next(events, SponsorActivity.class);
		// Each later tap fixes only the field the previous message named, so the messages must
		// come in this order: name, name length, content, type, fee.
		tap(sponsor, R.id.tv_commit);
		waitForToast("名称不可为空");
		type(sponsor, R.id.et_activity_name, "跑步");
		tap(sponsor, R.id.tv_commit);
		// 跑步 has 2 characters, under the minimum of 3.
		waitForToast("名称不得少于3个字符");
		type(sponsor, R.id.et_activity_name, "一二三四五六七八九十一二三四五六");
		tap(sponsor, R.id.tv_commit);
		// This name has 16 characters, one over 15.
		waitForToast("名称不得多于于15个字");
		// 4 characters plus at most 5 digits gives 4 to 9 characters, inside the 3 to 15 range.
		String name = "女生夜跑" + System.nanoTime() % 100000;
		type(sponsor, R.id.et_activity_name, name);
		tap(sponsor, R.id.tv_commit);
		waitForToast("内容不能为空");
		type(sponsor, R.id.et_activity_content, "东湖绿道五公里");
		tap(sponsor, R.id.tv_commit);
		waitForToast("请选择活动类型");
		tap(sponsor, R.id.iv_exercise);
		tap(sponsor, R.id.tv_commit);
		waitForToast("请选择收费类型");
		// Fee and the women-only option are set together, and the next commit is expected to pass.
		tap(sponsor, R.id.cb_collect_fee);
		tap(sponsor, R.id.cb_woman);
		tap(sponsor, R.id.tv_commit);
		waitForToast("活动发布成功");

		// an event without photos opens; a new account is a man's: the women-only event refuses him
		events = Robolectric.buildActivity(Activcity.class).setup().get();
		ListView list = (ListView) events.findViewById(R.id.lv_activity);
		View row = row(list, 0, name);
		// A paid event shows its label in tv_collect_fee, where a free one uses tv_free.
		assertEquals("收费", text(row, R.id.tv_collect_fee));
		list.performItemClick(row, 0, 0);
		ActivcityDetails details = next(events, ActivcityDetails.class);
		waitUntil(shows(details, R.id.tv_act_type, "运动 限女性"));
		tap(details, R.id.tv_sign_up);
		waitForToast("该活动限女性参加");
	}

	@Test
	public void signingUpOrReturningFromDetailsOnPage2ShowsPage1Again() throws Exception {
		logIn();
		// Eleven events, one more than the first page holds, so the oldest falls to page 2.
		for (int i = 0; i < 11; i++) {
			// Each event gets a new SponsorActivity, built directly rather than from the list.
			SponsorActivity sponsor = Robolectric.buildActivity(SponsorActivity.class).setup().get();
			type(sponsor, R.id.et_activity_name, "夜跑" + (100 + i));
			type(sponsor, R.id.et_activity_content, "江边五公里");
			tap(sponsor, R.id.iv_exercise);
			tap(sponsor, R.id.cb_free);
			// Every round ends with the same toast text; clearing it makes waitForToast wait for
			// this round's toast and not match the previous one.
			ShadowToast.reset();
			tap(sponsor, R.id.tv_commit);
			waitForToast("活动发布成功");
		}
		Activcity events = Robolectric.buildActivity(Activcity.class).setup().get();
		ListView list = (ListView) events.findViewById(R.id.lv_activity);
		// Newest first: 夜跑110, the last made, is at row 0, and 夜跑100 lands at row 10 once page 2
		// loads.
		View row = row(list, 0, "夜跑110");
		// Calls the screen's footer listener directly, as pulling up would, to load page 2.
		events.onFooterRefresh(null);
		row(list, 10, "夜跑100");
		row.findViewById(R.id.tv_sign_up).performClick();
		waitForToast("报名成功");
		// Signing up reloads page 1 only, so the list drops from 11 rows back to 10.
		waitUntil(count(list, 10));
		assertEquals("1人", text(list.getAdapter().getView(0, null, list), R.id.tv_now_people_number));

		events.onFooterRefresh(null);
		list.performItemClick(row(list, 10, "夜跑100"), 10, 0);
		// Peeked, not taken, so next can still consume it; it is kept to hand the details screen's
		// result back.
		Intent intent = shadowOf(events).peekNextStartedActivity();
		ActivcityDetails details = next(events, ActivcityDetails.class);
		tap(details, R.id.iv_bnck);
		// The list reloads page 1 only after this result is handed back.
		shadowOf(events).receiveResult(intent, shadowOf(details).getResultCode(), null);
		waitUntil(count(list, 10));
	}

	/** Row n of the list once the server's answer shows this name there. */
	static View row(final ListView list, final int n, final String name) throws Exception {
		// getCount guards the index before getView is asked for row n.
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getCount() > n && name.equals(text(list.getAdapter().getView(n, null, list), R.id.tv_act_name));
			}
		});
		// A fresh view built by the adapter, not one laid out in the list.
		return list.getAdapter().getView(n, null, list);
	}

	static String text(View in, int id) {
		return ((TextView) in.findViewById(id)).getText().toString();
	}

	static Callable<Boolean> shows(final Activity screen, final int id, final String text) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(text(screen.getWindow().getDecorView(), id));
			}
		};
	}

	/** The view shows a picture loaded from the server: a 64x48 photo taken by pickPhotos. */
	static Callable<Boolean> photoShown(final ImageView view) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The width tells a loaded picked photo from a placeholder or any other drawable;
				// 64 is the width putPhotosOnDevice gives each file.
				return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 64;
			}
		};
	}

	/**
	 * Puts count photos on the device, then picks them as a user does: a touch on the photo grid opens the
	 * menu, 相册 opens TwoAlbumActivity, the user ticks the photos and taps 完成.
	 */
	static void pickPhotos(Activity screen, int gridId, int count) throws Exception {
		putPhotosOnDevice(screen, count);
		final AdapterView<?> grid = (AdapterView<?>) screen.findViewById(gridId);
		// Only a down event is sent and no up follows, so this relies on the grid reacting to the
		// down alone.
		grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.item_popupwindows_Photo).performClick();
		// Takes the album intent off the queue, so a later next on this screen sees only what
		// starts after it.
		Intent intent = shadowOf(screen).getNextStartedActivity();
		TwoAlbumActivity album = Robolectric.buildActivity(TwoAlbumActivity.class, intent).setup().get();
		AdapterView<?> photos = (AdapterView<?>) album.findViewById(R.id.myGrid);
		// The album must list exactly the photos just put on the device.
		assertEquals(count, photos.getCount());
		for (int i = 0; i < count; i++) {
			photos.performItemClick(photos.getAdapter().getView(i, null, photos), i, i);
		}
		tap(album, R.id.completebutton);
		assertTrue(album.isFinishing());
		// No result data is passed, so when the grid grows, the picks have reached the screen
		// without the result intent.
		shadowOf(screen).receiveResult(intent, shadowOf(album).getResultCode(), null);
		// One cell per photo plus the add cell: 2 photos give 3 cells.
		final int cells = count + 1;
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return grid.getCount() == cells;
			}
		});
	}
}
