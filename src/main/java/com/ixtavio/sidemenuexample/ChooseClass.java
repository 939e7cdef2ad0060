/*
 * A right-aligned dialog-style screen that lets the user pick, under one school, a college, then a
 * class, and for a newly typed class a major, and then hands the choice to
 * EditUserInfoAct.listact. Which list is shown and what a tap means are driven by step, with
 * Fatherid as the parent for college and class lists and MajorFatherCode as the parent for major
 * lists. Every load or save runs on a new thread that stores the response in json and posts a code
 * to handler. The handler parses json on the main thread and rebinds the list. The webbing flag
 * allows one request at a time.
 */
package com.ixtavio.sidemenuexample;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.landetro.Config.AppConfig;
import com.landetro.Utils.UploadUtil;
import com.landetro.adapter.ChooseSchool2_ListAdapter;
import com.landetro.adapter.ChooseSchool3_ListAdapter;
import com.landetro.adapter.ChooseSchool_ListAdapter;
import com.landetro.model.MajorBean;
import com.landetro.model.MajorsBean;
import com.landetro.model.SchoolBean;
import com.landetro.model.SchoolsBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ChooseClass extends Activity {

	/**
	 * Neither this nor SCCName is changed in this class, so getListItems always sends them
	 * unchanged as filters.
	 */
	private String Areacode = "";
	private String SCCName = "";
	/**
	 * Parent code for the next major list. It is reset to "0" whenever major picking starts over
	 * from the top of the tree.
	 */
	private String MajorFatherCode = "0";
	private String UInfoCollege = "";
	private String UInfoClassname = "";
	/**
	 * Set before a worker starts and cleared by handler. A load or save asked for while it is true
	 * is dropped, not queued.
	 */
	private boolean webbing = false;
	private ListView listview;
	private ChooseSchool_ListAdapter mAdapter;
	private ChooseSchool2_ListAdapter mAdapter2;
	private ChooseSchool3_ListAdapter mAdapter3;
	private TextView size, text1, text3, text4, text5, text6, text7, reset, back;
	private TextView text1_1,save;
	private LinearLayout text1_2;
	/**
	 * True when the class in text5 was typed in the reset dialog and is not stored yet, so save
	 * must create it through save2. setInfo sets it false when an existing class with a bound
	 * major is picked.
	 */
	private boolean xinjian= false;
	private List<SchoolBean> listItems2 = new ArrayList<SchoolBean>();
	private List<MajorBean> listItems3 = new ArrayList<MajorBean>();
	/**
	 * 1 means colleges of the school are listed, and 2 means classes of a college or the top level
	 * of majors. 3 and 4 are deeper major levels, and only at 4 can a major be chosen.
	 */
	private int step = 1;
	/**
	 * Written by worker threads and read by handler. The message code tells the handler which bean
	 * type to parse it as.
	 */
	private String json;
	/**
	 * Parent id used by getListItems and saveUrl: the school id at step 1 and the chosen college
	 * id at step 2.
	 */
	private int Fatherid = 0, UInfoSchoolId = 0, UInfoCollegeId = 0,
			UInfoClassId = 0;
	private String UInfoSchoolname;
	private int MajorID =0;
	private String MajorName;

	/**
	 * Message codes are 1 for a college or class list, 2 after a college was created, 4 for a
	 * major list and 5 after a class was created.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// A null, empty or "null" body leaves the current list as it is, but webbing is
				// still cleared so the user can retry.
				if (json != null && !json.equals("") && !json.equals("null")) {
					SchoolsBean jj = JSONObject.parseObject(json,
							SchoolsBean.class);
					listItems2 = jj.getScc();
					size.setText("共" + listItems2.size() + "个");

					if (listItems2.size() == 0) {
						text1_2.setVisibility(View.VISIBLE);
					} else {
						text1_2.setVisibility(View.GONE);
					}
					setInfo();
				}
				webbing = false;
			}
			else if(msg.what==2){
				// webbing is cleared before reloading, otherwise getListItems would see the flag
				// still set and skip the request that shows the new college.
				webbing = false;
				if (json != null && !json.equals("") && !json.equals("null")) {
					getListItems();
				}
			}
			else if(msg.what==4){
				if (json != null && !json.equals("") && !json.equals("null")) {
					MajorsBean jj = JSONObject.parseObject(json,
							MajorsBean.class);
					listItems3 = jj.getMajor();
					size.setText("共" + listItems3.size() + "个");

					if (listItems3.size() == 0) {
						text1_2.setVisibility(View.VISIBLE);
					} else {
						text1_2.setVisibility(View.GONE);
					}
					setInfo2();
				}
				webbing = false;
			}else if(msg.what==5){
				if (json != null && json.matches("\\d+")) {
					// The response body is taken as the new class id. Any other body (none, "null"
					// or an error text) leaves the screen open.
					UInfoClassId=Integer.parseInt(json);
					// If no EditUserInfoAct instance is registered, the screen still closes
					// without passing the choice on.
					if (EditUserInfoAct.listact != null) {
						EditUserInfoAct.listact.setClassID(UInfoCollegeId, text3
								.getText().toString(), UInfoClassId, text5
								.getText().toString(),MajorName);
					}
					finish();
				}
				webbing = false;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.chooseclass);

		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = getWindow()
				.getAttributes(); // 获取对话框当前的参数值

		p.height = (int) (d.getHeight() * 0.95); // 高度设置为屏幕的0.95
		p.width = (int) (d.getWidth() * 0.90); // 宽度设置为屏幕的0.9
		p.alpha = 1.0f; // 设置本身透明度
		p.dimAmount = 0.5f; // 设置黑暗度

		getWindow().setAttributes(p); // 设置生效
		getWindow().setGravity(Gravity.RIGHT);

		// A missing int extra gives 0, which the checks below treat as nothing chosen yet.
		UInfoSchoolId = getIntent().getIntExtra("UInfoSchoolId", 0);
		UInfoSchoolname = getIntent().getStringExtra("UInfoSchoolname");
		UInfoCollegeId = getIntent().getIntExtra("UInfoCollegeID", 0);
		UInfoCollege = getIntent().getStringExtra("UInfoCollegename");
		UInfoClassId = getIntent().getIntExtra("UInfoClassId", 0);
		UInfoClassname = getIntent().getStringExtra("UInfoClassname");
		MajorName = getIntent().getStringExtra("UInfoMajor");

		// The first list shown is the colleges whose parent is the school.
		Fatherid = UInfoSchoolId;

		// This must run after the extras are read, because findView shows UInfoSchoolname. It must
		// also run before any response arrives, because handler writes to size and text1_2.
		findView();

		getListItems();

		setClick();

		// The previous college is shown as a breadcrumb, but step stays 1, so the list still shows
		// colleges.
		if (UInfoCollegeId != 0 && !UInfoCollege.equals("")) {

			text3.setText(UInfoCollege);

			text3.setVisibility(View.VISIBLE);

		}

		if (UInfoClassId != 0 && !UInfoClassname.equals("")) {

			text5.setVisibility(View.VISIBLE);

			text5.setText(UInfoClassname);

		}
		if(!MajorName.equals("")){

			text7.setText(MajorName);

			text7.setVisibility(View.VISIBLE);

		}

	}

	private void setClick() {

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				finish();
			}
		});

		// Going back to the school level clears the college, class and major, then reloads the
		// colleges.
		text1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				step = 1;
				Fatherid = UInfoSchoolId;
				
				UInfoCollegeId = 0;
				UInfoClassId = 0;

				text3.setVisibility(View.GONE);
				
				text5.setVisibility(View.GONE);
				
				MajorName="";
				
    			text7.setText(MajorName);
    			
    			text7.setVisibility(View.GONE);
				
				getListItems();
			}
		});

		// At step 1 the dialog creates a college on the server at once. At later steps it only
		// records a class name locally and starts major picking from the root; the class is stored
		// later when save is pressed.
		reset.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				final EditText inputServer = new EditText(ChooseClass.this);
				String show = "";
				if (step == 1)
					show = "新建院系";
				else
					show = "新建班级";

				new AlertDialog.Builder(ChooseClass.this, AlertDialog.THEME_HOLO_DARK).setTitle(show)
						.setView(inputServer)
						.setNegativeButton("取消", null)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										
										if(step==1){
											save1(inputServer.getText()
												.toString(),"");
										}else{
											text5.setVisibility(View.VISIBLE);
											
											text5.setText(inputServer.getText().toString());
											
											MajorName="";
											
							    			text7.setText(MajorName);
							    			
							    			text7.setVisibility(View.GONE);
	
							    			MajorFatherCode="0";
							    			
							    			xinjian= true;
							    			
							    			getListItems2();
										}

									}
								}).show();
			}
		});

		// Tapping the college breadcrumb lists the classes of the chosen college again and drops
		// the class and major.
		text3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				step = 2;
				Fatherid = UInfoCollegeId;
				
				UInfoClassId=0;
				
				text5.setVisibility(View.GONE);
				
				MajorName="";
				
    			text7.setText(MajorName);
    			
    			text7.setVisibility(View.GONE);
				
				getListItems();
			}
		});

		text4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A class list needs a college id as its parent, so without one nothing is loaded.
				if (UInfoCollegeId == 0) {
					Toast.makeText(ChooseClass.this, "请先选择院系！", 3000).show();
				} else {
					step = 2;
					Fatherid = UInfoSchoolId;
					Fatherid = UInfoCollegeId;
					
					UInfoClassId=0;
					
					text5.setVisibility(View.GONE);
					
					MajorName="";
					
	    			text7.setText(MajorName);
	    			
	    			text7.setVisibility(View.GONE);
					
					getListItems();
				}
			}
		});

		text6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A major can only be picked for a class that was typed in. An existing class
				// keeps the major it is bound to.
				if(text5.getVisibility()==View.GONE){
					Toast.makeText(ChooseClass.this, "请先选择班级！", 3000).show();
				}
				else if(!xinjian){
					Toast.makeText(ChooseClass.this, "此班级已绑定专业！", 3000).show();
				}
				else{
					step = 2;
					
					MajorName="";
					
	    			text7.setText(MajorName);
	    			
	    			text7.setVisibility(View.GONE);
					
					MajorFatherCode="0";
	    			
	    			xinjian= true;
					
					getListItems2();
				}
			}
		});

		// The checks run in order: a major must be shown, and then a class. For example, a new
		// class with MajorID 12 is sent through save2 with "12". An existing class is handed back
		// directly from the visible texts, without a request.
		save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(text7.getVisibility()==View.GONE){
					Toast.makeText(ChooseClass.this, "请选择专业!", 3000).show();
				}else if(text5.getVisibility()== View.VISIBLE){
					if(xinjian){
						save2(text5.getText().toString(),MajorID+"");
					}else{
						if (EditUserInfoAct.listact != null) {
							EditUserInfoAct.listact.setClassID(UInfoCollegeId, text3
									.getText().toString(), UInfoClassId, text5
									.getText().toString(),text7
									.getText().toString());
						}
						finish();
					}
				}else if(step==1){
					Toast.makeText(ChooseClass.this, "请选择院系！", 3000).show();
				}else{
					Toast.makeText(ChooseClass.this, "请选择班级！", 3000).show();
				}
			}
		});

	}

	/** The request that saves a college or class named name under Fatherid; the name is URL-encoded. */
	private String saveUrl(String name, String majorId) {
		try {
			// For example, with Fatherid 7 and the name "A B", the prefix is followed by
			// 7&&SCCName=A+B&&MajorId= and then the major id, since URLEncoder writes a space as
			// +.
			return AppConfig.getsaveCollege + Fatherid + "&&"
					+ "SCCName=" + URLEncoder.encode(name, "UTF-8")+"&&MajorId="+majorId;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// Java requires every platform to support UTF-8, so this branch is not reached in
			// practice.
			return "";
		}
	}

	/**
	 * Creates a college under Fatherid with an empty MajorId. Code 2 then reloads the list so the
	 * new entry appears.
	 */
	private void save1(final String name,final String majorId) {
		if (!webbing) {
			webbing = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					String url = saveUrl(name, majorId);
					json = UploadUtil.HttpGETData(url, "");
					Message message = new Message();
					message.what = 2;
					handler.sendMessage(message);
				}
			}).start();
		}
	}
	
	/**
	 * Creates the class under the college in Fatherid, bound to the given major. Code 5 then reads
	 * the new class id from the response and returns the choice.
	 */
	private void save2(final String name,final String majorId) {
		if (!webbing) {
			webbing = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					String url = saveUrl(name, majorId);
					json = UploadUtil.HttpGETData(url, "");
					Message message = new Message();
					message.what = 5;
					handler.sendMessage(message);
				}
			}).start();
		}
	}

	/**
	 * One list serves two levels. At step 1 a tap chooses a college and loads its classes. At step
	 * 2 a tap chooses a class and shows the major already bound to it, if any.
	 */
	private void setInfo() {
		mAdapter2 = new ChooseSchool2_ListAdapter(ChooseClass.this, listItems2);
		listview.setAdapter(mAdapter2);
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (step == 1) {
					UInfoCollegeId = listItems2.get(arg2).getSCCId();
					Fatherid = UInfoCollegeId;
					step = 2;
					text3.setText(listItems2.get(arg2).getSCCName());
					text3.setVisibility(View.VISIBLE);
					text5.setVisibility(View.GONE);
					text7.setVisibility(View.GONE);
					getListItems();
				} else if (step == 2) {
					UInfoClassId = listItems2.get(arg2).getSCCId();
					text5.setText(listItems2.get(arg2).getSCCName());
					text5.setVisibility(View.VISIBLE);
					text7.setVisibility(View.GONE);
					// A non-empty major means the class is already bound, so xinjian is set false.
					// After that, text6 refuses to change the major and save returns the class
					// without a request.
					if(!listItems2.get(arg2).getSCCMajor().equals("")){
						text7.setVisibility(View.VISIBLE);
						text7.setText(listItems2.get(arg2).getSCCMajor());
						xinjian=false;
					}else{
						text7.setVisibility(View.GONE);
						text7.setText("");
					}
				}
			}
		});
	}
	
	private void setInfo2() {
		mAdapter3 = new ChooseSchool3_ListAdapter(ChooseClass.this, listItems3);
		listview.setAdapter(mAdapter3);
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Each click on a major before step 4 raises step by one and loads the children of
				// that major's code. Only at step 4 does a click pick a major. text6 and reset
				// start this at step 2, so it takes two drill-downs (2→3→4) before a major can be
				// chosen.
				if(step==4){
					// MajorID is what save2 sends when the new class is stored.
					MajorName=listItems3.get(arg2).getMajorName();
					MajorID =listItems3.get(arg2).getMajorId();
					
					text7.setVisibility(View.VISIBLE);
					text7.setText(MajorName);
				}
				else
				{
					step++;
					MajorFatherCode=listItems3.get(arg2).getMajorCode();
					getListItems2();
				}
			}
		});
	}

	/**
	 * Loads the children of Fatherid, which are colleges of a school or classes of a college.
	 */
	private void getListItems() {
		if (!webbing) {
			webbing = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					String tjstr = "{\"Areacode\":\"" + Areacode
							+ "\",\"SCCName\":\"" + SCCName
							+ "\",\"Fatherid\":\"" + Fatherid + "\"" + "}";
					// The JSON filter is Base64-encoded. "+" is escaped as %2B so it is not read
					// as a space in the query. Android's Base64.DEFAULT inserts line breaks, which
					// are stripped so the URL stays on one line.
					String url = AppConfig.getChooseSchool2
							+ new String(
									Base64.encode(tjstr.getBytes(),
											Base64.DEFAULT)).replace("+", "%2B")
									.replace("\n", "");
					json = UploadUtil.HttpGETData(url, "");
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				}
			}).start();
		}
	}
	
	/**
	 * Loads the majors whose parent code is MajorFatherCode, encoded the same way as getListItems.
	 */
	private void getListItems2() {
		if (!webbing) {
			webbing = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					String tjstr = "{\"MajorFatherCode\":\"" + MajorFatherCode
							+ "\"}";
					String url = AppConfig.getChooseUInfoMajor
							+ new String(
									Base64.encode(tjstr.getBytes(),
											Base64.DEFAULT)).replace("+", "%2B")
									.replace("\n", "");
					json = UploadUtil.HttpGETData(url, "");
					Message message = new Message();
					message.what = 4;
					handler.sendMessage(message);
				}
			}).start();
		}
	}

	/**
	 * Binds the views once. All later handlers and callbacks assume these fields are set.
	 */
	private void findView() {
		listview = (ListView) this.findViewById(R.id.refresh_listview);
		size = (TextView) findViewById(R.id.size);
		text1 = (TextView) findViewById(R.id.text1);
		text3 = (TextView) findViewById(R.id.text3);
		text4 = (TextView) findViewById(R.id.text4);
		text5 = (TextView) findViewById(R.id.text5);
		text6 = (TextView) findViewById(R.id.text6);
		text7 = (TextView) findViewById(R.id.text7);
		reset = (TextView) findViewById(R.id.reset);
		text1_1 = (TextView) findViewById(R.id.text1_1);
		save = (TextView) findViewById(R.id.save);
		text1_2 = (LinearLayout) findViewById(R.id.text1_2);
		back = (TextView) findViewById(R.id.back);

		text1_1.setText(UInfoSchoolname);
	}

	/**
	 * Closes without passing anything back, the same as the back view.
	 */
	public void bt_back(View view) {
		finish();
	}
}
