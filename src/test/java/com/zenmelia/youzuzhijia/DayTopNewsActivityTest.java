/*
 * Checks that tapping a row in the day's news list opens that article: the test waits for row 1's
 * title to show, clicks row 1, and then expects StoreNewsActivity's web view to load the article
 * with id 2.
 */
package com.zenmelia.youzuzhijia;

import static com.zenmelia.youzuzhijia.FavorableActivityTest.row;
import static com.zenmelia.youzuzhijia.LifeServiceActivityTest.loads;
import static com.zenmelia.youzuzhijia.LifeServiceActivityTest.rowShows;

import android.widget.ListView;

import com.zenmelia.youzuzhijia.ui.home.DayTopNewsActivity;
import com.zenmelia.youzuzhijia.ui.home.StoreNewsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DayTopNewsActivityTest extends AppTestCase {

	@Test
	public void theDaysNewsListOpensTheTappedArticle() throws Exception {
		DayTopNewsActivity news = Robolectric.buildActivity(DayTopNewsActivity.class).setup().get();
		ListView rows = (ListView) news.findViewById(R.id.lv_news);
		waitUntil(rowShows(news, R.id.lv_news, 1, R.id.tv_title, "天一广场周末市集"));
		// Position 1 is passed as both position and id, on a row view built fresh from the adapter
		// rather than taken from the laid-out children.
		rows.performItemClick(row(rows, 1), 1, 1);
		waitUntil(loads(next(news, StoreNewsActivity.class), R.id.wv_view, "http://www.shop.example/news/getInfo?id=2"));
	}
}
