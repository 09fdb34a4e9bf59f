/*
 * Base for all app tests. It runs under Robolectric with a ContextImpl shadow, starts a new
 * ApiServer before each test, and offers helpers that type, tap, drag and wait as a user would.
 * Server answers come back on other threads, so checks go through waitUntil, which idles the main
 * looper and polls. SMS codes are read off System.out, which teeConsole copies into console; logIn
 * depends on that. putPhotosOnDevice and MediaProvider give the app an image store to pick from.
 * newProcess must re-arm ShadowReceiverContext before each test.
 */
package com.zenmelia.youzuzhijia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import java.util.HashMap;
import java.util.Map;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.view.View;
import android.widget.EditText;

import com.zenmelia.stub.ApiServer;
import com.zenmelia.youzuzhijia.ui.FindPasswordActivity;
import com.zenmelia.youzuzhijia.ui.RegisterActivity;
import com.zenmelia.youzuzhijia.ui.personalcenter.DepositActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the app under Robolectric against the API stand-in (started for each test, in-process, as the JVM's
 * HTTP proxy), and drives its screens the way a user does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestCase.ShadowReceiverContext.class)
public abstract class AppTestCase {
	/**
	 * Static so startServer can stop the previous test's server before starting the next.
	 */
	private static ApiServer server;
	/** What the server printed: it shows the SMS codes there. */
	private static final ByteArrayOutputStream console = new ByteArrayOutputStream();
	/**
	 * Seeded from the clock and counted up, so each newPhone call in a run gives a different
	 * number.
	 */
	private static final AtomicInteger phones = new AtomicInteger((int) (System.nanoTime() % 10000000));

	@BeforeClass
	public static void teeConsole() throws Exception {
		// console is empty only until the banner below is printed, so System.out is wrapped once
		// even though this runs before every test class; a second wrap would copy each byte into
		// console twice.
		if (console.size() == 0) {
			final PrintStream out = System.out;
			System.setOut(new PrintStream(new java.io.OutputStream() {
				@Override
				public synchronized void write(int b) {
					// Each byte goes to the real stream and to console; synchronized keeps the two
					// copies in the same order when the server's threads print.
					out.write(b);
					console.write(b);
				}
			}, true, "UTF-8"));
			System.out.println("API stand-in: SMS codes show here");
		}
	}

	/** Each test talks to a server of its own, fresh from the seed, so no test sees another's data. */
	@Before
	public void startServer() throws Exception {
		// The old server is stopped before a new one starts.
		if (server != null) {
			server.stop();
		}
		server = ApiServer.startAsProxy(0);
	}

	/** Each test starts as a new app process would: no code countdown running. */
	@Before
	public void newProcess() {
		// The countdown flags are static, so they are reset by hand before each test.
		RegisterActivity.iscount = false;
		FindPasswordActivity.iscount = false;
		DepositActivity.iscount = false;
		// Re-arms the receiver shadow for this test's application and drops wrappers left from the
		// last test.
		ShadowReceiverContext.watch(RuntimeEnvironment.getApplication());
	}

	/** Runs the main looper until the condition holds; server calls finish on their own threads. */
	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		// One 15-second budget for the whole wait, not for each poll.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Runs the callbacks that background threads have posted, so results reach the views
			// before the condition is read.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// fail throws, which ends the loop; the message adds the last toast, where the
				// screens tested here show server messages.
				fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
			}
			// Gives the server threads time between polls.
			Thread.sleep(20);
		}
	}

	/** Waits until a toast with this text shows. */
	protected static void waitForToast(final String text) throws Exception {
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** The code the server last sent to this phone, read off its console as a user reads the SMS. */
	protected static String smsCode(String mobile) throws Exception {
		// console holds every line printed since the first test class, so all earlier codes for
		// this phone match as well.
		Matcher m = Pattern.compile("SMS to " + mobile + ": code (\\d{6})").matcher(console.toString("UTF-8"));
		String code = null;
		// Keeps the last match, the newest code, because another request for the same phone prints
		// another line; null if nothing matched.
		while (m.find()) {
			code = m.group(1);
		}
		return code;
	}

	/** A phone number no account has yet. */
	protected static String newPhone() {
		// Example: a counter of 1234568 formats as 13901234568; the modulo keeps the part after
		// 139 at eight digits.
		return String.format("139%08d", phones.incrementAndGet() % 100000000);
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** A finger drag over the view from one height to another, as fractions of its height. */
	protected static void drag(View v, float from, float to) {
		// All events share one down time t, as a single gesture needs.
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, v.getHeight() * from, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten even steps, 16 ms apart: with a height of 1000, a drag from 0.9 to 0.2 moves to
			// y 830, 760 and so on, down to 200.
			float y = v.getHeight() * (from + (to - from) * i / 10);
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		// The up event comes at t+200 ms, after the last move at t+160.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, v.getHeight() * to, 0));
	}

	/** Drags the list's pull-to-refresh view up from the list's end, to load the next page. */
	protected static void pullUp(AdapterView<?> list) {
		// Scrolls to the last row and idles so the list is laid out at its end before the drag
		// starts.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		// The drag goes to the list's parent, the pull-to-refresh view holding it, from 90% to 20%
		// of its height.
		drag((View) list.getParent(), 0.9f, 0.2f);
	}

	/** The screen that the given one started last, created as the system would. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		// Takes the intent off the queue, so each started screen is matched only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			fail("expected " + type.getSimpleName() + " to start, got " + intent);
		}
		// Built with the intent, so the new screen sees its extras.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Registers a new account through RegisterActivity, logs in with it and returns its phone. */
	protected static String logIn() throws Exception {
		String phone = newPhone();
		final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		tap(register, R.id.ll_login);
		type(register, R.id.et_phone, phone);
		tap(register, R.id.tv_auth_code);
		// The code reaches the console only after the server handles the request, so it is awaited
		// before it is typed.
		waitUntil(codeSent(phone));
		type(register, R.id.et_auth_code, smsCode(phone));
		type(register, R.id.et_register_password, "secret1");
		tap(register, R.id.tv_register_submit);
		// The login form becoming visible is the sign that registration was answered.
		waitUntil(shown(register.findViewById(R.id.ll_register_layout)));
		type(register, R.id.et_user_name, phone);
		type(register, R.id.et_longin_password, "secret1");
		tap(register, R.id.tv_longin_submit);
		// The register screen finishing marks a successful login.
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return register.isFinishing();
			}
		});
		return phone;
	}

	protected static Callable<Boolean> codeSent(final String phone) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return smsCode(phone) != null;
			}
		};
	}

	protected static Callable<Boolean> shown(final View view) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return view.getVisibility() == View.VISIBLE;
			}
		};
	}

	/** Puts count photos on the device: files in DCIM, listed by the media store as the system's provider does. */
	protected static void putPhotosOnDevice(Context context, int count) throws Exception {
		// Registers MediaProvider under the media store's authority, so the app's queries of
		// MediaStore.Images reach it.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		dcim.mkdirs();
		for (int i = 0; i < count; i++) {
			// Names run IMG_0000.jpg, IMG_0001.jpg and so on; from the eleventh photo the index
			// just appends, as in IMG_00010.jpg.
			File photo = new File(dcim, "IMG_000" + i + ".jpg");
			// Each file is a blank 64x48 RGB JPEG.
			ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, photo.getPath());
			// DATE_ADDED is the index, so later photos sort as newer.
			values.put(MediaStore.Images.Media.DATE_ADDED, i);
			context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
	}

	/** The device's media store of images: path and time added, as MediaStore.Images lists them. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * In-memory database, lost with this provider instance.
		 */
		private SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			// The column names match MediaStore.Images.Media.DATA and DATE_ADDED, so the app's
			// projections and sort orders work unchanged.
			db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, date_added INTEGER)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The uri is ignored: every query reads the one images table, with no grouping.
			return db.query("images", projection, selection, args, null, null, order);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Returns the uri given with the new row id appended; a failed insert gives id -1.
			return ContentUris.withAppendedId(uri, db.insert("images", null, values));
		}

		/** MediaStore.scanFile, which the system runs for a camera's output file: the file joins the store. */
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			// The method name and extras are ignored: the path argument becomes a new row, and its
			// uri comes back under EXTRA_STREAM.
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, path);
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
			return out;
		}

		@Override
		public String getType(Uri uri) {
			// Every uri reports JPEG, the only kind of file put here.
			return "image/jpeg";
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			// Rows are never deleted or changed; both calls report 0 rows.
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * On a device a receiver that an Activity registers gets that Activity as its Context
	 * (FinishBroadcast casts it to finish it); Robolectric gives every Activity the application's
	 * ContextImpl and hands receivers that. This hands them the Activity whose onCreate registered them.
	 */
	@Implements(className = "android.app.ContextImpl")
	public static class ShadowReceiverContext extends ShadowContextImpl {
		/**
		 * Set only between an Activity's pre-create and post-create callbacks, so only receivers
		 * registered inside onCreate are wrapped.
		 */
		private static Activity creating;
		/**
		 * Maps each receiver the app registered to the wrapper actually registered, so
		 * unregisterReceiver can find the wrapper.
		 */
		private static final Map<BroadcastReceiver, BroadcastReceiver> wrappers = new HashMap<BroadcastReceiver, BroadcastReceiver>();

		@Implementation
		@Override
		protected Intent registerReceiver(final BroadcastReceiver receiver, IntentFilter filter) {
			// Captured now, because creating is cleared once onCreate ends, while the wrapper may
			// fire much later.
			final Activity owner = creating;
			if (owner == null) {
				return super.registerReceiver(receiver, filter);
			}
			BroadcastReceiver wrapper = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// The Activity replaces whatever Context the system passes in.
					receiver.onReceive(owner, intent);
				}
			};
			wrappers.put(receiver, wrapper);
			return super.registerReceiver(wrapper, filter);
		}

		@Implementation
		@Override
		protected void unregisterReceiver(BroadcastReceiver receiver) {
			BroadcastReceiver wrapper = wrappers.remove(receiver);
			// Receivers that were never wrapped pass through unchanged.
			super.unregisterReceiver(wrapper != null ? wrapper : receiver);
		}

		static void watch(Application app) {
			// Static state outlives a test, so it is reset before the callbacks are registered.
			wrappers.clear();
			creating = null;
			app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
				@Override
				public void onActivityPreCreated(Activity activity, Bundle state) {
					creating = activity;
				}

				@Override
				public void onActivityPostCreated(Activity activity, Bundle state) {
					creating = null;
				}

				@Override
				public void onActivityCreated(Activity activity, Bundle state) {
				}

				@Override
				public void onActivityStarted(Activity activity) {
				}

				@Override
				public void onActivityResumed(Activity activity) {
				}

				@Override
				public void onActivityPaused(Activity activity) {
				}

				@Override
				public void onActivityStopped(Activity activity) {
				}

				@Override
				public void onActivitySaveInstanceState(Activity activity, Bundle state) {
				}

				@Override
				public void onActivityDestroyed(Activity activity) {
				}
			});
		}
	}
}
