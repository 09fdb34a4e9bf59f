/*
 * Claims coupon 3 through the API and checks that the 我的优惠券 screen, opened from the 我的 tab, lists
 * it with its title, place, amount and the code the server issued.
 */
package com.zenmelia.youzuzhijia;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.zenmelia.youzuzhijia.ui.HomeActivity;
import com.zenmelia.youzuzhijia.ui.personalcenter.MyFavorableActivity;

import org.junit.Test;

public class MyFavorableActivityTest extends PersonalCentreTestCase {

	@Test
	public void aClaimedCouponShowsWithItsCode() throws Exception {
		logIn();
		// as FavorableActivity claims it: coupon 3 holds in every city
		api("GET", "coupons/receive", "cpId", "3");
		// The code is read from the server's own list, since the server generates it on claim.
		String code = api("GET", "coupons/getMyList", "page", "1", "limit", "10").getAsJsonArray("data")
				.get(0).getAsJsonObject().get("code").getAsString();
		HomeActivity home = personalTab();
		tap(home, R.id.pc_dicoupon);
		MyFavorableActivity coupons = next(home, MyFavorableActivity.class);
		ListView list = (ListView) coupons.findViewById(R.id.favorable_list);
		waitUntil(rows(list, 1));
		View row = row(list, 0);
		// The title, place and "¥50" are the values the server holds for coupon 3.
		assertEquals("租车券50元", text(row, R.id.youhui_title));
		assertEquals("新能源车分时租", text(row, R.id.youhui_address));
		assertEquals("¥50", text(row, R.id.tv_discountprice));
		assertEquals(code, text(row, R.id.tv_youhuiquanma));
	}
}
