/*
 * Shows the teacher's students in a window that covers the right 90% of the screen and lets the
 * user filter them by class or name, page through them and submit the ones picked. Each request
 * runs on a new thread, stores its reply in its own json field and posts a numbered message. The
 * handler then parses that reply on the main thread. The webbing flag lets one request run at a
 * time: each starter sets it and the handler clears it. A Refresh asked for while a request runs
 * is recorded in refreshAgain and replayed after the reply is handled.
 */
package com.ixtavio.sidemenuexample;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.landetro.Config.AppConfig;
import com.landetro.Utils.UploadUtil;
import com.landetro.View.OnRefreshListener;
import com.landetro.View.RefreshListView;
import com.landetro.adapter.ChooseStudents_ListAdapter;
import com.landetro.model.UserInfo;
import com.landetro.model.choose_student_classbean;
import com.landetro.model.choose_studentbean;
import com.landetro.model.choose_studentbeans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.FROYO)
public class ChooseStudents extends Activity {
	
	private RefreshListView listview;
	private TextView size;
	private TextView reset;
	private TextView save;
	private EditText seach;
	private TextView chaxun;
	private TextView back;
	
	private LinearLayout L2;
	
	/**
	 * Year and UserName are sent as "0" when there is no filter; the search button turns an empty
	 * search text back into "0".
	 */
	private String Year="0";
	private String UserName="0";
	private ChooseStudents_ListAdapter mAdapter;
	/**
	 * PageNo counts from 1; Refresh resets it and load-more raises it by one before its thread
	 * builds the URL.
	 */
	private int PageNo=1;
	private int PageSize=10;
	/**
	 * Set before a request thread starts and cleared by the handler, so a second tap or pull
	 * cannot start an overlapping request.
	 */
	private boolean webbing=false;
	/**
	 * Set by Refresh when webbing blocks it; the end of handleMessage reads it and replays a
	 * single Refresh.
	 */
	private boolean refreshAgain=false;
	
	/**
	 * 0 is the id given to the "全部" class entry, so it is also the value sent when no class is
	 * picked.
	 */
	private int classid=0;//选中班级
	
	private int UInfoId;//用户ID int
	private String userid;//用户ID String
	public static ChooseStudents listact;
	
	/**
	 * Each reply has its own slot: json and json4 (class list) go with message 1, json3 with 2,
	 * json2 with 3 and json5 with 4.
	 */
	private String json;
	private String json2;
	private String json3;
	private String json4;
	private String json5;
	
	private List<choose_studentbean> listItems=new ArrayList<choose_studentbean>();
	/**
	 * The keys are joined into the AUserId list on save, and reset empties the map; its values are
	 * not read in this class.
	 */
	public Map<String, String> map = new HashMap<String, String>();
	
	private String AUserId="";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choosestudents);
        // A static reference to this screen, so other code can reach it while the screen exists.
        listact=this;
        this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        
        WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高  
		LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值  
		// For example, a 1920 px display height gives (int)(1920*0.95) = 1824 px.
		p.height=(int)(d.getHeight()*0.95); // 高度设置为屏幕的0.95  
		p.width=(int)(d.getWidth()*0.9); // 宽度设置为屏幕的0.9  
		p.alpha = 1.0f; // 透明度  
		p.dimAmount = 0.5f;// 黑暗度 
		getWindow().setAttributes(p); // 设置生效 
		getWindow().setGravity(Gravity.RIGHT);
				
		findView();
		getListItems();
		setClick();
	}
	
	/**
	 * Inflates one class entry into Lview; tapping it stores its class id and reloads page 1
	 * through Refresh, which keeps the name filter.
	 */
	private void add_List(final String t1,final int t2,LinearLayout Lview){
		View view = LayoutInflater.from(ChooseStudents.this).inflate(R.layout.item, null);
	    TextView text1=(TextView)view.findViewById(R.id.text1);
	    text1.setText(t1);
		text1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				classid=t2;
				Refresh();
			}
		});
		Lview.addView(view);
	}
	//页面点击相应
	private void setClick(){
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		reset.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				map.clear();
				Refresh();
			}
		});
		
		chaxun.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				UserName=seach.getText().toString();
				if(UserName.equals("")){
					UserName="0";
				}
				// A name search always covers all classes, so the class filter goes back to 0.
				classid=0;
				Refresh();
			}
		});
		
		save.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// With nothing picked no request is sent and only a toast is shown.
				if (map.size()==0) {
					Toast.makeText(ChooseStudents.this, "未选中任何记录！", 3000).show();
				}else{
					if (!webbing) {
						webbing=true;
						AUserId="";
						// Joins the keys with commas, for example {"12","30"} gives "12,30,", and
						// the substring then drops the last comma to give "12,30".
						for (Iterator<String> iterator = map.keySet().iterator(); iterator.hasNext();) {
							String key = iterator.next();  
							AUserId=AUserId+key+",";
						}
						AUserId=AUserId.substring(0, AUserId.length()-1);

						new Thread(new Runnable(){
							@Override
							public void run(){
								String url2=AppConfig.chooseClassStudent+UInfoId+"&AUserId="+AUserId+"&RelaType=1&RelaStatus=1";
								json5=UploadUtil.HttpGETData(url2, "");
								Message message =new Message();
								message.what=4;
								handler.sendMessage(message);
							}
						}).start();
					}				}
			}
		});
		
	
	
	 }
	
	private void getListItems(){
		// Both GETs run one after the other on the same thread, class list first, so one message 1
		// carries both replies.
		if (!webbing) {
			webbing=true;
			new Thread(new Runnable(){
				public void run(){
					String url=AppConfig.getTeaClassid+UInfoId;
					 json4=UploadUtil.HttpGETData(url, "");
					// Page size, page number, teacher id, class id, year and name all go into the
					// query, so the current filter state is read when the thread runs.
					String url2=AppConfig.getClassStudent+PageSize+"&PageNo="+PageNo+"&teaid="+UInfoId+"&QueryType=1&classid="+classid+"&Year="+Year+"&UserName="+UserName;
					 json=UploadUtil.HttpGETData(url2, "");
					 
					  
					 Message message =new Message();
					 message.what=1;
					 handler.sendMessage(message);
				}
			}).start();
		}
	}
	  private void setInfo(){
			mAdapter =new ChooseStudents_ListAdapter(this, listItems);
			listview.setAdapter(mAdapter);
			listview.setOnRefreshListener(new OnRefreshListener() {
				
				@Override
				public void onRefresh() {
					// A pull while a request runs only closes the indicator.
					if (webbing) listview.onRefreshFinish(); else Refresh();
				}
				
				@Override
				public void onLoadMoring() {
					if(!webbing){
						webbing=true;
						PageNo=PageNo+1;
						
						new Thread(new Runnable(){
							public void run(){
								webbing=true;								
								String url2=AppConfig.getClassStudent+PageSize+"&PageNo="+PageNo+"&teaid="+UInfoId+"&QueryType=1&classid="+classid+"&Year="+Year+"&UserName="+UserName;
								 json2=UploadUtil.HttpGETData(url2, "");
								Message message =new Message();
								message.what=3;
								handler.sendMessage(message);
							}
						}).start();
					}else{
						// A request is running: only the list's loading state ends.
						listview.onRefreshFinish();
					}
					
				}
			});
		}
		
		public void Refresh(){
			if(!webbing){
				webbing=true;
				// With page 1 the handler for message 2 replaces the list instead of adding to it.
				PageNo=1;
				new Thread(new Runnable(){
					public void run(){
						String url2=AppConfig.getClassStudent+PageSize+"&PageNo="+PageNo+"&teaid="+UInfoId+"&QueryType=1&classid="+classid+"&Year="+Year+"&UserName="+UserName;
						 json3=UploadUtil.HttpGETData(url2, "");
						Message message =new Message();
						message.what=2;
						handler.sendMessage(message);
					}
				}).start();
			}else{
				// A class or name chosen while a request runs is sent once that reply has been
				// handled.
				refreshAgain=true;
				listview.onRefreshFinish();
			}
		}
		
	    private void findView() {
	    	listview=(RefreshListView)findViewById(R.id.refresh_listview);
	    	size=(TextView)findViewById(R.id.size);
	    	reset=(TextView)findViewById(R.id.reset);
	    	save=(TextView)findViewById(R.id.save);
	    	seach=(EditText)findViewById(R.id.seach);
	    	chaxun=(TextView)findViewById(R.id.chaxun);
	    	back=(TextView)findViewById(R.id.back);
	    	
	    	L2=(LinearLayout)findViewById(R.id.L2);
	    	
			SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.SharedPreferences), 
					MODE_PRIVATE);
			
			userid = sharedPreferences.getString("userid", ""); 
			String UserInfostr = sharedPreferences.getString("UserInfostr", ""); 
			  UserInfo jj=JSONObject.parseObject(UserInfostr,UserInfo.class);
				// UInfoId, taken from the stored UserInfostr JSON, is the teacher id put into
				// every request URL.
				UInfoId=jj.getUInfoId();
		}
	    
	    //页面返回函数，finsh此界面
		public void bt_back(View v)
		{
		   finish();
		}
	    
	/**
	 * Created on the main thread, so the parsing and view updates below run there, whichever
	 * thread sent the message.
	 */
	private Handler handler = new Handler() {
		
        
	   @Override
	   public void handleMessage(Message msg) {
	  	 
	       super.handleMessage(msg);
	       if(msg.what==1){  
			   if(json!=null&&!json.equals("")&&!json.equals("null")){
				    choose_studentbeans jj=JSONObject.parseObject(json,choose_studentbeans.class);
		     	   // The list is replaced by the reply's rows, and size shows the total count from
		     	   // the same reply.
		     	   listItems=jj.getRows();
		     	  size.setText("共"+jj.getTotal()+"人");
		     		  
			   }
			   // mAdapter is created here, with or without data, as messages 2 and 3 call it.
			   setInfo();
			   if(json4!=null&&!json4.equals("")&&!json4.equals("0")&&!json4.equals("null")){
				   choose_student_classbean jj= JSONObject.parseObject(json4,choose_student_classbean.class);
				   // Tclassinfostr holds ids and names as two comma lists split by "*", for
				   // example "3,5*A,B" adds "全部"(0), A(3) and B(5), with names matched to ids by
				   // index; "0" adds no class entries.
				   if (!jj.getTclassinfostr().equals("0")) {
					   String[] a=jj.getTclassinfostr().split("\\*");
					   String[] b=a[0].split(",");
					   String[] c=a[1].split(",");
					   add_List("全部", 0, L2);
					   for(int i=0;i<b.length;++i){
						   add_List(c[i], Integer.parseInt(b[i]), L2);
						   
					   }
				   }
			   }
			   
			   webbing=false;
	       }else if(msg.what==2){
	      	 if(json3!=null&&!json3.equals("")&&!json3.equals("null")){
	      		 if(listItems!=null){
	      			 // The old list is emptied before it is replaced by the reply's rows.
	      			 listItems.clear();
	      		 }
	      		 choose_studentbeans jj=JSONObject.parseObject(json3,choose_studentbeans.class);
	      		 listItems=jj.getRows();
	      		 size.setText("共"+jj.getTotal()+"人");
	      		 mAdapter.setmes(listItems);
		    	  	mAdapter.notifyDataSetChanged();
		       listview.onRefreshFinish();
	      	 }else{
	      		 mAdapter.notifyDataSetChanged();
	       		listview.onRefreshFinish();
	       	}
	      	 webbing=false;
	       }else if(msg.what==3){
	      	 if(json2!=null&&!json2.equals("")&&!json2.equals("null")){
	      		 choose_studentbeans jj=JSONObject.parseObject(json2,choose_studentbeans.class);
		      	int no=jj.getPointerSite();
		      	// A pointerSite of 0 ignores the reply's rows, so the list and count stay as they
		      	// were.
		      	if(no==0){
		      		 mAdapter.notifyDataSetChanged();
			       	 listview.onRefreshFinish();
		      	}else{
		      		List<choose_studentbean> list=jj.getRows();
		      		size.setText("共"+jj.getTotal()+"人");
		      		if(list!=null){
			      		 // The new page is appended to the list already shown, and the adapter is
			      		 // given the grown list.
			      		 listItems.addAll(list);
			      		 mAdapter.setmes(listItems);
				    	 mAdapter.notifyDataSetChanged();
					     listview.onRefreshFinish();
			      	 }else{
			      		 mAdapter.notifyDataSetChanged();
				       	 listview.onRefreshFinish();
			      	 }
		      	}
	      	 }else{
	      		 mAdapter.notifyDataSetChanged();
	       		listview.onRefreshFinish();
	       	}
	      	 webbing=false;
	       }else if(msg.what==4){//提交绑定信息
	    	   // Success is judged by the reply containing the text "success"; on success the
	    	   // student screens reload and this window closes.
	    	   if (json5!=null&&!json5.equals("")&&!json5.equals("null")&&json5.contains("success")) {
				Toast.makeText(ChooseStudents.this, "添加成功！", 3000).show();
				// The students screens are refreshed through their static references, while set.
				if (MyStudents.listact!=null) {
					MyStudents.listact.Refresh();
				}
				if (MyStudents2.listact!=null) MyStudents2.listact.Refresh();
	    		ChooseStudents.this.finish();
			}else{
				Toast.makeText(ChooseStudents.this, "添加失败！", 3000).show();
			}
	    	   webbing=false;
	       }
	       // Runs after every message type, so a Refresh asked for during any request is sent once
	       // webbing is cleared, with the class and name chosen last.
	       if(refreshAgain&&!webbing){
	    	   refreshAgain=false;
	    	   Refresh();
	       }
	   }
	 };
}
