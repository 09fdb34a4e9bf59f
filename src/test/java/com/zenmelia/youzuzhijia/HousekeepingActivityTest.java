/*
 * Follows the housekeeping list into a provider's details and checks that one service row's link
 * opens the service page in a view intent and another row's call button starts a tel: intent with
 * the provider's number. The row and text helpers are shared statically with other test classes.
 */
package com.zenmelia.youzuzhijia;

import static com.zenmelia.youzuzhijia.FavorableActivityTest.row;
import static com.zenmelia.youzuzhijia.FinanceServiceActivityTest.text;
import static com.zenmelia.youzuzhijia.LifeServiceActivityTest.rowShows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.zenmelia.youzuzhijia.ui.home.HousekeepingActivity;
import com.zenmelia.youzuzhijia.ui.home.LifeServerDetails;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HousekeepingActivityTest extends AppTestCase {

	@Test
	public void aServiceOpensItsProviderToCallOrVisit() throws Exception {
		HousekeepingActivity housekeeping = Robolectric.buildActivity(HousekeepingActivity.class).setup().get();
		ListView providers = (ListView) housekeeping.findViewById(R.id.listview);
		// Polls until row 0's name contains the provider, since the list fills asynchronously.
		waitUntil(rowShows(housekeeping, R.id.listview, 0, R.id.tv_life_name, "安心家政"));
		// Position and id are both 0; the listener only needs the first row's view.
		providers.performItemClick(row(providers, 0), 0, 0);
		LifeServerDetails details = next(housekeeping, LifeServerDetails.class);
		waitUntil(rowShows(details, R.id.lv_listview_life, 1, R.id.tv_names, "家电清洗"));
		assertEquals("安心家政", text(details, R.id.tv_namecon));
		ListView services = (ListView) details.findViewById(R.id.lv_listview_life);
		// Row 0's link view starts an ACTION_VIEW with the service page, and row 1's call view
		// starts an intent whose data is the provider's tel: URI.
		row(services, 0).findViewById(R.id.tv_links).performClick();
		Intent visit = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, visit.getAction());
		assertEquals("http://www.app.example/h5/clean.html", visit.getDataString());
		row(services, 1).findViewById(R.id.ll_calls).performClick();
		assertEquals("tel:0574-87110001", shadowOf(details).getNextStartedActivity().getDataString());
	}
}
