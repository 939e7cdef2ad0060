/*
 * Robolectric tests of a journal's detail screens and what they send: opening a journal from the
 * feed, the user's own list, the top journals or the review list, then checking comments, replies,
 * likes, collections, reviews, review templates and the attachment viewer against the server's
 * seed data. The steps at the end move between screens: fromFeed and review reach a detail or the
 * review screen, openRow finds a journal's row by its adapter item id, and send posts text from a
 * comment dialog and waits for it to close. Effects on the server are read back with ops and
 * server.first.
 */
package com.ixtavio.sidemenuexample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;

import com.landetro.Config.AppConfig;
import com.landetro.MyListView.ImagePagerActivity;

/** Issue 7: a journal's detail, its comments and replies, the top journals, the review with templates, the image viewer. */
public class DetailTest extends AppTest {

	@Test
	public void feedOpensAJournalWithItsCommentsAndReviews() {
		// Logged out, the detail still loads its comments, review and project; waiting for all
		// three keeps the asserts from racing the replies.
		RZ_Info info = fromFeed(start(), 12);
		ViewGroup comments = info.findViewById(R.id.pl_list);
		waitUntil(() -> comments.getChildCount() == 1 && text(info, R.id.gcmc).length() > 0
				&& ((ViewGroup) info.findViewById(R.id.list1_nr)).getChildCount() == 1);
		assertEquals("优化效果很明显，求分享索引怎么建的。", text(comments.getChildAt(0), R.id.text03));
		assertEquals("赵刚（单位老师批阅）", text(info.findViewById(R.id.list1_nr), R.id.text01));
		assertEquals("智慧园区管理平台开发", text(info, R.id.gcmc));
		assertEquals("评论(1)", text(info, R.id.pl));
		assertEquals("李娜,王强,刘洋", text(info, R.id.zr));
		assertEquals("王强", text(info, R.id.zr2));
		// With no reviewing role the review button stays hidden.
		assertEquals(View.GONE, info.findViewById(R.id.main1_2_list2_t3).getVisibility());
		// Commenting while logged out sends the user to Login.
		info.findViewById(R.id.pl).performClick();
		assertEquals(Login.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void likeAndCollectFromTheDetail() {
		// This user has not liked journal 12, so the count starts at 3 and ends at 4.
		RZ_Info info = fromFeed(start("13812340007"), 12);
		waitUntil(() -> text(info, R.id.z).equals("赞(3)"));
		info.findViewById(R.id.z).performClick();
		// The count and the list of names change at once, before the server has the like; the
		// operation row is awaited after.
		assertEquals("赞(4)", text(info, R.id.z));
		assertEquals("李娜,王强,刘洋,孙丽", text(info, R.id.zr));
		waitUntil(() -> ops(12, 1, "13812340007") == 1);
		// A second tap takes the like back on screen and on the server.
		info.findViewById(R.id.z).performClick();
		assertEquals("李娜,王强,刘洋", text(info, R.id.zr));
		waitUntil(() -> ops(12, 1, "13812340007") == 0);
		// Collecting updates the count at once and adds a type 2 operation on the server.
		info.findViewById(R.id.sc).performClick();
		assertEquals("收藏(2)", text(info, R.id.sc));
		waitUntil(() -> ops(12, 2, "13812340007") == 1);
	}

	@Test
	public void commentOnAJournalAndReplyToAComment() {
		RZ_Info info = fromFeed(start("13812340007"), 12);
		ViewGroup comments = info.findViewById(R.id.pl_list);
		waitUntil(() -> comments.getChildCount() == 1);
		info.findViewById(R.id.pl).performClick();
		// The new comment is appended as the second child and the comment count goes up to 2.
		send(open(info, PL_Dialog.class), "记录得很详细");
		waitUntil(() -> comments.getChildCount() == 2);
		assertEquals("记录得很详细", text(comments.getChildAt(1), R.id.text03));
		assertEquals("评论(2)", text(info, R.id.pl));
		// Replying to the first comment passes ComJOId 22 to the dialog, and the reply lands in
		// that comment's own group.
		comments.getChildAt(0).findViewById(R.id.text01_1).performClick();
		PL_Dialog reply = open(info, PL_Dialog.class);
		assertEquals(22, reply.getIntent().getIntExtra("ComJOId", 0));
		send(reply, "我也这么觉得");
		waitUntil(() -> comments.getChildCount() == 2 && replies(comments, 0).getChildCount() == 1);
		assertEquals("孙丽 回复：", text(replies(comments, 0).getChildAt(0), R.id.text01));
	}

	@Test
	public void myJournalOpensMyDetail() {
		Home_Fragment home = start("13812340001");
		home.findViewById(R.id.tab1_1ss).performClick();
		MyRZ_List list = open(home, MyRZ_List.class);
		// openRow takes a journal id, not a list position.
		openRow(list, 3);
		MyRZ_Info info = open(list, MyRZ_Info.class);
		ViewGroup comments = info.findViewById(R.id.pl_list);
		waitUntil(() -> comments.getChildCount() == 1 && text(info, R.id.z).equals("赞(2)"));
		assertEquals("ER图画得很清楚，学习了。", text(comments.getChildAt(0), R.id.text03));
		info.findViewById(R.id.z).performClick();
		// Liking one's own journal is refused at once with a toast.
		assertEquals("留给同学夸自己吧！", toast());
	}

	@Test
	public void topJournalOpensItsDetailAndTakesAComment() {
		Home_Fragment home = start("13812340007");
		// The home page fragment is tagged "fragment"; its list4_nr holds the top journals.
		ViewGroup top = home.getSupportFragmentManager().findFragmentByTag("fragment").getView().findViewById(R.id.list4_nr);
		waitUntil(() -> top.getChildCount() > 0);
		top.getChildAt(0).performClick();
		GoodRZ_Info good = open(home, GoodRZ_Info.class);
		ViewGroup comments = good.findViewById(R.id.pl_list);
		waitUntil(() -> text(good, R.id.text03).length() > 0 && comments.getChildCount() > 0);
		// Counted once loaded, so the new comment is expected at exactly this index.
		int before = comments.getChildCount();
		good.findViewById(R.id.pl).performClick();
		GoodPL_Dialog dialog = open(good, GoodPL_Dialog.class);
		send(dialog, "优秀日志，学习了");
		waitUntil(() -> comments.getChildCount() == before + 1);
		assertEquals("优秀日志，学习了", text(comments.getChildAt(before), R.id.text03));
	}

	@Test
	public void reviewReplacesTheTeachersReviewAndMarksTheJournal() {
		// Reaches CHoose_LSPY for journal 4 as the school teacher.
		CHoose_LSPY review = review(4);
		EditText content = review.findViewById(R.id.E1);
		// The earlier review fills E1 once it has loaded.
		waitUntil(() -> content.getText().toString().equals("内容较简略，可以多写写遇到的问题和解决办法。"));
		content.setText("补充了问题分析，评为优秀。");
		// With PY2 tapped, the save marks the journal excellent on the server and sets the
		// detail's PY image to lspf2.
		review.findViewById(R.id.PY2).performClick();
		review.findViewById(R.id.save).performClick();
		waitUntil(review::isFinishing);
		assertEquals("批阅成功！", toast());
		// RZ_Info.listact is the detail left open under the review screen.
		RZ_Info info = RZ_Info.listact;
		assertEquals(R.drawable.lspf2, shadowOf(((ImageView) info.findViewById(R.id.PY)).getDrawable()).getCreatedFromResId());
		waitUntil(() -> text(info.findViewById(R.id.list1_nr), R.id.text03).equals("补充了问题分析，评为优秀。"));
		assertEquals(1, server.first("journals", "JournalId", 4).getIntValue("JIsExcellent"));
		// One type 4 operation remains for the journal, so the save replaced the earlier review
		// instead of adding a second.
		assertEquals(1, ops(4, 4, null));
	}

	@Test
	public void templatesListAddAndPick() {
		CHoose_LSPY review = review(4);
		review.findViewById(R.id.PY).performClick();
		LSPY_MB_List templates = open(review, LSPY_MB_List.class);
		ListView list = templates.findViewById(R.id.refresh_listview);
		// The template list starts with three rows.
		waitUntil(() -> rows(list) == 3);
		// Adding with an empty E1 is refused at once.
		templates.findViewById(R.id.PY).performClick();
		assertEquals("请填写内容后提交！", toast());
		// The & checks that the template text reaches the server and comes back unchanged.
		type(templates, R.id.E1, "格式规范 & 内容完整。");
		templates.findViewById(R.id.PY).performClick();
		waitUntil(() -> rows(list) == 4);
		assertEquals("模版提交成功！", toast());
		// newRow makes row 3 from the adapter, so no layout is needed to read it.
		View row = newRow(list, 3);
		assertEquals("格式规范 & 内容完整。", text(row, R.id.title));
		// Tapping a template copies its text into the review's E1 and closes the list.
		row.performClick();
		assertEquals("格式规范 & 内容完整。", ((EditText) review.findViewById(R.id.E1)).getText().toString());
		assertTrue(templates.isFinishing());
	}

	@Test
	public void attachmentOpensTheImageViewer() {
		Home_Fragment home = start("13812340001");
		home.findViewById(R.id.tab1_1ss).performClick();
		MyRZ_List list = open(home, MyRZ_List.class);
		openRow(list, 3);
		MyRZ_Info info = open(list, MyRZ_Info.class);
		GridView grid = info.findViewById(R.id.gridView);
		waitUntil(() -> grid.getAdapter() != null);
		// Clicking grid item 1 opens the viewer on the second image, hence the 2/2 indicator.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		ImagePagerActivity viewer = open(info, ImagePagerActivity.class);
		// Each image URL is TPFJstr2 followed by the stored file name.
		assertEquals(AppConfig.TPFJstr2 + "u1c20250307214002.jpg", viewer.getIntent().getStringArrayExtra("image_urls")[1]);
		assertEquals("2/2", text(viewer, R.id.indicator));
		((android.support.v4.view.ViewPager) viewer.findViewById(R.id.pager)).setCurrentItem(0);
		assertEquals("1/2", text(viewer, R.id.indicator));
		// Each tap on detail_b3 switches image_detail_Scr1 between shown and gone.
		viewer.findViewById(R.id.detail_b3).performClick();
		assertEquals(View.VISIBLE, viewer.findViewById(R.id.image_detail_Scr1).getVisibility());
		viewer.findViewById(R.id.detail_b3).performClick();
		assertEquals(View.GONE, viewer.findViewById(R.id.image_detail_Scr1).getVisibility());
	}

	@Test
	public void theOtherRolesReviewShowsInItsTabWithoutSave() {
		// Journal 3's review by the other role appears in tab2.
		CHoose_LSPY review = review(3);
		// the tab shows the reviews loaded so far: tap it until the list has come
		waitUntil(() -> review.findViewById(R.id.tab2).performClick() && text(review, R.id.E2).startsWith("老师：赵刚"));
		assertEquals("数据库设计考虑周全，索引使用合理。", ((EditText) review.findViewById(R.id.E1)).getText().toString());
		// Another role's review is read-only, so save is hidden.
		assertEquals(View.GONE, review.findViewById(R.id.save).getVisibility());
	}

	// ---- steps ----

	/** From the home page's feed tab, the detail of journal id. */
	private static RZ_Info fromFeed(Home_Fragment home, int id) {
		// L2 on the home page opens the feed list.
		home.getSupportFragmentManager().findFragmentByTag("fragment").getView().findViewById(R.id.L2).performClick();
		RZ_List list = open(home, RZ_List.class);
		openRow(list, id);
		return open(list, RZ_Info.class);
	}

	/** The school teacher's review of journal id: review list, detail (PY=1), CHoose_LSPY. */
	private static CHoose_LSPY review(int id) {
		Home_Fragment home = start("13912340005");
		home.findViewById(R.id.menubt2_1).performClick();
		PYRZ_List list = open(home, PYRZ_List.class);
		openRow(list, id);
		RZ_Info info = open(list, RZ_Info.class);
		// Reached from the review list, the detail shows the review button.
		assertEquals(View.VISIBLE, info.findViewById(R.id.main1_2_list2_t3).getVisibility());
		info.findViewById(R.id.main1_2_list2_t3).performClick();
		return open(info, CHoose_LSPY.class);
	}

	private static void send(Activity dialog, String s) {
		type(dialog, R.id.Edit1, s);
		dialog.findViewById(R.id.send_B).performClick();
		// The dialog closes once the send is done, so the caller can then check the comment list.
		waitUntil(dialog::isFinishing);
	}

	/** Taps the content of journal id's row. */
	private static void openRow(Activity list, int id) {
		ListView lv = list.findViewById(R.id.refresh_listview);
		// Rows come with the list's reply, so the search is repeated until the id appears.
		waitUntil(() -> position(lv, id) >= 0);
		View t = lv.getAdapter().getView(position(lv, id), null, lv).findViewById(R.id.text03);
		// The listener can be set after the row is made, hence the wait before the tap.
		waitUntil(t::hasOnClickListeners);
		t.performClick();
	}

	/** The position of journal id's row (-1: not shown). */
	private static int position(ListView lv, int id) {
		// Compares each adapter item id with the journal id; with no adapter the loop does not run
		// and -1 comes back.
		ListAdapter a = lv.getAdapter();
		for (int p = 0; a != null && p < a.getCount(); p++)
			if (a.getItemId(p) == id)
				return p;
		return -1;
	}

	private static ViewGroup replies(ViewGroup comments, int i) {
		// The replies to the comment at i sit in that row's L1 group.
		return comments.getChildAt(i).findViewById(R.id.L1);
	}
}
