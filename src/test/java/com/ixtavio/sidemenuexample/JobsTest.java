/*
 * Tests of the job post list: it loads 10 rows a page, appends the next page on a pull up at the
 * end, and filters by the Et1 keyword when the load button is pressed. Expected counts come from
 * the server's recruits table. The second test races pull-ups and searches against requests that
 * are still under way, and checks that a keyword containing a plus sign matches.
 */
package com.ixtavio.sidemenuexample;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;

import org.junit.Test;

import com.landetro.View.RefreshListView;

/** Job posts (QYZW_List from the home page's tab) and a post's details (QYZW_Info). */
public class JobsTest extends AppTest {

	@Test
	public void jobPostsPageSearchAndOpen() {
		Home_Fragment home = start();
		home.findViewById(R.id.L3).performClick();
		QYZW_List list = open(home, QYZW_List.class);
		RefreshListView lv = list.findViewById(R.id.refresh_listview);
		waitUntil(() -> rows(lv) == 10);

		// pulling up at the last row appends the second page
		lv.setSelection(lv.getCount() - 2);
		// Letting 100 ms of main-looper time pass lays out the list at the selection before the
		// idle scroll event is sent.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		int all = server.table("recruits").size();
		// After the second page the list holds every recruit row.
		waitUntil(() -> rows(lv) == all);

		type(list, R.id.Et1, "云帆");
		list.findViewById(R.id.load).performClick();
		int yunfan = 0;
		for (Object o : server.table("recruits"))
			if (((com.alibaba.fastjson.JSONObject) o).getString("UnitName").contains("云帆"))
				yunfan++;
		// The lambda needs an effectively final copy of the count.
		int n = yunfan;
		waitUntil(() -> rows(lv) == n);

		View row = newRow(lv, 0);
		String unit = text(row, R.id.text3);
		assertTrue(unit, unit.contains("云帆"));
		row.performClick();
		QYZW_Info info = open(list, QYZW_Info.class);
		View v = info.getWindow().getDecorView();
		// The details load asynchronously, so the test waits until the title matches the tapped
		// row's.
		waitUntil(() -> text(v, R.id.text1).equals(text(row, R.id.text1)));
		assertEquals(unit, text(v, R.id.text2));
		assertFalse(text(v, R.id.text6).isEmpty());
	}

	/**
	 * Laying out the list brings its last row into view, so the idle scroll event counts as a pull
	 * up at the end.
	 */
	static void pullUp(RefreshListView lv) {
		lay(lv);
		lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void pullUpWhileSearchingAndSearchWithPlus() throws Exception {
		// Post 12 is cloned with id 13 and a unit name with a plus sign, which the last search
		// must match as one row.
		com.alibaba.fastjson.JSONObject post = (com.alibaba.fastjson.JSONObject) server.first("recruits", "RecruitId", 12).clone();
		post.put("RecruitId", 13);
		post.put("UnitName", "杭州1+1教育科技有限公司");
		server.table("recruits").add(post);
		Home_Fragment home = start();
		home.findViewById(R.id.L3).performClick();
		QYZW_List list = open(home, QYZW_List.class);
		RefreshListView lv = list.findViewById(R.id.refresh_listview);
		waitUntil(() -> rows(lv) == 10);
		pullUp(lv);
		// 13 rows are the 10 of page one plus the 3 left on page two.
		waitUntil(() -> rows(lv) == 13);

		// a pull-up while the search's request is under way asks for no page: the next asks for page 2
		list.findViewById(R.id.load).performClick();
		// The pause leaves the search's request under way when the pull-up comes.
		Thread.sleep(300);
		pullUp(lv);
		waitUntil(() -> rows(lv) == 10);
		pullUp(lv);
		waitUntil(() -> rows(lv) == 13);

		// Holding the server's lock keeps its reply to the reload back, so both clicks happen
		// before that reply.
		synchronized (server) { // a search while the list reloads is sent once that reply has come
			list.findViewById(R.id.load).performClick();
			Thread.sleep(300);
			type(list, R.id.Et1, "1+1");
			list.findViewById(R.id.load).performClick();
		}
		waitUntil(() -> rows(lv) == 1);
		assertEquals("杭州1+1教育科技有限公司", text(newRow(lv, 0), R.id.text3));
	}
}
