package com.ixtavio.sidemenuexample;

import static com.ixtavio.sidemenuexample.HomeTest.next;
import static com.ixtavio.sidemenuexample.HomeTest.start;
import static com.ixtavio.sidemenuexample.HomeTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.landetro.View.RefreshListView;

/** Job posts (QYZW_List from the home page's tab) and a post's details (QYZW_Info). */
public class JobsTest extends AppTest {

	@Test
	public void jobPostsPageSearchAndOpen() {
		Home_Fragment home = start();
		home.findViewById(R.id.L3).performClick();
		QYZW_List list = Robolectric.buildActivity(QYZW_List.class, next(home, QYZW_List.class)).setup().get();
		RefreshListView lv = list.findViewById(R.id.refresh_listview);
		waitUntil(() -> lv.getAdapter() != null && rows(lv).getCount() == 10);

		// pulling up at the last row appends the second page
		lv.setSelection(lv.getCount() - 2);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		int all = server.table("recruits").size();
		waitUntil(() -> rows(lv).getCount() == all);

		((EditText) list.findViewById(R.id.Et1)).setText("云帆");
		list.findViewById(R.id.load).performClick();
		int yunfan = 0;
		for (Object o : server.table("recruits"))
			if (((com.alibaba.fastjson.JSONObject) o).getString("UnitName").contains("云帆"))
				yunfan++;
		int n = yunfan;
		waitUntil(() -> rows(lv).getCount() == n);

		View row = rows(lv).getView(0, null, lv);
		String unit = text(row, R.id.text3);
		assertTrue(unit, unit.contains("云帆"));
		row.performClick();
		QYZW_Info info = Robolectric.buildActivity(QYZW_Info.class, next(list, QYZW_Info.class)).setup().get();
		View v = info.getWindow().getDecorView();
		waitUntil(() -> text(v, R.id.text1).equals(text(row, R.id.text1)));
		assertEquals(unit, text(v, R.id.text2));
		assertFalse(text(v, R.id.text6).isEmpty());
	}

	static BaseAdapter rows(RefreshListView lv) {
		return (BaseAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}
}
