/*
 * Shows the user's projects, one ProjectBean per row, in rows built from myproject_item: name,
 * number and address, plus a marker that appears only for the default project. Tapping a row opens
 * MyProject_Add and passes the whole ProjectBean along with a from value of Edit. The list can be
 * swapped through setmes, after which the caller redraws the list.
 */
package com.landetro.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtavio.sidemenuexample.MyProject_Add;
import com.ixtavio.sidemenuexample.R;
import com.landetro.model.ProjectBean;

import java.util.List;

@SuppressLint({ "InflateParams", "HandlerLeak" }) @TargetApi(Build.VERSION_CODES.HONEYCOMB)
//List的适配器
public class MyProject_List_ListAdapter extends BaseAdapter {
	//填充界面
	private LayoutInflater listContainer;
	//填充控件的list
	private List<ProjectBean> listItems;
	//上下文
	private Context context;
	//平台交互的Json
	private String json;
	//消息处理机制
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what==1) {
				if (json!=null&&!json.equals("")&&!json.equals("null")) {
					
				}else {
					
				}
			}
		};
	};

	//初始化
	public MyProject_List_ListAdapter(Context context, List<ProjectBean> listItems) {
		listContainer = LayoutInflater.from(context);	//创建视图容器并设置上下文
		this.listItems = listItems;
		this.context = context;
	}
	
	// A null list gives zero rows.
	public int getCount() {
		return listItems!=null?listItems.size():0;
	}

	public Object getItem(int arg0) {
		return null;
	}
	// Replaces the list without notifying the view; the caller has to refresh it.
	public void setmes(List<ProjectBean> listItems) {
		this.listItems = listItems;
	}

	public long getItemId(int arg0) {
		return 1;
	}

	// Inflates and tags a ListItemView holder on first use, then takes the holder back from the
	// tag when a row is recycled.
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ListItemView listItemView;
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.myproject_item, null);
			//获取控件对象
			listItemView.text01 = (TextView) convertView.findViewById(R.id.text01);
			listItemView.text03 = (TextView) convertView.findViewById(R.id.text03);
			listItemView.text05 = (TextView) convertView.findViewById(R.id.text05);
			listItemView.ischoose = (TextView) convertView.findViewById(R.id.ischoose);
			//设置控件集到convertView
			convertView.setTag(listItemView);
		}else {
			listItemView = (ListItemView)convertView.getTag();
		}
		listItemView.text05.setText(listItems.get(position).getPrjName());
		listItemView.text01.setText(listItems.get(position).getPrjNum());
		listItemView.text03.setText(listItems.get(position).getPrjAddress());
		// ischoose is visible only when getIsDefault() is 1. Any other value, for example 0, hides
		// it, so a recycled row never keeps the marker from its previous project.
		listItemView.ischoose.setVisibility(View.GONE);
		if (listItems.get(position).getIsDefault()==1) {
			listItemView.ischoose.setVisibility(View.VISIBLE);
		}else {
			listItemView.ischoose.setVisibility(View.GONE);
		}
		// The listener sits on the whole row, not its child views. The project goes in as a
		// Serializable under the key project, and the string Edit goes under from.
		convertView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(context, MyProject_Add.class);    
				Bundle bundle = new Bundle();
				bundle.putSerializable("project", listItems.get(position));
				bundle.putString("from", "Edit");
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	public final class ListItemView{		//自定义控件集合  
		public TextView text01;
		public TextView text03;
		public TextView text05;
		public TextView ischoose;
	}

}
