/*
 * Crops a picture whose path arrives in the intent and saves the crop as the user's head image in
 * two chained requests. On the OK click the clipped bitmap is JPEG-encoded, Base64-encoded and
 * posted as JSON under a timestamp file name from a worker thread. The reply goes into result, and
 * message 1 reaches the UI handler. That handler dismisses the progress dialog and, for a
 * non-empty reply, starts a second thread that sends a GET naming the stored file. Message 2 then
 * refreshes whichever user-info screens are set and closes the activity. Two static helpers read
 * EXIF rotation and rotate a bitmap.
 */
package com.example.localphotodemo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import cn.takephoto.view.ClipImageLayout;

import com.ixtavio.sidemenuexample.R;
import com.ixtavio.sidemenuexample.Student_UserInfoAct;
import com.ixtavio.sidemenuexample.UserInfoAct;
import com.ixtavio.sidemenuexample.UserInfoAct2;
import com.ixtavio.sidemenuexample.UserInfoAct3;
import com.alibaba.fastjson.JSONObject;
import com.landetro.Config.AppConfig;
import com.landetro.Utils.UploadUtil;
import com.landetro.model.Journal_Pic_Add2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.kobjects.base64.Base64;

/**
 * 截取后保存
 * 
 */
public class ClipImage extends Activity implements SeekBar.OnSeekBarChangeListener {

	private ClipImageLayout mClipImageLayout;
	private Button ok_button;
	private String path = "";
	private String imagebuffer;
	private ProgressDialog progressDialog;
	private String userid;
	/**
	 * result is the attachment post's reply, json2 the head-image update's reply, and fileName
	 * ends up as the timestamp name used in both requests.
	 */
	private String result, json2, fileName;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				 
				progressDialog.dismiss();
				
				// A null or empty reply stops the chain: the dialog is gone, no update is sent and
				// the activity stays open.
				if (result != null && !result.equals("")) {
					new Thread(new Runnable() {
						public void run() {

							// 上传头像
							result = result.substring(1, result.length() - 1);
							// The reply loses its first and last characters first, e.g. "xyzx"
							// becomes "yz"; the URL then joins userid, the trimmed reply and
							// fileName.
							String url = AppConfig.getsaveImageHeader + userid + "&&userhead=" + result + fileName;
							json2 = UploadUtil.HttpGETData(url, "");
							 
							Message message = new Message();
							message.what = 2;
							handler.sendMessage(message);
						}
					}).start();
				}
			} else if (msg.what == 2) { 
				// Each of these screens exposes a static listact; only the ones currently set are
				// refreshed, and the activity closes whatever json2 holds.
				if (UserInfoAct.listact!=null) {
					UserInfoAct.listact.onRefresh();
				}
				if (UserInfoAct2.listact!=null) {
					UserInfoAct2.listact.onRefresh();
				}
				if (UserInfoAct3.listact!=null) {
					UserInfoAct3.listact.onRefresh();
				}
				if (Student_UserInfoAct.listact!=null) {
					Student_UserInfoAct.listact.onRefresh();
				}
				ClipImage.this.finish();
			}
		};
	};

 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clipimage);

		mClipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
		ok_button = (Button) findViewById(R.id.ok_button);
		
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		// The extras are read without a null check, so the activity must be started with a bundle
		// carrying path and filename; filename is overwritten before either request uses it.
		path = bundle.getString("path");
		fileName = bundle.getString("filename");
		mClipImageLayout.setPath(path);
		
		// userid falls back to an empty string when the preference has none, and the upload then
		// runs with that value.
		SharedPreferences sp =getSharedPreferences(getString(R.string.SharedPreferences), Context.MODE_PRIVATE);
	    // 首先从sp中获取
		userid = sp.getString("userid", "");  
		
		setClick();

	}

	private void setClick() { 
		ok_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cropping, JPEG compression at quality 100 and Base64 encoding all run on the UI
				// thread before the dialog appears.
				Bitmap bitmap = mClipImageLayout.clip(); 
				ByteArrayOutputStream baos = new ByteArrayOutputStream();  
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos); 
				byte[] datas =baos.toByteArray();
			    imagebuffer=Base64.encode(datas);
				 
				progressDialog = ProgressDialog.show(ClipImage.this, "正在更换头像", "请稍等...");
				new Thread(new Runnable() {
					public void run() {
						 
						// 保存图片
						Date now = new Date();
						// The pattern yields 14 digits from year to second, so two saves in the
						// same second produce the same file name.
						SimpleDateFormat d1 = new SimpleDateFormat("yyyyMMddHHmmss");
						String phototime = d1.format(now);
						fileName=phototime+ ".jpg";
						Journal_Pic_Add2 picadd2 = new Journal_Pic_Add2();
						picadd2.setFileName(phototime + ".jpg");
						picadd2.setExtendFileName("jpg");
						picadd2.setFileBase64(imagebuffer);
						picadd2.setJUser(userid);
						// fastjson turns the bean's properties into the JSON body posted to the
						// attachment endpoint.
						String json1 = JSONObject.toJSONString(picadd2);
						result = UploadUtil.HttpPostData(AppConfig.httpurl + "/api/AttachmentApi/Post",json1);
						
						Log.d("yin", "保存图片："+result);
						//图片保存完毕，通知更新头像
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);

					}
				}).start();
			}
		});

	}

	 

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * 将图片按照某个角度进行旋转
	 * @param angle
	 * @param bitmap
	 * @return
	 */
	public static Bitmap rotaingImageView(int angle , Bitmap bitmap) {
		// 根据旋转角度，生成旋转矩阵
		Matrix matrix = new Matrix();
		// createBitmap with this matrix returns a new bitmap sized to the rotated bounds, e.g. 90
		// degrees turns 400x300 into 300x400; true enables filtering.
		matrix.postRotate(angle);
		// 将原始图片按照旋转矩阵进行旋转，并得到新的图片
		Bitmap returnBm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
		return returnBm;
	}


	/**
	 * 读取图片文件旋转的角度
	 *
	 * @param path 图片绝对路径
	 * @return 图片旋转的角度
	 */
	public static int readPictureDegree(String path) {
		int degree  = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			// Only the three pure rotations map to a non-zero angle; flips, other values and the
			// NORMAL default for a missing tag all give 0.
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}
}
