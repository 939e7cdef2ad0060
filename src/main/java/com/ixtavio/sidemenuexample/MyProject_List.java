/*
 * Lists the current user's projects page by page: page 1 on open, a reload on pull-to-refresh, and
 * the next page appended on load-more. Each request runs on a worker thread, stores its reply in
 * its own string field and posts a message code to the main-thread handler. The handler parses the
 * reply into ProjectsBean rows and updates the adapter. The webbing flag lets only one request run
 * at a time, and the handler clears it. The activity publishes itself in listact, so the add/edit
 * screen can call Refresh after a save.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.landetro.Config.AppConfig;
import com.landetro.Utils.UploadUtil;
import com.landetro.View.OnRefreshListener;
import com.landetro.View.RefreshListView;
import com.landetro.adapter.MyProject_List_ListAdapter;
import com.landetro.model.ProjectBean;
import com.landetro.model.ProjectsBean;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MyProject_List extends Activity
{

	private ImageView add;
	private RefreshListView listview;
	private MyProject_List_ListAdapter mAdapter;
	private String userid;
	private String json= "";
	private String json2= "";
	private String json3= "";
	private String json4= "";
	private String category="0";
	private String Register="0";
	/**
	 * Fixed "0" value, sent as the PrjName filter in every page URL.
	 */
	private String PrjName="0";
	/**
	 * Page to request next. It starts at 1, Refresh resets it, and load-more increments it before
	 * each request.
	 */
	private int PageNo=1;
	private int PageSize=10;
	private List<ProjectBean> listItems=new ArrayList<ProjectBean>();
	/**
	 * Set in onCreate; the add/edit screen calls Refresh through it.
	 */
	public static MyProject_List listact;
	/**
	 * True from the start of any request until the handler processes its reply; requests made in
	 * between are dropped.
	 */
	private boolean webbing=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myproject_list);
		
		listact=this;
		findView();
		// The adapter and refresh listener are attached only in setInfo, after this first reply
		// arrives.
		getListItems();
		/* 控件的响应事件  */
		setClick();
	
	}
	

	private void setClick()
	{
		add.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				Intent intent = new Intent();
				intent.setClass(MyProject_List.this, MyProject_Add.class);
				Bundle mBundle = new Bundle();
				mBundle.putString("from", "Add");
				intent.putExtras(mBundle);
				startActivity(intent);
			}
		});
	}
	
	
	
	private void getListItems()
	{
		if(!webbing)
		{
			webbing=true;
			new Thread(new Runnable() {
				
				@Override
				public void run() 
				{
					// For example, page 2 for user u gives getProjectList followed by
					// 2&PrjName=0&Register=u.
					String urlstr=AppConfig.getProjectList+PageNo+"&PrjName="+PrjName+"&Register="+userid;
					json = UploadUtil.HttpGETData(urlstr,"");
					Message msg=new Message();
					msg.what=1;
					handler.sendMessage(msg);
				}
			}).start();
		}
	}
	
	
	private void findView()
	{
		listview=(RefreshListView)findViewById(R.id.refresh_listview);
		add=(ImageView)findViewById(R.id.add);
		SharedPreferences userinfo = this.getSharedPreferences(this.getString(R.string.SharedPreferences), Context.MODE_PRIVATE);
		userid = userinfo.getString("userid", "");

	}

	/**
	 * Builds the adapter over listItems and registers pull-to-refresh, which runs Refresh, and
	 * load-more, which fetches the next page as message 3.
	 */
	private void setInfo()
	{
		mAdapter=new MyProject_List_ListAdapter(MyProject_List.this,listItems);
		listview.setAdapter(mAdapter);
		listview.setOnRefreshListener(new OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				Refresh();
			}
			@Override
			public void onLoadMoring()
			{
				// When busy, only the loading footer is closed; the running request's reply is
				// awaited.
				if(!webbing)
				{
					webbing=true;
					// PageNo advances before the request, so after page 1 the first load-more asks
					// for page 2.
					PageNo++;
					new Thread(new Runnable() {
						
						@Override
						public void run() 
						{
							String urlstr=AppConfig.getProjectList+PageNo+"&PrjName="+PrjName+"&Register="+userid;
							json2 = UploadUtil.HttpGETData(urlstr,"");
							Message msg=new Message();
							msg.what=3;
							handler.sendMessage(msg);
						}
					}).start();
				}
				else
				{
					listview.onRefreshFinish();
				}

			}
		});
	}
	
	private Handler handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if (msg.what==1)
			{
				// An empty or null reply, or the literal "null", keeps the current list, but
				// setInfo still attaches the adapter and listeners.
				if(json!=null&&!json.equals("")&&!json.equals("null"))
				{
					ProjectsBean jj=JSONObject.parseObject(json,ProjectsBean.class);
					listItems=jj.getRows();
					if(listItems==null) listItems=new ArrayList<ProjectBean>();
				}
				setInfo();
				webbing=false;
			}
			else if(msg.what==2)
			{
				if(json3!=null&&!json3.equals("")&&!json3.equals("null"))
				{
					if(listItems!=null)
					{
						listItems.clear();
					}
					ProjectsBean jj=JSONObject.parseObject(json3,ProjectsBean.class);
					listItems=jj.getRows();
					if(listItems==null) listItems=new ArrayList<ProjectBean>();
					// The adapter is handed the new list object, because listItems was replaced
					// rather than refilled.
					mAdapter.setmes(listItems);
					mAdapter.notifyDataSetChanged();
					listview.onRefreshFinish();
				}
				else
				{
					mAdapter.notifyDataSetChanged();
					listview.onRefreshFinish();
				}
				webbing=false;
			}
			else if(msg.what==3)
			{
				if(json2!=null&&!json2.equals("")&&!json2.equals("null"))
				{
					ProjectsBean jj=JSONObject.parseObject(json2,ProjectsBean.class);
					List<ProjectBean> temp=jj.getRows();
					// A pointer-site value of 0 adds no rows. Otherwise, non-null rows are
					// appended after the existing ones.
					if(jj.getPointerSite()==0)
					{
						mAdapter.notifyDataSetChanged();
						listview.onRefreshFinish();
					}
					else if(temp!=null)
					{
						listItems.addAll(temp);
						mAdapter.setmes(listItems);
						mAdapter.notifyDataSetChanged();
						listview.onRefreshFinish();
					}
					else
					{
						mAdapter.notifyDataSetChanged();
						listview.onRefreshFinish();
					}
				}
				else
				{
					mAdapter.notifyDataSetChanged();
					listview.onRefreshFinish();
				}
				webbing=false;
			}
			else if(msg.what==4)
			{
				// A reply in json4 that contains success shows a toast and reloads from page 1.
				if(json4!=null&&json4.contains("success"))
				{
					Toast.makeText(MyProject_List.this, "模版提交成功！", 3000).show();
					Refresh();
				}
				else
				{
					Toast.makeText(MyProject_List.this, "模版提交失败！", 3000).show();
				}
			}
		}
	};
	
	/**
	 * Reloads from page 1. If a request is already running, the refresh indicator closes with the
	 * current rows and that request's reply is awaited.
	 */
	public void Refresh()
	{
		if(!webbing)
		{
			webbing=true;
			// Page 1 is requested, and its reply replaces the list instead of extending it.
			PageNo=1;
			new Thread(new Runnable() {
				
				@Override
				public void run() 
				{
					String urlstr=AppConfig.getProjectList+PageNo+"&PrjName="+PrjName+"&Register="+userid;
					json3 = UploadUtil.HttpGETData(urlstr,"");
					Message msg=new Message();
					msg.what=2;
					handler.sendMessage(msg);
				}
			}).start();
		}
		else
		{
			listview.onRefreshFinish();
		}		
	}
	
	public void back_bt(View v)
	{
		this.finish();
	}
}
