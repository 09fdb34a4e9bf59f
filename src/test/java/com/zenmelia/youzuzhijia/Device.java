package com.zenmelia.youzuzhijia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenmelia.youzuzhijia.ui.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command: does a device's part and no more. It launches SplashActivity as the
 * launcher does, runs the main looper, prints the showing Activity with the ids and texts on its
 * screen, and takes a user's input from standard input, one line each:
 * tap ID | row N (or row ID N) | swipe ID | type ID TEXT | back | wait [MS] | quit
 */
public class Device extends AppTestCase {
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	private final List<IntentForResult> starts = new ArrayList<IntentForResult>();
	private CharSequence lastToast;

	@Test
	public void run() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
		push(Robolectric.buildActivity(SplashActivity.class, launch), null);
		BufferedReader in = new BufferedReader(new InputStreamReader(new java.io.FileInputStream(java.io.FileDescriptor.in), "UTF-8"));
		settle();
		print();
		String line;
		while (!stack.isEmpty() && (line = in.readLine()) != null) {
			String[] w = line.trim().split("\\s+", 3);
			Activity top = top();
			try {
				if (w[0].equals("tap")) {
					View v = find(w[1]);
					(v instanceof ViewPager ? shownPage((ViewPager) v) : v).performClick();
				} else if (w[0].equals("swipe")) {
					ViewPager pager = (ViewPager) find(w[1]);
					pager.setCurrentItem(pager.getCurrentItem() + 1, false);
				} else if (w[0].equals("type")) {
					((EditText) find(w[1])).setText(w.length > 2 ? w[2] : "");
				} else if (w[0].equals("row")) {
					AdapterView<?> list = (AdapterView<?>) (w.length > 2 ? find(w[1]) : first(screen(), AdapterView.class));
					int n = Integer.parseInt(w[w.length - 1]);
					list.performItemClick(list.getAdapter().getView(n, null, list), n, list.getItemIdAtPosition(n));
				} else if (w[0].equals("back")) {
					top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
					top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				} else if (w[0].equals("wait")) {
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(w.length > 1 ? Long.parseLong(w[1]) : 1000));
				} else if (w[0].equals("quit")) {
					break;
				} else if (!w[0].isEmpty()) {
					System.out.println("? tap ID | row N | row ID N | swipe ID | type ID TEXT | back | wait [MS] | quit");
				}
			} catch (RuntimeException e) {
				System.out.println("! " + e);
			}
			settle();
			print();
		}
		System.out.println(stack.isEmpty() ? "== the app has closed" : "== end of input");
	}

	/** Runs the looper while server calls finish, then starts and closes Activities as the system does. */
	private void settle() throws Exception {
		for (int round = 0; round < 20; round++) {
			for (int i = 0; i < 15; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
			boolean changed = false;
			IntentForResult started;
			while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult()) != null) {
				if (started.intent.getComponent() == null) {
					System.out.println("  (another app's screen: " + started.intent + ")");
					continue;
				}
				Class<? extends Activity> type = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
				if (!stack.isEmpty() && !top().isFinishing()) {
					stack.get(stack.size() - 1).pause().stop();
				}
				push(Robolectric.buildActivity(type, started.intent), started);
				changed = true;
			}
			for (int i = stack.size() - 1; i >= 0; i--) {
				Activity a = stack.get(i).get();
				if (a.isFinishing()) {
					boolean wasTop = i == stack.size() - 1;
					stack.remove(i).pause().stop().destroy();
					IntentForResult s = starts.remove(i);
					if (i > 0 && s != null && s.requestCode >= 0) {
						shadowOf(stack.get(i - 1).get()).receiveResult(s.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
					}
					if (wasTop && i > 0) {
						stack.get(i - 1).restart().start().resume();
					}
					changed = true;
				}
			}
			if (!changed && round > 0) {
				return;
			}
		}
	}

	private void push(ActivityController<? extends Activity> controller, IntentForResult started) {
		stack.add(controller);
		starts.add(started);
		controller.setup();
	}

	private Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	/** The window a user sees on top: a showing dialog or pop-up, else the Activity. */
	private View screen() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			return dialog.getWindow().getDecorView();
		}
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (popup != null && popup.isShowing()) {
			return popup.getContentView();
		}
		return top().getWindow().getDecorView();
	}

	private View find(String name) {
		int id = top().getResources().getIdentifier(name, "id", top().getPackageName());
		View v = shown(screen(), id, true);
		if (v == null) {
			v = shown(screen(), id, false);
		}
		if (v == null) {
			v = top().findViewById(id);
		}
		if (v == null) {
			throw new IllegalArgumentException("no view " + name + " on this screen");
		}
		return v;
	}

	/** The first shown (and clickable) view with this id: hidden tabs may hold views with the same ids. */
	private static View shown(View v, int id, boolean clickable) {
		if (!v.isShown()) {
			return null;
		}
		if (v.getId() == id && (v.isClickable() || !clickable)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = shown(((ViewGroup) v).getChildAt(i), id, clickable);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static View shownPage(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		return pager;
	}

	private static <T> T first(View v, Class<T> type) {
		if (type.isInstance(v) && v.isShown()) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = first(((ViewGroup) v).getChildAt(i), type);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	private void print() {
		if (stack.isEmpty()) {
			return;
		}
		System.out.println("== " + top().getClass().getSimpleName());
		CharSequence toast = ShadowToast.getTextOfLatestToast();
		if (toast != null && !toast.equals(lastToast)) {
			System.out.println("  (toast) " + toast);
		}
		lastToast = toast;
		print(screen(), "  ");
	}

	private void print(View v, String indent) {
		if (!v.isShown()) {
			return;
		}
		String name = v.getId() > 0 ? top().getResources().getResourceEntryName(v.getId()) : null;
		String text = v instanceof EditText ? "[" + ((EditText) v).getText() + "] " + (((EditText) v).getHint() == null ? "" : ((EditText) v).getHint())
				: v instanceof TextView ? ((TextView) v).getText().toString() : "";
		if (v instanceof ViewPager && ((ViewPager) v).getAdapter() != null) {
			text = "(page " + (((ViewPager) v).getCurrentItem() + 1) + " of " + ((ViewPager) v).getAdapter().getCount() + ")";
		}
		if (name != null || !text.isEmpty()) {
			System.out.println(indent + (name == null ? "" : "#" + name + " ") + text.replace('\n', ' '));
		}
		if (v instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v;
			for (int i = 0; i < list.getChildCount(); i++) {
				System.out.println(indent + "  row " + (list.getFirstVisiblePosition() + i) + ":");
				print(list.getChildAt(i), indent + "    ");
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), indent + (name == null ? "" : "  "));
			}
		}
	}
}
