/*
 * Lists candidate users to follow, one addFriendBean per row, in the list_item3 layout with name,
 * school, signature, journal count, avatar and a follow badge. The constructor loads the logged-in
 * user's UInfoId from the stored user JSON. Tapping the avatar or any text opens Friend_info with
 * the row's login name. Tapping the badge on a row not yet followed sends a follow GET from a
 * worker thread, which stores the reply in json and posts message 1. On success the handler
 * refreshes the MyFriends and MyIdols lists and closes AddFriedns_List.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtavio.sidemenuexample.AddFriedns_List;
import com.ixtavio.sidemenuexample.Friend_info;
import com.ixtavio.sidemenuexample.MyFriends;
import com.ixtavio.sidemenuexample.MyIdols;
import com.ixtavio.sidemenuexample.R;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.landetro.Config.AppConfig;
import com.landetro.Utils.UploadUtil;
import com.landetro.model.UserInfo;
import com.landetro.model.addFriendBean;

import java.util.List;

@SuppressLint({ "InflateParams", "HandlerLeak" }) @TargetApi(Build.VERSION_CODES.HONEYCOMB)
//List的适配器
public class addFriends_List_ListAdapter extends BaseAdapter {
	//填充数据的list
	 private List<addFriendBean> listItems;
	 //填充界面
	 private LayoutInflater listContainer; 
	 //上下文
	 private Context context;
	 //登录的用户ID
	 private int UInfoId;
	//平台交互的Json
	private String json;
	//消息处理机制
	private Handler handler = new Handler(){
		// Runs on the UI thread after the worker has assigned json, so the reply is ready when
		// message 1 arrives.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what==1) {
				// A reply containing "success" counts as followed.
				if (json!=null&&json.contains("success")) {
					Toast.makeText(context, "关注成功！", 3000).show();
					// MyFriends and MyIdols are refreshed only if their static instances exist.
					// AddFriedns_List.listact is used with no null check, so it has to be set
					// whenever a follow succeeds.
					if (MyFriends.listact!=null) {
						MyFriends.listact.Refresh();
					}
					if (MyIdols.listact!=null) MyIdols.listact.Refresh();
					AddFriedns_List.listact.finish();
				}else {
					Toast.makeText(context, "关注失败！", 3000).show();
				}
			}
		};
	};
	//初始化
   public addFriends_List_ListAdapter (Context context,List<addFriendBean> listItems){
	   listContainer = LayoutInflater.from(context);	//创建视图容器并设置上下文
       this.listItems = listItems;
	   this.context = context;
	   // The stored user JSON defaults to an empty string. The parsed UserInfo is dereferenced at
	   // once, so a user record must already be saved.
	   String UserInfostr = context.getSharedPreferences(context.getString(R.string.SharedPreferences), Context.MODE_PRIVATE).getString("UserInfostr", "");
	   UserInfo jj = JSONObject.parseObject(UserInfostr, UserInfo.class);
	   UInfoId = jj.getUInfoId();
   }
	
	// A null list gives zero rows.
	public int getCount() {
		 return listItems!=null?listItems.size():0;
	}

	public Object getItem(int arg0) {
		return null;
	}
	// Swaps the list without notifying the view; the caller has to redraw it.
	public void setmes(List<addFriendBean> listItems) {
		this.listItems = listItems;
	}
	public long getItemId(int arg0) {
		return 1;
	}

		// Reuses the ListItemView holder stored as the tag of a recycled row, and creates and tags
		// one only on first inflation.
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ListItemView  listItemView;
			if (convertView == null)
            {
				listItemView=new ListItemView();
				//获取list_item布局文件的视图
				convertView = listContainer.inflate(R.layout.list_item3, null);
			   //获取控件对象
				listItemView.text01 = (TextView)convertView.findViewById(R.id.title);
				listItemView.text02 = (TextView)convertView.findViewById(R.id.msg2);
				listItemView.text03 = (TextView)convertView.findViewById(R.id.msg);
				listItemView.text04 = (TextView)convertView.findViewById(R.id.time);
				listItemView.TX = (ImageView)convertView.findViewById(R.id.TX);
				listItemView.GZ = (ImageView)convertView.findViewById(R.id.GZ);
			   //设置控件集到convertView
				convertView.setTag(listItemView);
			}
         else {
        	 listItemView = (ListItemView)convertView.getTag();
            }
		   //设置文字和图片
			listItemView.text01.setText(listItems.get(position).getUInfoName());
			listItemView.text02.setText(listItems.get(position).getUInfoSchool());
			listItemView.text03.setText(listItems.get(position).getUInfoSignature());
			listItemView.text04.setText("日志数"+listItems.get(position).getUIJournalCount());
			// Clears the old avatar so a recycled row doesn't show the previous user while the new
			// image loads.
			listItemView.TX.setImageDrawable(null);
			// An empty string and "0" both fall back to the bundled tx drawable. Any other value
			// is appended to AppConfig.TXstr2 and loaded.
			if (listItems.get(position).getUInfoHeadImage()!= null&&!listItems.get(position).getUInfoHeadImage().equals("")&&
					!listItems.get(position).getUInfoHeadImage().equals("0")) {
				ImageLoader.getInstance().displayImage(AppConfig.TXstr2+listItems.get(position).getUInfoHeadImage(), listItemView.TX);
			}else {
				listItemView.TX.setImageResource(R.drawable.tx);
			}
			// RelaStatus "1" shows yigz and "2" shows hxgz. Every other value, null included,
			// shows jiagz, so each row always gets a badge.
			listItemView.GZ.setImageDrawable(null);
			if(listItems.get(position).getRelaStatus()!=null&&listItems.get(position).getRelaStatus().equals("1")){
				listItemView.GZ.setImageResource(R.drawable.yigz);
			}else if(listItems.get(position).getRelaStatus()!=null&&listItems.get(position).getRelaStatus().equals("2")){
				listItemView.GZ.setImageResource(R.drawable.hxgz);
			}else {
				listItemView.GZ.setImageResource(R.drawable.jiagz);
			}
			
			/**点击事件*/
			listItemView.TX.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					toFrindinfo(listItems.get(position).getUInfoLoginName());
				}
			});
			listItemView.text01.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					toFrindinfo(listItems.get(position).getUInfoLoginName());
				}
			});
			listItemView.text02.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					toFrindinfo(listItems.get(position).getUInfoLoginName());
				}
			});
			listItemView.text03.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					toFrindinfo(listItems.get(position).getUInfoLoginName());
				}
			});
			listItemView.text04.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					toFrindinfo(listItems.get(position).getUInfoLoginName());
				}
			});
			listItemView.GZ.setOnClickListener(new OnClickListener() {
			
				@Override
				public void onClick(View arg0) {
					// Status "1" or "2" only shows the already-followed toast and sends no
					// request; both branches act the same way.
					if (listItems.get(position).getRelaStatus()!=null&&listItems.get(position).getRelaStatus().equals("1")) {
						Toast.makeText(context, "您已经关注过了！", 3000).show();
					}else if (listItems.get(position).getRelaStatus()!=null&&listItems.get(position).getRelaStatus().equals("2")) {
						Toast.makeText(context, "您已经关注过了！", 3000).show();
					}else {
						// The request runs on its own thread because HttpGETData blocks. The
						// result reaches the UI through handler, not by changing views here.
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								// The URL is the addfriends prefix, the current user id, the row's
								// UInfoId as AUserId, RelaType=2 and RelaStatus=1. For example,
								// UInfoId 7 and row id 42 give prefix +
								// "7&AUserId=42&RelaType=2&RelaStatus=1".
								String url = AppConfig.addfriends+UInfoId+"&AUserId="+listItems.get(position).getUInfoId()+"&RelaType=2&RelaStatus=1";
								// The reply goes into the shared json field before the message is
								// sent, which is the order the handler relies on.
								json=UploadUtil.HttpGETData(url, "");
								Message ms = new Message();
								ms.what = 1;
								handler.sendMessage(ms);
							}
						}).start();
					}
				}
			});
			return convertView;
		}
	 
		 // Opens Friend_info, passing the login name under the JUser extra.
		 protected void toFrindinfo(String loginName) {
		  		Intent intent = new Intent();
					intent.setClass(context, Friend_info.class);    
					Bundle bundle = new Bundle();
					bundle.putString("JUser", loginName);
					intent.putExtras(bundle);
					context.startActivity(intent);
		  		
		 }
		 
	 // Holder for one row's views, set as the row's tag.
	 public final class ListItemView{		//自定义控件集合  
	        public TextView text01;
	        public TextView text02;
	        public TextView text03;
	        public TextView text04;
	        public ImageView TX;
	        public ImageView GZ;
	   }
}
