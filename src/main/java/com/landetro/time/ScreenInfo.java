/*
 * Reads the default display's metrics once, in the constructor from an activity, and reports the
 * screen height in pixels.
 */
package com.landetro.time;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸信息。
 */
public class ScreenInfo {

	private DisplayMetrics metrics = new DisplayMetrics();

	public ScreenInfo(Activity activity) {
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	}

	/** 屏幕高度（像素） */
	public int getHeight() {
		return metrics.heightPixels;
	}
}
