/*
 * Reports whether a network is connected right now.
 */
package com.landetro.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetHelper {

	/** Whether the phone has a connected network now. */
	public static boolean IsHaveInternet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both a missing ConnectivityManager and no active network yield false.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
