/*
 * Drives HomeActivity under Robolectric through its bottom tabs, the home tab's city, banners,
 * grid and houses, city switching through ChoseCityActivity, the located-city prompt and offline
 * use. Server answers arrive asynchronously, so checks on loaded content pass a Callable condition
 * to the inherited waitUntil instead of reading views at once. The before hook resets the static
 * city fields on EmptyApplication, which live on from one test to the next in the same process.
 * The after hook clears the location.city property that one test sets. The helpers at the end
 * build those conditions and replay back keys, item clicks and activity results the way the
 * framework would deliver them.
 */
package com.zenmelia.youzuzhijia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenmelia.chosecity.ChoseCityActivity;
import com.zenmelia.youzuzhijia.obj.HomeListObj;
import com.zenmelia.youzuzhijia.ui.HomeActivity;
import com.zenmelia.youzuzhijia.ui.LoadingActivity;
import com.zenmelia.youzuzhijia.ui.RegisterActivity;
import com.zenmelia.youzuzhijia.ui.myrent.LongRentActivity;
import com.zenmelia.youzuzhijia.ui.myrent.ShortRentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

public class HomeActivityTest extends AppTestCase {

	/** A new process: no city chosen, the located city not yet looked up. */
	@Before
	public void noCityYet() {
		// The statics outlive each test, so without this reset a test that switched city would
		// change what the next test's home tab loads first.
		EmptyApplication.selctcityname = "";
		EmptyApplication.allcityid = "";
		EmptyApplication.display = true;
	}

	@After
	public void locatedInNingbo() {
		// Only the located-city test sets this property; cleared, the other tests see 宁波 as the
		// home tab's city.
		System.clearProperty("location.city");
	}

	@Test
	public void tabsAskALoggedOutUserToLogInAndDoubleBackClosesTheApp() throws Exception {
		// LoadingActivity is built first so the closing back press can be shown to finish it as
		// well as HomeActivity.
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Logged out, the message and personal tabs start RegisterActivity instead of switching;
		// next checks each start before the following tap.
		tap(home, R.id.ll_message);
		next(home, RegisterActivity.class);
		tap(home, R.id.ll_personal);
		next(home, RegisterActivity.class);
		// Neither refused tap moved the selection: the home tab stays selected and its grid stays
		// visible.
		assertTrue(home.findViewById(R.id.ll_home).isSelected());
		assertTrue(home.findViewById(R.id.gridview).isShown());
		tap(home, R.id.ll_renthouse);
		// Idling runs the posted tab switch before selection and visibility are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.findViewById(R.id.ll_renthouse).isSelected());
		assertFalse(home.findViewById(R.id.gridview).isShown());
		// back on the home tab: the same home fragment shows again, none piles up
		tap(home, R.id.ll_home);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.findViewById(R.id.gridview).isShown());
		// Two children, one per tab visited, so going back to home added no second home view to
		// the frame.
		assertEquals(2, ((android.view.ViewGroup) home.findViewById(R.id.fl_content)).getChildCount());

		// The first press only toasts and leaves the activity open; the second press right after
		// finishes HomeActivity and the LoadingActivity built before it.
		back(home);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		back(home);
		assertTrue(home.isFinishing());
		assertTrue(loading.isFinishing());
	}

	@Test
	public void loggedInTheMessageAndPersonalTabsOpen() throws Exception {
		// Once logged in, both tabs switch in place and nothing is started, which the null
		// next-started check confirms.
		logIn();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		tap(home, R.id.ll_message);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.findViewById(R.id.ll_message).isSelected());
		assertFalse(home.findViewById(R.id.gridview).isShown());
		tap(home, R.id.ll_personal);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.findViewById(R.id.ll_personal).isSelected());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void homeTabShowsTheCitysBannersGridAndHousesAndOpensAHouse() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final ListView houses = (ListView) home.findViewById(R.id.listview);
		// The house list fills asynchronously; the default city has three houses in the test data.
		waitUntil(rows(houses, 3));
		assertEquals("宁波", ((TextView) home.findViewById(R.id.tv_cityname)).getText().toString());
		assertEquals("天一青年公寓", house(houses, 0).getName());
		AdapterView<?> grid = (AdapterView<?>) home.findViewById(R.id.gridview);
		assertEquals(12, grid.getCount());
		// Positions 0 and 1 are rendered, then view 0 is passed back as convertView for position
		// 5, so the label check proves a recycled cell is rebound to its new position.
		View recycled = grid.getAdapter().getView(0, null, grid);
		grid.getAdapter().getView(1, null, grid);
		assertEquals("优惠", ((TextView) grid.getAdapter().getView(5, recycled, grid).findViewById(R.id.tv_name)).getText().toString());
		final View dots = home.findViewById(R.id.ll_dot);
		// The banner's dot row gets its children only after the city's banners load.
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((android.view.ViewGroup) dots).getChildCount() == 2;
			}
		});

		// Each house row starts the screen for its rent type and passes the house id as the "data"
		// extra: row 0 is a long rent "101", row 1 a short rent "102".
		click(houses, 0);
		assertEquals("101", next(home, LongRentActivity.class).getIntent().getSerializableExtra("data"));
		click(houses, 1);
		assertEquals("102", next(home, ShortRentActivity.class).getIntent().getSerializableExtra("data"));
	}

	@Test
	public void choosingACityOrTheLocatedOneReloadsTheHomeTab() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView houses = (ListView) home.findViewById(R.id.listview);
		waitUntil(rows(houses, 3));
		// ChoseCityActivity is started for a result, which returnResult hands back by hand because
		// Robolectric does not deliver results on its own.
		tap(home, R.id.tv_cityname);
		ChoseCityActivity chose = next(home, ChoseCityActivity.class);
		ListView cities = (ListView) chose.findViewById(R.id.list_view);
		// Eight cities load; position 1 is 杭州, which has a single house.
		waitUntil(rows(cities, 8));
		click(cities, 1);
		returnResult(home, chose);
		waitUntil(rows(houses, 1));
		assertEquals("文三数码公寓", house(houses, 0).getName());
		assertEquals("杭州", ((TextView) home.findViewById(R.id.tv_cityname)).getText().toString());

		tap(home, R.id.tv_cityname);
		chose = next(home, ChoseCityActivity.class);
		final TextView located = (TextView) chose.findViewById(R.id.tv_location_city);
		// The located-city text fills in asynchronously; tapping it picks 宁波 again, so three
		// houses return and allcityid becomes "3".
		waitUntil(text(located, "宁波"));
		located.performClick();
		returnResult(home, chose);
		waitUntil(rows(houses, 3));
		assertEquals("3", EmptyApplication.allcityid);

		// 上海 has no banners: a tap on the empty banner does nothing
		tap(home, R.id.tv_cityname);
		chose = next(home, ChoseCityActivity.class);
		cities = (ListView) chose.findViewById(R.id.list_view);
		waitUntil(rows(cities, 8));
		// Position 0 is 上海, whose banners are empty, so the dot row drops to no children.
		click(cities, 0);
		returnResult(home, chose);
		final android.view.ViewGroup dots = (android.view.ViewGroup) home.findViewById(R.id.ll_dot);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return dots.getChildCount() == 0;
			}
		});
		View banner = home.findViewById(R.id.bp_homebanner);
		// A down and an up at one point make a tap on the empty banner; the city label still
		// reading 上海 shows the tap changed nothing.
		long t = android.os.SystemClock.uptimeMillis();
		banner.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
		banner.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
		assertEquals("上海", ((TextView) home.findViewById(R.id.tv_cityname)).getText().toString());
	}

	@Test
	public void aLocatedCityOtherThanTheChosenOneIsOfferedAndOneNotServedIsRefused() throws Exception {
		// The located city comes from this property; 杭州市 differs from the default 宁波, so after the
		// lookup the home tab offers a switch in a popup.
		System.setProperty("location.city", "杭州市");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView houses = (ListView) home.findViewById(R.id.listview);
		waitUntil(rows(houses, 3));
		waitUntil(popupShown());
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Confirming the popup switches to 杭州: one house and city id "2".
		popup.getContentView().findViewById(R.id.tv_yes).performClick();
		waitUntil(rows(houses, 1));
		assertEquals("2", EmptyApplication.allcityid);

		System.setProperty("location.city", "广州市");
		// 广州市 is not among the served cities, so ChoseCityActivity toasts that it is not open,
		// shows the location-failed text, and a tap on it does not finish the screen.
		ChoseCityActivity chose = Robolectric.buildActivity(ChoseCityActivity.class).setup().get();
		TextView located = (TextView) chose.findViewById(R.id.tv_location_city);
		waitForToast("暂未开通广州市");
		assertEquals("定位失败", located.getText().toString());
		located.performClick();
		assertFalse(chose.isFinishing());
	}

	@Test
	public void offlineTheHomeTabSaysSoAndTheMakerSpaceAsksForALogin() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app treat the device as offline from the first load.
		shadowOf(cm).setActiveNetworkInfo(null);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals("无网络链接", ShadowToast.getTextOfLatestToast());
		// Offline, grid entry 0 is refused with the no-network toast and starts nothing, while
		// entry 8 still sends the logged-out user to RegisterActivity.
		tap(home, R.id.tv_cityname);
		AdapterView<?> grid = (AdapterView<?>) home.findViewById(R.id.gridview);
		click(grid, 0);
		assertEquals("网络未连接", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());
		click(grid, 8);
		next(home, RegisterActivity.class);
	}

	/**
	 * Sends a full down and up pair, then idles the main looper so work the activity posts in
	 * response, such as finishing, has run before the caller asserts.
	 */
	private static void back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The row view is built from the adapter and handed to performItemClick, so the listener gets
	 * a real view for position n without any layout pass.
	 */
	static void click(AdapterView<?> list, int n) {
		list.performItemClick(list.getAdapter().getView(n, null, list), n, list.getItemIdAtPosition(n));
	}

	/**
	 * The house list's adapter items are HomeListObj entries; the cast relies on that.
	 */
	private static HomeListObj house(ListView houses, int n) {
		return (HomeListObj) houses.getAdapter().getItem(n);
	}

	/** Hands the chosen screen's result back to HomeActivity, as the system does when it closes. */
	private static void returnResult(HomeActivity home, Activity chose) {
		// The chosen screen must already have finished itself; the request HomeActivity started is
		// read back from its shadow and answered with the result code and data the chosen screen
		// set.
		assertTrue(chose.isFinishing());
		Intent asked = shadowOf(home).getNextStartedActivityForResult().intent;
		shadowOf(home).receiveResult(asked, shadowOf(chose).getResultCode(), shadowOf(chose).getResultIntent());
	}

	/**
	 * A null adapter counts as not loaded yet, and the count must match exactly, so a list that
	 * overshoots count never satisfies the condition.
	 */
	static Callable<Boolean> rows(final AdapterView<?> list, final int count) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == count;
			}
		};
	}

	/**
	 * Compares the whole current text, so a partial match does not count.
	 */
	private static Callable<Boolean> text(final TextView view, final String text) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(view.getText().toString());
			}
		};
	}

	/** The home tab looks the located city up a moment after the fix. */
	private static Callable<Boolean> popupShown() {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Each poll moves the main looper's clock on by 100 ms so the delayed lookup can
				// run while waitUntil keeps asking.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
				return popup != null && popup.isShowing();
			}
		};
	}
}
