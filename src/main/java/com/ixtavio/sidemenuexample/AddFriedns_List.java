/*
 * Lists users fetched page by page from AppConfig.getUserlist, with pull-to-refresh, load-more and
 * a name search. Each request runs on a background thread that stores its raw JSON reply in its
 * own field (json for the first load, json3 for refresh, json2 for load more). The thread then
 * posts a message whose what code tells the main-thread handler which field to parse. The webbing
 * flag lets one request run at a time; a refresh asked for while busy is kept in refreshAgain and
 * started after the running reply is handled.
 */
package com.ixtavio.sidemenuexample;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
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
import com.landetro.View.RefreshListView;
import com.landetro.adapter.addFriends_List_ListAdapter;
import com.landetro.model.UserInfo;
import com.landetro.model.addFriendBean;
import com.landetro.model.addFriendBeans;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AddFriedns_List extends Activity {
	public static AddFriedns_List listact;
	private RefreshListView listview;
	private addFriends_List_ListAdapter mAdapter;
	private String json = "";
	private String json2 = "";
	private String json3 = "";
	private String json4 = "";
	private String userid;
	private EditText Et1;
	private Button load;
	private String QueryType = "5";
	private String Year = "0";
	private String UserName = "0";
	private int UInfoId;
	/**
	 * One-based page index. Refresh resets it to 1 and load more increments it before sending, so
	 * the second page request carries PageNo=2.
	 */
	private int PageNo = 1;
	private int PageSize = 10;
	private List<addFriendBean> listItems = new ArrayList<addFriendBean>();
	/**
	 * True from when a request starts until its reply message has been handled. Every starter
	 * checks it first.
	 */
	private boolean webbing = false;
	/**
	 * Set when Refresh is called while busy and checked after every handled message, so the
	 * deferred refresh runs once webbing is false.
	 */
	private boolean refreshAgain = false;
	// 1: first load, 2: refresh, 3: load more, 4: submit result
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Rows are parsed only when the body is neither empty nor the text "null". setInfo
			// builds the adapter either way, using the empty initial list if nothing was parsed.
			if (msg.what == 1) {
				if (json != null && !(json.equals("")) && !(json.equals("null"))) {
					addFriendBeans jj = JSONObject.parseObject(json, addFriendBeans.class);
					listItems = jj.getRows();
				}

				setInfo();
				webbing = false;
			} else if (msg.what == 2) {
				if (json3 != null && !(json3.equals("")) && !(json3.equals("null"))) {

					if (listItems != null)
						listItems.clear();
					addFriendBeans jj = JSONObject.parseObject(json3, addFriendBeans.class);
					listItems = jj.getRows();
					mAdapter.setmes(listItems);
					mAdapter.notifyDataSetChanged();
					listview.onRefreshFinish();
				} else {
					mAdapter.notifyDataSetChanged();
					listview.onRefreshFinish();
				}
				webbing = false;
			} else if (msg.what == 3) {

				if (json2 != null && !(json2.equals("")) && !(json2.equals("null"))) {

					addFriendBeans jj = JSONObject.parseObject(json2, addFriendBeans.class);
					List<addFriendBean> list = jj.getRows();
					// A pointerSite of 0 in the response leaves the list unchanged. Otherwise any
					// rows returned are appended after the current ones.
					if (jj.getPointerSite() == 0) {
						mAdapter.notifyDataSetChanged();
						listview.onRefreshFinish();
					} else {
						if (list != null) {
							listItems.addAll(list);
							mAdapter.setmes(listItems);
							mAdapter.notifyDataSetChanged();

							listview.onRefreshFinish();
						} else {
							mAdapter.notifyDataSetChanged();
							listview.onRefreshFinish();

						}
					}

				} else {
					mAdapter.notifyDataSetChanged();
					listview.onRefreshFinish();
				}

				webbing = false;
			} else if (msg.what == 4) {
				// A reply containing the substring "success" shows the success toast and reloads
				// page one. Anything else, including null, shows the failure toast. This branch
				// does not change webbing.
				if (json4 != null && json4.contains("success")) {
					Toast.makeText(AddFriedns_List.this, "模版提交成功！", 3000).show();
					Refresh();
				} else
					Toast.makeText(AddFriedns_List.this, "模版提交失败！", 3000).show();

			}
			// Runs after every branch, so a refresh deferred while busy starts as soon as the
			// reply that held webbing has cleared it.
			if (refreshAgain && !webbing) {
				refreshAgain = false;
				Refresh();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addfriends_list);
		listact = this;
		findView();
		getListItems();
		setClick();

	}

	private void setClick() {

		load.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// An empty box searches with the placeholder "0". Other text is URL-encoded as
				// UTF-8, so spaces become "+" and non-ASCII characters become %XX bytes.
				if (Et1.getText().toString().equals("")) {
					UserName = "0";
					Refresh();
				} else {
					try {
						UserName = URLEncoder.encode(Et1.getText().toString(), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					Refresh();
				}
			}
		});
	}

	private void getListItems() {
		// webbing is set on the calling thread before the worker starts. A search tapped before
		// the first reply arrives is therefore deferred through refreshAgain.
		if (!webbing) {
			webbing = true;
			new Thread(new Runnable() {

				@Override
				public void run() {
					// PageSize is appended straight after the base address, so with the defaults
					// the query continues 10&PageNo=1&uinfoid=.
					String mUrl = AppConfig.getUserlist + PageSize + "&PageNo=" + PageNo + "&uinfoid=" + UInfoId
							+ "&QueryType=" + QueryType + "&Year=" + Year + "&UserName=" + UserName;
					json = UploadUtil.HttpGETData(mUrl, "");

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

		SharedPreferences settins = getSharedPreferences(getString(R.string.SharedPreferences), Context.MODE_PRIVATE);
		userid = settins.getString("userid", "");

		String UserInfostr = settins.getString("UserInfostr", "");
		UserInfo jj = JSONObject.parseObject(UserInfostr, UserInfo.class);
		UInfoId = jj.getUInfoId();
	}

	private void setInfo() {

		// Runs only from the first-load reply. Later replies swap the adapter's data through
		// setmes and need this adapter to exist.
		mAdapter = new addFriends_List_ListAdapter(this, listItems);
		listview.setAdapter(mAdapter);
		listview.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A pull while a request runs only closes the indicator.
				if (webbing) listview.onRefreshFinish(); else Refresh();
			}

			@Override
			public void onLoadMoring() {
				if (!webbing) {
					webbing = true;
					// The page number advances before the request and stays advanced even if the
					// reply brings no rows.
					PageNo++;
					new Thread(new Runnable() {

						@Override
						public void run() {

							String mUrl = AppConfig.getUserlist + PageSize + "&PageNo=" + PageNo + "&uinfoid=" + UInfoId + "&QueryType=" + QueryType + "&Year="
									+ Year + "&UserName=" + UserName;
							json2 = UploadUtil.HttpGETData(mUrl, "");
							Message message = new Message();
							message.what = 3;
							handler.sendMessage(message);
						}
					}).start();
				} else {
					// While busy, only the loading indicator ends; the running request's reply
					// clears webbing.
					listview.onRefreshFinish();
				}

			}
		});
	}

	public void Refresh() {

		if (!webbing) {
			webbing = true;
			// Every refresh restarts at page one, and its reply replaces the whole list.
			PageNo = 1;
			new Thread(new Runnable() {

				@Override
				public void run() {
					String mUrl = AppConfig.getUserlist + PageSize + "&PageNo=" + PageNo + "&uinfoid=" + UInfoId + "&QueryType=" + QueryType + "&Year=" + Year
							+ "&UserName=" + UserName;
					json3 = UploadUtil.HttpGETData(mUrl, "");
					Message message = new Message();
					message.what = 2;
					handler.sendMessage(message);
				}
			}).start();
		} else {
			// Busy: only the indicator closes; the running request's reply clears webbing. A
			// search chosen meanwhile is sent once that reply has been handled.
			refreshAgain = true;
			listview.onRefreshFinish();
		}
	}

	public void bt_back(View v) {
		finish();
	}
}
