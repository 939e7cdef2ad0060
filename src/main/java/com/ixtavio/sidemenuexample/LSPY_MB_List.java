/*
 * Shows a paged list of items for the stored user and lets the user submit new text, refreshing
 * the list afterwards. Every network call runs on its own thread, writes the raw reply into its
 * own json field, then posts a message code to the handler: 1 for the first load, 2 for refresh, 3
 * for load-more and 4 for submit. The handler parses the reply on the main thread and updates the
 * list and adapter. The webbing flag lets only one list request start at a time, and the handler
 * clears it when the reply arrives.
 */
package com.ixtavio.sidemenuexample;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.landetro.Config.AppConfig;
import com.landetro.Utils.UploadUtil;
import com.landetro.View.OnRefreshListener;
import com.landetro.View.RefreshListView;
import com.landetro.adapter.LSPY_MB_List_ListAdapter;
import com.landetro.model.MBBean;
import com.landetro.model.MBBeans;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class LSPY_MB_List extends Activity {
	/**
	 * Set to the newest instance in onCreate so other code can reach this screen through a static
	 * reference.
	 */
	public static LSPY_MB_List listact = null;
	private RefreshListView listview;
	private TextView PY;
	/**
	 * Each request kind has its own reply buffer, so a reply of one kind cannot overwrite the
	 * reply another kind's message is about to read.
	 */
	private String json="",json2="",json3="",json4="";
	private LSPY_MB_List_ListAdapter mAdapter;
	private String category="0";
	/**
	 * One-based page number that goes into the list URL; load-more increments it and refresh
	 * resets it to 1.
	 */
	private int PageNo =1;
	private int PageSize =10;
	private String userid;
	private List<MBBean> listItems = new ArrayList<MBBean>();
	private EditText E1;
	/**
	 * Busy flag: set before a request thread starts and cleared in the handler once that reply is
	 * handled.
	 */
	private boolean webbing = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lspy_mb_list);
		listact = this;
		// Must run before getListItems, because the request URL is built from the userid that
		// findView reads.
		findView();
		getListItems();
		setClick();
	}
	private void setClick() {
		PY.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty field shows a toast and sends nothing.
				if(E1.getText().toString().equals("")){
					Toast.makeText(LSPY_MB_List.this, "请填写内容后提交！", 3000).show();
				}else{
					new Thread(new Runnable(){
						public void run(){
							// Marks the screen busy so refresh and load-more are refused until
							// message 4 clears the flag.
							webbing = true;
							String url = "";
							try {
								// The typed text is URL-encoded as UTF-8 and placed straight after
								// the base URL, followed by fixed and user parameters.
								url = AppConfig.getModellistTJ+URLEncoder.encode(E1.getText().toString(), "UTF-8")+"&RCharacter=0"+"&RegisterUser="+userid;
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							json4 = UploadUtil.HttpGETData(url, "");   
							Message message = new Message();
							message.what = 4;
							handler.sendMessage(message);
						}
					}).start();
				}
			}
		});
	}
	private void getListItems() {
		if(!webbing){
			webbing = true;
			new Thread(new Runnable(){
				public void run(){
					// For example, the first load sends the base URL plus "1&RegisterUser=" plus
					// the stored userid.
					String url = AppConfig.getModellist+PageNo+"&RegisterUser="+userid;
					json = UploadUtil.HttpGETData(url, "");   
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				}
			}).start();
		}
	}
	private void findView(){
		listview = (RefreshListView) findViewById(R.id.refresh_listview);
		E1 =(EditText)findViewById(R.id.E1);
		PY =(TextView)findViewById(R.id.PY);
		SharedPreferences share = getSharedPreferences(
				getString(R.string.SharedPreferences), Activity.MODE_PRIVATE);
		userid = share.getString("userid", "");		
	}
	private void setInfo() {
		// The adapter is built only here, after the first reply, so the refresh and load-more
		// paths depend on this having run.
		mAdapter =new LSPY_MB_List_ListAdapter(LSPY_MB_List.this, listItems);
		listview.setAdapter(mAdapter);	
		listview.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				Refresh();
			}
			@Override
			public void onLoadMoring() {
				// If a request is already running, the footer spinner is stopped and the page
				// number is left unchanged.
				if(!webbing){
					webbing = true;
					// Incremented before the thread starts so the thread reads the new value;
					// after the first page, the first load-more asks for page 2.
					PageNo++;
					new Thread(new Runnable(){
						public void run(){
							String url = AppConfig.getModellist+PageNo+"&RegisterUser="+userid;
							json2 = UploadUtil.HttpGETData(url, "");   
							Message message = new Message();
							message.what = 3;
							handler.sendMessage(message);
						}
					}).start();
				}else{
					listview.onRefreshFinish();
				}
			}
		});
	}
	public void Refresh(){
		if(!webbing){
			webbing = true;
			// Refresh starts again from the first page and, through rdata, replaces the items
			// instead of appending.
			PageNo = 1; 
			new Thread(new Runnable(){
				public void run(){
					String url = AppConfig.getModellist+PageNo+"&RegisterUser="+userid;
					json3 = UploadUtil.HttpGETData(url, "");   
					Message message = new Message();
					message.what = 2;
					handler.sendMessage(message);
				}
			}).start();				
		}else{
			// Ends the pull-to-refresh indicator so it does not keep spinning while another
			// request runs.
			listview.onRefreshFinish();
		}
	}
	/**
	 * Created on the main thread, so handleMessage runs there and can update views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1){
				// A reply counts as empty when it is null, blank or the literal text "null";
				// setInfo then still binds an adapter to the current, empty list.
				if(json!=null&&!json.equals("")&&!json.equals("null")){ldata();}
				setInfo();
				webbing = false;
			}else if(msg.what ==2){
				// An empty refresh reply keeps the items already shown.
				if(json3!=null&&!json3.equals("")&&!json3.equals("null")){rdata();}else{
					mAdapter.notifyDataSetChanged();
					listview.onRefreshFinish();
				}
				webbing = false;
			}else if(msg.what ==3){
				if(json2!=null&&!json2.equals("")&&!json2.equals("null")){
					MBBeans jj = JSONObject.parseObject(json2, MBBeans.class);
					List<MBBean> list = jj.getRows();
					// A pointer site of 0 is taken as no further page, so nothing is appended.
					if(jj.getPointerSite()==0){
						mAdapter.notifyDataSetChanged();
						listview.onRefreshFinish();
					}else{
						if(list!=null){
							// New rows are appended to the current list, and the list is handed to
							// the adapter again before notifying it.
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
				webbing = false;
			}else if(msg.what ==4){
				// Cleared before Refresh is called, because Refresh does nothing while the flag is
				// set.
				webbing = false;
				// The submit counts as successful when the reply text contains "success".
				if(json4!=null&&json4.contains("success")){
					Toast.makeText(LSPY_MB_List.this, "模版提交成功！", 3000).show();
					E1.setText("");
					Refresh();
				}else{Toast.makeText(LSPY_MB_List.this, "模版提交失败！", 3000).show();}
			}
		}
	};
	private void ldata(){
		MBBeans jj = JSONObject.parseObject(json, MBBeans.class);
		// Replaces the list with the parsed rows; a reply without rows falls back to an empty list
		// so the adapter never gets null.
		listItems =jj.getRows(); 
		if(listItems==null){listItems = new ArrayList<MBBean>();}
	}
	private void rdata(){
		// Empties the old list before the new rows replace it, then passes the new list to the
		// adapter and ends the refresh indicator.
		if(listItems!=null){listItems.clear();}
		MBBeans jj = JSONObject.parseObject(json3, MBBeans.class);
		listItems =jj.getRows(); 
		if(listItems==null){listItems = new ArrayList<MBBean>();}
		mAdapter.setmes(listItems);
		mAdapter.notifyDataSetChanged();
		listview.onRefreshFinish();
	}
	public void back_bt(View v) {
		this.finish();
	}
}
