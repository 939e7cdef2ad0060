package com.landetro.Utils;

import android.os.Environment;

import java.io.File;

public class FileUtils {

	/** Makes the folder dirName (e.g. "woyeapp/Pic") under external storage, with its parents. */
	public static File creatSDDir(String dirName) {
		File dir = new File(Environment.getExternalStorageDirectory(), dirName);
		dir.mkdirs();
		return dir;
	}
}
