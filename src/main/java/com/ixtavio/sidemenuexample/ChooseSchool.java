/*
 * Lets the user pick a school by drilling down a remote area tree and then searching its schools,
 * inside a window sized like a dialog and pinned to the right edge. Each list load runs
 * getListItems on a worker thread, which Base64-encodes a small JSON query, fetches it through
 * UploadUtil and posts a message. The handler parses that message and calls setInfo to rebuild the
 * list. The step field, ParentId and Areacode decide which query is sent, and list taps and
 * breadcrumb taps change them before reloading. When started with a school, getAreaCode fills the
 * breadcrumbs from that school's area, and save passes the chosen id and name to
 * EditUserInfoAct.listact.
 */
package com.ixtavio.sidemenuexample;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.landetro.Config.AppConfig;
import com.landetro.Utils.UploadUtil;
import com.landetro.adapter.ChooseSchool2_ListAdapter;
import com.landetro.adapter.ChooseSchool_ListAdapter;
import com.landetro.model.AreaBean;
import com.landetro.model.AreasBean;
import com.landetro.model.SchoolBean;
import com.landetro.model.SchoolsBean;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.FROYO)
public class ChooseSchool extends Activity {

	private TextView back;

	private ListView listview;// 地区或学校列表显示

	private ChooseSchool_ListAdapter mAdapter;
	private ChooseSchool2_ListAdapter mAdapter2;
	private TextView size, text1, text2, text3, text4, text5;
	private TextView reset, chaxun, save;
	private EditText seach;
	/**
	 * Parent area id for level queries; 100000 is the root value used at step 1 and restored by
	 * text1 and reset.
	 */
	private String ParentId = "100000";
	private String Areacode = "";// 用于查询的地区编码，如果不为空则根据地区查询
	private String SCCName = "";// 学校关键字
	private String Schoolname = "";
	/**
	 * Raw responses written by worker threads and parsed by the handler on the main thread: json
	 * for list loads, json2 for the area lookup.
	 */
	private String json, json2;
	/**
	 * Set while a list request is in flight; getListItems ignores calls while it is true rather
	 * than queuing them, and only messages 1 and 2 clear it.
	 */
	private boolean webbing = false;

	private List<AreaBean> listItems = new ArrayList<AreaBean>();
	private List<SchoolBean> listItems2 = new ArrayList<SchoolBean>();

	/**
	 * Values 1 and 2 are also sent as LevelType; any other value makes getListItems query schools
	 * instead.
	 */
	private int step = 1;// 标识当前是定位到省份、城市、区县还是具体学校；
	/**
	 * Sent as Fatherid in every school query; nothing here changes it from 0.
	 */
	private int Fatherid = 0;
	/**
	 * SchoolID is the id from the intent and is used only for the area lookup; schoolid starts
	 * equal to it and is what save passes on.
	 */
	private int SchoolID = 0;
	private int schoolid = 0;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// An empty, null or literal "null" response leaves the current list in place but
				// still clears webbing.
				if (json != null && !json.equals("") && !json.equals("null")) {
					AreasBean jj = JSONObject
							.parseObject(json, AreasBean.class);
					listItems = jj.getArea();
					// 设置信息！
					size.setText("共" + listItems.size() + "个");
					setInfo(1);
				}
				webbing = false;
			} else if (msg.what == 2) {
				if (json != null && !json.equals("") && !json.equals("null")) {
					SchoolsBean jj = JSONObject.parseObject(json,
							SchoolsBean.class);
					listItems2 = jj.getScc();
					// 设置信息！
					size.setText("共" + listItems2.size() + "个");
					setInfo(2);
				}
				webbing = false;
			} else if (msg.what == 3) {
				if (json2 != null && !json2.equals("")
						&& !json2.equals("null")) {
					// Drops the first and last characters, so a quoted reply "A*B*C*D" becomes
					// A*B*C*D and splits into four parts; step is left unchanged, so the province
					// list stays shown.
					json2 = json2.substring(1, json2.length() - 1);
					String[] aa = json2.split("\\*");
					// aa: city code, city, province code, province; the crumbs browse from them.
					Areacode = aa[0];
					// With ParentId set to the province, a tap on text2 lists that province's
					// cities, and Areacode scopes a text3 or chaxun school search to the city.
					ParentId = aa[2];
					text2.setText(aa[3]);
					text2.setVisibility(View.VISIBLE);
					text3.setText(aa[1]);
					text3.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chooseschool);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		LayoutParams p = getWindow().getAttributes();
		// Sizes the window to 95% of the display height and 90% of its width, so a 1080x1920
		// display gives 972x1824, and dims what lies behind by half.
		p.height = (int) (d.getHeight() * 0.95); 
		p.width = (int) (d.getWidth() * 0.9); 
		p.alpha = 1.0f; 
		p.dimAmount = 0.5f; 
		getWindow().setAttributes(p); 
		getWindow().setGravity(Gravity.RIGHT);  

		findView();
		// Runs before the intent is read, so the first request is always step 1 with ParentId
		// 100000, which lists the provinces.
		getListItems();
		setClick();
		Intent it = getIntent();
		schoolid = SchoolID = it.getIntExtra("SchoolID", 0);
		Schoolname = it.getStringExtra("Schoolname");
		// Only a nonzero id with a nonempty name shows the preset school and starts the area
		// lookup.
		if (SchoolID != 0 && !Schoolname.equals("")) {
			text5.setVisibility(View.VISIBLE);
			text5.setText(Schoolname);
			getAreaCode();
		}
	}

	private void setClick() {
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		text1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Returns to the root by clearing the area filter and every crumb below text1
				// before reloading provinces; reset does the same.
				step = 1;
				ParentId = "100000";
				Areacode = "";
				text2.setVisibility(View.GONE);
				text3.setVisibility(View.GONE);
				text5.setVisibility(View.GONE);
				getListItems();
			}
		});
		reset.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				step = 1;
				ParentId = "100000";
				Areacode = "";
				text2.setVisibility(View.GONE);
				text3.setVisibility(View.GONE);
				text5.setVisibility(View.GONE);
				getListItems();
			}
		});
		text2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Lists the children of the current ParentId again; Areacode is left as is, so a
				// later search still uses the last chosen area.
				step = 2;
				text3.setVisibility(View.GONE);
				text5.setVisibility(View.GONE);
				getListItems();
			}
		});
		text3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Reloads the schools for the area in Areacode, filtered by whatever keyword is
				// typed.
				SCCName = seach.getText().toString();
				step = 3;
				text5.setVisibility(View.GONE);
				getListItems();
			}
		});
		text4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// At step 1 no area is chosen, so the search covers all areas; at deeper steps it
				// stays within Areacode.
				if (step == 1) {
					Areacode = "";
				}
				SCCName = seach.getText().toString();
				step = 3;
				text5.setVisibility(View.GONE);
				getListItems();
			}
		});
		chaxun.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Unlike text4, this keeps Areacode even at step 1 and leaves the selected school
				// crumb visible.
				step = 3;
				SCCName = seach.getText().toString();
				getListItems();
			}
		});
		save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A school counts as chosen only while text5 is visible, either preset from the
				// intent or set by a tap in the school list.
				if (text5.getVisibility() == View.VISIBLE) {
					if (EditUserInfoAct.listact != null) {
						EditUserInfoAct.listact.setSchoolID(schoolid,
								text5.getText().toString());
					}
					finish();
				}else{
					Toast.makeText(ChooseSchool.this, "请选择学校！", 3000).show();
				}
			}
		});
	}

	/**
	 * Rebuilds the adapter over the list the handler just parsed, type 1 for areas and 2 for
	 * schools, and replaces the item click listener to match.
	 */
	private void setInfo(int type) {
		if (type == 1) {// 设置省份、城市、区县的界面
			mAdapter = new ChooseSchool_ListAdapter(this, listItems);
			listview.setAdapter(mAdapter);
			listview.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// Step is read at tap time. A province tap sets both ParentId and Areacode to
					// its id and moves to step 2. A tap at step 2 sets Areacode and moves to step
					// 3, so the reload fetches that area's schools.
					if (step == 1) {
						ParentId = listItems.get(arg2).getID();
						Areacode = listItems.get(arg2).getID();
						step = 2;
						text2.setText(listItems.get(arg2).getShortName());
						text2.setVisibility(View.VISIBLE);
						text3.setVisibility(View.GONE);
						text5.setVisibility(View.GONE);
					} else if (step == 2) {
						step = 3;
						Areacode = listItems.get(arg2).getID();
						text3.setText(listItems.get(arg2).getShortName());
						text3.setVisibility(View.VISIBLE);
						text5.setVisibility(View.GONE);
					}
					getListItems();
				}
			});
		} else {// 设置学校的界面
			mAdapter2 = new ChooseSchool2_ListAdapter(this, listItems2);
			listview.setAdapter(mAdapter2);
			listview.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// A tap replaces the school given in the intent; save passes schoolid.
					schoolid = listItems2.get(arg2).getSCCId();
					text5.setText(listItems2.get(arg2).getSCCName());
					text5.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	/**
	 * The worker reads step, ParentId, Areacode and SCCName when it runs and appends the encoded
	 * query to an AppConfig URL; results reach the handler as message 1 for areas or 2 for
	 * schools.
	 */
	private void getListItems() {
		if (!webbing) {
			webbing = true;// 标记正在联网请求
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (step == 1 || step == 2) { // 从网络获取省份、市、地区的列表！
						// For example, step 1 at the root sends
						// {"LevelType":"1","ParentId":"100000"} before encoding.
						String str = "{\"LevelType\":\"" + step
								+ "\",\"ParentId\":\"" + ParentId + "\"}";
						// Newlines from Base64.DEFAULT are stripped here too, and "+" is sent as
						// %2B, as in the school request.
						str = new String(Base64.encode(str.getBytes(),
								Base64.DEFAULT)).replace("+", "%2B").replace("\n", "");
						str = AppConfig.getChooseSchool + str;
						json = UploadUtil.HttpGETData(str, "");
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
					} else { // 获取学校列表！
						// 转义关键字中的反斜杠和引号，避免破坏JSON结构
						String safeName = SCCName.replace("\\", "\\\\")
								.replace("\"", "\\\"");
						// With no area and the keyword a"b, this builds
						// {"Areacode":"","SCCName":"a\"b","Fatherid":"0"}.
						String tjstr = "{\"Areacode\":\"" + Areacode
								+ "\",\"SCCName\":\"" + safeName
								+ "\",\"Fatherid\":\"" + Fatherid + "\"}";
						tjstr = new String(Base64.encode(tjstr.getBytes(),
								Base64.DEFAULT)).replace("+", "%2B").replace(
								"\n", "");
						String baseData = AppConfig.getChooseSchool2 + tjstr;
						json = UploadUtil.HttpGETData(baseData, "");
						Message message = new Message();
						message.what = 2;
						handler.sendMessage(message);
					}
				}
			}).start();
		}
	}

	/**
	 * Appends SchoolID to the lookup URL and posts the raw reply as message 3; it neither checks
	 * nor sets webbing, so it can run alongside the first list load.
	 */
	private void getAreaCode() {
		// 根据学校ID获取学校所在地区
		new Thread(new Runnable() {
			@Override
			public void run() {
				String str = AppConfig.getAreaCode + SchoolID;
				json2 = UploadUtil.HttpGETData(str, "");
				Message message = new Message();
				message.what = 3;
				handler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Must run before setClick and before any handler message, since both use these views.
	 */
	private void findView() {
		listview = (ListView) findViewById(R.id.refresh_listview);
		size = (TextView) findViewById(R.id.size);
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);
		text4 = (TextView) findViewById(R.id.text4);
		text5 = (TextView) findViewById(R.id.text5);
		reset = (TextView) findViewById(R.id.reset);
		chaxun = (TextView) findViewById(R.id.chaxun);
		save = (TextView) findViewById(R.id.save);
		seach = (EditText) findViewById(R.id.seach);
		back = (TextView) findViewById(R.id.back);
	}

	/**
	 * Closes the window, as the back view does.
	 */
	public void bt_back(View view) {
		finish();
	}
}
