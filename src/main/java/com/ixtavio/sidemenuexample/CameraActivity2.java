/*
 * Records an MP4 video with the camera given by Camera.open(). The camera is opened and previewing
 * when the surface is created, and released when it is destroyed. start() unlocks it to a new
 * MediaRecorder that writes to a time-named file, and stop() ends the recording, locks the camera
 * back and drops the recorder. A non-null recorder means a recording is running, and path holds
 * the last usable file or null. A handler tick shows the recorded seconds once a second.
 */
package com.ixtavio.sidemenuexample;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.landetro.Utils.FileUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Custom camera that records a video: the preview in camera_take_surfaceView1, button1 starts and
 * stops the recording while camera_take_timer counts the seconds, button2 cancels, button3 returns
 * the recorded file's "path" (RESULT_OK).
 */
@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
@SuppressWarnings("deprecation")
public class CameraActivity2 extends Activity implements SurfaceHolder.Callback {

	private SurfaceHolder holder;
	private Camera camera;
	private MediaRecorder recorder;
	private Button button1;
	private TextView timer;
	private String path;
	private int seconds;
	private Handler handler = new Handler();
	// Reposts itself every 1000 ms until stop() removes it; after 75 ticks the label reads 01:15.
	private Runnable tick = new Runnable() {
		public void run() {
			seconds++;
			timer.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
			handler.postDelayed(this, 1000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_take2);
		holder = ((SurfaceView) findViewById(R.id.camera_take_surfaceView1)).getHolder();
		holder.addCallback(this);
		button1 = (Button) findViewById(R.id.camera_take_button1);
		timer = (TextView) findViewById(R.id.camera_take_timer);

		button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The one button starts or stops depending on whether a recorder exists.
				if (recorder == null)
					start();
				else
					stop();
			}
		});
		findViewById(R.id.camera_take_button2).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.camera_take_button3).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A running recording is stopped first so the file is finished before its path is
				// returned; without a usable path the screen closes with no result set.
				if (recorder != null)
					stop();
				if (path != null)
					setResult(RESULT_OK, new Intent().putExtra("path", path));
				finish();
			}
		});
	}

	public void surfaceCreated(SurfaceHolder h) {
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(h);
			camera.startPreview();
		} catch (Exception e) {
			// If opening fails, camera stays null and start() returns without recording.
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
		}
	}

	public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder h) {
		// The recording is stopped before the camera is released, because stop() locks the camera
		// again.
		if (recorder != null)
			stop();
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	private void start() {
		if (camera == null)
			return;
		FileUtils.creatSDDir("woyeapp/Pic");
		// The file is named by the current time down to the second, plus .mp4, under woyeapp/Pic
		// on external storage.
		path = Environment.getExternalStorageDirectory() + "/woyeapp/Pic/"
				+ new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".mp4";
		recorder = new MediaRecorder();
		try {
			// The camera must be unlocked before setCamera. The calls follow the order
			// MediaRecorder requires: sources, then output format, then encoders, then file and
			// preview, then prepare and start.
			camera.unlock();
			recorder.setCamera(camera);
			recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			recorder.setOutputFile(path);
			recorder.setPreviewDisplay(holder.getSurface());
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			recorder.release();
			recorder = null;
			path = null;
			Toast.makeText(this, "录像失败", Toast.LENGTH_SHORT).show();
			return;
		}
		seconds = 0;
		handler.postDelayed(tick, 1000);
		button1.setText("停止");
	}

	private void stop() {
		// Removing the tick first freezes the counter at the recorded length.
		handler.removeCallbacks(tick);
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			path = null;
		}
		recorder.release();
		recorder = null;
		// Locks the camera back for the preview once the recorder has let it go.
		camera.lock();
		button1.setText("录像");
	}
}
