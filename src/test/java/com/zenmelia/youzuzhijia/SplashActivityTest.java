/*
 * Checks the start-up flow. On a first run the splash page finishes after its delay and opens
 * LoadingActivity, whose three-page guide opens HomeActivity when its last page is clicked. A
 * second splash in the same test then goes straight to HomeActivity, so that half relies on the
 * first run having gone through the guide. shownPage finds the visible page by its position, since
 * ViewPager's children are not kept in page order.
 */
package com.zenmelia.youzuzhijia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenmelia.youzuzhijia.ui.HomeActivity;
import com.zenmelia.youzuzhijia.ui.LoadingActivity;
import com.zenmelia.youzuzhijia.ui.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class SplashActivityTest extends AppTestCase {

	@Test
	public void firstRunShowsTheGuideWhoseLastPageEntersHomeAndLaterRunsGoStraightHome() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Moves the main looper 3000 ms forward in simulated time, so the splash delay runs out
		// without the test sleeping.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertTrue(splash.isFinishing());
		LoadingActivity loading = next(splash, LoadingActivity.class);
		ViewPager guide = (ViewPager) loading.findViewById(R.id.vp_loading);
		assertEquals(View.VISIBLE, guide.getVisibility());
		assertEquals(3, guide.getAdapter().getCount());
		// Jumps to the last page (index 2) without animation, then runs the looper so the pager
		// lays that page out and scrolls to it.
		guide.setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		shownPage(guide).performClick();
		next(loading, HomeActivity.class);

		SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		next(again, HomeActivity.class);
	}

	/** The page the pager shows, as the user sees it. */
	static View shownPage(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			// A page is on screen when its left edge equals the pager's scroll. With page width w,
			// the third page sits at left 2w and shows once scrollX is 2w.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		// An AssertionError makes JUnit report a failure rather than an error when no page lines
		// up.
		throw new AssertionError("no page shown");
	}
}
