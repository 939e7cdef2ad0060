/*
 * Runs a password-reset screen for an account identified by a mobile number. Tapping the code
 * button validates the number and checks on a worker thread that it is registered. If it is,
 * handler2 fetches a code from the server, keeps it in yanzhenstr, and starts a 60-second
 * countdown that repaints the button through handler. Tapping next compares the typed code with
 * the stored one and posts the new password, and message 3 reports the reply. Worker threads and
 * handlers share the json, userid and password fields, so each handler branch reads json only
 * after the thread that set it has posted.
 */
package com.ixtavio.sidemenuexample;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.alibaba.fastjson.JSONObject;
import com.landetro.Config.AppConfig;
import com.landetro.Utils.UploadUtil;
import com.landetro.model.UserInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint({ "WorldWriteableFiles","WorldReadableFiles", "ClickableViewAccessibility", "HandlerLeak","ShowToast" })
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class FindWord extends Activity {
	private Button getyan;
	private Button load;

	private EditText name;
	private EditText user_pwd;
	private RelativeLayout LoginR;
	private String userid; //用户ID
	private String password; //密码
	private String json;
	private EditText SMS;
	private String autologin;
	private ProgressDialog progressDialog; // 进度条对话框

	// Negative what values come from the countdown thread; any other value is treated as a
	// callback forwarded by the SMS SDK, with event in arg1 and result in arg2.
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == -9) {
				getyan.setBackgroundColor(getResources().getColor(R.color.galy3));
				getyan.setTextColor(getResources().getColor(R.color.black));
				// Shows the shared counter and then decrements it, so successive ticks read 59,
				// 58, … after handler2 has already shown 60.
				getyan.setText("重新发送(" + i-- + ")");

			} else if (msg.what == -8) {
				getyan.setBackgroundResource(R.drawable.login_bt);
				getyan.setText("获取验证码");
				getyan.setClickable(true);
				cannext = true;
				// Restores the counter so the next send starts again at 60.
				i = 60;
			} else {
				int event = msg.arg1;
				int result = msg.arg2;
				Object data = msg.obj;
				Log.e("event", "event=" + event);
				if (result == SMSSDK.RESULT_COMPLETE) {
					if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {// 提交验证码成功,验证通过
						Toast.makeText(getApplicationContext(), "提交验证码成功",
								Toast.LENGTH_SHORT).show();
						password = user_pwd.getText().toString();
						new Thread(new Runnable() {  
							@Override  
							public void run() { 
								// userid is inserted without quotes, so it becomes a JSON number,
								// while the password is escaped by fastjson; for example
								// 13812345678 and ab"c give
								// {"LoginName":13812345678,"LoginPass":"ab\"c"}.
								String tjstr = "{\"LoginName\":"+userid+",\"LoginPass\":"+JSONObject.toJSONString(password)+"}";
								json = UploadUtil.HttpPostData(AppConfig.getfindword, tjstr);
								Log.d("yin", "yin="+json);
								Message message=new Message();
								message.what=3;
								handler2.sendMessage(message);
							}  
						}).start();
						
					} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {// 服务器验证码发送成功
						Toast.makeText(getApplicationContext(), "验证码已经发送",
								Toast.LENGTH_SHORT).show();
						i = 60;
					} else {
						((Throwable) data).printStackTrace();
					}
				}
			}
		};
	};
	// Dispatches on what: 1 number registered, 2 not registered, 3 reset reply, 4 profile save, 5
	// code received, 6 code matched.
	Handler handler2 = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Blocking GET of the code for this number; the reply reaches message 5
						// only through json, which the thread shares.
						json = UploadUtil.HttpGETData(AppConfig.getRegister2+ userid, "");
						Message message = new Message();
						message.what = 5;
						handler2.sendMessage(message);
					}
				}).start();

				// The button stays unclickable until the countdown thread sends -8.
				getyan.setClickable(false);
				getyan.setText("重新发送(" + i-- + ")");
				new Thread(new Runnable() {
					@Override
					public void run() {
						// This loop counter shadows the field; it only paces 60 one-second ticks,
						// and the displayed number comes from the field.
						for (int i = 60; i > 0; i--) {
							handler.sendEmptyMessage(-9);
							if (i <= 0) {
								break;
							}
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						handler.sendEmptyMessage(-8);
					}
				}).start();
				
			} else if (msg.what == 2) {
				Toast.makeText(getApplicationContext(), "当前手机号码未注册！",
						Toast.LENGTH_SHORT).show();
				
			} else if (msg.what == 3) {
				
				// The server answers with a JSON string literal, so the quotes are part of the
				// compared value.
				if(json != null && json.equals("\"1\"")){
					Toast.makeText(getApplicationContext(), "密码修改成功！", Toast.LENGTH_SHORT).show();
					finish();
				}else if(json != null && json.equals("\"2\"")){
					Toast.makeText(getApplicationContext(), "用户不存在！", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getApplicationContext(), "修改密码失败！", Toast.LENGTH_SHORT).show();
				}
				
				
			} else if (msg.what == 4) {

				// An empty or null reply leaves the screen open and saves nothing.
				if (json != null && !json.equals("")) {
					UserInfo jj = JSONObject.parseObject(json, UserInfo.class);

					Toast.makeText(FindWord.this, R.string.login_result5, 3000)
							.show();

					// 保存用户信息，清空用户名和密码
					SharedPreferences sharedPreferences = getSharedPreferences(
							getString(R.string.SharedPreferences),
							Context.MODE_PRIVATE);
					Editor editor = sharedPreferences.edit();
					editor.putString("UInfoName", jj.getUInfoName());
					editor.putString("UInfoMajor", jj.getUInfoMajor());
					editor.putString("UInfoSchool", jj.getUInfoSchool());
					editor.putString("UInfoCollege", jj.getUInfoCollege());
					editor.putString("UInfoClass", jj.getUInfoClass());
					editor.putString("UInfoNickName", jj.getUInfoNickName());
					editor.putString("UInfoSignature", jj.getUInfoSignature());
					editor.putString("UserInfostr", json);
					// Stored credentials are blanked after the profile is written.
					editor.putString("userid", "");
					editor.putString("password", "");
					editor.commit();

					// 执行刷新操作--------------
					if (RZ_List.act != null) {
						RZ_List.act.Refresh();
					}
					if (MyRZ_List.act != null) {
						MyRZ_List.act.Refresh();
					}
					if (Home_Fragment.maintab != null) {
						Home_Fragment.maintab.logintoRefresh();
					}
					finish();

				}

			} else if (msg.what == 5) { // 保存服务器返回的验证码

				if (json != null && !json.equals("")) {
					// The code is kept with its surrounding quotes, which is why the next button
					// wraps the typed code in quotes before comparing.
					yanzhenstr = json;
				} 

			} else if (msg.what == 6) {
				Toast.makeText(getApplicationContext(), "提交验证码成功", Toast.LENGTH_SHORT).show();
				password = user_pwd.getText().toString();
				new Thread(new Runnable() {  
					@Override  
					public void run() { 
						String tjstr = "{\"LoginName\":"+userid+",\"LoginPass\":"+JSONObject.toJSONString(password)+"}";
						json = UploadUtil.HttpPostData(AppConfig.getfindword, tjstr);
						Log.d("yin", "yin="+json);
						Message message=new Message();
						message.what=3;
						handler2.sendMessage(message);
					}  
				}).start();

			}

		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press closes the screen; repeats from a held key fall through to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0) {
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findword);

		findView();
		setClick();
	}

	// Starts empty, so no typed code can match until message 5 has stored a server reply.
	private String yanzhenstr = "";
	// Countdown value shared by handler and handler2, both on the main thread.
	private int i = 60;
	private Boolean cannext = false;

	// Each SDK callback is copied into a Message with what left at 0, which sends it to the SDK
	// branch of handler.
	private void InitSMSSDK() {// 短信验证初始化
		// 初始化短信SDK
		SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY",
				"YOUR_SMSSDK_APP_SECRET");
		EventHandler eventHandler = new EventHandler() {
			@Override
			public void afterEvent(int event, int result, Object data) {
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		};
		// 注册一个事件回调，用于处理发送验证码和提交验证码的结果
		SMSSDK.registerEventHandler(eventHandler);

	}

	public boolean isMobileNum(String mobiles) {
		// Accepts exactly 11 digits whose first two are 13 to 18: 13812345678 passes, while
		// 12812345678 and the 10-digit 1381234567 fail.
		Pattern p = Pattern.compile("^((1[3-8][0-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	// Must run off the main thread because the GET blocks. A null reply, or one that neither
	// contains "exist" nor equals "nouser", posts no message, so the user sees no response.
	private void checkQQhave() {
		String updateInfo = UploadUtil.HttpGETData(AppConfig.getRegisterexist+ userid, "");
		Log.d("yin", "getUser:" + updateInfo);
		if (updateInfo != null) { // 获取到验证的连接返回值
			if (updateInfo.contains("\"exist\"")) {
				Message message = new Message();
				message.what = 1;
				handler2.sendMessage(message);

			} else if (updateInfo.equals("\"nouser\"")) {
				Message message2 = new Message();
				message2.what = 2;
				handler2.sendMessage(message2);

			}
		}
	}

	private void setClick() {

		// Returning false lets the touch continue to the layout after the keyboard is hidden.
		LoginR.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(name.getWindowToken(), 0);

				return false;
			}
		});

		// ---获取验证码单击事件
		getyan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The number is read on the main thread before the worker starts, so checkQQhave
				// and the later requests use this snapshot.
				userid = name.getText().toString();

				if (!isMobileNum(userid)) {
					Toast.makeText(getApplicationContext(), "输入的手机号码不正确！", Toast.LENGTH_SHORT).show();
				} else {
					new Thread() {
						@Override
						public void run() {
							checkQQhave();
						}
					}.start();

				}
			}
		});

		// ---下一步 单击事件
		load.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// 判断输入的验证码是否正确
				if (SMS.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(), "您还没有输入验证码！", Toast.LENGTH_SHORT).show();
				}else if (yanzhenstr.equals("\"" + SMS.getText().toString() + "\"")) {
					Message message=new Message();
					message.what=6;
					handler2.sendMessage(message);

				} else {
					Toast.makeText(getApplicationContext(), "验证码错误！", Toast.LENGTH_SHORT).show();
				}

			}
		});

	}

	private void findView() {
		getyan = (Button) findViewById(R.id.getyan);
		load = (Button) findViewById(R.id.load);
		name = (EditText) findViewById(R.id.nameE);
		user_pwd = (EditText) findViewById(R.id.passwordE);
		SMS = (EditText) findViewById(R.id.SMS);
		LoginR = (RelativeLayout) findViewById(R.id.LoginR);
	}



	// 保存数据的方法
	protected void saveSharedPreferences() {
		// 保存用户名和密码
		SharedPreferences sharedPreferences = getSharedPreferences(
				getString(R.string.SharedPreferences),
				Context.MODE_PRIVATE);
		// Stores the current userid and password under the same keys that message 4 clears. commit
		// writes synchronously.
		Editor editor = sharedPreferences.edit();
		editor.putString("userid", userid);
		editor.putString("password", password);
		editor.commit();

	}

	// Closes the screen without sending anything.
	public void back_bt(View V) {
		finish();
	}

}
