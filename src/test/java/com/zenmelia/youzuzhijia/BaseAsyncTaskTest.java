/*
 * Checks the shared request path through screens that use it: a server refusal and an unreachable
 * proxy both end in a toast, cancelling one request's dialog drops only that request, and the pull
 * view calls its header and footer listeners in the order of the drags.
 */
package com.zenmelia.youzuzhijia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenmelia.youzuzhijia.ui.FindPasswordActivity;
import com.zenmelia.youzuzhijia.ui.HomeActivity;
import com.zenmelia.youzuzhijia.ui.home.DayTopNewsActivity;
import com.zenmelia.youzuzhijia.ui.personalcenter.AboutActivity;
import com.zenmelia.youzuzhijia.widget.PullToRefreshView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/** Every screen's server call goes through BaseAsyncTask: its answers must reach the right callback. */
public class BaseAsyncTaskTest extends AppTestCase {

	@Test
	public void refusalAndDeadNetworkReachOnFailWithTheirMessages() throws Exception {
		FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
		type(find, R.id.et_phone_number, newPhone());
		tap(find, R.id.tv_auth_code_lose);
		// The phone has no account, so the server refuses the code request.
		waitForToast("该手机号未注册");

		String port = System.getProperty("http.proxyPort");
		// Binding port 0 gives a free port; closing it right away leaves nothing listening there,
		// so every request through it fails.
		ServerSocket closed = new ServerSocket(0);
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		closed.close();
		try {
			Robolectric.buildActivity(AboutActivity.class).setup();
			waitForToast("网络读写错误");
			Robolectric.buildActivity(HomeActivity.class).setup();
			waitForToast("网络读写错误");
		} finally {
			// Restored even if a wait times out, so the rest of the run goes through the server's
			// proxy.
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void backOnARequestsDialogCancelsThatRequestAlone() throws Exception {
		final List<Runnable> held = new ArrayList<Runnable>();
		// Holds every request instead of running it, so both are still pending when the dialog is
		// cancelled.
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(Runnable request) {
				held.add(request);
			}
		});
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// the home tab asks for its banners, then its houses: back on the houses' dialog
		ShadowDialog.getLatestDialog().cancel();
		for (Runnable request : held) {
			// The held requests run on the real pool; the cancelled one is expected to deliver
			// nothing.
			AsyncTask.THREAD_POOL_EXECUTOR.execute(request);
		}
		final ViewGroup dots = (ViewGroup) home.findViewById(R.id.ll_dot);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return dots.getChildCount() > 0;
			}
		});
		assertEquals(0, ((ListView) home.findViewById(R.id.listview)).getCount());
	}

	@Test
	public void pullingTheListDownAndUpCallsItsListeners() throws Exception {
		final Activity news = Robolectric.buildActivity(DayTopNewsActivity.class).setup().get();
		final PullToRefreshView pull = (PullToRefreshView) news.findViewById(R.id.pl_listview);
		final ListView list = (ListView) news.findViewById(R.id.lv_news);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getCount() > 0;
			}
		});
		final List<String> calls = new ArrayList<String>();
		// The listeners are replaced after the first page loads, so only the drags below are
		// counted.
		pull.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				calls.add("header");
			}
		});
		pull.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				calls.add("footer");
			}
		});
		drag(pull, 0.2f, 0.9f);
		pull.onHeaderRefreshComplete();
		// Scrolled to the end and idled so the upward drag reaches the footer.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		drag(pull, 0.9f, 0.2f);
		// One call each, in drag order; a drag that fired both listeners or neither would change
		// this string.
		assertEquals("[header, footer]", calls.toString());
	}
}
