/*
 * Covers SearchActivity. A search lists houses whose names contain the word, and each searched
 * word is kept in a history list with the newest first. A repeated word moves to the front instead
 * of being added again, and the history can be filtered by typing or cleared. The city fields of
 * EmptyApplication are set before each test so every search runs against one city. history
 * flattens the history adapter's words into a bracketed string for one-line comparisons, and the
 * last test pages through results with the footer refresh.
 */
package com.zenmelia.youzuzhijia;

import static com.zenmelia.youzuzhijia.LifeServiceActivityTest.moreThan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.zenmelia.youzuzhijia.obj.HistoryListObj;
import com.zenmelia.youzuzhijia.obj.HomeListObj;
import com.zenmelia.youzuzhijia.ui.HomeActivity;
import com.zenmelia.youzuzhijia.ui.home.SearchActivity;
import com.zenmelia.youzuzhijia.widget.PullToRefreshView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

public class SearchActivityTest extends AppTestCase {

	@Before
	public void ningbo() {
		// Both fields are static and outlive a single test, so they are set here each time so that
		// every test starts from the same city.
		EmptyApplication.selctcityname = "宁波";
		EmptyApplication.allcityid = "3";
	}

	@Test
	public void searchShowsMatchingHousesAndRemembersTheWord() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		tap(home, R.id.ll_search);
		SearchActivity search = next(home, SearchActivity.class);
		// On a search page with nothing searched yet, the history block is not shown.
		assertFalse(search.findViewById(R.id.ll_history).isShown());
		type(search, R.id.et_search, "公寓");
		tap(search, R.id.iv_search);
		final ListView found = (ListView) search.findViewById(R.id.lv_list);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Any non-empty result is enough here, because the loop below checks every item's
				// name instead of a count.
				return found.getAdapter().getCount() > 0;
			}
		});
		assertTrue(found.isShown());
		for (int i = 0; i < found.getAdapter().getCount(); i++) {
			assertTrue(((HomeListObj) found.getAdapter().getItem(i)).getName().contains("公寓"));
		}

		// Opening search again, this time from the home page's search box, should now show the
		// history holding the one word searched.
		tap(home, R.id.et_search);
		search = next(home, SearchActivity.class);
		assertTrue(search.findViewById(R.id.ll_history).isShown());
		assertEquals("[公寓]", history(search));
		// Clicking a history row puts its word back into the search box.
		HomeActivityTest.click((ListView) search.findViewById(R.id.lv_history), 0);
		assertEquals("公寓", ((android.widget.EditText) search.findViewById(R.id.et_search)).getText().toString());
	}

	@Test
	public void aWordWithNoHouseIsToldARepeatedWordMovesFirstAndHistoryCanBeCleared() throws Exception {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// 公寓 is searched twice, and the second search moves it ahead of 月湖 instead of adding a
		// copy. 没有这房 is searched last, so the history ends as [没有这房, 公寓, 月湖].
		for (String word : new String[] { "公寓", "月湖", "公寓", "没有这房" }) {
			type(search, R.id.et_search, word);
			tap(search, R.id.iv_search);
		}
		// Only the last word finds no house, and that search gives the toast.
		waitForToast("没有搜索到");
		assertEquals("[没有这房, 公寓, 月湖]", history(search));

		tap(search, R.id.tv_delete_history);
		assertFalse(search.findViewById(R.id.ll_history).isShown());
		// A new page built after clearing still has no history, so clearing removes the stored
		// words and not only the rows on screen.
		search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// With an empty history the delete link is GONE, not merely hidden along with its parent.
		assertEquals(View.GONE, search.findViewById(R.id.tv_delete_history).getVisibility());
		assertEquals("[]", history(search));
	}

	@Test
	public void typingFiltersTheHistoryAndKeepsEachWordAsSearched() throws Exception {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		for (String word : new String[] { "Wanda", "月湖" }) {
			type(search, R.id.et_search, word);
			tap(search, R.id.iv_search);
		}
		// Lower-case wa still matches Wanda and leaves out 月湖, so the match ignores case, while
		// the history keeps Wanda capitalised as it was typed.
		type(search, R.id.et_search, "wa");
		assertEquals("[Wanda]", history(search));
	}

	@Test
	public void pullingPastTheLastPageKeepsTheResultsAndANewWordStartsAtPageOne() throws Exception {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		PullToRefreshView pull = (PullToRefreshView) search.findViewById(R.id.pl_listview);
		final ListView found = (ListView) search.findViewById(R.id.lv_list);
		// An empty word still returns a first page of at least ten houses.
		tap(search, R.id.iv_search);
		waitUntil(moreThan(found, 9));
		// onFooterRefresh is called directly, as a pull at the bottom of the list would, to ask
		// for the next page.
		search.onFooterRefresh(pull);
		waitUntil(moreThan(found, 10));
		int all = found.getAdapter().getCount();
		// A third page brings nothing, and the count must stay at what two pages gave instead of
		// being emptied.
		search.onFooterRefresh(pull);
		waitForToast("没有搜索到");
		assertEquals(all, found.getAdapter().getCount());

		type(search, R.id.et_search, "月湖");
		// A new word starts again at page one, so the list is replaced by its single match rather
		// than added to the earlier pages.
		tap(search, R.id.iv_search);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return found.getAdapter().getCount() == 1;
			}
		});
		assertEquals("月湖精品短租", ((HomeListObj) found.getAdapter().getItem(0)).getName());
	}

	private static String history(SearchActivity search) {
		ListView list = (ListView) search.findViewById(R.id.lv_history);
		StringBuilder words = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Words are joined with ", " inside brackets, the same form List.toString gives, so an
			// empty history reads "[]".
			words.append(i == 0 ? "" : ", ").append(((HistoryListObj) list.getAdapter().getItem(i)).getContent());
		}
		return "[" + words + "]";
	}
}
