/*
 * Lets the user edit their stored profile. onCreate binds the views, fills them from the user-info
 * JSON saved in shared preferences, and wires the click handlers. School and class are picked in
 * other screens, which report back through setSchoolID and setClassID on the static listact
 * reference; sex and birth date are picked in dialogs. Saving builds a JSON body from the fields
 * and the cached ids, posts it on a worker thread, and passes the reply to a main-thread Handler.
 * On a "1" reply the Handler refreshes any open profile screens and closes this one.
 */
package com.ixtavio.sidemenuexample;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.landetro.Config.AppConfig;
import com.landetro.Utils.UploadUtil;
import com.landetro.model.UserInfo;
import com.landetro.time.JudgeDate;
import com.landetro.time.ScreenInfo;
import com.landetro.time.WheelMain;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressLint({ "WorldReadableFiles", "WorldWriteableFiles" })
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class EditUserInfoAct extends Activity {
	// Set to the newest instance in onCreate and not cleared here, so the chooser screens can call
	// back into the editor that is showing.
	public static EditUserInfoAct listact;
	private String UserInfostr, userid;
	private TextView text2, text3, text3_1, text3_2, save;
	private EditText text1, text4, text5, text6, text7;
	private String json;

	// The major id is the profile's own, read in setInfo.
	private int UInfoMajorId = 3, UInfoSchoolId = 0, UInfoCollegeId = 0,
			UInfoClassId = 0;

	/** 刷新图片和缓存 **/
	public void onRefresh() {
		// Clears both the disk and memory caches of the shared ImageLoader, so later loads fetch
		// images again instead of reusing cached copies.
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();
	}

	/** 回调获取选择学校 **/
	public void setSchoolID(int id, String name) {
		// A new school makes the old college and class meaningless, so the class text and both ids
		// are reset to 0. Save then refuses to submit until setClassID supplies them again.
		text2.setText(name);
		text3.setText("");
		UInfoCollegeId = 0;
		UInfoClassId = 0;
		UInfoSchoolId = id;
	}

	/** 回调获取选择班级信息 **/
	public void setClassID(int CollegeID, String CollegeName, int ClassId,
			String ClassName, String Major) {
		// These two ids feed both the save check and the request body. The major is only shown as
		// text, and UInfoMajorId keeps the value read in setInfo.
		UInfoCollegeId = CollegeID;
		UInfoClassId = ClassId;
		text3.setText(CollegeName + "-" + ClassName + "-" + Major);
	}

	// Parsed from preferences in setInfo; it supplies the head image for the request and the
	// starting values handed to the chooser screens.
	private UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edituserinfo);
		listact = this;
		/** 初始化控件 */
		findView();
		/** 设置信息值 */
		setInfo();
		/** 设置点击事件 **/
		setClick();
	}

	/** 设置控件点击事件 **/
	private void setClick() {
		/** 点击学校区域 **/
		R2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(EditUserInfoAct.this, ChooseSchool.class);
				// The school chooser is seeded from the stored profile, not from a school picked
				// earlier in this session.
				intent.putExtra("Schoolname", userInfo.getUInfoSchool());
				intent.putExtra("SchoolID", userInfo.getUInfoSchoolId());
				startActivity(intent);
			}
		});
		/** 点击班级区域 **/
		R3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An id of 0 means no school is set, and a class can only be chosen within a
				// school.
				if (UInfoSchoolId != 0) {
					Intent intent = new Intent();
					intent.setClass(EditUserInfoAct.this, ChooseClass.class);
					intent.putExtra("UInfoSchoolId", UInfoSchoolId);
					intent.putExtra("UInfoSchoolname", text2.getText()
							.toString());
					// A non-empty text3 passes the stored profile's college and class, taken from
					// userInfo and not from ids set by setClassID. Once setSchoolID has cleared
					// text3, zeros and empty strings are passed instead.
					if (!text3.getText().toString().equals("")) {
						intent.putExtra("UInfoCollegeID",
								userInfo.getUInfoCollegeId());
						intent.putExtra("UInfoCollegename",
								userInfo.getUInfoCollege());
						intent.putExtra("UInfoClassId", userInfo.getUInfoClassId());
						intent.putExtra("UInfoClassname",
								userInfo.getUInfoClass());
						intent.putExtra("UInfoMajor", userInfo.getUInfoMajor());
					} else {
						intent.putExtra("UInfoCollegeID", 0);
						intent.putExtra("UInfoCollegename", "");
						intent.putExtra("UInfoClassId", 0);
						intent.putExtra("UInfoClassname", "");
						intent.putExtra("UInfoMajor", "");
					}
					startActivity(intent);
				} else {
					Toast.makeText(EditUserInfoAct.this, "请选择学校！", 3000).show();
				}
			}
		});

		/** 选择性别 **/
		R3_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag stops a second sex dialog from opening while one is shown. Picking an
				// item or cancelling the dialog clears it.
				if (!showalert) {
					showalert = true;
					AlertDialog.Builder builder = new AlertDialog.Builder(EditUserInfoAct.this,
							AlertDialog.THEME_HOLO_DARK);
					final String items[] = { "男", "女" };
					builder.setItems(items, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							text3_1.setText(items[which]);
							showalert = false;
						}
					});
					builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							showalert = false;
						}
					});
					builder.create().show();
				}
			}
		});

		/** 出生日期 **/
		R3_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Works like the sex dialog flag. The date dialog is not cancelable, so one of its
				// two buttons always runs and clears choiceTime; otherwise the flag could stay set
				// and block the picker.
				if (!choiceTime) {
					choiceTime = true;
					timeClick(text3_2);
				}
			}
		});

		/** 保存提交 **/
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Both ids must be non-zero. Right after a new school is picked they are 0, so the
				// class has to be chosen again before saving.
				if (UInfoCollegeId != 0 && UInfoClassId != 0) {
					save1();
				} else {
					Toast.makeText(EditUserInfoAct.this, "请选择院系和班级！", 3000)
							.show();
				}

			}
		});
	}

	private boolean showalert = false, choiceTime = false;

	/** 时间选择器 **/
	private void timeClick(final TextView text_time) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		LayoutInflater inflater = LayoutInflater
				.from(EditUserInfoAct.this);
		final View timepickerview = inflater.inflate(R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(EditUserInfoAct.this);
		final WheelMain wheelMain = new WheelMain(timepickerview);
		wheelMain.screenheight = screenInfo.getHeight();
		String time = text_time.getText().toString();
		Calendar calendar = Calendar.getInstance();
		// If the field already holds a yyyy-MM-dd date, the wheels start there; otherwise the
		// calendar keeps the current date. For example, "1995-03-08" gives year 1995, month 2
		// (Calendar months start at 0) and day 8.
		if (JudgeDate.isDate(time, "yyyy-MM-dd")) {
			try {
				calendar.setTime(df.parse(time));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		// Month is passed zero-based, exactly as Calendar returns it.
		wheelMain.initDateTimePicker(year, month, day);
		new AlertDialog.Builder(EditUserInfoAct.this,
				AlertDialog.THEME_HOLO_DARK).setTitle("选择时间")
				.setView(timepickerview)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// The chosen text replaces the field and is sent as UInfoBirthday on save.
						text_time.setText(wheelMain.getTime());
						choiceTime = false;
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						choiceTime = false;
					}
				}).setCancelable(false).show();
	}

	/** 设置信息值 **/
	private void setInfo() {
		/** 读取保存的用户登陆信息的Json数据 **/
		UserInfostr = EditUserInfoAct.this.getSharedPreferences(
				getString(R.string.SharedPreferences),
				Context.MODE_PRIVATE)
				.getString("UserInfostr", "");
		/** 获取用户名 **/
		userid = EditUserInfoAct.this.getSharedPreferences(
				getString(R.string.SharedPreferences),
				Context.MODE_PRIVATE)
				.getString("userid", "");
		// The profile text and ids below all come from this object, which was stored as JSON under
		// "UserInfostr".
		userInfo = JSONObject.parseObject(UserInfostr, UserInfo.class);
		text1.setText(userInfo.getUInfoName());
		text2.setText(userInfo.getUInfoSchool());
		text3.setText(userInfo.getUInfoCollege() + "-" + userInfo.getUInfoClass()
				+ "-" + userInfo.getUInfoMajor());
		text3_1.setText(userInfo.getUInfoSex());
		// This keeps all but the last six characters, so a 16-character value keeps its first 10.
		// A value shorter than six characters (none stored) shows empty.
		text3_2.setText(userInfo.getUInfoBirthday().substring(0,
				Math.max(0, userInfo.getUInfoBirthday().length() - 6)));
		text4.setText(userInfo.getUInfoPhone());
		text5.setText(userInfo.getUInfoEmail());
		text6.setText(userInfo.getUInfoSchoolYear());
		text7.setText(userInfo.getUInfoSignature());
		// Copied into fields because the chooser callbacks overwrite them and save1 sends these
		// copies rather than the userInfo values.
		UInfoMajorId = userInfo.getUInfoMajorId();
		UInfoSchoolId = userInfo.getUInfoSchoolId();
		UInfoCollegeId = userInfo.getUInfoCollegeId();
		UInfoClassId = userInfo.getUInfoClassId();
	}

	/** 初始化控件 **/
	private void findView() {
		text1 = (EditText) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);
		text3_1 = (TextView) findViewById(R.id.text3_1);
		text3_2 = (TextView) findViewById(R.id.text3_2);
		text4 = (EditText) findViewById(R.id.text4);
		text5 = (EditText) findViewById(R.id.text5);
		text6 = (EditText) findViewById(R.id.text6);
		text7 = (EditText) findViewById(R.id.text7);
		R2 = (RelativeLayout) findViewById(R.id.R2);
		R3 = (RelativeLayout) findViewById(R.id.R3);
		R3_1 = (RelativeLayout) findViewById(R.id.R3_1);
		R3_2 = (RelativeLayout) findViewById(R.id.R3_2);
		save = (TextView) findViewById(R.id.save);
	}

	private RelativeLayout R2, R3, R3_1, R3_2;

	/** 转为带引号并已转义的 JSON 字符串 **/
	private static String quote(String value) {
		// String.valueOf turns null into the text null, and toJSONString then quotes and escapes
		// it. For example, a"b becomes "a\"b" and a null value becomes "null" with quotes.
		return JSONObject.toJSONString(String.valueOf(value));
	}

	/** 提交请求 **/
	public void save1() {
		// The HTTP post runs off the main thread. Its reply comes back through the json field, and
		// message 1 tells the handler to read it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				text2.getText().toString();
				text3.getText().toString();
				String
				text1str = text1.getText().toString(), 
						text4str = text4.getText().toString(),
						text5str = text5.getText().toString(),
						text6str = text6.getText().toString(),
						text7str = text7.getText().toString(),
						text3_1str = text3_1.getText().toString(),
						text3_2str = text3_2.getText().toString();
				// String values go through quote, while the four ids are written as bare numbers.
				// UInfoNickName is also filled with userid, and UITutor, UInfoTitle and
				// UInfoDuties are sent as empty strings.
				String tjstr = "{\"UInfoLoginName\":"+quote(userid)+",\"UInfoSex\":"+quote(text3_1str)+",\"UInfoName\":"+quote(text1str)+",\"UInfoBirthday\":"+quote(text3_2str)+",\"UInfoSchoolYear\":"+quote(text6str)+",\"UInfoEmail\":"+quote(text5str)+",\"UInfoNickName\":"+quote(userid)+",\"UInfoPhone\":"+quote(text4str)+",\"UInfoMajorId\":"+UInfoMajorId+",\"UInfoSchoolId\":"+UInfoSchoolId+",\"UInfoCollegeId\":"+UInfoCollegeId+",\"UInfoHeadImage\":"+quote(userInfo.getUInfoHeadImage())+",\"UInfoClassId\":"+UInfoClassId+",\"UITutor\":\"\",\"UInfoTitle\":\"\",\"UInfoDuties\":\"\",\"UInfoSignature\":"+quote(text7str)+"}";
				// Keeps the raw reply text; the handler compares it after receiving message 1.
				json = UploadUtil.HttpPostData(AppConfig.getEditUser, tjstr);
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}).start();
	}

	// Created during construction on the main thread, so handleMessage runs there and may show
	// toasts and finish the activity.
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Only the literal reply "1", quotes included, counts as success. Any other reply
				// or null shows nothing and leaves the screen open for another try.
				if (json != null && json.equals("\"1\"")) {
					Toast.makeText(EditUserInfoAct.this, "编辑成功！", 3000)
							.show();
					// Each profile screen with a live static reference clears its image caches, so
					// it reloads when the user returns to it.
					if (UserInfoAct.listact != null) {
						UserInfoAct.listact.onRefresh();
					}
					if (UserInfoAct2.listact != null) {
						UserInfoAct2.listact.onRefresh();
					}
					if (UserInfoAct3.listact != null) {
						UserInfoAct3.listact.onRefresh();
					}
					if (Student_UserInfoAct.listact != null) {
						Student_UserInfoAct.listact.onRefresh();
					}
					if (Teacher_UserInfoAct.listact != null) {
						Teacher_UserInfoAct.listact.onRefresh();
					}
					EditUserInfoAct.this.finish();
				}
				break;
			}
		}
	};

	/** 关闭页面 **/
	public void bt_back(View view) {
		// Public with a single View parameter, the form Android needs for a method named in a
		// layout's android:onClick attribute.
		EditUserInfoAct.this.finish();
	}
}
