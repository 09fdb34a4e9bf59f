/*
 * Opens the POS page without logging in and waits until its WebView has loaded the link the server
 * returns.
 */
package com.zenmelia.youzuzhijia;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.zenmelia.youzuzhijia.ui.personalcenter.PosActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

public class PosActivityTest extends AccountTestCase {

	@Test
	public void posPageOpensTheLinkTheServerGives() throws Exception {
		PosActivity pos = Robolectric.buildActivity(PosActivity.class).setup().get();
		final WebView web = (WebView) pos.findViewById(R.id.webView);
		// The URL is fetched from the server first, so the test polls the last loaded URL.
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "http://www.app.example/h5/pos.html".equals(shadowOf(web).getLastLoadedUrl());
			}
		});
	}
}
