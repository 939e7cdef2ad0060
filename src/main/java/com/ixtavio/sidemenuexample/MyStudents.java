/*
 * Lists the students tied to the stored user's UInfoId in a swipeable list, with pull-down refresh
 * and pull-up paging. Three paths each send a GET on a worker thread, keep the reply in json and
 * post a message to the handler. These are the first load from onCreate (code 1), Refresh for page
 * 1 (code 2) and the footer pull for the next page (code 3). The handler parses the reply into
 * listItems, updates the adapter and writes the total into text2. The webbing flag blocks a new
 * request while one runs, and the handler clears it. onSlide keeps at most one row slid open at a
 * time.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyrevia.slideview.adapter.SlideAdapter;
import com.cyrevia.slideview.view.ListViewCompat;
import com.cyrevia.slideview.view.PullToRefreshView;
import com.cyrevia.slideview.view.SlideView;
import com.landetro.Config.AppConfig;
import com.landetro.Utils.UploadUtil;
import com.landetro.model.UserInfo;
import com.landetro.model.studentbean;
import com.landetro.model.studentbeans;

import java.util.ArrayList;
import java.util.List;

public class MyStudents extends Activity implements AdapterView.OnItemClickListener, SlideView.OnSlideListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	/**
	 * Public static handle set to the newest instance in onCreate.
	 */
	public static MyStudents listact;
	private Context mContext;
	private ListViewCompat mListView;
	private SlideAdapter mAdapter;
	/**
	 * Row last slid fully open; shrunk when a different row slides.
	 */
	private SlideView mLastSlideViewWithStatusOn;
	PullToRefreshView mPullToRefreshView;
	private int PageNo = 1;
	private int PageSize = 10;
	private String json;
	private String nowuser;
	private String UserInfostr;
	/**
	 * Taken from the stored UserInfostr JSON and sent as DUserId.
	 */
	private int UInfoId;
	private List<studentbean> listItems = new ArrayList<studentbean>();
	private boolean webbing = false;
	private TextView text1;
	private TextView text2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mystudents);
		mContext = this;
		listact = this;
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		// Both pull directions report back to this activity's onHeaderRefresh and onFooterRefresh.
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mListView = (ListViewCompat) findViewById(android.R.id.list);
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		getListItems();

		text1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MyStudents.this, ChooseStudents.class);
				startActivity(intent);
			}
		});
	}

	private void getListItems() {
		// private mode: readable and writeable by this app only
		SharedPreferences settings = getSharedPreferences(getString(R.string.SharedPreferences), MODE_PRIVATE);
		nowuser = settings.getString("userid", "");
		UserInfostr = settings.getString("UserInfostr", "");
		// Parses the stored user JSON on the main thread, so UInfoId is set before the worker
		// builds its URL.
		UserInfo jj = JSONObject.parseObject(UserInfostr, UserInfo.class);
		UInfoId = jj.getUInfoId();
		if (!webbing) {
			webbing = true;
			new Thread(new Runnable() {
				public void run() {
					// The base string must end where the page size value goes: with PageSize 10,
					// PageNo 1 and UInfoId 5 it appends 10&PageNo=1&DUserId=5&UserName=0.
					String uri = AppConfig.getTeaStuList + PageSize + "&PageNo=" + PageNo + "&DUserId=" + UInfoId + "&UserName=0";
					json = UploadUtil.HttpGETData(uri, "");
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				}
			}).start();
		}
	}

	private void setInfo() {
		// Passes the open-row reference as it stands now, this activity as slide listener, and
		// UInfoId.
		mAdapter = new SlideAdapter(mContext, listItems, mLastSlideViewWithStatusOn, this, UInfoId);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes listItems directly, so it relies on the adapter showing this same list
		// in the same order.
		studentbean aa = listItems.get(position);
		Intent intent = new Intent();
		intent.setClass(MyStudents.this, Friend_info.class);
		Bundle bundle = new Bundle();
		bundle.putString("JUser", aa.getAUser());
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The body runs on the main thread after 1000 ms; if a request is still running then, the
		// footer just closes.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!webbing) {
					webbing = true;
					// Raised before the worker reads it: after the first load, PageNo goes from 1
					// to 2.
					PageNo = PageNo + 1;
					new Thread(new Runnable() {
						public void run() {
							String uri = AppConfig.getTeaStuList + PageSize + "&PageNo=" + PageNo + "&DUserId=" + UInfoId + "&UserName=0";
							json = UploadUtil.HttpGETData(uri, "");
							Message message = new Message();
							message.what = 3;
							handler.sendMessage(message);
						}
					}).start();
				} else {
					mPullToRefreshView.onFooterRefreshComplete();
				}
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				Refresh();
			}
		}, 1000);
	}

	/**
	 * Asks for page 1, unless a request is running: then the header just closes.
	 */
	public void Refresh() {
		if (!webbing) {
			webbing = true;
			PageNo = 1;
			new Thread(new Runnable() {
				public void run() {
					String uri = AppConfig.getTeaStuList + PageSize + "&PageNo=" + PageNo + "&DUserId=" + UInfoId + "&UserName=0";
					json = UploadUtil.HttpGETData(uri, "");
					Message message = new Message();
					message.what = 2;
					handler.sendMessage(message);
				}
			}).start();
		} else {
			mPullToRefreshView.onHeaderRefreshComplete();
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				if (json != null && !json.equals("") && !json.equals("null")) {
					studentbeans jj = JSONObject.parseObject(json, studentbeans.class);
					listItems = jj.getRows();
					if (listItems == null) listItems = new ArrayList<studentbean>();
					// The count comes from the reply's total, not from the number of rows loaded
					// so far.
					text2.setText("我的学生(" + jj.getTotal() + "人)");
				}
				// Runs even for an empty or failed reply, so the list is set up with no rows.
				setInfo();
				webbing = false;
			} else if (msg.what == 2) {
				if (json != null && !json.equals("") && !json.equals("null")) {
					if (listItems != null) {
						// Empties the list the adapter holds before the parsed rows replace it.
						listItems.clear();
					}
					studentbeans jj = JSONObject.parseObject(json, studentbeans.class);
					listItems = jj.getRows();
					if (listItems == null) listItems = new ArrayList<studentbean>();
					mAdapter.setmes(listItems);
					mAdapter.notifyDataSetChanged();
					text2.setText("我的学生(" + jj.getTotal() + "人)");
				}
				mPullToRefreshView.onHeaderRefreshComplete();
				webbing = false;
			} else if (msg.what == 3) {
				if (json != null && !json.equals("") && !json.equals("null")) {
					studentbeans jj = JSONObject.parseObject(json, studentbeans.class);
					// A PointerSite of 0 closes the footer without adding rows or changing the
					// count.
					if (jj.getPointerSite() == 0) {
						mPullToRefreshView.onFooterRefreshComplete();
					} else {
						List<studentbean> list = jj.getRows();
						if (list != null) {
							// New rows go after the existing ones, so earlier pages stay in view.
							listItems.addAll(list);
							mAdapter.setmes(listItems);
							mAdapter.notifyDataSetChanged();
							mPullToRefreshView.onFooterRefreshComplete();
						} else {
							mPullToRefreshView.onFooterRefreshComplete();
						}
						text2.setText("我的学生(" + jj.getTotal() + "人)");
					}
				} else {
					mPullToRefreshView.onFooterRefreshComplete();
				}
				webbing = false;
			}
		}
	};

	@Override
	public void onSlide(View view, int status) {
		// Closes the row that was open before, unless the event comes from that same row.
		if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
		}
		// status 2: the item has slid fully open
		if (status == 2) {
			// Only a fully open row is remembered; other statuses leave the stored row unchanged.
			mLastSlideViewWithStatusOn = (SlideView) view;
		}
	}

	public void bt_back(View v) {
		finish();
	}

	public void bt_add(View v) {
		Intent intent = new Intent();
		intent.setClass(this, ChooseStudents.class);
		startActivity(intent);

	}
}
