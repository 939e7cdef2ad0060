/*
 * Shows the logged-in user's profile from a JSON string cached in shared preferences, and lets the
 * user edit it or replace the head image. onCreate restores any pending camera path, binds the
 * views, fills them through setInfo and wires the clicks. onRefresh downloads fresh data on a
 * worker thread and posts message 2. The handler then parses the reply on the UI thread, writes it
 * back to preferences, redraws through setInfo and refreshes Home_Fragment.maintab. A tap on the
 * head image goes through photo to the album picker or the camera; the camera result comes back in
 * onActivityResult and is forwarded to PhotosEdit.
 */
package com.ixtavio.sidemenuexample;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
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
 * 
 * 用户信息
 */
@SuppressLint({ "WorldReadableFiles", "WorldWriteableFiles" })
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class UserInfoAct2 extends Activity {
	private RelativeLayout R1;
	private TextView text1, text2, text3,text3_1,text3_2, text4, text5, text6, text7,
			text8;
	private CircularImage more_image1;
	// Reply of the last onRefresh request. It is written on the worker thread and read by the
	// handler only after message 2 has been posted.
	private String json;
	// Loaded from preferences by setInfo. onRefresh builds its URL from it, so setInfo must have
	// run first.
	private String userid;
	// Set in onCreate to the newest instance, which gives static access to getRefresh and
	// onRefresh.
	public static UserInfoAct2 listact;
	private String UserInfostr;
	// Built with the activity on the main thread, so handleMessage runs there and may touch the
	// views. Only message 2 does any work.
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {

			} else if (msg.what == 2) {
				// An empty reply, a null reply or the literal text null means no data, and both
				// preferences and views stay as they were.
				if (json != null && !json.equals("") && !json.equals("null")) {

					UserInfo jj = JSONObject
							.parseObject(json, UserInfo.class);
					SharedPreferences sharedPreferences = getSharedPreferences(
							getString(R.string.SharedPreferences),
							MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("UInfoName", jj.getUInfoName());
					editor.putString("UInfoMajor", jj.getUInfoMajor());
					editor.putString("UInfoSchool", jj.getUInfoSchool());
					editor.putString("UInfoCollege", jj.getUInfoCollege());
					editor.putString("UInfoClass", jj.getUInfoClass());
					editor.putString("UInfoNickName", jj.getUInfoNickName());
					editor.putString("UInfoSignature",
							jj.getUInfoSignature());
					editor.putString("UInfoHeadImage", jj.getUInfoHeadImage());
					// The whole reply is stored as well, because setInfo rebuilds the screen from
					// this key rather than from the single fields.
					editor.putString("UserInfostr", json);
					// commit writes synchronously, so the new values are in place before setInfo
					// reads them back.
					editor.commit();
					setInfo();
					if(Home_Fragment.maintab!=null){
						Home_Fragment.maintab.logintoRefresh();
					}
				}
			}
		}
	};
	// Target file of the current camera shot, set in photo and read in onActivityResult. It is
	// kept in the saved state because the activity can be recreated while the camera app is in
	// front.
	private String Camerapath;

	// Opens ClipImage for the given image with its full path and its bare file name; for example,
	// /x/Pic/a.jpg gives a.jpg.
	public void getRefresh(String path) {
		Intent intent1 = new Intent(this, ClipImage.class);
		intent1.putExtra("path", path);
		String filename = new File(path).getName();
		intent1.putExtra("filename", filename);
		startActivity(intent1);
	}

	@SuppressLint("SimpleDateFormat")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK) {
				String sdStatus = Environment.getExternalStorageState();
				// Without mounted external storage the shot at Camerapath cannot be read, so only
				// a toast is shown.
				if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
					Toast.makeText(UserInfoAct2.this, "SD卡不可用", Toast.LENGTH_SHORT)
							.show();
					return;
				} else {
					startActivity(new Intent(UserInfoAct2.this,
							PhotosEdit.class).putExtra("path", Camerapath)
							.putExtra("from", "UserInfoAct2"));
				}
			} else {
				Toast.makeText(UserInfoAct2.this, "取消拍照", Toast.LENGTH_SHORT)
						.show();
			}

			break;
		default:
			break;
		}

	}

	public void onRefresh() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String getLoginInfopath = AppConfig.getLoginInfo + userid
						+ "&NowUser=" + userid;
				json = UploadUtil.HttpGETData(getLoginInfopath, "");
				Message message = new Message();
				message.what = 2;
				handler.sendMessage(message);
			}
		}).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinfo2);
		listact = this;
		if (savedInstanceState != null) Camerapath = savedInstanceState.getString("Camerapath");
		findView();
		setInfo();
		setClick();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("Camerapath", Camerapath);
	}

	// Refills every field from the UserInfostr cache and reloads userid. It needs findView to have
	// run and the cache to hold a profile object.
	private void setInfo() {
		UserInfostr = getSharedPreferences(getString(R.string.SharedPreferences),
				MODE_PRIVATE).getString("UserInfostr", "");
		userid = getSharedPreferences(getString(R.string.SharedPreferences), MODE_PRIVATE)
				.getString("userid", "");

		UserInfo userInfo = JSONObject.parseObject(UserInfostr, UserInfo.class);
		text1.setText(userInfo.getUInfoName());
		text2.setText(userInfo.getUInfoSchool() + "-"
				+ userInfo.getUInfoCollege() + "-" + userInfo.getUInfoMajor());
		text3.setText(userInfo.getUInfoClass());
		text3_1.setText(userInfo.getUInfoSex());
		// Drops the last six characters of the birthday, so a 16-character value keeps its first
		// 10. Math.max turns a value of 6 or fewer characters into an empty string instead of a
		// negative end index.
		text3_2.setText(userInfo.getUInfoBirthday().substring(0,Math.max(0,userInfo.getUInfoBirthday().length()-6)));
		text4.setText(userInfo.getUInfoPhone());
		text5.setText(userInfo.getUInfoEmail());
		text6.setText(userInfo.getUInfoSchoolYear());
		text7.setText(userInfo.getUInfoSignature());
		// A head image of "0" means none, so the bundled tx drawable is shown. Any other value is
		// appended to AppConfig.TXstr2 and loaded by ImageLoader.
		if (!userInfo.getUInfoHeadImage().equals("0")) {
			ImageLoader.getInstance().displayImage(AppConfig.TXstr2
					+ userInfo.getUInfoHeadImage(), more_image1);
		} else {
			more_image1.setImageResource(R.drawable.tx);
		}

	}

	private void setClick() {
		R1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(UserInfoAct2.this, EditUserInfoAct.class);
				startActivity(intent);
			}
		});

		more_image1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photo();

			}
		});
	}

	// Makes sure woyeapp/Pic exists, then asks for the image source. The positive button opens
	// SelectPhotoActivity tagged with this class name; the negative one starts the camera.
	private void photo() {
		FileUtils.creatSDDir("woyeapp/Pic");
		new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK).setMessage(
				"选择").setPositiveButton("从相册中选择",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(UserInfoAct2.this,
								SelectPhotoActivity.class).putExtra("from", "UserInfoAct2");
						startActivity(intent);
					}
				}).setNegativeButton("拍照", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Date now = new Date();
				SimpleDateFormat d1 = new SimpleDateFormat(
						"yyyyMMddHHmmss");
				String phototime = d1.format(now);
				// The file is named by its yyyyMMddHHmmss time stamp under woyeapp/Pic on external
				// storage.
				UserInfoAct2.this.Camerapath = Environment
						.getExternalStorageDirectory().toString()
						+ "/woyeapp/Pic/"
						+ phototime + ".jpg";
				File file = new File(UserInfoAct2.this.Camerapath);
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// With EXTRA_OUTPUT the camera writes to this file, which is why onActivityResult
				// reads Camerapath and ignores the returned Intent.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
				startActivityForResult(intent, 0);
			}
		}).show();
	}

	// Must run before setInfo and setClick, which use these views.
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

	// Closes the screen; its public (View) signature fits an XML onClick handler.
	public void bt_back(View v) {
		finish();
	}

}
