/*
 * Shows a paged, pull-to-refresh list of journal entries fetched from a server and filtered by
 * choices made in three popup windows. onCreate reads the stored user profile, sends the first
 * page request and wires up the popups. Each request builds a JSON filter from the fields,
 * Base64-encodes it into a GET URL, runs it on a worker thread, stores the reply in json and posts
 * a message whose what code (1 first load, 2 refresh, 3 next page) tells handler how to merge it.
 * The popup callbacks update filter fields and call Refresh, which restarts at page 1.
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
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.landetro.Config.AppConfig;
import com.landetro.Utils.UploadUtil;
import com.landetro.View.OnRefreshListener;
import com.landetro.View.RZ_ListPopWindow;
import com.landetro.View.RZ_ListPopWindow2;
import com.landetro.View.RefreshListView;
import com.landetro.View.SpinerPopWindow;
import com.landetro.adapter.PYRZ_ListAdapter;
import com.landetro.model.Journal;
import com.landetro.model.Journals;
import com.landetro.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
@TargetApi(Build.VERSION_CODES.FROYO)
public class PYRZ_List extends Activity implements RZ_ListPopWindow2.OnSaveListener1, RZ_ListPopWindow.OnSaveListener, SpinerPopWindow.OnSaveListener2 {

	/**
	 * Holds the most recently created instance; it is set in onCreate.
	 */
	public static PYRZ_List act;
	private View mRootView;
	private RefreshListView listview;
	private List<Journal> listItems = new ArrayList<Journal>();
	private PYRZ_ListAdapter mAdapter;
	/**
	 * True from the moment a request thread is started until handler has processed its reply, so a
	 * new request does not start while one is pending.
	 */
	private boolean webbing = false;
	/**
	 * Set when Refresh is skipped because a request is pending; handler checks it after clearing
	 * webbing and then calls Refresh.
	 */
	private boolean refreshAgain = false;
	private LinearLayout spinnerLayout1;
	private LinearLayout spinnerLayout2;
	private LinearLayout spinnerLayout3;
	private RZ_ListPopWindow2 mSpinerPopWindow;
	private RZ_ListPopWindow mSpinerPopWindow2;
	private SpinerPopWindow mSpinerPopWindow3;
	private RelativeLayout title4;
	private List<String> nameList = new ArrayList<String>();
	private List<String> nameList3 = new ArrayList<String>();
	/**
	 * Written by the worker thread and read by handler after the message arrives; it holds the
	 * reply of the pending request.
	 */
	private String json="";
	/**
	 * Page numbers start at 1; Refresh sets this back to 1 and load-more adds one.
	 */
	private int PageNo = 1;
	private int PageSize = 10;
	/**
	 * For the int filters -1 means no filter, and for the string filters "0" means none.
	 */
	private int JSCCId = -1;
	private int JIsExcellent = -1;
	private int JMajorId = -1;
	private int UInfoMajorId = -1;
	private String JDateType = "";
	/**
	 * The user's own school from the stored profile, copied into SchoolName when the school scope
	 * is chosen.
	 */
	private String NowSchoolName="0";
	private String SchoolName="0";
	private String ContentKey="";
	private String JUser="0";
	private String JOPTimeS="0";
	private String JOPTimeE="0";
	private String JTutor="0";
	/**
	 * Replaced in findView from the stored role: role "2" keeps "1", any other role gives "40".
	 */
	private String RelaType="1";
	private String JTutorName="0";
	private String JUserName="0";
	private String nowuser;
	private int UInfoId;
	private int UInfoClassId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pyrz_list);

		act = this;
		// findView must run first: the request reads RelaType, and the reply's handler calls
		// setInfo, which needs listview.
		findView();
		getListItems();
		setupViews();
	}

	private void setupViews() {
		spinnerLayout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showSpinWindow();
			}
		});
		spinnerLayout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showSpinWindow2();
			}
		});
		spinnerLayout3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showSpinWindow3();
			}
		});

		// nameList maps a position chosen in the date popup to a value in downRecord(int, String,
		// int); nameList3 is handed to the third popup.
		String[] names;
		names = getResources().getStringArray(R.array.hero_name);
		for (int i = 0; i < names.length; i++) {
			nameList.add(names[i]);
		}
		String[] names3;
		names3 = getResources().getStringArray(R.array.hero_name3);
		for (int i = 0; i < names3.length; i++) {
			nameList3.add(names3[i]);
		}
		mSpinerPopWindow = new RZ_ListPopWindow2(this);
		mSpinerPopWindow2 = new RZ_ListPopWindow(this);
		mSpinerPopWindow3 = new SpinerPopWindow(this);
		mSpinerPopWindow3.refreshData(nameList3, 0);
		

	}

	private void showSpinWindow() {
		// The popup is made as wide as its anchor and shown under it; the listener is set again on
		// each opening.
		mSpinerPopWindow.setWidth(spinnerLayout1.getWidth());
		mSpinerPopWindow.showAsDropDown(spinnerLayout1);
		mSpinerPopWindow.setSaveListener1(this);
	}
	private void showSpinWindow2() {
		// This popup opens from spinnerLayout2 but is anchored under title4 and sized to its
		// width.
		mSpinerPopWindow2.setWidth(title4.getWidth());
		mSpinerPopWindow2.showAsDropDown(title4);
		mSpinerPopWindow2.setSaveListener(this);
	}
	private void showSpinWindow3() {
		mSpinerPopWindow3.setWidth(spinnerLayout3.getWidth());
		mSpinerPopWindow3.showAsDropDown(spinnerLayout3);
		mSpinerPopWindow3.setSaveListener2(this,2);
	}

	/**
	 * Sends the first page request; its reply is handled as what 1, which builds the adapter.
	 */
	private void getListItems() {
		if (AppConfig.login) {
			SharedPreferences sharedPreferences = getSharedPreferences(
					getString(R.string.SharedPreferences), Context.MODE_PRIVATE);
			nowuser = sharedPreferences.getString("userid", "");
			String UserInfostr = sharedPreferences.getString("UserInfostr", "");
		} else {
			nowuser ="";
		}
		StringBuilder url = new StringBuilder();
		String tjstr = "{\"PageSize\":"+ PageSize + ",\"PageNo\":" + PageNo + ",\"ContentKey\":\"" + ContentKey + "\",\"JUser\":\"" + JUser + "\",\"JOPTimeS\":\"0\",\"JOPTimeE\":\"0\",\"JMajorId\":-1,\"JTutor\":\"0\",\"JIsExcellent\":-1,\"nowuser\":\""+nowuser+"\"}";
		if (!webbing) {
			// webbing is set before the worker thread starts and cleared only in handler on the
			// main thread. A refresh asked for before the first reply is handled is sent after it.
			webbing = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The fields are read when the thread runs, so a filter changed between start
					// and run goes into the request.
					String tjstr = "{\"PageSize\":"+ PageSize + ",\"PageNo\":" + PageNo + ",\"ContentKey\":\"" + ContentKey + "\",\"JUser\":\"" + JUser + "\",\"JUserName\":\"" + JUserName + "\",\"JOPTimeS\":\"" + JOPTimeS + "\",\"JOPTimeE\":\"" + JOPTimeE + "\",\"JMajorId\":" + JMajorId + ",\"JTutor\":\"" + JTutor + "\",\"JTutorName\":\"" + JTutorName + "\",\"JIsExcellent\":" + JIsExcellent + ",\"nowuser\":\"" + nowuser + "\",\"JSCCId\":\"" + JSCCId + "\",\"SchoolName\":\"" + SchoolName + "\",\"RelaType\":\"" + RelaType + "\"}";
					// Base64.DEFAULT output can hold '+' and line breaks; '+' is sent as %2B so it
					// is not read as a space, and the line breaks are removed.
					String url = AppConfig.getJournalliststr6 + new String(Base64.encode(tjstr.getBytes(), Base64.DEFAULT)).replace("+","%2B").replace("\n", "");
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
		spinnerLayout1 = (LinearLayout) findViewById(R.id.L1);
		spinnerLayout2 = (LinearLayout) findViewById(R.id.L2);
		spinnerLayout3 = (LinearLayout) findViewById(R.id.L3);
		title4 = (RelativeLayout) findViewById(R.id.title4);
		SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.SharedPreferences), Context.MODE_PRIVATE);
		String UserInfostr = sharedPreferences.getString("UserInfostr", "");
		// Needs a stored profile string; school, class and major read from it feed the scope
		// filters in downRecord(boolean, ...).
		UserInfo user = JSONObject.parseObject(UserInfostr, UserInfo.class);
		NowSchoolName = user.getUInfoSchool();
		UInfoClassId= user.getUInfoClassId();
		UInfoMajorId= user.getUInfoMajorId();
		String userrole = getSharedPreferences(getString(R.string.SharedPreferences), Context.MODE_PRIVATE)
				.getString("UIRole", "");
		if(userrole.equals("2")){
			RelaType="1";
		}else{
			RelaType="40";
		}
		
	}

	/**
	 * Called once, from the what 1 branch; until then mAdapter is null, so the refresh and
	 * next-page branches depend on it running first.
	 */
	private void setInfo() {
		mAdapter = new PYRZ_ListAdapter(this, listItems);
		listview.setAdapter(mAdapter);
		
		listview.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A pull while a request runs only closes the indicator.
				if (webbing) listview.onRefreshFinish(); else Refresh();
			}

			@Override
			public void onLoadMoring() {
				// The page number goes up only when the request is sent, not when it is skipped
				// because one is already running.
				if (!webbing) {
					webbing = true;
					// The worker thread reads the page number already increased.
					PageNo = PageNo + 1;
					new Thread(new Runnable() {
						@Override
						public void run() {
							String tjstr = "{\"PageSize\":"+ PageSize + ",\"PageNo\":" + PageNo + ",\"ContentKey\":\"" + ContentKey + "\",\"JUser\":\"" + JUser + "\",\"JUserName\":\"" + JUserName + "\",\"JOPTimeS\":\"" + JOPTimeS + "\",\"JOPTimeE\":\"" + JOPTimeE + "\",\"JMajorId\":" + JMajorId + ",\"JTutor\":\"" + JTutor + "\",\"JTutorName\":\"" + JTutorName + "\",\"JIsExcellent\":" + JIsExcellent + ",\"nowuser\":\"" + nowuser + "\",\"JSCCId\":\"" + JSCCId + "\",\"SchoolName\":\"" + SchoolName + "\",\"RelaType\":\"" + RelaType + "\"}";
							String url = AppConfig.getJournalliststr6 + new String(Base64.encode(tjstr.getBytes(), Base64.DEFAULT)).replace("+","%2B").replace("\n", "");
							json = UploadUtil.HttpGETData(url, "");
							Message message = new Message();
							// what 3 makes handler append the page to the current list instead of
							// replacing it.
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

	/**
	 * Without login it opens Login; when logged in but the stored school or class is empty it
	 * shows a toast instead of opening RZ_Add.
	 */
	public void bt_add(View v) {
		
		SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.SharedPreferences), Context.MODE_PRIVATE);
		String UInfoClass = sharedPreferences.getString("UInfoClass", "");
		String UInfoSchool = sharedPreferences.getString("UInfoSchool", "");
		
		
		if (AppConfig.login)
		{
			if(UInfoSchool.equals("")||UInfoClass.equals("")){
				Toast.makeText(this, "请先绑定学校和班级", 3000).show();
			}else{
				Intent intent = new Intent();
				intent.setClass(PYRZ_List.this, RZ_Add.class);
				startActivity(intent);
			}
		}else{
			Intent intent = new Intent();
			intent.setClass(PYRZ_List.this, Login.class);
			startActivity(intent);
		}
	}
	/**
	 * The user id is read again on each call, so a login or logout since the last request is
	 * included.
	 */
	public void Refresh(){
		if (AppConfig.login)
		{
			SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.SharedPreferences), Context.MODE_PRIVATE);
			nowuser = sharedPreferences.getString("userid", "");
		}
		else
		{
			nowuser ="";
		}
		if (!webbing) {
			PageNo=1;
			webbing = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					String tjstr = "{\"PageSize\":"+ PageSize + ",\"PageNo\":" + PageNo + ",\"ContentKey\":\"" + ContentKey + "\",\"JUser\":\"" + JUser + "\",\"JUserName\":\"" + JUserName + "\",\"JOPTimeS\":\"" + JOPTimeS + "\",\"JOPTimeE\":\"" + JOPTimeE + "\",\"JMajorId\":" + JMajorId + ",\"JTutor\":\"" + JTutor + "\",\"JTutorName\":\"" + JTutorName + "\",\"JIsExcellent\":" + JIsExcellent + ",\"nowuser\":\"" + nowuser + "\",\"JSCCId\":\"" + JSCCId + "\",\"SchoolName\":\"" + SchoolName + "\",\"RelaType\":\"" + RelaType + "\"}";
					String url = AppConfig.getJournalliststr6 + new String(Base64.encode(tjstr.getBytes(), Base64.DEFAULT)).replace("+","%2B").replace("\n", "");
					json = UploadUtil.HttpGETData(url, "");
					Message message = new Message();
					message.what = 2;
					handler.sendMessage(message);
				}
			}).start();
		}else{
			// A filter chosen while a request runs is sent once that reply has been handled.
			refreshAgain = true;
			listview.onRefreshFinish();
		}
	}
	/**
	 * Created on the main thread, so messages posted by the worker threads are handled there,
	 * where the views and webbing are changed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (null != json && !json.equals("") && !json.equals("null")) {
					Journals jj = JSONObject.parseObject(json,Journals.class);
					// A null list in the reply becomes empty, so the adapter always gets a list;
					// an empty reply leaves the initial empty list.
					listItems = 
			  		      jj.getCol();
					if (listItems == null) listItems = new ArrayList<Journal>();
				}
				setInfo();
				webbing = false;
				break;
			case 2:
				// An empty or "null" reply leaves the list unchanged but still ends the refresh
				// animation.
				if (null != json && !json.equals("") && !json.equals("null")) {
					// The old list is emptied and then replaced by the reply's list, which setmes
					// hands to the adapter.
					if(listItems!=null){
					listItems.clear();}
					Journals jj = JSONObject.parseObject(json,Journals.class);
					listItems = jj.getCol();
					if (listItems == null) listItems = new ArrayList<Journal>();
					mAdapter.setmes(listItems);
					mAdapter.notifyDataSetChanged();
				}
				listview.onRefreshFinish();
				webbing = false;
				break;
			case 3:
				if (null != json && !json.equals("") && !json.equals("null")) {
					Journals jj = JSONObject.parseObject(json,Journals.class);
					
					List<Journal> listItems1 = 
							jj.getCol();
					// The new page is added to the same list the adapter already holds; a reply
					// without a list leaves it unchanged.
					if(listItems1!=null){
					listItems.addAll(listItems1);
					mAdapter.setmes(listItems);
					mAdapter.notifyDataSetChanged();
					listview.onRefreshFinish();
					}else{
						mAdapter.notifyDataSetChanged();
						listview.onRefreshFinish();
					}
				}else{
					listview.onRefreshFinish();
				}
				webbing = false;
				break;
			}
			// Runs after webbing is cleared, so the Refresh here does send a request.
			if (refreshAgain && !webbing) {
				refreshAgain = false;
				Refresh();
			}
		}
	};

	@Override
	public void downRecord(String startTime, String endTime,
			String schoolName, String userName, String contentKey) {

		// An empty date becomes "0", the no-filter value; for example, startTime "" and endTime
		// "2" give JOPTimeS "0" and JOPTimeE "2".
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
		// Name and keyword are stored as given, so an empty string sends an empty value.
		JUserName=userName;
		ContentKey=contentKey;
		Refresh();
	}

	@Override
	public void downRecord(int position, String name, int type) {
		if(type==1){
			// Sets JDateType from the date list, which the request strings do not read.
			if (position >= 0 && position <= nameList.size())
			{
				JDateType=nameList.get(position);
			}
		}
		else if(type==2){
			// Positions 0 to 3 give JIsExcellent 1, 0, 2 and -1; any other position keeps the old
			// value, but Refresh still runs.
			if(position==0){JIsExcellent=1;}
			else if (position == 1){JIsExcellent=0;}
			else if (position == 2){JIsExcellent=2;}
			else if (position == 3){JIsExcellent=-1;}
		}
		Refresh();
	}
	
	@Override
	public void downRecord(boolean Allflag, boolean Schoolflag,boolean Classflag, boolean Majorflag) {
		
		// Allflag clears the scope filters first. School, class and major are then always set
		// again from their own flags.
		if(Allflag){SchoolName="0";JSCCId=-1;JMajorId=-1;JUser="";}
		// For example, Allflag false with only Classflag true gives SchoolName "0", JSCCId the
		// user's class and JMajorId -1, with JUser left as it was.
		if(Schoolflag){SchoolName=NowSchoolName;}else{SchoolName="0";}
		if(Classflag){JSCCId=UInfoClassId;}else{JSCCId=-1;}
		if(Majorflag){JMajorId=UInfoMajorId;}else{JMajorId=-1;}
		Refresh();
	}

	/**
	 * Narrows the list to the given user by clearing the school, class and major filters, then
	 * reloads from page 1.
	 */
	public void downRecord2(String JUser1) {
		SchoolName="0";JSCCId=-1;JMajorId=-1;JUser=JUser1;
		Refresh();
	}
	
}
