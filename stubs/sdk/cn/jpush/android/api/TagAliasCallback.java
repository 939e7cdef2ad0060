package cn.jpush.android.api;

import java.util.Set;

/** Stand-in of the JPush push service's callback for setAliasAndTags: code 0 is success. */
public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
