/*
 * Drives the house detail page in Robolectric. house builds the page for one house id and holds it
 * until the room-type list has the expected number of rows. The test then checks the detail texts,
 * unfolds the route block and opens one room type. text reads a TextView's current string, and
 * shows wraps that read in a condition, so a value that appears only after the page loads can be
 * waited on instead of read at once. ShortRentActivityTest reuses all three helpers.
 */
package com.zenmelia.youzuzhijia;

import static com.zenmelia.youzuzhijia.RentFragmentTest.pick;
import static com.zenmelia.youzuzhijia.RentFragmentTest.rows;
import static com.zenmelia.youzuzhijia.RentFragmentTest.texts;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelia.youzuzhijia.ui.myrent.LongRentActivity;
import com.zenmelia.youzuzhijia.ui.myrent.RentDetialActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.concurrent.Callable;

/** A house: its details, routes and room types; a room type opens its long- or short-rent page. */
public class RentDetialActivityTest extends AppTestCase {

	/** The house page as the rent tab opens it, once its room types show. */
	static RentDetialActivity house(String id, int types) throws Exception {
		// The id goes in the "data" extra, the same key the rent list puts on the intent it
		// starts, so the page is built as if opened from that list. setup() carries it through
		// create, start and resume.
		RentDetialActivity house = Robolectric.buildActivity(RentDetialActivity.class,
				new Intent().putExtra("data", id)).setup().get();
		// The condition is an equality, so a house with more or fewer room types than given never
		// satisfies it.
		waitUntil(rows((ListView) house.findViewById(R.id.lv_other), types));
		return house;
	}

	@Test
	public void houseShowsItsDetailsAndRoomTypesAndOpensTheLongRentOne() throws Exception {
		RentDetialActivity house = house("101", 2);
		ListView types = (ListView) house.findViewById(R.id.lv_other);
		assertEquals("天一青年公寓", text(house, R.id.title));
		assertEquals("海曙区中山西路88号", text(house, R.id.tv_location));
		assertEquals("共18层", text(house, R.id.tv_total));
		assertEquals("0574-87000101", text(house, R.id.tv_tel));
		assertEquals("地铁1号线西门口站步行5分钟", text(house, R.id.tv_location_des));
		LinearLayout more = (LinearLayout) house.findViewById(R.id.tv_message);
		// The arrow is tapped before the visibility check, and the route line is read as the first
		// child of the tv_message block.
		tap(house, R.id.iv_exp_arrow);
		assertEquals(View.VISIBLE, more.getVisibility());
		assertEquals("公交2路、14路天一广场站", ((TextView) more.getChildAt(0)).getText().toString());
		assertEquals(Arrays.asList("一室一厅", "两室一厅"), texts(types, R.id.tv_details_type));
		assertEquals(Arrays.asList("1800—2100", "2900—3300"), texts(types, R.id.tv_details_pri));

		// The second room type shows the range 2900—3300 and opens LongRentActivity, whose monthly
		// price 2900元/月 is the low end of that range.
		pick(types, "两室一厅");
		final LongRentActivity type = next(house, LongRentActivity.class);
		// The price is waited on through shows rather than asserted, because it is only set once
		// the page has its data.
		waitUntil(shows(type, R.id.tv_house_money, "2900元/月"));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The view is read again on every call, so the condition follows text set later, and the match
	 * is exact, unit suffix included.
	 */
	static Callable<Boolean> shows(final Activity a, final int id, final String text) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(text(a, id));
			}
		};
	}
}
