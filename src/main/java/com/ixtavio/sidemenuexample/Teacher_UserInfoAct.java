/*
 * Shows a teacher's profile screen with marking statistics. On creation it reads the cached
 * profile JSON and the user id from shared preferences, then a worker thread fetches three
 * statistics replies (counts and ranks, marking speed by time bucket, marking per two-hour slot of
 * the day) and posts message 1 to the main-thread handler, which fills the views and redraws the
 * profile header. onRefresh fetches the profile again, and on message 2 the handler stores its
 * fields and raw JSON in the preferences, redraws the header and asks the home tab to refresh. The
 * rows L1 to L7 and the header R1 each open another screen.
 */
package com.ixtavio.sidemenuexample;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.landetro.Config.AppConfig;
import com.landetro.Utils.UploadUtil;
import com.landetro.View.CircularImage;
import com.landetro.model.Teacher_HZ;
import com.landetro.model.Teacher_HZ2;
import com.landetro.model.Teacher_HZ3;
import com.landetro.model.UserInfo;

/**
 * 类说明 老师个人资料：批阅统计（getTeaAnalysis）、批阅时效（getTeaEfficiency）、各时段批阅（getTeaAnalysisOnTime）
 */
@SuppressLint({ "WorldReadableFiles", "WorldWriteableFiles" })
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Teacher_UserInfoAct extends Activity {

	private TextView text1, text2, text8, ttt6, zhengnum;
	// left and order are seven rows, each pairing a label with its rank or count; jdrz is five
	// timing buckets of four cells each, so it needs 5 × 4 = 20 slots.
	private TextView[] left = new TextView[7], order = new TextView[7], jdrz = new TextView[20];
	private RelativeLayout R1;
	private LinearLayout L1, L2, L3, L4, L5, L6, L7;
	private CircularImage more_image1;
	// json2 to json4 are written by getInfo's worker thread and json by onRefresh's; the handler
	// reads them only after the message sent once those writes are done.
	private String userid, UserInfostr, json, json2, json3, json4;

	// what 1 carries the three statistics responses from getInfo, what 2 the profile from onRefresh.
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// UploadUtil gives null when a request fails, and an empty body or the text "null"
				// is also skipped, so that section keeps its layout text.
				if (json2 != null && !json2.equals("") && !json2.equals("null")) {
					Teacher_HZ hz = JSONObject.parseObject(json2, Teacher_HZ.class);
					// The header line and rows 0 and 5 all come from the same hasMarked and
					// noMarked counts.
					ttt6.setText("已评/未评(" + hz.getHasMarked() + "/" + hz.getNoMarked() + ")");
					zhengnum.setText("批阅进度" + hz.getMarkProgress() + "%");
					left[0].setText("已批阅日志数(" + hz.getHasMarked() + ")");
					order[0].setText(hz.getHasMarkedOrder() + "名");
					left[1].setText("篇均批阅字数(" + hz.getAverageWords() + ")");
					order[1].setText(hz.getAverageWordsOrder() + "名");
					left[2].setText("批阅总字数(" + hz.getMarkWords() + ")");
					order[2].setText(hz.getMarkWordsOrder() + "名");
					left[3].setText("优秀日志率(" + hz.getExcellentPer() + "%)");
					order[3].setText(hz.getExcellentPerOrder() + "名");
					left[4].setText("优秀日志数");
					order[4].setText(hz.getExcellentCount() + "篇");
					left[5].setText("未批阅日志数");
					order[5].setText(hz.getNoMarked() + "篇");
					left[6].setText("学生日志数");
					order[6].setText(hz.getMyJounal() + "篇");
				}
				if (json3 != null && !json3.equals("") && !json3.equals("null")) {
					Teacher_HZ2 hz2 = JSONObject.parseObject(json3, Teacher_HZ2.class);
					// 每行：批阅用时内的篇数、占比、篇数排名、占比排名
					Object[] v = { hz2.getTimer12(), hz2.getTimer12Per() + "%", hz2.getTimer12Order() + "名", hz2.getTimer12PerOrder() + "名",
							hz2.getTimer24(), hz2.getTimer24Per() + "%", hz2.getTimer24Order() + "名", hz2.getTimer24PerOrder() + "名",
							hz2.getTimer48(), hz2.getTimer48Per() + "%", hz2.getTimer48Order() + "名", hz2.getTimer48PerOrder() + "名",
							hz2.getTimer72(), hz2.getTimer72Per() + "%", hz2.getTimer72Order() + "名", hz2.getTimer72PerOrder() + "名",
							hz2.getTimerLong(), hz2.getTimerLongPer() + "%", hz2.getTimerLongOrder() + "名", hz2.getTimerLongPerOrder() + "名" };
					// v runs bucket by bucket (12, 24, 48, 72, long), four cells each, so jdrz[i]
					// shows bucket i / 4 and column i % 4; for example, jdrz[9] is bucket 2 (48),
					// column 1, the percentage.
					for (int i = 0; i < 20; i++)
						jdrz[i].setText(String.valueOf(v[i]));
				}
				if (json4 != null && !json4.equals("") && !json4.equals("null")) {
					// This reply is a JSON array, and only its first element is read.
					Teacher_HZ3 h = JSONObject.parseArray(json4, Teacher_HZ3.class).get(0);
					// The …21 getters fill the 批阅 column and the …22 getters fill the 学生日志 column,
					// in slot order A to L.
					int[] py = { h.getA21(), h.getB21(), h.getC21(), h.getD21(), h.getE21(), h.getF21(),
							h.getG21(), h.getH21(), h.getI21(), h.getJ21(), h.getK21(), h.getL21() };
					int[] rz = { h.getA22(), h.getB22(), h.getC22(), h.getD22(), h.getE22(), h.getF22(),
							h.getG22(), h.getH22(), h.getI22(), h.getJ22(), h.getK22(), h.getL22() };
					StringBuilder sb = new StringBuilder("时段(点)\t批阅\t学生日志");
					// Row i covers hours 2i to 2i+2, so i = 3 prints "6-8", and the twelve rows
					// span 0 to 24.
					for (int i = 0; i < 12; i++)
						sb.append("\n" + (2 * i) + "-" + (2 * i + 2) + "\t" + py[i] + "\t" + rz[i]);
					text8.setText(sb.toString());
				}
				// The header is redrawn from the cached UserInfostr even when all three replies
				// were empty.
				setInfo();
			} else if (msg.what == 2) {
				// Unlike message 1, this branch does not filter the text "null".
				if (json != null && !json.equals("")) {
					UserInfo userInfo = JSONObject.parseObject(json, UserInfo.class);
					SharedPreferences sp = getSharedPreferences(getString(R.string.SharedPreferences), MODE_PRIVATE);
					Editor edit = sp.edit();
					edit.putString("UInfoName", userInfo.getUInfoName());
					edit.putString("UInfoMajor", userInfo.getUInfoMajor());
					edit.putString("UInfoSchool", userInfo.getUInfoSchool());
					edit.putString("UInfoCollege", userInfo.getUInfoCollege());
					edit.putString("UInfoClass", userInfo.getUInfoClass());
					edit.putString("UInfoNickName", userInfo.getUInfoNickName());
					edit.putString("UInfoSignature", userInfo.getUInfoSignature());
					edit.putString("UInfoHeadImage", userInfo.getUInfoHeadImage());
					edit.putString("UserInfostr", json);
					// UserInfostr is updated only after the preferences are committed, so setInfo
					// and later launches both read the new profile.
					edit.commit();
					UserInfostr = json;
					setInfo();
					// maintab is a static field and may be null when the home tab was never
					// created.
					if (Home_Fragment.maintab != null) {
						Home_Fragment.maintab.logintoRefresh();
					}
				}
			}
		}
	};

	// Assigned in onCreate, listact holds the most recently created instance, so other classes can
	// reach onRefresh through it.
	public static Teacher_UserInfoAct listact;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_userinfo);
		listact = this;
		findView();
		// findView must run before getInfo and setClick, because the handler writes into those
		// views and setClick binds listeners to L1–L7 and R1.
		getInfo();
		setClick();
	}

	private void findView() {
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text8 = (TextView) findViewById(R.id.text8);
		ttt6 = (TextView) findViewById(R.id.ttt6);
		zhengnum = (TextView) findViewById(R.id.zhengnum);
		int[] leftIds = { R.id.left1, R.id.left2, R.id.left3, R.id.left4, R.id.left5, R.id.left6, R.id.left7 };
		int[] orderIds = { R.id.text7, R.id.text9, R.id.text10, R.id.text11, R.id.text12, R.id.text13, R.id.text14 };
		for (int i = 0; i < 7; i++) {
			left[i] = (TextView) findViewById(leftIds[i]);
			order[i] = (TextView) findViewById(orderIds[i]);
		}
		int[] jdrzIds = { R.id.jdrz1, R.id.jdrz2, R.id.jdrz3, R.id.jdrz4, R.id.jdrz5, R.id.jdrz6, R.id.jdrz7,
				R.id.jdrz8, R.id.jdrz9, R.id.jdrz10, R.id.jdrz11, R.id.jdrz12, R.id.jdrz13, R.id.jdrz14,
				R.id.jdrz15, R.id.jdrz16, R.id.jdrz17, R.id.jdrz18, R.id.jdrz19, R.id.jdrz20 };
		for (int i = 0; i < 20; i++)
			jdrz[i] = (TextView) findViewById(jdrzIds[i]);
		R1 = (RelativeLayout) findViewById(R.id.R1);
		more_image1 = (CircularImage) findViewById(R.id.more_image1);
		L1 = (LinearLayout) findViewById(R.id.L1);
		L2 = (LinearLayout) findViewById(R.id.L2);
		L3 = (LinearLayout) findViewById(R.id.L3);
		L4 = (LinearLayout) findViewById(R.id.L4);
		L5 = (LinearLayout) findViewById(R.id.L5);
		L6 = (LinearLayout) findViewById(R.id.L6);
		L7 = (LinearLayout) findViewById(R.id.L7);
	}

	private void getInfo() {
		// A missing "userid" gives "", which is then appended to each statistics URL.
		UserInfostr = getSharedPreferences(getString(R.string.SharedPreferences), MODE_PRIVATE)
				.getString("UserInfostr", "");
		userid = getSharedPreferences(getString(R.string.SharedPreferences), MODE_PRIVATE)
				.getString("userid", "");
		// The three GETs run one after another on one thread, and a single message follows, so the
		// handler sees all three results together.
		new Thread(new Runnable() {
			public void run() {
				json2 = UploadUtil.HttpGETData(AppConfig.getTeaAnalysis + userid, "");
				json3 = UploadUtil.HttpGETData(AppConfig.getTeaEfficiency + userid, "");
				json4 = UploadUtil.HttpGETData(AppConfig.getTeaAnalysisOnTime + userid, "");
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}).start();
	}

	private void setInfo() {
		UserInfo userInfo = JSONObject.parseObject(UserInfostr, UserInfo.class);
		text1.setText(userInfo.getUInfoName());
		text2.setText("学院：" + userInfo.getUInfoSchool() + "-" + userInfo.getUInfoCollege());
		// A head image of "0" shows the bundled tx drawable; any other value is appended to
		// AppConfig.TXstr2 and loaded through ImageLoader.
		if (!userInfo.getUInfoHeadImage().equals("0")) {
			ImageLoader.getInstance().displayImage(AppConfig.TXstr2 + userInfo.getUInfoHeadImage(), more_image1);
		} else {
			more_image1.setImageResource(R.drawable.tx);
		}
	}

	// cls is final so the anonymous listener can capture it; each click starts a fresh Intent for
	// that class.
	private void open(View view, final Class<?> cls) {
		view.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Teacher_UserInfoAct.this, cls);
				startActivity(intent);
			}
		});
	}

	private void setClick() {
		open(L1, MyFans.class);
		open(L2, MyFriends.class);
		open(L3, MyStudents.class);
		open(L4, RZ_List_SC.class);
		open(L5, MyIdols.class);
		open(L6, PYRZ_List.class);
		open(L7, RZ_List.class);
		open(R1, EditUserInfoAct.class);
	}

	// The public (View) signature is the form an android:onClick layout attribute can call.
	public void bt_back(View view) {
		finish();
	}

	/** 编辑资料后重新获取并缓存个人信息 */
	public void onRefresh() {
		new Thread(new Runnable() {
			public void run() {
				// userid is sent twice, appended to getLoginInfo and again as NowUser.
				String url = AppConfig.getLoginInfo + userid + "&NowUser=" + userid;
				json = UploadUtil.HttpGETData(url, "");
				Message msg = new Message();
				msg.what = 2;
				handler.sendMessage(msg);
			}
		}).start();
	}
}
