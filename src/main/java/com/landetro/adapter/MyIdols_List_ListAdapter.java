/*
 * Backs a list of followed users, one IdolBean per row, built from the list_item3 layout with
 * name, school, signature, journal count, avatar and relation badge. The constructor reads the
 * logged-in user's stored JSON to get UInfoId, which is later put into the unfollow request.
 * Tapping the avatar or any text opens Friend_info for that row's AUser. Tapping the badge asks
 * for confirmation. A worker thread then sends a GET with RelaStatus=-1, stores the reply in json
 * and posts message 1. The handler reads that message on the UI thread, shows the outcome and
 * refreshes MyIdols.listact when it exists.
 */
package com.landetro.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.ixtavio.sidemenuexample.Friend_info;
import com.ixtavio.sidemenuexample.MyIdols;
import com.ixtavio.sidemenuexample.R;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.landetro.Config.AppConfig;
import com.landetro.Utils.UploadUtil;
import com.landetro.model.IdolBean;
import com.landetro.model.UserInfo;

import java.util.List;

// List的适配器
@SuppressLint({ "InflateParams", "HandlerLeak" }) @TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MyIdols_List_ListAdapter extends BaseAdapter {
	// 填充数据的list
	private List<IdolBean> listItems;
	// 填充界面
	private LayoutInflater listContainer;
	// 上下文
	private Context context;
	// 登录的用户ID
	private int UInfoId;
	// 平台交互的Json
	private String json;
	// 消息处理机制
	private Handler handler = new Handler() {
		// Runs on the thread that created the adapter, so the toast and the refresh happen there.
		// The worker assigns json before sending message 1, so the reply is already in place when
		// it is read here.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// The reply is judged only by whether it contains the text success; a null reply
				// counts as failure.
				if (json != null && json.contains("success")) {
					Toast.makeText(context, "取消关注成功！", 3000).show();
					// The list screen is reached through a static field; when that field is null
					// no refresh happens and the row keeps its old state.
					if (MyIdols.listact != null) {
						MyIdols.listact.Refresh();
					}
				} else {
					Toast.makeText(context, "取消关注失败！", 3000).show();
				}
			}
		};
	};

	// 初始化
	public MyIdols_List_ListAdapter(Context context, List<IdolBean> listItems) {
		listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
		this.listItems = listItems;
		this.context = context;
		// The stored user JSON defaults to an empty string when absent. The parsed UserInfo is
		// used at once, so a user record has to be stored before this adapter is built.
		SharedPreferences sp = context.getSharedPreferences(
				context.getString(R.string.SharedPreferences),
				Context.MODE_PRIVATE);
		String UserInfostr = sp.getString("UserInfostr", "");
		UserInfo jj = JSONObject.parseObject(UserInfostr, UserInfo.class);
		UInfoId = jj.getUInfoId();
	}

	// A null list gives zero rows, so the list shows empty instead of failing.
	public int getCount() {
		return listItems != null ? listItems.size() : 0;
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 1;
	}

	// Reuses a recycled row when one is passed in. Its ListItemView holder, set as the tag when
	// the row was first inflated, spares the findViewById lookups.
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ListItemView listItemView;
		if (convertView == null) {
			listItemView = new ListItemView();
			// 获取list_item布局文件的视图
			convertView = listContainer
					.inflate(R.layout.list_item3, null);
			// 获取控件对象
			listItemView.text01 = (TextView) convertView
					.findViewById(R.id.title);
			listItemView.text02 = (TextView) convertView.findViewById(R.id.msg2);
			listItemView.text03 = (TextView) convertView.findViewById(R.id.msg);
			listItemView.text04 = (TextView) convertView.findViewById(R.id.time);
			listItemView.TX = (ImageView) convertView.findViewById(R.id.TX);
			listItemView.GZ = (ImageView) convertView.findViewById(R.id.GZ);
			// 设置控件集到convertView
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		listItemView.text01.setText(listItems.get(position).getAUName());
		listItemView.text02.setText(listItems.get(position).getAUSchoolName());
		listItemView.text03.setText(listItems.get(position).getUInfoSignature());
		listItemView.text04.setText("日志数"+listItems.get(position).getJournalCount());
		// Clears the old image first, because a recycled row may still show another user's avatar
		// while the loader fetches this one.
		listItemView.TX.setImageDrawable(null);
		// An empty string and "0" both mean no avatar. For example, a head image of "0" shows the
		// bundled tx drawable and makes no request for AppConfig.TXstr2 + "0".
		if (listItems.get(position).getUserHeadImage()!= null&&!listItems.get(position).getUserHeadImage().equals("")&&
				!listItems.get(position).getUserHeadImage().equals("0")) {
			ImageLoader.getInstance().displayImage(AppConfig.TXstr2+listItems.get(position).getUserHeadImage(), listItemView.TX);
		}else {
			listItemView.TX.setImageResource(R.drawable.tx);
		}
		
		// RelaStatus "1" shows yigz and "2" shows hxgz. Any other value, null included, leaves the
		// badge blank after this reset, so a recycled row never keeps an old badge.
		listItemView.GZ.setImageDrawable(null);
		if(listItems.get(position).getRelaStatus()!=null&&listItems.get(position).getRelaStatus().equals("1")){
			listItemView.GZ.setImageResource(R.drawable.yigz);
		}else if(listItems.get(position).getRelaStatus()!=null&&listItems.get(position).getRelaStatus().equals("2")){
			listItemView.GZ.setImageResource(R.drawable.hxgz);
		}
		// The avatar and all four text views open the same profile. Because position is final,
		// each listener reads the row it was bound to at the time of the click.
		listItemView.TX.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				toFrindinfo(listItems.get(position).getAUser());
			}
		});
		listItemView.text01.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				toFrindinfo(listItems.get(position).getAUser());
			}
		});
		listItemView.text02.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				toFrindinfo(listItems.get(position).getAUser());
			}
		});
		listItemView.text03.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				toFrindinfo(listItems.get(position).getAUser());
			}
		});
		listItemView.text04.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				toFrindinfo(listItems.get(position).getAUser());
			}
		});
		// The badge click does not check RelaStatus, so every tap offers to unfollow.
		listItemView.GZ.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
				builder.setMessage("确定取消关注？");
				// The unfollow action is attached to the negative button, which carries the
				// alert_confirm label. The positive button, labelled alert_cancel, only closes the
				// dialog.
				builder.setNegativeButton(R.string.alert_confirm, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// 执行取消关注操作
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								// Runs off the UI thread. The URL is the addfriends prefix, then
								// the current user id, the row's AcceptUserId as AUserId,
								// RelaType=2 and RelaStatus=-1. For example, UInfoId 7 and
								// AcceptUserId 42 give prefix +
								// "7&AUserId=42&RelaType=2&RelaStatus=-1".
								String url = AppConfig.addfriends+UInfoId+"&AUserId="+listItems.get(position).getAcceptUserId()+"&RelaType=2&RelaStatus=-1";
								// The reply goes into the shared json field, which the handler
								// reads once message 1 arrives.
								json=UploadUtil.HttpGETData(url, "");
								Message ms = new Message();
								ms.what = 1;
								handler.sendMessage(ms);
							}
						}
						).start();
						
					}
				});
				builder.setPositiveButton(R.string.alert_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
				
			}
		});
		return convertView;
	}

	// Holder for one row's views, attached to that row as its tag.
	public final class ListItemView { // 自定义控件集合
		public TextView text01;
		public TextView text02;
		public TextView text03;
		public TextView text04;
		public ImageView TX;
		public ImageView GZ;
	}

	// Replaces the backing list without calling notifyDataSetChanged, so the caller has to trigger
	// the redraw.
	public void setmes(List<IdolBean> listItems) {
		this.listItems = listItems;
	}
	 // Starts Friend_info with the given user string under the JUser extra.
	 protected void toFrindinfo(String user) {
	  		Intent intent = new Intent();
				intent.setClass(context, Friend_info.class);    
				Bundle bundle = new Bundle();
				bundle.putString("JUser", user);
				intent.putExtras(bundle);
				context.startActivity(intent);
	  		
	 }
}
