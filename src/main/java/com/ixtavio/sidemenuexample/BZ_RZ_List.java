/*
 * Lists journal entries fetched page by page from AppConfig.getJournalliststr7, with
 * pull-to-refresh and load-more. Background threads store each raw JSON reply in its own field
 * (json, json3 or json2) and post a message whose what code picks the branch that parses it on the
 * main thread. onCreate must run findView before getListItems, because getListItems copies
 * UInfoMajorId, which findView reads from the saved UserInfo. setInfo, called from the first-load
 * reply, creates the adapter and listener that the later branches rely on. The back button resets
 * a stored like count; the add button routes by login and binding state.
 */
package com.ixtavio.sidemenuexample;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.landetro.Config.AppConfig;
import com.landetro.Utils.UploadUtil;
import com.landetro.View.OnRefreshListener;
import com.landetro.View.RefreshListView;
import com.landetro.adapter.RZ_ListAdapter;
import com.landetro.model.Journal;
import com.landetro.model.Journals;
import com.landetro.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
@TargetApi(Build.VERSION_CODES.FROYO)
public class BZ_RZ_List extends Activity {
	/**
	 * Holds the most recently created instance, set in onCreate, so code outside this class can
	 * reach it.
	 */
	public static BZ_RZ_List act;
	private RefreshListView listview;
	private RZ_ListAdapter mAdapter;
	private int UInfoClassId;
	private List<Journal> listItems = new ArrayList<Journal>();
	private boolean webbing = false;
	private String json = "";
	private String json2 = "";
	private String json3 = "";
	private int PageNo = 1;
	private int PageSize = 10;
	private String nowuser;
	private int JSCCId = -1;
	private int JIsExcellent = -1;
	private int JMajorId = -1;
	private int UInfoMajorId = -1;
	private String JDateType = "";
	private String NowSchoolName = "0";
	private String SchoolName = "0";
	private String ContentKey = "";
	private String JUser = "0";
	private String JOPTimeS = "0";
	private String JOPTimeE = "0";
	private String JTutor = "0";
	private String RelaType = "0";
	private String UpdateTime = "0";
	private String jojidStr = "0";
	private String UIRole = "";

	// 1: first load, 2: refresh, 3: load more
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Rows are parsed only when the body is neither empty nor the text "null". setInfo
			// runs either way, and webbing is cleared afterwards.
			if (msg.what == 1) {

				if (json != null && !(json.equals("")) && !(json.equals("null"))) {
					Journals jj = JSONObject.parseObject(json, Journals.class);
					listItems = jj.getCol();
				}
				setInfo();
				webbing = false;
			} else if (msg.what == 2) {

				// The old list is emptied and then replaced by the freshly parsed first page,
				// which is handed to the adapter.
				if (json3 != null && !(json3.equals("")) && !(json3.equals("null"))) {

					if (listItems != null)
						listItems.clear();
					Journals jj = JSONObject.parseObject(json3, Journals.class);
					listItems = jj.getCol();

					mAdapter.setmes(listItems);
					mAdapter.notifyDataSetChanged();
					listview.onRefreshFinish();
				} else {
					mAdapter.notifyDataSetChanged();
					listview.onRefreshFinish();
				}
				webbing = false;
			} else if (msg.what == 3) {

				// Any col rows returned are appended. An empty body or null rows only redraw the
				// list and close the loading indicator.
				if (json2 != null && !(json2.equals("")) && !(json2.equals("null"))) {

					Journals jj = JSONObject.parseObject(json2, Journals.class);
					List<Journal> list = jj.getCol();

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
					mAdapter.notifyDataSetChanged();
					listview.onRefreshFinish();
				}
				webbing = false;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bz_rz_list);
		act = this;
		findView();
		getListItems();

	}

	private void getListItems() {
		// When logged in, the user id, jojidStr and UpdateTime come from shared preferences. When
		// logged out, nowuser is empty and jojidStr and UpdateTime keep "0".
		if (AppConfig.login) {
			SharedPreferences settins = getSharedPreferences(getString(R.string.SharedPreferences), Context.MODE_PRIVATE);
			nowuser = settins.getString("userid", "");
			JMajorId = UInfoMajorId;
			UIRole = settins.getString("UIRole", "");
			jojidStr = settins.getString("jojidStr", "");
			UpdateTime = settins.getString("UpdateTime", "");

		} else {
			nowuser = "";
		}
		if (!webbing) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					// webbing is set inside the worker thread, after the check made on the calling
					// thread.
					webbing = true;

					String mUrl = AppConfig.getJournalliststr7 + PageSize + "&PageNo=" + PageNo + "&publishUserName=" + nowuser + "&jojidStr=" + jojidStr
							+ "&UpdateTime=" + UpdateTime;
					// Values are not URL-encoded; only spaces are escaped, so a value "a b" is
					// sent as a%20b.
					mUrl = mUrl.replaceAll(" ", "%20");
					json = UploadUtil.HttpGETData(mUrl, "");

					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				}
			}).start();
		}

	}

	private void findView() {
		listview = (RefreshListView) findViewById(R.id.refresh_listview);
		SharedPreferences settins = getSharedPreferences(getString(R.string.SharedPreferences), Context.MODE_PRIVATE);
		String UserInfostr = settins.getString("UserInfostr", "");
		// Without a saved UserInfo, NowSchoolName keeps "0", UInfoClassId keeps 0 and UInfoMajorId
		// keeps -1.
		if (!UserInfostr.equals("")) {
			UserInfo jj = JSONObject.parseObject(UserInfostr, UserInfo.class);
			NowSchoolName = jj.getUInfoSchool();
			UInfoClassId = jj.getUInfoClassId();
			UInfoMajorId = jj.getUInfoMajorId();
		}
	}

	private void setInfo() {

		mAdapter = new RZ_ListAdapter(this, listItems);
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
					PageNo++;
					new Thread(new Runnable() {

						@Override
						public void run() {

							String mUrl = AppConfig.getJournalliststr7 + PageSize + "&PageNo=" + PageNo + "&publishUserName=" + nowuser + "&jojidStr=" + jojidStr
									+ "&UpdateTime=" + UpdateTime;
							mUrl = mUrl.replaceAll(" ", "%20");
							json2 = UploadUtil.HttpGETData(mUrl, "");
							Message message = new Message();
							message.what = 3;
							handler.sendMessage(message);
						}
					}).start();
				} else {
					// While busy, an empty json2 is posted so the handler takes its empty-body
					// branch. That branch only redraws, closes the loading indicator and sets
					// webbing to false.
					json2 = "";
					Message message = new Message();
					message.what = 3;
					handler.sendMessage(message);
				}
			}
		});
	}

	public void bt_back(View v) {

		SharedPreferences settins = getSharedPreferences(getString(R.string.SharedPreferences), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settins.edit();
		// LikeCount is reset to 0 and committed synchronously. Then the counters are cleared on
		// whichever of the RZ_List and Home_Act instances exist.
		editor.putInt("LikeCount", 0);
		editor.commit();

		if (RZ_List.act != null) {
			RZ_List.act.cleanCount();
		}
		if (Home_Act.hact != null) {
			Home_Act.hact.cleanCount();
		}

		finish();

	}

	public void bt_add(View v) {

		SharedPreferences settins = getSharedPreferences(getString(R.string.SharedPreferences), Context.MODE_PRIVATE);
		String UInfoClass = settins.getString("UInfoClass", "");
		String UInfoSchool = settins.getString("UInfoSchool", "");
		// There are three cases. Logged in with both school and class opens RZ_Add. Logged in with
		// either one missing shows a toast asking to bind them first. Not logged in opens Login.
		if (AppConfig.login && !(UInfoSchool.equals("")) && !(UInfoClass.equals(""))) {
			Intent intent = new Intent();
			intent.setClass(this, RZ_Add.class);
			startActivity(intent);
		} else if (AppConfig.login && ((UInfoSchool.equals("")) || (UInfoClass.equals("")))) {
			Toast.makeText(this, "请先绑定学校和班级", 3000).show();
		} else {
			Intent intent = new Intent();
			intent.setClass(this, Login.class);
			startActivity(intent);
		}
	}

	public void Refresh() {
		if (AppConfig.login) {
			SharedPreferences settins = getSharedPreferences(getString(R.string.SharedPreferences), Context.MODE_PRIVATE);
			// Only the user id is re-read on refresh. jojidStr and UpdateTime keep the values read
			// during the first load.
			nowuser = settins.getString("userid", "");

		} else {
			nowuser = "";
		}
		if (!webbing) {
			webbing = true;
			// Refresh always restarts at page one, and its reply replaces the list.
			PageNo = 1;
			new Thread(new Runnable() {

				@Override
				public void run() {

					String mUrl = AppConfig.getJournalliststr7 + PageSize + "&PageNo=" + PageNo + "&publishUserName=" + nowuser + "&jojidStr=" + jojidStr
							+ "&UpdateTime=" + UpdateTime;
					mUrl = mUrl.replaceAll(" ", "%20");
					json3 = UploadUtil.HttpGETData(mUrl, "");
					Message message = new Message();
					message.what = 2;
					handler.sendMessage(message);

				}
			}).start();
		} else {
			// While busy, no request is sent. The what=2 message makes the handler process json3
			// as it currently stands, close the refresh indicator and set webbing to false.
			Message message = new Message();
			message.what = 2;
			handler.sendMessage(message);
		}
	}

}
