/*
 * Backs a grid with one cell per URL. Each cell is an ImageView inflated from
 * noscrollgridview_item, and the ImageLoader singleton fills in its picture.
 */
package com.landetro.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixtavio.sidemenuexample.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 日志附件的缩略图格子，一格一张图；点击由调用者给GridView设置。
 */
public class NoScrollGridAdapter extends BaseAdapter {

	private String[] urls;
	private Context context;

	public NoScrollGridAdapter(String[] urls, Context context) {
		this.urls = urls;
		this.context = context;
	}

	public int getCount() {
		// A null array gives an empty grid, while getItem and getView index urls directly.
		return urls == null ? 0 : urls.length;
	}

	public Object getItem(int position) {
		return urls[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call inflates a fresh cell; the layout root must be an
		// ImageView or this cast fails.
		ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.noscrollgridview_item, parent, false);
		ImageLoader.getInstance().displayImage(urls[position], imageView);
		return imageView;
	}
}
