/*
 * Shows another user's profile page, whose user id arrives as the "JUser" intent extra, and lets
 * the signed-in viewer toggle a follow-style relation with that user. onCreate reads views and
 * session data, then getListItems fetches the profile, a per-month archive summary and the first
 * journal page on one worker thread. Worker threads store raw responses in the json fields and
 * post a message, and the handler parses them on the UI thread. Pull-to-refresh and load-more
 * reuse the same encoded query with a different PageNo, guarded by the webbing flag.
 */
package com.ixtavio.sidemenuexample;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.landetro.Config.AppConfig;
import com.landetro.Utils.UploadUtil;
import com.landetro.View.CircularImage;
import com.landetro.View.OnRefreshListener;
import com.landetro.View.RefreshListView;
import com.landetro.adapter.Friend_RZ_ListAdapter;
import com.landetro.model.GuiDangBean;
import com.landetro.model.GuiDangBeans;
import com.landetro.model.Journal;
import com.landetro.model.Journals;
import com.landetro.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/** 
 * @Description: 发现好友内页面
 */
@TargetApi(Build.VERSION_CODES.FROYO)
public class Friend_info extends Activity {
	/**
	 * Shows the relation count and an eye icon; tapping it flips the relation state held in ZT.
	 */
	private TextView GZ;
	private CircularImage TX;
	private TextView text1;
	private TextView text2;
	private TextView text3;
	private TextView text4;

	private TextView name;
	private TextView type;
	private TextView school;

	private RefreshListView listview;
	private Friend_RZ_ListAdapter mAdapter;
	private LinearLayout list2_nr;

	/**
	 * Holds "1" when the eye1 icon is shown and "2" when eye2 is shown; the click handler branches
	 * on it and flips it.
	 */
	private String ZT="1";
	/**
	 * Raw response bodies written by worker threads and read by the handler: json for the profile,
	 * json2 for a refresh or relation call, json3 for a load-more page, and json5 for the archive
	 * rows.
	 */
	private String json="";
	private String json2="";
	private String json3="";
	private String json4="";
	private String json5="";
	
	/**
	 * Numeric id of the signed-in viewer, taken from the UserInfo JSON kept in SharedPreferences.
	 */
	private int UInfoId;
	private int UInfoClassId;
	private String nowuser;
	/**
	 * Journal page to request; load-more increments it and Refresh resets it to 1.
	 */
	private int PageNo = 1;
	private int PageSize = 10;
	private int JSCCId = -1;
	private int JIsExcellent = -1;
	private int JMajorId = -1;
	private int UInfoMajorId = -1;
	/**
	 * Count shown on GZ, seeded from the profile's BefriendCount and changed by one on each tap.
	 */
	private int GZCount=0;
	/**
	 * Numeric id of the profile being viewed, filled in when the profile response is handled;
	 * until then it stays 0.
	 */
	private int UInfoId2=0;
	
	private String JDateType = "";
	private String JSchoolName = "";
	private String SchoolName = "0";
	private String ContentKey = "";
	private String JUser="0";
	private String JOPTimeS="0";
	private String JOPTimeE = "0";
	private String JTutor = "0";
	private String RelaType="0";

	/**
	 * True while a refresh or load-more request is running, so a second one is not started; each
	 * handler branch clears it.
	 */
	private boolean webbing = false;
	private List<Journal> listItems=new ArrayList<Journal>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_center_act2);
		// findView must run first, because it sets JUser and nowuser, which getListItems puts into
		// its URLs.
		findView();
		getListItems();
		setClick();
	}
	private void setClick() {
		GZ.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// When ZT is "1" the tap switches to eye2 and sends RelaStatus -1; otherwise it
				// switches to eye1 and sends 1. Both paths need a login and send the user to Login
				// otherwise.
				if(ZT.equals("1")){
					if(AppConfig.login){
						arg0.startAnimation(AnimationUtils.loadAnimation(Friend_info.this, R.anim.zan));
						Drawable drawable2 = getResources().getDrawable(R.drawable.eye2);
						drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
						GZ.setCompoundDrawables(drawable2, null, null, null);
						ZT="2";
						SharedPreferences mPerferences_UserInfo=getSharedPreferences(getString(R.string.SharedPreferences),MODE_PRIVATE);
						nowuser=mPerferences_UserInfo.getString("userid","");
						// The count and icon change before the request is made; the handler does
						// not read the reply, so the display is not corrected from it.
						GZCount=GZCount-1;
						GZ.setText(GZCount + "");
						getinfo("-1");
					}else{
						Toast.makeText(Friend_info.this, "请先登录！",3000).show();
						Intent intent = new Intent();
						intent.setClass(Friend_info.this, Login.class);
						startActivity(intent);
					}
				}else{
					if(AppConfig.login){
						arg0.startAnimation(AnimationUtils.loadAnimation(Friend_info.this, R.anim.zan));
						Drawable drawable2 = getResources().getDrawable(R.drawable.eye1);
						drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
						GZ.setCompoundDrawables(drawable2, null, null, null);
						ZT="1";
						SharedPreferences mPerferences_UserInfo=getSharedPreferences(getString(R.string.SharedPreferences),MODE_PRIVATE);
						nowuser=mPerferences_UserInfo.getString("userid","");
						GZCount=GZCount+1;
						GZ.setText(GZCount + "");
						getinfo("1");
					}else{
						Toast.makeText(Friend_info.this, "请先登录！",3000).show();
						Intent intent = new Intent();
						intent.setClass(Friend_info.this, Login.class);
						startActivity(intent);
					}
				}
			}
		});
	}
	
	private void getinfo(final String relaStatus) {
		// Re-reads the viewer id from stored preferences on each call, so it follows the current
		// login rather than the value cached in findView.
		UInfoId=JSONObject.parseObject(getSharedPreferences(getString(R.string.SharedPreferences),MODE_PRIVATE).getString("UserInfostr",""), UserInfo.class).getUInfoId();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Uses UInfoId as the acting user and UInfoId2 as the target, with relation type 2
				// fixed.
				String url = AppConfig.chooseClassStudent+ UInfoId + "&AUserId=" + UInfoId2 + "&RelaType=2&RelaStatus="+relaStatus;
				json2 = UploadUtil.HttpGETData(url,"");
				// the handler does not act on this message
				Message message = new Message();
				message.what = 4;
				handler.sendMessage(message);
			}
		}).start();
	}
	
	private void getListItems() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs three blocking GETs one after another on this thread: the profile, the
				// archive summary and journal page 1. The handler is notified once, after all
				// three have finished.
				String url = AppConfig.getLoginInfo + JUser +"&NowUser="+nowuser;
				json = UploadUtil.HttpGETData(url, "");
				String url3 = AppConfig.getUserAnaList + JUser;
				json5 = UploadUtil.HttpGETData(url3, "");
				// Builds the journal filter as hand-concatenated JSON; with the defaults it begins
				// {"PageSize":10,"PageNo":1,"ContentKey":"",... and carries the viewed user in
				// JUser.
				String tjstr="{\"PageSize\":"+ PageSize + ",\"PageNo\":"+ PageNo + ",\"ContentKey\":\"" + ContentKey + "\",\"JUser\":\"" + JUser + "\",\"JOPTimeS\":\""
						+ JOPTimeS + "\",\"JOPTimeE\":\""+ JOPTimeE + "\",\"JMajorId\":"+ JMajorId + ",\"JTutor\":\""+ JTutor + "\",\"JIsExcellent\":"
						+ JIsExcellent + ",\"nowuser\":\""+ nowuser + "\",\"JSCCId\":\""+ JSCCId+ "\",\"SchoolName\":\""+ SchoolName + "\",\"RelaType\":\""+ RelaType + "\"}";
				// Base64.DEFAULT wraps its output with newlines, which are removed so the value
				// stays one URL parameter; '+' is written as %2B so it is not decoded as a space.
				String uu = new String(Base64.encode(tjstr.getBytes(), Base64.DEFAULT));
				uu = uu.replace("+", "%2B");
				uu = uu.replace("\n", "");
				String url2 = AppConfig.getJournalliststr3+uu;
				json4 = UploadUtil.HttpGETData(url2, "");
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * A Handler created with no Looper attaches to the thread that builds the activity, so these
	 * branches run on the UI thread and may touch views. Message 1 is the first load, 2 a refresh
	 * and 3 a load-more page.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==1){
				if (json != null && !json.equals("")) {
					UserInfo userInfos=JSONObject.parseObject(json, UserInfo.class);
					// Keeps the viewed user's numeric id for later relation requests from getinfo.
					UInfoId2=userInfos.getUInfoId();
					school.setText("学校："+userInfos.getUInfoSchool()+"   院校："+userInfos.getUInfoCollege());
					text1.setText(userInfos.getBefriendCount()+"");
					text2.setText(userInfos.getBefriendCount()+"");
					text3.setText(userInfos.getJounalExCount()+"");
					text4.setText(userInfos.getJounalCount()+"");
					GZCount=userInfos.getBefriendCount();
					// Falls back to the bundled avatar when the image name is null, empty, or the
					// text "null" or "0"; otherwise it loads the image from the TXstr2 base URL.
					if(userInfos.getUInfoHeadImage()==null||userInfos.getUInfoHeadImage().equals("")||userInfos.getUInfoHeadImage().equals("null")||userInfos.getUInfoHeadImage().equals("0")){
						TX.setImageResource(R.drawable.tx);
					}else{
						ImageLoader.getInstance().displayImage(AppConfig.TXstr2+ userInfos.getUInfoHeadImage(), TX);
					}
					name.setText(userInfos.getUInfoName());
					type.setText(userInfos.getUInfoMajor());
					// An IsMyFriend value of "1" or "2" shows eye1 and sets ZT to "1"; any other
					// value shows eye2 and sets ZT to "2".
					if(userInfos.getIsMyFriend().equals("1")||userInfos.getIsMyFriend().equals("2")){
						Drawable drawable = getResources().getDrawable(R.drawable.eye1);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						GZ.setCompoundDrawables(drawable, null, null, null);
						GZ.setText(GZCount+"");
						ZT="1";
					}else{
						Drawable drawable2 = getResources().getDrawable(R.drawable.eye2);
						drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
						GZ.setCompoundDrawables(drawable2, null, null, null);
						GZ.setText(GZCount+"");
						ZT="2";
					}
				}

				if (json5 != null && !json5.equals("")) {
					GuiDangBeans guiDangBeans=JSONObject.parseObject(json5, GuiDangBeans.class);
					List<GuiDangBean> rows=guiDangBeans.getRows();
					// Adds one inflated row per archive entry, labelled with the year followed by
					// 年 and the month followed by 月, plus its three counts.
					for(int i=0;i<rows.size();i++){
						add_List_FB(rows.get(i).getYear()+"年"+rows.get(i).getMonth()+"月",rows.get(i).getJournalCount(),rows.get(i).getJExCount(),rows.get(i).getJLikeCount());
					}
				}
				// setInfo runs only when a journal page arrived, so the adapter and the refresh
				// listener exist only after this succeeds.
				if (json4 != null && !json4.equals("")&& !json4.equals("null")){
					Journals journals=JSONObject.parseObject(json4, Journals.class);
					listItems = journals.getCol();
					setInfo();
				}
				webbing = false;
			}else if(msg.what == 2){
				if (json2 != null && !json2.equals("") && !json2.equals("null")) {
					// A refresh replaces the whole list with the new first page; a missing col
					// becomes an empty list so the adapter never receives null.
					if (listItems != null) 
						listItems.clear();
					Journals journals=JSONObject.parseObject(json2, Journals.class);
					listItems = journals.getCol();
					if (listItems == null) listItems = new ArrayList<Journal>();
					mAdapter.setmes(listItems);
					mAdapter.notifyDataSetChanged();
				}
				// Runs even when the response is empty, so the list's refresh indicator always
				// stops.
				listview.onRefreshFinish();
				webbing = false;
			}else if(msg.what==3){
				if (json3 != null && !json3.equals("") && !json3.equals("null")) {
					Journals journals=JSONObject.parseObject(json3, Journals.class);
					List<Journal> moreItems=journals.getCol();
					// A load-more page is appended to the existing items; with no items only a
					// redraw is requested.
					if (moreItems != null) {
						listItems.addAll(moreItems);
						mAdapter.setmes(listItems);
						mAdapter.notifyDataSetChanged();
					} else {
						mAdapter.notifyDataSetChanged();
					}
				}
				listview.onRefreshFinish();
				webbing = false;
			}
		}
	};
	
	/**
	 * Inflates one archive row and adds it to list2_nr; each call adds a row and none are removed,
	 * so rows accumulate.
	 */
	private void add_List_FB(String t1,String t2,String t3,String t4) {
		LayoutInflater mInflater=LayoutInflater.from(this);
		View myView = mInflater.inflate(R.layout.friend_center_act_list_rzgd, null);
		TextView text1=(TextView) myView.findViewById(R.id.text1);
		TextView text2=(TextView) myView.findViewById(R.id.text2);
		TextView text3=(TextView) myView.findViewById(R.id.text3);
		TextView text4=(TextView) myView.findViewById(R.id.text4);
		
		text1.setText(t1);
		text2.setText(t2);
		text3.setText(t3);
		text4.setText(t4);
		list2_nr.addView(myView);
	}


	private void setInfo() {
		mAdapter = new Friend_RZ_ListAdapter(this, listItems);
		listview.setAdapter(mAdapter);

		// The listener is installed only after the adapter is set, which keeps messages 2 and 3
		// from reaching the handler while mAdapter is null.
		listview.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				Refresh();
			}

			@Override
			public void onLoadMoring() {
				if(!webbing){
					// PageNo is raised before the thread starts, so the request reads the new
					// value: after page 1, the first load-more asks for page 2 of 10 items.
					PageNo = PageNo + 1;
					webbing = true;
					new Thread(new Runnable() {
						@Override
						public void run() {
							String tjstr="{\"PageSize\":"+ PageSize + ",\"PageNo\":"+ PageNo + ",\"ContentKey\":\"" + ContentKey + "\",\"JUser\":\"" + JUser + "\",\"JOPTimeS\":\""
									+ JOPTimeS + "\",\"JOPTimeE\":\""+ JOPTimeE + "\",\"JMajorId\":"+ JMajorId + ",\"JTutor\":\""+ JTutor + "\",\"JIsExcellent\":"
									+ JIsExcellent + ",\"nowuser\":\""+ nowuser + "\",\"JSCCId\":\""+ JSCCId+ "\",\"SchoolName\":\""+ SchoolName + "\",\"RelaType\":\""+ RelaType + "\"}";
							String uu = new String(Base64.encode(tjstr.getBytes(), Base64.DEFAULT));
							uu = uu.replace("+", "%2B");
							uu = uu.replace("\n", "");
							String url2 = AppConfig.getJournalliststr3+uu;
							json3 = UploadUtil.HttpGETData(url2, "");
							Message message = new Message();
							message.what = 3;
							handler.sendMessage(message);
						}
					}).start();
				}
			}
		});
	}

	public void Refresh() {
		if(!webbing){
			// A refresh always restarts at page 1, and message 2 replaces the list rather than
			// appending to it.
			PageNo = 1;
			webbing = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					String tjstr="{\"PageSize\":"+ PageSize + ",\"PageNo\":"+ PageNo + ",\"ContentKey\":\"" + ContentKey + "\",\"JUser\":\"" + JUser + "\",\"JOPTimeS\":\""
							+ JOPTimeS + "\",\"JOPTimeE\":\""+ JOPTimeE + "\",\"JMajorId\":"+ JMajorId + ",\"JTutor\":\""+ JTutor + "\",\"JIsExcellent\":"
							+ JIsExcellent + ",\"nowuser\":\""+ nowuser + "\",\"JSCCId\":\""+ JSCCId+ "\",\"SchoolName\":\""+ SchoolName + "\",\"RelaType\":\""+ RelaType + "\"}";
					String uu = new String(Base64.encode(tjstr.getBytes(), Base64.DEFAULT));
					uu = uu.replace("+", "%2B");
					uu = uu.replace("\n", "");
					String url2 = AppConfig.getJournalliststr3+uu;
					json2 = UploadUtil.HttpGETData(url2, "");
					Message message = new Message();
					message.what = 2;
					handler.sendMessage(message);
				}
			}).start();
		}else{
			// When a request is already running, the indicator is stopped at once and no new
			// request is made.
			listview.onRefreshFinish();
		}
	}
	private void findView() {
		GZ=(TextView) findViewById(R.id.GZ);
		TX=(CircularImage) findViewById(R.id.TX);
		text1=(TextView) findViewById(R.id.text1);
		text2=(TextView) findViewById(R.id.text2);
		text3=(TextView) findViewById(R.id.text3);
		text4=(TextView) findViewById(R.id.text4);
		
		listview=(RefreshListView) findViewById(R.id.refresh_listview);
		
		name=(TextView) findViewById(R.id.name);
		type=(TextView) findViewById(R.id.type);
		school=(TextView) findViewById(R.id.school);
		list2_nr=(LinearLayout) findViewById(R.id.list2_nr);
		
		// The viewed user's id comes from the launching intent and is sent as text in every
		// request.
		JUser=getIntent().getStringExtra("JUser");
		// A logged-in viewer sends their stored userid as nowuser; a guest sends "0".
		if(AppConfig.login){
			SharedPreferences mPerferences_UserInfo=getSharedPreferences(getString(R.string.SharedPreferences),MODE_PRIVATE);
			nowuser=mPerferences_UserInfo.getString("userid","");
			String UserInfostr=mPerferences_UserInfo.getString("UserInfostr",	"");
			UserInfo userInfos=JSONObject.parseObject(UserInfostr, UserInfo.class);
			UInfoId=userInfos.getUInfoId();
		}else{
			nowuser="0";
		}
	}

	/**
	 * Closes this screen and returns to the previous one.
	 */
	public void btn_back(View view) {
		finish();
	}
}
