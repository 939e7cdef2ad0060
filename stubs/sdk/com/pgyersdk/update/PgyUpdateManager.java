package com.pgyersdk.update;

import android.app.Activity;

/**
 * Stand-in of the Pgyer update service (no registry serves it). There is no update server:
 * register answers "no update" unless a new version was announced with setUpdate, whose JSON
 * ({"releaseNote": "...", "downloadURL": "..."}) it then hands to onUpdateAvailable, once.
 */
public class PgyUpdateManager {

	private static String update;

	/** Announces a new version to the next register (null: none). */
	public static void setUpdate(String json) {
		update = json;
	}

	public static void register(Activity activity, UpdateManagerListener listener) {
		String json = update;
		update = null;
		if (json == null)
			listener.onNoUpdateAvailable();
		else
			listener.onUpdateAvailable(json);
	}
}
