/*
 * Shows a teacher's home screen: four counters from a teacher-info request and a pull-to-refresh,
 * load-more list of journals filtered by a JSON query. Each fetch builds the query from the filter
 * fields, Base64-encodes it into a GET URL on a worker thread, stores the raw reply in one of the
 * json fields and posts a message code to the handler, which parses it and updates the views. The
 * webbing flag lets only one fetch start at a time, and refreshAgain replays a refresh that was
 * asked for during one. The adapter and list listener exist only after the first reply has been
 * handled.
 */
package com.ixtavio.sidemenuexample;

import android.annotation.SuppressLint;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.readystatesoftware.viewbadger.BadgeView;
import com.landetro.Config.AppConfig;
import com.landetro.Utils.UploadUtil;
import com.landetro.View.OnRefreshListener;
import com.landetro.View.RefreshListView;
import com.landetro.adapter.PYRZ_ListAdapter;
import com.landetro.model.GoodJournal;
import com.landetro.model.Journal;
import com.landetro.model.Journals;
import com.landetro.model.TeacherBean;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class Home_Act2 extends Fragment {
	/**
	 * Set in onCreateView to the latest created instance; being public and static, it reaches this
	 * fragment's public methods (Refresh, setCount, cleanCount) without a reference.
	 */
	public static Home_Act2 hact;
	private View mainView;
	private LocalActivityManager manager = null;
	private Home_Fragment parentActivity = null;
	private BadgeView badge;
	private LinearLayout L1, L2, L3, L4,lin_bot2;
	private Button B2;
	private String UIRole, UITutorName, userid, password;
	private TextView hz_t1, hz_t2, hz_t3, hz_t4;
	private int UInfoId, UInfoClassId;
	private RelativeLayout R1, R2, R3, R4;
	private RefreshListView listview;
	private PYRZ_ListAdapter mAdapter;
	private List<Journal> listItems = new ArrayList<Journal>();// 列表信息
	private List<GoodJournal> listItems2 = new ArrayList<GoodJournal>();
	private boolean webbing = false;// 是否处于数据交互中
	/**
	 * Set by Refresh when a fetch is already running; the handler checks it after every reply and
	 * then runs Refresh once.
	 */
	private boolean refreshAgain = false;
	private int LikeCount = 0;
	/**
	 * One-based page index: Refresh resets it to 1 and load-more raises it before its request
	 * reads it.
	 */
	private int PageNo = 1;
	private int PageSize = 10;
	private int JSCCId = -1;
	/**
	 * Sent as a JSON number; R1 sets 0, R2 sets 2 and R3 sets -1 before refreshing.
	 */
	private int JIsExcellent = -1;
	private int JMajorId = -1, UInfoMajorId = -1;
	private String JDateType = "";
	private String NowSchoolName = "0", SchoolName = "0", ContentKey = "",
			JUser = "0", JOPTimeS = "0", JOPTimeE = "0", JTutor = "0",
			RelaType = "1", JTutorName = "0", JUserName = "0";
	/**
	 * json holds the first list reply, json2 a next page, json3 a refresh and json4 teacher info;
	 * each is written on a worker thread and read by the handler after message code 1, 3, 2 and 1
	 * respectively.
	 */
	private String json, json2, json3, json4;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.home_act2, container, false);
		parentActivity = (Home_Fragment) getActivity();
		manager = new LocalActivityManager(parentActivity, true);
		manager.dispatchCreate(savedInstanceState);
		hact = this;
		findView();
		setClick();

		// The initial fetch sets webbing, so a Refresh during it only sets refreshAgain instead of
		// using the adapter that setInfo has not yet created.
		getListItems();
		return mainView;
	}

	/**
	 * webbing is set on the calling thread before the worker starts; the worker runs both GETs one
	 * after the other and posts code 1 only after both have returned.
	 */
	private void getListItems() {
		webbing = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// With the defaults this gives
				// {"PageSize":10,"PageNo":1,"ContentKey":"","JUser":"0",...,"JMajorId":-1,...,"JIsExcellent":-1,...,"JSCCId":"-1",...,"RelaType":"1"};
				// JSCCId is an int but is written in quotes, so it goes out as a string.
				String tjstr = "{\"PageSize\":" + PageSize + ",\"PageNo\":"
						+ PageNo + ",\"ContentKey\":\"" + ContentKey + "\",\"JUser\":\""
						+ JUser + "\",\"JUserName\":\"" + JUserName
						+ "\",\"JOPTimeS\":\"" + JOPTimeS + "\",\"JOPTimeE\":\""
						+ JOPTimeE + "\",\"JMajorId\":" + JMajorId
						+ ",\"JTutor\":\"" + JTutor + "\",\"JTutorName\":\""
						+ JTutorName + "\",\"JIsExcellent\":" + JIsExcellent
						+ ",\"nowuser\":\"" + userid + "\",\"JSCCId\":\""
						+ JSCCId + "\",\"SchoolName\":\"" + SchoolName
						+ "\",\"RelaType\":\"" + RelaType + "\"}";
				// Base64.DEFAULT breaks lines every 76 characters and ends with a newline, which
				// the next two steps remove along with encoding '+' as %2B so it survives in the
				// query string.
				tjstr = new String(Base64.encode(tjstr.getBytes(), Base64.DEFAULT));
				tjstr = tjstr.replace("+", "%2B");
				tjstr = tjstr.replace("\n", "");
				String url = AppConfig.getJournalliststr6 + tjstr;
				json = UploadUtil.HttpGETData(url, "");
				url = AppConfig.getJournalstr4 + userid;
				// 教师信息
				json4 = UploadUtil.HttpGETData(url, "");
				// The handler is bound to the looper of the thread that constructed the fragment,
				// so handleMessage runs there and may touch views.
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Code 1 is the initial load, 2 a refresh from page 1 and 3 the next page; a reply that is
	 * null, empty or the text "null" is skipped.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// 信息列表
				if (json4 != null && !json4.equals("") && !json4.equals("null")) {
					TeacherBean jj = JSONObject.parseObject(json4,
							TeacherBean.class);
					hz_t1.setText(new Integer(jj.getUnReadJounalCount())
							.toString());
					hz_t2.setText(new Integer(jj.getReadJounalCount())
							.toString());
					hz_t3.setText(new Integer(jj.getJounalCount()).toString());
					hz_t4.setText(new Integer(jj.getStudentCount()).toString());
				}
				if (json != null && !json.equals("") && !json.equals("null")) {
					Journals jj = JSONObject.parseObject(json, Journals.class);
					// A reply without a col list becomes an empty list, so the adapter never gets
					// null.
					listItems = jj.getCol();
					if (listItems == null) listItems = new ArrayList<Journal>();

				}
				// Runs even when the list reply was skipped, so after code 1 mAdapter and the
				// refresh listener always exist; codes 2 and 3 rely on that.
				setInfo();
				webbing = false;
			} else if (msg.what == 2) {
				// 信息列表
				if (json3 != null && !json3.equals("")
						&& !json3.equals("null")) {
					// Empties the list the adapter currently holds before the new list replaces
					// it.
					if (listItems != null) {
						listItems.clear();
					}
					Journals jj = JSONObject.parseObject(json3, Journals.class);
					listItems = jj.getCol();
					if (listItems == null) listItems = new ArrayList<Journal>();

					mAdapter.setmes(listItems);
					mAdapter.notifyDataSetChanged();
				}
				// Called whether or not the reply was usable, so the refresh indicator always
				// closes; a skipped reply leaves the old list shown.
				listview.onRefreshFinish();

				webbing = false;
			} else if (msg.what == 3) {
				// 信息列表
				if (json2 != null && !json2.equals("")
						&& !json2.equals("null")) {
					Journals jj = JSONObject.parseObject(json2, Journals.class);
					// New items are appended to the current list; PageNo stays raised even when
					// nothing came back, so the next load-more asks for the page after it.
					List<Journal> listItems3 = jj.getCol();

					if (listItems3 != null) {
						listItems.addAll(listItems3);
						mAdapter.setmes(listItems);
						mAdapter.notifyDataSetChanged();
					} else {
						mAdapter.notifyDataSetChanged();
					}
				}
				listview.onRefreshFinish();
				webbing = false;
			}
			// Example: a tap on R2 while page 2 loads sets JIsExcellent to 2 and refreshAgain;
			// once code 3 is handled webbing is false, so Refresh runs and fetches page 1 with the
			// new filter.
			if (refreshAgain && !webbing) {
				refreshAgain = false;
				Refresh();
			}
		};
	};

	/**
	 * Called only from code 1; it wraps listItems in a new adapter and wires pull-to-refresh and
	 * load-more.
	 */
	private void setInfo() {
		mAdapter = new PYRZ_ListAdapter(parentActivity, listItems);
		listview.setAdapter(mAdapter);
		listview.setOnRefreshListener(new OnRefreshListener() {
			public void onRefresh() {
				// A pull while a request runs only closes the indicator.
				if (webbing) listview.onRefreshFinish(); else Refresh();
			}

			public void onLoadMoring() {
				if (!webbing) {
					// Raised on this thread before the worker reads it, so the query asks for the
					// next page.
					PageNo++;
					webbing = true;
					new Thread(new Runnable() {
						@Override
						public void run() {
							String tjstr = "{\"PageSize\":" + PageSize + ",\"PageNo\":"
									+ PageNo + ",\"ContentKey\":\"" + ContentKey + "\",\"JUser\":\""
									+ JUser + "\",\"JUserName\":\"" + JUserName
									+ "\",\"JOPTimeS\":\"" + JOPTimeS + "\",\"JOPTimeE\":\""
									+ JOPTimeE + "\",\"JMajorId\":" + JMajorId
									+ ",\"JTutor\":\"" + JTutor + "\",\"JTutorName\":\""
									+ JTutorName + "\",\"JIsExcellent\":" + JIsExcellent
									+ ",\"nowuser\":\"" + userid + "\",\"JSCCId\":\""
									+ JSCCId + "\",\"SchoolName\":\"" + SchoolName
									+ "\",\"RelaType\":\"" + RelaType + "\"}";
							tjstr = new String(Base64.encode(tjstr.getBytes(), Base64.DEFAULT));
							tjstr = tjstr.replace("+", "%2B");
							tjstr = tjstr.replace("\n", "");
							String url = AppConfig.getJournalliststr6 + tjstr;
							json2 = UploadUtil.HttpGETData(url, "");
							Message message = new Message();
							message.what = 3;
							handler.sendMessage(message);
						}
					}).start();
				} else {
					// A busy load-more only closes the indicator; unlike Refresh it does not set
					// refreshAgain, so it is not replayed.
					listview.onRefreshFinish();
				}
			}
		});
	}

	/**
	 * Public entry point for reloading from page 1 with the current filter fields; it starts a
	 * fetch only when none is running.
	 */
	public void Refresh() {
		if (!webbing) {
			PageNo = 1;
			webbing = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					String tjstr = "{\"PageSize\":" + PageSize + ",\"PageNo\":"
							+ PageNo + ",\"ContentKey\":\"" + ContentKey + "\",\"JUser\":\""
							+ JUser + "\",\"JUserName\":\"" + JUserName
							+ "\",\"JOPTimeS\":\"" + JOPTimeS + "\",\"JOPTimeE\":\""
							+ JOPTimeE + "\",\"JMajorId\":" + JMajorId
							+ ",\"JTutor\":\"" + JTutor + "\",\"JTutorName\":\""
							+ JTutorName + "\",\"JIsExcellent\":" + JIsExcellent
							+ ",\"nowuser\":\"" + userid + "\",\"JSCCId\":\""
							+ JSCCId + "\",\"SchoolName\":\"" + SchoolName
							+ "\",\"RelaType\":\"" + RelaType + "\"}";
					tjstr = new String(Base64.encode(tjstr.getBytes(), Base64.DEFAULT));
					tjstr = tjstr.replace("+", "%2B");

					tjstr = tjstr.replace("\n", "");
					String url = AppConfig.getJournalliststr6 + tjstr;
					// 信息列表
					json3 = UploadUtil.HttpGETData(url, "");
					Message message = new Message();
					message.what = 2;
					handler.sendMessage(message);
				}
			}).start();
		} else {
			// While a request is running, no new fetch starts; the refresh indicator is closed. A
			// filter chosen meanwhile is sent once that reply has been handled.
			refreshAgain = true;
			listview.onRefreshFinish();
		}
	}

	private void setClick() {

		// A logged-in user with role "2" opens UserInfoAct; other roles switch the parent's tab
		// unless a fetch is running; logged-out users go to Login. UIRole defaults to "", so
		// equals never sees null.
		L4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AppConfig.login) {
					if (UIRole.equals("2")) {
						Intent intent = new Intent();
						intent.setClass(parentActivity, UserInfoAct.class);
						startActivity(intent);
					} else {
						if (Home_Fragment.maintab != null && !webbing)
							Home_Fragment.maintab.totab1();
					}
				} else {
					Intent intent = new Intent();
					intent.setClass(parentActivity, Login.class);
					startActivity(intent);
				}

			}
		});
		// Switches the parent's tab only when maintab exists and no fetch is running.
		L1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Home_Fragment.maintab != null && !webbing)
					Home_Fragment.maintab.totab2();
			}
		});
		L2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(parentActivity, RZ_List.class);
				startActivity(intent);
			}
		});
		L3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(parentActivity, QYZW_List.class);
				startActivity(intent);
			}
		});

		// R1 to R3 each set the excellence filter and reload; R4 opens MyStudents.
		R1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JIsExcellent = 0;
				Refresh();
			}
		});
		R2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JIsExcellent = 2;
				Refresh();
			}
		});
		R3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JIsExcellent = -1;
				Refresh();
			}
		});
		R4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(parentActivity, MyStudents.class);
				startActivity(intent);
			}
		});
	}

	
	/**
	 * Must run after the layout is inflated; the cached user values come from the preferences file
	 * named by a string resource, and a missing key yields "".
	 */
	private void findView() {
		listview = (RefreshListView) mainView.findViewById(R.id.refresh_listview);
		hz_t1 = (TextView) mainView.findViewById(R.id.hz_t1);
		hz_t2 = (TextView) mainView.findViewById(R.id.hz_t2);
		hz_t3 = (TextView) mainView.findViewById(R.id.hz_t3);
		hz_t4 = (TextView) mainView.findViewById(R.id.hz_t4);

		L1 = (LinearLayout) mainView.findViewById(R.id.L1);
		L2 = (LinearLayout) mainView.findViewById(R.id.L2);
		B2 = (Button) mainView.findViewById(R.id.B2);
		lin_bot2 = (LinearLayout) mainView.findViewById(R.id.lin_bot2);
		L3 = (LinearLayout) mainView.findViewById(R.id.L3);
		L4 = (LinearLayout) mainView.findViewById(R.id.L4);
		R1 = (RelativeLayout) mainView.findViewById(R.id.R1);
		R2 = (RelativeLayout) mainView.findViewById(R.id.R2);
		R3 = (RelativeLayout) mainView.findViewById(R.id.R3);
		R4 = (RelativeLayout) mainView.findViewById(R.id.R4);

		// 缓存信息
		SharedPreferences sharedPreferences = parentActivity.getSharedPreferences(
				getString(R.string.SharedPreferences),
				Context.MODE_PRIVATE);
		UITutorName = sharedPreferences.getString("UITutorName", "");
		UIRole = sharedPreferences.getString("UIRole", "");
		userid = sharedPreferences.getString("userid", "");
		password = sharedPreferences.getString("password", "");
	}

	/**
	 * Public way to show a count on the badge over B2.
	 */
	public void setCount(int theCount) {
		LikeCount = theCount;
		setbadgeCount();
	}

	private void setbadgeCount() {
		// A zero count shows nothing; each non-zero call creates a new BadgeView on B2.
		if (LikeCount != 0) {
			badge = new BadgeView(parentActivity, B2);
			badge.setText(new Integer(LikeCount).toString());
			setbadgeView(badge);
			lin_bot2.bringToFront();
		}
	}

	/**
	 * Hides B2 and its bar rather than the badge.
	 */
	public void cleanCount() {
		B2.setVisibility(View.GONE);
		lin_bot2.setVisibility(View.GONE);
	}

	private void setbadgeView(BadgeView badge) {
		badge.setTextSize(15);
		// 设置 Badge 的位置
		badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
		// 设置 Badge 的外边距（像素）
		badge.setBadgeMargin(30, 10);
		// 设置 Badge 的背景色值
		badge.setBadgeBackgroundColor(Color.parseColor("#A4C639"));
		// Slides the badge in from 100 pixels left of its place over 1000 ms with a bounce; toggle
		// shows it with this animation if it is hidden.
		TranslateAnimation anim = new TranslateAnimation(-100, 0, 0, 0);
		anim.setInterpolator(new BounceInterpolator());
		anim.setDuration(1000);
		// 切换 badge 的显示状态并执行动画
		badge.toggle(anim, null);
	}

}
