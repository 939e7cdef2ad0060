/*
 * Journal detail opened with a GoodJournal. It reuses RZ_Info, gives it a bare Journal holding
 * just the journal id for its requests, and opens comments in GoodPL_Dialog with the loaded
 * Journal_Info. listact points at the newest instance.
 */
package com.ixtavio.sidemenuexample;

import android.content.Intent;
import android.os.Bundle;

import com.landetro.model.GoodJournal;
import com.landetro.model.Journal;

/**
 * 首页优秀日志详情：传来的是 GoodJournal，评论用 GoodPL_Dialog（传日志详情 Journal_Info）
 */
public class GoodRZ_Info extends RZ_Info {
	public static GoodRZ_Info listact;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listact = this;
	}

	@Override
	protected void getJournal() {
		GoodJournal good = (GoodJournal) getIntent().getSerializableExtra("Journal");
		// Only the id is copied; every other Journal field stays unset.
		journal = new Journal();
		journal.setJournalId(good.getJournalId());
	}

	// 日志详情加载后才能评论
	@Override
	protected void openPL(int ComJOId) {
		if (info != null) {
			Intent intent = new Intent();
			intent.setClass(this, GoodPL_Dialog.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("Journal", info);
			bundle.putInt("ComJOId", ComJOId);
			bundle.putString("from", "RZ_Info");
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
}
