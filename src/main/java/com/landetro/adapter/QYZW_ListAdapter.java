/*
 * Binds ZGTZ posts to recycled rows of five text fields, keeping the views in a ListItemView tag.
 * Every bind attaches a new click listener that starts QYZW_Info through the stored context. The
 * post goes in as a Serializable extra, so ZGTZ must be Serializable. A null list shows no rows,
 * and setmes swaps the list.
 */
package com.landetro.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtavio.sidemenuexample.QYZW_Info;
import com.ixtavio.sidemenuexample.R;
import com.landetro.model.ZGTZ;

import java.util.List;

/**
 * Rows of the job-post list (QYZW_List): position, salary, company, place / education /
 * experience and date. A tap opens QYZW_Info with the post under "YZM".
 */
@SuppressLint("InflateParams")
public class QYZW_ListAdapter extends BaseAdapter {
	/**
	 * Used for startActivity; since the intent carries no new-task flag, an Activity context is
	 * expected.
	 */
	private Context context;
	private LayoutInflater listContainer;
	private List<ZGTZ> listItems;

	public QYZW_ListAdapter(Context context, List<ZGTZ> listItems) {
		listContainer = LayoutInflater.from(context);
		this.listItems = listItems;
		this.context = context;
	}

	@Override
	public int getCount() {
		return listItems != null ? listItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the bean itself, while getItemId returns only the position.
		return listItems.get(position);
	}

	// Only swaps the list reference; the caller calls notifyDataSetChanged.
	public void setmes(List<ZGTZ> listItems) {
		this.listItems = listItems;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Row holder kept in the view's tag so a recycled row skips findViewById.
	 */
	public final class ListItemView {
		public TextView text1;
		public TextView text2;
		public TextView text3;
		public TextView text4;
		public TextView text5;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ListItemView listItemView;
		if (convertView == null) {
			listItemView = new ListItemView();
			// A null parent drops the root's XML layout params; the class-level SuppressLint
			// covers that warning.
			convertView = listContainer.inflate(R.layout.qyzw_list_item, null);
			listItemView.text1 = (TextView) convertView.findViewById(R.id.text1);
			listItemView.text2 = (TextView) convertView.findViewById(R.id.text2);
			listItemView.text3 = (TextView) convertView.findViewById(R.id.text3);
			listItemView.text4 = (TextView) convertView.findViewById(R.id.text4);
			listItemView.text5 = (TextView) convertView.findViewById(R.id.text5);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		// job is final so the listener created below captures this position's post.
		final ZGTZ job = listItems.get(position);
		listItemView.text1.setText(job.getPositon());
		listItemView.text2.setText(job.getSalary());
		listItemView.text3.setText(job.getUnitName());
		// String concatenation writes "null" for a missing field, so a post with no education
		// reads "place | null | experience".
		listItemView.text4.setText(job.getLocation() + " | " + job.getEduBackground() + " | " + job.getExperience());
		listItemView.text5.setText(job.getOpTime());

		// Replacing the listener on every bind makes a recycled row open its current post, not the
		// one it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, QYZW_Info.class);
				Bundle bundle = new Bundle();
				// The detail screen must read the post back under this same "YZM" key.
				bundle.putSerializable("YZM", job);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
