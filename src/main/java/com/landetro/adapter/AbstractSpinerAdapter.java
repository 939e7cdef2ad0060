/*
 * Base adapter for drop-down lists. Each row is one TextView showing String.valueOf of the item.
 * No method is abstract, so a subclass only fixes T.
 */
package com.landetro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtavio.sidemenuexample.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择列表的适配器：每项一行文字（布局 spiner_item_layout）。
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

	private Context mContext;
	/**
	 * Starts as an empty list, so getCount works before the first refreshData.
	 */
	private List<T> mObjects = new ArrayList<T>();

	public AbstractSpinerAdapter(Context context) {
		mContext = context;
	}

	/** 与 SpinerPopWindow.refreshData 一样：list 非空且 selIndex 不为 -1 时才换数据 */
	public void refreshData(List<T> objects, int selIndex) {
		// The caller's list is stored by reference, so the caller's later edits to it appear after
		// the next notifyDataSetChanged.
		if (objects != null && selIndex != -1) {
			mObjects = objects;
			notifyDataSetChanged();
		}
	}

	public int getCount() {
		return mObjects.size();
	}

	public Object getItem(int position) {
		return mObjects.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.spiner_item_layout, parent, false);
		}
		((TextView) convertView.findViewById(R.id.textView)).setText(String.valueOf(mObjects.get(position)));
		return convertView;
	}
}
