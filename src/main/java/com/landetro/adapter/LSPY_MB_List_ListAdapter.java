/*
 * Lists review templates by remark and time, keeping row views in a ListItemView tag. A tap passes
 * the remark to CHoose_LSPY through its static listact, but only when that field is set. It then
 * always finishes the screen held in LSPY_MB_List.listact, so that field must point to a live
 * screen whenever rows are tapped.
 */
package com.landetro.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtavio.sidemenuexample.CHoose_LSPY;
import com.ixtavio.sidemenuexample.LSPY_MB_List;
import com.ixtavio.sidemenuexample.R;
import com.landetro.model.MBBean;

import java.util.List;

/**
 * 批阅模版列表：点一条模版，把它放进批阅内容并关闭列表
 */
@SuppressLint("InflateParams")
public class LSPY_MB_List_ListAdapter extends BaseAdapter {
	private LayoutInflater listContainer;
	private List<MBBean> listItems;

	public LSPY_MB_List_ListAdapter(Context context, List<MBBean> listItems) {
		listContainer = LayoutInflater.from(context);
		this.listItems = listItems;
	}

	public int getCount() {
		return listItems != null ? listItems.size() : 0;
	}

	public Object getItem(int arg0) {
		// getItem always returns null; the row's bean is read from listItems inside getView
		// instead.
		return null;
	}

	public void setmes(List<MBBean> listItems) {
		// This only replaces the reference; the caller must call notifyDataSetChanged for the rows
		// to redraw.
		this.listItems = listItems;
	}

	public long getItemId(int arg0) {
		// The row id is the template's remark id, not its position.
		return listItems.get(arg0).getRemarkId();
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ListItemView listItemView;
		if (convertView == null) {
			listItemView = new ListItemView();
			// Inflating with a null parent drops the root's XML layout params; the class-level
			// SuppressLint silences that lint warning.
			convertView = listContainer.inflate(R.layout.mb_list_item, null);
			listItemView.title = (TextView) convertView.findViewById(R.id.title);
			listItemView.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		// mb is final so the listener below captures this row's bean, and a recycled row gets a
		// new listener on every bind.
		final MBBean mb = listItems.get(position);
		listItemView.title.setText(mb.getRemark());
		listItemView.time.setText(mb.getOpTime());
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (CHoose_LSPY.listact != null) {
					CHoose_LSPY.listact.setMB(mb.getRemark());
				}
				LSPY_MB_List.listact.finish();
			}
		});
		return convertView;
	}

	public final class ListItemView {
		public TextView title;
		public TextView time;
	}
}
