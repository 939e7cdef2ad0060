/*
 * Binds a list of FansBean rows into list_item3 views, showing each fan's name, school, signature,
 * journal count and head image. getView reuses recycled views through the ListItemView holder kept
 * in each view's tag, and rebinds every field and click listener for the current position. Tapping
 * the head image or any text opens Friend_info for that fan's DUser. Tapping GZ starts a worker
 * thread that sends a follow request, stores the reply in json and posts message 1 to handler,
 * which shows a toast and, on success, calls MyFans.listact.Refresh().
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
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtavio.sidemenuexample.Friend_info;
import com.ixtavio.sidemenuexample.MyFans;
import com.ixtavio.sidemenuexample.R;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.landetro.Config.AppConfig;
import com.landetro.Utils.UploadUtil;
import com.landetro.model.FansBean;
import com.landetro.model.UserInfo;

import java.util.List;

@SuppressLint({ "InflateParams", "HandlerLeak" })
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MyFans_List_ListAdapter extends BaseAdapter{
	// Backing rows, read by position in getView and replaced by setmes; getCount treats a null
	// list as empty.
	private List<FansBean> listItems;
	private LayoutInflater listContainer;
	private Context context;
	private int UInfoId;//登录人UInfoId
	
	public MyFans_List_ListAdapter(Context c, List<FansBean> list)
	{
		listContainer = LayoutInflater.from(c);
		listItems = list;
		context=c;
		// Loads the logged-in user, saved as JSON under UserInfostr, and keeps only its UInfoId;
		// the constructor expects that record to be stored and parsable into UserInfo, since
		// getUInfoId is called on the result.
		String UserInfostr = context.getSharedPreferences(
				context.getString(R.string.SharedPreferences), Context.MODE_PRIVATE).getString(
				"UserInfostr", "");
		UserInfo userInfo = JSONObject.parseObject(UserInfostr, UserInfo.class);
		UInfoId = userInfo.getUInfoId();
	}
	
	@Override
    public int getCount()
    {
        return listItems != null ? listItems.size() : 0;  //防止listItems为null时，下面出现NullPointerException
    }
	
	@Override
    public Object getItem(int position)
    {
        // Returns no item; getView reads listItems directly by position instead.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports the same id, 1.
        return 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
    	ListItemView listItemView;
    	if (convertView == null)
    	{
             listItemView = new ListItemView();
             // 获取list_item布局文件的视图
             convertView = listContainer.inflate(R.layout.list_item3, null);

             // 获取控件对象
             listItemView.text01 = (TextView) convertView.findViewById(R.id.title);
			 listItemView.text02 = (TextView) convertView.findViewById(R.id.msg2);
			 listItemView.text03 = (TextView) convertView.findViewById(R.id.msg);
			 listItemView.text04 = (TextView) convertView.findViewById(R.id.time);	
			 listItemView.TX= (ImageView) convertView.findViewById(R.id.TX);
			 listItemView.GZ= (ImageView) convertView.findViewById(R.id.GZ);

             // 设置控件集到convertView
             convertView.setTag(listItemView);
    	}
    	else {
			listItemView=(ListItemView)convertView.getTag();
		}
			 // Every field is set on each call, recycled view or not, so nothing from a previous
			 // row stays visible.
			 listItemView.text01.setText(listItems.get(position).getDUName());
			 listItemView.text02.setText(listItems.get(position).getDUSchoolName());
			 listItemView.text03.setText(listItems.get(position).getUInfoSignature());
			 listItemView.text04.setText("日志数"+listItems.get(position).getJournalCount());
			 // Clearing TX first stops a recycled view from showing the old row's picture while
			 // the new one loads. A head image of null, "" or "0" falls back to R.drawable.logo;
			 // otherwise "a.jpg" loads AppConfig.TXstr2 + "a.jpg".
			 listItemView.TX.setImageDrawable(null);
			 if(listItems.get(position).getUserHeadImage()!=null&&!listItems.get(position).getUserHeadImage().equals("")&&!listItems.get(position).getUserHeadImage().equals("0"))
				 ImageLoader.getInstance().displayImage(AppConfig.TXstr2+listItems.get(position).getUserHeadImage(),
							listItemView.TX);
			 else listItemView.TX.setImageResource(R.drawable.logo);
			 listItemView.GZ.setImageDrawable(null);
			 listItemView.GZ.setImageResource(R.drawable.jiagz);
			 
			 // Listeners are attached again on every bind, each capturing this call's final
			 // position, so a recycled view opens the user of the row it now shows.
			 listItemView.TX.setOnClickListener(new View.OnClickListener() {		
					@Override
					public void onClick(View v) {
						toFrindinfo(listItems.get(position).getDUser());
					}
				});
			 listItemView.text01.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						toFrindinfo(listItems.get(position).getDUser());
					}
				});
			 listItemView.text02.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						toFrindinfo(listItems.get(position).getDUser());
					}
				});
			 listItemView.text03.setOnClickListener(new View.OnClickListener() { 
					
					@Override
					public void onClick(View v) {
						toFrindinfo(listItems.get(position).getDUser());
					}
				});
			 listItemView.text04.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						toFrindinfo(listItems.get(position).getDUser());
					}
				});
			 listItemView.GZ.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The HTTP call runs off the calling thread and hands its result back only
					// through json and message 1, so json is written before sendMessage.
					new Thread(new Runnable() {
									
						@Override
						public void run() {
							// The follow target is the fan's DemandUserId.
							String url=AppConfig.addfriends+UInfoId+"&AUserId="+listItems.get(position).getDemandUserId()+"&RelaType=2&RelaStatus=1";
							json=UploadUtil.HttpGETData(url,"");
							Message message=new Message();
							message.what=1;
							handler.sendMessage(message);
						}
						}).start();
				}
			});
			return convertView;
    }
    
    	//处理关注请求结果的Handler
    	private Handler handler = new Handler()
    	{
			// Created without a Looper, the handler is bound to the thread that builds the
			// adapter, so the toasts below run there rather than on the worker thread.
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);	
				if(msg.what==1){
                    // Any reply containing "success" counts as success; a null reply always shows
                    // the failure toast.
                    if (json!=null&&json.contains("success")) {
                		Toast.makeText(context, "关注成功！", 3000).show();
                		if(MyFans.listact!=null)MyFans.listact.Refresh();
                    }
                    else Toast.makeText(context, "关注失败！", 3000).show();
				}
			}
	    };
	    // Written by the worker thread with the server reply and read by handleMessage once
	    // message 1 arrives.
	    private String json;

		// Swaps the backing list; getCount and getView use the new list from their next call on.
		public void setmes(List<FansBean> list){
			listItems=list;
		}
	
		public final class ListItemView
		{ // 自定义控件集合
			public TextView text01;
			public TextView text02;
	        public TextView text03;
	        public TextView text04;
	        public ImageView TX;
	        public ImageView GZ;
		}
		
		// Opens Friend_info with the given user in the extra JUser; all five profile listeners in
		// getView route here.
		protected void toFrindinfo(String juser) {
			Intent intent = new Intent();
			intent.setClass(context, Friend_info.class);
			Bundle b = new Bundle();
			b.putString("JUser",juser);
			intent.putExtras(b);
			context.startActivity(intent);
		}
}
