/*
 * Binds a list of FriendBean rows into list_item3 views, showing each followed user's name,
 * school, signature, journal count, head image and a follow-state icon in GZ. getView reuses
 * recycled views through the ListItemView holder in each view's tag and rebinds all fields and
 * listeners for the current position. Tapping the head image or any text opens Friend_info for
 * that row's AUser. Tapping GZ asks for confirmation, then a worker thread sends an unfollow
 * request, stores the reply in json and posts message 1 to handler, which shows a toast and, on
 * success, calls MyFriends.listact.Refresh().
 */
package com.landetro.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.ixtavio.sidemenuexample.MyFriends;
import com.ixtavio.sidemenuexample.R;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.landetro.Config.AppConfig;
import com.landetro.Utils.UploadUtil;
import com.landetro.model.FriendBean;
import com.landetro.model.UserInfo;

import java.util.List;

@SuppressLint({ "InflateParams", "HandlerLeak" })
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MyFriends_List_ListAdapter extends BaseAdapter{
	// Backing rows, read by position in getView and replaced by setmes; getCount treats a null
	// list as empty.
	private List<FriendBean> listItems;
	private LayoutInflater listContainer;
	private Context context;
	private int UInfoId;//登录人UInfoId
	
	// Reads the logged-in user saved as JSON under UserInfostr and keeps its UInfoId as the sender
	// of unfollow requests; the constructor expects that record to be stored and parsable, since
	// getUInfoId is called on the result.
	public MyFriends_List_ListAdapter(Context c, List<FriendBean> list)
	{
		listContainer = LayoutInflater.from(c);
		listItems = list;
		context=c;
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

	// Swaps the backing list; getCount and getView use the new list from their next call on.
	public void setmes(List<FriendBean> list){
		listItems=list;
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
    	ListItemView listItemView=null;
    	// Only a new view is inflated and searched with findViewById; a recycled one brings its
    	// ListItemView back from the tag.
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
            	 listItemView.text01.setText(listItems.get(position).getAUName());
				 listItemView.text02.setText(listItems.get(position).getAUSchoolName());
				 listItemView.text03.setText(listItems.get(position).getUInfoSignature());
				 listItemView.text04.setText("日志数"+listItems.get(position).getJournalCount());
				 // Clearing TX first keeps a recycled view from showing the old row's picture. A
				 // head image of null, "" or "0" falls back to R.drawable.tx; otherwise "a.jpg"
				 // loads AppConfig.TXstr2 + "a.jpg".
				 listItemView.TX.setImageDrawable(null);
				 if(listItems.get(position).getUserHeadImage()!=null&&!listItems.get(position).getUserHeadImage().equals("")&&!listItems.get(position).getUserHeadImage().equals("0"))
					 ImageLoader.getInstance().displayImage(AppConfig.TXstr2+listItems.get(position).getUserHeadImage(),
								listItemView.TX);
				 else listItemView.TX.setImageResource(R.drawable.tx);				 
				 listItemView.GZ.setImageDrawable(null);
				 // GZ shows yigz for RelaStatus "1" and hxgz for "2"; for null or any other value
				 // it stays empty, because the line above cleared any recycled image.
				 if(listItems.get(position).getRelaStatus()!=null&&listItems.get(position).getRelaStatus().equals("1"))
					 listItemView.GZ.setImageResource(R.drawable.yigz);
				 else if(listItems.get(position).getRelaStatus()!=null&&listItems.get(position).getRelaStatus().equals("2"))
					 listItemView.GZ.setImageResource(R.drawable.hxgz);					
				 
				 // Listeners are attached again on every bind, each capturing this call's final
				 // position, so a recycled view acts on the row it now shows.
				 listItemView.TX.setOnClickListener(new View.OnClickListener() {		
						@Override
						public void onClick(View arg0) {
							toFrindinfo(listItems.get(position).getAUser());
						}
					});
				 listItemView.text01.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							toFrindinfo(listItems.get(position).getAUser());
						}
					});
				 listItemView.text02.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							toFrindinfo(listItems.get(position).getAUser());
						}
					});
				 listItemView.text03.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							toFrindinfo(listItems.get(position).getAUser());
						}
					});
				 listItemView.text04.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							toFrindinfo(listItems.get(position).getAUser());
						}
					});
				 listItemView.GZ.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Nothing is sent until the user confirms: the negative button, labelled
						// R.string.alert_confirm, starts the request, and the positive button,
						// labelled R.string.alert_cancel, only closes the dialog.
						new AlertDialog.Builder(context,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
					    .setMessage("确定取消关注？")
					        //设置对话框的按钮
					    .setNegativeButton(R.string.alert_confirm, new DialogInterface.OnClickListener() {
					        @Override
					        public void onClick(DialogInterface dialog, int which) {
					    		// The HTTP call runs off the calling thread and reports back only
					    		// through json and message 1, so json is set before sendMessage.
					    		new Thread(new Runnable() {
					    			
					    			@Override
					    			public void run() {
					    				// With UInfoId 7 and AcceptUserId 42 the request is
					    				// AppConfig.addfriends followed by
					    				// 7&AUserId=42&RelaType=2&RelaStatus=-1.
					    				String url=AppConfig.addfriends+UInfoId+"&AUserId="+listItems.get(position).getAcceptUserId()+"&RelaType=2&RelaStatus=-1";
					    				json=UploadUtil.HttpGETData(url,"");
					    				Message message=new Message();
					    				message.what=1;
					    				handler.sendMessage(message);
					    			}
					    		}).start();
					        }
					    }).setPositiveButton(R.string.alert_cancel, new DialogInterface.OnClickListener() {
					     
					        @Override
					        public void onClick(DialogInterface dialog, int which) {
					        }
					    }).show();
					
					}
				});
		return convertView;
    }
    
    	//处理取消关注请求结果的Handler
    	private Handler handler = new Handler()
    	{
			// Created without a Looper, the handler is bound to the thread that builds the
			// adapter, so the toasts below run there and not on the worker thread.
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);	
				if(msg.what==1){
                     // Only a reply containing "success" counts as success; a null reply or any
                     // other text shows the failure toast.
                     if (json!=null&&json.contains("success")) {
                 		Toast.makeText(context, "取消关注成功！", 3000).show();
                 		// Refresh runs only when MyFriends.listact is set; otherwise just the
                 		// toast appears.
                 		if(MyFriends.listact!=null)
                 			MyFriends.listact.Refresh();
                    }
                    else Toast.makeText(context, "取消关注失败！", 3000).show();						
				}
			}
	    };
	    // Written by the worker thread with the server reply and read by handleMessage after
	    // message 1 arrives.
	    private String json;
	    
		// Holds one row's child views so a recycled view can be rebound without looking them up
		// again.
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
