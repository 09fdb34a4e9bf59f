/*
 * Covers the life-service screens: which screen each home grid entry opens, the life-service
 * banner and its KTV, take-out and car links, and the paged KTV and car lists with their
 * pull-to-refresh. Loaded content always arrives asynchronously, so every check goes through
 * waitUntil with the Callable conditions defined at the end. rowShows, moreThan, loads and
 * answered are package-visible so other test classes reuse them.
 */
package com.zenmelia.youzuzhijia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelia.youzuzhijia.ui.HomeActivity;
import com.zenmelia.youzuzhijia.ui.home.AmusementActivity;
import com.zenmelia.youzuzhijia.ui.home.DayTopNewsActivity;
import com.zenmelia.youzuzhijia.ui.home.FavorableActivity;
import com.zenmelia.youzuzhijia.ui.home.FinanceServiceActivity;
import com.zenmelia.youzuzhijia.ui.home.HousekeepingActivity;
import com.zenmelia.youzuzhijia.ui.home.KtvOrderActivity;
import com.zenmelia.youzuzhijia.ui.home.RentHomeActivity;
import com.zenmelia.youzuzhijia.ui.home.LifeServiceActivity;
import com.zenmelia.youzuzhijia.ui.home.TakeOutActivity;
import com.zenmelia.youzuzhijia.ui.home.UseCarActivity;
import com.zenmelia.youzuzhijia.ui.home.UsedCarActivity;
import com.zenmelia.youzuzhijia.widget.PullToRefreshView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

public class LifeServiceActivityTest extends AppTestCase {

	@Test
	public void homeGridEntriesOpenTheirScreens() throws Exception {
		logIn();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		GridView grid = (GridView) home.findViewById(R.id.gridview);
		// Index is the grid position; null marks positions this test skips, and the array stops
		// before the grid's last positions.
		Class<?>[] screens = { LifeServiceActivity.class, AmusementActivity.class, FinanceServiceActivity.class,
				HousekeepingActivity.class, null, FavorableActivity.class, null, DayTopNewsActivity.class, RentHomeActivity.class };
		for (int i = 0; i < screens.length; i++) {
			if (screens[i] != null) {
				// Each click's started activity is taken with next before the following click, so
				// every check reads the start that click caused.
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
				Activity screen = next(home, screens[i].asSubclass(Activity.class));
				// AmusementActivity shows a web view, so the check waits for it to load the
				// leisure page.
				if (screen instanceof AmusementActivity) {
					waitUntil(loads(screen, R.id.webView, "http://www.app.example/h5/leisure.html"));
				}
			}
		}
	}

	@Test
	public void lifeServicesShowTheirBannerAndOpenKtvTakeOutAndCars() throws Exception {
		LifeServiceActivity life = Robolectric.buildActivity(LifeServiceActivity.class).setup().get();
		final ViewPager banner = (ViewPager) life.findViewById(R.id.bp_lifebanner);
		// The pager gets its adapter only after the answer arrives, hence the null check before
		// counting its one page.
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return banner.getAdapter() != null && banner.getAdapter().getCount() == 1;
			}
		});
		tap(life, R.id.iv_ktv);
		waitUntil(rowShows(next(life, KtvOrderActivity.class), R.id.lv_ktv, 0, "星光KTV（天一店）"));
		tap(life, R.id.iv_take_out);
		waitUntil(loads(next(life, TakeOutActivity.class), R.id.webView, "http://www.app.example/h5/takeout.html"));
		tap(life, R.id.iv_user_car);
		waitUntil(rowShows(next(life, UseCarActivity.class), R.id.lv_use_car, 0, "经济型轿车日租"));
	}

	@Test
	public void ktvVenuesPageOnAndARowCallsItsVenue() throws Exception {
		KtvOrderActivity ktv = Robolectric.buildActivity(KtvOrderActivity.class).setup().get();
		PullToRefreshView pull = (PullToRefreshView) ktv.findViewById(R.id.pl_listview);
		ListView rows = (ListView) ktv.findViewById(R.id.lv_ktv);
		// Row 1 showing the second venue means the first page of ten is in.
		waitUntil(rowShows(ktv, R.id.lv_ktv, 1, "麦霸量贩KTV"));
		assertEquals(10, rows.getAdapter().getCount());
		// a pull whose request fails leaves that page for the next pull
		String port = System.getProperty("http.proxyPort");
		ServerSocket closed = new ServerSocket(0);
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		closed.close();
		try {
			ktv.onFooterRefresh(pull);
			waitForToast("网络读写错误");
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		// The failed pull left the page where it was, so this pull fetches page two and the list
		// grows past ten.
		ktv.onFooterRefresh(pull);
		waitUntil(moreThan(rows, 10));
		int all = rows.getAdapter().getCount();
		// past the last page nothing more comes
		ktv.onFooterRefresh(pull);
		waitUntil(answered());
		assertEquals(all, rows.getAdapter().getCount());
		ktv.onHeaderRefresh(pull);
		waitUntil(answered());
		assertEquals(10, rows.getAdapter().getCount());
		// Row 1's call button starts ACTION_CALL with that venue's tel: URI.
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.ll_call).performClick();
		Intent call = shadowOf(ktv).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0574-87220002", call.getDataString());
	}

	@Test
	public void carOffersPageOnWithTheirPriceAndLeadToUsedCars() throws Exception {
		UseCarActivity cars = Robolectric.buildActivity(UseCarActivity.class).setup().get();
		ListView rows = (ListView) cars.findViewById(R.id.lv_use_car);
		waitUntil(rowShows(cars, R.id.lv_use_car, 1, "商务七座"));
		// Row 1's price cell shows the day rate with its per-day suffix.
		assertEquals("680元/天", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.tv_money)).getText().toString());
		assertEquals(10, rows.getAdapter().getCount());
		cars.onFooterRefresh((PullToRefreshView) cars.findViewById(R.id.pl_listview));
		waitUntil(moreThan(rows, 10));
		// The right-hand title action opens the used-car web page.
		tap(cars, R.id.tv_right);
		waitUntil(loads(next(cars, UsedCarActivity.class), R.id.webView, "http://www.app.example/h5/used-car.html"));
	}

	/** Row n of the list shows a name containing the text. */
	static Callable<Boolean> rowShows(Activity activity, int listId, int n, String text) {
		// Reads tv_name, the id most rows here use for their name.
		return rowShows(activity, listId, n, R.id.tv_name, text);
	}

	/** Row n of the list shows the text in its view textId. */
	static Callable<Boolean> rowShows(final Activity activity, final int listId, final int n, final int textId, final String text) {
		// Finds the list again on each poll, so the check works even if the view is looked up
		// before the activity fills it.
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ListView list = (ListView) activity.findViewById(listId);
				// No adapter, or no more than n rows, means not loaded; checking first keeps
				// getView from being asked for a missing position.
				if (list.getAdapter() == null || list.getAdapter().getCount() <= n) {
					return false;
				}
				// A new row view is rendered from the adapter's current data on every poll, and
				// contains lets part of a name match.
				View row = list.getAdapter().getView(n, null, list);
				TextView name = (TextView) row.findViewById(textId);
				return name != null && name.getText().toString().contains(text);
			}
		};
	}

	/** The list shows more than n rows. */
	static Callable<Boolean> moreThan(final ListView list, final int n) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Expects the adapter to be set already; used only once the first page has loaded.
				return list.getAdapter().getCount() > n;
			}
		};
	}

	/** The web view has loaded this page. */
	static Callable<Boolean> loads(final Activity activity, final int webId, final String url) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Holds only while the most recent load was exactly this URL.
				return url.equals(shadowOf((WebView) activity.findViewById(webId)).getLastLoadedUrl());
			}
		};
	}

	/** The server has answered: the request's progress dialog is gone. */
	static Callable<Boolean> answered() {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// No dialog at all also counts as answered; if another request's dialog shows
				// later, this reads that one.
				Dialog d = ShadowDialog.getLatestDialog();
				return d == null || !d.isShowing();
			}
		};
	}
}
