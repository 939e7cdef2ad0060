/*
 * Builds a home-screen fragment that loads its layout, reads the stored role and credentials, and
 * fills the screen from the network. A worker thread fetches three replies into fields, then posts
 * message 1 to a main-thread Handler. That handler writes five header labels and appends up to two
 * news rows and up to three top-journal rows. When AppConfig.login2 is set, an asynchronous login
 * request posts message 2 instead. That reply stores the like count in preferences and shows it as
 * a badge on B2. The static hact reference lets other screens call setCount and cleanCount on the
 * latest instance.
 */
package com.ixtavio.sidemenuexample;

import android.annotation.SuppressLint;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.readystatesoftware.viewbadger.BadgeView;
import com.landetro.Config.AppConfig;
import com.landetro.Utils.UploadUtil;
import com.landetro.View.CircularImage;
import com.landetro.model.GoodJournal;
import com.landetro.model.GoodJournals;
import com.landetro.model.LoginInfo;
import com.landetro.model.TodayBean;
import com.landetro.model.TodaysBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

@SuppressLint("InflateParams")
public class Home_Act extends Fragment {
	private LocalActivityManager manager = null;
	/**
	 * Cast from getActivity(), so the host activity must be a Home_Fragment or onCreateView throws
	 * ClassCastException.
	 */
	private Home_Fragment parentActivity=null;
	private View mainView;
	private CircularImage TX1,TX2,TX3,TX4,TX5,TX6;
	private TextView hz_t1,hz_t2,hz_t3,hz_t4,hz_t5;
	private LinearLayout list2_nr;
	private LinearLayout list3_nr;
	private LinearLayout list4_nr;
	private LinearLayout L1,L2,L3,L4;
	private LinearLayout lin_bot2; 
	private String UIRole;
	private String UITutorName;
	private String userid;
	private String password;
    private RelativeLayout R5;
    private RelativeLayout R4;
    private Button B2;
    private BadgeView badge;
	/**
	 * Reassigned on every onCreateView, so it points at the most recently created view of this
	 * fragment.
	 */
	public static Home_Act hact;
	
	private List<TodayBean> listItems=new ArrayList<TodayBean>();
	private List<GoodJournal> listItems2=new ArrayList<GoodJournal>();

	/**
	 * True from the start of getInfo until message 1 has been handled; the L1 click is ignored
	 * while it is true.
	 */
	private boolean webbing=false;
	private int LikeCount=0;
	// Held here while the request runs: the library keeps its handler only weakly until the
	// main thread has run the reply, so a garbage collection in between would drop it.
	private AsyncHttpResponseHandler loginReply;
	
	/**
	 * Written by the worker thread or the HTTP callback before the message is sent, so the Handler
	 * reads them only after they are set.
	 */
	private String json;
	private String json2;
	private String json3;
	private String json4;
	
    private Handler handler=new Handler(){
	    public void handleMessage(Message msg) {
	    	super.handleMessage(msg);
	    	// Message 1 arrives once from getInfo after all three GETs have returned; each reply
	    	// is skipped when it is null, empty or the text "null".
	    	if(msg.what==1){
		    	if(json!=null&&!json.equals("")&&!json.equals("null")){
		    		// Drops the first and last character and splits on '|'. For example
		    		// "\"a|b|c|d|e\"" becomes a, b, c, d, e, and the reply must yield at least
		    		// five parts.
		    		json=json.substring(1, json.length()-1);
					String[] arrStr2=json.split("\\|");
					hz_t1.setText(arrStr2[0]);
					hz_t2.setText(arrStr2[1]);
					hz_t3.setText(arrStr2[2]);
					hz_t4.setText(arrStr2[3]);
					hz_t5.setText(arrStr2[4]);
		    	}
		    	if(json2!=null&&!json2.equals("")&&!json2.equals("null")){
		    		TodaysBean todaysBean = JSONObject.parseObject(json2, TodaysBean.class);
		    		listItems=todaysBean.getRows();
					// Shows at most two news rows even when the reply has more.
					for(int i=0;i<2&&i<listItems.size();i++)
					{
						add_List3(listItems.get(i).getMTitle(), listItems.get(i).getMRemark(), "发布时间："+listItems.get(i).getMPublishDate(), listItems.get(i).getMContent());
					}
		    	}
		    	if(json3!=null&&!json3.equals("")&&!json3.equals("null")){
		    		GoodJournals goodJournals = JSONObject.parseObject(json3, GoodJournals.class);
					listItems2=goodJournals.getRows();
					// The rank passed is i+1, so these rows are labelled TOP1 to TOP3.
					for(int i=0;i<3&&i<listItems2.size();i++)
					{
						add_List4(listItems2.get(i).getUserHeadImage(),listItems2.get(i).getUserTrueName(),
								listItems2.get(i).getUSchoolName()+"   "+listItems2.get(i).getUMajor()
								,listItems2.get(i).getJournalRemark(),listItems2.get(i).getJournalContent(),i+1,listItems2.get(i));
					}
				}
				// Cleared only on this path, so L1 stays disabled until the first load has been
				// shown.
				webbing=false;
	    	}else if (msg.what==2&&json4!=null&&!json4.equals("")&&!json4.equals("null")) {
	    		// Message 2 comes from the login reply in findView. Its counts are written to
	    		// preferences so a later start without login2 can read LikeCount back.
	    		LoginInfo loginInfo = UploadUtil.parseReply(json4, LoginInfo.class);
	    		// a reply that is no login info keeps the stored counts
	    		if (loginInfo == null) return;
	    		LikeCount=loginInfo.getLikeCount();
	    		String jojidStr=loginInfo.getJojidStr();
	    		String UpdateTime=loginInfo.getUpdateTime();
				SharedPreferences sharedpreferences=parentActivity.getSharedPreferences(parentActivity.getString(R.string.SharedPreferences), Context.MODE_PRIVATE); 
				SharedPreferences.Editor editor=sharedpreferences.edit();
				editor.putInt("LikeCount",LikeCount);
				editor.putString("jojidStr",jojidStr);
				editor.putString("UpdateTime", UpdateTime);
				// commit() writes synchronously on the main thread and returns only after the
				// write finishes.
				editor.commit(); 
				setbadgeCount();
			}
	    }
    };
	
	
	@Override  
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	 
		    // The steps below run in order: findView needs mainView, setClick needs the views that
		    // findView found, and getInfo needs the list containers.
		    mainView = inflater.inflate(R.layout.home_act, container, false);  
		    parentActivity=(Home_Fragment)this.getActivity();
		    manager=new LocalActivityManager(parentActivity, true);
			manager.dispatchCreate(savedInstanceState);
			hact=this;
			findView();
			setClick();
			getInfo();
		    return mainView; 
	}
	
	//主动发起请求数据
	private void getInfo()
	{
		// Set before the thread starts, so a click on L1 cannot slip in before loading begins.
		webbing=true;
		Thread infoThread = new Thread(new Runnable() {
			@Override
			public void run() {
				String url=AppConfig.getJournalstr3;
				json=UploadUtil.HttpGETData(url, "");
				// The base URL is completed with the query tail "3&MType=1".
				String url2=AppConfig.getMessagesFixed+"3&MType=1";
				json2=UploadUtil.HttpGETData(url2, "");
				String url3=AppConfig.getTopJList;
				// The three requests run one after another on this thread, so the message is sent
				// only after the slowest has finished.
				json3=UploadUtil.HttpGETData(url3, "");
				Message message=new Message();
				message.what=1;
				handler.sendMessage(message);
			}
		});
		infoThread.start(); 
	}
	
	private void setClick(){
		//头像点击，跳转个人用户信息
		L4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// UIRole comes from loadsharepreferences, which findView runs before setClick. A
				// missing role is "", which falls to the student screen.
				if(AppConfig.login)
					if(UIRole.equals("2")){
						Intent intent=new Intent(); 
						intent.setClass(Home_Act.this.getActivity(), Teacher_UserInfoAct.class);
						startActivity(intent);
					}else if (UIRole.equals("4")) {
						Intent intent=new Intent(); 
						intent.setClass(Home_Act.this.getActivity(), UserInfoAct3.class);
						startActivity(intent);
					}else {
						Intent intent=new Intent(); 
						intent.setClass(Home_Act.this.getActivity(), Student_UserInfoAct.class);
						startActivity(intent);
					}
				else {
					Intent intent=new Intent(); 
					intent.setClass(Home_Act.this.getActivity(), Login.class);
					startActivity(intent);
				}
			}
		});
		//数据加载完成后切换到第二个标签页
		L1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does nothing while maintab is null or data is still loading.
				if(Home_Fragment.maintab!=null)
					if(!webbing)
						Home_Fragment.maintab.totab2();
			}
		});
		//入驻栏目点击，跳转
		L2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it=new Intent();	
		   		it.setClass(parentActivity, RZ_List.class);
		   		startActivity(it);
			}
		});
		//推荐岗位
		L3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it=new Intent();	
		   		it.setClass(parentActivity, QYZW_List.class);
		   		startActivity(it);
			}
		});
		//项目数
		R5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		//我的学生
		R4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only role "2" opens the student list; other roles get no response.
				if(UIRole.equals("2")){
					Intent it=new Intent();	
			   		it.setClass(parentActivity, MyStudents.class);
			   		startActivity(it);
				}
			}
		});
	}
	
	private void findView(){
		 
		 //获取图片
		 TX1=(CircularImage)mainView.findViewById(R.id.list4_TX1);
		 TX2=(CircularImage)mainView.findViewById(R.id.list4_TX2);
		 TX3=(CircularImage)mainView.findViewById(R.id.list4_TX3);
		 TX4=(CircularImage)mainView.findViewById(R.id.list4_TX4);
		 TX5=(CircularImage)mainView.findViewById(R.id.list4_TX5);
		 TX6=(CircularImage)mainView.findViewById(R.id.list4_TX6);
		 
		 //获取下面的表情数据文字
		 hz_t1=(TextView)mainView.findViewById(R.id.hz_t1);
		 hz_t2=(TextView)mainView.findViewById(R.id.hz_t2);
		 hz_t3=(TextView)mainView.findViewById(R.id.hz_t3);
		 hz_t4=(TextView)mainView.findViewById(R.id.hz_t4);
		 hz_t5=(TextView)mainView.findViewById(R.id.hz_t5);
		 
		 //获取三个列表的父布局
		 list2_nr=(LinearLayout)mainView.findViewById(R.id.list2_nr);
		 list3_nr=(LinearLayout)mainView.findViewById(R.id.list3_nr);
		 list4_nr=(LinearLayout)mainView.findViewById(R.id.list4_nr);
		 
		 //设置图片
		 TX1.setImageResource(R.drawable.main1_2_tx7);
		 TX2.setImageResource(R.drawable.main1_2_tx10);
		 TX3.setImageResource(R.drawable.main1_2_tx9);
		 TX4.setImageResource(R.drawable.xs1);
		 TX5.setImageResource(R.drawable.xs2);
		 TX6.setImageResource(R.drawable.xs3);
		 
		 //设置按钮
		 L1=(LinearLayout)mainView.findViewById(R.id.L1);
		 L2=(LinearLayout)mainView.findViewById(R.id.L2);
		 
		 B2=(Button)mainView.findViewById(R.id.B2);
		 lin_bot2=(LinearLayout)mainView.findViewById(R.id.lin_bot2);
		 
		 L3=(LinearLayout)mainView.findViewById(R.id.L3);
		 L4=(LinearLayout)mainView.findViewById(R.id.L4);
		 R5=(RelativeLayout)mainView.findViewById(R.id.R5);
		 R4=(RelativeLayout)mainView.findViewById(R.id.R4);
		 
	     //已登录时从服务器获取点赞数，否则读取本地保存的点赞数
		 loadsharepreferences();
	     if(AppConfig.login2)
		     {
		    	 String url=AppConfig.loginUrl(userid, password);
					AsyncHttpClient client = new AsyncHttpClient();
					// The callback runs on the main thread, yet it still goes through the Handler
					// so both replies share one path; a failure is only logged and the badge stays
					// hidden.
					client.get(url, loginReply = new AsyncHttpResponseHandler() {
					public void onSuccess(String response) {
						Log.d("home", "onSuccess:"+response);
						json4=response;
						Message message=new Message();
						message.what=2;
						handler.sendMessage(message);
					}
					public void onFailure(int arg0, Header[] arg1,byte[] arg2, Throwable arg3) {
						Log.d("home", "onFailure:");
					}});
		     }else{
		 		// Offline path: reuses the count saved by the last successful login reply,
		 		// defaulting to 0 so that no badge appears.
		 		LikeCount=getActivity().getSharedPreferences(getString(R.string.SharedPreferences), Context.MODE_PRIVATE).getInt("LikeCount", 0);
		 		setbadgeCount();
		 	}
	}
	
	//提取身份，以及用户名，密码
	public void loadsharepreferences(){
		// Missing keys read as empty strings, never null, so the equals checks on UIRole cannot
		// throw.
		SharedPreferences sharedpreferences=parentActivity.getSharedPreferences(getString(R.string.SharedPreferences), Context.MODE_PRIVATE); 
		UITutorName=sharedpreferences.getString("UITutorName", "");
		UIRole=sharedpreferences.getString("UIRole", "");
		userid=sharedpreferences.getString("userid", "");
	    password=sharedpreferences.getString("password", "");
	}
	
	/**
	 * Public entry for other screens, reached through hact, to push a new count and redraw the
	 * badge.
	 */
	public void setCount(int count){
		LikeCount=count;
		setbadgeCount();
	}
	
	private void setbadgeCount(){
		// A zero count leaves the badge area untouched. Any other count attaches a new BadgeView
		// to B2 on each call.
		if(LikeCount!=0){
			 badge=new BadgeView(parentActivity, B2);
			 badge.setText(LikeCount+"");
			 setbadgeView(badge);
			 // Brings the bottom panel in front of its siblings so the badge is drawn above them.
			 lin_bot2.bringToFront();
		}
	}
	
	//点击面板，清空
	public void cleanCount(){
		 // Hides the button and its panel but leaves LikeCount unchanged.
		 B2.setVisibility(View.GONE);
		 lin_bot2.setVisibility(View.GONE);
	}
	
	private void setbadgeView(BadgeView badge){
		 badge.setTextSize(15);
		 badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);

		 badge.setBadgeMargin(30, 10);

		 badge.setBadgeBackgroundColor(Color.parseColor("#A4C639"));

		 // Slides from 100 pixels left of its place back to 0 over 1000 ms, bouncing on arrival.
		 TranslateAnimation anim = new TranslateAnimation(-100, 0, 0, 0);

		 anim.setInterpolator(new BounceInterpolator());

		 anim.setDuration(1000);

		 //增加动画
		 badge.toggle(anim,null);
	}
	
	//推荐列表
	private void add_List2(String t1,String t2){
		View view = LayoutInflater.from(parentActivity).inflate(R.layout.home_act_list_bqzt, null);
		list2_nr.addView(view);	
	}
	
	private void add_List3(final String t1, final String t2, final String t3, final String t4) {
		View view = LayoutInflater.from(parentActivity).inflate(R.layout.home_act_list2_zxtt, null);
		TextView main1_2_list2_t1=(TextView)view.findViewById(R.id.main1_2_list2_t1);
		TextView main1_2_list2_t2=(TextView)view.findViewById(R.id.main1_2_list2_t2);
		// Appending "" turns a null title or remark into the text "null" instead of failing.
		main1_2_list2_t1.setText(t1+"");
		main1_2_list2_t2.setText(t2+"");
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it=new Intent();	
		   		it.setClass(parentActivity, HYZX_Info.class);
		   		it.putExtra("text1", t1);
		   		// Rewrites relative image paths in the HTML content to absolute ones. For example
		   		// src="/Content/a.png" becomes src=" + httpurl + /Content/a.png", so the detail
		   		// screen can load it.
		   		String t4_=t4.replaceAll("src=\"/Content/", "src=\""+AppConfig.httpurl+"/Content/");
		   		it.putExtra("text2", t4_);
		   		it.putExtra("text3", t3);
		   		parentActivity.startActivity(it);
			}
		});
		list3_nr.addView(view);	
	}
	
	private void add_List4(String t1,String t2,String t3,String t4,String t5,int n,final GoodJournal journal){
		View view = LayoutInflater.from(parentActivity).inflate(R.layout.home_act_list3_yxrz, null);
		TextView top=(TextView)view.findViewById(R.id.top);
		
		TextView main1_2_list2_t1=(TextView)view.findViewById(R.id.main1_2_list2_t1);
		main1_2_list2_t1.setText(t2);
		
		TextView main1_2_list2_t2=(TextView)view.findViewById(R.id.main1_2_list2_t2);
		main1_2_list2_t2.setText(t3);
		
		TextView main1_2_=(TextView)view.findViewById(R.id.main1_2_);
		main1_2_.setText(t4);
		
		TextView main1__=(TextView)view.findViewById(R.id.main1__);
		// The journal content is HTML and is rendered as styled text, not raw markup.
		main1__.setText(Html.fromHtml(t5));
		
		ImageView TX=(ImageView)view.findViewById(R.id.TX);
		// The value "0" selects the bundled default avatar; any other value is appended to
		// AppConfig.TXstr2 and loaded by ImageLoader.
		if(!t1.equals("0")){
			ImageLoader.getInstance().displayImage(AppConfig.TXstr2+t1, TX);
		}else{
			TX.setImageResource(R.drawable.tx);
		}
		
		// Ranks 1 to 5 get a colour and a TOPn label; any other n keeps the label as the layout
		// defines it.
		if(n==1){
			top.setTextColor(parentActivity.getResources().getColor(R.color.yellow));
			top.setText("TOP1");
		}else if(n==2){
			top.setTextColor(parentActivity.getResources().getColor(R.color.green));
			top.setText("TOP2");
		}else if(n==3){
			top.setTextColor(parentActivity.getResources().getColor(R.color.bule));
			top.setText("TOP3");
		}else if(n==4){
			top.setTextColor(parentActivity.getResources().getColor(R.color.bule));
			top.setText("TOP4");
		}else if(n==5){
			top.setTextColor(parentActivity.getResources().getColor(R.color.bule));
			top.setText("TOP5");
		}
		
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(); 
				intent.setClass(parentActivity, GoodRZ_Info.class);
				Bundle bundle = new Bundle();
				// The whole journal object is passed under the key "Journal", so GoodJournal must
				// stay Serializable.
				bundle.putSerializable("Journal", journal);
				intent.putExtras(bundle);
				parentActivity.startActivity(intent);
			}
		});
		
		list4_nr.addView(view);	
	}
	
	
	
}
