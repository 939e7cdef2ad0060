/*
 * Shows a student's profile and activity statistics, and lets the student replace the head image.
 * onCreate binds views, then getInfo reads the cached profile JSON and user id from shared
 * preferences and fetches statistics on a worker thread. That result comes back through handler as
 * message 1, which fills the counters, wires three more rows and calls setInfo to draw the cached
 * profile. onRefresh runs a second fetch that returns as message 2, rewrites the cached profile
 * and redraws it. Tapping the head image offers a gallery-or-camera choice, and the camera result
 * lands in onActivityResult.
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
import android.widget.LinearLayout;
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
import com.landetro.model.Student_HZ;
import com.landetro.model.UserInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 类说明 学生个人资料
 */
@SuppressLint({ "WorldReadableFiles", "WorldWriteableFiles" })
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Student_UserInfoAct extends Activity {

	private TextView text1, text2, ttt1, ttt2, ttt3, ttt4, ttt5, ttt6;

	private RelativeLayout R1;
	private LinearLayout L1, L2, L3, L4, L5, L6;
	private CircularImage more_image1;
	// json2 and json are written by worker threads and read only after the matching message
	// reaches handler, so the message send orders the write before the read.
	private String userid, UserInfostr, Camerapath, json, json2;
	private TextView text7, text9, text10, left1, left2, left3;
	// The Handler is built while the activity is constructed on the main thread, so handleMessage
	// runs there and may touch views; message 1 carries the statistics reply and message 2 the
	// profile reply.
	private Handler handler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// An empty reply, or the literal text "null", skips the counters and leaves L2, L4
				// and L6 without click listeners; setInfo below still runs.
				if (json2 != null && !json2.equals("") && !json2.equals("null")) {
					Student_HZ student_HZ = JSONObject.parseObject(json2,
							Student_HZ.class);
					ttt1.setText("粉丝(" + student_HZ.getFansCount() + ")");
					ttt2.setText("好友(" + student_HZ.getFriendCount() + ")");
					L2.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(Student_UserInfoAct.this,
									MyFriends.class);
							startActivity(intent);
						}
					});
					ttt3.setText("习惯");
					ttt4.setText("收藏(" + student_HZ.getMyCangCount() + ")");
					L4.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(Student_UserInfoAct.this,
									RZ_List_SC.class);
							startActivity(intent);
						}
					});
					ttt5.setText("偶像(" + student_HZ.getIdolCount() + ")");
					// The marked and unmarked counts share one label, so 3 and 5 show as
					// 已评/未评(3/5).
					ttt6.setText("已评/未评(" + student_HZ.getHasMarking() + "/"
							+ student_HZ.getNotMarking() + ")");
					L6.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(Student_UserInfoAct.this,
									MyRZ_List.class);
							startActivity(intent);
						}
					});

					text7.setText(student_HZ.getZanPerOrder() + "名");
					text9.setText(student_HZ.getCangPerOrder() + "名");
					text10.setText(student_HZ.getPinPerOrder() + "名");

					left1.setText("篇日志点赞数(" + student_HZ.getZanPer() + ")");
					left2.setText("篇日志被收藏数(" + student_HZ.getCangPer() + ")");
					left3.setText("篇日志评论数(" + student_HZ.getPinPer() + ")");
				}
				// The cached profile is drawn only after the statistics request returns, whether
				// or not that reply held data.
				setInfo();
			} else if (msg.what == 2) {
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
					edit.putString("UInfoSignature",
							userInfo.getUInfoSignature());
					edit.putString("UInfoHeadImage",
							userInfo.getUInfoHeadImage());
					// The whole response is cached next to the separate fields, and shown now.
					edit.putString("UserInfostr", UserInfostr = json);
					edit.commit();
					setInfo();
					// Home_Fragment.maintab is a static handle; when it is set, the home screen is
					// told to reload after the new profile is saved.
					if (Home_Fragment.maintab == null) {
					} else {
						Home_Fragment.maintab.logintoRefresh();
					}
				}
			}
		}
	};

	// Holds the most recently created instance, giving code outside this activity a handle to call
	// onRefresh or getRefresh.
	public static Student_UserInfoAct listact;

	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.student_userinfo);
		listact = this;
		// Restores the camera target path, so a photo taken while the activity was recreated can
		// still be found in onActivityResult.
		if (savedInstanceState != null) Camerapath = savedInstanceState.getString("Camerapath");
		findView();
		// getInfo must run after findView because its reply fills the views found there, and it
		// sets userid, which onRefresh needs later.
		getInfo();
		setClick();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("Camerapath", Camerapath);
	}

	private void findView() {
		ttt1 = (TextView) findViewById(R.id.ttt1);
		ttt2 = (TextView) findViewById(R.id.ttt2);
		ttt3 = (TextView) findViewById(R.id.ttt3);
		ttt4 = (TextView) findViewById(R.id.ttt4);
		ttt5 = (TextView) findViewById(R.id.ttt5);
		ttt6 = (TextView) findViewById(R.id.ttt6);

		left1 = (TextView) findViewById(R.id.left1);
		left2 = (TextView) findViewById(R.id.left2);
		left3 = (TextView) findViewById(R.id.left3);

		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text7 = (TextView) findViewById(R.id.text7);
		text9 = (TextView) findViewById(R.id.text9);
		text10 = (TextView) findViewById(R.id.text10);
		R1 = (RelativeLayout) findViewById(R.id.R1);

		more_image1 = (CircularImage) findViewById(R.id.more_image1);
		L1 = (LinearLayout) findViewById(R.id.L1);
		L2 = (LinearLayout) findViewById(R.id.L2);
		L3 = (LinearLayout) findViewById(R.id.L3);
		L4 = (LinearLayout) findViewById(R.id.L4);
		L5 = (LinearLayout) findViewById(R.id.L5);
		L6 = (LinearLayout) findViewById(R.id.L6);

	}

	// The user id is read before the thread starts so the request URL is built from the stored
	// value; a missing id gives an empty string.
	private void getInfo() {
		UserInfostr = getSharedPreferences(
				getString(R.string.SharedPreferences),
				MODE_PRIVATE)
				.getString("UserInfostr", "");
		userid = getSharedPreferences(getString(R.string.SharedPreferences),
				MODE_PRIVATE).getString("userid", "");

		new Thread(new Runnable() {
			public void run() {
				String url = AppConfig.getUserAnalysis + userid;
				json2 = UploadUtil.HttpGETData(url, "");
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}).start();
	}

	// Parses the profile JSON cached under UserInfostr and shows the name and a
	// school-college-major line joined by dashes.
	private void setInfo() {

		UserInfo userInfo = JSONObject.parseObject(UserInfostr, UserInfo.class);
		text1.setText(userInfo.getUInfoName());

		text2.setText("学院：" + userInfo.getUInfoSchool() + "-"
				+ userInfo.getUInfoCollege() + "-" + userInfo.getUInfoMajor());

		// A head image value of "0" means no uploaded image, so the bundled tx drawable is shown;
		// any other value is appended to AppConfig.TXstr2 and loaded by ImageLoader.
		if (!userInfo.getUInfoHeadImage().equals("0")) {
			ImageLoader.getInstance().displayImage(
					AppConfig.TXstr2 + userInfo.getUInfoHeadImage(),
					more_image1);
		} else {
			more_image1.setImageResource(R.drawable.tx);
		}
	}

	private void setClick() {

		L3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Student_UserInfoAct.this,
						Student_Habit.class);
				startActivity(intent);
			}
		});

		L1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Student_UserInfoAct.this, MyFans.class);
				startActivity(intent);
			}
		});
		L5.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Student_UserInfoAct.this, MyIdols.class);
				startActivity(intent);
			}
		});

		R1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Student_UserInfoAct.this, EditUserInfoAct.class);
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
		// FileUtils is asked to create woyeapp/Pic, the folder named in the camera path below,
		// before either choice is offered.
		FileUtils.creatSDDir("woyeapp/Pic");
		new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_DARK).setMessage("选择")
				.setPositiveButton("从相册中选择", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The from extra tells the gallery screen which activity opened it.
						Intent intent = new Intent(
								Student_UserInfoAct.this,
								SelectPhotoActivity.class).putExtra("from", "Student_UserInfoAct");
						startActivity(intent);
					}
				}).setNegativeButton("拍照", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Date date = new Date();
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
								"yyyyMMddHHmmss");
						String phototime = simpleDateFormat.format(date);
						// The file name is the 14-digit timestamp from the pattern above plus
						// .jpg, so a photo taken at 09:05:03 gets a name ending in 090503.jpg.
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
						// Request code 0 is the only code onActivityResult handles.
						startActivityForResult(intent, 0);
					}
				}).show();
	}

	public void bt_back(View view) {
		finish();
	}

	// Opens ClipImage on the given image path and also passes its last path segment, so
	// "/a/b/c.jpg" sends filename "c.jpg".
	public void getRefresh(String string) {
		Intent intent1 = new Intent(Student_UserInfoAct.this, ClipImage.class);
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
			// Any other result, such as leaving the camera with back, shows the cancel toast.
			if (resultCode == RESULT_OK) {
				// Even after a successful capture, PhotosEdit is opened only while external
				// storage is mounted, since Camerapath points there.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					startActivity(new Intent(Student_UserInfoAct.this,
							PhotosEdit.class).putExtra("path", Camerapath)
							.putExtra("from", "Student_UserInfoAct"));
				} else {
					Toast.makeText(Student_UserInfoAct.this, "SD卡不可用",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(Student_UserInfoAct.this, "取消拍照",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	// Uses the userid set by getInfo, so it gives a valid URL only after onCreate has run; the
	// user id fills both query values.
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
}
