/*
 * Tests the settings screen's three entries: feedback is sent through SuggestActivity, about text
 * comes from the server, and logging out clears the user. The logout test keeps the session id
 * from before logout so it can check that the server no longer answers it.
 */
package com.zenmelia.youzuzhijia;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenmelia.net.HttpUtil;
import com.zenmelia.youzuzhijia.ui.HomeActivity;
import com.zenmelia.youzuzhijia.ui.RegisterActivity;
import com.zenmelia.youzuzhijia.ui.personalcenter.AboutActivity;
import com.zenmelia.youzuzhijia.ui.personalcenter.PcSettingActivity;
import com.zenmelia.youzuzhijia.ui.personalcenter.SuggestActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

public class PcSettingActivityTest extends AccountTestCase {

	@Test
	public void feedbackIsSentAndAnEmptyOneIsRefused() throws Exception {
		logIn();
		PcSettingActivity setting = Robolectric.buildActivity(PcSettingActivity.class).setup().get();
		tap(setting, R.id.pc_feedback);
		SuggestActivity suggest = next(setting, SuggestActivity.class);
		// Blank input made only of spaces counts as empty and is refused, and the screen stays
		// open.
		type(suggest, R.id.tv_suggest, "   ");
		tap(suggest, R.id.tv_commit);
		waitForToast("请输入反馈内容");
		assertFalse(suggest.isFinishing());
		type(suggest, R.id.tv_suggest, "希望多些短租房源");
		tap(suggest, R.id.tv_commit);
		waitForToast("感谢您的反馈");
		assertTrue(suggest.isFinishing());
	}

	@Test
	public void aboutShowsTheServersText() throws Exception {
		// No login comes first, so the about text loads without a session.
		PcSettingActivity setting = Robolectric.buildActivity(PcSettingActivity.class).setup().get();
		tap(setting, R.id.pc_aboutus);
		final AboutActivity about = next(setting, AboutActivity.class);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(about, R.id.tv_content).startsWith("优租之家为城市青年提供");
			}
		});
	}

	@Test
	public void logOutClearsTheUserAndReturnsHomeWhereTheTabAsksToLogIn() throws Exception {
		String phone = logIn();
		// Saved before logout, because logout clears the user data this reads from.
		String sid = EmptyApplication.getUserCookie("YKSID");
		PcSettingActivity setting = Robolectric.buildActivity(PcSettingActivity.class).setup().get();
		tap(setting, R.id.pc_settingout);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return EmptyApplication.getUserData() == null;
			}
		});
		HomeActivity home = next(setting, HomeActivity.class);
		// The old session id must no longer return the user's phone from account/getInfo.
		assertFalse(HttpUtil.httpGet("http://api.example/account/getInfo?SID=" + sid).contains(phone));
		tap(home, R.id.ll_personal);
		// With no user, tapping the 我的 tab sends the user to RegisterActivity instead of showing
		// the tab.
		next(home, RegisterActivity.class);
	}
}
