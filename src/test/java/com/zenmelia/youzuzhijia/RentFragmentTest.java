/*
 * Exercises the rent tab of HomeActivity. It opens with ten houses, a pull-up loads more, and the
 * area pop-up first narrows the list to a district and sub-area, then widens it again with 全部. The
 * static helpers rows, texts, pick and popup work on any AdapterView and are imported by the other
 * tests. rows and texts read every row through the adapter, pick searches each row's view tree for
 * a text and clicks it, and popup looks inside the newest pop-up window.
 */
package com.zenmelia.youzuzhijia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelia.youzuzhijia.ui.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The rent tab "我要租房": the city's houses, a page at a time, narrowed by area. */
public class RentFragmentTest extends AppTestCase {

	/** As on a first start: no city picked yet, so the home tab takes 宁波 (id 3). */
	@Before
	public void noCityPicked() {
		// The field is static, so a city set by another test in the same JVM, such as
		// SearchActivityTest's 宁波, would otherwise carry into this one.
		EmptyApplication.selctcityname = "";
	}

	@Test
	public void rentTabPagesThroughTheCityAndAnAreaNarrowsIt() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		tap(home, R.id.ll_renthouse);
		// Runs whatever the tap left queued on the main looper before the rent list is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		final ListView list = (ListView) home.findViewById(R.id.lv_rent);
		waitUntil(rows(list, 10));

		pullUp(list);
		// The pull adds exactly one row, taking the count from 10 to 11.
		waitUntil(rows(list, 11));
		// Even with both pages in, 文三数码公寓 is absent, so it is not among the houses this list is
		// fetched for.
		assertFalse(texts(list, R.id.tv_community).contains("文三数码公寓"));
		// 月湖精品短租 rents by the day
		assertEquals("168元/天", texts(list, R.id.tv_price).get(texts(list, R.id.tv_community).indexOf("月湖精品短租")));

		tap(home, R.id.iv_arrow_area);
		// Waits for all four top-level rows of the area pop-up before picking from it.
		waitUntil(rows(popup(R.id.rootcategory), 4));
		pick(popup(R.id.rootcategory), "鄞州区");
		// The sub-area list is found in the same newest pop-up once 鄞州区 is picked, and after 东部新城
		// only one house remains.
		pick(popup(R.id.childcategory), "东部新城");
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return texts(list, R.id.tv_community).equals(Arrays.asList("东部新城人才公寓"));
			}
		});

		tap(home, R.id.iv_arrow_area);
		pick(popup(R.id.rootcategory), "全部");
		// 全部 from the top level brings back the unfiltered first page of ten.
		waitUntil(rows(list, 10));

		pick(list, "天一青年公寓");
		// The row passes its id in the "data" extra, and 101 is the house that
		// RentDetialActivityTest opens.
		assertEquals("101", shadowOf(home).getNextStartedActivity().getStringExtra("data"));
	}

	static Callable<Boolean> rows(final AdapterView<?> list, final int count) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// An exact count, not a minimum, so a list that grew past the expected size also
				// fails the condition.
				return list.getAdapter().getCount() == count;
			}
		};
	}

	/** The texts of one view in every row of the list. */
	static List<String> texts(AdapterView<?> list, int id) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes getView build a fresh row for each position, so rows that
			// are off screen are read too.
			out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
		}
		return out;
	}

	/** Taps the row that shows this text. */
	static void pick(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (shows(row, text)) {
				// performItemClick with the adapter's id calls the list's OnItemClickListener the
				// way a tap on that row would.
				list.performItemClick(row, i, list.getItemIdAtPosition(i));
				return;
			}
		}
		fail("no row " + text);
	}

	private static boolean shows(View v, String text) {
		// Depth-first search of the row's view tree for a TextView whose whole text equals the
		// given one; partial matches do not count.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (shows(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** A view of the pop-up on top. */
	static <T extends View> T popup(int id) {
		// Only the application's most recent pop-up window is searched, so once a newer pop-up
		// opens, an earlier one can no longer be reached here.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}
}
