/*
 * Shows a form for creating or editing a project and posts it as JSON. The window fills the screen
 * height, takes nine-tenths of the width and sits against the right edge. findView fills the
 * fields from the launching intent: blank for "Add", otherwise from a passed ProjectBean. setClick
 * wires the default toggle, the two date pickers and the save button. Saving validates with check,
 * builds the JSON on a worker thread and hands the reply to the main-thread handler through the
 * shared json field. A reply containing success closes the form and reloads any open project list
 * screen.
 */
package com.ixtavio.sidemenuexample;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landetro.Config.AppConfig;
import com.landetro.Utils.UploadUtil;
import com.landetro.model.ProjectBean;
import com.landetro.time.JudgeDate;
import com.landetro.time.ScreenInfo;
import com.landetro.time.WheelMain;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MyProject_Add extends Activity
{

	
	private EditText Et1,Et1_1,Et2,Et3,Et4;
	private TextView Et1_2,Et1_3;
	private ImageButton login_check;
	private RelativeLayout R1,R2,R3;
	private String from;
	private TextView titlet;
	private Button next;
	private ProjectBean project;
	/**
	 * Stays 0 for a new project; editing takes the existing project's id, and the value is sent as
	 * PrjId.
	 */
	private int PrjId=0;
	/**
	 * 1 marks the project as default and is shown by checkbox_p; 0 is shown by checkbox_n. New
	 * projects start at 1, matching the image findView sets.
	 */
	private int IsDefault=1;
	private String userid;
	private String json;
	/**
	 * True while a date picker dialog is open, so repeated taps on a date row or its text open
	 * only one picker; both dialog buttons clear it.
	 */
	private boolean choiceTime=false;
	private boolean saveclick=true;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myproject_add);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.height = display.getHeight();
		// For example, a display 1080 pixels wide gives a window 972 pixels wide, placed against
		// the right edge by the gravity below.
		lp.width = (int) (display.getWidth() * 0.9);
		lp.alpha = 1.0f;
		lp.dimAmount=0.5f;
		getWindow().setAttributes(lp);
		getWindow().setGravity(Gravity.RIGHT);
		
		// findView must run before setClick, because the listeners are attached to the views it
		// looks up.
		findView();
	
		setClick();
	}
	
	private void setClick()
	{
		// Tapping the default row flips IsDefault between 1 and 0 and swaps the checkbox image to
		// match.
		R1.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				if(IsDefault==1)
				{
					IsDefault=0;
					login_check.setImageResource(R.drawable.checkbox_n);
				}
				else
				{
					IsDefault=1;
					login_check.setImageResource(R.drawable.checkbox_p);
				}
			}
		});
		
		Et1_2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!choiceTime)
				{
					choiceTime=true;
					timeClick(Et1_2);
				}
			}

		});
		
		// The start-date row and its text both open the picker for Et1_2; R3 and Et1_3 do the same
		// for the end date.
		R2.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				if(!choiceTime)
				{
					choiceTime=true;
					timeClick(Et1_2);
				}
			}
		});
		
		R3.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				if(!choiceTime)
				{
					choiceTime=true;
					timeClick(Et1_3);
				}
			}
		});
		Et1_3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!choiceTime)
				{
					choiceTime=true;
					timeClick(Et1_3);
				}
			}
		});
		
		next.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// check returns "ok", or the label of the first required field left empty.
				String result = check();
				if (result.equals("ok"))
				{
					// saveclick stops a second post while one is in flight. It turns false before
					// the worker starts and back to true when the handler receives the reply.
					if(saveclick)
					{
						saveclick=false;
						new Thread(new Runnable() {
							
							@Override
							public void run()
							{
								// IsDefault is sent as a bare number, while every other value is a
								// quoted string. Each text goes through escapeJson so that quotes,
								// backslashes and line breaks typed by the user keep the JSON
								// valid.
								String jsons="{"+
										"\"PrjId\":\""+PrjId+"\","+
										"\"Regsiter\":\""+escapeJson(userid)+"\","+
										"\"PrjNum\":\""+escapeJson(Et1.getText().toString())+"\","+
										"\"Remark\":\""+escapeJson(Et4.getText().toString())+"\","+
										"\"PracticeUnit\":\""+escapeJson(Et1_1.getText().toString())+"\","+
										"\"PracticeSTime\":\""+escapeJson(Et1_2.getText().toString())+"\","+
										"\"PracticeETime\":\""+escapeJson(Et1_3.getText().toString())+"\","+
										"\"IsDefault\":"+IsDefault+","+
										"\"PrjAddress\":\""+escapeJson(Et3.getText().toString())+"\","+
										"\"PrjName\":\""+escapeJson(Et2.getText().toString())+"\"}";
								// Blocking POST, run off the main thread. The reply is left in the
								// json field, and the handler reads it after message 1.
								json = UploadUtil.HttpPostData(AppConfig.getProjectliststr+"/Post",jsons);
								Message msg=new Message();
								msg.what=1;
								handler.sendMessage(msg);
							}
						}).start();
					}
				}
				else
				{
					// For example, with the name filled and the address empty, check returns the
					// address label, so the toast asks for that field.
					Toast.makeText(MyProject_Add.this, "请填写"+result, 3000).show();
				}
			}
		});
	}
	
	// Escapes text so it can be placed inside a JSON string literal
	private static String escapeJson(String value)
	{
		if(value==null)
		{
			return null;
		}
		// Backslashes are doubled first, so the backslashes added by the later replacements are
		// not doubled again; for example a"b becomes a\"b.
		return value.replace("\\", "\\\\")
				.replace("\"", "\\\"")
				.replace("\n", "\\n")
				.replace("\r", "\\r")
				.replace("\t", "\\t");
	}
	
	/**
	 * Created on the main thread, so messages from the worker are handled where the toast, finish
	 * and list refreshes can touch the UI.
	 */
	private Handler handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if(msg.what==1)
			{
				saveclick=true;
				// Any reply containing "success" counts as saved; no reply (null) is a failure.
				if(json!=null&&json.contains("success"))
				{
					Toast.makeText(MyProject_Add.this, "上传成功！", 3000).show();
					MyProject_Add.this.finish();
					// Each list screen publishes itself in a static listact field; a null one is
					// skipped.
					if(MyProject_List.listact!=null)
					{
						MyProject_List.listact.Refresh();
					}
					if(Choose_MyProject_List.listact!=null)
					{
						Choose_MyProject_List.listact.Refresh();
					}
				}
				else
				{
					Toast.makeText(MyProject_Add.this, "上传失败！", 3000).show();
				}
			}
		}
	};
	
	
	/**
	 * Opens a date wheel preset to the date already in the given field, or to today when the field
	 * holds no yyyy-MM-dd date. On confirm it writes the picked value back into that same field.
	 */
	private void timeClick(final TextView view)
	{
		SimpleDateFormat formatter= new SimpleDateFormat("yyyy-MM-dd");
		LayoutInflater inflater = LayoutInflater.from(this);
		final View timepickerview = inflater.inflate(R.layout.timepicker,null);
		ScreenInfo screenInfo = new ScreenInfo(this);
		final WheelMain wheelMain = new WheelMain(timepickerview);
		wheelMain.screenheight = screenInfo.getHeight();
		String time = view.getText().toString();
		Calendar calendar = Calendar.getInstance();
		// Only text that matches yyyy-MM-dd replaces the calendar's current date; blank text keeps
		// today.
		if(JudgeDate.isDate(time, "yyyy-MM-dd")){
			try {
				calendar.setTime(formatter.parse(time));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		wheelMain.initDateTimePicker(year,month,day);
		// Cancelling is disabled further down, so back or an outside tap cannot close the dialog.
		// Only its two buttons close it, and each clears choiceTime.
		new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_DARK
				)
		.setTitle("选择时间")
		.setView(timepickerview)
		.setPositiveButton("确定",
				new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog,
					int which) {
					view.setText(wheelMain.getTime());
					choiceTime=false;
				}

			}).setNegativeButton("取消",
					new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog,
						int which) {
					choiceTime=false;
				}
			}).setCancelable(false).show();
	}
	
	/**
	 * Checks the required fields in a fixed order: name, address, unit, start date, end date. It
	 * returns the label of the first empty one, or "ok" when all are filled. Project number and
	 * remark are not checked.
	 */
	private String check()
	{
		String rresult;
		if(Et2.getText().toString().equals(""))
		{
			rresult="工程名称";
		}
		else if(Et3.getText().toString().equals(""))
		{
			rresult="工程地点";
		}
		else if(Et1_1.getText().toString().equals(""))
		{
			rresult="实习单位";
		}
		else if(Et1_2.getText().toString().equals(""))
		{
			rresult="实习开始日期";
		}
		else if(Et1_3.getText().toString().equals(""))
		{
			rresult="实习结束日期";
		}
		else
		{
			rresult="ok";
		}
		return rresult;
	}
	
	private void findView()
	{
		Et1=(EditText)findViewById(R.id.Et1);
		Et2=(EditText)findViewById(R.id.Et2);
		Et3=(EditText)findViewById(R.id.Et3);
		Et4=(EditText)findViewById(R.id.Et4);
		Et1_1=(EditText)findViewById(R.id.Et1_1);
		Et1_2=(TextView)findViewById(R.id.Et1_2);
		Et1_3=(TextView)findViewById(R.id.Et1_3);
		R1=(RelativeLayout)findViewById(R.id.R1);
		R2=(RelativeLayout)findViewById(R.id.R2);
		R3=(RelativeLayout)findViewById(R.id.R3);
		login_check=(ImageButton)findViewById(R.id.login_check);
		login_check.setImageResource(R.drawable.checkbox_p);
		next=(Button)findViewById(R.id.next);
		titlet=(TextView)findViewById(R.id.titlet);
		SharedPreferences userinfo = this.getSharedPreferences(this.getString(R.string.SharedPreferences), Context.MODE_PRIVATE);
		userid = userinfo.getString("userid", "");
		
		Intent it = this.getIntent();
		from = it.getStringExtra("from");
		// "Add" keeps PrjId 0 and the default flag on; any other value is treated as an edit and
		// needs a serialized project extra.
		if(from.equals("Add"))
		{
			PrjId=0;
			titlet.setText("新建");
		}
		else
		{
			project = (ProjectBean)it.getSerializableExtra("project");
			PrjId=project.getPrjId();
			IsDefault=project.getIsDefault();
			titlet.setText("编辑");
			
			Et1.setText(project.getPrjNum());
			Et2.setText(project.getPrjName());
			Et3.setText(project.getPrjAddress());
			Et4.setText(project.getRemark());
			Et1_1.setText(project.getPracticeUnit());
			// Keeps all but the last six characters; for example, a 16-character stored time keeps
			// its first 10, the length of a yyyy-MM-dd date that the picker can parse.
			Et1_2.setText(project.getPracticeSTime().substring(0, project.getPracticeSTime().length()-6));
			Et1_3.setText(project.getPracticeETime().substring(0, project.getPracticeETime().length()-6));
			if(project.getIsDefault()==1)
			{
				login_check.setImageResource(R.drawable.checkbox_p);
			}
			else
			{
				login_check.setImageResource(R.drawable.checkbox_n);
			}
		}
	}
	
	public void btn_back(View v)
	{
		this.finish();
	}
}
