/*
 * Drives the app by hand inside a Robolectric test, with one terminal command per line. run()
 * reads a command and acts on views of the window that screen() picks. settle() then runs the main
 * looper and replays the Activity starts and finishes the app asked for, and print() dumps the
 * resulting screen. The lists stack and starts run in parallel, one entry per live Activity, and
 * every push and removal touches both at the same index. find() turns id names into views of the
 * shown window. A command that throws a RuntimeException is reported, and the loop carries on.
 */
package com.zenmelia.youzuzhijia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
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
 * tap ID [N] | touch ID | row N (or row ID N) | hold [ID] N | pull ID down|up | drag ID DY | swipe ID |
 * type ID TEXT | back | wait [MS] | quit. Its photo store holds two pictures, and it answers a gallery
 * pick and a crop as the phone's own apps do.
 */
public class Device extends AppTestCase {
	/**
	 * Live Activities in start order, the last one on top; settle() removes only finishing ones,
	 * so the order matches the back stack.
	 */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	/**
	 * Parallel to stack: the request that started each Activity, or null for the launch Activity;
	 * settle() reads its requestCode to decide whether a result goes back to the Activity below.
	 */
	private final List<IntentForResult> starts = new ArrayList<IntentForResult>();
	/**
	 * The toast count already printed, so print() shows each toast once; e.g. a count of 3 while
	 * toasts is 2 prints the latest toast and then sets toasts to 3.
	 */
	private int toasts;

	@Test
	public void run() throws Exception {
		// Built like the launcher's intent, so SplashActivity sees MAIN and LAUNCHER as it would
		// on a real start.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
		// answered() reads the first row of the images table, so the store is filled before any
		// Activity can ask for a pick.
		putPhotosOnDevice(RuntimeEnvironment.getApplication(), 2);
		// A null start request, since the root Activity has nothing below it to return a result
		// to.
		push(Robolectric.buildActivity(SplashActivity.class, launch), null);
		// Decodes standard input as UTF-8 whatever the platform default is, so non-ASCII TEXT for
		// type arrives intact.
		BufferedReader in = new BufferedReader(new InputStreamReader(new java.io.FileInputStream(java.io.FileDescriptor.in), "UTF-8"));
		// The splash screen may start the next Activity on its own, so the stack settles before
		// the first screen is printed.
		settle();
		print();
		String line;
		// Ends when the last Activity has finished, e.g. after back on the root, or when input
		// runs out.
		while (!stack.isEmpty() && (line = in.readLine()) != null) {
			// At most three words, so type keeps its TEXT whole: "type et_title a b c" gives w[2]
			// = "a b c"; a blank line gives a single empty word.
			String[] w = line.trim().split("\\s+", 3);
			try {
				if (w[0].equals("tap")) {
					// The optional third word picks the n-th match; a ViewPager passes the click
					// to its shown page instead of taking it itself.
					View v = find(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 0);
					(v instanceof ViewPager ? shownPage((ViewPager) v) : v).performClick();
				} else if (w[0].equals("touch")) {
					View v = find(w[1], 0);
					// A lone down and up at the centre, with no move and no hold, reaches touch
					// listeners that performClick() would skip.
					gesture(v, v.getWidth() / 2f, v.getHeight() / 2f, 0, 0, 0);
				} else if (w[0].equals("hold")) {
					AdapterView<?> list = list(w);
					// The last word is an adapter position; subtracting the first visible position
					// makes it a child index, e.g. position 7 with rows from 5 shown is child 2,
					// so the row has to be on screen.
					View row = list.getChildAt(Integer.parseInt(w[w.length - 1]) - list.getFirstVisiblePosition());
					// Holds for twice the long-press timeout so the long press fires before the
					// finger lifts.
					gesture(list, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f, 0, 0,
							ViewConfiguration.getLongPressTimeout() * 2);
				} else if (w[0].equals("pull")) {
					// long enough to bring the list to its end first, as a finger's repeated drags do
					View v = find(w[1], 0);
					// 300 moves of 20 px each, 6000 px in all; down moves the finger toward the
					// bottom and up moves it toward the top.
					gesture(v, v.getWidth() / 2f, v.getHeight() / 2f, 300, w[2].equals("down") ? 20 : -20, 0);
				} else if (w[0].equals("drag")) {
					View v = find(w[1], 0);
					int dy = Integer.parseInt(w[2]);
					// One move per 10 px, at least one: dy 45 gives 4 steps of 11.25 px, and dy 5
					// gives one step of 5 px.
					int steps = Math.max(1, Math.abs(dy) / 10);
					gesture(v, v.getWidth() / 2f, v.getHeight() / 2f, steps, dy / (float) steps, 0);
				} else if (w[0].equals("swipe")) {
					ViewPager pager = (ViewPager) find(w[1], 0);
					// Moves to the next page without animation; past the last page, ViewPager
					// clamps the index to the last item.
					pager.setCurrentItem(pager.getCurrentItem() + 1, false);
				} else if (w[0].equals("type")) {
					((EditText) find(w[1], 0)).setText(w.length > 2 ? w[2] : "");
				} else if (w[0].equals("row")) {
					AdapterView<?> list = list(w);
					int n = Integer.parseInt(w[w.length - 1]);
					// Builds a fresh row view from the adapter, so a position outside the visible
					// rows can still be clicked, and passes the adapter's id as a real click
					// would.
					list.performItemClick(list.getAdapter().getView(n, null, list), n, list.getItemIdAtPosition(n));
				} else if (w[0].equals("back")) {
					// the window on top takes the key: a pop-up's or dialog's, else the Activity's
					View window = screen().getRootView();
					window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
					// Both halves of the key are sent, since the back handling acts on key up
					// after a tracked key down.
					window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				} else if (w[0].equals("wait")) {
					// Advances the main looper's clock, by 1000 ms unless a count is given, so
					// delayed posts such as countdowns run.
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(w.length > 1 ? Long.parseLong(w[1]) : 1000));
				} else if (w[0].equals("quit")) {
					// Leaves the loop at once, skipping the settle() and print() that follow other
					// commands.
					break;
				} else if (!w[0].isEmpty()) {
					System.out.println("? tap ID [N] | touch ID | row [ID] N | hold [ID] N | pull ID down|up | drag ID DY | swipe ID | type ID TEXT | back | wait [MS] | quit");
				}
			} catch (RuntimeException e) {
				// Bad input, such as an unknown id, a non-number, a missing word or a wrong cast,
				// is printed, and the session goes on.
				System.out.println("! " + e);
			}
			settle();
			print();
		}
		System.out.println(stack.isEmpty() ? "== the app has closed" : "== end of input");
	}

	/** Runs the looper while server calls finish, then starts and closes Activities as the system does. */
	private void settle() throws Exception {
		// At most 20 rounds; each runs the looper 15 times with 20 ms sleeps, about 300 ms of wall
		// time for background calls to post back.
		for (int round = 0; round < 20; round++) {
			for (int i = 0; i < 15; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
			boolean changed = false;
			IntentForResult started;
			while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult()) != null) {
				// An intent with no component is implicit: gallery and crop requests are answered
				// in place, and others are only reported.
				if (started.intent.getComponent() == null && answered(started.intent)) {
					changed = true;
					continue;
				}
				if (started.intent.getComponent() == null) {
					System.out.println("  (another app's screen: " + started.intent + ")");
					continue;
				}
				// Loads the target by its class name, so any Activity of the app can be built.
				Class<? extends Activity> type = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
				// The screen underneath is paused and stopped as the system would, unless it is
				// already finishing; the finish pass below tears that one down fully.
				if (!stack.isEmpty() && !top().isFinishing()) {
					stack.get(stack.size() - 1).pause().stop();
				}
				push(Robolectric.buildActivity(type, started.intent), started);
				changed = true;
			}
			// Walks down from the top, so removing index i leaves the lower indexes valid; stack
			// and starts lose the same index to stay parallel.
			for (int i = stack.size() - 1; i >= 0; i--) {
				Activity a = stack.get(i).get();
				if (a.isFinishing()) {
					boolean wasTop = i == stack.size() - 1;
					stack.remove(i).pause().stop().destroy();
					IntentForResult s = starts.remove(i);
					// A negative request code means no result was asked for, as in Android;
					// otherwise the finished Activity's code and data go to the one just below.
					if (i > 0 && s != null && s.requestCode >= 0) {
						shadowOf(stack.get(i - 1).get()).receiveResult(s.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
					}
					// The Activity below comes back to the front only when the one that finished
					// was on top.
					if (wasTop && i > 0) {
						stack.get(i - 1).restart().start().resume();
					}
					changed = true;
				}
			}
			// Stops once a later round finds no start or finish; round 0 always gets a second
			// round, so work posted by the first changes is run.
			if (!changed && round > 0) {
				return;
			}
		}
	}

	/** A finger down at (x, y) on the view, held for holdMs, moved by dy in each of the steps, then up. */
	private static void gesture(View v, float x, float y, int steps, float dy, long holdMs) {
		// Every event shares this down time; event times step 50 ms apart after the hold.
		long down = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Lets posted callbacks such as the long-press timer run while the finger is down; for
		// taps and drags this is 0 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMs));
		for (int i = 1; i <= steps; i++) {
			// Each move is measured from the start point, so step i is at y + i * dy.
			v.dispatchTouchEvent(MotionEvent.obtain(down, down + holdMs + 50 * i, MotionEvent.ACTION_MOVE, x, y + dy * i, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(down, down + holdMs + 50 * steps + 50, MotionEvent.ACTION_UP, x, y + dy * steps, 0));
		// Runs follow-up posts such as click or fling callbacks for half a second after the finger
		// lifts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** The phone's gallery and crop apps: a pick gets the first picture in the store, a crop that picture at the asked size. */
	private boolean answered(Intent request) {
		// A pick counts only with an image MIME type; a crop is matched by its action string
		// alone.
		boolean pick = Intent.ACTION_PICK.equals(request.getAction()) && request.getType() != null && request.getType().startsWith("image/");
		if (!pick && !"com.android.camera.action.CROP".equals(request.getAction())) {
			return false;
		}
		// Sorted by _ID, so the first row is the picture with the lowest id.
		Cursor c = top().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media._ID);
		c.moveToFirst();
		long id = c.getLong(0);
		String path = c.getString(1);
		c.close();
		Intent answer = new Intent();
		if (pick) {
			answer.setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id));
		} else {
			Bitmap picture = BitmapFactory.decodeFile(path);
			// The crop size comes from outputX and outputY, falling back to the picture's own
			// size; e.g. outputX 100 and outputY 100 scale it to 100 by 100 with filtering.
			answer.putExtra("data", Bitmap.createScaledBitmap(picture, request.getIntExtra("outputX", picture.getWidth()),
					request.getIntExtra("outputY", picture.getHeight()), true));
		}
		// The result goes straight to the top Activity that asked, so no stack entry is made for
		// the other app.
		shadowOf(top()).receiveResult(request, Activity.RESULT_OK, answer);
		return true;
	}

	private void push(ActivityController<? extends Activity> controller, IntentForResult started) {
		// Both lists grow before setup() so the indexes stay aligned, and a start made during
		// create is later pushed above this one.
		stack.add(controller);
		starts.add(started);
		controller.setup();
	}

	private Activity top() {
		// The Activity of the last pushed controller; an empty stack throws.
		return stack.get(stack.size() - 1).get();
	}

	/** The window a user sees on top: a showing dialog, or a pop-up over the top Activity, else the Activity. */
	private View screen() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			return dialog.getWindow().getDecorView();
		}
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// A pop-up counts only if its window token is the top Activity's, so a pop-up left by an
		// Activity underneath is not used.
		if (popup != null && popup.isShowing() && ((WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams()).token
				== top().getWindow().getDecorView().getWindowToken()) {
			return popup.getContentView();
		}
		return top().getWindow().getDecorView();
	}

	/** The n-th shown (and clickable) view with this id, 0 first: hidden tabs may hold views with the same ids. */
	private View find(String name, int n) {
		// Resolves the id name in the app's own package; an unknown name gives 0.
		int id = top().getResources().getIdentifier(name, "id", top().getPackageName());
		List<View> clickable = new ArrayList<View>();
		List<View> all = new ArrayList<View>();
		shown(screen(), id, clickable, all);
		// Prefers clickable matches, then any shown match, and for n 0 falls back to findViewById,
		// which may return a hidden view; e.g. with two shown tv_title views where only the second
		// is clickable, n 0 picks the second.
		View v = clickable.size() > n ? clickable.get(n) : all.size() > n ? all.get(n) : n == 0 ? top().findViewById(id) : null;
		if (v == null) {
			throw new IllegalArgumentException("no view " + name + (n > 0 ? " " + n : "") + " on this screen");
		}
		return v;
	}

	/**
	 * Collects, depth first, the views with this id under v, skipping a hidden view's whole
	 * subtree.
	 */
	private static void shown(View v, int id, List<View> clickable, List<View> all) {
		if (!v.isShown()) {
			return;
		}
		if (v.getId() == id) {
			all.add(v);
			if (v.isClickable()) {
				clickable.add(v);
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				shown(((ViewGroup) v).getChildAt(i), id, clickable, all);
			}
		}
	}

	/** The list that a row line names (row ID N), else the first one on screen (row N). */
	private AdapterView<?> list(String[] w) {
		// With three words the middle one is the id; with no list shown, first() returns null and
		// the caller fails with an exception that run() prints.
		return (AdapterView<?>) (w.length > 2 ? find(w[1], 0) : first(screen(), AdapterView.class));
	}

	private static View shownPage(ViewPager pager) {
		// The page whose left edge sits at the pager's scroll offset is the one on screen; if none
		// matches, the pager itself is returned.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		return pager;
	}

	private static <T> T first(View v, Class<T> type) {
		// Pre-order and depth first: returns the first shown instance of type, or null; children
		// of a hidden group are still visited but fail isShown themselves.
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
		// Prints the top Activity's name, then any toast shown since the last print, then the
		// window from screen().
		System.out.println("== " + top().getClass().getSimpleName());
		if (ShadowToast.shownToastCount() > toasts) {
			System.out.println("  (toast) " + ShadowToast.getTextOfLatestToast());
		}
		toasts = ShadowToast.shownToastCount();
		print(screen(), "  ");
	}

	private void print(View v, String indent) {
		if (!v.isShown()) {
			return;
		}
		// Only positive ids are named; a view without an id prints just its text.
		String name = v.getId() > 0 ? top().getResources().getResourceEntryName(v.getId()) : null;
		// An EditText prints its text in brackets and then its hint; any other TextView prints its
		// text.
		String text = v instanceof EditText ? "[" + ((EditText) v).getText() + "] " + (((EditText) v).getHint() == null ? "" : ((EditText) v).getHint())
				: v instanceof TextView ? ((TextView) v).getText().toString() : "";
		if (v instanceof ViewPager && ((ViewPager) v).getAdapter() != null) {
			// A pager prints its page 1-based: current item 0 of 3 prints (page 1 of 3).
			text = "(page " + (((ViewPager) v).getCurrentItem() + 1) + " of " + ((ViewPager) v).getAdapter().getCount() + ")";
		}
		if (name != null || !text.isEmpty()) {
			System.out.println(indent + (name == null ? "" : "#" + name + " ") + text.replace('\n', ' '));
		}
		if (v instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v;
			for (int i = 0; i < list.getChildCount(); i++) {
				// Rows are labelled with adapter positions: first visible position 4 and child 0
				// print as row 4.
				System.out.println(indent + "  row " + (list.getFirstVisiblePosition() + i) + ":");
				print(list.getChildAt(i), indent + "    ");
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				// Children of an unnamed view keep the same indent, so only named views nest
				// deeper.
				print(((ViewGroup) v).getChildAt(i), indent + (name == null ? "" : "  "));
			}
		}
	}
}
