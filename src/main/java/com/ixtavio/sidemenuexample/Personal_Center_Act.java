/*
 * Builds a personal-center screen as a support Fragment. onCreateView inflates the layout, sets up
 * a swipeable month calendar, loads the avatar and profile text from shared preferences, and
 * starts a background fetch; a Handler then writes the fetched results into the internship and
 * statistics fields. The calendar keeps one GridView inside a ViewFlipper. Changing month, by
 * arrow click or horizontal fling, builds a fresh GridView and CalendarAdapter from the static
 * month/year offsets, animates to it and drops the old one. Follow-up and review rows are inflated
 * one per entry and appended to two LinearLayout containers.
 */
package com.ixtavio.sidemenuexample;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.Display;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.landetro.Config.AppConfig;
import com.landetro.Utils.UploadUtil;
import com.landetro.View.CircularImage;
import com.landetro.calendar.CalendarAdapter;
import com.landetro.model.ProjectBean;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 我的中心
 * 
 */
@SuppressLint({ "SimpleDateFormat", "ClickableViewAccessibility", "ShowToast","InflateParams" })
@TargetApi(Build.VERSION_CODES.FROYO)
public class Personal_Center_Act extends Fragment implements OnClickListener {
	private View mainView;
	private RelativeLayout R1, R4;
	private LinearLayout L1,L3;
	private LinearLayout list2_nr, list3_nr;
	@SuppressWarnings("deprecation")
	private LocalActivityManager manager = null;
	private Home_Fragment parentActivity = null;
	private GestureDetector gestureDetector = null;
	private CalendarAdapter calV = null;
	private ViewFlipper flipper = null;
	private GridView gridView = null;
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	private String currentDate = "";
	// Offsets from today's month and year that the calendar shows. Being static, they are shared
	// by every instance and outlive a recreated view, so a new view opens on the last month shown
	// rather than on today.
	private static int jumpMonth = 0;
	private static int jumpYear = 0;
	private TextView currentMonth;
	private ImageView prevMonth;
	private ImageView nextMonth;
	private int gvFlag = 0;//每次添加gridview到viewflipper中时给的标记

	private TextView name;
	private TextView type;
	private TextView school;
	private CircularImage TX;
	private TextView main1_1_text1;
	private TextView main1_1_text2;
	private TextView main1_1_text3;
	private TextView main1_1_text4;
	private TextView tj1;
	private TextView tj2;
	private TextView tj3;
	private TextView tj4;
	// Raw responses are written by the worker thread in setTextInfo and read by the handler on the
	// main thread after message 1 arrives.
	private String json;
	private String json2;
	private String userid;
	
	@SuppressLint("SimpleDateFormat")
	public Personal_Center_Act() {
		// The "yyyy-M-d" pattern does not zero-pad, so month 3 formats as "3". Each dash-separated
		// part parses directly with parseInt, which gives the fixed "today" the adapter offsets
		// from.
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
		currentDate = sdf.format(date); 
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);
	}
	
	@SuppressLint({ "InflateParams", "CutPasteId" })
	@SuppressWarnings("deprecation")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.personal_center_act, container,
				false);
		// The host activity must be a Home_Fragment, or this cast throws ClassCastException. It is
		// also the context for every inflation, intent and display query below.
		parentActivity = (Home_Fragment) getActivity();
		manager = new LocalActivityManager(parentActivity, true);
		// The manager receives the saved state so its child activities can restore.
		manager.dispatchCreate(savedInstanceState);
		// The calendar setup must run before findView and setTextInfo, because it needs mainView
		// to be inflated already.
		setcalendar_view();
		TX=(CircularImage) mainView.findViewById(R.id.TX);
		R4=(RelativeLayout) mainView.findViewById(R.id.R4);
		R1=(RelativeLayout) mainView.findViewById(R.id.R1);
		SharedPreferences sharedpreferences = getActivity().getSharedPreferences(
                getString(R.string.SharedPreferences), Context.MODE_PRIVATE);
        userid = sharedpreferences.getString("userid",""); 
        String str=sharedpreferences.getString("UInfoHeadImage","");
        // A stored "0" selects the bundled default avatar. Any other value, including the empty
        // string returned for a missing key, is appended to AppConfig.TXstr2 and loaded
        // asynchronously by ImageLoader.
        if(!str.equals("0")){
        	ImageLoader.getInstance().displayImage(AppConfig.TXstr2+str, TX);
        }else{
        	TX.setImageResource(R.drawable.tx);
        }
		// findView has to come before setTextInfo and setClick, since both use the fields it
		// assigns.
		findView();
		setTextInfo();
		setClick();
		// When not logged in, the Login activity opens on top, but this view is still built and
		// returned underneath it.
		if(!AppConfig.login){  
			Intent intent = new Intent();
			intent.setClass(parentActivity,Login.class);
			startActivity(intent);
		}  
		return mainView;
	}
	
	//点击事件	
	private void setClick() {
		// R4 and L3 open MyRZ_List, R1 opens MyFriends, and L1 switches the home tab instead of
		// starting an activity.
		R4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(parentActivity,MyRZ_List.class);
				startActivity(intent);
			}
		});
		L1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// maintab is a static reference. The null check skips the tab switch when it has
				// not been set.
				if(Home_Fragment.maintab!=null){
					Home_Fragment.maintab.totab2();
				}
			}
		});
		L3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(parentActivity,MyRZ_List.class);
				startActivity(intent);
			}
		});
		L3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(parentActivity,MyRZ_List.class);
				startActivity(intent);
			}
		});
		R1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(parentActivity,MyFriends.class);
				startActivity(intent);
			}
		});
	}
	//设置页面内容
	private void setTextInfo() {
		// Two blocking GETs run in sequence off the main thread, and their results go into the
		// json fields. Only after both finish is message 1 sent, so the handler always sees both
		// results together.
		new Thread(new Runnable() {
			@Override
			public void run() {
				//基本信息
				String url = AppConfig.getLoginInfo2+userid;
				json = UploadUtil.HttpGETData(url, "");
				//跟进情况
				url = AppConfig.getLoginInfo3+userid;
				json2 = UploadUtil.HttpGETData(url, "");
				Message m = new Message();
				m.what = 1;
				handler.sendMessage(m);
			}
		}).start();
		
		// Profile text comes from preferences right away, without waiting for the network. Missing
		// keys show as empty text inside the fixed labels.
		SharedPreferences sharedpreferences = parentActivity.getSharedPreferences(
                getString(R.string.SharedPreferences), Context.MODE_PRIVATE);
        String UInfoName = sharedpreferences.getString("UInfoName","");
        String UInfoMajor = sharedpreferences.getString("UInfoMajor","");
        String UInfoSchool = sharedpreferences.getString("UInfoSchool","");
        String UInfoCollege = sharedpreferences.getString("UInfoCollege","");
        name.setText(UInfoName);
        type.setText("（"+UInfoMajor+"）");
        school.setText("学校："+UInfoSchool + "   院系："+UInfoCollege);
        
        //跟进情况        
        add_List_FB("12:00","1条","从纵深两个维度上提高学员对英语口语哈哈哈啦啦啦啦啦","计算机上打大撒旦ask多纳斯柯达卡死就会打开手机阿迪卡死的难看三度空间年可能");
		add_List_Z("14:30","游客ASDX");
		add_List_PL("16:00","游客12345","从纵深两个维度上提高学员对英语口语哈哈哈啦啦啦啦啦","计算机上打大撒旦ask多纳斯柯达卡死就会打开手机阿迪卡死的难看三度空间年可能");
		add_List_PY("18:00","老师6532啊","从纵深两个维度上提高学员对英语口语哈哈哈啦啦啦啦啦","计算机上打大撒旦ask多纳斯柯达卡死就会打开手机阿迪卡死的难看三度空间年可能");
		
		add_List2("老师1324:","计算机科学正在前所未有の影响我们的生活","批阅时间：2015年11月25日","提高学员对英语口语的实际应用能力","计算机科学正在前所未有の影响我们的生活，它令我们的生活更加简单方便、更为丰富充实");
		add_List2("老师1324:","计算机科学正在前所未有の影响我们的生活","批阅时间：2015年11月25日","提高学员对英语口语的实际应用能力","计算机科学正在前所未有の影响我们的生活，它令我们的生活更加简单方便、更为丰富充实");
		add_List2("老师1324:","计算机科学正在前所未有の影响我们的生活","批阅时间：2015年11月25日","提高学员对英语口语的实际应用能力","计算机科学正在前所未有の影响我们的生活，它令我们的生活更加简单方便、更为丰富充实");
	}
	
	// The handler is created during field initialization, so it binds to the looper of the thread
	// that constructs the fragment. That is what lets handleMessage touch views.
	private Handler handler = new Handler(){
		public void handleMessage(Message m) {
			super.handleMessage(m);
			if(m.what==1 && json!=null && !json.equals("")){
				// fastjson maps the response fields onto ProjectBean. Unmapped fields leave
				// getters null, and the TextViews then show empty text.
				ProjectBean cc = JSONObject.parseObject(json,ProjectBean.class );
				if(cc!=null){
					main1_1_text1.setText(cc.getPracticeUnit());
					main1_1_text2.setText(cc.getPracticeSTime()+"----"+cc.getPracticeETime());
					main1_1_text3.setText(cc.getPrjName());
					main1_1_text4.setText(cc.getTeaName());
				}
				// json2 is a '*'-separated string wrapped in one extra character on each end. The
				// check counts parts before trimming. For "\"a*b*c*d\"", trimming gives a*b*c*d,
				// so tj1=a, tj2=b, tj3=d and tj4=c, with the last two swapped on purpose by the
				// index order.
				if(json2!=null && json2.split("\\*").length>=4){
					String json2str =  json2.substring(1, json2.length()-1);
					String strs[]=json2str.split("\\*");
					tj1.setText(strs[0]);
					tj2.setText(strs[1]);
					tj3.setText(strs[3]);
					tj4.setText(strs[2]);
				}

			}
		}
	};
	
	//（2）检讨情况
	private void add_List2(String t1,String t2,String t3,String t4,String t5){
		// Inflating with a null root drops the row layout's own root LayoutParams, so the
		// container's defaults apply when it is added.
		View view = LayoutInflater.from(parentActivity).inflate(R.layout.personal_center_act_list2, null);
		TextView name = (TextView) view.findViewById(R.id.name);
		TextView main1_1_text = (TextView) view.findViewById(R.id.main1_1_text);
		TextView main1_1_text2 = (TextView)view.findViewById(R.id.main1_1_text2);
		TextView main1_1_text3 = (TextView)view.findViewById(R.id.main1_1_text3);
		TextView main1_1_text4 = (TextView)view.findViewById(R.id.main1_1_text4);
		
		name.setText(t1);
		main1_1_text.setText(t2);
		main1_1_text2.setText(t3);
		main1_1_text3.setText(t4);
		main1_1_text4.setText(t5);
		list3_nr.addView(view);
	}
	
	//（1）发表
	private void add_List_FB(String timestr,String t1,String t2,String t3){
		// Publish rows use the same three-line layout pattern as comment and review rows. Only the
		// layout resource differs.
		View view = LayoutInflater.from(parentActivity).inflate(R.layout.personal_center_act_list_fb, null);
		TextView time = (TextView)view.findViewById(R.id.time);
		TextView main1_1_fbt1 = (TextView)view.findViewById(R.id.main1_1_fbt1);
		TextView main1_1_fbt2 = (TextView)view.findViewById(R.id.main1_1_fbt2);
		TextView main1_1_fbt3 = (TextView) view.findViewById(R.id.main1_1_fbt3);
		
		time.setText(timestr);
		// The text is wrapped in <u> so Html.fromHtml renders it underlined. The text is not
		// escaped, so any markup inside t1 is interpreted too.
		main1_1_fbt1.setText(Html. fromHtml("<u>"+t1+"</u>")); 
		main1_1_fbt2.setText(t2);
		main1_1_fbt3.setText(t3);
		
		list2_nr.addView(view);
	}
	
	//（1）赞
	private void add_List_Z(String timestr,String t1){
		// Like rows carry only a time and an underlined name.
		View view = LayoutInflater.from(parentActivity).inflate(R.layout.personal_center_act_list_z, null);
		TextView time = (TextView)view.findViewById(R.id.time);
		TextView main1_1_fbt1 = (TextView)view.findViewById(R.id.main1_1_fbt1);
		
		time.setText(timestr);
		main1_1_fbt1.setText(Html. fromHtml("<u>"+t1+"</u>")); 
		
		list2_nr.addView(view);
	}
	
	//（1）评论
	private void add_List_PL(String timestr,String t1,String t2,String t3){
		View view = LayoutInflater.from(parentActivity).inflate(R.layout.personal_center_act_list_pl, null);
		TextView time = (TextView)view.findViewById(R.id.time);
		TextView main1_1_fbt1 = (TextView)view.findViewById(R.id.main1_1_fbt1);
		TextView main1_1_fbt2 = (TextView)view.findViewById(R.id.main1_1_fbt2);
		TextView main1_1_fbt3 = (TextView) view.findViewById(R.id.main1_1_fbt3);
		
		time.setText(timestr);
		main1_1_fbt1.setText(Html. fromHtml("<u>"+t1+"</u>")); 
		main1_1_fbt2.setText(t2);
		main1_1_fbt3.setText(t3);
		
		list2_nr.addView(view);
	}
	
	// Review rows: the same steps as add_List_PL, using the review layout.
	private void add_List_PY(String timestr,String t1,String t2,String t3){
		View view = LayoutInflater.from(parentActivity).inflate(R.layout.personal_center_act_list_py, null);
		TextView time = (TextView)view.findViewById(R.id.time);
		TextView main1_1_fbt1 = (TextView)view.findViewById(R.id.main1_1_fbt1);
		TextView main1_1_fbt2 = (TextView)view.findViewById(R.id.main1_1_fbt2);
		TextView main1_1_fbt3 = (TextView) view.findViewById(R.id.main1_1_fbt3);
		
		time.setText(timestr);
		main1_1_fbt1.setText(Html. fromHtml("<u>"+t1+"</u>")); 
		main1_1_fbt2.setText(t2);
		main1_1_fbt3.setText(t3);
		
		list2_nr.addView(view);
	}
	
	//find
	private void findView() {
		name = (TextView) mainView.findViewById(R.id.name);
		type = (TextView) mainView.findViewById(R.id.type);
		school = (TextView) mainView.findViewById(R.id.school);
		main1_1_text1 = (TextView) mainView.findViewById(R.id.main1_1_text1);
		main1_1_text2 = (TextView) mainView.findViewById(R.id.main1_1_text2);
		main1_1_text3 = (TextView) mainView.findViewById(R.id.main1_1_text3);
		main1_1_text4 = (TextView) mainView.findViewById(R.id.main1_1_text4);
		tj1 = (TextView) mainView.findViewById(R.id.tj1);
		tj2 = (TextView) mainView.findViewById(R.id.tj2);
		tj3 = (TextView) mainView.findViewById(R.id.tj3);
		tj4 = (TextView) mainView.findViewById(R.id.tj4);
		
		list2_nr = (LinearLayout)mainView.findViewById(R.id.list2_nr);
		list3_nr = (LinearLayout)mainView.findViewById(R.id.list3_nr);
		
		L1 = (LinearLayout)mainView.findViewById(R.id.L1);
		L3 = (LinearLayout)mainView.findViewById(R.id.L3);
	}
	
	// 日历控件
	private void setcalendar_view() {
		// Listeners and the gesture detector are set up before the first grid exists, so that
		// grid's touch listener never reaches a null detector. The flipper is emptied so it holds
		// exactly one child at index 0.
		currentMonth = (TextView) mainView.findViewById(R.id.currentMonth);
		prevMonth = (ImageView) mainView.findViewById(R.id.prevMonth);
		nextMonth = (ImageView) mainView.findViewById(R.id.nextMonth);

		setListener();
		gestureDetector = new GestureDetector(parentActivity,
				new MyGestureListener());
		flipper = (ViewFlipper) mainView.findViewById(R.id.flipper);
		flipper.removeAllViews();
		calV = new CalendarAdapter(parentActivity, getResources(), jumpMonth,
				jumpYear, year_c, month_c, day_c);
		addGridView();
		gridView.setAdapter(calV);
		flipper.addView(gridView, 0);
		addTextToTopTextView(currentMonth);
	}


	/**
	 * 移动到下一个月
	 * 
	 */
	private void enterNextMonth(int gvFlag) {
		// Builds the next month's grid alongside the current one, then shows it. With gvFlag 0,
		// the old grid sits at index 0 and the new one is added at 1. showNext displays index 1,
		// and removeViewAt(0) leaves the new grid alone at index 0, so the flipper never grows
		// past one child between moves.
		addGridView(); // 添加一个gridView
		jumpMonth++; // 下一个月
		calV = new CalendarAdapter(parentActivity, getResources(), jumpMonth,
				jumpYear, year_c, month_c, day_c);
		gridView.setAdapter(calV);
		addTextToTopTextView(currentMonth); // 移动到下一月后，将当月显示在头标题中
		gvFlag++;
		flipper.addView(gridView, gvFlag);

		flipper.setInAnimation(AnimationUtils.loadAnimation(parentActivity,
				R.anim.push_left_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(parentActivity,
				R.anim.push_left_out));
		flipper.showNext();
		flipper.removeViewAt(0);
	}

	/**
	 * 移动到上一个月
	 * 
	 */
	private void enterPrevMonth(int gvFlag) {
		addGridView(); // 添加一个gridView
		// Only the month offset changes here. The year offset is passed unchanged, and the adapter
		// works out which year and month to show from both.
		jumpMonth--; // 上一个月

		calV = new CalendarAdapter(parentActivity, getResources(), jumpMonth,
				jumpYear, year_c, month_c, day_c);
		gridView.setAdapter(calV);
		addTextToTopTextView(currentMonth);
		gvFlag++;
		flipper.addView(gridView, gvFlag);

		flipper.setInAnimation(AnimationUtils.loadAnimation(parentActivity,
				R.anim.push_right_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(parentActivity,
				R.anim.push_right_out));
		// With two children and index 0 displayed, showPrevious wraps around to index 1, which is
		// the new grid. Removing index 0 then leaves it alone, just as in enterNextMonth.
		flipper.showPrevious();
		flipper.removeViewAt(0);
	}

	/**
	 * 添加头部的年份、月份信息
	 * 
	 * @param view
	 */
	public void addTextToTopTextView(TextView view) {
		// The header reads "<year>年<month>月" followed by a tab. It takes the year and month from
		// the current adapter, so it must be called after calV is replaced.
		StringBuffer textDate = new StringBuffer();
		textDate.append(calV.getShowYear()).append("年")
		.append(calV.getShowMonth()).append("月").append("\t");
		view.setText(textDate);
	}

	/**
	 * 创建一个gridview
	 */
	private void addGridView() {
		// A new GridView is created on each call, and the gridView field then points to it.
		// Callers must attach an adapter and add it to the flipper.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		@SuppressWarnings("deprecation")
		WindowManager windowManager = parentActivity.getWindowManager();
		@SuppressWarnings("deprecation")
		Display display = windowManager.getDefaultDisplay();
		int Width = display.getWidth();
		int Height = display.getHeight();

		gridView = new GridView(parentActivity);
		gridView.setNumColumns(7);
		gridView.setColumnWidth(40);
		if (Width == 720 && Height == 1280) {
			gridView.setColumnWidth(40);
		}
		gridView.setGravity(Gravity.CENTER_VERTICAL);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 去除gridView边框
		gridView.setVerticalSpacing(1);
		gridView.setHorizontalSpacing(1);
		gridView.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// Touches go to the gesture detector so a fling switches month. The detector's
				// return value decides whether the grid also handles the touch.
				return gestureDetector.onTouchEvent(event);
			}
		});
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int startPosition = calV.getStartPositon();
				int endPosition = calV.getEndPosition();
				// Only cells passing this bound check react. For example, with start 3 and end 33,
				// position 0 passes (0+7 ≥ 3) and 26 passes (26 ≤ 26), but 27 is ignored.
				if (startPosition <= position + 7
						&& position <= endPosition - 7) {
					// The day is the part before the first '.' in the adapter's date string. It is
					// combined with the shown year and month into year-month-day for the toast.
					String scheduleDay = calV.getDateByClickItem(position)
							.split("\\.")[0]; // 这一天的阳历
					String scheduleYear = calV.getShowYear();
					String scheduleMonth = calV.getShowMonth();
					Toast.makeText(
							parentActivity,
							scheduleYear + "-" + scheduleMonth + "-"
									+ scheduleDay, 2000).show();
				}
			}
		});
		gridView.setLayoutParams(params);
	}

	private void setListener() {
		prevMonth.setOnClickListener(this);
		nextMonth.setOnClickListener(this);
	}

	public void onClick(View v) {
		// Only the prev and next arrows are registered with this listener. Any other id falls
		// through and does nothing.
		switch (v.getId()) {
		case R.id.prevMonth:
			enterPrevMonth(gvFlag);
			break;
		case R.id.nextMonth:
			enterNextMonth(gvFlag);
			break;
		default:
			break;
		}
	}

	// 日历控件触屏手势
	private class MyGestureListener extends SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// A horizontal move of more than 120 pixels decides the direction, and vertical
			// movement is ignored. Starting at x=400 and ending at 250 gives 150, so the calendar
			// moves to the next month. Smaller moves return false and are not consumed.
			if (e1.getX() - e2.getX() > 120) { // 像左滑动
				enterNextMonth(gvFlag);
				return true;
			} else if (e1.getX() - e2.getX() < -120) { // 向右滑动
				enterPrevMonth(gvFlag);
				return true;
			}
			return false;
		}
	}

}
