/*
 * Checks the finance screen and the crowdfunding list. Each of the three finance entries opens its
 * own screen, and a project row opens details filled with that project's figures. After a footer
 * pull, returning from a project reloads page one, so a project submitted in the meantime shows
 * first. text() reads a TextView's text by id on an Activity.
 */
package com.zenmelia.youzuzhijia;

import static com.zenmelia.youzuzhijia.LifeServiceActivityTest.loads;
import static com.zenmelia.youzuzhijia.LifeServiceActivityTest.rowShows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.widget.ListView;
import android.widget.TextView;

import com.zenmelia.youzuzhijia.ui.home.CarConsumptivActivity;
import com.zenmelia.youzuzhijia.ui.home.FinanceServiceActivity;
import com.zenmelia.youzuzhijia.ui.home.IndiegogoActivity;
import com.zenmelia.youzuzhijia.ui.home.IndiegogoDetailsActivity;
import com.zenmelia.youzuzhijia.ui.home.InvestActivity;
import com.zenmelia.youzuzhijia.ui.home.RentHomeActivity;
import com.zenmelia.youzuzhijia.widget.PullToRefreshView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

public class FinanceServiceActivityTest extends AppTestCase {

	@Test
	public void financeOpensCrowdfundingInvestAndCarLoans() throws Exception {
		FinanceServiceActivity finance = Robolectric.buildActivity(FinanceServiceActivity.class).setup().get();
		// The three entries are tapped on the same finance screen in turn, and each one is checked
		// by the screen it starts.
		tap(finance, R.id.iv_crowdfunding);
		waitUntil(rowShows(next(finance, IndiegogoActivity.class), R.id.indiegogo_listview, 0, R.id.zhongchou_shop_info, "社区共享咖啡馆"));
		tap(finance, R.id.iv_investment);
		waitUntil(loads(next(finance, InvestActivity.class), R.id.webView, "http://www.app.example/h5/invest.html"));
		tap(finance, R.id.iv_automobile_credit);
		waitUntil(loads(next(finance, CarConsumptivActivity.class), R.id.webView, "http://www.app.example/h5/car-loan.html"));
	}

	@Test
	public void crowdfundingProjectOpensWithItsDetails() throws Exception {
		IndiegogoActivity projects = Robolectric.buildActivity(IndiegogoActivity.class).setup().get();
		ListView rows = (ListView) projects.findViewById(R.id.indiegogo_listview);
		waitUntil(rowShows(projects, R.id.indiegogo_listview, 0, R.id.zhongchou_shop_info, "社区共享咖啡馆"));
		// Clicks position 0 with a fresh adapter view, as a tap on the first row would.
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		final IndiegogoDetailsActivity details = next(projects, IndiegogoDetailsActivity.class);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "社区共享咖啡馆".equals(text(details, R.id.tv_name));
			}
		});
		// The details show the target, the sum raised and their ratio: 91200 of 200000 is 45.6%,
		// shown as 46%.
		assertEquals("200000", text(details, R.id.tv_total_need_money));
		assertEquals("91200", text(details, R.id.tv_finsh));
		assertEquals("46%", text(details, R.id.tv_progress));
	}

	@Test
	public void returningFromAProjectAfterAFooterPullListsPageOneAgain() throws Exception {
		logIn();
		IndiegogoActivity projects = Robolectric.buildActivity(IndiegogoActivity.class).setup().get();
		ListView rows = (ListView) projects.findViewById(R.id.indiegogo_listview);
		waitUntil(rowShows(projects, R.id.indiegogo_listview, 0, R.id.zhongchou_shop_info, "社区共享咖啡馆"));
		// Loads a further page, so the list holds more than page one before the return below.
		projects.onFooterRefresh((PullToRefreshView) projects.findViewById(R.id.pl_listview));
		// meanwhile a new project is started
		RentHomeActivity form = Robolectric.buildActivity(RentHomeActivity.class).setup().get();
		// Another screen submits a new project while the list still holds its old pages.
		RentHomeActivityTest.fill(form, "楼顶菜园", "2099-12-31");
		tap(form, R.id.tv_commit);
		waitForToast("项目已提交");
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		// Hands the details intent back as cancelled, as a back press from the details screen
		// would, so the list's result handling runs.
		shadowOf(projects).receiveResult(shadowOf(projects).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		// The new project is at the top only once page one has been loaded again.
		waitUntil(rowShows(projects, R.id.indiegogo_listview, 0, R.id.zhongchou_shop_info, "楼顶菜园"));
	}

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
