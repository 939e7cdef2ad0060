/*
 * Shows the signed-in user's full profile from the JSON cached in shared preferences and lets the
 * user change the head image. onCreate binds views and calls setInfo, which reads the cache and
 * the user id and fills each field. onRefresh fetches the profile again on a worker thread;
 * handler receives it as message 2, stores each field and the whole JSON back into preferences,
 * redraws and asks the home screen to reload. Tapping the head image offers gallery or camera, and
 * a camera result opens PhotosEdit with the saved file path.
 */
package com.ixtavio.sidemenuexample;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.localphotodemo.ClipImage;
import com.example.localphotodemo.SelectPhotoActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.landetro.Config.AppConfig;
import com.landetro.Utils.FileUtils;
import com.landetro.Utils.UploadUtil;
import com.landetro.View.CircularImage;
import com.landetro.model.UserInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 类说明 个人资料
 */
@SuppressLint({ "WorldReadableFiles", "WorldWriteableFiles" })
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class UserInfoAct extends Activity {

	private TextView text1, text2, text3, text3_1, text3_2, text4, text5, text6,
			text7, text8;

	private RelativeLayout R1;
	private CircularImage more_image1;
	// json is written by the worker thread in onRefresh and read on the main thread only after
	// message 2 arrives.
	private String userid, UserInfostr, Camerapath, json;
	// Created on the main thread while the activity is built, so handleMessage runs there and may
	// update views.
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
			} else if (msg.what == 2) {
				// A null, empty or "null" reply leaves the cached profile and the screen as they
				// are.
				if (json != null && !json.equals("") && !json.equals("null")) {
					UserInfo userInfo = JSONObject.parseObject(json,
							UserInfo.class);
					SharedPreferences sp = getSharedPreferences(
							getString(R.string.SharedPreferences),
							MODE_PRIVATE);
					Editor edit = sp.edit();
					edit.putString("UInfoName", userInfo.getUInfoName());
					edit.putString("UInfoMajor", userInfo.getUInfoMajor());
					edit.putString("UInfoSchool", userInfo.getUInfoSchool());
					edit.putString("UInfoCollege", userInfo.getUInfoCollege());
					edit.putString("UInfoClass", userInfo.getUInfoClass());
					edit.putString("UInfoNickName", userInfo.getUInfoNickName());
					edit.putString("UInfoSignature",userInfo.getUInfoSignature());
					edit.putString("UInfoHeadImage", userInfo.getUInfoHeadImage());
					edit.putString("UserInfostr", json);
					edit.commit();
					setInfo();
					// When the static Home_Fragment.maintab is set, the home screen is told to
					// reload after the new profile is saved.
					if (Home_Fragment.maintab == null) {
					} else {
						Home_Fragment.maintab.logintoRefresh();
					}
				}
			}
		}
	};

	// Holds the most recently created instance, giving outside code a handle for onRefresh or
	// getRefresh.
	public static UserInfoAct listact;

	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinfo);
		listact = this;
		// Restores the camera file path that onSaveInstanceState kept, for use in
		// onActivityResult.
		if (savedInstanceState != null) Camerapath = savedInstanceState.getString("Camerapath");
		findView();
		setInfo();
		setClick();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The camera may be in front when the screen is recreated; its file path must survive.
		outState.putString("Camerapath", Camerapath);
	}

	// Reads the cache on each call and also sets userid, which onRefresh needs, so it must run
	// before any refresh.
	@SuppressLint("SimpleDateFormat")
	private void setInfo() {
		UserInfostr = getSharedPreferences(
				getString(R.string.SharedPreferences),
				MODE_PRIVATE)
				.getString("UserInfostr", "");
		userid = getSharedPreferences(getString(R.string.SharedPreferences),
				MODE_PRIVATE).getString("userid", "");
		UserInfo userInfo = JSONObject.parseObject(UserInfostr, UserInfo.class);

		text1.setText(userInfo.getUInfoName());
		text2.setText(userInfo.getUInfoSchool() + "-"
				+ userInfo.getUInfoCollege() + "-" + userInfo.getUInfoMajor());
		text3.setText(userInfo.getUInfoClass());
		text3_1.setText(userInfo.getUInfoSex());
		// Drops the last six characters of the birthday, so a 16-character value keeps its first
		// 10. A value shorter than six characters (none stored) shows empty.
		text3_2.setText(userInfo.getUInfoBirthday().substring(0,Math.max(0, userInfo.getUInfoBirthday().length() - 6)));
		text4.setText(userInfo.getUInfoPhone());
		text5.setText(userInfo.getUInfoEmail());
		text6.setText(userInfo.getUInfoSchoolYear());
		text7.setText(userInfo.getUInfoSignature());

		// "0" means no uploaded image and shows the bundled tx drawable; any other value is
		// appended to AppConfig.TXstr2 and loaded by ImageLoader.
		if (!userInfo.getUInfoHeadImage().equals("0")) {
			ImageLoader.getInstance().displayImage(
					AppConfig.TXstr2 + userInfo.getUInfoHeadImage(),
					more_image1);
		} else {
			more_image1.setImageResource(R.drawable.tx);
		}
	}

	private void setClick() {
		R1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(UserInfoAct.this, EditUserInfoAct.class);
				startActivity(intent);
			}
		});
		more_image1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				photo();
			}
		});
	}

	// 拍照的方法
	private void photo() {
		// FileUtils is asked to create woyeapp/Pic, the folder used in the camera path below,
		// before the choice is shown.
		FileUtils.creatSDDir("woyeapp/Pic");
		new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_DARK).setMessage("选择")
				.setPositiveButton("从相册中选择", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Unlike the student screen, no from extra is passed to the gallery here.
						Intent intent = new Intent(UserInfoAct.this,
								SelectPhotoActivity.class);
						startActivity(intent);
					}
				}).setNegativeButton("拍照", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Date date = new Date();
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
								"yyyyMMddHHmmss");
						String phototime = simpleDateFormat.format(date);
						// The 14-digit timestamp names the file, so one taken at 09:05:03 ends in
						// 090503.jpg; onActivityResult later reads the same field.
						Camerapath = Environment.getExternalStorageDirectory()
								.toString()
								+ "/woyeapp/Pic/"
								+ phototime
								+ ".jpg";
						File mFile1 = new File(Camerapath);
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(mFile1));
						startActivityForResult(intent, 0);
					}
				}).show();
	}

	public void bt_back(View view) {
		finish();
	}

	// Opens ClipImage with the image path and its last segment, so "/a/b/c.jpg" sends filename
	// "c.jpg".
	public void getRefresh(String string) {
		Intent intent1 = new Intent(UserInfoAct.this, ClipImage.class);
		intent1.putExtra("path", string);
		String filename = new File(string).getName();
		intent1.putExtra("filename", filename);
		startActivity(intent1);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			// Every other result shows the cancel toast.
			if (resultCode == RESULT_OK) {
				// PhotosEdit opens only while external storage is mounted, because Camerapath
				// points into it.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					startActivity(new Intent(UserInfoAct.this,
							PhotosEdit.class).putExtra("path", Camerapath)
							.putExtra("from", "UserInfoAct"));
				} else {
					Toast.makeText(UserInfoAct.this, "SD卡不可用",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(UserInfoAct.this, "取消拍照", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}
	}

	// The userid set by setInfo fills both query values, so this gives a valid URL only after
	// onCreate has run.
	public void onRefresh() {
		new Thread(new Runnable() {
			public void run() {
				String url = AppConfig.getLoginInfo + userid + "&NowUser="
						+ userid;
				json = UploadUtil.HttpGETData(url, "");
				Message msg = new Message();
				msg.what = 2;
				handler.sendMessage(msg);
			}
		}).start();
	}

	private void findView() {
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);
		text3_1 = (TextView) findViewById(R.id.text3_1);
		text3_2 = (TextView) findViewById(R.id.text3_2);
		text4 = (TextView) findViewById(R.id.text4);
		text5 = (TextView) findViewById(R.id.text5);
		text6 = (TextView) findViewById(R.id.text6);
		text7 = (TextView) findViewById(R.id.text7);
		text8 = (TextView) findViewById(R.id.text8);
		R1 = (RelativeLayout) findViewById(R.id.R1);

		more_image1 = (CircularImage) findViewById(R.id.more_image1);
	}
}
