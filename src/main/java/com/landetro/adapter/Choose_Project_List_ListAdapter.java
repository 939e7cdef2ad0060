/*
 * Adapter for choosing a project. Each myproject_item row shows the project number, address and
 * name, and shows the ischoose marker only for a project whose isDefault is 1. Tapping a row
 * passes the project's id and name through setGCMC to each non-null one of RZ_Add.list_Act and
 * RZ_Edit.list_Act, then finishes Choose_MyProject_List.listact. That activity reference must
 * therefore be set while the list is in use. The choice travels through these static references,
 * not through getItem, which returns null.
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
import android.widget.TextView;

import com.ixtavio.sidemenuexample.Choose_MyProject_List;
import com.ixtavio.sidemenuexample.R;
import com.ixtavio.sidemenuexample.RZ_Add;
import com.ixtavio.sidemenuexample.RZ_Edit;
import com.landetro.model.ProjectBean;

import java.util.List;

@SuppressLint({ "InflateParams", "HandlerLeak" })
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Choose_Project_List_ListAdapter extends BaseAdapter {
	private String json;
	private Context context;
	private LayoutInflater listContainer;
	private List<ProjectBean> listItems;


	public Choose_Project_List_ListAdapter(Context context,
			List<ProjectBean> listItems) {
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

	public void setmes(List<ProjectBean> listItems) {
		this.listItems = listItems;
	}

	@Override
	public long getItemId(int position) {
		// Same id, 1, for every position.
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

	public final class ListItemView {
		public TextView text01;
		public TextView text03;
		public TextView text05;
		public TextView ischoose;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ListItemView listItemView;
		// New rows inflate myproject_item and cache the four TextViews in the tag; recycled rows
		// reuse that holder.
		if (convertView == null) {
			listItemView = new ListItemView();

			convertView = listContainer.inflate(R.layout.myproject_item, null);

			listItemView.text01 = (TextView) convertView
					.findViewById(R.id.text01);

			listItemView.text03 = (TextView) convertView.findViewById(R.id.text03);
			listItemView.text05 = (TextView) convertView.findViewById(R.id.text05);
			listItemView.ischoose = (TextView) convertView.findViewById(R.id.ischoose);
			
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		
		listItemView.text05.setText(listItems
				.get(position).getPrjName());
		
		listItemView
		.text01.setText(listItems
				.get(position).getPrjNum());
		
		listItemView
		.text03.setText(listItems
				.get(position).getPrjAddress());
		listItemView
		.ischoose.setVisibility(View.GONE);
		// Only isDefault == 1 shows the marker; any other value, such as 0, hides it, which also
		// clears a marker left on a recycled row.
		if (listItems
				.get(position).getIsDefault()==1)
			listItemView
			.ischoose.setVisibility(View.VISIBLE);
		else
			listItemView
			.ischoose.setVisibility(View.GONE);
		
		// The listener is replaced on each bind, so the captured position always matches the row's
		// current project.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The two checks are independent. If both RZ_Add.list_Act and RZ_Edit.list_Act are
				// non-null, both receive the project and finish is called twice.
				if (RZ_Add.list_Act != null)
				{
					RZ_Add.list_Act.setGCMC(listItems
							.get(position).getPrjId(),listItems
							.get(position).getPrjName());
					Choose_MyProject_List.listact.finish();
				}
				if (RZ_Edit.list_Act != null)
				{
					RZ_Edit.list_Act.setGCMC(listItems
							.get(position).getPrjId(),listItems
							.get(position).getPrjName());
					Choose_MyProject_List.listact.finish();
				}
			}
		});

		return convertView;
	}

}
