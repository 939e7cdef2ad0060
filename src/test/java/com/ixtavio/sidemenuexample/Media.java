/*
 * Content provider that answers image queries with one DATA column row per path in pictures. call
 * records its argument in scanned and returns a bundle with a fixed media URI. getType and insert
 * return null, and delete and update report zero rows.
 */
package com.ixtavio.sidemenuexample;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

/** Test stand-in for MediaStore: the phone's pictures (the paths in pictures), and the file a camera is asked to write, scanned. */
public class Media extends ContentProvider {
	/**
	 * Tests set these paths; the empty default gives an empty cursor.
	 */
	static String[] pictures = {};
	static String scanned;

	/**
	 * Any method name is accepted, and the argument is kept in scanned.
	 */
	public Bundle call(String method, String arg, Bundle extras) {
		scanned = arg;
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
		return out;
	}

	public boolean onCreate() {
		return true;
	}

	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		// Projection, selection, arguments and order are ignored; the cursor always has just the
		// DATA column.
		MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
		for (String p : pictures)
			c.addRow(new Object[] { p });
		return c;
	}

	public String getType(Uri uri) {
		return null;
	}

	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
