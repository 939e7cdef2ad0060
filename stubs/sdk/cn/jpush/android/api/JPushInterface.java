package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

/**
 * Stand-in of the JPush push service's client (no registry serves it), so the app runs without
 * it: no push server is reached, no message comes. setAliasAndTags answers its callback at once
 * with success (0); the foreground tracking of onResume/onPause has nothing to report to.
 */
public class JPushInterface {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		if (callback != null)
			callback.gotResult(0, alias, tags);
	}
}
