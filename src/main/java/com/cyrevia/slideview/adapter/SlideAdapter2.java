/*
 * Binds studentbean2 records to swipeable rows built from list_item2_1, each wrapped in a
 * SlideView whose tag holds a ViewHolder so recycled rows skip view lookups. Each row shows the
 * name, the school, a major-SCC line and a journal count. It loads the head image through
 * ImageLoader or falls back to a bundled drawable. A handler on the adapter's creating thread
 * handles message 2 by checking the stored json reply for "success", then toasting and refreshing
 * MyStudents.listact.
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
import com.landetro.model.studentbean2;

import java.util.List;

/**
 * 滑动adapter
 */
public class SlideAdapter2 extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<studentbean2> mMessageItem;
	private Context mContext;
	private int UInfoId;
	private SlideView.OnSlideListener slideList; 
	/**
	 * Raw reply of a request, read by the handler when message 2 arrives.
	 */
	private String json;
	/**
	 * Bound to the looper of the thread that builds the adapter, so its toasts and the list
	 * refresh run on that thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Toast.makeText(mContext, "过程记录已结束，不允许删除！", 3000)
						.show();
			} else if (msg.what == 2) {   
				// A null reply or one without the substring "success" leaves the screen unchanged.
				if (json != null && json.contains("success")) {
					Toast.makeText(mContext, "删除成功！", 3000)
							.show();
					// MyStudents.listact is a static reference, so the refresh is skipped whenever
					// that screen is not set.
					if (MyStudents.listact!=null) {
						MyStudents.listact.Refresh();
					}
				}
			}
		}
	};
	
	public SlideAdapter2(Context context, List<studentbean2> msgItem, SlideView slideView,SlideView.OnSlideListener slideList,int uInfoId) {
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
	 * Replaces the list reference only; getCount and getView see the new list on their next call,
	 * with no notify issued here.
	 */
	public void setmes(List<studentbean2> listItems) {
		mMessageItem = listItems;

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast requires every recycled row to be a SlideView produced by this method.
		SlideView slideView = (SlideView) convertView;
		ViewHolder holder = null;
		// A new row inflates the layout without a parent, places it inside a fresh SlideView and
		// stores the holder as its tag.
		if (slideView == null) {
			View itemView = mInflater.inflate(R.layout.list_item2_1, null);
			
			slideView = new SlideView(mContext);
			slideView.setContentView(itemView);
			holder = new ViewHolder(slideView);
			slideView.setOnSlideListener(slideList);
			
			slideView.setTag(holder);
		} else { 
			holder = (ViewHolder) slideView.getTag();
		}
		final studentbean2 item = mMessageItem.get(position);
		// Linking the bean to its current row, then shrinking, closes a swipe that stayed open
		// when the row moved to another position.
		item.slideView = slideView;
		item.slideView.shrink();
 
		holder.title.setText(item.getStutruename());
		holder.msg.setText(item.getStuSchoolName());
		// For example, major Math and SCC 2 show as "Math-2" on the second line, below the school
		// name.
		holder.msg2.setText(item.getStuMajor()+"-"+item.getStuSCC());
		holder.time.setText(item.getJournalCount() + "\n日志");
		// The old image is cleared so a recycled row does not briefly show another student's
		// avatar.
		holder.TX.setImageDrawable(null);
        // Empty, null and "0" are all treated as no image; any other value is appended to
        // AppConfig.TXstr2 to form the load address.
        if (item.getUserHeadImage()!=null&&!item.getUserHeadImage().equals("")&&!item.getUserHeadImage().equals("0")) 
        {
        	ImageLoader.getInstance().displayImage(AppConfig.TXstr2+item.getUserHeadImage(), holder.TX);
		}
        else
        {
        	holder.TX.setImageResource(R.drawable.tx);
        }
		 
		holder.deleteHolder.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
			}
		});
		return slideView;
	}
	
	private void deleteSome(final studentbean item) { 
		new Thread() {
			public void run() {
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
	 * Holds the five child views looked up once per row; the extra msg2 carries the major line.
	 */
	public final class ViewHolder {
		public TextView title;
		public TextView msg; 
		public TextView msg2; 
		public TextView time;
		public ViewGroup deleteHolder;
		public ImageView TX;
		
		ViewHolder(View view) {
			TX = (ImageView) view.findViewById(R.id.TX);
			title = (TextView) view.findViewById(R.id.title);
			msg = (TextView) view.findViewById(R.id.msg);
			msg2 = (TextView) view.findViewById(R.id.msg2);
			time = (TextView) view.findViewById(R.id.time);
			deleteHolder = (ViewGroup)view.findViewById(R.id.holder);
		}
		
	}
	
}
