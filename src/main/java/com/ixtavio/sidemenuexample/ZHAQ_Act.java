/*
 * Changes the account password. setInfo loads the stored userid and password. The save button
 * checks the old password against the stored one and that both new entries match, then posts
 * LoginName and LoginPass to AppConfig.getfindword on a worker thread. Message 3 carries the reply
 * back; on success the app is set to logged out, the home tab is refreshed and the screen closes.
 */
package com.ixtavio.sidemenuexample;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.landetro.Config.AppConfig;
import com.landetro.Utils.UploadUtil;

/**
 * 
 * 账号安全：修改密码
 */
public class ZHAQ_Act extends Activity {
	private EditText Et1, Et2, Et3;
	private Button save;
	private String userid;
	/**
	 * Stored password that the first field must equal before anything is sent.
	 */
	private String password;
	private String json;
	private String json2;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
			} else if (msg.what == 2) {
			} else if (msg.what == 3 && (json == null || !json.equals("\"1\""))) {
				Toast.makeText(ZHAQ_Act.this, "保存失败!", 3000).show();
			} else if (msg.what == 3) {
				Toast.makeText(ZHAQ_Act.this, "保存成功!", 3000).show();
				// A changed password ends the session: both login flags and the autologin and
				// login keys are cleared, and LikeCount is reset to 0.
				AppConfig.login = false;
				AppConfig.login2 = false;
				SharedPreferences sharedPreferences = getSharedPreferences(
						getString(R.string.SharedPreferences),
						MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("autologin", "0");
				editor.putString("login", "0");// 1代表登陆，0代表未登录
				editor.putInt("LikeCount", 0);
				editor.commit();
				if(Home_Fragment.maintab!=null){
					Home_Fragment.maintab.logintoRefresh();
				}
				finish();
			}

		}
	};
	private LinearLayout cgqd_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhaq_act);
		findView();
		setInfo();
		setClick();
	}

	private void findView() {
		Et1 = (EditText) findViewById(R.id.Et1);
		Et2 = (EditText) findViewById(R.id.Et2);
		Et3 = (EditText) findViewById(R.id.Et3);
		save = (Button) findViewById(R.id.save);
	}

	private void setInfo() {
		SharedPreferences sharedPreferences = getSharedPreferences(
				getString(R.string.SharedPreferences),
				MODE_PRIVATE);
		userid = sharedPreferences.getString("userid", "");
		password = sharedPreferences.getString("password", "");
	}

	private void setClick() {
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final String Et1str = Et1.getText().toString();
				final String Et2str = Et2.getText().toString();
				final String Et3str = Et3.getText().toString();
				// Two empty new-password fields pass the match check below and are sent.
				if (!Et1str.equals(password)) {
					Toast.makeText(ZHAQ_Act.this, "原密码输入不正确！", 3000).show();
					Et1.setText("");
				} else if (!Et2str.equals(Et3str)) {
					Toast.makeText(ZHAQ_Act.this, "两次输入的密码不一样！", 3000).show();
					Et2.setText("");
					Et3.setText("");
				} else {
					new Thread(new Runnable() {
						@Override
						public void run() {
							String postHttpUrl = AppConfig.getfindword;
							// 用JSON库构造请求体，保证特殊字符被正确转义
							JSONObject body = new JSONObject(true);
							body.put("LoginName", userid);
							body.put("LoginPass", Et3str);
							String tjstr = body.toJSONString();
							json = UploadUtil.HttpPostData(postHttpUrl, tjstr);
							Message message = new Message();
							message.what = 3;
							handler.sendMessage(message);
						}
					}).start();
				}
			}
		});
	}

	public void bt_back(View v) {
		finish();
	}

}
