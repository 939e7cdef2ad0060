/*
 * Adapter for a multi-select student list. Each list_item2 row shows name, major and class,
 * journal count, a head image and a checkbox icon. Selection is not held here but in
 * ChooseStudents.listact.map, keyed by the student id as a string with the name as value. Drawing
 * a row reads that map to choose the icon, and tapping a row adds or removes the entry and swaps
 * the icon, so ChooseStudents.listact must exist before rows are drawn or tapped. Head images load
 * through the shared ImageLoader instance from AppConfig.TXstr2 plus the image path.
 */
package com.landetro.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtavio.sidemenuexample.ChooseStudents;
import com.ixtavio.sidemenuexample.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.landetro.Config.AppConfig;
import com.landetro.model.choose_studentbean;

import java.util.List;

@SuppressLint({ "InflateParams", "HandlerLeak" })
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ChooseStudents_ListAdapter extends BaseAdapter {
	private String json;
	private Context context;
	private LayoutInflater listContainer;
	private List<choose_studentbean> listItems;

	public ChooseStudents_ListAdapter(Context context,
			List<choose_studentbean> listItems) {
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
		return null;
	}

	public void setmes(List<choose_studentbean> listItems) {
		this.listItems = listItems;
	}

	@Override
	public long getItemId(int position) {
		// Every position reports id 1, so ids do not tell rows apart.
		return 1;
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (json != null && !json.equals("")) {
					if (!json.equals("null")) {
					}
				}
				break;
			}
		}
	};

	// Holder cached in each row's tag so recycled rows skip the view lookups.
	public final class ListItemView {
		public TextView title;
		public TextView msg;
		public TextView time;
		public ImageView TX;
		public ImageView Check_b;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ListItemView listItemView;
		if (convertView == null) {
			listItemView = new ListItemView();

			convertView = listContainer.inflate(R.layout.list_item2, null);

			listItemView.title = (TextView) convertView
					.findViewById(R.id.title);

			listItemView.msg = (TextView) convertView.findViewById(R.id.msg);
			listItemView.time = (TextView) convertView.findViewById(R.id.time);
			listItemView.Check_b = (ImageView) convertView
					.findViewById(R.id.Check_b);
			listItemView.TX = (ImageView) convertView.findViewById(R.id.TX);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		// Clears the recycled image first, so a reused row does not keep the previous student's
		// picture while the new one loads.
		listItemView.TX.setImageDrawable(null);


			// Starts unchecked; the map lookup further down sets the final icon.
			listItemView.Check_b.setImageResource(R.drawable.checkbox_n);
		listItemView.title.setText(listItems
				.get(position).getUInfoName());
		
		// Major and class are joined by a hyphen, for example major Math and class 2 show as
		// Math-2.
		listItemView
		.msg.setText(listItems
				.get(position).getUInfoMajor()+"-"+listItems
				.get(position).getUInfoClass());
		
		// The count appears with the label on the next line; for example, 12 shows as 12 above 日志.
		listItemView.time.setText(listItems
				.get(position).getUIJournalCount()+"\n日志");
		
		// A null, empty or "0" image path means there is no picture, so the bundled tx drawable is
		// used instead of loading a URL.
		if (listItems
				.get(position).getUInfoHeadImage() != null
				&& !listItems
						.get(position)
						.getUInfoHeadImage().equals("")
				&& !listItems
						.get(position)
						.getUInfoHeadImage().equals("0")) {
			ImageLoader.getInstance().displayImage(
					AppConfig.TXstr2
							+ listItems
									.get(position)
									.getUInfoHeadImage(),
					listItemView.TX);
		} else
			listItemView.TX
					.setImageResource(R.drawable.tx);
		
		
		// The id becomes a string through +"" to match the map's keys; for example, id 57 is
		// looked up as "57".
		if (ChooseStudents.listact.map.containsKey(listItems
				.get(position).getUInfoId()+""))		
		listItemView.Check_b.setImageResource(R.drawable.checkbox_p);
		else
			listItemView.Check_b.setImageResource(R.drawable.checkbox_n);
		
		// Final copy of this row's checkbox so the click listener can change its icon.
		final ImageView ss=listItemView.Check_b;
		// Each bind installs a new listener, replacing the one from the row's earlier position, so
		// the captured position is the one currently shown.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Toggles selection: a present id is removed and unchecked, while an absent one is
				// stored with the student's name and checked. A second tap therefore undoes the
				// first.
				if (ChooseStudents.listact.map.containsKey(listItems
						.get(position).getUInfoId()+""))
				{
					ChooseStudents.listact.map.remove(listItems
							.get(position).getUInfoId()+"");
					ss.setImageResource(R.drawable.checkbox_n);
				}
				else
				{
					ChooseStudents.listact.map.put(listItems
							.get(position).getUInfoId()+"", listItems
							.get(position).getUInfoName());
					ss.setImageResource(R.drawable.checkbox_p);
				}
				
			}
		});
		
		
		return convertView;
	}

}
