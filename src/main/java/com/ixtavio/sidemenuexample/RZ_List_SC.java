/*
 * Shows a paged list of journal entries fetched from a server, filtered by values chosen in two
 * popup windows. Each request builds a JSON filter from the fields, Base64-encodes it into a GET
 * URL on a worker thread, stores the reply in one of three string fields and posts a message. The
 * handler reads the message code (1 first load, 2 refresh, 3 next page) to pick which reply to
 * parse and whether to build, replace or extend listItems. The webbing flag lets one request run
 * at a time, and refreshAgain holds back a refresh that was asked for while one was busy.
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
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.landetro.Config.AppConfig;
import com.landetro.Utils.UploadUtil;
import com.landetro.View.OnRefreshListener;
import com.landetro.View.RZ_ListPopWindow;
import com.landetro.View.RefreshListView;
import com.landetro.View.SpinerPopWindow;
import com.landetro.adapter.RZ_ListAdapter;
import com.landetro.model.Journal;
import com.landetro.model.Journals;
import com.landetro.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
@TargetApi(Build.VERSION_CODES.FROYO)
public class RZ_List_SC extends Activity implements RZ_ListPopWindow.OnSaveListener {

	/**
	 * Set to the current instance in onCreate.
	 */
	public static RZ_List_SC act;
	private RZ_ListAdapter mAdapter;
	private RefreshListView listview;
	private List<Journal> listItems = new ArrayList<Journal>();
	private View mRootView;
	/**
	 * Set to true when a request starts and cleared by the handler after its reply, so the load,
	 * refresh and load-more paths do not overlap.
	 */
	private boolean webbing = false;
	private boolean refreshAgain = false;

	private SpinerPopWindow mSpinerPopWindow;
	private RZ_ListPopWindow mSpinerPopWindow2;
	private List<String> nameList = new ArrayList<String>();

	private LinearLayout L1;
	private LinearLayout L2;

	/**
	 * Reply bodies for the first load, next page and refresh, in that order. They are written on
	 * the worker thread and read by the handler after its message arrives.
	 */
	private String json = "";
	private String json2 = "";
	private String json3 = "";
	/**
	 * One-based. Refresh resets it to 1 and load-more raises it before sending, so after two
	 * load-mores it is 3 and the next refresh brings it back to 1.
	 */
	private int PageNo = 1;
	private int PageSize = 10;
	/**
	 * Sent unquoted as a JSON number, except JSCCId, which is written inside quotes.
	 */
	private int JSCCId = -1;
	private int JIsExcellent = -1;
	private int JMajorId = -1;
	private int UInfoMajorId = -1;

	private String JDateType = "";
	private String NowSchoolName = "0";
	/**
	 * "0" is sent when no school filter is set; downRecord maps an empty school name to it.
	 */
	private String SchoolName = "0";
	private String ContentKey = "";
	private String JUser = "0";
	private String JOPTimeS = "0";
	private String JOPTimeE = "0";
	private String JTutor = "0";
	private String RelaType = "3";
	private String JUserName = "0";
	private String JTutorName = "0";

	private int JIsGood = -1;

	private String nowuser;
	private int UInfoClassId;
	/**
	 * Created during construction on the main thread, so handleMessage runs there and can touch
	 * the views.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// First load: setInfo runs even when the reply is empty, so the list view still gets
			// an adapter and listeners.
			if (msg.what == 1) {

				// A reply is skipped when it is null, empty or the literal text "null".
				if (json != null && !json.equals("") && !json.equals("null")) {
					Journals jj = JSONObject.parseObject(json,
							Journals.class);
					listItems = jj.getCol();
					// getCol may give null; an empty list keeps the adapter and a later addAll
					// working.
					if (listItems == null) listItems = new ArrayList<Journal>();
				}
				setInfo();
				webbing = false;

			} else if (msg.what == 2) {
				// Refresh: when the reply is empty, the old items stay on screen and only the
				// indicator closes.
				if (json3 != null && !json3.equals("") && !json3.equals("null")) {
					if (listItems != null) {
						listItems.clear();
					}

					Journals jj = JSONObject.parseObject(json3,
							Journals.class);
					listItems = jj.getCol();
					if (listItems == null) listItems = new ArrayList<Journal>();
					// listItems now refers to a new list, so it is passed to the adapter again.
					mAdapter.setmes(listItems);
					mAdapter.notifyDataSetChanged();
					listview.onRefreshFinish();
				} else {
					mAdapter.notifyDataSetChanged();
					listview.onRefreshFinish();
				}
				webbing = false;

			} else if (msg.what == 3) {
				// Next page: items are appended, so 10 shown plus a page of 10 gives 20.
				if (json2 != null && !json2.equals("") && !json2.equals("null")) {

					Journals jj = JSONObject.parseObject(json2,
							Journals.class);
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
			// Checked after any reply. The flag is cleared first so the queued refresh runs once.
			if (refreshAgain && !webbing) {
				refreshAgain = false;
				Refresh();
			}

		};

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rz_list_sc);
		act = this;
		// findView must come first, because the handler's setInfo uses listview and the request
		// reads the user fields.
		findView();
		getListItems();
		setupViews();

	}

	private void setupViews() {

		L1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showSpinWindow();
			}
		});

		L2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				showSpinWindow2();
			}
		});

		// The array order matches the popup positions that setDateType uses as indexes.
		String[] names = getResources().getStringArray(R.array.hero_name);
		for (int i = 0; i < names.length; i++) {
			nameList.add(names[i]);
		}
		mSpinerPopWindow = new SpinerPopWindow(this);
		mSpinerPopWindow2 = new RZ_ListPopWindow(this);
		mSpinerPopWindow.refreshData(nameList, 0);

	}

	private void setDateType(int pos) {

		// A position outside the list is ignored and no refresh is sent.
		if (pos >= 0 && pos < nameList.size()) {
			JDateType = nameList.get(pos);
			Refresh();
		}
	}

	private void showSpinWindow() {
		mSpinerPopWindow.setWidth(L1.getWidth());
		mSpinerPopWindow.showAsDropDown(L1);
		// The listener is set again each time the popup is shown; only the position is used.
		mSpinerPopWindow.setSaveListener2(new SpinerPopWindow.OnSaveListener2() {
			public void downRecord(int pos, String data, int poi) {
				setDateType(pos);
			}
		}, 1);
	}

	private void showSpinWindow2() {
		// This popup spans the full display width, while the first one matches L1.
		mSpinerPopWindow2.setWidth(this.getWindowManager().getDefaultDisplay()
				.getWidth());
		mSpinerPopWindow2.showAsDropDown(L2);
		// The activity itself receives the chosen filters through downRecord.
		mSpinerPopWindow2.setSaveListener(this);
	}

	private void getListItems() {
		// The user id is sent only when logged in; otherwise an empty string is sent.
		if (AppConfig.login) {
			SharedPreferences sharedPreferences = this.getSharedPreferences(
					getString(R.string.SharedPreferences),
					Context.MODE_PRIVATE);
			nowuser = sharedPreferences.getString("userid", "");

		} else {
			nowuser = "";
		}
		if (webbing == false) {
			webbing = true;
			new Thread(new Runnable() {

				@Override
				public void run() {

					// Built by string concatenation: number fields go in bare and text fields go
					// in quotes.
					String str1 = "{\"PageSize\":" + PageSize + ",\"PageNo\":"
							+ PageNo + ",\"ContentKey\":\"" + ContentKey
							+ "\",\"JUser\":\"" + JUser + "\",\"JUserName\":\""
							+ JUserName + "\",\"JOPTimeS\":\"" + JOPTimeS
							+ "\",\"JOPTimeE\":\"" + JOPTimeE
							+ "\",\"JMajorId\":" + JMajorId
							+ ",\"JTutor\":\"" + JTutor
							+ "\",\"JTutorName\":\"" + JTutorName
							+ "\",\"JIsExcellent\":" + JIsExcellent
							+ ",\"nowuser\":\"" + nowuser + "\",\"JSCCId\":\""
							+ JSCCId + "\",\"SchoolName\":\"" + SchoolName
							+ "\",\"RelaType\":\"" + RelaType
							+ "\",\"JIsGood\":" + JIsGood + "}";
					// Base64 DEFAULT adds line breaks, which are removed, and "+" is written as
					// %2B so it is not read as a space in the query. For example "ab+c\n" becomes
					// "ab%2Bc".
					String url = AppConfig.getJournalliststr6
							+ new String(Base64.encode(str1.getBytes(),
									Base64.DEFAULT)).replace("+", "%2B")
									.replace("\n", "");
					// This call blocks the worker thread; the handler reads json after the message
					// arrives.
					json = UploadUtil.HttpGETData(url, "");
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);

				}
			}).start();

		}

	}

	private void findView() {

		listview = (RefreshListView) findViewById(R.id.refresh_listview);
		L1 = (LinearLayout) findViewById(R.id.L1);
		L2 = (LinearLayout) findViewById(R.id.L2);

		SharedPreferences sharedPreferences = this.getSharedPreferences(
				getString(R.string.SharedPreferences),
				Context.MODE_PRIVATE);
		// Without saved user info the school, class and major fields keep their defaults.
		String UserInfostr = sharedPreferences.getString("UserInfostr", "");
		if (!UserInfostr.equals("")) {

			UserInfo user = JSONObject.parseObject(UserInfostr,
					UserInfo.class);
			NowSchoolName = user.getUInfoSchool();
			UInfoClassId = user.getUInfoClassId();
			UInfoMajorId = user.getUInfoMajorId();
		}
	}

	private void setInfo() {
		// Runs on every first-load reply and replaces the adapter and listeners each time.
		mAdapter = new RZ_ListAdapter(RZ_List_SC.this, listItems);
		listview.setAdapter(mAdapter);
		listview.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull while a request runs only closes the indicator.
				if (webbing) listview.onRefreshFinish(); else Refresh();

			}

			@Override
			public void onLoadMoring() {
				if (!webbing) {

					webbing = true;
					// Raised before sending, so the request asks for the page after the one shown.
					PageNo++;
					new Thread(new Runnable() {
						public void run() {

							webbing = true;
							String str1 = "{\"PageSize\":" + PageSize
									+ ",\"PageNo\":" + PageNo
									+ ",\"ContentKey\":\"" + ContentKey
									+ "\",\"JUser\":\"" + JUser
									+ "\",\"JUserName\":\"" + JUserName
									+ "\",\"JOPTimeS\":\"" + JOPTimeS
									+ "\",\"JOPTimeE\":\"" + JOPTimeE
									+ "\",\"JMajorId\":" + JMajorId
									+ ",\"JTutor\":\"" + JTutor
									+ "\",\"JTutorName\":\"" + JTutorName
									+ "\",\"JIsExcellent\":" + JIsExcellent
									+ ",\"nowuser\":\"" + nowuser
									+ "\",\"JSCCId\":\"" + JSCCId
									+ "\",\"SchoolName\":\"" + SchoolName
									+ "\",\"RelaType\":\"" + RelaType
									+ "\",\"JIsGood\":" + JIsGood + "}";
							String url = AppConfig.getJournalliststr6
									+ new String(Base64.encode(str1.getBytes(),
											Base64.DEFAULT)).replace("+", "%2B")
											.replace("\n", "");
							// Stored for the handler's code 3 branch.
							json2 = UploadUtil.HttpGETData(url, "");
							Message message = new Message();
							message.what = 3;
							handler.sendMessage(message);

						}
					}).start();

				} else {
					// Only the loading indicator is ended; the running request's reply is handled
					// when it comes.
					listview.onRefreshFinish();

				}

			}

		});

	}

	public void bt_back(View v) {
		this.finish();

	}

	public void bt_add(View v) {
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				getString(R.string.SharedPreferences),
				Context.MODE_PRIVATE);
		String UInfoClass = sharedPreferences.getString("UInfoClass", "");
		String UInfoSchool = sharedPreferences.getString("UInfoSchool", "");
		// Logged in with both school and class opens RZ_Add. Logged in with either one missing
		// shows a toast asking the user to bind a school and class. Not logged in opens Login.
		if (AppConfig.login && !UInfoSchool.equals("")
				&& !UInfoClass.equals("")) {
			Intent intent = new Intent();
			intent.setClass(this, RZ_Add.class);
			this.startActivity(intent);
		} else if (AppConfig.login
				&& (UInfoSchool.equals("") || UInfoClass.equals(""))) {
			Toast.makeText(this, "请先绑定学校和班级", 3000).show();
		} else {
			Intent intent = new Intent();
			intent.setClass(this, Login.class);
			this.startActivity(intent);
		}

	}

	public void Refresh() {
		if (AppConfig.login) {
			SharedPreferences sharedPreferences = this.getSharedPreferences(
					getString(R.string.SharedPreferences),
					Context.MODE_PRIVATE);
			nowuser = sharedPreferences.getString("userid", "");

		} else {
			nowuser = "";
		}

		if (webbing == false) {
			// The page resets only when a request really starts, so a refresh that is held back
			// keeps the current page until it runs.
			PageNo = 1;
			webbing = true;
			new Thread(new Runnable() {

				@Override
				public void run() {
					String str1 = "{\"PageSize\":" + PageSize + ",\"PageNo\":"
							+ PageNo + ",\"ContentKey\":\"" + ContentKey
							+ "\",\"JUser\":\"" + JUser + "\",\"JUserName\":\""
							+ JUserName + "\",\"JOPTimeS\":\"" + JOPTimeS
							+ "\",\"JOPTimeE\":\"" + JOPTimeE
							+ "\",\"JMajorId\":" + JMajorId
							+ ",\"JTutor\":\"" + JTutor
							+ "\",\"JTutorName\":\"" + JTutorName
							+ "\",\"JIsExcellent\":" + JIsExcellent
							+ ",\"nowuser\":\"" + nowuser + "\",\"JSCCId\":\""
							+ JSCCId + "\",\"SchoolName\":\"" + SchoolName
							+ "\",\"RelaType\":\"" + RelaType
							+ "\",\"JIsGood\":" + JIsGood + "}";
					String url = AppConfig.getJournalliststr6
							+ new String(Base64.encode(str1.getBytes(),
									Base64.DEFAULT)).replace("+", "%2B")
									.replace("\n", "");
					json3 = UploadUtil.HttpGETData(url, "");
					Message message = new Message();
					message.what = 2;
					handler.sendMessage(message);

				}
			}).start();

		} else {
			// When a request is already running, only the pull-to-refresh indicator is closed. A
			// filter chosen meanwhile is sent once that reply has been handled.
			refreshAgain = true;
			listview.onRefreshFinish();

		}

	}

	@Override
	public void downRecord(String startTime, String endTime, String schoolName, String userName, String contentKey) {

		// An empty time becomes "0", the same as the field's default.
		if (startTime.equals("")) {
			JOPTimeS = "0";
		} else {
			JOPTimeS = startTime;
		}
		if (endTime.equals("")) {
			JOPTimeE = "0";
		} else {
			JOPTimeE = endTime;
		}
		if (!schoolName.equals("")) {
			SchoolName = schoolName;
		} else {
			SchoolName = "0";
		}
		// Unlike the other values, userName and contentKey are stored as given, with no "0"
		// substitution.
		JUserName = userName;
		ContentKey = contentKey;

		Refresh();

	}

	public void downRecord2(String user) {

		// Clears the school, class and major filters back to their defaults, filters by the given
		// user, then reloads from page 1.
		SchoolName = "0";
		JSCCId = -1;
		JMajorId = -1;
		JUser = user;
		Refresh();

	}

}
