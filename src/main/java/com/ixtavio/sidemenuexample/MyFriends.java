/*
 * Lists the signed-in user's friends page by page, with a name search, loaded from a server.
 * onCreate reads the stored user record, then getListItems starts the first download. setInfo
 * later wires pull-to-reload and load-more, and the search button calls Refresh. Each download
 * runs on a new thread, writes its reply into json, json3 or json2, and sends code 1, 2 or 3 to
 * handler, which parses the reply on the main thread. webbing allows one download at a time, and
 * refreshAgain holds one reload that was requested while busy.
 */
package com.ixtavio.sidemenuexample;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.landetro.Config.AppConfig;
import com.landetro.Utils.UploadUtil;
import com.landetro.View.OnRefreshListener;
import com.landetro.View.RefreshListView;
import com.landetro.adapter.MyFriends_List_ListAdapter;
import com.landetro.model.FriendBean;
import com.landetro.model.FriendBeans;
import com.landetro.model.UserInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/*我的好友listview*/
public class MyFriends extends Activity{
	/**
	 * Set in onCreate to the latest instance; the public Refresh can be reached through it.
	 */
	public static MyFriends listact;
	private EditText Et1;
	private Button load;
	private RefreshListView listview;
	private MyFriends_List_ListAdapter mAdapter;
	private Context mContext;
	private String json="";//保存初次请求的数据
    private String json2="";//上拉请求获得的数据
    private String json3="";//下拉刷新的数据
    private String json4="";
    private String FriendName="0";//查询好友的条件（0表示全部查询，否则按好友名搜索）
    private boolean webbing=false;//true表示正在联网false表示没有联网
    /**
     * Set only when Refresh finds a request running; the handler clears it and reloads once.
     */
    private boolean refreshAgain=false;
    private int PageNo=1;//page number
    private int PageSize=10;//page size
    private int UInfoId;
    private String UserInfostr;
    private String nowuser;
    private List<FriendBean> listItems=new ArrayList<FriendBean>();
    /**
     * Initialised on the main thread, so it is bound to that thread's looper and may update views.
     * The worker writes its json field before sending, so the handler reads the finished reply.
     */
    private Handler handler = new Handler(){
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		if(msg.what==1){
 			   if(json!=null && !json.equals("")&&!json.equals("null")){
 				  	FriendBeans info_mes= JSONObject.parseObject(json,FriendBeans.class);
 				  	listItems = info_mes.getRows();
 			    }
 			    // Runs even on an empty reply, leaving an empty list but creating mAdapter, which
 			    // codes 2 and 3 need.
 			    setInfo();
 				webbing=false;
    		}else if(msg.what==2){//下拉刷新
    			if(json3!=null && !json3.equals("")&&!json3.equals("null")){
    				if(listItems!=null){
    				  	listItems.clear();
    				}
    				FriendBeans info_mes= JSONObject.parseObject(json3,FriendBeans.class);
 	 			  	// listItems is replaced by the new rows, so only page one remains after a
 	 			  	// reload.
 	 			  	listItems = info_mes.getRows();
 	 			  	mAdapter.setmes(listItems);
 			        mAdapter.notifyDataSetChanged();
 					listview.onRefreshFinish();
     			}else{
     				mAdapter.notifyDataSetChanged();
 					listview.onRefreshFinish();
     			}
    			webbing=false;
     		}else if(msg.what==3){
				if(json2!=null && !json2.equals("")&&!json2.equals("null")){
					FriendBeans info_mes= JSONObject.parseObject(json2,FriendBeans.class);
	 			  	List<FriendBean> added_listitems = info_mes.getRows();
	 			  	if(info_mes.getPointerSite()==0){//集合没有元素了添加不了数据了
 			  			mAdapter.notifyDataSetChanged();
		 			   	listview.onRefreshFinish();
	 			  	}else{
	 			  		if(added_listitems!=null){
		 					// Rows are appended to what is already shown; for example, 10 shown
		 					// rows plus a full page give 20.
		 					listItems.addAll(added_listitems);
		 					mAdapter.setmes(listItems);
		 			        mAdapter.notifyDataSetChanged();
		 			   		listview.onRefreshFinish();
	 			  		}else{
	 			  			mAdapter.notifyDataSetChanged();
	 			   			listview.onRefreshFinish();
	 			  		}
	 			  	}
    			}else{
    				mAdapter.notifyDataSetChanged();
    				listview.onRefreshFinish();
    		    }
    			// Cleared in every code-3 path, including empty replies, so a load-more that
    			// returns nothing does not block later requests.
    			webbing=false;
     		}
    		// Checked after all branches, so a reload requested during any of the three kinds of
    		// request runs once that request is done.
    		if(refreshAgain&&!webbing){
    			refreshAgain=false;
    			Refresh();
    		}
 		}; 	
    };
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfriends);
		mContext=this;
		listact=this;
		listview=(RefreshListView)findViewById(R.id.refresh_listview);
	    Et1=(EditText)findViewById(R.id.Et1);
	    load=(Button)findViewById(R.id.load);
	    // getListItems runs first, so webbing is already true by the time the search button can be
	    // pressed.
	    getListItems();
	    setClick();
	}
    private void setClick(){
    	load.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blank search text sends "0".
				if(Et1.getText().toString().equals("")){
    				FriendName="0";
    				Refresh();
    			}else{
    				try {
    					// Encoding turns "a&b" into "a%26b", so the ampersand stays inside the
    					// FriendName value instead of starting a new parameter.
    					FriendName=URLEncoder.encode(Et1.getText().toString(),"UTF-8");
    				} catch (UnsupportedEncodingException e) {
    					e.printStackTrace();
    				}
    				Refresh();
    			}
			}
		});
    }
	private void getListItems(){
	    SharedPreferences sp=getSharedPreferences(getString(R.string.SharedPreferences), Context.MODE_PRIVATE);
		nowuser=sp.getString("userid", "");
		UserInfostr=sp.getString("UserInfostr", "");
		UserInfo basd=JSONObject.parseObject(UserInfostr, UserInfo.class);
		// UInfoId comes from the stored user record, and every later URL uses it, including the
		// URLs for reloads and load-more.
		UInfoId=basd.getUInfoId();
		if(!webbing){//判断是否正在请求数据
    		//请求数据
    		webbing=true;
    		new Thread(new Runnable() { 
				public void run() { 
					// PageNo is still 1 here, and the page size follows the prefix directly,
					// before the PageNo parameter.
					String url = AppConfig.getFriendList+PageSize+"&PageNo="+PageNo+"&StuId="+UInfoId+"&FriendName="+FriendName;
					json=UploadUtil.HttpGETData(url,"");
					Message message = new Message();
					message.what=1;
					handler.sendMessage(message);          
				} 
			}).start(); 
    	}
	}
	private void setInfo(){
   	   mAdapter = new MyFriends_List_ListAdapter(this,listItems);
   	   // The adapter is created once, on the first reply; later updates go through setmes on this
   	   // same adapter.
   	   listview.setAdapter(mAdapter);
   	   listview.setOnRefreshListener(new OnRefreshListener() {
   		    /*下拉刷新*/
			public void onRefresh() {
				// A pull while a request runs only closes the indicator.
				if (webbing) listview.onRefreshFinish(); else Refresh();
			}
			/*上拉刷新*/
			public void onLoadMoring() {
				if(!webbing){//判断是否正在请求数据
					webbing=true;
		    		// Raised before the thread reads it, so from page 1 this asks for page 2.
		    		PageNo++;
			    	new Thread(new Runnable() { 
						public void run() { 
							String url = AppConfig.getFriendList+PageSize+"&PageNo="+PageNo+"&StuId="+UInfoId+"&FriendName="+FriendName;
							json2=UploadUtil.HttpGETData(url,"");
							Message message = new Message();
							message.what=3;
							handler.sendMessage(message);          
						} 
					}).start();
		    	}else{
		    		// Busy: only the loading state ends; the running request's reply clears webbing.
		    		listview.onRefreshFinish();
		    	}
			}
		});
   	   
    }
    public void Refresh(){
    	if(!webbing){//判断是否正在请求数据
    		webbing=true;
    		// Resets paging so that a new search or pull starts from page 1; for example, PageNo 4
    		// becomes 1.
    		PageNo=1;
	    	new Thread(new Runnable() { 
				public void run() { 
					String url = AppConfig.getFriendList+PageSize+"&PageNo="+PageNo+"&StuId="+UInfoId+"&FriendName="+FriendName;
					json3=UploadUtil.HttpGETData(url,"");
					Message message = new Message();
					message.what=2;
					handler.sendMessage(message);          
				} 
			}).start();
    	}else{
    		// Busy: only the indicator closes; the running request's reply clears webbing. A
    		// search chosen meanwhile is sent once that reply has been handled.
    		refreshAgain=true;
    		listview.onRefreshFinish();
    	}
	}
    public void bt_back(View view){
  	  finish();	
    }
    /**
     * Starts AddFriedns_List over this activity.
     */
    public void bt_add(View view){
  	  Intent intent = new Intent();
  	  intent.setClass(MyFriends.this,AddFriedns_List.class);
  	  startActivity(intent);
    }
}
