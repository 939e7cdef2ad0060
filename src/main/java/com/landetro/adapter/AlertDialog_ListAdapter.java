/*
 * Binds TQPic items to dialog rows and reuses recycled rows. Each row shows the item's drawable
 * resource as an icon and its text beside it.
 */
package com.landetro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtavio.sidemenuexample.R;
import com.landetro.model.TQPic;

import java.util.List;

/**
 * 对话框列表：每行一个图标和一段文字。
 */
public class AlertDialog_ListAdapter extends BaseAdapter {

	private Context context;
	private List<TQPic> listItems;

	public AlertDialog_ListAdapter(Context context, List<TQPic> listItems) {
		this.context = context;
		this.listItems = listItems;
	}

	public int getCount() {
		// listItems must be non-null, since the size is read without a check.
		return listItems.size();
	}

	public Object getItem(int position) {
		return listItems.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.alertdialog_list_item, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.TX)).setImageResource(listItems.get(position).getPic());
		((TextView) convertView.findViewById(R.id.text1)).setText(listItems.get(position).getShowtext());
		return convertView;
	}
}
