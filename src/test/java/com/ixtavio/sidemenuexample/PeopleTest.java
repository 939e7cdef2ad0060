/*
 * Robolectric tests drive the fans, friends, idols, user-search, user-page and students screens
 * against the fake server that AppTest provides as server. Each test logs in with start(...),
 * clicks through real views, waits on list row counts with waitUntil, and checks the server's
 * relations table through related(...). Where a test holds server's monitor in a synchronized
 * block, the inline comments rely on a request sent meanwhile staying unanswered until the block
 * ends; this lets a test act while a page is still loading. Taps, slides and pulls are built from
 * raw MotionEvents by drag and pull.
 */
package com.ixtavio.sidemenuexample;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.cyrevia.slideview.view.SlideView;
import com.landetro.Config.AppConfig;
import com.landetro.View.RefreshListView;
import com.landetro.model.Journal;

/** Fans, friends, idols, finding users, a user's page, a teacher's and a mentor's students, adding students. */
public class PeopleTest extends AppTest {

	/**
	 * Runs before each test: these static fields outlive a single test, so they are reset here and
	 * no test starts with a value left by an earlier one.
	 */
	@Before
	public void forgetScreens() {
		MyFans.listact = null;
		MyFriends.listact = null;
		MyIdols.listact = null;
		MyStudents.listact = null;
		MyStudents2.listact = null;
	}

	/** The student's page (home page L4), then one of its entries. */
	static <T extends Activity> T fromStudentPage(Home_Fragment home, int entry, Class<T> cls) {
		// The profile entry is clicked through the static Home_Act.hact fragment's view, not
		// through home. The student page must be open before one of its entries can be clicked,
		// and the entry's target is then taken from the page rather than from home.
		Home_Act.hact.getView().findViewById(R.id.L4).performClick();
		Student_UserInfoAct page = open(home, Student_UserInfoAct.class);
		page.findViewById(entry).performClick();
		return open(page, cls);
	}

	/**
	 * Screens use either a list with id refresh_listview or the platform's android.R.id.list; the
	 * first id found wins, and a screen with neither yields null.
	 */
	static ListView list(Activity a) {
		View v = a.findViewById(R.id.refresh_listview);
		return (ListView) (v != null ? v : a.findViewById(android.R.id.list));
	}

	/**
	 * Reads the R.id.title text of row i as AppTest's row(...) returns it.
	 */
	static String title(ListView lv, int i) {
		return text(row(lv, i), R.id.title);
	}

	/**
	 * Types first and clicks after, so the button reads the new text from the box.
	 */
	static void search(Activity a, int box, int button, String name) {
		type(a, box, name);
		a.findViewById(button).performClick();
	}

	/** Whether the relation d → a of the type is in force. */
	boolean related(int d, int a, int type) {
		for (JSONObject r : server.where("relations", "DUserId", d))
			if (r.getIntValue("AUserId") == a && r.getIntValue("RelaType") == type && r.getIntValue("RelaStatus") == 1)
				return true;
		return false;
	}

	/** The view showing the label (a title-bar button that carries an android:onClick). */
	static View labelled(View v, String label) {
		// Searches depth-first in child order and returns the first TextView (a Button is one too)
		// whose text equals the label exactly. It returns null when none matches, so tap would
		// then throw a NullPointerException.
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(label))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = labelled(((ViewGroup) v).getChildAt(i), label);
			if (f != null)
				return f;
		}
		return null;
	}

	/**
	 * Starts from the decor view so that title-bar views outside the content view are found as
	 * well.
	 */
	static void tap(Activity a, String label) {
		labelled(a.getWindow().getDecorView(), label).performClick();
	}

	/** A drag on the view from (x0, y0) to (x1, y1), then a release. */
	static void drag(View v, int x0, int y0, int x1, int y1) {
		// Every event shares the same down and event time t. There is one extra move at the
		// integer midpoint, so drag(lv, 600, 20, 300, 22) passes through (450, 21) before reaching
		// (300, 22) and releasing there.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x1, y1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	/** A pull on the students list's PullToRefreshView, which asks for the rows 1 s later. */
	static void pull(View ptr, int y0, int y1) {
		// Always drags at x = 100. A y0 larger than y1, as in pull(ptr, 600, 10), pulls up; the
		// reverse pulls down. The main looper is then advanced by 1000 ms so that the delayed
		// request of the pull gets run.
		drag(ptr, 100, y0, 100, y1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
	}

	@Test
	public void fanRowsShowTheFanWhoIsFollowedBackAndThenAFriend() {
		Home_Fragment home = start(ZHANG);
		MyFans fans = fromStudentPage(home, R.id.L1, MyFans.class);
		ListView lv = list(fans);
		waitUntil(() -> rows(lv) == 3); // 孙丽, 王强, 李娜 follow 张伟, newest first
		assertEquals("孙丽", title(lv, 0));
		row(lv, 0).findViewById(R.id.title).performClick();
		// The user page receives the fan's login name as the JUser extra.
		assertEquals("13812340007", next(fans, Friend_info.class).getStringExtra("JUser"));

		search(fans, R.id.Et1, R.id.load, "王");
		waitUntil(() -> rows(lv) == 1);
		assertEquals("王强", title(lv, 0));
		row(lv, 0).findViewById(R.id.GZ).performClick();
		toast("关注成功！");
		// Following back from the fans list writes a type-2 relation from the session user (id 1)
		// to the fan (id 3).
		assertTrue(related(1, 3, 2));

		// The friends list now holds three rows, and the fan just followed back heads it, so
		// friends are listed newest relation first.
		home.findViewById(R.id.tab1_1s).performClick(); // 我的好友: who follow each other
		ListView friends = list(open(home, MyFriends.class));
		waitUntil(() -> rows(friends) == 3);
		assertEquals("王强", title(friends, 0));
	}

	@Test
	public void unfollowAFriendAndAnIdolAfterConfirming() {
		Home_Fragment home = start(ZHANG);
		home.findViewById(R.id.tab1_1s).performClick();
		MyFriends friends = open(home, MyFriends.class);
		ListView lv = list(friends);
		waitUntil(() -> rows(lv) == 2);
		assertEquals("李娜", title(lv, 1));
		row(lv, 1).findViewById(R.id.GZ).performClick();
		// The unfollow is applied in the background; the test waits for the row to leave the list
		// and then checks that the relation is no longer in force.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 确定
		toast("取消关注成功！");
		waitUntil(() -> rows(lv) == 1);
		assertFalse(related(1, 2, 2));

		MyIdols idols = fromStudentPage(home, R.id.L5, MyIdols.class);
		ListView il = list(idols);
		waitUntil(() -> rows(il) == 1);
		assertEquals("孙丽", title(il, 0));
		row(il, 0).findViewById(R.id.GZ).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 取消
		// Cancelling the dialog leaves the relation in force; only the negative button confirms
		// the unfollow.
		assertTrue(related(1, 7, 2));
		row(il, 0).findViewById(R.id.GZ).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitUntil(() -> rows(il) == 0);
	}

	@Test
	public void findUsersAndFollowOneFromMyIdols() {
		Home_Fragment home = start(LIU); // follows 李娜 only
		MyIdols idols = fromStudentPage(home, R.id.L5, MyIdols.class);
		ListView il = list(idols);
		waitUntil(() -> rows(il) == 1);
		// The finder is opened from the idols screen's title-bar label, which has no id of its own
		// here.
		tap(idols, "添加");
		AddFriedns_List find = open(idols, AddFriedns_List.class);
		ListView lv = list(find);
		waitUntil(() -> rows(lv) == 6); // everybody but 刘洋

		search(find, R.id.Et1, R.id.load, "李");
		waitUntil(() -> rows(lv) == 1);
		row(lv, 0).findViewById(R.id.GZ).performClick();
		// Following someone who is already followed gives only a toast; no second relation is
		// made.
		assertEquals("您已经关注过了！", toast());

		search(find, R.id.Et1, R.id.load, "王强");
		waitUntil(() -> rows(lv) == 1 && title(lv, 0).equals("王强"));
		row(lv, 0).findViewById(R.id.GZ).performClick();
		toast("关注成功！");
		// A successful follow closes the finder, and the idols list behind it reloads with one
		// more row, the new idol first.
		assertTrue(find.isFinishing());
		waitUntil(() -> rows(il) == 2);
		assertEquals("王强", title(il, 0));

		// followed after 王强, most likely in the same minute: heads the list
		tap(idols, "添加");
		AddFriedns_List again = open(idols, AddFriedns_List.class);
		ListView lv2 = list(again);
		waitUntil(() -> rows(lv2) == 6); // a search while the first page loads is dropped
		search(again, R.id.Et1, R.id.load, "孙丽");
		waitUntil(() -> rows(lv2) == 1 && title(lv2, 0).equals("孙丽"));
		row(lv2, 0).findViewById(R.id.GZ).performClick();
		// The second finder closes as well, and the third idol, followed last, goes to the top of
		// the list.
		waitUntil(() -> again.isFinishing() && rows(il) == 3);
		assertEquals("孙丽", title(il, 0));
	}

	@Test
	public void usersPageShowsProfileArchiveJournalsAndFollowToggle() {
		Home_Fragment home = start(ZHANG);
		home.findViewById(R.id.tab1_1s).performClick();
		MyFriends friends = open(home, MyFriends.class);
		ListView fl = list(friends);
		waitUntil(() -> rows(fl) == 2);
		row(fl, 1).findViewById(R.id.TX).performClick(); // 李娜
		Friend_info page = open(friends, Friend_info.class);
		// The profile arrives asynchronously, so the test waits for the name before reading the
		// other fields.
		waitUntil(() -> text(page.getWindow().getDecorView(), R.id.name).equals("李娜"));
		View v = page.getWindow().getDecorView();
		assertEquals("学校：江南理工大学   院校：信息工程学院", text(v, R.id.school));
		assertEquals("2", text(v, R.id.text1)); // fans: 张伟, 刘洋
		assertEquals("1", text(v, R.id.text3));
		assertEquals("3", text(v, R.id.text4));
		ViewGroup archive = page.findViewById(R.id.list2_nr);
		// The archive holds one child view per month; the second child's four figures are read in
		// order and joined with spaces.
		assertEquals(2, archive.getChildCount());
		View march = archive.getChildAt(1);
		assertEquals("2025年3月 2 1 2", text(march, R.id.text1) + " " + text(march, R.id.text2) + " " + text(march, R.id.text3) + " " + text(march, R.id.text4));

		ListView lv = list(page);
		waitUntil(() -> rows(lv) == 3);
		View r = row(lv, 0);
		TextView z = r.findViewById(R.id.z);
		// Waits until the like view has a click listener, because a click on a view without one
		// does nothing.
		waitUntil(z::hasOnClickListeners);
		z.performClick();
		assertEquals("赞(1)", z.getText().toString());
		// The like is sent in the background; the test waits until the server's journalops table
		// holds exactly one entry for journal 13.
		waitUntil(() -> server.where("journalops", "JOJId", 13).size() == 1);
		r.findViewById(R.id.pl).performClick();
		Intent pl = next(page, PL_Dialog.class);
		assertEquals("RZ_List", pl.getStringExtra("from"));

		TextView gz = page.findViewById(R.id.GZ);
		assertEquals(R.drawable.eye1, leftIcon(gz)); // they follow each other
		gz.performClick();
		// The button's icon switches as soon as it is clicked, while the server's relation changes
		// only later, so the relation is polled afterwards.
		assertEquals(R.drawable.eye2, leftIcon(gz));
		assertEquals("1", gz.getText().toString());
		waitUntil(() -> !related(1, 2, 2));
		gz.performClick();
		waitUntil(() -> related(1, 2, 2));
	}

	/** Teacher 陈静's students, with 8 more bound to her so that they fill two pages. */
	@Test
	public void teachersStudentsPageRefreshOpenAndUnbind() throws Exception {
		// Adds 8 students by cloning user 2 with ids 101 to 108, plus type-1 relations from
		// teacher 5. OpTime grows with i, so 学生1 is the oldest of them. The "2025-01-0" + i
		// pattern stays a valid two-digit day only while i is at most 9.
		for (int i = 1; i <= 8; i++) {
			JSONObject u = (JSONObject) server.first("users", "UInfoId", 2).clone();
			u.put("UInfoId", 100 + i);
			u.put("UInfoLoginName", "1380000010" + i);
			u.put("UInfoName", "学生" + i);
			server.table("users").add(u);
			JSONObject rel = new JSONObject();
			rel.put("RelaId", 100 + i);
			rel.put("DUserId", 5);
			rel.put("AUserId", 100 + i);
			rel.put("RelaType", 1);
			rel.put("RelaStatus", 1);
			rel.put("OpTime", "2025-01-0" + i + " 08:00");
			server.table("relations").add(rel);
		}
		Home_Fragment home = start(CHEN);
		home.findViewById(R.id.tab1_2_1).performClick();
		MyStudents st = open(home, MyStudents.class);
		ListView lv = list(st);
		// 3 seeded students plus 8 added make 11, but the first page holds 10 rows; the header
		// still counts all 11.
		waitUntil(() -> rows(lv) == 10);
		assertEquals("我的学生(11人)", text(st.getWindow().getDecorView(), R.id.text2));
		assertEquals("王强", title(lv, 0));
		lv.performItemClick(row(lv, 0), 0, 0);
		assertEquals("13812340003", next(st, Friend_info.class).getStringExtra("JUser"));

		View ptr = st.findViewById(R.id.main_pull_refresh_view);
		row(lv, 9);
		pull(ptr, 600, 10); // pull up
		waitUntil(() -> rows(lv) == 11);
		// The pull up loads the 11th student, the oldest one, so the order stays newest first
		// across pages.
		assertEquals("学生1", title(lv, 10));

		SlideView first = (SlideView) row(lv, 0);
		// Drags 300 px leftward across row 0, which scrolls that SlideView open and shows its
		// holder.
		drag(lv, 600, 20, 300, 22); // slide row 0 open
		assertTrue(first.getScrollX() > 0);
		first.findViewById(R.id.holder).performClick();
		// Polls with plain sleeps until the server has removed the binding. Then the synchronized
		// block keeps the list's follow-up refresh unanswered while a pull up is attempted.
		while (related(5, 3, 1))
			Thread.sleep(20);
		synchronized (server) { // the list's refresh after the delete waits for the server
			toast("删除成功！");
			pull(ptr, 600, 10); // pull up meanwhile: the footer closes
			assertEquals("上拉加载更多", text(ptr, R.id.pull_to_load_text));
		}
		// Once the monitor is released, the refresh completes, and the count drops from 11 to 10.
		waitUntil(() -> text(st.getWindow().getDecorView(), R.id.text2).equals("我的学生(10人)"));
		assertEquals(10, rows(lv));
		assertEquals("李娜", title(lv, 0));
		assertFalse(related(5, 3, 1));

		// The server's row is changed in place, so the next pull down reloads without 学生1 and the
		// count drops to 9.
		server.first("relations", "RelaId", 101).put("RelaStatus", -1); // 学生1 unbound elsewhere
		row(lv, 0);
		pull(ptr, 10, 600); // pull down
		waitUntil(() -> rows(lv) == 9);
		assertEquals("我的学生(9人)", text(st.getWindow().getDecorView(), R.id.text2));

		String url = AppConfig.getTeaStuList;
		// Renaming the path segment makes the server fail the request. The finally block restores
		// the static URL, because later tests share AppConfig.
		AppConfig.getTeaStuList = url.replace("getTeaStuList", "gone"); // the server fails the next refresh
		try {
			pull(ptr, 10, 600);
			waitUntil(() -> text(ptr, R.id.pull_to_refresh_text).equals("下拉刷新"));
		} finally {
			AppConfig.getTeaStuList = url;
		}
		// A failed refresh only resets the header; the 9 rows already shown stay.
		assertEquals(9, rows(lv));
	}

	@Test
	public void mentorsStudentsWithNameSearch() {
		Home_Fragment home = start(ZHAO);
		home.findViewById(R.id.tab1_2_1).performClick();
		MyStudents2 st = open(home, MyStudents2.class);
		ListView lv = list(st);
		waitUntil(() -> rows(lv) == 2); // 刘洋, 张伟
		assertEquals("我的学生(2人)", text(st.getWindow().getDecorView(), R.id.text2));
		search(st, R.id.Et1, R.id.load, "张");
		waitUntil(() -> rows(lv) == 1 && title(lv, 0).equals("张伟"));
		lv.performItemClick(row(lv, 0), 0, 0);
		// Tapping a student opens that student's user page with the login name as JUser.
		assertEquals(ZHANG, next(st, Friend_info.class).getStringExtra("JUser"));
	}

	@Test
	public void addStudentsByClassAndNameThenTheListShowsThem() {
		Home_Fragment home = start(ZHAO);
		home.findViewById(R.id.tab1_2_1).performClick();
		MyStudents2 st = open(home, MyStudents2.class);
		ListView sl = list(st);
		waitUntil(() -> rows(sl) == 2);
		st.findViewById(R.id.text1).performClick();
		ChooseStudents ch = open(st, ChooseStudents.class);
		ListView lv = list(ch);
		// Only students not yet bound to this mentor are offered.
		waitUntil(() -> rows(lv) == 2); // 李娜 and 王强 of 计算机2101班 are not his yet
		ViewGroup tabs = ch.findViewById(R.id.L2);
		// The class tabs are children of L2, and a tab is selected by clicking its text1 view.
		assertEquals(3, tabs.getChildCount());
		assertEquals("软件工程2102班", text(tabs.getChildAt(2), R.id.text1));
		tabs.getChildAt(2).findViewById(R.id.text1).performClick();
		waitUntil(() -> rows(lv) == 0);
		assertEquals("共0人", text(ch.getWindow().getDecorView(), R.id.size));

		search(ch, R.id.seach, R.id.chaxun, "王");
		waitUntil(() -> rows(lv) == 1);
		ch.findViewById(R.id.save).performClick();
		// Saving with nothing selected only gives a toast and keeps the screen open.
		assertEquals("未选中任何记录！", toast());
		// Clicking a row selects it for the save.
		row(lv, 0).performClick();
		ch.findViewById(R.id.save).performClick();
		toast("添加成功！");
		assertTrue(ch.isFinishing());
		// After saving, the chooser finishes and the mentor's list reloads with 3 students, the
		// newly added one first.
		waitUntil(() -> rows(sl) == 3);
		assertEquals("王强", title(sl, 0));
		assertEquals("我的学生(3人)", text(st.getWindow().getDecorView(), R.id.text2));
	}

	@Test
	public void addingStudentsAfterAnEarlyResetAndARefusedSave() throws InterruptedException {
		Home_Fragment home = start(ZHAO);
		home.findViewById(R.id.tab1_2_1).performClick();
		MyStudents2 st = open(home, MyStudents2.class);
		waitUntil(() -> rows(list(st)) == 2);
		st.findViewById(R.id.text1).performClick();
		ChooseStudents ch;
		// The reset is clicked while the first page is still unanswered; afterwards the list must
		// still settle at 2 rows.
		synchronized (server) { // a slow server: the first page is not answered before the reset
			ch = open(st, ChooseStudents.class);
			ch.findViewById(R.id.reset).performClick();
		}
		ListView lv = list(ch);
		waitUntil(() -> rows(lv) == 2);
		synchronized (server) {
			ch.findViewById(R.id.reset).performClick();
			Thread.sleep(300); // the reset's request is on its way
			search(ch, R.id.seach, R.id.chaxun, "王强"); // sent once that reply has come
		}
		waitUntil(() -> rows(lv) == 1);
		row(lv, 0).performClick();
		// The server's own user row is looked up by the name shown and changed in place, so the
		// next save sees a role of 3 and is refused. Restoring role 1 lets the second save
		// succeed, and it writes a type-1 relation from mentor 6.
		JSONObject picked = server.first("users", "UInfoName", title(lv, 0));
		picked.put("UIRole", 3); // not a student for now: the server refuses
		ch.findViewById(R.id.save).performClick();
		toast("添加失败！");
		picked.put("UIRole", 1);
		ch.findViewById(R.id.save).performClick();
		toast("添加成功！");
		assertTrue(related(6, picked.getIntValue("UInfoId"), 1));
	}

	@Test
	public void mentorsStudentsPullUpWhileASearchRuns() {
		Home_Fragment home = start(ZHAO);
		home.findViewById(R.id.tab1_2_1).performClick();
		MyStudents2 st = open(home, MyStudents2.class);
		ListView lv = list(st);
		waitUntil(() -> rows(lv) == 2);
		View ptr = st.findViewById(R.id.main_pull_refresh_view);
		row(lv, 1);
		synchronized (server) { // the search waits for the server
			search(st, R.id.Et1, R.id.load, "张");
			// The footer returns to its idle text at once, and no second request piles onto the
			// pending search.
			pull(ptr, 600, 10); // pull up meanwhile: the footer closes
			assertEquals("上拉加载更多", text(ptr, R.id.pull_to_load_text));
			search(st, R.id.Et1, R.id.load, "刘"); // sent once the first search has come
		}
		// The last search wins: only its result is left.
		waitUntil(() -> rows(lv) == 1 && title(lv, 0).equals("刘洋"));
	}

	/** The screen opened by the entry while the server holds its first page, and searched for 李娜 before that page came. */
	<T extends Activity> T searchEarly(Activity from, View entry, Class<T> cls) throws InterruptedException {
		// The monitor is released when the method returns. Only then is the first page answered,
		// and the search sent before it must still decide what the list shows.
		synchronized (server) {
			entry.performClick();
			T a = open(from, cls);
			Thread.sleep(300); // the first request is on its way
			search(a, R.id.Et1, R.id.load, "李娜");
			shadowOf(Looper.getMainLooper()).idle();
			return a;
		}
	}

	@Test
	public void searchesBeforeTheFirstPageAndOfNamesWithAPlus() throws Exception {
		// Renames user 7 to a name containing "+", so that a search term with a plus must still
		// match that name.
		server.first("users", "UInfoId", 7).put("UInfoName", "孙丽+");
		Home_Fragment home = start(ZHANG);
		Home_Act.hact.getView().findViewById(R.id.L4).performClick();
		Student_UserInfoAct page = open(home, Student_UserInfoAct.class);
		ListView fans = list(searchEarly(page, page.findViewById(R.id.L1), MyFans.class));
		waitUntil(() -> rows(fans) == 1);
		MyIdols idols = searchEarly(page, page.findViewById(R.id.L5), MyIdols.class);
		ListView il = list(idols);
		waitUntil(() -> rows(il) == 1);
		search(idols, R.id.Et1, R.id.load, "丽+");
		waitUntil(() -> rows(il) == 1 && title(il, 0).equals("孙丽+"));
		// The finder is reached through the idols screen's labelled title-bar view, as tap does.
		ListView find = list(searchEarly(idols, labelled(idols.getWindow().getDecorView(), "添加"), AddFriedns_List.class));
		waitUntil(() -> rows(find) == 1);
		ListView friends = list(searchEarly(home, home.findViewById(R.id.tab1_1s), MyFriends.class));
		waitUntil(() -> rows(friends) == 1);
	}

	/** Page 1 by a search, page 2 by a pull-up, then a search while the empty page 3 is asked for: the rows stay until that page has come, then the search is sent. */
	void searchWhileThePageAfterTheLastLoads(Activity a, int all) {
		// Pages hold 10 rows. The 9 added users all match "学生", and an empty search brings back
		// the first page of 10. One idle scroll event at the end loads up to all rows. A second
		// one asks for a page beyond them; for all = 11, page 2 holds 1 row and page 3 is empty.
		// While that request is held, the rows stay at all, and the search result of 9 comes only
		// after the monitor is released.
		RefreshListView lv = (RefreshListView) list(a);
		waitUntil(() -> rows(lv) == 10);
		search(a, R.id.Et1, R.id.load, "学生");
		waitUntil(() -> rows(lv) == 9);
		search(a, R.id.Et1, R.id.load, "");
		waitUntil(() -> rows(lv) == 10);
		lay(lv);
		lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitUntil(() -> rows(lv) == all);
		lay(lv);
		synchronized (server) {
			lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			search(a, R.id.Et1, R.id.load, "学生");
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(all, rows(lv));
		}
		waitUntil(() -> rows(lv) == 9);
	}

	/** 9 more users who follow 张伟 and whom he follows: 12 fans, 11 friends, 11 idols, 15 others. */
	@Test
	public void aSearchWhileAPageLoadsKeepsTheRowsShown() {
		// Adds 9 users, each with a pair of type-2 relations: d = 0 means user i follows 1, and d
		// = 1 means 1 follows user i. RelaId = 100 + 2i + d gives 102 to 119 without clashes. The
		// totals become 3 + 9 = 12 fans, 2 + 9 = 11 friends, 2 + 9 = 11 idols, and 6 + 9 = 15
		// other users.
		for (int i = 1; i <= 9; i++) {
			JSONObject u = (JSONObject) server.first("users", "UInfoId", 2).clone();
			u.put("UInfoId", 100 + i);
			u.put("UInfoLoginName", "1380000010" + i);
			u.put("UInfoName", "学生" + i);
			server.table("users").add(u);
			for (int d = 0; d < 2; d++) {
				JSONObject rel = new JSONObject();
				rel.put("RelaId", 100 + 2 * i + d);
				rel.put("DUserId", d == 0 ? 100 + i : 1);
				rel.put("AUserId", d == 0 ? 1 : 100 + i);
				rel.put("RelaType", 2);
				rel.put("RelaStatus", 1);
				rel.put("OpTime", "2025-01-0" + i + " 08:00");
				server.table("relations").add(rel);
			}
		}
		Home_Fragment home = start(ZHANG);
		MyIdols idols = fromStudentPage(home, R.id.L5, MyIdols.class);
		searchWhileThePageAfterTheLastLoads(idols, 11);
		searchWhileThePageAfterTheLastLoads(fromStudentPage(home, R.id.L1, MyFans.class), 12);
		home.findViewById(R.id.tab1_1s).performClick();
		searchWhileThePageAfterTheLastLoads(open(home, MyFriends.class), 11);
		// The finder is opened from the idols screen that was opened first in this test.
		tap(idols, "添加");
		searchWhileThePageAfterTheLastLoads(open(idols, AddFriedns_List.class), 15);
	}

	/** 王强's page, opened from the feed before logging in: a recycled row opens its new journal, a follow and a like after logging in are 张伟's, a refresh with no reply closes. */
	@Test
	public void usersPageOpenedBeforeLoggingIn() {
		// start() without a login name opens the journal feed with no one signed in.
		RZ_List feed = JournalListsTest.feed(start());
		ListView fl = list(feed);
		waitUntil(() -> rows(fl) == 10);
		JournalListsTest.row(fl, 0).findViewById(R.id.R1).performClick(); // 王强
		Friend_info page = open(feed, Friend_info.class);
		ListView lv = list(page);
		waitUntil(() -> rows(lv) == 3);
		View r = newRow(lv, 0);
		// Binds position headers + 1 into a row view already built for position 0, as list
		// recycling does. The click must open the journal now bound to that view, which the next
		// line checks by journal id.
		lv.getAdapter().getView(lv.getHeaderViewsCount() + 1, r, lv).findViewById(R.id.text03).performClick();
		Journal opened = (Journal) next(page, RZ_Info.class).getSerializableExtra("Journal");
		assertEquals(lv.getItemIdAtPosition(lv.getHeaderViewsCount() + 1), opened.getJournalId());

		TextView gz = page.findViewById(R.id.GZ);
		gz.performClick();
		// Following without a login only asks the user to log in and starts the login screen.
		assertEquals("请先登录！", toast());
		next(page, Login.class);
		Accounts.login(ZHANG, "123456");
		gz.performClick();
		waitUntil(() -> related(1, 3, 2));
		row(lv, 0).findViewById(R.id.z).performClick();
		// Each row's item id is its journal id; the first data row sits just after the list's
		// header views.
		int liked = (int) lv.getItemIdAtPosition(lv.getHeaderViewsCount());
		waitUntil(() -> ops(liked, 1, ZHANG) == 1);

		String url = AppConfig.getJournalliststr3;
		// Nothing answers at this address, so the refresh request fails. The static field is
		// restored in finally for later tests.
		AppConfig.getJournalliststr3 = "http://127.0.0.1:1/?getjlistparam="; // nothing answers
		try {
			lay(lv);
			// A 990 px drag down from the top of the list starts the header refresh; after the
			// failure, the header returns to its idle text.
			drag(lv, 10, 10, 10, 1000);
			assertEquals("正在刷新...", text(lv, R.id.tv_listview_header_state));
			waitUntil(() -> text(lv, R.id.tv_listview_header_state).equals("下拉刷新"));
		} finally {
			AppConfig.getJournalliststr3 = url;
		}
		assertEquals(3, rows(lv));
	}

	/** 王强 with 25 journals: a pull while the second page loads drops the refresh, and the third page follows the second. */
	@Test
	public void usersPagePullWhileAPageLoads() {
		// Adds 22 clones of journal 4 with ids 101 to 122. With %02d, each JOPTime day is written
		// with two digits, so its string order follows i. That gives 25 journals, loaded in pages
		// of 10, 10 and 5.
		for (int i = 1; i <= 22; i++) {
			JSONObject j = (JSONObject) server.first("journals", "JournalId", 4).clone();
			j.put("JournalId", 100 + i);
			j.put("Journalguid", "g" + i);
			j.put("JOPTime", String.format("2025-01-%02d 08:00", i));
			server.table("journals").add(j);
		}
		RZ_List feed = JournalListsTest.feed(start());
		ListView fl = list(feed);
		waitUntil(() -> rows(fl) == 10);
		JournalListsTest.row(fl, 0).findViewById(R.id.R1).performClick(); // 王强
		RefreshListView lv = JournalListsTest.list(open(feed, Friend_info.class));
		waitUntil(() -> rows(lv) == 10);
		lay(lv);
		// An idle scroll event at the laid-out end asks for page 2; the pull made while that page
		// is under way is dropped.
		lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		SystemClock.sleep(300); // the page's request is under way
		lay(lv);
		drag(lv, 10, 10, 10, 1000);
		waitUntil(() -> rows(lv) == 20);
		lay(lv);
		lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitUntil(() -> rows(lv) == 25);
		// The 25th row is journal 101, the one with the earliest JOPTime. Together with the count
		// of exactly 25, this shows that page 3 followed page 2 without repeating rows.
		assertEquals(101, lv.getItemIdAtPosition(lv.getHeaderViewsCount() + 24));
	}
}
