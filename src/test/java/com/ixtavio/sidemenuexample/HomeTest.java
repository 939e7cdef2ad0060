/*
 * Robolectric tests drive the start screen, the home page fragment and a news article through
 * AppTest's helpers. Each test may first edit the in-process server's tables or the stored
 * preferences, then starts the app, waits for the asynchronous replies to fill the layouts, and
 * checks views, dialogs, toasts and started intents. Expected figures are read from the server
 * tables where they depend on the seed data. Home_Act.hact and Home_Act_bac.hact are static, so
 * each test reads the page its own start() has just shown.
 */
package com.ixtavio.sidemenuexample;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import com.landetro.Config.AppConfig;
import com.landetro.model.GoodJournal;
import com.pgyersdk.update.PgyUpdateManager;

/** The start (Home_Fragment with its menu), the home page (Home_Act) and a news article. */
public class HomeTest extends AppTest {

	@Test
	public void startShowsMenuHeaderAboutQuitAndBack() {
		Home_Fragment home = start();
		assertEquals("请先登录", text(home.getWindow().getDecorView(), R.id.text1));

		ViewGroup holder = home.findViewById(R.id.slideHolder);
		// The slide holder's first child is the menu; it stays hidden until the menu button is
		// pressed.
		assertEquals(View.INVISIBLE, holder.getChildAt(0).getVisibility());
		home.findViewById(R.id.menu_button).performClick();
		assertEquals(View.VISIBLE, holder.getChildAt(0).getVisibility());

		home.findViewById(R.id.menubt3).performClick();
		About about = open(home, About.class);
		assertEquals("1.0", text(about.getWindow().getDecorView(), R.id.Text7));

		home.findViewById(R.id.menubt4).performClick();
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.alert_quit_confirm), shadowOf(quit).getMessage().toString());
		quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 取消
		// The quit dialog's positive button dismisses it without finishing the activity.
		assertFalse(home.isFinishing());

		// The second press within 2 s ends the process (System.exit), so only the first is run here.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// toast() returns the text of the latest toast, so this checks the first back press only
		// warns.
		assertEquals("再按一次退出程序", toast());
		assertFalse(home.isFinishing());
	}

	@Test
	public void updateCheckShowsReleaseNote() {
		// The update check on start answers with this JSON, so start() already shows a dialog
		// holding its release note.
		PgyUpdateManager.setUpdate("{\"releaseNote\":\"修复了若干问题\",\"downloadURL\":\"http://example.com/app.apk\"}");
		Home_Fragment home = start();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("修复了若干问题", shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Running the main looper's queue lets the work posted by the click finish before the
		// started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent i = shadowOf(home).getNextStartedActivity();
		assertEquals("http://example.com/app.apk", i.getDataString());
	}

	@Test
	public void homePageShowsFiguresNewsTopJournalsAndBadge() {
		// A like count stored before start() is what the journals tab badge is expected to show.
		prefs().edit().putInt("LikeCount", 5).commit();
		Home_Fragment home = start();
		View page = Home_Act.hact.getView();
		LinearLayout news = page.findViewById(R.id.list3_nr), top = page.findViewById(R.id.list4_nr);
		// Rows arrive asynchronously, so the test waits for the top list to fill before checking
		// either list.
		waitUntil(() -> top.getChildCount() > 0);

		// schools | students | teachers | journals | excellent journals, counted from the seed
		assertEquals(server.where("scc", "SCCType", 1).size() + "", text(page, R.id.hz_t1));
		assertEquals(server.where("users", "UIRole", 1).size() + "", text(page, R.id.hz_t2));
		assertEquals(server.table("journals").size() + "", text(page, R.id.hz_t4));
		assertEquals(2, news.getChildCount());
		assertEquals("2025届毕业生春季双选会通知", text(news.getChildAt(0), R.id.main1_2_list2_t1));
		assertEquals(3, top.getChildCount());
		assertEquals("TOP1", text(top.getChildAt(0), R.id.top));
		assertEquals("TOP3", text(top.getChildAt(2), R.id.top));

		// the stored like count shows on the journals tab
		View b2 = page.findViewById(R.id.B2);
		// The badge is the second child of B2's parent, not a view with its own id.
		TextView badge = (TextView) ((ViewGroup) b2.getParent()).getChildAt(1);
		assertEquals("5", badge.getText().toString());
		assertEquals(View.VISIBLE, badge.getVisibility());

		top.getChildAt(0).performClick();
		Intent i = next(home, GoodRZ_Info.class);
		GoodJournal g = (GoodJournal) i.getSerializableExtra("Journal");
		// The clicked row's title text must equal the user true name of the GoodJournal passed to
		// GoodRZ_Info.
		assertEquals(text(top.getChildAt(0), R.id.main1_2_list2_t1), g.getUserTrueName());
	}

	@Test
	public void homePageTakesFewerRowsThanItShows() {
		// Only the message with MId 1 is kept and every excellent journal is removed, so the page
		// gets fewer rows than it has slots for.
		server.table("messages").removeIf(m -> ((com.alibaba.fastjson.JSONObject) m).getIntValue("MId") != 1);
		server.table("journals").removeIf(j -> ((com.alibaba.fastjson.JSONObject) j).getIntValue("JIsExcellent") == 1);
		start();
		LinearLayout news = Home_Act.hact.getView().findViewById(R.id.list3_nr);
		waitUntil(() -> news.getChildCount() == 1);
		// No excellent journals leaves the top list empty rather than failing.
		assertEquals(0, ((LinearLayout) Home_Act.hact.getView().findViewById(R.id.list4_nr)).getChildCount());
	}

	@Test
	public void newsRowOpensArticleWithServerImages() {
		Home_Fragment home = start();
		LinearLayout news = Home_Act.hact.getView().findViewById(R.id.list3_nr);
		waitUntil(() -> news.getChildCount() == 2);
		news.getChildAt(0).performClick();
		HYZX_Info info = open(home, HYZX_Info.class);
		View v = info.getWindow().getDecorView();
		assertEquals("2025届毕业生春季双选会通知", text(v, R.id.text1));
		assertEquals("发布时间：2025-04-12", text(v, R.id.text2));
		String html = shadowOf((WebView) info.findViewById(R.id.text3)).getLastLoadDataWithBaseURL().data;
		// The image path in the article HTML is expected in full, prefixed with AppConfig.httpurl.
		assertTrue(html, html.contains("src=\"" + AppConfig.httpurl + "/Content/news3.png\""));
	}

	@Test
	public void otherPagesOpenInTheFrame() {
		Home_Fragment home = start();
		homeLoaded();
		home.getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, new Home_Act_bac()).commit();
		// Running pending transactions now makes Home_Act_bac's view exist before it is read.
		home.getSupportFragmentManager().executePendingTransactions();
		LinearLayout top = Home_Act_bac.hact.getView().findViewById(R.id.list4_nr);
		waitUntil(() -> top.getChildCount() == 3);
		home.totab3();
		home.getSupportFragmentManager().executePendingTransactions();
		assertNotNull(home.findViewById(R.id.refresh_listview));
		AppConfig.login = true;
		home.totab1();
		home.getSupportFragmentManager().executePendingTransactions();
		assertNotNull(home.findViewById(R.id.flipper));
	}

	@Test
	public void homePagesLeftBeforeTheirReplies() {
		Home_Fragment home = start(ZHANG);
		homeLoaded();
		// The server's like count changes after login, so the logins repeated by the pages below
		// bring 4 into the stored preferences.
		server.first("users", "UInfoLoginName", ZHANG).put("LikeCount", 4);
		// the home pages (logged in: they also log in again) are left before their replies come
		home.totab2();
		home.getSupportFragmentManager().executePendingTransactions();
		LinearLayout top = Home_Act.hact.getView().findViewById(R.id.list4_nr);
		home.getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, new Home_Act_bac()).commit();
		home.getSupportFragmentManager().executePendingTransactions();
		// Both list views are held before their fragments are replaced, so the wait below sees
		// replies that come after each page is left.
		LinearLayout top2 = Home_Act_bac.hact.getView().findViewById(R.id.list4_nr);
		home.totab3();
		home.getSupportFragmentManager().executePendingTransactions();
		// This passes only if replies that come after their pages are left still fill the held
		// lists and update the stored like count.
		waitUntil(() -> top.getChildCount() == 3 && top2.getChildCount() == 3 && prefs().getInt("LikeCount", 0) == 4);
	}
}
