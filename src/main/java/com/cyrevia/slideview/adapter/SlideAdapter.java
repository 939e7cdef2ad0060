/*
 * Binds a list of studentbean records to swipeable list rows, each built from list_item and
 * wrapped in a SlideView whose revealed area deletes that record. getView reuses a row's SlideView
 * and the ViewHolder kept in its tag, writes the row back onto the bean and collapses it. A delete
 * click runs deleteSome, which sends a GET on a worker thread and stores the reply in json. It
 * then posts message 2 to the handler, which shows a toast and refreshes MyStudents.listact when
 * the reply contains "success".
 */
package com.cyrevia.slideview.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtavio.sidemenuexample.MyStudents;
import com.ixtavio.sidemenuexample.R;
import com.cyrevia.slideview.view.SlideView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.landetro.Config.AppConfig;
import com.landetro.Utils.UploadUtil;
import com.landetro.model.studentbean;

import java.util.List;

/**
 * 滑动adapter
 */
public class SlideAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<studentbean> mMessageItem;
	private Context mContext;
	private int UInfoId;
	private SlideView.OnSlideListener slideList; 
	/**
	 * Raw reply of the latest delete request; the worker thread writes it and handleMessage reads
	 * it, so a later delete overwrites it.
	 */
	private String json;
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the adapter, so
	 * toasts and the refresh run there rather than on the worker thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Toast.makeText(mContext, "过程记录已结束，不允许删除！", 3000)
						.show();
			} else if (msg.what == 2) {   
				// Success is a plain substring match on the reply; a null reply, or one without
				// "success", gives no toast and no refresh.
				if (json != null && json.contains("success")) {
					Toast.makeText(mContext, "删除成功！", 3000)
							.show();
					if (MyStudents.listact!=null) {
						MyStudents.listact.Refresh();
					}
				}
			}
		}
	};
	
	public SlideAdapter(Context context, List<studentbean> msgItem, SlideView slideView,SlideView.OnSlideListener slideList,int uInfoId) {
		super();
		mContext = context;
		mMessageItem = msgItem;
		mInflater = LayoutInflater.from(context);
		this.slideList = slideList;
		this.UInfoId=uInfoId;
	}
	
	 

	public int getCount() {
		return mMessageItem.size();
	}

	public Object getItem(int position) {
		return mMessageItem.get(position);
	}

	public long getItemId(int position) {
		return position;
	} 
	
	/**
	 * Only swaps the backing list; nothing here notifies the list view, so new rows appear after
	 * the next notify or layout pass.
	 */
	public void setmes(List<studentbean> listItems) {
		mMessageItem = listItems;

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is cast straight to SlideView, so every recycled row must be one this method
		// created.
		SlideView slideView = (SlideView) convertView;
		ViewHolder holder = null;
		if (slideView == null) {
			View itemView = mInflater.inflate(R.layout.list_item, null);
			
			slideView = new SlideView(mContext);
			slideView.setContentView(itemView);
			holder = new ViewHolder(slideView);
			slideView.setOnSlideListener(slideList);
			
			slideView.setTag(holder);
		} else { 
			holder = (ViewHolder) slideView.getTag();
		}
		final studentbean item = mMessageItem.get(position);
		// Storing the row on the bean lets other code reach it, and shrink closes any swipe left
		// open before the row was recycled.
		item.slideView = slideView;
		item.slideView.shrink();
 
		holder.title.setText(item.getAUName());
		// For example, major CS and SCC 3 show as "CS-3".
		holder.msg.setText(item.getAUMajor()+"-"+item.getAUSCC());
		holder.time.setText(item.getJournalCount() + "\n日志");
		// Clearing first keeps a recycled row from showing the previous item's image while the
		// loader fetches the new one.
		holder.TX.setImageDrawable(null);
        // null, empty and "0" all mean no head image and fall back to the bundled drawable;
        // otherwise the name is appended to AppConfig.TXstr2.
        if (item.getUserHeadImage()!=null&&!item.getUserHeadImage().equals("")&&!item.getUserHeadImage().equals("0")) 
        {
        	ImageLoader.getInstance().displayImage(AppConfig.TXstr2+item.getUserHeadImage(), holder.TX);
		}
        else
        {
        	holder.TX.setImageResource(R.drawable.tx);
        }
		 
		// The listener is replaced on each bind, so a click deletes the item currently shown in
		// this row.
		holder.deleteHolder.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				  
				deleteSome(item);
			}
		});
	 
		return slideView;
	}
	
	private void deleteSome(final studentbean item) { 
		new Thread() {
			public void run() {
				// With UInfoId 12 and accept-user id 34 the query ends
				// "12&AUserId=34&RelaType=1&RelaStatus=-1", since +-1 appends the int -1.
				String url = AppConfig.delTeaStuList + UInfoId + "&AUserId="
				+ item.getAcceptUserId()+"&RelaType=1&RelaStatus="+-1;  
				json = UploadUtil.HttpGETData(url, ""); 
				//刷新列表
				Message msg = new Message();
				msg.what = 2;
				handler.sendMessage(msg);
			}
		}.start();
		 
	}
	 
	
	/**
	 * Caches the row's child views once per SlideView; the delete target is the view with id
	 * holder.
	 */
	public final class ViewHolder {
		public TextView title;
		public TextView msg;
		public TextView time;
		public ViewGroup deleteHolder;
		public ImageView TX; 
		
		ViewHolder(View view) {
			TX = (ImageView) view.findViewById(R.id.TX);
			title = (TextView) view.findViewById(R.id.title);
			msg = (TextView) view.findViewById(R.id.msg);
			time = (TextView) view.findViewById(R.id.time);
			deleteHolder = (ViewGroup)view.findViewById(R.id.holder); 
		}
		
	}
	
}
