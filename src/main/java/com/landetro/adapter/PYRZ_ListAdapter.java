/*
 * Binds a list of Journal records to recycled rows of a log list. Each row shows the author,
 * school and major, HTML content, time, counts, liker and collector names and an attachment grid.
 * getView fills each row from listItems, then SCThread attaches click listeners that capture the
 * row's Journal and position. Like and collect taps update the Journal and the row at once, then
 * post the change on a background thread; the reply lands in the shared json field and reaches the
 * handler as a message code that picks the toast. Liker and collector lists are "names|ids"
 * strings kept in matching order, rendered by addDzAction and trimmed by removez.
 */
package com.landetro.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtavio.sidemenuexample.Friend_info;
import com.ixtavio.sidemenuexample.Login;
import com.ixtavio.sidemenuexample.MyRZ_List;
import com.ixtavio.sidemenuexample.PL_Dialog;
import com.ixtavio.sidemenuexample.PYRZ_List;
import com.ixtavio.sidemenuexample.R;
import com.ixtavio.sidemenuexample.RZ_Info;
import com.ixtavio.sidemenuexample.RZ_List;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.landetro.Config.AppConfig;
import com.landetro.ImageLoader.AsyncImageLoader;
import com.landetro.MyListView.ImagePagerActivity;
import com.landetro.Utils.UploadUtil;
import com.landetro.View.NoScrollGridAdapter;
import com.landetro.View.NoScrollGridView;
import com.landetro.model.Journal;

import java.util.List;

//评阅日志列表  点赞+收藏
@SuppressLint({ "InflateParams", "HandlerLeak" })
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PYRZ_ListAdapter extends BaseAdapter{
	private Context context;// 运行上下文
	private List<Journal> listItems;// 信息集合
	private LayoutInflater listContainer;// 视图容器
	// Latest server reply, written by a background request thread just before it posts a message
	// to handler, which then reads it; a newer request overwrites it.
	private String json;
	// Journal chosen by the last comment tap; the handler's code-1 branch reads it to open the
	// detail screen.
	private Journal email_toRZInfo;
	// Terminal tag sent as CTerminalsource in every like and collect request.
	private String version;
	// Current user's id, read once in the constructor; it is the JOUser of each request and the id
	// added to or removed from a liker string.
	private String userid;
	private AsyncImageLoader imageLoader;// 异步载图器
 
	// Display name read in the constructor, paired with userid when the user is added to a liker
	// string.
	private String UInfoName;

	public PYRZ_ListAdapter(Context context, List<Journal> listItems) {
		this.context = context;
		listContainer = LayoutInflater.from(context); 
		this.listItems = listItems;
		imageLoader=new AsyncImageLoader(context);
		// Built as "Android*", the device model, "*" and the SDK level, so a device on SDK 30
		// yields a string ending in "*30".
		version="Android*"+Build.MODEL+"*"+Build.VERSION.SDK_INT;
		SharedPreferences settings = context.getSharedPreferences(
				context.getString(R.string.SharedPreferences),
				Context.MODE_PRIVATE);
		// Both values fall back to an empty string when absent from the preferences file named by
		// R.string.SharedPreferences.
		userid=settings.getString("userid", "");
		UInfoName=settings.getString("UInfoName", "");
	}
 

	@Override
	public int getCount() { // listItems中item的数目
		// A null list counts as empty, so the ListView shows no rows instead of failing.
		return listItems != null ? listItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns no item for any position; the adapter's own code reads listItems directly by
		// position.
		return null;
	}
	// Swaps in a new backing list; it is read on the next getView pass, such as one started by
	// notifyDataSetChanged.
	public void setmes(List<Journal> listItems){
		this.listItems=listItems;
	}

	@Override
	public long getItemId(int position) {
		// The row id is the journal id at that position, so position must lie in 0..getCount()-1.
		return listItems.get(position).getJournalId();
	}
 

	// Holds the view references found once per inflated row; it is stored as the row's tag so
	// recycled rows skip findViewById.
	public final class ListItemView { // 自定义控件集合
		public ImageView TX;
		public ImageView PY;
		public TextView text01;
		public TextView text02;
		public TextView text03;
		public TextView text04;
		public TextView pl;
		public LinearLayout L1;
		public Button TJ;
		public EditText E1;
		public TextView z;
		public TextView zr;
		public TextView zr2;
		public LinearLayout zrL1;
		public LinearLayout zrL2;
		public TextView sc;
		public NoScrollGridView gridView;
	}
 

	// android系统获取每个Item布局以显示内容
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 自定义视图
		ListItemView listItemView = null;

		// A new row is inflated only when the ListView offers none to recycle.
		if (convertView == null) {
			listItemView = new ListItemView();
			// 获取list_item布局文件的视图
			convertView = listContainer.inflate(R.layout.rz_list_item, null);
			// 获取控件对象
			listItemView.TX = (ImageView) convertView.findViewById(R.id.TX);
			listItemView.PY = (ImageView) convertView.findViewById(R.id.PY);
			listItemView.text01 = (TextView) convertView.findViewById(R.id.text01);
			listItemView.text02 = (TextView) convertView.findViewById(R.id.text02);
			listItemView.text03 = (TextView) convertView.findViewById(R.id.text03);
			listItemView.text04 = (TextView) convertView.findViewById(R.id.text04);
			listItemView.pl =  (TextView) convertView.findViewById(R.id.pl);
			listItemView.L1 = (LinearLayout) convertView.findViewById(R.id.L1);
			listItemView.TJ = (Button) convertView.findViewById(R.id.TJ);
			listItemView.E1 = (EditText) convertView.findViewById(R.id.E1);
			listItemView.z = (TextView) convertView.findViewById(R.id.z);
			listItemView.zr = (TextView) convertView.findViewById(R.id.zr);
			listItemView.zr2 = (TextView) convertView.findViewById(R.id.zr2);
			listItemView.zrL1 = (LinearLayout) convertView.findViewById(R.id.zrL1);
			listItemView.zrL2 = (LinearLayout) convertView.findViewById(R.id.zrL2);
			listItemView.sc = (TextView) convertView.findViewById(R.id.sc);
			listItemView.gridView = (NoScrollGridView)  convertView.findViewById(R.id.gridView);
			// 设置控件集到convertView
			convertView.setTag(listItemView);
		} else {
			// A recycled row keeps the holder it was tagged with and still shows the previous
			// item, so each field below is reset or overwritten.
			listItemView = (ListItemView) convertView.getTag();
		}
		
		// Cleared first so a recycled row does not show the previous author's picture while the
		// new one loads.
		listItemView.TX.setImageDrawable(null);
		// The head image path counts as missing when it is null, empty, the text "null" or "0",
		// and then the bundled default avatar is shown. Otherwise the path is appended to
		// AppConfig.TXstr2 and loaded by the universal image loader.
		if(listItems.get(position).getJUserHeadImage()!=null&&!listItems.get(position).getJUserHeadImage().equals("")&&!listItems.get(position).getJUserHeadImage().equals("null")&&!(listItems.get(position).getJUserHeadImage().equals("0"))){
			ImageLoader.getInstance().displayImage(AppConfig.TXstr2+listItems.get(position).getJUserHeadImage(), listItemView.TX);
		}else{
			listItemView.TX.setImageResource(R.drawable.tx);
		}
		
		
		listItemView.PY.setImageDrawable(null);
		// Excellence value 1 shows lspf2 and 2 shows lspf1; any other value leaves the badge
		// cleared by the line above.
		if(listItems.get(position).getJIsExcellent()==1){
			listItemView.PY.setImageResource(R.drawable.lspf2);
		}else if(listItems.get(position).getJIsExcellent()==2){
			listItemView.PY.setImageResource(R.drawable.lspf1);
		}
		
		// The L1 block is hidden on every bind.
		listItemView.L1.setVisibility(View.GONE);
		listItemView.text01.setText(listItems.get(position).getJUserTrueName());
		listItemView.text02.setText(listItems.get(position).getJSchoolName()+"    "+listItems.get(position).getJMajor());
		
		
		// Journal content is stored as HTML and rendered as styled text.
		listItemView.text03.setText(Html.fromHtml(listItems.get(position).getJournalContent()));
		
		listItemView.text04.setText("发布时间：" + listItems.get(position).getJOPTime());
		listItemView.pl.setText("评论("+ listItems.get(position).getComCount()+")");
		
		// Compound drawables need explicit bounds, here the icon's minimum size. A like flag of 0
		// picks the outline icon and any other value picks the filled one.
		if(listItems.get(position).getIsselfLike()==0){
			Drawable drawable = context.getResources().getDrawable(R.drawable.rz_list_z);   
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight()); 
			listItemView.z.setCompoundDrawables(drawable, null, null, null);  
		}else{
			Drawable drawable2 = context.getResources().getDrawable(R.drawable.rz_list_z2);   
			drawable2.setBounds(0, 0, drawable2.getMinimumWidth(),drawable2.getMinimumHeight()); 
			listItemView.z.setCompoundDrawables(drawable2, null, null, null);  
		}
		
		// Same choice for the collect icon, driven by the collect flag.
		if(listItems.get(position).getIsselfCollect()==0){
			Drawable drawable3 = context.getResources().getDrawable(R.drawable.rz_list_sc);   
			drawable3.setBounds(0, 0, drawable3.getMinimumWidth(),drawable3.getMinimumHeight()); 
			listItemView.sc.setCompoundDrawables(drawable3, null, null, null);  
		}else{
			Drawable drawable4 = context.getResources().getDrawable(R.drawable.rz_list_sc2);   
			drawable4.setBounds(0, 0, drawable4.getMinimumWidth(),drawable4.getMinimumHeight()); 
			listItemView.sc.setCompoundDrawables(drawable4, null, null, null); 
		}
		
		listItemView.z.setText("赞("+listItems.get(position).getLikCount()+")");
		listItemView.sc.setText("收藏("+listItems.get(position).getColCount()+")");
		listItemView.sc.setText("收藏("+listItems.get(position).getColCount()+")");
		
		// The liker block is visible only with a nonzero like count; when hidden, addDzAction is
		// not called for it.
		if( listItems.get(position).getLikCount()==0){
			listItemView.zrL1.setVisibility(View.GONE);
		}else{
			listItemView.zrL1.setVisibility(View.VISIBLE);
			addDzAction(listItems.get(position).getLikeUserStr(),	listItemView.zr);
		}

		// The collector block follows the same rule using the collect count and collector string.
		if( listItems.get(position).getColCount()==0){
			listItemView.zrL2.setVisibility(View.GONE);
		}else{
			listItemView.zrL2.setVisibility(View.VISIBLE);
			addDzAction(listItems.get(position).getCollectUserStr(),	listItemView.zr2);
		}
	
		// run is called directly, so the listeners are set on this thread before the row is
		// returned.
		new SCThread(listItemView,listItems.get(position),position).run();
		
		// Attachments are entries split by "|", each with fields split by "*" whose second field
		// is the file path. For "a*x.jpg|b*y.mp4" the grid gets TPFJstr+"x.jpg" and
		// TPFJstr+"y.mp4", while taps use TPFJstr2 with the same paths.
		if(!listItems.get(position).getJAttachment().equals("")){
			String[] urls=listItems.get(position).getJAttachment().split("\\|");
			final String[] urls2=listItems.get(position).getJAttachment().split("\\|");
			for(int i=0;i<urls.length;i++){
				// Each entry needs at least two "*" fields, or aa[1] throws.
				String[] aa=urls[i].split("\\*");
					urls[i]=AppConfig.TPFJstr+aa[1];
					urls2[i]=AppConfig.TPFJstr2+aa[1];
					
			}
			if(urls!=null&&urls.length>0){
				listItemView.gridView.setVisibility(View.VISIBLE);
				listItemView.gridView.setAdapter(new NoScrollGridAdapter(urls, context));
				// The listener captures urls2, so a tap on grid cell n opens entry n with the
				// TPFJstr2 prefix.
				listItemView.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position1, long id) {
						// 视频用系统播放器打开，其余进入图片浏览
						if(urls2[position1].contains(".mp4")){
							// Any path containing ".mp4" is handed to an external player through
							// an ACTION_VIEW intent typed video/mp4.
							Uri uri = Uri.parse(urls2[position1]);  
							Intent intent = new Intent(Intent.ACTION_VIEW);  
							intent.setDataAndType(uri, "video/mp4");  
							context.startActivity(intent);
							
						}else{							
							// Other files open the image pager at the tapped index with the whole
							// url list, so the user can swipe to the rest.
							imageBrower(position1,urls2);
						}
					   
						
					}
				});
				
			}else{
				listItemView.gridView.setVisibility(View.GONE);
			}
			
		}else{
			listItemView.gridView.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	 
	// Attaches this row's click listeners, run on the UI thread from getView. Because rows are
	// recycled, each bind replaces the listeners left by the previous item. which is the list
	// position captured at bind time.
	class SCThread implements Runnable{
		private ListItemView listItemView;
		private Journal journal;
		private int which;
		public SCThread(ListItemView listItemView_,Journal journal,int which) {  
            super();  
            this.listItemView=listItemView_;
            this.journal=journal;
            this.which=which;
        }  
		
		@Override
		public void run() {
			
			
			//点击用户名
			listItemView.text01.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					// Filters the review list it sits in; elsewhere RZ_List.act, which may be null
					// when that screen is not open, so the click then does nothing.
					if(context instanceof PYRZ_List){
						((PYRZ_List)context).downRecord2(journal.getJUser());
					}else if(RZ_List.act!=null){
						RZ_List.act.downRecord2(journal.getJUser());
					}
				}
			});
			
			
			//评论
			listItemView.pl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// AppConfig.login gates comment, like and collect taps; without it the tap
					// opens Login instead.
					if(AppConfig.login){
						// Kept in a field because the handler's comment-success branch reads it
						// later to open the detail screen.
						email_toRZInfo=journal;	
						Intent intent = new Intent();
						intent.setClass(context,PL_Dialog.class);
						Bundle bundle = new Bundle();						
						bundle.putSerializable("Journal", email_toRZInfo);
						bundle.putString("from", "RZ_List");
						intent.putExtras(bundle);
						context.startActivity(intent);
					}else{
						Intent intent = new Intent();
						intent.setClass(context, Login.class);
						context.startActivity(intent);
					}					
				}
			});
			//点击提交按钮
			listItemView.TJ.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {				
					
				}
			});
			//点赞按钮
			listItemView.z.setOnClickListener(new  View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if(AppConfig.login){
						// The like goes ahead only when the journal's isselfpublish flag equals 1;
						// other values show a toast and send nothing.
						if(journal.getIsselfpublish()==1){
							
							// Stored in a field before its icon and text are changed.
							nowtochange=(TextView)v;	
							v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.zan)); 
							Drawable drawable = context.getResources().getDrawable(R.drawable.rz_list_z);   
							Drawable drawable2 =context.getResources().getDrawable(R.drawable.rz_list_z2); 
							drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());  
							drawable2.setBounds(0, 0, drawable2.getMinimumWidth(),drawable2.getMinimumHeight()); 
							final int OperateType;
							// Toggle state is read from listItems at the captured position, not
							// from the captured journal, and the new flag and count are written
							// back there so a later rebind shows them.
							if(listItems.get(which).getIsselfLike()==0){
								 
								nowtochange.setCompoundDrawables(drawable2, null, null, null);  
								OperateType=1;
								
								// The shown and stored count rises by one before the server
								// answers, so 4 becomes "赞(5)".
								int a=listItems.get(which).getLikCount()+1;
								nowtochange.setText("赞("+a+")");
								listItems.get(which).setIsselfLike(1);
								listItems.get(which).setLikCount(a);
								// A first like starts a new "name|id" string; later likes append
								// to both halves. With "Ann,Bo|7,9", user 12 named Cy yields
								// "Ann,Bo,Cy|7,9,12".
								if(listItems.get(which).getLikCount()==1){
									listItemView.zrL1.setVisibility(View.VISIBLE);
									listItems.get(which).setLikeUserStr(UInfoName+"|"+userid);
									addDzAction(UInfoName+"|"+userid,	listItemView.zr);
								}else{
									listItemView.zrL1.setVisibility(View.VISIBLE);
									String[] ass=listItems.get(which).getLikeUserStr().split("\\|");
									listItems.get(which).setLikeUserStr(ass[0]+","+UInfoName+"|"+ass[1]+","+userid);
									addDzAction(ass[0]+","+UInfoName+"|"+ass[1]+","+userid,	listItemView.zr);
								}
								
								
							}else{
								nowtochange.setCompoundDrawables(drawable, null, null, null);  
								OperateType=-1;
								
								// Unliking lowers the count by one. At zero the liker block is
								// hidden and the string emptied; otherwise removez drops the
								// user's entry.
								int a=listItems.get(which).getLikCount()-1;
								nowtochange.setText("赞("+a+")");
								listItems.get(which).setIsselfLike(0);
								listItems.get(which).setLikCount(a);
								if(listItems.get(which).getLikCount()==0){
									listItemView.zrL1.setVisibility(View.GONE);
									listItems.get(which).setLikeUserStr("");
								}else{
									listItemView.zrL1.setVisibility(View.VISIBLE);
									String ss=removez(listItems.get(which).getLikeUserStr(), UInfoName, userid);
									listItems.get(which).setLikeUserStr(ss);
									addDzAction(ss,	listItemView.zr);
								}
								
								
							}
						
							

							new Thread (new Runnable() {
								@Override
								public void run() {
									// Hand-built JSON body: JOType 1 marks a like, OperateType 1
									// adds and -1 removes, and ComJOId is 0.
									String tjstr="{\"JOJId\":"+journal.getJournalId()+",\"JOType\":1,\"JOContent\":\"\",\"ComJOId\":0,\"CTerminalsource\":\""+version+"\",\"JOUser\":\""+userid+"\",\"OperateType\":"+OperateType+"}";
									// The blocking POST runs off the UI thread; its reply goes
									// into json and message code 2 tells the handler to inspect
									// it.
									json =UploadUtil.HttpPostData(AppConfig.getJournallistTJ, tjstr);  
									Message message=new Message();
									message.what=2;
									handler.sendMessage(message);
								}
							}).start();
						}else{
							Toast.makeText(context, "留给同学夸自己吧！", 3000).show();
						}	
								
					}else{
						Intent intent = new Intent();
						intent.setClass(context, Login.class);
						context.startActivity(intent);
					}
				
				}
			});
			//收藏按钮
			listItemView.sc.setOnClickListener(new  View.OnClickListener() {
				@Override
				public void onClick(View v) {	
					if(AppConfig.login){
						// Collecting uses the same login and isselfpublish gates and the same
						// immediate update as liking.
						if(journal.getIsselfpublish()==1){							
							nowtochange=(TextView)v;	
							v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.zan)); 
							Drawable drawable = context.getResources().getDrawable(R.drawable.rz_list_sc);   
							Drawable drawable2 =context.getResources().getDrawable(R.drawable.rz_list_sc2); 
							drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());  
							drawable2.setBounds(0, 0, drawable2.getMinimumWidth(),drawable2.getMinimumHeight()); 
							
							final int OperateType;
							// Collect flag 0 means not yet collected, so the filled icon is shown
							// and the count rises by one; otherwise the count falls by one.
							if(listItems.get(which).getIsselfCollect()==0){
								nowtochange.setCompoundDrawables(drawable2, null, null, null);  
								OperateType=1;
								
								int a=listItems.get(which).getColCount()+1;
								nowtochange.setText("收藏("+a+")");
								listItems.get(which).setIsselfCollect(1);
								listItems.get(which).setColCount(a);
							}else{
								nowtochange.setCompoundDrawables(drawable, null, null, null); 
								OperateType=-1;
								
								int a=listItems.get(which).getColCount()-1;
								nowtochange.setText("收藏("+a+")");
								listItems.get(which).setIsselfCollect(0);
								listItems.get(which).setColCount(a);
							}
							
							new Thread (new Runnable() {
								@Override
								public void run() {
									// Same body as the like request except JOType 2; the reply is
									// reported with message code 3.
									String tjstr="{\"JOJId\":"+journal.getJournalId()+",\"JOType\":2,\"JOContent\":\"\",\"ComJOId\":0,\"CTerminalsource\":\""+version+"\",\"JOUser\":\""+userid+"\",\"OperateType\":"+OperateType+"}";
									json =UploadUtil.HttpPostData(AppConfig.getJournallistTJ, tjstr);  
									Message message=new Message();
									message.what=3;
									handler.sendMessage(message);
								}
							}).start();
						}else{
							Toast.makeText(context, "留给同学收藏吧！", 3000).show();
						} 
					}else{
						Intent intent = new Intent();
						intent.setClass(context, Login.class);
						context.startActivity(intent);
					}
					
				}
			});
			listItemView.text03.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {					
					// Tapping the content opens RZ_Info with the serialized journal and PY set to
					// "1".
					Intent intent = new Intent();
					intent.setClass(context,RZ_Info.class);
					Bundle bundle = new Bundle();						
					bundle.putSerializable("Journal", journal);
					bundle.putString("PY", "1");
					intent.putExtras(bundle);
					context.startActivity(intent);					
					
				}
			});
			
			
		}
	}
	
	 // Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 // the adapter. The worker threads post here so toasts and screen launches run on that thread.
	 // The branches handle codes 1 comment, 2 like, 3 collect and 4 delete.
	 private Handler handler = new Handler(){   
         @Override   
         public void handleMessage(Message msg) {    
        	 super.handleMessage(msg);
        	 //评论
        	 if(msg.what==1){	        		
	       		 // Replies are compared as JSON string literals including their quotes, such as
	       		 // "\"1\"".
	       		 if(json!=null && context!=null && json.equals("\"1\"")){
	       			 Toast.makeText(context, "评论成功！", 3000).show();
	       			 Intent intent = new Intent();
	       			 intent.setClass(context,RZ_Info.class);
	       			Bundle bundle = new Bundle();						
	       			bundle.putSerializable("Journal", email_toRZInfo);
	       			intent.putExtras(bundle);
	       			context.startActivity(intent); 
	       		 }else if(json!=null && json.equals("\"repeop\"")){
	       			 Toast.makeText(context, "留给同学夸自己吧！", 3000).show();
	       			 
	       		 }else if(json!=null && context!=null && json.equals("\"hasop\"")){
	       			 Toast.makeText(context, "不允许重复评论！", 3000).show();
	       			 
	       		 }else{
	       			 Toast.makeText(context, "评论失败！", 3000).show();
	       		 } 
        	 //点赞
        	 }else if(msg.what==2){	 
	       		 // For likes and collects the row was already updated, so a "1" reply shows
	       		 // nothing. "hasop" and "repeop" show toasts, and any other reply is ignored.
	       		 if(json!=null && context!=null && json.equals("\"1\"")){
	       		
	       		 }else if(json!=null && context!=null && json.equals("\"hasop\"")){
	       			 Toast.makeText(context, "不允许重复点赞！", 3000).show();
	       		 }else if(json!=null && json.equals("\"repeop\"")){
	       			 Toast.makeText(context, "留给同学夸自己吧！", 3000).show();
	       		 }	 			 
       		//收藏
        	 }else if(msg.what==3){	 
	       		 if(json!=null && context!=null && json.equals("\"1\"")){
	       			 
	       		 }else if(json!=null && context!=null && json.equals("\"hasop\"")){
	       			 Toast.makeText(context, "不允许重复收藏！", 3000).show();
	       		 }else if(json!=null && json.equals("\"repeop\"")){
	       			 Toast.makeText(context, "留给同学收藏吧！", 3000).show();
	       		 }
	       		//删除
        	 }else if(msg.what==4){	        		
	       		 // Deletion counts as done only on the reply "6"; then whichever of the two list
	       		 // screens is alive reloads.
	       		 if(json!=null && context!=null && json.equals("\"6\"")){
	       			 Toast.makeText(context, "删除成功！", 3000).show();
	       			 if(RZ_List.act!=null){
	       				RZ_List.act.Refresh();
	       			 }
	       			if(MyRZ_List.act!=null){
	       				MyRZ_List.act.Refresh();
	       			 }
	       			
	       			
	       		 }else{
	       			 Toast.makeText(context, "删除失败！", 3000).show();
	       		 }
        	 }
         }  
     };  
	 
	 
    // Last like or collect view tapped; the click handlers set it before changing its icon and
    // count.
    private TextView nowtochange; 
    // 从"名字,...|id,..."中去掉指定用户id及其对应的名字
    private String removez(String likeUserStr,String myuserstr,String myuserid){
			// Input has the form "names|ids", both halves comma-separated with names and ids in
			// the same order.
			String[] aa=likeUserStr.split("\\|");
			String[] aa1=aa[0].split(",");
			String[] aa2=aa[1].split(",");
			// Index of the user's id, or -1 if absent, in which case nothing is removed; if the id
			// repeats, the last match wins.
			int pois=-1;
			for(int i=0;i<aa2.length;i++){
				if(aa2[i].equals(myuserid)){
					pois=i;
				}
			}
			
			String out = "";
			for(int i=0;i<aa1.length;i++){
				if(pois!=i){
					out+=aa1[i]+",";
				}
			}
			// Drops the trailing comma added after the last kept item.
			out = out.substring(0, out.length() - 1);
			
			String out2 = "";
			// The id at the same position as the dropped name is removed as a whole entry.
			for(int i=0;i<aa2.length;i++){
				if(pois!=i){
					out2+=aa2[i]+",";
				}
			}
			out2 = out2.substring(0, out2.length() - 1);
			
			// Names are removed by the id's position, not by matching the name argument. With id
			// "12", "Ann,Bo,Cy|7,9,12" gives index 2 and returns "Ann,Bo|7,9".
			return out+"|"+out2;
    }  
	 
    //添加点赞功能类（显示）    
	public void addDzAction(String str,TextView view){
		// Cleared first because the TextView is reused across rows and the names are appended
		// below.
		view.setText("");
		// A null or empty string leaves the line blank.
		if(str==null||str.equals("")){
			
		}else{
			final String[] all=str.split("\\|");
			// Without a "|" separator there are no ids, so no names are shown.
			if(all.length>1){
				final String[] all1=all[0].split(",");
				String[] all2=all[1].split(",");
				
				for(int i=0;i<all1.length;i++){			
					// The id comes from the same index as the name, so the ids half needs at least
					// as many entries as the names half.
					final String id=all2[i];
					SpannableString spannableString; 
					// The last name gets no trailing comma. For the others the comma lies outside
					// the span, so only the name is clickable and colored.
					if(i==all1.length-1){
						spannableString = new SpannableString(all1[i]);  
					}else{
						spannableString = new SpannableString(all1[i]+","); 
					}
					// Tapping a name opens Friend_info with that user's id as JUser; the span
					// drops the underline and draws the name in the fixed color #01A185.
					spannableString.setSpan(new ClickableSpan() {  
				            @Override  
				            public void onClick(View widget) {  
							Intent intent = new Intent();
							intent.setClass(context,Friend_info.class);
							Bundle bundle = new Bundle();						
							bundle.putString("JUser", id);
							intent.putExtras(bundle);
							context.startActivity(intent);  
				            }  
				            @Override
				            public void updateDrawState(TextPaint ds) {  
				                super.updateDrawState(ds);  
				                ds.setUnderlineText(false);  
				                ds.setColor(Color.parseColor("#01A185"));
				            }        
				        }, 0,all1[i].length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  
					view.append(spannableString);
					// A ClickableSpan receives taps only when its TextView uses
					// LinkMovementMethod.
					view.setMovementMethod(LinkMovementMethod.getInstance());
				}
			}
		}
	}
	
    // Opens the full-screen pager with all urls and the starting index under the extras image_urls
    // and image_index.
    private void imageBrower(int position, String[] urls2) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}
}
