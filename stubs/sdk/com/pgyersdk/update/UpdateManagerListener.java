package com.pgyersdk.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.pgyersdk.javabean.AppBean;

/**
 * Stand-in of the Pgyer update service's listener (no registry serves it). The answer of
 * PgyUpdateManager.register is a JSON object {"releaseNote": "...", "downloadURL": "..."}.
 */
public abstract class UpdateManagerListener {

	public abstract void onUpdateAvailable(String result);

	public abstract void onNoUpdateAvailable();

	public static AppBean getAppBeanFromString(String result) {
		JSONObject o = JSONObject.parseObject(result);
		return new AppBean(o.getString("releaseNote"), o.getString("downloadURL"));
	}

	/** Hands the package's address to the phone's browser, which downloads it. */
	public static void startDownloadTask(Activity activity, String downloadURL) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadURL)));
	}
}
