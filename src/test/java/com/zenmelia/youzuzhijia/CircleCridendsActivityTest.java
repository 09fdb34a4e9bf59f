/*
 * Tests of the circle screens against a fresh server per test. openCircle enters a circle from
 * CircleCridendsActivity; posts are written in PostMessageActivity and opened in
 * InvitationDetailsActivity; each return is handed to the list screen by hand with receiveResult.
 * The started field links opening a screen to handing its result back: open peeks the intent
 * before next consumes it. count and reusedAddCellShowsDelete are shared with the events tests.
 */
package com.zenmelia.youzuzhijia;

import static com.zenmelia.youzuzhijia.ActivcityTest.photoShown;
import static com.zenmelia.youzuzhijia.ActivcityTest.pickPhotos;
import static com.zenmelia.youzuzhijia.ActivcityTest.shows;
import static com.zenmelia.youzuzhijia.ActivcityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenmelia.youzuzhijia.ui.home.CircleCridendsActivity;
import com.zenmelia.youzuzhijia.ui.home.CircleCridendsListActivity;
import com.zenmelia.youzuzhijia.ui.home.InvitationDetailsActivity;
import com.zenmelia.youzuzhijia.ui.home.PostMessageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Circles: their list, a circle's posts, a new post with a photo, likes, replies and deletes. */
public class CircleCridendsActivityTest extends AppTestCase {
	/**
	 * Each open overwrites this, which is why the first test copies it into locals when it needs
	 * two hand-backs.
	 */
	private Intent started;

	@Test
	public void postWithPhotoIsListedLikedRepliedAndDeletedWithItsReplyByItsAuthor() throws Exception {
		logIn();
		// Circle 2 is expected to be 运动约伴; openCircle checks the name at that index.
		final CircleCridendsListActivity posts = openCircle(2, "运动约伴");
		tap(posts, R.id.tv_posted);
		PostMessageActivity post = open(posts, PostMessageActivity.class);
		// Copied because the next open overwrites started.
		Intent postIntent = started;
		String subject = "周末骑行" + System.nanoTime() % 100000;
		type(post, R.id.et_post_name, subject);
		type(post, R.id.et_post_content, "东钱湖一圈，有人一起吗");
		pickPhotos(post, R.id.gv_post_image, 1);
		reusedAddCellShowsDelete((AdapterView<?>) post.findViewById(R.id.gv_post_image), 1);
		tap(post, R.id.tv_post_commit);
		waitForToast("发帖成功");
		assertTrue(post.isFinishing());
		// Handing back the result is what makes the list show the new post.
		shadowOf(posts).receiveResult(postIntent, shadowOf(post).getResultCode(), null);
		final ListView list = (ListView) posts.findViewById(R.id.houses_list);
		// Subjects are listed inside 【】 brackets.
		View row = row(list, "【" + subject + "】");
		assertEquals("东钱湖一圈，有人一起吗", text(row, R.id.tv_content));

		list.performItemClick(row, 0, 0);
		final InvitationDetailsActivity details = open(posts, InvitationDetailsActivity.class);
		Intent detailsIntent = started;
		waitUntil(shows(details, R.id.title, subject));
		assertEquals(View.VISIBLE, details.findViewById(R.id.ll_imagelist).getVisibility());
		ListView images = (ListView) details.findViewById(R.id.lv_image);
		// One picked photo gives one image row.
		assertEquals(1, images.getCount());
		waitUntil(photoShown((ImageView) images.getAdapter().getView(0, null, images).findViewById(R.id.iv_show)));

		tap(details, R.id.iv_reply);
		waitForToast("点赞成功");
		// The like count goes from none to 1.
		waitUntil(shows(details, R.id.tv_like, "1"));

		// An empty reply is refused with a toast.
		tap(details, R.id.tv_send);
		waitForToast("内容不能为空");
		type(details, R.id.et_send, "算我一个");
		tap(details, R.id.tv_send);
		final ListView replies = (ListView) details.findViewById(R.id.invitation_list);
		// The reply counter and the reply list are both awaited, since either may update first.
		waitUntil(shows(details, R.id.tv_discuss, "1"));
		waitUntil(count(replies, 1));
		View reply = replies.getAdapter().getView(0, null, replies);
		assertEquals("算我一个", text(reply, R.id.tv_invitation_content));
		// Deleting through the row's own button takes both counts back to 0.
		reply.findViewById(R.id.tv_delete).performClick();
		waitUntil(shows(details, R.id.tv_discuss, "0"));
		waitUntil(count(replies, 0));

		// For the author the right-hand title button reads 删除帖子, and tapping it deletes the post
		// and closes the screen.
		assertEquals("删除帖子", text(details.getWindow().getDecorView(), R.id.tv_right));
		tap(details, R.id.tv_right);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return details.isFinishing();
			}
		});
		shadowOf(posts).receiveResult(detailsIntent, shadowOf(details).getResultCode(), null);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Either the list is empty or another post is at the top; both mean the deleted
				// post is gone.
				return list.getCount() == 0 || !("【" + subject + "】").equals(text(list.getAdapter().getView(0, null, list), R.id.tv_subject));
			}
		});
	}

	@Test
	public void returningFromAPostOrDeletingOnPage2ShowsPage1Again() throws Exception {
		logIn();
		CircleCridendsListActivity posts = openCircle(0, "租房交流");
		// Eleven posts, one more than a page; the loop's last open leaves started holding the
		// final post screen's intent.
		for (int i = 0; i < 11; i++) {
			tap(posts, R.id.tv_posted);
			PostMessageActivity post = open(posts, PostMessageActivity.class);
			type(post, R.id.et_post_name, "求租" + i);
			type(post, R.id.et_post_content, "一室一厅");
			// Every round shares the toast text; resetting makes each wait see its own toast.
			ShadowToast.reset();
			tap(post, R.id.tv_post_commit);
			waitForToast("发帖成功");
		}
		// One hand-back after the loop, with result code 0; the list is then expected to show
		// 求租10, the newest, at the top.
		shadowOf(posts).receiveResult(started, 0, null);
		ListView list = (ListView) posts.findViewById(R.id.houses_list);
		row(list, "【求租10】");
		waitUntil(count(list, 10));
		// Loads page 2, bringing the list to 11 rows.
		posts.onFooterRefresh(null);
		waitUntil(count(list, 11));
		list.performItemClick(list.getAdapter().getView(10, null, list), 10, 0);
		InvitationDetailsActivity details = open(posts, InvitationDetailsActivity.class);
		tap(details, R.id.iv_bnck);
		// started now holds the details intent from the open above.
		shadowOf(posts).receiveResult(started, shadowOf(details).getResultCode(), null);
		// Coming back from a page-2 post shows page 1 only: 10 rows.
		waitUntil(count(list, 10));

		posts.onFooterRefresh(null);
		waitUntil(count(list, 11));
		// Deleting from a page-2 row also returns the list to page 1.
		list.getAdapter().getView(10, null, list).findViewById(R.id.tv_list_delete).performClick();
		waitForToast("删除成功");
		waitUntil(count(list, 10));
	}

	/** A cell that showed the add button, handed back by the grid for a photo, shows the photo's delete button. */
	static void reusedAddCellShowsDelete(AdapterView<?> grid, int photos) {
		// Position photos is the add cell, just after the last photo: with 2 photos, index 2.
		View add = grid.getAdapter().getView(photos, null, grid);
		// Passing the add cell as the convert view for photo 0 checks that the adapter turns its
		// delete button back on.
		assertEquals(View.VISIBLE, grid.getAdapter().getView(0, add, grid).findViewById(R.id.iv_delete1).getVisibility());
	}

	@Test
	public void postWithoutTitleOrTextIsRefusedWithItsMessage() throws Exception {
		logIn();
		CircleCridendsListActivity posts = openCircle(0, "租房交流");
		tap(posts, R.id.tv_posted);
		PostMessageActivity post = open(posts, PostMessageActivity.class);
		tap(post, R.id.tv_post_commit);
		waitForToast("请输入标题");
		type(post, R.id.et_post_name, "找室友");
		tap(post, R.id.tv_post_commit);
		waitForToast("请输入内容");
	}

	@Test
	public void aReplyWithNoAvatarDoesNotKeepTheAvatarOfTheRowItReuses() throws Exception {
		logIn();
		// The first account gets an avatar before it posts and replies.
		PersonalCentreTestCase.api("POST", "account/update", "option", "avatar", "avatar", "http://www.app.example/images/house101.png");
		PersonalCentreTestCase.api("POST", "forum/save", "fid", "1", "subject", "找室友", "message", "南门附近", "images", "");
		// The new post's tid is read from the first entry of the circle's list.
		String tid = PersonalCentreTestCase.api("GET", "forum/getList", "fid", "1").getAsJsonArray("data").get(0).getAsJsonObject().get("tid").getAsString();
		PersonalCentreTestCase.api("POST", "forum/reply", "tid", tid, "message", "有头像");
		// a minute later, when a new code may be sent, another user replies
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		// A second account, without an avatar, is now the one logged in.
		logIn();
		PersonalCentreTestCase.api("POST", "forum/reply", "tid", tid, "message", "没头像");
		CircleCridendsListActivity posts = openCircle(0, "租房交流");
		ListView list = (ListView) posts.findViewById(R.id.houses_list);
		list.performItemClick(row(list, "【找室友】"), 0, 0);
		InvitationDetailsActivity details = open(posts, InvitationDetailsActivity.class);
		ListView replies = (ListView) details.findViewById(R.id.invitation_list);
		// Replies are expected oldest first: row 0 has the avatar, row 1 does not.
		waitUntil(count(replies, 2));
		final ImageView head = (ImageView) replies.getAdapter().getView(0, null, replies).findViewById(R.id.iv_head);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return head.getDrawable() != null;
			}
		});
		// Row 0's view, whose avatar has loaded, is reused for row 1; head's parent is taken as
		// that row's root view.
		View reused = replies.getAdapter().getView(1, (View) head.getParent(), replies);
		assertEquals("没头像", text(reused, R.id.tv_invitation_content));
		// head is the same ImageView, now bound to row 1.
		assertNull(head.getDrawable());
	}

	/** Opens the circles from the home tab, then circle n. */
	private CircleCridendsListActivity openCircle(int n, String name) throws Exception {
		CircleCridendsActivity circles = Robolectric.buildActivity(CircleCridendsActivity.class).setup().get();
		ListView list = (ListView) circles.findViewById(R.id.pylistview);
		// All three circles must load before one is opened.
		waitUntil(count(list, 3));
		View row = list.getAdapter().getView(n, null, list);
		assertEquals(name, text(row, R.id.tv_name));
		// Position and id are both n.
		list.performItemClick(row, n, n);
		CircleCridendsListActivity posts = next(circles, CircleCridendsListActivity.class);
		assertEquals(name, text(posts.getWindow().getDecorView(), R.id.title));
		return posts;
	}

	/** The screen that from started last; its intent is kept in started, to hand back its result. */
	private <T extends Activity> T open(Activity from, Class<T> type) {
		// Peeked so next can still take the same intent off the queue.
		started = shadowOf(from).peekNextStartedActivity();
		return next(from, type);
	}

	private static View row(final ListView list, final String subject) throws Exception {
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Only row 0 is checked, so the awaited post must be the newest.
				return list.getCount() > 0 && subject.equals(text(list.getAdapter().getView(0, null, list), R.id.tv_subject));
			}
		});
		return list.getAdapter().getView(0, null, list);
	}

	static Callable<Boolean> count(final ListView list, final int n) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// An exact match: a list with more or fewer rows than n keeps the wait going.
				return list.getCount() == n;
			}
		};
	}
}
