/*
 * Shows a paged, pull-to-refresh list of the logged-in user's students, fetched from a web service
 * and filtered by an optional name search. Each fetch runs on a background thread that stores the
 * reply in json and posts a message to handler. Message 1 builds the adapter on first load,
 * message 2 replaces the list after a refresh, and message 3 appends a further page. The webbing
 * flag lets only one request run at a time, and refreshAgain holds a single reload asked for
 * during one. The static listact points at the latest created instance.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyrevia.slideview.adapter.SlideAdapter2;
import com.cyrevia.slideview.view.ListViewCompat;
import com.cyrevia.slideview.view.PullToRefreshView;
import com.cyrevia.slideview.view.SlideView;
import com.landetro.Config.AppConfig;
import com.landetro.Utils.UploadUtil;
import com.landetro.model.UserInfo;
import com.landetro.model.studentbean2;
import com.landetro.model.studentbeans2;

import java.util.ArrayList;
import java.util.List;

public class MyStudents2 extends Activity implements AdapterView.OnItemClickListener,SlideView.OnSlideListener,
		PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {

	private Context mContext;
	private ListViewCompat mListView;
	
	private SlideAdapter2 mAdapter;
	PullToRefreshView mPullToRefreshView;

	/**
	 * Row currently slid fully open; onSlide shrinks it when another row opens, and each new
	 * adapter is given it.
	 */
	private SlideView mLastSlideViewWithStatusOn;

	private String nowuser;
	private String json,UserInfostr;
	private TextView text1,text2;
	private Button load;
	
	/**
	 * Set on the main thread before a request starts, and cleared by the handler after the reply.
	 * getListItems, footer paging and Refresh start no request while it is set.
	 */
	private boolean webbing = false;
	/**
	 * Set by Refresh when a request is already running; the handler then calls Refresh once, after
	 * webbing is cleared.
	 */
	private boolean refreshAgain = false;
	/**
	 * One-based page sent as TPageNo; Refresh resets it to 1 and footer paging increments it.
	 */
	private int PageNo = 1;
	private int PageSize = 10; //一次加载的数量
	private List<studentbean2> listItems  = new ArrayList<studentbean2>();
	private int UInfoId;
	private EditText Et1;
	/**
	 * Sent as studentname in every request; the load button sets it back to "0" when the search
	 * box is empty.
	 */
	private String studentname = "0";
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			if (msg.what == 1) 
			{
				// An empty or literal "null" reply leaves listItems as it was, yet setInfo still
				// runs, so an adapter exists even after a failed first load.
				if (json != null&& !json.equals("")&& !json.equals("null")) 
				{
					studentbeans2 jj = JSONObject.parseObject(json, studentbeans2.class);
					listItems = jj.getRows();
					// getRows can return null; an empty list keeps later get and addAll calls from
					// hitting null.
					if(listItems == null) listItems = new ArrayList<studentbean2>();
					text2.setText("我的学生("+jj.getTotal()+"人)");
				}
				setInfo();
				webbing = false;
			}			
			else if (msg.what == 2) 
			{
				if (json != null&& !json.equals("")&& !json.equals("null")) 
				{
					if(listItems != null)
					{
						// Clears the old list object, which the adapter may still hold, before the
						// new rows replace it.
						listItems.clear();
					}
					studentbeans2 jj = JSONObject.parseObject(json, studentbeans2.class);
					listItems = jj.getRows();
					if(listItems == null) listItems = new ArrayList<studentbean2>();
					mAdapter.setmes(listItems);
					mAdapter.notifyDataSetChanged();
					text2.setText("我的学生("+jj.getTotal()+"人)");
				}
				mPullToRefreshView.onHeaderRefreshComplete();
				webbing = false;
			}
	        else if(msg.what == 3)
	        {
	        	if (json != null&& !json.equals("")&& !json.equals("null")) 
				{
					studentbeans2 jj = JSONObject.parseObject(json, studentbeans2.class);
					// A pointer site of 0 ends paging without appending, and the count in the
					// title is left unchanged.
					if(jj.getPointerSite() == 0)
					{
						mPullToRefreshView.onFooterRefreshComplete();
					}
					else
					{
						List<studentbean2> list = jj.getRows();
						if(list!=null)
						{
							listItems.addAll(list);
							mAdapter.setmes(listItems);
							mAdapter.notifyDataSetChanged();
							mPullToRefreshView.onFooterRefreshComplete();
						}
						else
						{
							mPullToRefreshView.onFooterRefreshComplete();
						}
						
						text2.setText("我的学生("+jj.getTotal()+"人)");
					}
					
				}
				else 
				{
					mPullToRefreshView.onFooterRefreshComplete();
				}
				webbing = false;
	        }
			// Runs after every message. Example: tapping load while page 2 loads sets
			// refreshAgain; message 3 clears webbing, and this then reloads page 1.
			if (refreshAgain && !webbing)
			{
				refreshAgain = false;
				Refresh();
			}
		}
	};
	public static MyStudents2 listact;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mystudents2);

		mContext = this;
		
		listact = this;
		
		mPullToRefreshView = (PullToRefreshView) this.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
		mListView = (ListViewCompat) findViewById(android.R.id.list);
		text1 = (TextView)this.findViewById(R.id.text1);
		text2 = (TextView)this.findViewById(R.id.text2);
		load = (Button)this.findViewById(R.id.load);
		Et1 = (EditText)this.findViewById(R.id.Et1);
		
		
		// First load; mAdapter stays null until message 1 arrives and setInfo creates it.
		getListItems();
		
		text1.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent();
				intent.setClass(MyStudents2.this, ChooseStudents.class);
				startActivity(intent);
			}
		});
		
		load.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				String a = Et1.getText().toString();
				if(a.equals(""))
				{
					studentname = "0";
				}
				else
				{
					studentname = a;
				}
				
				Refresh();
			}
		});
	}
	private void getListItems()	
	{
		// Reads the user id and the stored user-info JSON from shared preferences; UInfoId is
		// later passed to the adapter.
		SharedPreferences sp = getSharedPreferences(getString(R.string.SharedPreferences), Context.MODE_PRIVATE);
		nowuser = sp.getString("userid", "");
		
		UserInfostr = sp.getString("UserInfostr", "");
		UserInfo jj = JSONObject.parseObject(UserInfostr, UserInfo.class);
		UInfoId = jj.getUInfoId();
		
		if (!webbing) 
		{
			webbing = true;
			new Thread(new Runnable() {
				@Override
				public void run()
				{
					String url = AppConfig.getTeaStuList2+PageSize+"&TPageNo="+PageNo+"&tutorid=0&tutorname="+nowuser+"&relastate=0&studentname="+studentname;
					// json is written on the worker thread and read by the handler only after the
					// message is posted.
					json = UploadUtil.HttpGETData(url, "");
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				}
			}).start();
		}
	}
	
	private void setInfo() 
	{	
		// Each call builds a new adapter over the current listItems.
		mAdapter = new SlideAdapter2(mContext, listItems,mLastSlideViewWithStatusOn,this,UInfoId);
		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(this);    
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
	{
		// position indexes listItems directly, so the adapter must show the same rows; setmes
		// keeps them in step after refresh and paging.
		studentbean2 aa = listItems.get(position);
		
		Intent intent = new Intent();
		intent.setClass(MyStudents2.this, Friend_info.class);
		Bundle bundle = new Bundle(); 
		bundle.putString("JUser", aa.getStuname());
		intent.putExtras(bundle); 
        MyStudents2.this.startActivity(intent);
	}	
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) 
	{
		// After a one-second delay, a busy state only closes the footer and leaves PageNo
		// unchanged.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() 
			{
				if (!webbing) 
				{
					webbing = true;
					// Incremented on the main thread before the worker reads it in the URL.
					PageNo++;
					new Thread(new Runnable() {
						@Override
						public void run()
						{
							String url = AppConfig.getTeaStuList2+PageSize+"&TPageNo="+PageNo+"&tutorid=0&tutorname="+nowuser+"&relastate=0&studentname="+studentname;
							json = UploadUtil.HttpGETData(url, "");
							Message message = new Message();
							message.what = 3;
							handler.sendMessage(message);
						}
					}).start();
				}
				else
				{
					mPullToRefreshView.onFooterRefreshComplete();
				}
			}
		}, 1000);		
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) 
	{

		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() 
			{
				// A pull while a request runs only closes the header.
				if (webbing) mPullToRefreshView.onHeaderRefreshComplete(); else Refresh();
			}

		}, 1000);
	}
	/**
	 * Reloads page 1 with the search name, and the result replaces the list. While a request
	 * runs, it only closes the header, and reloads once that reply has been handled.
	 */
	public void Refresh()
	{
		if (!webbing) 
		{
			webbing = true;
			// A refresh always fetches the first page, and message 2 replaces the rows rather than
			// appending.
			PageNo = 1;
			new Thread(new Runnable() {
				@Override
				public void run()
				{
					String url = AppConfig.getTeaStuList2+PageSize+"&TPageNo="+PageNo+"&tutorid=0&tutorname="+nowuser+"&relastate=0&studentname="+studentname;
					json = UploadUtil.HttpGETData(url, "");
					Message message = new Message();
					message.what = 2;
					handler.sendMessage(message);
				}
			}).start();
		}
		else
		{
			refreshAgain = true;
			mPullToRefreshView.onHeaderRefreshComplete();
		}
	}

	
	@Override
	public void onSlide(View view, int status)
	{
		// Only one row stays open: opening a different one shrinks the previous one.
		if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view)
		{
			mLastSlideViewWithStatusOn.shrink();
		}

		// 2: the slide view is fully opened
		if (status == 2) 
		{
			mLastSlideViewWithStatusOn = (SlideView) view;
		}
	}

	
	/**
	 * Takes a View, so a layout onClick attribute can call it.
	 */
	public void bt_back(View v)
	{
		this.finish();
	}
	public void bt_add(View v)
	{
		Intent intent = new Intent();
		intent.setClass(MyStudents2.this, ChooseStudents.class);
		startActivity(intent);
	}
}
