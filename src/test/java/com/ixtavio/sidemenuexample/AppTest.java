package com.ixtavio.sidemenuexample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;
import com.ixtavio.server.StandInServer;
import com.landetro.Config.AppConfig;

/** Base of the app's tests: the stand-in server, started once and reset to its seed before each test, and the steps the tests share. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/** Login names of seed users (password 123456). */
	static final String ZHANG = "13812340001", LI = "13812340002", LIU = "13812340004", CHEN = "13912340005", ZHAO = "13712340006";

	protected StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.shared();
		server.reset();
	}

	/** Lets replies still under way land on this test's screens, not in the next test's start. */
	@After
	public void settle() throws InterruptedException {
		for (int quiet = 0, round = 0; quiet < 5 && round < 100; round++) {
			Thread.sleep(40);
			quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Runs the main looper until the condition holds (requests answer on other threads), for at most 30 s (a loaded machine is slow). */
	protected static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("condition not met in 30 s");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Lets the requests under way answer, then collects garbage before the main thread runs their replies, which must still land. */
	protected static void collectGarbageBeforeTheReplies() {
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		System.gc();
	}

	/** The app as it starts, nobody logged in. */
	protected static Home_Fragment start() {
		AppConfig.login = false;
		AppConfig.login2 = false;
		return Robolectric.buildActivity(Home_Fragment.class).setup().get();
	}

	/** The app's start, logged in as the user. */
	protected static Home_Fragment start(String user) {
		Home_Fragment home = start();
		Accounts.login(user, "123456");
		return home;
	}

	/** Waits for the home page's last reply, its top journals, before the frame shows another page. */
	protected static void homeLoaded() {
		waitUntil(() -> ((android.view.ViewGroup) Home_Act.hact.getView().findViewById(R.id.list4_nr)).getChildCount() == 3);
	}

	/** The intent of the next activity a started, which must be of the class expected. */
	protected static Intent next(Activity a, Class<?> expected) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertNotNull("nothing started, expected " + expected.getSimpleName(), i);
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return i;
	}

	/** The next activity from started, which must be of the class, set up. */
	protected static <T extends Activity> T open(Activity from, Class<T> screen) {
		return Robolectric.buildActivity(screen, next(from, screen)).setup().get();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits until the latest toast is the one expected. */
	protected static void toast(String expected) {
		waitUntil(() -> expected.equals(toast()));
	}

	protected static SharedPreferences prefs() {
		Context app = RuntimeEnvironment.getApplication();
		return app.getSharedPreferences(app.getString(R.string.SharedPreferences), Context.MODE_PRIVATE);
	}

	/** The rows of the list, headers and footers aside (-1 while it has no adapter). */
	protected static int rows(ListView lv) {
		return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** Lays the list out tall enough to hold every row. */
	protected static void lay(ListView lv) {
		lv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 720, 20000);
	}

	/** Row i as the list lays it out, all rows in view. */
	protected static View row(ListView lv, int i) {
		lay(lv);
		return lv.getChildAt(lv.getHeaderViewsCount() + i - lv.getFirstVisiblePosition());
	}

	/** Row i as the adapter makes it anew, not laid out. */
	protected static View newRow(ListView lv, int i) {
		return lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
	}

	/** The drawable resource left of the text. */
	protected static int leftIcon(TextView t) {
		return shadowOf(t.getCompoundDrawables()[0]).getCreatedFromResId();
	}

	/** The journal's operations of the type (1 like, 2 collection, 3 comment, 4/5 review) by the user (null: anybody). */
	protected int ops(int journal, int type, String user) {
		int n = 0;
		for (JSONObject o : server.where("journalops", "JOJId", journal))
			if (o.getIntValue("JOType") == type && (user == null || user.equals(o.getString("JOUser"))))
				n++;
		return n;
	}
}
