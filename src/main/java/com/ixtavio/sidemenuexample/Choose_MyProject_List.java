/*
 * Shows the projects registered by the saved user in a window on the right side of the screen,
 * with pull-to-refresh, load-more and an add button. The add button opens MyProject_Add. Requests
 * run on new threads, store their reply in a json field and post message 1 for the first load, 2
 * for a refresh and 3 for the next page. The handler parses each reply on the main thread. A
 * webbing flag lets one request run at a time; a refresh asked for during a request is dropped
 * rather than replayed.
 */
package com.ixtavio.sidemenuexample;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.landetro.Config.AppConfig;
import com.landetro.Utils.UploadUtil;
import com.landetro.View.OnRefreshListener;
import com.landetro.View.RefreshListView;
import com.landetro.adapter.Choose_Project_List_ListAdapter;
import com.landetro.model.ProjectBean;
import com.landetro.model.ProjectsBean;

import java.util.ArrayList;
import java.util.List;

public class Choose_MyProject_List extends Activity {

	//页面初始化所用控件
	private RefreshListView listview;
	private ImageView add;
	private Choose_Project_List_ListAdapter mAdapter;

	//服务器返回的json保存地址
	private String json="";
	private String json2="";
	private String json3="";
	private String json4="";
	
	//筛选条件
	private String category="0";
	private String PrjName="0";
	
	//分页
	private int PageNo=1;
	private int PageSize=10;
	
	private List<ProjectBean> listItems=new ArrayList<ProjectBean>();
	/**
	 * Set before a request thread starts and cleared in the handler after its reply has been
	 * handled.
	 */
	private boolean webbing=false;
	private String userid;
	
	/**
	 * A static reference to this screen, so other screens can call Refresh on it.
	 */
	public static Choose_MyProject_List listact;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.choose_myproject_list);
        listact=this;
        this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高  
		LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值  
		p.height=(int)(d.getHeight()*0.95); // 高度设置为屏幕的0.95  
		p.width=(int)(d.getWidth()*0.9); // 宽度设置为屏幕的0.9  
		p.alpha = 1.0f; // 透明度  
		p.dimAmount = 0.5f;// 黑暗度 
		getWindow().setAttributes(p); // 设置生效 
		getWindow().setGravity(Gravity.RIGHT);
		
		findView();
		getListItems();
	}
	
	/**
	 * Wires the add button and starts the first page load, whose reply goes to message 1.
	 */
	private void getListItems(){
		add.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent();
				intent.setClass(Choose_MyProject_List.this, MyProject_Add.class);
				Bundle bundle=new Bundle();
				// MyProject_Add gets the extra "from" set to "Add".
				bundle.putString("from", "Add");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		if (!webbing) {
			webbing=true;
			new Thread(new Runnable(){
				@Override
				public void run(){
					// The page number comes right after the getProjectList prefix, followed by the
					// name filter and the user id as Register.
					String url=AppConfig.getProjectList+PageNo+"&PrjName="+PrjName+"&Register="+userid;
				    json=UploadUtil.HttpGETData(url, "");
				    Message message =new Message();
					message.what=1;
					handler.sendMessage(message);
				}
			}).start();
		}
	}
    private void findView() {
    	listview=(RefreshListView)findViewById(R.id.refresh_listview);
    	add=(ImageView)findViewById(R.id.add);
    	
		SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.SharedPreferences), 
				MODE_PRIVATE);
		
		// userid is an empty string when no "userid" has been saved.
		userid = sharedPreferences.getString("userid", "");
	}
    
    /**
     * Builds the adapter over listItems and routes pull-down to Refresh and reaching the list end
     * to a next-page request.
     */
    private void setInfo(){
		mAdapter =new Choose_Project_List_ListAdapter(this, listItems);
		listview.setAdapter(mAdapter);
		listview.setOnRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				Refresh();
			}
			
			@Override
			public void onLoadMoring() {
				if(!webbing){
					webbing=true;
					// PageNo is raised before the thread starts, so its URL asks for the next
					// page.
					PageNo=PageNo+1;
					
					new Thread(new Runnable(){
						public void run(){
							String url2=AppConfig.getProjectList+PageNo+"&PrjName="+PrjName+"&Register="+userid;
							 json2=UploadUtil.HttpGETData(url2, "");
							Message message =new Message();
							message.what=3;
							handler.sendMessage(message);
						}
					}).start();
				}else{
					// A request is running: only the loading state ends, and its reply is awaited.
					listview.onRefreshFinish();
				}
			}
		});
	}
	
	public void Refresh(){
		if(!webbing){
			webbing=true;
			// Page 1 makes the handler for message 2 replace the list.
			PageNo=1;
			new Thread(new Runnable(){
				public void run(){
					String url2=AppConfig.getProjectList+PageNo+"&PrjName="+PrjName+"&Register="+userid;
					 json3=UploadUtil.HttpGETData(url2, "");
					Message message =new Message();
					message.what=2;
					handler.sendMessage(message);
				}
			}).start();
		}else{
			// A request is running: only the refresh state ends, and its reply is awaited.
			listview.onRefreshFinish();
		}
	}
	
	/**
	 * Created on the main thread, so the list and adapter are only changed there.
	 */
	private Handler handler = new Handler() {
        
	   @Override
	   public void handleMessage(Message msg) {
	  	 
	       super.handleMessage(msg);
	       if(msg.what==1){
	    	   
	    	   if(json!=null&&!json.equals("")&&!json.equals("null")){
	    		   ProjectsBean jj=JSONObject.parseObject(json,ProjectsBean.class);
			    	listItems=jj.getRows();
			    	// A reply without rows leaves an empty list, so the adapter and later addAll
			    	// calls always have a list to work on.
			    	if(listItems==null) listItems=new ArrayList<ProjectBean>();
			     }
	    	   // Runs even when the reply is empty, so mAdapter exists before messages 2 and 3 use
	    	   // it.
	    	   setInfo();
	    	   webbing=false;
	       }else if(msg.what==2){
	      	 if(json3!=null&&!json3.equals("")&&!json3.equals("null")){
	      		 if(listItems!=null){
	      			 listItems.clear();
	      		 }
	      		 ProjectsBean jj=JSONObject.parseObject(json3,ProjectsBean.class);
		      	 listItems=jj.getRows();
		      	 if(listItems==null) listItems=new ArrayList<ProjectBean>();
	      		 mAdapter.setmes(listItems);
		    	 mAdapter.notifyDataSetChanged();
		       	 listview.onRefreshFinish();
	      	 }else{
	      		 mAdapter.notifyDataSetChanged();
	       		listview.onRefreshFinish();
	       	}
	      	 webbing=false;
	       }else if(msg.what==3){
	      	 if(json2!=null&&!json2.equals("")&&!json2.equals("null")){
	      		 ProjectsBean jj=JSONObject.parseObject(json2,ProjectsBean.class);
		      	 List<ProjectBean> list=jj.getRows();
		      	// A pointerSite of 0 ignores the rows, so the shown list stays as it was.
		      	if(jj.getPointerSite()==0){
		      		 mAdapter.notifyDataSetChanged();
			       	 listview.onRefreshFinish();
		      	}else{
		      		if(list!=null){
			      		 // The next page is appended to the list already shown.
			      		 listItems.addAll(list);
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
	       }else if(msg.what==4){
	    	   if (json4!=null&&json4.contains("success")) {
	    		   Toast.makeText(Choose_MyProject_List.this, "模版提交成功！", 3000).show();
	    		   Refresh();
			}else{
				Toast.makeText(Choose_MyProject_List.this, "模版提交失败！", 3000).show();
			}
	    	   
	       }
	   }
	 };
	 
	 /**
	  * Both back handlers only close this window.
	  */
	 public void back_bt(View v) {
			finish();
		}
	 
	 public void btn_back(View v) {
		 finish();
	 }
}
