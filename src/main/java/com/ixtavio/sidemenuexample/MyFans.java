/*
 * Shows a paged, searchable list of the signed-in user's fans, fetched from a server. onCreate
 * reads the stored user record and getListItems starts the first request. Each request runs on its
 * own thread, stores the reply text in json, json3 or json2, and posts code 1, 2 or 3 to handler,
 * which parses it on the main thread and updates the list. Those codes mark the first load, a
 * reload of page one and an appended next page. The webbing flag lets only one request run at a
 * time, and refreshAgain replays one reload that was asked for while busy.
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
import com.landetro.adapter.MyFans_List_ListAdapter;
import com.landetro.model.FansBean;
import com.landetro.model.FansBeans;
import com.landetro.model.UserInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/*
 * 我的粉丝
 */
public class MyFans extends Activity{
	/**
	 * Holds the most recently created instance, assigned in onCreate; Refresh is public, so it can
	 * be reached through this field.
	 */
	public static MyFans listact;
	private EditText Et1;
	private Button load;
	private RefreshListView listview;
	private MyFans_List_ListAdapter mAdapter;
	private Context mContext;
    /**
     * "0" is sent when the search box is empty. Any other value is the typed name, URL-encoded.
     */
    private String FriendName="0";
    private int PageNo=1;
    private int PageSize=10;
    /**
     * Created as a field on the main thread, so it uses that thread's looper and handleMessage may
     * touch views. Each branch clears webbing only after the reply has been applied.
     */
    private Handler handler = new Handler(){
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		if(msg.what==1){
 			   // On an empty or "null" reply, listItems keeps its empty list, but setInfo still
 			   // runs so the adapter and the refresh listeners exist.
 			   if(json!=null && !json.equals("")&&!json.equals("null")){
 				  	FansBeans info_mes= JSONObject.parseObject(json,FansBeans.class);
 				  	listItems = info_mes.getRows();
 			    }
 			    // setInfo is called only here, so mAdapter stays null until the first reply; codes
 			    // 2 and 3 rely on this reply having been handled first.
 			    setInfo();
 				webbing=false;
    		}else if(msg.what==2){
    			if(json3!=null && !json3.equals("")&&!json3.equals("null")){
    				if(listItems!=null){
    				  	listItems.clear();
    				}
    				// The parsed rows replace listItems and go to the adapter, so after a reload
    				// only page one is shown.
    				FansBeans info_mes= JSONObject.parseObject(json3,FansBeans.class);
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
					FansBeans info_mes= JSONObject.parseObject(json2,FansBeans.class);
	 			  	List<FansBean> added_listitems = info_mes.getRows();
	 			  	if(info_mes.getPointerSite()==0){//集合没有元素了添加不了数据了
 			  			mAdapter.notifyDataSetChanged();
		 			   	listview.onRefreshFinish();
	 			  	}else{
	 			  		if(added_listitems!=null){
		 					// New rows are appended to those already shown; for example, 10 shown
		 					// rows plus a page of 10 gives 20.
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
    		// Checked after webbing is cleared, so the deferred reload starts at once instead of
    		// being deferred again.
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
    private List<FansBean> listItems=new ArrayList<FansBean>();
    private boolean webbing=false;
    private boolean refreshAgain=false;
    private int UInfoId;
    private String UserInfostr;
    private String nowuser;
    /**
     * Sets UInfoId, which every later URL uses, so it must run before any reload or load-more.
     */
    private void getListItems(){
	    SharedPreferences sp=getSharedPreferences(getString(R.string.SharedPreferences), Context.MODE_PRIVATE);
		nowuser=sp.getString("userid", "");
		UserInfostr=sp.getString("UserInfostr", "");
		UserInfo basd=JSONObject.parseObject(UserInfostr, UserInfo.class);
		UInfoId=basd.getUInfoId();
	    // Setting webbing here also makes a search during the first load go through refreshAgain,
	    // so Refresh runs only after mAdapter exists.
	    if(!webbing){
    		webbing=true;
    		new Thread(new Runnable() { 
				public void run() { 
			  		// PageSize is appended straight after the prefix, then FPageNo; the first call
			  		// sends page size 10, page 1 and FriendName "0".
			  		String url = AppConfig.getFansList+PageSize+"&FPageNo="+PageNo+"&StuId="+UInfoId+"&FriendName="+FriendName;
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
				// An empty box resets the filter to "0" before reloading.
				if(Et1.getText().toString().equals("")){
    				FriendName="0";
    				Refresh();
    			}else{
    				try {
    					// URLEncoder turns spaces into plus signs, so "ab c" becomes "ab+c". If
    					// encoding throws, FriendName keeps its previous value and Refresh still
    					// runs.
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
   	   // The adapter receives the same list object that listItems refers to; later replies pass
   	   // the current list through setmes.
   	   mAdapter = new MyFans_List_ListAdapter(this,listItems);
   	   listview.setAdapter(mAdapter);
   	   listview.setOnRefreshListener(new OnRefreshListener() {
			public void onRefresh() {
				// A pull while a request runs only closes the indicator.
				if (webbing) listview.onRefreshFinish(); else Refresh();
			}
			public void onLoadMoring() {
				if(!webbing){//判断是否正在请求数据
					webbing=true;
		    		// The page number rises before the thread reads it, so from page 1 the request
		    		// asks for page 2, and the next pull asks for page 3.
		    		PageNo++;
			    	new Thread(new Runnable() { 
						public void run() { 
							String url = AppConfig.getFansList+PageSize+"&FPageNo="+PageNo+"&StuId="+UInfoId+"&FriendName="+FriendName;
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
    /**
     * Always reloads from page 1 with the current FriendName; for example, after two load-mores
     * PageNo goes from 3 back to 1.
     */
    public void Refresh(){
    	if(!webbing){
    		webbing=true;
    		PageNo=1;
	    	new Thread(new Runnable() { 
				public void run() { 
					String url = AppConfig.getFansList+PageSize+"&FPageNo="+PageNo+"&StuId="+UInfoId+"&FriendName="+FriendName;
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
     * The views are looked up before getListItems and setClick, because the click listener and the
     * first reply's setInfo use them.
     */
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfans);
		mContext=this;
		listact=this;
		listview=(RefreshListView)findViewById(R.id.refresh_listview);
	    Et1=(EditText)findViewById(R.id.Et1);
	    load=(Button)findViewById(R.id.load);
	    getListItems();
	    setClick();
	}
    /**
     * Public with a single View parameter, which is the form a layout onClick attribute calls.
     */
    public void bt_back(View view){
  	  	finish();	
    }
    /**
     * Opens AddFriedns_List on top of this activity.
     */
    public void bt_add(View view){
  	  	Intent intent = new Intent();
  		intent.setClass(MyFans.this, AddFriedns_List.class);
  		startActivity(intent);
    }
}
