/*
 * Shared screen helpers for the account tests: reading a view's text by id, a condition for
 * waitUntil that compares it, the latest pop-up's content, and handing a finished child screen's
 * result to its parent.
 */
package com.zenmelia.youzuzhijia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** What the personal-centre tests share: a screen's texts, a pop-up, a screen handing its result back. */
public abstract class AccountTestCase extends PersonalCentreTestCase {

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static Callable<Boolean> shows(final Activity activity, final int id, final String text) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(text(activity, id));
			}
		};
	}

	/** The pop-up window showing last. */
	protected static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** The closed child screen's result reaches the screen that started it, as the system hands it on. */
	protected static void returnResult(Activity parent, Activity child) {
		assertTrue(child.isFinishing());
		// child.getIntent() is the intent that started the child, which receiveResult uses to find
		// the parent's request; the result code and data are what the child set before finishing.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}
}
