/*
 * Runs the login screen. On each start it fills the fields from saved preferences; a click sends
 * the credentials with AsyncHttpClient, and the reply reaches the main-thread handler as message
 * 1. When the login state contains "ok", the session fields are saved and a second, background
 * request fetches user info as message 2, whose profile fields are stored before other open
 * screens are told to refresh and this one finishes. Creating the screen also registers an update
 * check, and the auto-login choice is saved at once whenever it is toggled.
 */
package com.ixtavio.sidemenuexample;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.landetro.Config.AppConfig;
import com.landetro.Utils.NetHelper;
import com.landetro.Utils.UploadUtil;
import com.landetro.model.LoginInfo;
import com.landetro.model.UserInfo;

import org.apache.http.Header;

@SuppressLint({ "WorldWriteableFiles", "WorldReadableFiles" ,"ClickableViewAccessibility", 
	"HandlerLeak","ShowToast"})
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class Login extends Activity {
	private EditText user_name, user_pwd;
	private RelativeLayout LoginR;
	private Button load;
	// json holds the login reply and json2 holds the user-info reply, each read by the handler
	// message with the matching code.
	private String json, json2;
	private String jojidStr;
	private TextView login_zc, login_froget;
	private ProgressDialog progressDialog;
	private String userid ,password,UpdateTime,autologin;
	private ImageButton login_check;
	// Held here while the request runs: the library keeps its handler only weakly until the
	// main thread has run the reply, so a garbage collection in between would drop it.
	private AsyncHttpResponseHandler loginReply;
	// Message 1 handles the login reply and message 2 handles the user-info reply; both run on the
	// main thread where this handler was created.
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				progressDialog.dismiss();
				LoginInfo jj = UploadUtil.parseReply(json, LoginInfo.class);
				// A reply that fails to parse or carries no login state gets the same generic
				// failure toast as an unknown state.
				if (jj == null || jj.getLoginState() == null) {
					Toast.makeText(Login.this, R.string.login_result6, 3000).show();
				} else if (jj.getLoginState().equals("Illegalparameter")) {
					Toast.makeText(Login.this, R.string.login_result1, 3000).show();
				} else if (jj.getLoginState().equals("nouser")) {
					Toast.makeText(Login.this, R.string.login_result2, 3000).show();
				} else if (jj.getLoginState().equals("errorpass")) {
					Toast.makeText(Login.this, R.string.login_result3, 3000).show();
				} else if (jj.getLoginState().equals("nostate")) {
					Toast.makeText(Login.this, R.string.login_result4, 3000).show();
				} else if (jj.getLoginState().contains("ok")) {
					AppConfig.login=true;
					// Appending an empty string turns the role into text; for example a role of 2
					// is stored as "2".
					UIRole = jj.getUIRole()+"";
					LikeCount = jj.getLikeCount();
					jojidStr=jj.getJojidStr();
					UpdateTime=jj.getUpdateTime();
					// Updates the home screen counter only when that screen has registered an
					// instance.
					if(Home_Act.hact!=null){Home_Act.hact.setCount(LikeCount);}
					// Saved before the user-info request, so the credentials and role are stored
					// even if that second request fails.
					saveSharedPreferences();
					new Thread(new Runnable(){
						public void run(){
							// The same userid is sent both as the user being looked up and as the
							// current user.
							String url = AppConfig.getLoginInfo+userid+"&NowUser="+userid;
							json2 = UploadUtil.HttpGETData(url, "");   
							Message message = new Message();
							message.what = 2;
							handler.sendMessage(message);
						}
					}).start();
				} else {
					Toast.makeText(Login.this, R.string.login_result6, 3000).show();
				}
			}else if (msg.what == 2) {
				UserInfo jj = UploadUtil.parseReply(json2, UserInfo.class);
				// If the user-info reply fails to parse, nothing more happens and the screen stays
				// open; the progress dialog is already gone.
				if (jj != null) {
					Toast.makeText(Login.this, R.string.login_result5, 3000).show();
					SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.SharedPreferences), Activity.MODE_PRIVATE);		
					Editor editor = sharedPreferences.edit();
					editor.putString("UInfoName",  jj.getUInfoName());
					editor.putString("UInfoMajor", jj.getUInfoMajor());
					editor.putString("UInfoSchool", jj.getUInfoSchool());
					editor.putString("UInfoCollege", jj.getUInfoCollege());
					editor.putString("UInfoClass", jj.getUInfoClass());
					editor.putString("UInfoNickName", jj.getUInfoNickName());
					editor.putString("UInfoSignature", jj.getUInfoSignature());
					editor.putString("UInfoHeadImage", jj.getUInfoHeadImage());
					editor.putString("UITutorName", jj.getUITutorName());
					// The whole raw reply is also kept, next to the individual fields.
					editor.putString("UserInfostr", json2);
					editor.commit();				
					// Each open screen found through its static reference is refreshed so it shows
					// the newly logged-in user.
					if(RZ_List.act!=null){RZ_List.act.Refresh();}
					if(MyRZ_List.act!=null){MyRZ_List.act.Refresh();}
					if(Home_Fragment.maintab!=null){Home_Fragment.maintab.logintoRefresh();}
					finish();
                }
			}
		}
	};
	// Stays "1" until a successful login overwrites it.
	private String UIRole = "1";
	private int LikeCount = 0;
	@Override
	protected void onResume() {
		super.onResume();
		// The push library's resume and pause calls are kept as a pair with onPause.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
	@Override
	protected void onStart() {
		// Called on every start, so returning to this screen refills the fields from storage and
		// replaces any unsaved edits.
		loadSharedPreferences();
		super.onStart();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		findView();
		setClick();
		checkUpdate();
	}
	private void checkUpdate(){
		PgyUpdateManager.register(Login.this,new UpdateManagerListener() {
			@Override
			public void onUpdateAvailable(final String result) 
			{
				// 将新版本信息封装到AppBean中
				final AppBean appBean = getAppBeanFromString(result);         
				// One button starts the download from the URL in the update data.
				new AlertDialog.Builder(Login.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
				.setTitle("更新")
				.setMessage(appBean.getReleaseNote())
				.setNegativeButton(
						"确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								startDownloadTask(Login.this,appBean.getDownloadURL());
							}
						}).show();
			}
			@Override
			public void onNoUpdateAvailable() {
			}
		});
	}
	private void setClick() {
		login_zc.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Login.this,Register.class);
				startActivity(intent);
				// Registration closes the login screen, while forgot-password keeps it open to
				// come back to.
				finish();
			}		
		});
		login_froget.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Login.this,FindWord.class);
				startActivity(intent);
			}		
		});
		load.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		
		// Touching the background hides the keyboard.
		LoginR.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				 InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);   
				 imm.hideSoftInputFromWindow(user_name.getWindowToken(), 0); 
				// Returning false leaves the touch unconsumed, so other handling of the event
				// still runs.
				return false;
			}
		});
	}
	private void login() {
		// Without a network connection only an alert is shown and no request is sent.
		boolean havenet = NetHelper.IsHaveInternet(this);
		if (havenet) {
			// The dialog is dismissed either in handler message 1 or in onFailure.
			progressDialog = ProgressDialog.show(this, "正在登录中", "请稍等...");
			// The typed values are kept in fields because saveSharedPreferences writes them after
			// a successful reply.
			userid = user_name.getText().toString();
			password = user_pwd.getText().toString();
			String url = AppConfig.loginUrl(userid, password);
			Log.d("yin", "getUserLogin:" + AppConfig.loginstr2 + userid);
			AsyncHttpClient client = new AsyncHttpClient();			
			client.get(url, loginReply = new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					Log.d("yin", "onSuccess:" + response);
					// The reply goes through the handler as message 1 so the parsing and UI
					// updates run on the main thread.
					json = response;	
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				}
				@Override
				public void onFailure(int statusCode,
						Header[] headers,
						byte[] responseBody,
						Throwable error) {
					Log.d("yin", "onFailure:");
					// A failed request only closes the progress dialog and shows the user no
					// message.
					progressDialog.dismiss();
				}
			});
		} else {
			new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setMessage("请检查网络连接设置！").setTitle("无网络连接").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,
						int which) {
				}
			}).show();
		}
	}
	private void findView() {
		load = (Button) findViewById(R.id.load);
		user_name = (EditText) findViewById(R.id.nameE);
		user_pwd = (EditText) findViewById(R.id.passwordE);
		LoginR = (RelativeLayout) findViewById(R.id.LoginR);
		login_check = (ImageButton) findViewById(R.id.login_check);
		login_zc = (TextView) findViewById(R.id.login_zc);
		login_froget = (TextView) findViewById(R.id.login_froget);
	}
	private void loadSharedPreferences(){
		SharedPreferences share = getSharedPreferences(getString(R.string.SharedPreferences), Activity.MODE_PRIVATE);
	    userid = share.getString("userid", "");
	    password = share.getString("password", "");
	    // Without a stored value, auto-login counts as off.
	    autologin=share.getString("autologin", "0");
	    user_name.setText(userid);
	    user_pwd.setText(password);
	    if(autologin!=null&&autologin.equals("1"))
	    	{
	    	login_check.setBackgroundResource(R.drawable.rz_list_check);
	    }else{
	    	login_check.setBackgroundResource(R.drawable.rz_list_uncheck);
	    }
	}
	// Marks the user as logged in by storing "1" under "login", together with the credentials and
	// the values from the login reply.
	protected void saveSharedPreferences() {
		SharedPreferences share = getSharedPreferences(
				getString(R.string.SharedPreferences), Activity.MODE_PRIVATE);
 
		 Editor editor = share.edit();
		 editor.putString("userid", userid);
		 editor.putString("password", password);
		 editor.putString("UIRole", UIRole);
		 editor.putString("login", "1");
		 editor.putInt("LikeCount", LikeCount);
		 editor.putString("jojidStr", jojidStr);
		 editor.putString("UpdateTime", UpdateTime);
		 editor.commit();
	}
	// Flips the stored flag between "1" and "0", updates the check icon and commits at once; for
	// example, a stored "1" becomes "0" after one tap.
	public void changeAutologinState(View v){
		if(autologin!=null&&autologin.equals("1")){
			login_check.setBackgroundResource(R.drawable.rz_list_uncheck);
			autologin="0";
			SharedPreferences sharedPreferences= getSharedPreferences(getString(R.string.SharedPreferences), Activity.MODE_PRIVATE); 
			Editor editor = sharedPreferences.edit();
			editor.putString("autologin", autologin);
			editor.commit();	
		}else{
			login_check.setBackgroundResource(R.drawable.rz_list_check);
			autologin="1";
			SharedPreferences sharedPreferences= getSharedPreferences(getString(R.string.SharedPreferences), Activity.MODE_PRIVATE); 
			Editor editor = sharedPreferences.edit();
			editor.putString("autologin", autologin);
			editor.commit();
		}
	}
	public void back_bt(View v) {
		this.finish();
	}
}
