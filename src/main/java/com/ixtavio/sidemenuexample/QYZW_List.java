/*
 * A paged, pull-to-refresh list of recruitment postings with a company-name search. onCreate binds
 * the views and calls getListItems, which requests the first page as message 1. The reply to that
 * request builds the adapter and the refresh listeners in setInfo. After that, a pull-down or a
 * search calls Refresh, which asks for page 1 as message 2 and replaces the list. A pull-up asks
 * for the next page as message 3 and appends it. Each request runs on a worker thread that writes
 * the shared json field and then messages the handler. The webbing flag allows only one request at
 * a time, and refreshAgain holds one refresh that was asked for while a request was busy.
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.landetro.Config.AppConfig;
import com.landetro.Utils.UploadUtil;
import com.landetro.View.OnRefreshListener;
import com.landetro.View.RZ_ListPopWindow;
import com.landetro.View.RefreshListView;
import com.landetro.adapter.QYZW_ListAdapter;
import com.landetro.model.UserInfo;
import com.landetro.model.ZGTZ;
import com.landetro.model.ZGTZs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
@TargetApi(Build.VERSION_CODES.FROYO)
public class QYZW_List extends Activity implements RZ_ListPopWindow.OnSaveListener{
	/**
	 * Holds the most recently created instance and is set in onCreate.
	 */
	public static QYZW_List act;

	private RefreshListView listview;
	private QYZW_ListAdapter mAdapter;
	/**
	 * Replaced by the replies to messages 1 and 2, extended by the reply to message 3, and handed
	 * to the adapter through setmes.
	 */
	private List<ZGTZ> listItems = new ArrayList<ZGTZ>();
	/**
	 * Set on the main thread when a request starts and cleared by the handler; while true,
	 * refresh and load-more start no new request.
	 */
	private boolean webbing = false;
	/**
	 * Set when Refresh is called while a request is running. The handler clears it and calls
	 * Refresh again once that request is done.
	 */
	private boolean refreshAgain = false;
	private List<String> nameList = new ArrayList<String>();
	private String json = "";
	private Button load;
	private EditText Et1;
	/**
	 * The search text sent in the URL. It is "0" when the box is empty, otherwise its UTF-8 URL
	 * encoding, so "a b" becomes "a+b".
	 */
	private String UnitName = "0";
	/**
	 * A 1-based page number. Refresh resets it to 1, and each pull-up adds one before the worker
	 * reads it.
	 */
	private int PageNo = 1;//
	private int PageSize = 10;//每次刷新的数量
	private int JSCCId = -1;
	private int JIsExcellent = -1;
	private int JMajorId = -1;
	private int UInfoMajorId = -1;
	private String JDateType = "";
	private String NowSchoolName = "0";
	private String SchoolName="0";
	private String ContentKey="";
	private int UInfoClassId;
	private String JUser = "0";
	private String nowuser;//本人
	private String JOPTimeS="0";
	private String JOPTimeE="0";
	private String JTutor="0";
	private String RelaType="1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qyzw_list);
		act = this;
		findView();
		getListItems();
		setClick();
	}

	private void setClick() {//搜索
		load.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String etstr=Et1.getText().toString();
				if(etstr.equals("")){
					UnitName = "0";
				}else{
					// UTF-8 is always available, so this catch is not expected to run. If it did,
					// UnitName would keep its previous value.
					try {
						UnitName=URLEncoder.encode(etstr, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				Refresh();
			}
		});
		
	}
	private void getListItems() {
		if (AppConfig.login == true) {
			SharedPreferences sharedPreferences = getSharedPreferences(
					getString(R.string.SharedPreferences),MODE_PRIVATE);
			nowuser = sharedPreferences.getString("userid","");
			sharedPreferences.getString("UserInfostr","");
		} else {
			nowuser = "";
		}
		// onCreate calls this method before any other request, so webbing is false here and the
		// first page is always requested.
		if (webbing == false) {
			webbing = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					// PageSize comes straight after the configured base address. With the
					// defaults, the rest of the address reads
					// "10&&PageNo=1&&UnitName=0&&EduBackground=0&&Salary=0&&Experience=0&&Location=0".
					String url = AppConfig.getRecruitList + PageSize + "&&PageNo="
							+ PageNo + "&&UnitName=" + UnitName
							+ "&&EduBackground=0&&Salary=0&&Experience=0&&Location=0";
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
		Et1 = (EditText) findViewById(R.id.Et1);
		load = (Button) findViewById(R.id.load);

		SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.SharedPreferences), MODE_PRIVATE);
		String UserInfostr = sharedPreferences.getString("UserInfostr","");
		UserInfo userInfo = JSONObject.parseObject(UserInfostr,UserInfo.class);
		// no stored user info when not logged in
		if (userInfo != null) {
			NowSchoolName = userInfo.getUInfoSchool();
			UInfoClassId = userInfo.getUInfoClassId();
			UInfoMajorId = userInfo.getUInfoMajorId();//获取自己相关信息
		}
	}

	/**
	 * Runs only when the reply to message 1 is handled. Messages 2 and 3 rely on the adapter and
	 * listener created here.
	 */
	private void setInfo() {
		mAdapter = new QYZW_ListAdapter(this,listItems);
		listview.setAdapter(mAdapter);

		listview.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull while a request runs only closes the indicator.
				if (webbing) listview.onRefreshFinish(); else Refresh();
			}
			@Override
			public void onLoadMoring() {//上拉加载
				if (webbing == false) {
					// The page number is raised on the main thread before the worker builds its
					// URL, so the pull-up after a refresh fetches page 2.
					PageNo = PageNo + 1;
					webbing = true;
					new Thread(new Runnable() {
						@Override
						public void run() {
							String url = AppConfig.getRecruitList + PageSize + "&&PageNo="
									+ PageNo + "&&UnitName=" + UnitName
									+ "&&EduBackground=0&&Salary=0&&Experience=0&&Location=0";
							json = UploadUtil.HttpGETData(url, "");
							Message message = new Message();
							message.what = 3;
							handler.sendMessage(message);
						}
					}).start();
				} else {
					listview.onRefreshFinish();
				}
			}
		});
		
	}
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				if ((json != null) && (!json.equals(""))
						&& (!json.equals("null"))) {
					ZGTZs jobPostingPage= JSONObject.parseObject(json, ZGTZs.class);
					listItems=jobPostingPage.getRows();
					// A missing rows array becomes an empty list, so a later addAll or setmes does
					// not receive null.
					if (listItems == null) listItems = new ArrayList<ZGTZ>();
				}
				// This runs even when the reply is unusable, so the empty list and the listeners
				// are still attached and webbing is released.
				setInfo();
				webbing = false;
			}else if(msg.what==2){//刷新
				if ((json != null) && (!json.equals("")) && (!json.equals("null"))) {
					if (listItems != null) {
						listItems.clear();
					}
					ZGTZs jobPostingPage= JSONObject.parseObject(json, ZGTZs.class);
					listItems=jobPostingPage.getRows();
					if (listItems == null) listItems = new ArrayList<ZGTZ>();
					// The adapter is given the new list object before it redraws.
					mAdapter.setmes(listItems);
					mAdapter.notifyDataSetChanged();
				}
				// The indicator is closed and webbing is cleared whether or not the reply could be
				// parsed.
				listview.onRefreshFinish();
				webbing = false;
			}else if (msg.what == 3) {//上拉
				if ((json != null) && (!json.equals("")) && (!json.equals("null"))) {
					ZGTZs jobPostingPage= JSONObject.parseObject(json, ZGTZs.class);
					List<ZGTZ> jobPostings=jobPostingPage.getRows();
					int page = jobPostingPage.getPointerSite();
					// When the reply's pointer site is 0, no rows are appended and the list is
					// only redrawn.
					if (page == 0) {
						mAdapter.notifyDataSetChanged();
					} else {
						if (jobPostings != null) {
							listItems.addAll(jobPostings);
							mAdapter.setmes(listItems);
							mAdapter.notifyDataSetChanged();
						} else {
							mAdapter.notifyDataSetChanged();
						}
					}
				}
				listview.onRefreshFinish();
				webbing = false;
			}
			// This check runs after every message. A refresh asked for during the request that
			// just finished is sent now, using the search text current at this moment.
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
	 * If the user is logged in with both a school and a class stored, RZ_Add opens. If logged in
	 * but either is missing, a message is shown instead. Otherwise Login opens.
	 */
	public void bt_add(View v) {
		SharedPreferences sharedPreferences = getSharedPreferences(
				getString(R.string.SharedPreferences),MODE_PRIVATE);
		String UInfoClass = sharedPreferences.getString("UInfoClass","");
		String UInfoSchool = sharedPreferences.getString("UInfoSchool","");
		if (AppConfig.login == true && (!UInfoSchool.equals("")) && (!UInfoClass.equals(""))) {
			Intent intent = new Intent();
			intent.setClass(this, RZ_Add.class);
			startActivity(intent);
		}else if(AppConfig.login == true && (UInfoSchool.equals("") || UInfoClass.equals(""))){
			Toast.makeText(this, "请先绑定学校和班级",3000).show();
		}else {
			Intent intent = new Intent();
			intent.setClass(this, Login.class);
			startActivity(intent);
		}
	}
	
	/**
	 * Called by the search button, a pull-down, downRecord, downRecord2 and the handler's queued
	 * refresh. The login check only refreshes nowuser.
	 */
	public void Refresh() {
		if (AppConfig.login == true) {
			SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.SharedPreferences),MODE_PRIVATE);
			nowuser = sharedPreferences.getString("userid","");
		} else {
			nowuser = "";
		}
		// When idle, the page number resets to 1 so the reply replaces the whole list.
		if (webbing == false) {
			PageNo = 1;
			webbing = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					String url = AppConfig.getRecruitList + PageSize + "&&PageNo=" + PageNo + "&&UnitName=" + UnitName
							+ "&&EduBackground=0&&Salary=0&&Experience=0&&Location=0";
					json = UploadUtil.HttpGETData(url, "");
					Message message = new Message();
					message.what = 2;
					handler.sendMessage(message);
				}
			}).start();
		}else {
			// A request is already running: start none and close the refresh indicator. A
			// search chosen meanwhile is sent once that reply has been handled.
			refreshAgain = true;
			listview.onRefreshFinish();
		}
	}
	@Override
	public void downRecord(String startTime, String endTime, String schoolName,
			String major, String contentKey) {
		if(startTime.equals("")){
			JOPTimeS="0";
		}else{
			JOPTimeS=startTime;
		}
		if(endTime.equals("")){
			JOPTimeE="0";
		}else{
			JOPTimeE=endTime;
		}
		if(!schoolName.equals("")){
			SchoolName=schoolName;
		}else{
			SchoolName="0";
		}
		ContentKey=contentKey;
		Refresh();
	}
	/**
	 * Clears the school and id filters, stores the given user and refreshes the list.
	 */
	public void downRecord2(String user) {
		SchoolName = "0";
		JSCCId = -1;
		JMajorId = -1;
		JUser = user;
		Refresh();
	}

}
