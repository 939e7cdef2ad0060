/*
 * Shows a pull-to-refresh list of journals that are fetched page by page from a server, and lets
 * three popup filters narrow the list. onCreate binds the views, starts the first fetch and then
 * builds the popups. Each fetch writes the filter fields into a JSON string and Base64-encodes it
 * into a GET URL. A worker thread sends that request, stores the reply in json, json2 or json3,
 * and posts message 1, 2 or 3 to handler. The webbing flag refuses a second start until handler
 * has applied the reply. A filter change made during a fetch is replayed through refreshAgain.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.landetro.Config.AppConfig;
import com.landetro.Utils.UploadUtil;
import com.landetro.View.OnRefreshListener;
import com.landetro.View.RZ_ListPopWindow;
import com.landetro.View.RZ_ListPopWindow2;
import com.landetro.View.RefreshListView;
import com.landetro.View.SpinerPopWindow;
import com.landetro.adapter.RZ_ListAdapter;
import com.landetro.model.Journal;
import com.landetro.model.Journals;
import com.landetro.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志列表
 */
@SuppressLint("InflateParams")
@TargetApi(Build.VERSION_CODES.FROYO)
public class RZ_List extends Activity implements RZ_ListPopWindow2.OnSaveListener1, RZ_ListPopWindow.OnSaveListener,
		com.landetro.View.SpinerPopWindow.OnSaveListener2 {
	/**
	 * Points to the most recently created instance, assigned in onCreate.
	 */
	public static RZ_List act;
	private LinearLayout filterLayout1;
	private LinearLayout filterLayout2;
	private LinearLayout filterLayout3;
	private RZ_ListPopWindow mSpinerPopWindow2;
	private SpinerPopWindow mSpinerPopWindow3;

	/**
	 * Read from the cached user info in findView and sent as the class filter when the class popup
	 * option is chosen by a user whose UIRole is "1".
	 */
	private int UInfoClassId;// 班级
	private RefreshListView listview;
	private List<Journal> listItems = new ArrayList<Journal>();
	private RZ_ListAdapter mAdapter;

	/**
	 * True from the moment a fetch is started until handler has applied its reply. The initial
	 * load, Refresh and load-more all check it.
	 */
	private boolean webbing = false;
	/**
	 * Set when Refresh is called during a running fetch, so that the newest filter values are sent
	 * once that fetch's reply has been handled.
	 */
	private boolean refreshAgain = false;

	private List<String> nameList = new ArrayList<String>();
	private List<String> nameList3 = new ArrayList<String>();

	/**
	 * Reply buffers, one per request kind, so that a reply for one kind never overwrites the
	 * buffer of another: json for the initial load, json2 for load-more, json3 for refresh.
	 */
	private String json = "", json2 = "", json3 = "";// 返回的json值
	private TextView text3;
	private RelativeLayout title4;

	/**
	 * Starts at 1. Refresh resets it to 1 and load-more increments it before the request is built.
	 */
	private int PageNo = 1;// 第几页
	private int PageSize = 10;// 每页显示多少数据

	/**
	 * -1 here, and "0" for the string filters below, are the same values the reset branches of the
	 * downRecord methods assign.
	 */
	private int JSCCId = -1;// 班级
	private int JIsExcellent = -1;// 精品

	private int JMajorId = -1;// 专业
	private int UInfoMajorId = -1;// 专业
	private String JDateType = "";// 日志类型

	private String NowSchoolName = "0";
	private String SchoolName = "0";// 学校
	private String ContentKey = "";// 关键字
	private String JUser = "0";
	private String nowuser;
	private String JOPTimeS = "0";// 创建开始时间
	private String JOPTimeE = "0";// 创建结束时间
	private String JTutor = "0";// 导师id
	private String RelaType = "0";// 相关类型
	private String JTutorName = "0";// 导师姓名
	private String JUserName = "0";// 姓名
	private String UIRole = "";// 角色
	private String JIsGood = "-1";// 获赞日志

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rz_list);
		// findView must run before getListItems, because the reply handler uses listview. Handler
		// messages are processed only after onCreate returns, so setupViews has always built the
		// popups before setInfo runs.
		act = this;
		findView();
		getListItems();
		setupViews();
	}

	private void setupViews() {
		filterLayout1
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showSpinWindow();
					}
				});
		filterLayout2
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showSpinWindow2();
					}
				});
		filterLayout3
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showSpinWindow3();
					}
				});
		// Copies the two string arrays into lists. nameList is indexed by the type 1 callback, and
		// nameList3 fills the third popup starting at index 0.
		String[] names = getResources().getStringArray(R.array.hero_name);
		for (int i = 0; i < names.length; i++) {
			nameList.add(names[i]);
		}
		String[] names3 = getResources().getStringArray(R.array.hero_name3);
		for (int i = 0; i < names3.length; i++) {
			nameList3.add(names3[i]);
		}
		mSpinerPopWindow = new RZ_ListPopWindow2(this);
		mSpinerPopWindow2 = new RZ_ListPopWindow(this);
		mSpinerPopWindow3 = new SpinerPopWindow(this);
		mSpinerPopWindow3.refreshData(nameList3, 0);
	}

	private void showSpinWindow() {
		// The popup is sized to the width of its anchor. The listener is registered each time the
		// popup is shown.
		mSpinerPopWindow.setWidth(filterLayout1.getWidth());
		mSpinerPopWindow.showAsDropDown(filterLayout1);
		mSpinerPopWindow.setSaveListener1(this);
	}

	private void showSpinWindow2() {
		// This popup is anchored to title4 rather than to filterLayout2, so it takes title4's
		// width.
		mSpinerPopWindow2.setWidth(title4.getWidth());
		mSpinerPopWindow2.showAsDropDown(title4);
		mSpinerPopWindow2.setSaveListener(this);
	}

	private void showSpinWindow3() {
		mSpinerPopWindow3.setWidth(filterLayout3.getWidth());
		mSpinerPopWindow3.showAsDropDown(filterLayout3);
		mSpinerPopWindow3.setSaveListener2(this, 2);
	}

	/**
	 * 获取日志列表
	 */
	private void getListItems() {
		// The user id, and UIRole, are read only while logged in. UIRole keeps its last value
		// otherwise, and an empty UIRole sends the class filter to the "40" branch of downRecord.
		if (AppConfig.login) {// 已登录
			SharedPreferences preference = getSharedPreferences(
					getString(R.string.SharedPreferences),
					Context.MODE_PRIVATE);
			nowuser = preference.getString("userid", "");
			UIRole = preference.getString("UIRole", "");
		} else
			nowuser = "";
		if (!webbing) {
			// As in Refresh and load-more, webbing is set before the worker thread starts.
			webbing = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Numeric fields are written unquoted and string fields quoted. Values are
					// concatenated as they are. This is the only request that includes JIsGood.
					String tjstr = "{\"PageSize\":" + PageSize 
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
					// 编码后的日志数据
					String url = AppConfig.getJournalliststr6 + new String(Base64.encode(tjstr.getBytes(), Base64.DEFAULT)).replace("+", "%2B").replace("\n", "");
					// The blocking GET runs on the worker thread. Handler reads json only after
					// message 1 arrives.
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
		filterLayout1 = (LinearLayout) findViewById(R.id.L1);
		filterLayout2 = (LinearLayout) findViewById(R.id.L2);
		filterLayout3 = (LinearLayout) findViewById(R.id.L3);
		title4 = (RelativeLayout) findViewById(R.id.title4);
		text3 = (TextView) findViewById(R.id.text3);
		SharedPreferences preference = getSharedPreferences(
				getString(R.string.SharedPreferences),
				Context.MODE_PRIVATE);
		// An empty string means no cached user, and the school, class and major defaults then stay
		// in place.
		String UserInfostr = preference.getString("UserInfostr", "");
		int LikeCount = getSharedPreferences(
				getString(R.string.SharedPreferences),
				Context.MODE_PRIVATE).getInt("LikeCount",0);
		// The liked-journals label appears only for a positive stored count. For example, a count
		// of 3 shows "获赞日志(3)" and opens BZ_RZ_List when clicked.
		if (LikeCount == 0) {// 没有收赞日志
			text3.setVisibility(View.GONE);
		} else {//有收赞日志
			text3.setVisibility(View.VISIBLE);
			text3.setText("获赞日志(" + LikeCount + ")");
			text3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(RZ_List.this, BZ_RZ_List.class);
					startActivity(intent);
				}
			});
		}
		if (!UserInfostr.equals("")) {
			UserInfo UserInfo1 = JSONObject.parseObject(UserInfostr,
					UserInfo.class);// 解析用户信息
			NowSchoolName = UserInfo1.getUInfoSchool();
			UInfoClassId = UserInfo1.getUInfoClassId();
			UInfoMajorId = UserInfo1.getUInfoMajorId();
		}

	}

	/**
	 * Empties and hides the liked-journals label that findView may have shown.
	 */
	public void cleanCount() {
		text3.setText("");
		text3.setVisibility(View.GONE);
	}

	private void setInfo() {
		// This runs only after the first reply, so the adapter and the pull and load listeners
		// exist only from then on. Messages 2 and 3 guard on mAdapter for that reason.
		mAdapter = new RZ_ListAdapter(this, listItems);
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
					// The page number is advanced before the thread reads it. For example, after a
					// refresh PageNo is 1, and the first load-more requests page 2.
					PageNo++;// 当前第几页
					new Thread(new Runnable() {
						@Override
						public void run() {
							String tjstr = "{\"PageSize\":" + PageSize 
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
									+ "\",\"RelaType\":\"" + RelaType+ "\"}";
							// 编码后的日志数据
							String url = AppConfig.getJournalliststr6 + new String(Base64.encode(tjstr.getBytes(), Base64.DEFAULT)).replace("+", "%2B").replace("\n", "");
							json2 = UploadUtil.HttpGETData(url, "");
							Message message = new Message();
							message.what = 3;
							handler.sendMessage(message);
						}
					}).start();

				} else {
					// A load-more that arrives while a request is running only stops the list's
					// loading indicator; the running request's reply is handled when it comes.
					listview.onRefreshFinish();
				}
			}
		});
	}

	/**
	 * Created without a looper argument, so it binds to the thread that constructs the activity.
	 * All list and flag updates therefore happen on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 1) {
				// An empty, null or "null" reply leaves listItems as the empty list it was given
				// at construction, but setInfo still runs so that the list gets its adapter and
				// listeners.
				if (json != null && !json.equals("") && !json.equals("null")) {
					Journals jj = JSONObject.parseObject(json, Journals.class);
					listItems = jj.getCol();
					if (listItems == null) listItems = new ArrayList<Journal>();
				}
				setInfo();
				webbing = false;

			} else if (msg.what == 2) {
				if (json3 != null && !json3.equals("") && !json3.equals("null")) {
					if (listItems != null) {
						// Clearing listItems also empties the list the adapter currently holds,
						// before the parsed page replaces it.
						listItems.clear();
					}
					Journals jj = JSONObject.parseObject(json3, Journals.class);
					// The first page replaces the list. A missing collection becomes an empty
					// list, so the view shows no rows.
					listItems = jj.getCol();
					if (listItems == null) listItems = new ArrayList<Journal>();
					if (mAdapter != null) {
						mAdapter.setmes(listItems);
						mAdapter.notifyDataSetChanged();
						listview.onRefreshFinish();
					}

				} else {
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
						listview.onRefreshFinish();
					}
				}
				webbing = false;
			} else if (msg.what == 3) {
				if (json2 != null && !json2.equals("") && !json2.equals("null")) {
					Journals jj = JSONObject
							.parseObject(json2, Journals.class);
					List<Journal> list = jj.getCol();
					if (list != null) {
						// Load-more appends to the current list instead of replacing it. When the
						// reply has no collection, nothing is appended but the indicator is still
						// closed.
						listItems.addAll(list);
						if (mAdapter != null) {
							mAdapter.setmes(listItems);
							mAdapter.notifyDataSetChanged();
							listview.onRefreshFinish();
						}
					} else {
						if (mAdapter != null) {
							mAdapter.notifyDataSetChanged();
							listview.onRefreshFinish();
						}
					}
				} else {
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
						listview.onRefreshFinish();
					}
				}
				webbing = false;
			}
			// This runs after any reply kind. When a refresh was refused during the fetch, it is
			// retried exactly once now that webbing is false.
			if (refreshAgain && !webbing) {
				refreshAgain = false;
				Refresh();
			}
		}
	};

	public void bt_back(View v) {
		finish();
	}

	/**
	 * 添加日志
	 */
	public void bt_add(View v) {
		SharedPreferences preference = getSharedPreferences(
				getString(R.string.SharedPreferences),
				Context.MODE_PRIVATE);
		// 读取SharedPreferences对象的键值对
		String UInfoClass = preference.getString("UInfoClass", "");
		String UInfoSchool = preference.getString("UInfoSchool", "");
		// Three outcomes are possible. A logged-in user with both school and class stored goes to
		// RZ_Add. A logged-in user missing either value gets a toast, for example when the school
		// is set but the class is empty. Anyone not logged in goes to Login.
		if (AppConfig.login && !UInfoSchool.equals("") && !UInfoClass.equals("")) {
			// 已登录，跳转到添加日志
			Intent intent = new Intent();
			intent.setClass(this, RZ_Add.class);
			startActivity(intent);
		} else if (AppConfig.login && (UInfoSchool.equals("") || UInfoClass.equals(""))) {
			Toast.makeText(this, "请先绑定学校和班级", 3000).show();
		} else {//未登录，跳转到登录页面
			Intent intent = new Intent();
			intent.setClass(this, Login.class);
			startActivity(intent);
		}
	}

	/**
	 * 刷新
	 */
	public void Refresh() {
		// 判断是否登录
		if (AppConfig.login) {
			SharedPreferences preference = getSharedPreferences(
					getString(R.string.SharedPreferences),
					Context.MODE_PRIVATE);
			nowuser = preference.getString("userid", "");
		} else
			nowuser = "";
		// Every filter callback ends here. A refused call only records refreshAgain and closes the
		// pull indicator.
		if (!webbing) {
			webbing = true;
			// A refresh always restarts from the first page, so handler message 2 replaces the
			// list instead of appending to it.
			PageNo = 1;// 当前第几页

			new Thread(new Runnable() {

				@Override
				public void run() {
					String tjstr = "{\"PageSize\":" + PageSize 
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
							+ "\",\"RelaType\":\"" + RelaType + "\"}";
					// 编码后的日志数据
					String url = AppConfig.getJournalliststr6 + new String(Base64.encode(tjstr.getBytes(), Base64.DEFAULT)).replace("+", "%2B").replace("\n", "");
					json3 = UploadUtil.HttpGETData(url, "");
					Message message = new Message();
					message.what = 2;
					handler.sendMessage(message);
				}
			}).start();
		}else{
			// Same as load-more: a refresh during a running request only finishes the pull
			// indicator. A filter chosen meanwhile is sent once that reply has been handled.
			refreshAgain = true;
			listview.onRefreshFinish();
		}
	}
	
	
	
	/**
	 * The first popup, created in setupViews and shown by showSpinWindow.
	 */
	private RZ_ListPopWindow2 mSpinerPopWindow;

	@Override
	public void downRecord(String startTime, String endTime, String schoolName,
			String userName, String contentKey) {
		// Empty dates and an empty school map back to "0", the same value the fields start with.
		// The user name and keyword are copied as they are.
		if (startTime.equals("")) {
			JOPTimeS = "0";// 创建开始时间
		} else {
			JOPTimeS = startTime;// 创建开始时间
		}
		if (endTime.equals("")) {
			JOPTimeE = "0";// 创建结束时间
		} else {
			JOPTimeE = endTime;// 创建结束时间
		}
		if (!schoolName.equals("")) {
			SchoolName = schoolName;
		}else{
			SchoolName = "0";
		}
		JUserName = userName;
		ContentKey = contentKey;
		Refresh();
	}

	/**
	 * Clears the school, class and major filters and sets the user filter. The date, keyword and
	 * excellence filters stay as they were.
	 */
	public void downRecord2(String user) {
		SchoolName = "0";
		JSCCId = -1;
		JMajorId = -1;
		JUser = user;
		Refresh();
	}

	@Override
	public void downRecord(int position, String content, int type) {
		if (type == 1) {
			if (position >= 0 && position < nameList.size()) {
				JDateType = nameList.get(position);
			}
		} else if (type == 2) {
			if (position == 0) {
				JIsExcellent = 1;
			} else if (position == 1) {
				JIsExcellent = 0;
			} else if (position == 2) {
				JIsExcellent = 2;
			} else if (position == 3) {
				JIsExcellent = -1;
			}
		}
		Refresh();
	}

	@Override
	public void downRecord(boolean Allflag, boolean Schoolflag, boolean Classflag, boolean Majorflag) {
		// The reset runs first. The school, class and major branches below always assign SchoolName, JSCCId,
		// RelaType and JMajorId, so they decide the final values of those fields.
		if(Allflag){//重置
			// Only this reset branch touches JUser, and it sets JUser to an empty string rather
			// than its starting value "0".
			SchoolName = "0";
			JSCCId = -1;
			JMajorId = -1;
			JUser = "";
		}
		if(Schoolflag){//学校
			SchoolName = NowSchoolName;
		}else{
			SchoolName = "0";
		}
		if(Classflag){//班级
			// Worked example: with UIRole "1" and Classflag true, RelaType becomes "0" and JSCCId
			// becomes UInfoClassId. With UIRole "2", the class id is dropped and RelaType becomes
			// "1".
			if(UIRole.equals("2")){
				RelaType = "1";
				JSCCId = -1;
			}else if(UIRole.equals("1")){
				RelaType = "0";
				JSCCId = UInfoClassId;
			}else{
				RelaType = "40";
				JSCCId = -1;
			}
		}else{
			JSCCId = -1;
			RelaType = "0";
		}
		if(Majorflag){//专业
			JMajorId = UInfoMajorId;
		}else{
			JMajorId = -1;
		}
		Refresh();
	}
}
