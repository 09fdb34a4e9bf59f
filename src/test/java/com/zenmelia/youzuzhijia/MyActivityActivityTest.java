/*
 * Drives the personal centre's 我的活动 screen end to end: each test logs in, seeds events and joins
 * on the server through api(), then opens MyActivityActivity from the 我的 tab. It switches between
 * the published (pc_published, lv_listview) and joined (pc_signed, listview_signed) lists and
 * waits on adapter counts, because the lists load asynchronously. Rows are drawn with row() and
 * tapped or clicked directly, and server state is checked through api(). The paging tests rely on
 * a first page of ten rows and a pull-up that loads the next. The offline test cuts the network
 * after the screen is open.
 */
package com.zenmelia.youzuzhijia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.zenmelia.youzuzhijia.obj.ActivitySignUpObj;
import com.zenmelia.youzuzhijia.ui.HomeActivity;
import com.zenmelia.youzuzhijia.ui.home.ActivcityDetails;
import com.zenmelia.youzuzhijia.ui.personalcenter.MyActivcityDetails;
import com.zenmelia.youzuzhijia.ui.personalcenter.MyActivityActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class MyActivityActivityTest extends PersonalCentreTestCase {

	/** An event the user publishes, as SponsorActivity sends it (no pictures), starting in an hour. */
	private static void publish(String name, String peopleType) throws Exception {
		// Times are in seconds, so the event starts 3600 s from now and ends 7200 s from now; it
		// is therefore still open while a test runs.
		long now = System.currentTimeMillis() / 1000;
		api("POST", "activity/save", "name", name, "content", name + "，欢迎参加", "type", "1", "costType", "1",
				"peopleType", peopleType, "startTime", String.valueOf(now + 3600), "endTime", String.valueOf(now + 7200), "images", "");
	}

	/**
	 * Reaches the screen the way a user does, through the 我的 tab's pc_activity entry, and returns
	 * the activity that the tap started.
	 */
	private static MyActivityActivity myActivities() throws Exception {
		HomeActivity home = personalTab();
		tap(home, R.id.pc_activity);
		return next(home, MyActivityActivity.class);
	}

	/**
	 * Rereads the view's text on every poll, so it can wait for a label that the details screen
	 * only sets after its own load.
	 */
	private static Callable<Boolean> says(final TextView view, final String text) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(view.getText().toString());
			}
		};
	}

	@Test
	public void aPublishedEventIsListedOpensAndIsJoinedFromItsDetails() throws Exception {
		logIn();
		// A peopleType of "0" is what the details screen shows as "不限性别" in the assertion below.
		publish("周末羽毛球", "0");
		MyActivityActivity mine = myActivities();
		tap(mine, R.id.pc_published);
		ListView published = shownView(mine, R.id.lv_listview);
		// The list fills from a network call, so the test polls the adapter count rather than
		// reading it at once.
		waitUntil(rows(published, 1));
		assertEquals("周末羽毛球", text(row(published, 0), R.id.publishedtitle));

		tapRow(published, 0);
		MyActivcityDetails details = next(mine, MyActivcityDetails.class);
		TextView button = (TextView) details.findViewById(R.id.tv_sign_up);
		waitUntil(says(button, "我要报名"));
		assertEquals("周末羽毛球", ((TextView) details.findViewById(R.id.tv_act_name_details)).getText().toString());
		assertEquals("运动 不限性别", ((TextView) details.findViewById(R.id.tv_act_type)).getText().toString());
		tap(details, R.id.tv_sign_up);
		waitForToast("报名成功");
		// The button's label flips only after the join succeeds, and the participant count then
		// reads "1人" for the single joiner.
		waitUntil(says(button, "取消报名"));
		assertEquals("1人", ((TextView) details.findViewById(R.id.tv_now_people_number)).getText().toString());
	}

	@Test
	public void joinedEventsOpenAndCancellingMovesThemOutUntilTheListIsEmpty() throws Exception {
		logIn();
		publish("周六徒步", "0");
		publish("周日聚餐", "0");
		MyActivityActivity mine = myActivities();
		tap(mine, R.id.pc_published);
		ListView published = shownView(mine, R.id.lv_listview);
		waitUntil(rows(published, 2));
		// 报名 on both rows of the published list
		row(published, 0).findViewById(R.id.published).performClick();
		// Clicks the row's own 报名 view rather than the row itself, so no details screen opens.
		row(published, 1).findViewById(R.id.published).performClick();
		// Both clicks fire requests that finish asynchronously; polling activity/geJoinList until
		// it holds two entries makes sure the joined tab will load both.
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return api("GET", "activity/geJoinList").getAsJsonArray("data").size() == 2;
			}
		});

		tap(mine, R.id.pc_signed);
		ListView joined = shownView(mine, R.id.listview_signed);
		waitUntil(rows(joined, 2));
		tapRow(joined, 1);
		// Tapping a joined row starts ActivcityDetails, not MyActivcityDetails, and passes the
		// row's actId as an extra.
		Intent open = shadowOf(mine).getNextStartedActivity();
		assertEquals(ActivcityDetails.class.getName(), open.getComponent().getClassName());
		assertEquals(((ActivitySignUpObj) joined.getAdapter().getItem(1)).getActId(), open.getStringExtra("actId"));

		// Cancelling the first row must leave 周六徒步, so the row removed here is the later-published
		// 周日聚餐.
		row(joined, 0).findViewById(R.id.signedcancel).performClick();
		waitForToast("已取消报名");
		waitUntil(rows(joined, 1));
		assertEquals("周六徒步", text(row(joined, 0), R.id.signedtitle));
		row(joined, 0).findViewById(R.id.signedcancel).performClick();
		waitUntil(rows(joined, 0));
	}

	@Test
	public void aRowReusedFromAnOpenJoinedEventShowsNoCancelForOneThatHasEnded() throws Exception {
		logIn();
		long now = System.currentTimeMillis() / 1000;
		// This event ends two seconds after it starts; the three-second sleep below lets it end
		// before the list loads.
		api("POST", "activity/save", "name", "晨跑", "content", "晨跑，欢迎参加", "type", "1", "costType", "1",
				"peopleType", "0", "startTime", String.valueOf(now), "endTime", String.valueOf(now + 2), "images", "");
		publish("周日聚餐", "0");
		for (JsonElement event : api("GET", "activity/getPubList").getAsJsonArray("data")) {
			api("POST", "activity/join", "actId", event.getAsJsonObject().getAsJsonObject("info").get("actId").getAsString());
		}
		Thread.sleep(3000);
		MyActivityActivity mine = myActivities();
		tap(mine, R.id.pc_signed);
		ListView joined = shownView(mine, R.id.listview_signed);
		waitUntil(rows(joined, 2));
		// A status of "0" marks the still-open event; the other index then holds the ended 晨跑.
		int open = "0".equals(((ActivitySignUpObj) joined.getAdapter().getItem(0)).getStatus()) ? 0 : 1;
		View row = row(joined, open);
		assertEquals(View.VISIBLE, row.findViewById(R.id.signedcancel).getVisibility());
		// Passes the open row in as convertView, so the adapter must reset the cancel button that
		// the open row left visible.
		row = joined.getAdapter().getView(1 - open, row, joined);
		assertEquals("晨跑", text(row, R.id.signedtitle));
		assertEquals(View.GONE, row.findViewById(R.id.signedcancel).getVisibility());
	}

	@Test
	public void aJoinTheServerRefusesIsShownAndTheButtonStays() throws Exception {
		logIn();
		// A peopleType of "1" shows as 限女性; the server refuses the join, and the button keeps its
		// label.
		publish("姐妹下午茶", "1");
		MyActivityActivity mine = myActivities();
		tap(mine, R.id.pc_published);
		ListView published = shownView(mine, R.id.lv_listview);
		waitUntil(rows(published, 1));
		tapRow(published, 0);
		MyActivcityDetails details = next(mine, MyActivcityDetails.class);
		TextView button = (TextView) details.findViewById(R.id.tv_sign_up);
		waitUntil(says(button, "我要报名"));
		assertEquals("运动 限女性", ((TextView) details.findViewById(R.id.tv_act_type)).getText().toString());
		tap(details, R.id.tv_sign_up);
		waitForToast("该活动限女性参加");
		assertEquals("我要报名", button.getText().toString());
	}

	@Test
	public void aJoinOrClosedDetailsOnThePublishedSecondPageReloadFromTheFirst() throws Exception {
		logIn();
		// Eleven events fill one first page of ten plus a second page holding one row.
		for (int i = 0; i < 11; i++) {
			publish("读书会" + i, "0");
		}
		MyActivityActivity mine = myActivities();
		tap(mine, R.id.pc_published);
		ListView published = shownView(mine, R.id.lv_listview);
		waitUntil(rows(published, 10));
		pullUp(published);
		waitUntil(rows(published, 11));
		// Joining from the second-page row makes the list reload from page one, which drops it
		// back to ten rows.
		row(published, 10).findViewById(R.id.published).performClick();
		waitUntil(rows(published, 10));

		pullUp(published);
		waitUntil(rows(published, 11));
		tapRow(published, 10);
		// back from the details
		shadowOf(mine).receiveResult(shadowOf(mine).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		waitUntil(rows(published, 10));
		// The newest event, 读书会10, heads the reloaded list.
		assertEquals("读书会10", text(row(published, 0), R.id.publishedtitle));
	}

	@Test
	public void cancellingAJoinOnTheSecondPageDropsItFromTheList() throws Exception {
		logIn();
		for (int i = 0; i < 11; i++) {
			publish("夜跑" + i, "0");
		}
		// A limit of 20 returns all eleven events in one call, so every one of them is joined.
		for (JsonElement e : api("GET", "activity/getPubList", "page", "1", "limit", "20").getAsJsonArray("data")) {
			api("POST", "activity/join", "actId", e.getAsJsonObject().getAsJsonObject("info").get("actId").getAsString());
		}
		MyActivityActivity mine = myActivities();
		// The joined list is the tab shown when the screen opens, so no tab tap comes first.
		ListView joined = shownView(mine, R.id.listview_signed);
		waitUntil(rows(joined, 10));
		pullUp(joined);
		waitUntil(rows(joined, 11));
		row(joined, 0).findViewById(R.id.signedcancel).performClick();
		waitForToast("已取消报名");
		waitUntil(rows(joined, 10));
		// After the cancel the list reloads from page one: ten rows, with 夜跑9 now on top.
		assertEquals("夜跑9", text(row(joined, 0), R.id.signedtitle));
	}

	@Test
	public void offlinePullsOnBothListsSaySoAndTheSpinnersStop() throws Exception {
		logIn();
		MyActivityActivity mine = myActivities();
		// A null active network makes the app see no connection for every pull that follows.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		for (int[] tab : new int[][]{{R.id.pc_signed, R.id.listview_signed}, {R.id.pc_published, R.id.lv_listview}}) {
			tap(mine, tab[0]);
			// The pull-to-refresh layout is the list's parent, and the drags are applied to it.
			View pull = (View) shownView(mine, tab[1]).getParent();
			// Clears earlier toasts, so the check below sees only the toast from this tab's pull.
			ShadowToast.reset();
			// A downward drag from 20% to 90% of the height triggers a refresh; the reverse drag
			// below triggers a load of the next page.
			BaseAsyncTaskTest.drag(pull, 0.2f, 0.9f);
			assertEquals("无网络链接", ShadowToast.getTextOfLatestToast());
			assertEquals(View.GONE, pull.findViewById(R.id.pull_to_refresh_progress).getVisibility());
			BaseAsyncTaskTest.drag(pull, 0.9f, 0.2f);
			assertEquals(View.GONE, pull.findViewById(R.id.pull_to_load_progress).getVisibility());
		}
	}
}
