/*
 * Checks that the 我的 tab shows the logged-in user's phone and default name, and badge counts from
 * one booking made through the API.
 */
package com.zenmelia.youzuzhijia;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.zenmelia.youzuzhijia.ui.HomeActivity;

import org.junit.Test;

public class PersonalFragmentTest extends AccountTestCase {

	@Test
	public void personalTabShowsTheUsersDataAndBadges() throws Exception {
		String phone = logIn();
		// a room of the last room type, which the rent tests leave free for themselves
		String room = api("GET", "house/getHouseholdInfo", "hId", "2011").getAsJsonObject("data").getAsJsonArray("list")
				.get(0).getAsJsonObject().get("room").getAsString();
		// The order is created without a type, which here counts as one house message and one
		// reminder but no checkout.
		api("POST", "house/create", "id", "2011", "room", room, "count", "1");
		HomeActivity home = personalTab();
		waitUntil(shows(home, R.id.pc_cellnumber, phone));
		assertEquals("用户" + phone.substring(7), text(home, R.id.pc_name));
		// The reminder badge appears only after the tab's counts load.
		waitUntil(shown(home.findViewById(R.id.tv_reminder)));
		assertEquals("1", text(home, R.id.tv_house_message_number));
		assertEquals("1", text(home, R.id.tv_reminder));
		// With no checkout applied, the checkout badge stays hidden.
		assertEquals(View.GONE, home.findViewById(R.id.tv_check_out_number).getVisibility());
	}
}
