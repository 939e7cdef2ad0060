/*
 * Turns each urls entry into a freshly inflated cell. The exact string "add" becomes the
 * add-picture icon, and any other entry goes to the ImageLoader singleton.
 */
package com.landetro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixtavio.sidemenuexample.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 编辑日志时的附件格子：本地图片（file://）或服务器缩略图，最后一个 "add" 是添加按钮。
 */
public class MyGridAdapter extends BaseAdapter {

	private String[] urls;
	private Context context;

	public MyGridAdapter(String[] urls, Context context) {
		this.urls = urls;
		this.context = context;
	}

	public int getCount() {
		// urls must be non-null; there is no empty fallback here.
		return urls.length;
	}

	public Object getItem(int position) {
		return urls[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused, so each call inflates a new cell.
		View view = LayoutInflater.from(context).inflate(R.layout.gridview_item, parent, false);
		ImageView image = (ImageView) view.findViewById(R.id.album_image);
		// Entries must be non-null, since equals is called on them, and "add" matches only in this
		// exact case.
		if (urls[position].equals("add")) {
			image.setImageResource(R.drawable.rz_add_addpic);
		} else {
			ImageLoader.getInstance().displayImage(urls[position], image);
		}
		return view;
	}
}
