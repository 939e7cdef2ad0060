package cn.smssdk;

import android.content.Context;

/**
 * Stand-in of the SMSSDK text-message verification service (no registry serves it), so the app
 * runs without it. The app only starts it and registers its handler; it asks it for no code
 * (the codes come from the app's own server), so no event ever comes.
 */
public class SMSSDK {

	public static final int RESULT_COMPLETE = -1;
	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

	public static void initSDK(Context context, String appKey, String appSecret) {
	}

	public static void registerEventHandler(EventHandler handler) {
	}
}
