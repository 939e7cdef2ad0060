/*
 * Shows a user's profile fetched from the server by userid, and lets the user edit it or replace
 * the head image. onCreate binds the views and calls setInfo, which reads userid from preferences
 * and requests AppConfig.getUserinfo on a worker thread. The reply lands in json, and message 1
 * hands it to the handler. The handler fills the views directly, caches the name and head image in
 * preferences and refreshes Home_Fragment.maintab. Head-image taps go through photo to the album
 * picker or the camera, whose result onActivityResult forwards to PhotosEdit.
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
import com.landetro.model.User3;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * 用户信息
 */
@SuppressLint({ "WorldReadableFiles", "WorldWriteableFiles" })
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class UserInfoAct3 extends Activity {
	private RelativeLayout R1;
	private TextView text1, text2, text3,text3_1,text3_2, text4, text5, text6, text7,
			text8;
	private CircularImage more_image1;
	// Reply of the last profile request, written on a worker thread and read by the handler after
	// message 1 is posted.
	private String json;
	private String userid;
	// Set in onCreate to the newest instance, which gives static access to getRefresh and
	// onRefresh.
	public static UserInfoAct3 listact;
	private String UserInfostr;
	// Built on the main thread with the activity, so handleMessage may update the views. Only
	// message 1 does any work.
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// An empty reply, a null reply or the literal text null leaves the views and
				// preferences untouched.
				if (json != null && !json.equals("") && !json.equals("null")) {
					User3 jj = JSONObject.parseObject(json, User3.class);
					text1.setText(jj.getUInfoName());
					text2.setText(jj.getUnitname());
					text3.setText(jj.getUInfoRemarks());
					text3_1.setText(jj.getUInfoTitle());
					text3_2.setText(jj.getUInfoDuties());
					text4.setText(jj.getOpusername());
					// A head image of "0" means none and shows the bundled tx drawable. Any other
					// value is appended to AppConfig.TXstr2 and loaded by ImageLoader.
					if (!jj.getUInfoHeadImage().equals("0")) {
						ImageLoader.getInstance().displayImage(AppConfig.TXstr2
								+ jj.getUInfoHeadImage(), more_image1);
					} else {
						more_image1.setImageResource(R.drawable.tx);
					}
					SharedPreferences sharedPreferences = getSharedPreferences(
							getString(R.string.SharedPreferences),
							MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					// Only the name and the head image are written to preferences; the other
					// fields live in the views alone.
					editor.putString("UInfoName", jj.getUInfoName());
					editor.putString("UInfoHeadImage", jj.getUInfoHeadImage());
					editor.commit();
					if (Home_Fragment.maintab != null) {
						Home_Fragment.maintab.logintoRefresh();
					}
				}
			} else if (msg.what == 2) {

			}
		}
	};

	// Set by photo just before the camera starts, and read by onActivityResult to find the shot.
	private String Camerapath;

	// Opens ClipImage with the image path and its bare file name; for example, /x/Pic/a.jpg gives
	// a.jpg.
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
				// Without mounted external storage the shot cannot be read, so only a toast is
				// shown.
				if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
					Toast.makeText(UserInfoAct3.this, "SD卡不可用", Toast.LENGTH_SHORT)
							.show();
					return;
				} else {
					startActivity(new Intent(UserInfoAct3.this,
							PhotosEdit.class).putExtra("path", Camerapath)
							.putExtra("from", "UserInfoAct3"));
				}
			} else {
				Toast.makeText(UserInfoAct3.this, "取消拍照", Toast.LENGTH_SHORT)
						.show();
			}

			break;
		default:
			break;
		}

	}

	// Sends the same request and message as setInfo but does not reload userid, so it relies on
	// setInfo having run.
	public void onRefresh() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String getLoginInfopath = AppConfig.getUserinfo + userid;
				json = UploadUtil.HttpGETData(getLoginInfopath, "");
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		}).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinfo3);
		listact = this;
		findView();
		setInfo();
		setClick();
	}

	// Loads userid and starts the profile download; the views are filled later by the handler, not
	// here.
	private void setInfo() {
		userid = getSharedPreferences(getString(R.string.SharedPreferences), MODE_PRIVATE)
				.getString("userid", "");
		new Thread(new Runnable() {

			@Override
			public void run() {
				String getLoginInfopath = AppConfig.getUserinfo + userid;
				json = UploadUtil.HttpGETData(getLoginInfopath, "");
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		}).start();
	}

	private void setClick() {
		R1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(UserInfoAct3.this, EditUserInfoAct.class);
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

	// Makes sure woyeapp/Pic exists, then offers the album, which opens SelectPhotoActivity tagged
	// with this class name, or the camera.
	private void photo() {
		FileUtils.creatSDDir("woyeapp/Pic");
		new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK).setMessage(
				"选择").setPositiveButton("从相册中选择",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(UserInfoAct3.this,
								SelectPhotoActivity.class).putExtra("from", "UserInfoAct3");
						startActivity(intent);
					}
				}).setNegativeButton("拍照", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Date now = new Date();
				SimpleDateFormat d1 = new SimpleDateFormat(
						"yyyyMMddHHmmss");
				String phototime = d1.format(now);
				// The shot is named by its yyyyMMddHHmmss time stamp under woyeapp/Pic on external
				// storage.
				UserInfoAct3.this.Camerapath = Environment
						.getExternalStorageDirectory().toString()
						+ "/woyeapp/Pic/"
						+ phototime + ".jpg";
				File file = new File(UserInfoAct3.this.Camerapath);
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// With EXTRA_OUTPUT the camera writes to this file, so the result is found through
				// Camerapath rather than the returned Intent.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
				startActivityForResult(intent, 0);
			}
		}).show();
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

	// Closes the screen; its public (View) signature fits an XML onClick handler.
	public void bt_back(View v) {
		finish();
	}

}
