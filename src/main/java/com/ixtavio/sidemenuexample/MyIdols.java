/*
 * Fetches and displays, page by page, a list of IdolBean rows for the signed-in user, filterable
 * by a typed name. onCreate reads the stored user record and getListItems sends the first request.
 * Each request runs on a worker thread, puts its reply in json, json3 or json2, and posts code 1,
 * 2 or 3 to handler. The handler parses the reply on the main thread and then builds, replaces or
 * extends the list. The webbing flag keeps requests from overlapping, and refreshAgain queues one
 * reload asked for while a request runs.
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
import com.landetro.adapter.MyIdols_List_ListAdapter;
import com.landetro.model.IdolBean;
import com.landetro.model.IdolBeans;
import com.landetro.model.UserInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class MyIdols extends Activity{
	/**
	 * Assigned in onCreate, so it refers to the newest instance; through it, callers can reach the
	 * public Refresh.
	 */
	public static MyIdols listact;
	private EditText Et1;
	private Button load;
	private RefreshListView listview;
	private MyIdols_List_ListAdapter mAdapter;
	private Context mContext;
    private String FriendName="0";
    private int PageNo=1;
    private int PageSize=10;
    /**
     * Built on the main thread, so handleMessage runs there and may change views; it reads the
     * json field that the sending thread wrote before posting.
     */
    private Handler handler = new Handler(){
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		if(msg.what==1){
 			   if(json!=null && !json.equals("")&&!json.equals("null")){
 				  	IdolBeans info_mes= JSONObject.parseObject(json,IdolBeans.class);
 				  	// If the reply is empty or "null", listItems stays the initial empty list.
 				  	listItems = info_mes.getRows();
 			    }
 			    // The only call to setInfo, so mAdapter and the refresh listeners exist only once
 			    // this first reply arrives.
 			    setInfo();
 				webbing=false;
    		}else if(msg.what==2){
    			if(json3!=null && !json3.equals("")&&!json3.equals("null")){
    				if(listItems!=null){
    				  	listItems.clear();
    				}
    				IdolBeans info_mes= JSONObject.parseObject(json3,IdolBeans.class);
 	 			  	// The new rows replace the list, so a reload shows page one alone.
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
					IdolBeans info_mes= JSONObject.parseObject(json2,IdolBeans.class);
	 			  	List<IdolBean> added_listitems = info_mes.getRows();
	 			  	if(info_mes.getPointerSite()==0){//集合没有元素了添加不了数据了
 			  			mAdapter.notifyDataSetChanged();
		 			   	listview.onRefreshFinish();
	 			  	}else{
	 			  		if(added_listitems!=null){
		 					// Appends the next page to the shown rows; a list of 10 plus 10 new
		 					// rows becomes 20.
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
    			webbing=false;
     		}
    		// Evaluated after webbing is reset, so the queued reload starts now rather than being
    		// queued again.
    		if(refreshAgain&&!webbing){
    			refreshAgain=false;
    			Refresh();
    		}
		};
    };
    private String json="";
    private String json2="";
    private String json3="";
    private String json4="";
    private List<IdolBean> listItems=new ArrayList<IdolBean>();
    /**
     * Allows one request at a time. It is set before a thread starts and cleared by the handler.
     */
    private boolean webbing=false;
    private boolean refreshAgain=false;
    private int UInfoId;
    private String UserInfostr;
    private String nowuser;
    private void getListItems(){
	    SharedPreferences sp=getSharedPreferences(getString(R.string.SharedPreferences), Context.MODE_PRIVATE);
		nowuser=sp.getString("userid", "");
		UserInfostr=sp.getString("UserInfostr", "");
		UserInfo basd=JSONObject.parseObject(UserInfostr, UserInfo.class);
		// Stores the user id used in every IdolBean request, so this must run before any reload or
		// load-more.
		UInfoId=basd.getUInfoId();
	    // While this first request runs, the search button only sets refreshAgain, so Refresh
	    // waits until mAdapter has been created.
	    if(!webbing){
    		webbing=true;
    		new Thread(new Runnable() { 
				public void run() { 
			  		// The page size follows the prefix directly, then IPageNo; the first request
			  		// sends 10, page 1 and FriendName "0".
			  		String url = AppConfig.getIdolsList+PageSize+"&IPageNo="+PageNo+"&StuId="+UInfoId+"&FriendName="+FriendName;
					json=UploadUtil.HttpGETData(url,"");
					Message message = new Message();
					message.what=1;
					handler.sendMessage(message);          
				} 
			}).start(); 
	    }
    }
    private void setClick(){
    	load.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the box sets the filter back to "0" before reloading.
				if(Et1.getText().toString().equals("")){
    				FriendName="0";
    				Refresh();
    			}else{
    				try {
    					// URLEncoder maps "ab c" to "ab+c". If encoding throws, the previous
    					// FriendName is reused and Refresh still runs.
    					FriendName=URLEncoder.encode(Et1.getText().toString(),"UTF-8");
    				} catch (UnsupportedEncodingException e) {
    					e.printStackTrace();
    				}
    				Refresh();
    			}
			}
		});
    }
    private void setInfo(){
   	   // The adapter is given the same list object that listItems holds at this point.
   	   mAdapter = new MyIdols_List_ListAdapter(this,listItems);
   	   listview.setAdapter(mAdapter);
   	   listview.setOnRefreshListener(new OnRefreshListener() {
			public void onRefresh() {
				// A pull while a request runs only closes the indicator.
				if (webbing) listview.onRefreshFinish(); else Refresh();
			}
			public void onLoadMoring() {
				if(!webbing){//判断是否正在请求数据
					webbing=true;
		    		// Incremented before the thread builds its URL, so from page 1 this fetches
		    		// page 2.
		    		PageNo++;
			    	new Thread(new Runnable() { 
						public void run() { 
							String url = AppConfig.getIdolsList+PageSize+"&IPageNo="+PageNo+"&StuId="+UInfoId+"&FriendName="+FriendName;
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
    	if(!webbing){
    		webbing=true;
    		// Reloads always begin at page 1, so after load-mores have raised PageNo to 3 it is
    		// set back to 1.
    		PageNo=1;
	    	new Thread(new Runnable() { 
				public void run() { 
					String url = AppConfig.getIdolsList+PageSize+"&IPageNo="+PageNo+"&StuId="+UInfoId+"&FriendName="+FriendName;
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
    /**
     * The views are found before getListItems and setClick, which rely on them through their
     * listener and through the first reply.
     */
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myidols);
		mContext=this;
		listact=this;
		listview=(RefreshListView)findViewById(R.id.refresh_listview);
	    Et1=(EditText)findViewById(R.id.Et1);
	    load=(Button)findViewById(R.id.load);
	    getListItems();
	    setClick();
	}
    public void bt_back(View view){
  	  	finish();	
    }
    public void bt_add(View view){
  	  	Intent intent = new Intent();
  		// Opens AddFriedns_List on top of this activity.
  		intent.setClass(MyIdols.this, AddFriedns_List.class);
  		startActivity(intent);
    }
}
