package com.ixtavio.sidemenuexample;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;
import com.ixtavio.server.StandInServer;
import com.landetro.View.RefreshListView;
import com.landetro.model.Journal;

/** The journal lists: the feed and its filters, like / collect / comment, collections, liked journals, my journals, the review list. */
public class JournalListsTest extends AppTest {
	static final String ZHANG = "13812340001", LI = "13812340002", LIU = "13812340004", CHEN = "13912340005", ZHAO = "13712340006";

	@Before
	public void forgetScreens() {
		// Login refreshes these when set; screens of earlier tests are gone
		RZ_List.act = null;
		MyRZ_List.act = null;
	}

	/** The app's start, logged in as the user (null: nobody). */
	static Home_Fragment start(String user) {
		Home_Fragment home = HomeTest.start();
		if (user != null)
			Accounts.login(user, "123456");
		return home;
	}

	/** The feed, opened from the home page's journal tab. */
	static RZ_List feed(Home_Fragment home) {
		Home_Act.hact.getView().findViewById(R.id.L2).performClick();
		return Robolectric.buildActivity(RZ_List.class, HomeTest.next(home, RZ_List.class)).setup().get();
	}

	static <T extends android.app.Activity> T open(Home_Fragment home, int menuItem, Class<T> screen) {
		home.findViewById(menuItem).performClick();
		return Robolectric.buildActivity(screen, HomeTest.next(home, screen)).setup().get();
	}

	static RefreshListView list(android.app.Activity a) {
		return (RefreshListView) a.findViewById(R.id.refresh_listview);
	}

	static int rows(ListView lv) {
		return lv.getAdapter() == null ? -1 : lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** Row i as the list lays it out (all rows in view), once its click listeners are bound. */
	static View row(ListView lv, int i) {
		lay(lv);
		View v = lv.getChildAt(lv.getHeaderViewsCount() + i);
		waitUntil(() -> v.findViewById(R.id.text03).hasOnClickListeners());
		lay(lv);
		return lv.getChildAt(lv.getHeaderViewsCount() + i);
	}

	/** Lays the list out tall enough to hold every row. */
	static void lay(ListView lv) {
		lv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 720, 20000);
	}

	/** The journal id of row i. */
	static long id(ListView lv, int i) {
		return lv.getItemIdAtPosition(lv.getHeaderViewsCount() + i);
	}

	static String name(ListView lv, int i) {
		return HomeTest.text(row(lv, i), R.id.text01);
	}

	/** The pop-up window last shown. */
	static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Taps line n of the SpinerPopWindow last shown. */
	static void pick(int n) {
		((ViewGroup) popup().findViewById(R.id.L1)).getChildAt(n).findViewById(R.id.text1).performClick();
	}

	static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	static int resOf(TextView t) {
		return shadowOf(t.getCompoundDrawables()[0]).getCreatedFromResId();
	}

	static int ops(StandInServer s, int journal, int type, String user) {
		int n = 0;
		for (JSONObject o : s.where("journalops", "JOJId", journal))
			if (o.getIntValue("JOType") == type && o.getString("JOUser").equals(user))
				n++;
		return n;
	}

	@Test
	public void feedPagesRefreshesAndShowsOneAuthor() {
		RZ_List feed = feed(start(null));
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
		waitUntil(() -> HomeTest.text(f, R.id.text2).matches("\\d{4}-\\d{2}-\\d{2}"));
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
		assertEquals(R.drawable.rz_list_z2, resOf(z));
		assertEquals("李娜", HomeTest.text(r, R.id.zr));
		waitUntil(() -> ops(server, 14, 1, LI) == 1);
		sc.performClick();
		assertEquals("收藏(1)", sc.getText().toString());
		waitUntil(() -> ops(server, 14, 2, LI) == 1);
		z.performClick(); // withdrawn
		assertEquals("赞(0)", z.getText().toString());
		assertEquals(R.drawable.rz_list_z, resOf(z));
		waitUntil(() -> ops(server, 14, 1, LI) == 0);
	}

	@Test
	public void likeTwiceOrOwnJournalIsRefused() {
		RZ_List feed = feed(start(LI));
		RefreshListView lv = list(feed);
		waitUntil(() -> rows(lv) == 10);
		assertEquals(13, id(lv, 1)); // her own
		row(lv, 1).findViewById(R.id.z).performClick();
		assertEquals("留给同学夸自己吧！", ShadowToast.getTextOfLatestToast());
		row(lv, 1).findViewById(R.id.sc).performClick();
		assertEquals("留给同学收藏吧！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ops(server, 13, 1, LI) + ops(server, 13, 2, LI));

		// liked meanwhile elsewhere (the row still shows it not liked): the server refuses a second like
		assertEquals(10, id(lv, 4));
		JSONObject like = new JSONObject();
		like.put("JOId", 99);
		like.put("JOJId", 10);
		like.put("JOType", 1);
		like.put("JOUser", LI);
		server.table("journalops").add(like);
		row(lv, 4).findViewById(R.id.z).performClick();
		waitUntil(() -> "不允许重复点赞！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, ops(server, 10, 1, LI));
	}

	@Test
	public void commentFromARowOpensTheJournal() {
		RZ_List feed = feed(start(LI));
		RefreshListView lv = list(feed);
		waitUntil(() -> rows(lv) == 10);
		row(lv, 0).findViewById(R.id.pl).performClick();
		Intent i = HomeTest.next(feed, PL_Dialog.class);
		PL_Dialog d = Robolectric.buildActivity(PL_Dialog.class, i).setup().get();
		d.findViewById(R.id.send_B).performClick();
		assertEquals("不允许评论为空！", ShadowToast.getTextOfLatestToast());

		type(d.getWindow().getDecorView(), R.id.Edit1, "上线流程写得很清楚");
		d.findViewById(R.id.send_B).performClick();
		waitUntil(d::isFinishing);
		assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(14, ((Journal) HomeTest.next(d, RZ_Info.class).getSerializableExtra("Journal")).getJournalId());
		assertEquals(1, ops(server, 14, 3, LI));

		// the same comment again, and a comment on her own journal, are refused
		d = Robolectric.buildActivity(PL_Dialog.class, i).setup().get();
		type(d.getWindow().getDecorView(), R.id.Edit1, "上线流程写得很清楚");
		d.findViewById(R.id.send_B).performClick();
		waitUntil(() -> "不允许重复评论！".equals(ShadowToast.getTextOfLatestToast()));
		row(lv, 1).findViewById(R.id.pl).performClick();
		d = Robolectric.buildActivity(PL_Dialog.class, HomeTest.next(feed, PL_Dialog.class)).setup().get();
		type(d.getWindow().getDecorView(), R.id.Edit1, "自己评自己");
		d.findViewById(R.id.send_B).performClick();
		waitUntil(() -> "请不要评论自己的日志！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, ops(server, 14, 3, LI) + ops(server, 13, 3, LI));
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
		BZ_RZ_List bz = Robolectric.buildActivity(BZ_RZ_List.class, HomeTest.next(feed, BZ_RZ_List.class)).setup().get();
		RefreshListView lv = list(bz);
		waitUntil(() -> rows(lv) == 2);
		assertEquals(3, id(lv, 0));
		assertEquals(1, id(lv, 1));

		bz.bt_back(null);
		assertTrue(bz.isFinishing());
		Context app = RuntimeEnvironment.getApplication();
		assertEquals(0, app.getSharedPreferences(app.getString(R.string.SharedPreferences), 0).getInt("LikeCount", -1));
		assertEquals(View.GONE, liked.getVisibility());
		assertEquals(View.GONE, Home_Act.hact.getView().findViewById(R.id.B2).getVisibility());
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
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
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
		waitUntil(() -> "请不要评论自己的日志！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, ops(server, 12, 3, ZHANG));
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
		assertEquals("1", HomeTest.next(py, RZ_Info.class).getStringExtra("PY"));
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
}
