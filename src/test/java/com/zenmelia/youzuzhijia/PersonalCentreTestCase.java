/*
 * Gives the personal-centre tests their shared steps: opening the 我的 tab, calling the server with
 * the user's session, seeding a long-rent order, and finding the visible view among fragments that
 * share ids. List helpers draw rows through the adapter and poll its count, because every list
 * loads asynchronously. api() asserts success, so any server error fails the test at the call that
 * caused it.
 */
package com.zenmelia.youzuzhijia;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenmelia.net.HttpUtil;
import com.zenmelia.youzuzhijia.ui.HomeActivity;

import org.robolectric.Robolectric;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * The personal centre's screens as the logged-in user reaches them from the 我的 tab, and what other
 * screens of the app leave on the server for them (events, bookings, claims, orders).
 */
public abstract class PersonalCentreTestCase extends AppTestCase {

	/** The home screen with the 我的 tab shown. */
	protected static HomeActivity personalTab() throws Exception {
		// pc_activity belongs to the 我的 tab, so once it is shown the tab is up.
		return tab(R.id.ll_personal, R.id.pc_activity);
	}

	/** The home screen with the tab of this id shown, once a view of that tab is there. */
	protected static HomeActivity tab(int id, int viewOfTab) throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		tap(home, id);
		// Blocks until the tab's view is visible; the found view itself is not needed.
		shownView(home, viewOfTab);
		return home;
	}

	/** A call to the API stand-in with the user's session, as another screen of the app sends it. */
	protected static JsonObject api(String method, String path, String... keysAndValues) throws Exception {
		// The session id goes into both the POST form and the GET query, so both methods carry the
		// same session.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("SID", EmptyApplication.getUserCookie("YKSID"));
		StringBuilder query = new StringBuilder("SID=" + params.get("SID"));
		// Arguments are read as key, value pairs; an odd count fails on the missing value.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			params.put(keysAndValues[i], keysAndValues[i + 1]);
			// Only values are URL-encoded, so non-ASCII names such as 周末羽毛球 reach the server
			// intact; keys are used as they are.
			query.append('&').append(keysAndValues[i]).append('=').append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
		}
		String body = method.equals("GET") ? HttpUtil.httpGet("http://api.example/" + path + "?" + query)
				: HttpUtil.httpPost("http://api.example/" + path, params);
		// A reply without "code":0 fails with the whole body as the message.
		assertTrue(body, body.contains("\"code\":0"));
		return JsonParser.parseString(body).getAsJsonObject();
	}

	/**
	 * Orders a free room of a long-rent room type for one month, as LongRentActivity does. Returns
	 * the rental's name and its total as the server makes them.
	 */
	protected static String[] orderLongRent() throws Exception {
		// Room types are tried in order, and the first one with a free room is ordered. For
		// example, if 1011 has none left, 1012 is tried next.
		for (String hId : new String[]{"1011", "1012", "1031", "1051", "2011"}) {
			JsonObject data = api("GET", "house/getHouseholdInfo", "hId", hId).getAsJsonObject("data");
			JsonArray rooms = data.getAsJsonArray("list");
			if (rooms.size() > 0) {
				JsonObject info = data.getAsJsonObject("info");
				String room = rooms.get(0).getAsJsonObject().get("room").getAsString();
				JsonObject order = api("POST", "house/create", "id", hId, "room", room, "type", "2", "count", "1")
						.getAsJsonObject("data");
				// The name is house name, type name and room plus 室, joined by spaces; the total
				// is read from the created order.
				return new String[]{info.get("houseName").getAsString() + " " + info.get("name").getAsString() + " " + room + "室",
						order.get("totalAmount").getAsString()};
			}
		}
		// Every listed room type is full, so no rental can be made.
		throw new AssertionError("no free long-rent room left");
	}

	/**
	 * The shown view with this id, once it is there: a screen that adds a new fragment on each tab
	 * tap keeps the hidden ones, with the same ids.
	 */
	protected static <T extends View> T shownView(final Activity activity, final int id) throws Exception {
		// A one-slot array lets the anonymous Callable hand back the view it found.
		final View[] found = new View[1];
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Searches from the decor view again on each poll, since fragments can be added
				// between polls.
				return (found[0] = shownIn(activity.getWindow().getDecorView(), id)) != null;
			}
		});
		// Unchecked cast: the caller's type must match the found view, or a ClassCastException
		// follows at the call site.
		return (T) found[0];
	}

	private static View shownIn(View view, int id) {
		// A hidden view hides its whole subtree, so a hidden fragment's views with the same id are
		// skipped.
		if (!view.isShown()) {
			return null;
		}
		if (view.getId() == id) {
			return view;
		}
		// Depth-first, children in order; the first visible match wins.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = shownIn(((ViewGroup) view).getChildAt(i), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	protected static Callable<Boolean> rows(final AdapterView<?> list, final int count) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Counts the adapter's items, not the drawn children, so rows off screen count
				// too.
				return list.getAdapter().getCount() == count;
			}
		};
	}

	/** Row n of a list as the list draws it. */
	protected static View row(AdapterView<?> list, int n) {
		// Passing a null convertView makes a fresh row each time, so changes on one drawn row
		// never show in another.
		return list.getAdapter().getView(n, null, list);
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static void tapRow(AdapterView<?> list, int n) {
		// The item id comes from the list, so the click handler sees what a real tap would give.
		list.performItemClick(row(list, n), n, list.getItemIdAtPosition(n));
	}
}
