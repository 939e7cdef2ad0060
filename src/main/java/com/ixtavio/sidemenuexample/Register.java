/*
 * Runs phone-number registration. The get-code button checks the number's format and asks the
 * server whether it is taken; if it is free, it fetches a verification code while a 60-second
 * countdown runs on the button. The submit button compares the typed code with the stored one and
 * posts the registration. On success it saves credentials, loads the user profile into the same
 * SharedPreferences file and closes. Network calls run on background threads that write the shared
 * json field and then message handler2 (what 1–6), which does the UI work on the main thread.
 */
package com.ixtavio.sidemenuexample;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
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

// 强制使用    WorldWriteable和  WorldReadable    可能会触发 lint 文档检查，增加此代码可以取消对应的检查。
@SuppressLint({"WorldWriteableFiles", "WorldReadableFiles", "ClickableViewAccessibility", "HandlerLeak", "ShowToast"})
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH) public class Register extends Activity {


	private Button getyan, load;
	private EditText name, user_pwd, SMS;
	private String json;
	private RelativeLayout LoginR;
	// Holds the text of the last server response; background threads write it and handler2 reads
	// it, so each reply must be read before the next request overwrites it.
	private String autologin;
	private ProgressDialog progressDialog;
	private String password;
	
     // Set from the phone field when the get-code button is clicked, then reused as login name,
     // phone and query parameter in every later request.
     private String userid;
     
	// 键盘上返回按钮效果
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// 判断按下的是返回键
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Only the first back press, with repeat count 0, returns to Login and finishes;
			// held-key repeats fall through to the default handling.
			final Intent intent = new Intent();
			intent.setClass(this, Login.class);
			startActivity(intent);
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 绘制某层容器
		this.setContentView(R.layout.register);

		// Must run before setClick, since the listeners are attached to the views it looks up.
		findView();
		// 注册界面的按钮监听器
		setClick();

	}




	

	private void InitSMSSDK() {
		// 初始化短信验证码sdk
		SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
		// SDK callbacks are packed into a Message (event in arg1, result in arg2, payload in obj)
		// so that handler processes them on the main thread.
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
		SMSSDK.registerEventHandler(eventHandler);
	}

	// Receives -9 and -8 from the countdown thread and, for any other what, SDK events unpacked
	// from arg1, arg2 and obj.
	Handler handler = new Handler(){
		public void handleMessage(Message msg){

			if (msg.what == -9) {
				// 没有完成重新获取验证码的动作的：按钮样式－灰色，计时
				getyan.setBackgroundColor(getResources().getColor(R.color.galy3));
				getyan.setTextColor(getResources().getColor(R.color.black));
				// Shows the current remaining seconds, then decrements the shared counter i.
				getyan.setText("重新发送(" + i + ")");
				i--;

			} else if (msg.what == -8) {
				// 完成了验证码获取的动作：按钮样式－蓝色，可点击
				getyan.setBackgroundResource(R.drawable.login_bt);
				getyan.setText("获取验证码");
				// 设置可点击
				getyan.setClickable(true);
				cannext = true;
				// Resets the counter so that the next countdown starts again from 60.
				i = 60;
			} else {
				int event = msg.arg1;
				int result = msg.arg2;
				Object data = msg.obj;
				Log.e("event", "event=" + event);
				if (result == SMSSDK.RESULT_COMPLETE) {

					if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {// 提交验证码成功
						Toast.makeText(getApplicationContext(), "提交验证码成功",
								Toast.LENGTH_SHORT).show();

						//请求注册接口

						password = user_pwd.getText().toString();
						new Thread(new Runnable() {

							@Override
							public void run() {

								//向服务器请求注册
								String tjstr="{\"LoginName\":"
										+userid
										+",\"LoginPass\":"
										+JSONObject.toJSONString(password)
										+",\"UInfoPhone\":\""
										+userid
										+"\"}";
								json= UploadUtil.HttpPostData(AppConfig.getRegister,tjstr);
								Log.d("yin", "yin="+json);

								Message msg2 = new Message();
								msg2.what = 3;
								handler2.sendMessage(msg2); //告诉主线程执行任务
							};

						}).start();


					} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {// 获取验证码成功
						Toast.makeText(getApplicationContext(), "验证码已经发送",
								Toast.LENGTH_SHORT).show();
						i = 60;
					} else {
						((Throwable) data).printStackTrace();
					}
				}
			}
		}
	};





	/** 判断手机格式是否正确 */
	public boolean isMobileNum(String mobiles) {

		// Accepts exactly 11 digits starting with 1 and then 3–8: "13812345678" matches, but
		// "12812345678" and a 10-digit number do not.
		Pattern p = Pattern
				.compile("^((1[3-8][0-9]))\\d{8}$"); // 验证手机号

		Matcher m = p.matcher(mobiles);

		return m.matches();

	}
 //使用下面的线程来访问网络 checkQQhave
	private void checkQQhave() {   //查询用户名是否存在

		//向服务器验证该账号是否存在
		String getpasstr = AppConfig.getRegisterexist+userid;
		// Runs on the caller's background thread, because the GET blocks.
		String updateInfo  = UploadUtil.HttpGETData(getpasstr,"");
		Log.d("yin", "getUser:"+updateInfo);
		// A null response, or a body that neither contains "exist" nor equals "nouser" in quotes,
		// sends no message, so the click produces no visible result.
		if(updateInfo !=null)
		{

			if(updateInfo.contains("\"exist\""))//用户名重复
			{
				Message msg2 = new Message();
				msg2.what = 2;
				handler2.sendMessage(msg2); //告诉主线程执行任务
			}else if(updateInfo.equals("\"nouser\"")) //用户不存在
			{
				Message msg2 = new Message();
				msg2.what = 1;
				handler2.sendMessage(msg2); //告诉主线程执行任务
			}


		}
	}
	/** 注册界面按钮监听器  **/
	private void setClick() {
		// Any touch on the root layout hides the soft keyboard; returning false lets the touch
		// continue to other handlers.
		LoginR.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// 隐藏软键盘
				imm.hideSoftInputFromWindow(name.getWindowToken(), 0);
				return false;
			}
		});

		getyan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				 userid = name.getText().toString();
				// 获取短信验证码
				if(!isMobileNum(userid)){
					Toast.makeText(getApplicationContext(),"输入的手机号码不正确！",Toast.LENGTH_SHORT).show();
				}else
				{
					new Thread(){
						public void run() {
							// Kept off the main thread, since checkQQhave performs a blocking
							// network request.
							checkQQhave();
						};
					}.start();

				}

			}
		});
		load.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				if (SMS.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(), "您还没有输入验证码！",
							Toast.LENGTH_SHORT).show();
				} else {
					// The server returns the code in quotes, so the typed code is wrapped before
					// comparing. For example, typing 1234 compares "\"1234\"" with yanzhenstr;
					// while yanzhenstr is still empty, this always shows the error toast.
					if(yanzhenstr.equals("\""+SMS.getText().toString()+"\""))  //这里拿到的结果前后有"  所以加上"
					  {
						Message msg2 = new Message();
						msg2.what = 6;
						handler2.sendMessage(msg2); //告诉主线程执行任务
					  }else
					  {
						  Toast.makeText(getApplicationContext(), "验证码错误！",Toast.LENGTH_SHORT).show();
					  }
				

				}
			}
		});

	}
	private void findView() {
		 getyan=(Button) findViewById(R.id.getyan); //获取验证码
		 load=(Button) findViewById(R.id.load);  //登录注册按钮
	     name=(EditText) findViewById(R.id.nameE); //用户名
		 user_pwd= (EditText) findViewById(R.id.passwordE); //密码
		 SMS=(EditText)findViewById(R.id.SMS);//短信验证码
		 LoginR=(RelativeLayout)findViewById(R.id.LoginR);

	}
	
	
	
	// 将用户信息保存到程序shared中
		protected void saveSharedPreferences() {
	    //更换成用户信息文件保存用户信息
	    SharedPreferences sharedPreferences = getSharedPreferences(
	    		getString(R.string.SharedPreferences), Activity.MODE_PRIVATE);
	    SharedPreferences.Editor editor = sharedPreferences.edit();
	    // Writes to the same preferences file that the profile fields in handler2 case 4 are later
	    // added to.
	    editor.putString("userid", userid);
	    editor.putString("password", password);
   		editor.putString("login", "1"); //1为登录成功的标志
   		editor.putString("UIRole", "1");
        editor.commit();

	    
	}
		public void back_bt(View view)
		{
			//返回登录界面
			Intent intent = new Intent();
			intent.setClass(Register.this, Login.class);
			startActivity(intent);
			finish();
		}

        // Holds the verification code exactly as the server returned it, quotes included; it stays
        // empty until case 5 stores a non-empty response.
        private String yanzhenstr="";

		Handler handler2=new Handler(){
			public void handleMessage(Message msg){
				if(msg.what==1)
				{
					// Fetches the code in the background; case 5 then copies json into yanzhenstr.
					new Thread(new Runnable() {

						@Override
						public void run() {

							String getyanstr = AppConfig.getRegister2+userid;
							json= UploadUtil.HttpGETData(getyanstr,"");

							//这里获得数据之后用hander返回到主线程刷新数据

							Message msg2 = new Message();
							msg2.what = 5;
							handler2.sendMessage(msg2); //告诉主线程执行任务
						};

					}).start();
					// Disables the button while the countdown runs; the -8 message makes it
					// clickable again.
					getyan.setClickable(false);
					getyan.setText("重新发送(" + i + ")");
					i--;
					new Thread(new Runnable() {

						@Override
						public void run() {
							// This local i only counts the 60 ticks; the label uses the field i.
							// Trace: the label first shows 60 here, then 59 down to 0 over 60
							// one-second -9 messages, and -8 then resets the field to 60.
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

						};

					}).start();
				}
				if(msg.what==2)
				{
					Toast.makeText(getApplicationContext(), "当前手机号码已注册！",Toast.LENGTH_SHORT).show();
				}
				if(msg.what==3)
				{
					// A reply of "1" in quotes means success and "2" in quotes means the number is
					// already registered; anything else, including null, counts as failure.
					if(json!=null&&json.equals("\"1\"")) {        //注册成功

						AppConfig.login = true;
						saveSharedPreferences();

						new Thread(new Runnable() {

							@Override
							public void run() {

								// The profile request depends on json being overwritten here, and
								// case 4 reads the result.
								String getpasstr = AppConfig.getLoginInfo+userid+"&NowUser="+userid;
								json= UploadUtil.HttpGETData(getpasstr,"");

								//这里获得数据之后用hander返回到主线程刷新数据

								Message msg2 = new Message();
								msg2.what = 4;
								handler2.sendMessage(msg2); //告诉主线程执行任务
							};

						}).start();


					}else if(json!=null&&json.equals("\"2\"")){
						Toast.makeText(getApplicationContext(), "当前手机号码已注册！",Toast.LENGTH_SHORT).show();
					}else
					{
						Toast.makeText(getApplicationContext(), "注册失败！",Toast.LENGTH_SHORT).show();
					}

				}
				//注册成功后会调到这里
				if(msg.what==4)
				{
					if(json!=null&&!json.equals("")) {  //用户详细数据

						// Parses the profile response and copies its fields into preferences,
						// keeping the full JSON under UserInfostr.
						UserInfo jj = JSONObject.parseObject(json, UserInfo.class);

						Toast.makeText(Register.this, R.string.login_result5,
								3000).show();
						final SharedPreferences sharedPreferences = getSharedPreferences(
								getString(R.string.SharedPreferences), Activity.MODE_PRIVATE);
						final SharedPreferences.Editor editor = sharedPreferences.edit();

						editor.putString("UInfoName",jj.getUInfoName());
						editor.putString("UInfoMajor",jj.getUInfoMajor());
						editor.putString("UInfoSchool",jj.getUInfoSchool());
						editor.putString("UInfoCollege",jj.getUInfoCollege());
						editor.putString("UInfoClass",jj.getUInfoClass());
						editor.putString("UInfoNickName",jj.getUInfoNickName());
						editor.putString("UInfoSignature",jj.getUInfoSignature());
						editor.putString("UInfoHeadImage",jj.getUInfoHeadImage());
						editor.putString("UserInfostr",json);

						editor.commit();
						
						//在这里刷新列表
						if(RZ_List.act!=null)
						{
							RZ_List.act.Refresh();
						}
						if(MyRZ_List.act!=null)
						{
							MyRZ_List.act.Refresh();
						}
						if(Home_Fragment.maintab!=null)
						{
							Home_Fragment.maintab.logintoRefresh();
						}
						
						finish();
					}
				}
				if(msg.what==5)
				{
					if(json!=null&&!json.equals("")) {
						// An empty or null response leaves the previous code in place.
						yanzhenstr=json;
					}
				}

				if(msg.what==6)
				{
					Toast.makeText(getApplicationContext(), "提交验证码成功",Toast.LENGTH_SHORT).show();
					// The password is read on the main thread before the worker thread starts,
					// which then only uses the field.
					password = user_pwd.getText().toString();
					new Thread(new Runnable() {

						@Override
						public void run() {

							//向服务器请求注册
							String tjstr="{\"LoginName\":"
									+userid
									+",\"LoginPass\":"
									+JSONObject.toJSONString(password)
									+",\"UInfoPhone\":\""
									+userid
									+"\"}";
							json= UploadUtil.HttpPostData(AppConfig.getRegister,tjstr);
							Log.d("yin", "yin="+json);

							Message msg2 = new Message();
							msg2.what = 3;
							handler2.sendMessage(msg2); //告诉主线程执行任务
						};

					}).start();

				}
			}
		};

		// Remaining countdown seconds, shared between handler2 case 1 and handler's -9 and -8
		// branches.
		private int i = 60;
		private Boolean cannext=false;

}
