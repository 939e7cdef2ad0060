/*
 * Shows a paged list of Journal records for the stored user in a pull-to-refresh list. Three paths
 * each build the same JSON query, send it on a worker thread, keep the reply in the shared json
 * field and post a message whose what code tells the handler how to merge it. The paths are the
 * first load from onCreate (code 1), Refresh, which resets to page 1 (code 2), and load-more,
 * which moves to the next page (code 3). The webbing flag stops a new request from starting while
 * one runs, and the handler clears it. setInfo runs only for code 1 and creates both the adapter
 * and the refresh listener, so refresh and load-more can only happen after the first reply.
 */
package com.ixtavio.sidemenuexample;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.landetro.Config.AppConfig;
import com.landetro.Utils.UploadUtil;
import com.landetro.View.OnRefreshListener;
import com.landetro.View.RefreshListView;
import com.landetro.adapter.MyRZ_ListAdapter;
import com.landetro.model.Journal;
import com.landetro.model.Journals;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
@TargetApi(Build.VERSION_CODES.FROYO)
public class MyRZ_List extends Activity {

	/**
	 * Public static handle set to the newest instance in onCreate.
	 */
	public static MyRZ_List act;
	private String userid;
	/**
	 * Raw reply of the last request, written by the worker thread and read by the handler once the
	 * message arrives; the handler treats null, empty and the text null as no data.
	 */
	private String json = "";
	private String RelaType = "0";
	private String SchoolName = "0";
	/**
	 * Page asked for next: 1 on first load and refresh, raised by one before each load-more.
	 */
	private int PageNo = 1;
	private int PageSize = 10;
	private RefreshListView listview;
	private MyRZ_ListAdapter mAdapter;
	/**
	 * Sent quoted as text in every query, so -1 goes out as "-1", as do RelaType and SchoolName.
	 */
	private int JSCCId = -1;
	/**
	 * Rows shown; replaced on first load and refresh, added to on load-more, and handed to the
	 * adapter through setmes.
	 */
	private List<Journal> listItems = new ArrayList<Journal>();
	/**
	 * True while a request is running, so a second load is skipped. Set on the main thread before
	 * the worker starts and cleared by the handler.
	 */
	private boolean webbing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rz_list);
		act = this;
		findView();
		// Must follow findView, because the handler's setInfo uses listview.
		getListItems();

	}

	private void getListItems() {
		// private mode: readable and writeable by this app only
		SharedPreferences settings = getSharedPreferences(getString(R.string.SharedPreferences), MODE_PRIVATE);
		// Read on the main thread before the worker starts; with no stored id, JUser and nowuser
		// go out empty.
		userid = settings.getString("userid", "");
		if (!webbing) {
			webbing = true;
			new Thread(new Runnable() {
				public void run() {
					String tjstr = "";
					tjstr = "{\"PageSize\":" + PageSize + ",\"PageNo\":" + PageNo + ",\"ContentKey\":\"\",\"JUser\":\"" + userid + "\",\"JOPTimeS\":\"\",\"JOPTimeE\":\"\",\"JMajorId\":-1,\"JTutor\":\"\",\"JIsExcellent\":-1,\"nowuser\":\"" + userid + "\",\"JSCCId\":\"" + JSCCId + "\",\"SchoolName\":\"" + SchoolName + "\",\"RelaType\":\"" + RelaType + "\"}";
					// Base64.DEFAULT breaks long output into lines and ends with a newline, so the
					// newlines are stripped, and + becomes %2B so the query string does not read
					// it as a space.
					String codestr = new String(Base64.encode(tjstr.getBytes(), Base64.DEFAULT));
					codestr = codestr.replace("+", "%2B").replace("\n", "");
					String uri = AppConfig.getJournalliststr3 + codestr;
					json = UploadUtil.HttpGETData(uri, "");
					Message message = new Message();
					message.what = 1;
					// The handler runs this on the main thread; code 1 means first load.
					handler.sendMessage(message);
				}
			}).start();
		}
	}

	private void findView() {
		listview = (RefreshListView) findViewById(R.id.refresh_listview);
	}

	private void setInfo() {
		mAdapter = new MyRZ_ListAdapter(MyRZ_List.this, listItems);
		listview.setAdapter(mAdapter);
		listview.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				Refresh();
			}

			@Override
			public void onLoadMoring() {
				if (!webbing) {
					webbing = true;
					// Raised before the thread starts: after the first load, PageNo goes from 1 to
					// 2, so this request asks for page 2 with PageSize 10.
					PageNo = PageNo + 1;
					new Thread(new Runnable() {
						public void run() {
							String tjstr = "";
							tjstr = "{\"PageSize\":" + PageSize + ",\"PageNo\":" + PageNo + ",\"ContentKey\":\"\",\"JUser\":\"" + userid + "\",\"JOPTimeS\":\"\",\"JOPTimeE\":\"\",\"JMajorId\":-1,\"JTutor\":\"\",\"JIsExcellent\":-1,\"nowuser\":\"" + userid + "\",\"JSCCId\":\"" + JSCCId + "\",\"SchoolName\":\"" + SchoolName + "\",\"RelaType\":\"" + RelaType + "\"}";
							String codestr = new String(Base64.encode(tjstr.getBytes(), Base64.DEFAULT));
							codestr = codestr.replace("+", "%2B").replace("\n", "");
							String url = AppConfig.getJournalliststr3 + codestr;
							json = UploadUtil.HttpGETData(url, "");
							Message message = new Message();
							message.what = 3;
							handler.sendMessage(message);
						}
					}).start();
				}
			}

		});
	}

	public void bt_back(View v) {
		finish();
	}

	public void bt_add(View v) {
		SharedPreferences settings = getSharedPreferences(getString(R.string.SharedPreferences), MODE_PRIVATE);
		String UInfoClass = settings.getString("UInfoClass", "");
		String UInfoSchool = settings.getString("UInfoSchool", "");
		// Logged in with both school and class stored opens RZ_Add; logged in with either one
		// empty only shows a toast; not logged in opens Login.
		if (AppConfig.login && !UInfoSchool.equals("") && !UInfoClass.equals("")) {
			Intent intent = new Intent();
			intent.setClass(this, RZ_Add.class);
			startActivity(intent);
		} else if (AppConfig.login && (UInfoSchool.equals("") || UInfoClass.equals(""))) {
			Toast.makeText(this, "请先绑定学校和班级", 3000).show();
		} else {
			Intent intent = new Intent();
			intent.setClass(this, Login.class);
			startActivity(intent);
		}
	}

	public void Refresh() {
		if (!webbing) {
			webbing = true;
			// Reset before the worker reads it, so the reply replaces the list from page 1.
			PageNo = 1;
			new Thread(new Runnable() {
				public void run() {
					String tjstr = "";
					tjstr = "{\"PageSize\":" + PageSize + ",\"PageNo\":" + PageNo + ",\"ContentKey\":\"\",\"JUser\":\"" + userid + "\",\"JOPTimeS\":\"\",\"JOPTimeE\":\"\",\"JMajorId\":-1,\"JTutor\":\"\",\"JIsExcellent\":-1,\"nowuser\":\"" + userid + "\",\"JSCCId\":\"" + JSCCId + "\",\"SchoolName\":\"" + SchoolName + "\",\"RelaType\":\"" + RelaType + "\"}";
					String codestr = new String(Base64.encode(tjstr.getBytes(), Base64.DEFAULT));
					codestr = codestr.replace("+", "%2B").replace("\n", "");
					String url = AppConfig.getJournalliststr3 + codestr;
					json = UploadUtil.HttpGETData(url, "");
					Message message = new Message();
					message.what = 2;
					handler.sendMessage(message);
				}
			}).start();
		} else {
			// A request is already running, so the pull-down header is closed at once instead of
			// waiting.
			listview.onRefreshFinish();
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// An empty or failed reply still runs setInfo, so the list appears with no rows.
				if (json != null && !json.equals("") && !json.equals("null")) {
					Journals jj = JSONObject.parseObject(json, Journals.class);
					listItems = jj.getCol();
					if (listItems == null) listItems = new ArrayList<Journal>();
				}
				setInfo();
				webbing = false;
			} else if (msg.what == 2) {
				if (json != null && !json.equals("") && !json.equals("null")) {
					if (listItems != null) {
						// Empties the list the adapter holds before the parsed list replaces it.
						listItems.clear();
					}
					Journals jj = JSONObject.parseObject(json, Journals.class);
					listItems = jj.getCol();
					if (listItems == null) listItems = new ArrayList<Journal>();
					// The adapter gets the new list object, because listItems now points at a
					// different list.
					mAdapter.setmes(listItems);
					mAdapter.notifyDataSetChanged();
				}
				listview.onRefreshFinish();
				webbing = false;
			} else if (msg.what == 3) {
				if (json != null && !json.equals("") && !json.equals("null")) {
					Journals jj = JSONObject.parseObject(json, Journals.class);
					List<Journal> list = jj.getCol();
					// With no rows in the reply, the list stays as it is and only the loading
					// footer closes.
					if (list != null) {
						listItems.addAll(list);
						mAdapter.setmes(listItems);
						mAdapter.notifyDataSetChanged();
						listview.onRefreshFinish();
					} else {
						mAdapter.notifyDataSetChanged();
						listview.onRefreshFinish();
					}
				} else {
					listview.onRefreshFinish();
				}
				webbing = false;
			}
		}
	};

}
