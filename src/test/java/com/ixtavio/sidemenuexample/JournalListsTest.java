package com.ixtavio.sidemenuexample;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.landetro.View.RefreshListView;
import com.landetro.model.Journal;

/** The journal lists: the feed and its filters, like / collect / comment, collections, liked journals, my journals, the review list. */
public class JournalListsTest extends AppTest {

	@Before
	public void forgetScreens() {
		// Login refreshes these when set; screens of earlier tests are gone
		RZ_List.act = null;
		MyRZ_List.act = null;
	}

	/** The feed, opened from the home page's journal tab. */
	static RZ_List feed(Home_Fragment home) {
		Home_Act.hact.getView().findViewById(R.id.L2).performClick();
		return open(home, RZ_List.class);
	}

	static <T extends android.app.Activity> T open(Home_Fragment home, int menuItem, Class<T> screen) {
		home.findViewById(menuItem).performClick();
		return open(home, screen);
	}

	static RefreshListView list(android.app.Activity a) {
		return (RefreshListView) a.findViewById(R.id.refresh_listview);
	}

	/** Row i as the list lays it out (all rows in view), once its click listeners are bound. */
	protected static View row(ListView lv, int i) {
		View v = AppTest.row(lv, i);
		waitUntil(() -> v.findViewById(R.id.text03).hasOnClickListeners());
		return AppTest.row(lv, i);
	}

	/** The journal id of row i. */
	static long id(ListView lv, int i) {
		return lv.getItemIdAtPosition(lv.getHeaderViewsCount() + i);
	}

	static String name(ListView lv, int i) {
		return text(row(lv, i), R.id.text01);
	}

	/** The pop-up window last shown. */
	static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Taps line n of the SpinerPopWindow last shown. */
	static void pick(int n) {
		((ViewGroup) popup().findViewById(R.id.L1)).getChildAt(n).findViewById(R.id.text1).performClick();
	}

	@Test
	public void feedPagesRefreshesAndShowsOneAuthor() throws InterruptedException {
		RZ_List feed = feed(start());
		RefreshListView lv = list(feed);
		// 13 of the 15 journals are for everyone; newest first, 10 a page
		waitUntil(() -> rows(lv) == 10);
		assertEquals("王强", name(lv, 0));
		assertEquals(View.GONE, feed.findViewById(R.id.text3).getVisibility());

		lay(lv); // pull up at the end
		lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitUntil(() -> rows(lv) == 13);

		lay(lv); // pull down from the top
		long t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 1000, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 1000, 0));
		waitUntil(() -> rows(lv) == 10);

		more(lv); // a pull down, then a pull up, while that page loads: the page is kept
		Thread.sleep(1000); // answered, not yet handled
		pull(lv);
		more(lv);
		waitUntil(() -> rows(lv) == 13);

		row(lv, 0).findViewById(R.id.text01).performClick();
		waitUntil(() -> rows(lv) == 3);
		for (int i = 0; i < 3; i++)
			assertEquals("王强", name(lv, i));
	}

	@Test
	public void feedFiltersByScopeDateTextAndExcellence() {
		RZ_List feed = feed(start(LIU)); // 刘洋: 江南理工大学, 软件工程2102班
		RefreshListView lv = list(feed);
		waitUntil(() -> rows(lv) == 10);

		feed.findViewById(R.id.L1).performClick(); // scope: school and class
		View scope = popup();
		scope.findViewById(R.id.L2).performClick();
		scope.findViewById(R.id.L3).performClick();
		scope.findViewById(R.id.save).performClick();
		waitUntil(() -> rows(lv) == 2);
		assertEquals("刘洋", name(lv, 0));
		feed.findViewById(R.id.L1).performClick(); // 全部 resets
		popup().findViewById(R.id.L1).performClick();
		popup().findViewById(R.id.save).performClick();
		waitUntil(() -> rows(lv) == 10);
		assertEquals(11, id(lv, 3)); // 孙丽's, of another school
		feed.findViewById(R.id.L1).performClick(); // school only
		popup().findViewById(R.id.L2).performClick();
		popup().findViewById(R.id.save).performClick();
		waitUntil(() -> rows(lv) == 10 && id(lv, 3) == 10);
		feed.findViewById(R.id.L1).performClick(); // school unticked, nothing ticked: the whole feed
		popup().findViewById(R.id.L2).performClick();
		popup().findViewById(R.id.save).performClick();
		waitUntil(() -> rows(lv) == 10 && id(lv, 3) == 11);

		feed.findViewById(R.id.L3).performClick(); // 优秀日志
		pick(0);
		waitUntil(() -> rows(lv) == 4);
		feed.findViewById(R.id.L3).performClick(); // 全部日志
		pick(3);
		waitUntil(() -> rows(lv) == 10);

		feed.findViewById(R.id.L2).performClick(); // up to today, keyword 索引
		View f = popup();
		f.findViewById(R.id.text2).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> text(f, R.id.text2).matches("\\d{4}-\\d{2}-\\d{2}"));
		type(f, R.id.Et3, "索引");
		f.findViewById(R.id.save).performClick();
		waitUntil(() -> rows(lv) == 2);
		assertEquals(12, id(lv, 0));
		assertEquals(3, id(lv, 1));
	}
	@Test
	public void likeAndCollectFromARow() {
		RZ_List feed = feed(start(LI));
		RefreshListView lv = list(feed);
		waitUntil(() -> rows(lv) == 10);
		assertEquals(14, id(lv, 0)); // 王强's, nobody liked it yet
		View r = row(lv, 0);
		TextView z = r.findViewById(R.id.z), sc = r.findViewById(R.id.sc);
		assertEquals("赞(0)", z.getText().toString());

		z.performClick();
		assertEquals("赞(1)", z.getText().toString());
		assertEquals(R.drawable.rz_list_z2, leftIcon(z));
		assertEquals("李娜", text(r, R.id.zr));
		waitUntil(() -> ops(14, 1, LI) == 1);
		sc.performClick();
		assertEquals("收藏(1)", sc.getText().toString());
		waitUntil(() -> ops(14, 2, LI) == 1);
		z.performClick(); // withdrawn
		assertEquals("赞(0)", z.getText().toString());
		assertEquals(R.drawable.rz_list_z, leftIcon(z));
		waitUntil(() -> ops(14, 1, LI) == 0);
	}

	@Test
	public void likeTwiceOrOwnJournalIsRefused() {
		RZ_List feed = feed(start(LI));
		RefreshListView lv = list(feed);
		waitUntil(() -> rows(lv) == 10);
		assertEquals(13, id(lv, 1)); // her own
		row(lv, 1).findViewById(R.id.z).performClick();
		assertEquals("留给同学夸自己吧！", toast());
		row(lv, 1).findViewById(R.id.sc).performClick();
		assertEquals("留给同学收藏吧！", toast());
		assertEquals(0, ops(13, 1, LI) + ops(13, 2, LI));

		// liked meanwhile elsewhere (the row still shows it not liked): the server refuses a second like
		assertEquals(10, id(lv, 4));
		JSONObject like = new JSONObject();
		like.put("JOId", 99);
		like.put("JOJId", 10);
		like.put("JOType", 1);
		like.put("JOUser", LI);
		server.table("journalops").add(like);
		row(lv, 4).findViewById(R.id.z).performClick();
		toast("不允许重复点赞！");
		assertEquals(1, ops(10, 1, LI));
	}

	@Test
	public void commentFromARowOpensTheJournal() {
		RZ_List feed = feed(start(LI));
		RefreshListView lv = list(feed);
		waitUntil(() -> rows(lv) == 10);
		row(lv, 0).findViewById(R.id.pl).performClick();
		Intent i = next(feed, PL_Dialog.class);
		PL_Dialog d = Robolectric.buildActivity(PL_Dialog.class, i).setup().get();
		d.findViewById(R.id.send_B).performClick();
		assertEquals("不允许评论为空！", toast());

		type(d.getWindow().getDecorView(), R.id.Edit1, "上线流程写得很清楚");
		d.findViewById(R.id.send_B).performClick();
		waitUntil(d::isFinishing);
		assertEquals("评论成功！", toast());
		assertEquals(14, ((Journal) next(d, RZ_Info.class).getSerializableExtra("Journal")).getJournalId());
		assertEquals(1, ops(14, 3, LI));

		// the same comment again, and a comment on her own journal, are refused
		d = Robolectric.buildActivity(PL_Dialog.class, i).setup().get();
		type(d.getWindow().getDecorView(), R.id.Edit1, "上线流程写得很清楚");
		d.findViewById(R.id.send_B).performClick();
		toast("不允许重复评论！");
		row(lv, 1).findViewById(R.id.pl).performClick();
		d = open(feed, PL_Dialog.class);
		type(d.getWindow().getDecorView(), R.id.Edit1, "自己评自己");
		d.findViewById(R.id.send_B).performClick();
		toast("请不要评论自己的日志！");
		assertEquals(1, ops(14, 3, LI) + ops(13, 3, LI));
	}

	@Test
	public void myCollectionsWithTypeMenuAndFilter() {
		RZ_List_SC sc = open(start(ZHANG), R.id.tab1_2s, RZ_List_SC.class);
		RefreshListView lv = list(sc);
		waitUntil(() -> rows(lv) == 2); // 张伟 collected 刘洋's and 李娜's
		assertEquals(10, id(lv, 0));
		assertEquals(7, id(lv, 1));

		sc.findViewById(R.id.L2).performClick(); // the name field
		type(popup(), R.id.Et2, "李娜");
		popup().findViewById(R.id.save).performClick();
		waitUntil(() -> rows(lv) == 1);
		assertEquals(7, id(lv, 0));
		sc.findViewById(R.id.L1).performClick(); // the type menu reloads, filters kept
		pick(1);
		long end = System.currentTimeMillis() + 1500;
		waitUntil(() -> System.currentTimeMillis() > end);
		assertEquals(7, id(lv, 0));
	}

	@Test
	public void likedJournalsAndLeavingResetsTheCount() {
		Home_Fragment home = start(ZHANG); // two of his journals got new likes
		RZ_List feed = feed(home);
		TextView liked = feed.findViewById(R.id.text3);
		assertEquals("获赞日志(2)", liked.getText().toString());
		liked.performClick();
		BZ_RZ_List bz = open(feed, BZ_RZ_List.class);
		RefreshListView lv = list(bz);
		waitUntil(() -> rows(lv) == 2);
		assertEquals(3, id(lv, 0));
		assertEquals(1, id(lv, 1));

		bz.bt_back(null);
		assertTrue(bz.isFinishing());
		assertEquals(0, prefs().getInt("LikeCount", -1));
		assertEquals(View.GONE, liked.getVisibility());
		assertEquals(View.GONE, Home_Act.hact.getView().findViewById(R.id.B2).getVisibility());
		Accounts.login(ZHANG, "123456"); // the server marked them seen
		assertEquals(0, prefs().getInt("LikeCount", -1));
	}

	@Test
	public void myJournalsDeleteOne() {
		MyRZ_List my = open(start(ZHANG), R.id.tab1_1ss, MyRZ_List.class);
		RefreshListView lv = list(my);
		waitUntil(() -> rows(lv) == 5); // his own, the private ones too
		assertEquals(15, id(lv, 0));
		row(lv, 0).findViewById(R.id.sc2).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定删除？", shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // alert_confirm
		waitUntil(() -> rows(lv) == 4);
		assertEquals("删除成功！", toast());
		assertNull(server.first("journals", "JournalId", 15));
		assertEquals(12, id(lv, 0));
	}

	@Test
	public void myJournalsInlineCommentIsSentAndRefused() {
		MyRZ_List my = open(start(ZHANG), R.id.tab1_1ss, MyRZ_List.class);
		RefreshListView lv = list(my);
		waitUntil(() -> rows(lv) == 5);
		View r = row(lv, 1);
		r.findViewById(R.id.pl).performClick();
		assertEquals(View.VISIBLE, r.findViewById(R.id.L1).getVisibility());
		type(r, R.id.E1, "补充一下");
		r.findViewById(R.id.TJ).performClick();
		toast("请不要评论自己的日志！");
		assertEquals(0, ops(12, 3, ZHANG));
	}

	@Test
	public void reviewListOfTheTeachersStudents() {
		PYRZ_List py = open(start(CHEN), R.id.menubt2_1, PYRZ_List.class);
		RefreshListView lv = list(py);
		waitUntil(() -> rows(lv) == 10); // 11 journals of her three students
		assertEquals(15, id(lv, 0)); // private, but she is his teacher

		py.findViewById(R.id.L2).performClick(); // student's name
		type(popup(), R.id.Et2, "王强");
		popup().findViewById(R.id.save).performClick();
		waitUntil(() -> rows(lv) == 3);
		py.findViewById(R.id.L3).performClick(); // 已批阅日志
		pick(2);
		waitUntil(() -> rows(lv) == 1);
		assertEquals(4, id(lv, 0));
		row(lv, 0).findViewById(R.id.text03).performClick();
		assertEquals("1", next(py, RZ_Info.class).getStringExtra("PY"));
	}

	@Test
	public void mentorReviewsTheirStudentsAndNameTapFilters() {
		PYRZ_List py = open(start(ZHAO), R.id.menubt2_1, PYRZ_List.class);
		RefreshListView lv = list(py);
		waitUntil(() -> rows(lv) == 7); // RelaType 40: 张伟's five and 刘洋's two
		assertEquals(10, id(lv, 2));
		row(lv, 2).findViewById(R.id.text01).performClick();
		waitUntil(() -> rows(lv) == 2);
		assertEquals("刘洋", name(lv, 1));
	}

	/** Pulls the list down from the top. */
	static void pull(RefreshListView lv) {
		lay(lv);
		long t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 1000, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 1000, 0));
	}

	/** Pulls the list up at the end. */
	static void more(RefreshListView lv) {
		lay(lv);
		lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Pulls up, then down and up while that page loads: it is kept, and the next pull up loads the page after it. */
	static void pullWhileAPageLoads(RefreshListView lv, int all) throws InterruptedException {
		waitUntil(() -> rows(lv) == 10);
		more(lv);
		Thread.sleep(1000); // page 2 answered, not yet handled
		pull(lv);
		more(lv);
		waitUntil(() -> rows(lv) == 20);
		more(lv);
		waitUntil(() -> rows(lv) == all);
	}

	@Test
	public void myJournalsAndReviewListPullWhileAPageLoads() throws InterruptedException {
		for (int i = 0; i < 16; i++) { // 16 more of 张伟's: three pages
			JSONObject j = (JSONObject) server.first("journals", "JournalId", 1).clone();
			j.put("JournalId", 100 + i);
			server.table("journals").add(j);
		}
		pullWhileAPageLoads(list(open(start(ZHANG), R.id.tab1_1ss, MyRZ_List.class)), 21);
		pullWhileAPageLoads(list(open(start(CHEN), R.id.menubt2_1, PYRZ_List.class)), 27);
	}

	@Test
	public void filtersSavedBeforeTheFirstPage() {
		Home_Fragment home = start(ZHANG);
		RZ_List_SC sc;
		synchronized (server) { // the first page not answered yet
			sc = open(home, R.id.tab1_2s, RZ_List_SC.class);
			sc.findViewById(R.id.L2).performClick();
			type(popup(), R.id.Et2, "李娜");
			popup().findViewById(R.id.save).performClick();
		}
		waitUntil(() -> rows(list(sc)) == 1);

		home = start(LIU);
		RZ_List feed;
		synchronized (server) {
			feed = feed(home);
			feed.findViewById(R.id.L3).performClick(); // 优秀日志
			pick(0);
		}
		waitUntil(() -> rows(list(feed)) == 4);

		home = start(CHEN);
		PYRZ_List py;
		synchronized (server) {
			py = open(home, R.id.menubt2_1, PYRZ_List.class);
			py.findViewById(R.id.L2).performClick();
			type(popup(), R.id.Et2, "王强");
			popup().findViewById(R.id.save).performClick();
		}
		waitUntil(() -> rows(list(py)) == 3);
	}

	/** The content of row to, bound on the view made for row from. */
	static View rebound(ListView lv, int from, int to) {
		return lv.getAdapter().getView(lv.getHeaderViewsCount() + to, newRow(lv, from), lv).findViewById(R.id.text03);
	}

	@Test
	public void aRecycledRowOpensItsNewJournal() {
		RZ_List feed = feed(start(LI));
		RefreshListView lv = list(feed);
		waitUntil(() -> rows(lv) == 10);
		rebound(lv, 1, 0).performClick();
		assertEquals(14, ((Journal) next(feed, RZ_Info.class).getSerializableExtra("Journal")).getJournalId());

		PYRZ_List py = open(start(CHEN), R.id.menubt2_1, PYRZ_List.class);
		RefreshListView lv2 = list(py);
		waitUntil(() -> rows(lv2) == 10);
		rebound(lv2, 1, 0).performClick();
		assertEquals(15, ((Journal) next(py, RZ_Info.class).getSerializableExtra("Journal")).getJournalId());

		MyRZ_List my = open(start(ZHANG), R.id.tab1_1ss, MyRZ_List.class);
		RefreshListView lv3 = list(my);
		waitUntil(() -> rows(lv3) == 5);
		rebound(lv3, 1, 0).performClick();
		assertEquals(15, ((Journal) next(my, MyRZ_Info.class).getSerializableExtra("Journal")).getJournalId());
	}
}
