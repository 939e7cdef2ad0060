/*
 * Adapter that draws each MajorBean in its list as one school_item row (the same layout the school
 * list uses) showing the major's name. Rows are recycled through a ListItemView holder stored in
 * the row tag. setmes replaces the list without notifying, so a redraw has to be requested by the
 * host. The constructor also loads the saved user id from private preferences and creates an
 * AsyncImageLoader.
 */
package com.landetro.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtavio.sidemenuexample.R;
import com.landetro.ImageLoader.AsyncImageLoader;
import com.landetro.model.MajorBean;

import java.util.List;

@SuppressLint({ "InflateParams", "HandlerLeak" })
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ChooseSchool3_ListAdapter extends BaseAdapter {
	private Context context;
	private String userid;
	private String version;
	private String json;
	private LayoutInflater listContainer;
	private List<MajorBean> listItems;
	private AsyncImageLoader imageLoader;

	/**
	 * 实例化布局
	 * @param context
	 * @param listItems
	 */
	public ChooseSchool3_ListAdapter(Context context,
			List<MajorBean> listItems) {

		this.context = context;
		listContainer = LayoutInflater.from(context);
		this.listItems = listItems;
		imageLoader = new AsyncImageLoader(context);
		SharedPreferences sp = context.getSharedPreferences(context.getString(R.string.SharedPreferences),
				Context.MODE_PRIVATE);
		userid = sp.getString("userid", "");
	}

	@Override
	public int getCount() {
		// Null list gives zero rows.
		return listItems != null ? listItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Always null; there is no bean lookup through the adapter, only through the list.
		return null;
	}

	// Swaps the list reference only; call notifyDataSetChanged afterwards to redraw.
	public void setmes(List<MajorBean> listItems) {
		this.listItems = listItems;
	}

	@Override
	public long getItemId(int position) {
		// Every position reports id 0.
		return 0;
	}


	public final class ListItemView {
		public TextView text1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ListItemView listItemView;
		// Only a newly inflated row looks up text1; reused rows take the holder from their tag, so
		// foreign views must not be passed in as convertView.
		if (convertView == null) {
			listItemView = new ListItemView();

			convertView = listContainer.inflate(R.layout.school_item, null);
			listItemView.text1 = (TextView) convertView
					.findViewById(R.id.text1);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		// Expects position to be within the current list; replacing the list without notifying
		// could break this.
		listItemView.text1.setText(listItems.get(position).getMajorName());

		return convertView;
	}

}
