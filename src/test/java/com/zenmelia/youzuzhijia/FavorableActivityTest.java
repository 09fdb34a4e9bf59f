/*
 * Covers claiming a coupon from the coupon list. A logged-in claim fills the row's code and hides
 * the tv_weilingqu marker. A repeat claim is refused with the server's message, and the coupon
 * then appears once in MyFavorableActivity with the same code. A claim made with no account opens
 * RegisterActivity instead. row() builds a fresh row view from the adapter, so checks read the
 * adapter's current data rather than the laid-out children.
 */
package com.zenmelia.youzuzhijia;

import static com.zenmelia.youzuzhijia.LifeServiceActivityTest.rowShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelia.youzuzhijia.ui.RegisterActivity;
import com.zenmelia.youzuzhijia.ui.home.FavorableActivity;
import com.zenmelia.youzuzhijia.ui.personalcenter.MyFavorableActivity;
import com.zenmelia.youzuzhijia.widget.PullToRefreshView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

public class FavorableActivityTest extends AppTestCase {

	@Test
	public void claimedCouponShowsItsCodeAndThenInMyCoupons() throws Exception {
		logIn();
		FavorableActivity coupons = Robolectric.buildActivity(FavorableActivity.class).setup().get();
		final ListView rows = (ListView) coupons.findViewById(R.id.favorable_list);
		waitUntil(rowShows(coupons, R.id.favorable_list, 0, R.id.youhui_title, "满100减20"));
		// Before the claim, the row shows its unclaimed marker.
		assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.tv_weilingqu).getVisibility());
		// a footer pull first: the claimed row still shows its code
		coupons.onFooterRefresh((PullToRefreshView) coupons.findViewById(R.id.pl_RefreshView));
		row(rows, 0).findViewById(R.id.rl_show).performClick();
		waitForToast("领取成功");
		// The code is filled in only once the claim's reply updates the row, so the test waits for
		// it to be non-empty.
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return code(row(rows, 0)).length() > 0;
			}
		});
		// Kept so it can be compared with the code shown in the user's own list.
		String code = code(row(rows, 0));
		assertEquals(View.INVISIBLE, row(rows, 0).findViewById(R.id.tv_weilingqu).getVisibility());
		// a second claim of the same coupon is refused with the server's word
		row(rows, 0).findViewById(R.id.rl_show).performClick();
		waitForToast("您已领取过该优惠券");

		MyFavorableActivity mine = Robolectric.buildActivity(MyFavorableActivity.class).setup().get();
		waitUntil(rowShows(mine, R.id.favorable_list, 0, R.id.youhui_title, "满100减20"));
		ListView myRows = (ListView) mine.findViewById(R.id.favorable_list);
		// Exactly one entry, so the refused repeat claim added nothing.
		assertEquals(1, myRows.getAdapter().getCount());
		assertEquals(code, code(row(myRows, 0)));
	}

	@Test
	public void claimingWithoutAnAccountOpensRegistration() throws Exception {
		FavorableActivity coupons = Robolectric.buildActivity(FavorableActivity.class).setup().get();
		ListView rows = (ListView) coupons.findViewById(R.id.favorable_list);
		waitUntil(rowShows(coupons, R.id.favorable_list, 0, R.id.youhui_title, "满100减20"));
		row(rows, 0).findViewById(R.id.rl_show).performClick();
		// No login happened in this test, so the claim leads to registration.
		assertTrue(next(coupons, RegisterActivity.class) != null);
	}

	static View row(ListView list, int n) {
		// Asks the adapter for a new view at position n each time, with no recycled view, so the
		// row exists even when it is not laid out.
		return list.getAdapter().getView(n, null, list);
	}

	private static String code(View row) {
		return ((TextView) row.findViewById(R.id.tv_youhuiquanma)).getText().toString();
	}
}
