/*
 * Shows a dimmed, centred window with four bar charts of one student's activity statistics, and
 * refreshes the cached user profile on request. On creation it reads the cached profile and user
 * id from SharedPreferences and fetches analysis JSON on a worker thread. The worker posts message
 * 1 to the main-thread handler, which parses the first record and fills every chart with twelve
 * bars. onRefresh follows the same thread-then-handler path with message 2: it writes the fetched
 * profile back to the same preferences that getInfo reads, then asks the home tab to refresh.
 * getRefresh and onActivityResult pass image paths on to the crop and photo-edit screens.
 */
package com.ixtavio.sidemenuexample;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.localphotodemo.ClipImage;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.PercentFormatter;
import com.landetro.Config.AppConfig;
import com.landetro.Utils.UploadUtil;
import com.landetro.model.Student_HabitBean;
import com.landetro.model.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 分析-学生行为分析
 */
@SuppressLint({"WorldReadableFiles","WorldWriteableFiles"})
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Student_Habit extends Activity{
	// Assigned in onCreate, so it holds the most recently created instance for code outside this
	// class to reach, for example to call onRefresh or getRefresh.
	public static Student_Habit listact;

	private String Camerapath;
	/** 进度条 */
	private ProgressDialog progressDialog;

	/** 用户个人信息字符串 */
	private String UserInfostr;
	// Read from preferences in getInfo and reused as both query values in onRefresh, so onRefresh
	// relies on getInfo having run first.
	private String userid;

	// Analysis reply written by the worker thread in getInfo before it posts message 1; the
	// handler reads it only after that message arrives.
	private String json2;
	// Profile reply written by the onRefresh worker before it posts message 2.
	private String json;

	// The chart fields are bound in findView, which onCreate calls before any request starts, so
	// they are set before any chart is filled.
	private CombinedChart chart;
	private CombinedChart chart2;
	private CombinedChart chart3;
	private CombinedChart chart4;
	
	// Stays at -1 when no cached profile exists, so the analysis request then carries -1 as the
	// class id.
	private int UInfoClassId = -1;

	// Dispatches on msg.what: 1 draws the charts from json2, and 2 stores the profile from json.
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The handler is created on the main thread, so the chart is built on the UI thread
			// after the background request finishes. A reply that is not an array of objects
			// (none, "null", "[]" or an error text) leaves the "Loading..." text in place.
			if (msg.what == 1) {
				if (json2!=null && json2.startsWith("[{")) {
					createCharts(chart);//初始化图表
				}
			}else if (msg.what == 2) {
				// Null, empty and the literal text "null" are all treated as no profile, and the
				// stored values are left as they were.
				if (json!=null && !json.equals("") && !json.equals("null")) {
					UserInfo info = JSONObject.parseObject(json, UserInfo.class);
					// commit writes synchronously, so the preferences are already updated when the
					// home tab refreshes below.
					SharedPreferences.Editor editor = getSharedPreferences(getString(R.string.SharedPreferences), MODE_PRIVATE).edit();
					editor.putString("UInfoName", info.getUInfoName());
					editor.putString("UInfoMajor", info.getUInfoMajor());
					editor.putString("UInfoSchool", info.getUInfoSchool());
					editor.putString("UInfoCollege", info.getUInfoCollege());
					editor.putString("UInfoClass", info.getUInfoClass());
					editor.putString("UInfoNickName",info.getUInfoNickName());
					editor.putString("UInfoSignature", info.getUInfoSignature());
					editor.putString("UInfoHeadImage", info.getUInfoHeadImage());
					// The raw reply is stored as well, because getInfo parses this key to get the
					// class id on the next launch.
					editor.putString("UserInfostr", json);
					editor.commit();
					
					// The home tab may not exist yet, hence the null check before asking it to
					// reload.
					if (Home_Fragment.maintab != null) {
						Home_Fragment.maintab.logintoRefresh();
					}
				}
			}
		}
	};

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.student_habit);
		// Changing the window attributes after setContentView turns the activity into a
		// dialog-sized panel over a dimmed background.
		listact = this;

		// 设置宽高
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		// For example, a 1080×1920 display gives a window 1026 wide and 1440 high; the casts
		// truncate the fractions.
		lp.height = (int) (display.getHeight() * 0.75);
		lp.width = (int) (display.getWidth() * 0.95);
		lp.alpha = 1.0f;// 设置透明度
		lp.dimAmount = 0.5f;// 设置背景色变暗
		this.getWindow().setAttributes(lp);
		this.getWindow().setGravity(Gravity.CENTER);

		// findView must run before getInfo, because the handler's drawing code uses the chart
		// fields.
		findView();
		getInfo();

	}
	
	/**
	 * 初始化控件
	 */
	private void findView() {
		chart = (CombinedChart) findViewById(R.id.chart);
		chart2 = (CombinedChart) findViewById(R.id.chart2);
		chart3 = (CombinedChart) findViewById(R.id.chart3);
		chart4 = (CombinedChart) findViewById(R.id.chart4);
		chart.setNoDataText("Loading...");
		chart2.setNoDataText("Loading...");
		chart3.setNoDataText("Loading...");
		chart4.setNoDataText("Loading...");
	}

	
	/**
	 * 获取用户信息
	 */
	private void getInfo() {
		// An empty default means there is no cached profile, and the branch below is then skipped.
		UserInfostr = getSharedPreferences(getString(R.string.SharedPreferences), MODE_PRIVATE).getString("UserInfostr", "");
		userid = getSharedPreferences(getString(R.string.SharedPreferences),	MODE_PRIVATE).getString("userid", "");
		
		if (!UserInfostr.equals("")) {
			UserInfo info = JSONObject.parseObject(UserInfostr, UserInfo.class);
			UInfoClassId = info.getUInfoClassId();
		}
		
		
		// The network call runs off the main thread; only the handler touches the views
		// afterwards.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// For example, class id 7 and user id "u1" append "7&ausername=u1" to the
				// configured base address.
				String url = AppConfig.getAnalysisOnTime+UInfoClassId + "&ausername="+ userid;
				json2 = UploadUtil.HttpGETData(url, "");
				
				Message msg = new Message();
				msg.what =1;
				handler.sendMessage(msg);

			}
		}).start();
	}
	
	
	@SuppressLint("NewApi")
	private void createCharts(CombinedChart combinedChart) {
		combinedChart.setDescription("");
		combinedChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

					@Override
					public void onValueSelected(Entry arg0, int arg1,
							Highlight arg2) {
					}

					@Override
					public void onNothingSelected() {
					}
				});
		
		chart2.setDescription("");
		chart2.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

							@Override
							public void onValueSelected(Entry arg0, int arg1,
									Highlight arg2) {
							}

							@Override
							public void onNothingSelected() {
							}
						});
		
		chart3.setDescription("");
		chart3.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

							@Override
							public void onValueSelected(Entry arg0, int arg1,
									Highlight arg2) {
							}

							@Override
							public void onNothingSelected() {
							}
						});
		
		chart4.setDescription("");
		chart4.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

							@Override
							public void onValueSelected(Entry arg0, int arg1,
									Highlight arg2) {
							}

							@Override
							public void onNothingSelected() {
							}
						});
		
		// The handler calls this only when json2 begins with "[{", so the parsed list holds at
		// least one element.
		List<Student_HabitBean> list = JSONObject.parseArray(json2, Student_HabitBean.class);
		// Only the first record is drawn; any later records in the array are ignored.
		addData(list.get(0));
	}

	private float yData[] = { 50f, 10f };

	// Twelve x labels for the twelve bars of each chart: bar index 0 (the A value) sits under "2"
	// and index 11 (the L value) under "24". The label count must stay equal to the entry count.
	private String[] xData1 = new String[] { "2", "4", "6", "8", "10", "12", "14", "16", "18", "20", "22", "24" };//x轴因子
	// Builds one CombinedData per chart from the same x labels. Each chart takes its twelve values
	// from the bean getters A–L: suffix 2 for chart, 21 for chart2, 22 for chart3 and 23 for
	// chart4. Each chart also gets the same axis styling.
	private void addData(Student_HabitBean bean) {
		ArrayList<Entry> yVals1 = new ArrayList<Entry>();
		for (int i = 0; i < yData.length; i++)
			yVals1.add(new Entry(yData[i], i));

		ArrayList<String> xVals = new ArrayList<String>();
		for (int i = 0; i < xData1.length; i++)
			xVals.add(xData1[i]);

		CombinedData data = new CombinedData(xVals);

		// Values drawn on the bars are formatted with a percent sign and are not rescaled.
		data.setValueFormatter(new PercentFormatter());
		data.setValueTextColor(Color.GRAY);

		// the bars
		ArrayList<BarEntry> entries1 = new ArrayList<>();
		entries1.add(new BarEntry(bean.getA2(),0));
		entries1.add(new BarEntry(bean.getB2(),1));
		entries1.add(new BarEntry(bean.getC2(),2));
		entries1.add(new BarEntry(bean.getD2(),3));
		entries1.add(new BarEntry(bean.getE2(),4));
		entries1.add(new BarEntry(bean.getF2(),5));
		entries1.add(new BarEntry(bean.getG2(),6));
		entries1.add(new BarEntry(bean.getH2(),7));
		entries1.add(new BarEntry(bean.getI2(),8));
		entries1.add(new BarEntry(bean.getJ2(),9));
		entries1.add(new BarEntry(bean.getK2(),10));
		entries1.add(new BarEntry(bean.getL2(),11));
		// The set name appears in the chart legend; the same pattern below labels the other three
		// charts.
		BarDataSet set1 = new BarDataSet(entries1, "日志数");
		set1.setColor(getResources().getColor(R.color.cyan));

		// Passing the same xVals keeps the bar indices aligned with the combined data's labels.
		BarData d = new BarData(xVals, set1);
		data.setData(d);

		XAxis xAxis = chart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		// A skip count of 0 forces all twelve labels to be drawn instead of letting the library
		// thin them when space is tight.
		xAxis.setLabelsToSkip(0);//避免丢失
		xAxis.setAvoidFirstLastClipping(false);
		xAxis.setGridColor(Color.WHITE);
		
		//去掉右侧坐标显示
		chart.getAxisRight().setEnabled(false);
		//y轴刻度的显示数量
		chart.getAxisLeft().setLabelCount(4);
		// White grid lines on both axes hide the grid against a white background.
		chart.getAxisLeft().setGridColor(Color.WHITE);
		
		// Setting the data replaces the "Loading..." text. highlightValues(null) clears any
		// selection, and invalidate triggers the redraw.
		chart.setData(data);
		chart.highlightValues(null);
		chart.invalidate();
		
		////////////////////////////////////////chart2//////////////////////////////////////////
		CombinedData data2 = new CombinedData(xVals);

		// chart2 repeats the first chart's setup with the suffix-21 values.
		data2.setValueFormatter(new PercentFormatter());
		data2.setValueTextColor(Color.GRAY);

		// the bars
		ArrayList<BarEntry> entries2 = new ArrayList<>();
		entries2.add(new BarEntry(bean.getA21(),0));// chart2数据
		entries2.add(new BarEntry(bean.getB21(),1));// chart2数据
		entries2.add(new BarEntry(bean.getC21(),2));// chart2数据
		entries2.add(new BarEntry(bean.getD21(),3));// chart2数据
		entries2.add(new BarEntry(bean.getE21(),4));// chart2数据
		entries2.add(new BarEntry(bean.getF21(),5));// chart2数据
		entries2.add(new BarEntry(bean.getG21(),6));// chart2数据
		entries2.add(new BarEntry(bean.getH21(),7));// chart2数据
		entries2.add(new BarEntry(bean.getI21(),8));// chart2数据
		entries2.add(new BarEntry(bean.getJ21(),9));// chart2数据
		entries2.add(new BarEntry(bean.getK21(),10));// chart2数据
		entries2.add(new BarEntry(bean.getL21(),11));// chart2数据
		BarDataSet set2 = new BarDataSet(entries2, "被点赞数");
		set2.setColor(getResources().getColor(R.color.lightsalmon));

		BarData d2 = new BarData(xVals, set2);
		data2.setData(d2);

		XAxis xAxis2 = chart2.getXAxis();
		xAxis2.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis2.setLabelsToSkip(0);//避免丢失
		xAxis2.setAvoidFirstLastClipping(false);
		xAxis2.setGridColor(Color.WHITE);
		
		//去掉右侧坐标显示
		chart2.getAxisRight().setEnabled(false);
		//y轴刻度的显示数量
		chart2.getAxisLeft().setLabelCount(4);
		chart2.getAxisLeft().setGridColor(Color.WHITE);
		
		chart2.setData(data2);
		chart2.highlightValues(null);
		chart2.invalidate();
		

		////////////////////////////////////////chart3//////////////////////////////////////////
		CombinedData data3 = new CombinedData(xVals);

		data3.setValueFormatter(new PercentFormatter());
		data3.setValueTextColor(Color.GRAY);

		// the bars
		ArrayList<BarEntry> entries3 = new ArrayList<>();
		entries3.add(new BarEntry(bean.getA22(),0));// chart3数据
		entries3.add(new BarEntry(bean.getB22(),1));// chart3数据
		entries3.add(new BarEntry(bean.getC22(),2));// chart3数据
		entries3.add(new BarEntry(bean.getD22(),3));// chart3数据
		entries3.add(new BarEntry(bean.getE22(),4));// chart3数据
		entries3.add(new BarEntry(bean.getF22(),5));// chart3数据
		entries3.add(new BarEntry(bean.getG22(),6));// chart3数据
		entries3.add(new BarEntry(bean.getH22(),7));// chart3数据
		entries3.add(new BarEntry(bean.getI22(),8));// chart3数据
		entries3.add(new BarEntry(bean.getJ22(),9));// chart3数据
		entries3.add(new BarEntry(bean.getK22(),10));// chart3数据
		entries3.add(new BarEntry(bean.getL22(),11));// chart3数据
		// chart3 uses the suffix-22 values, with its own legend label and colour.
		BarDataSet set3 = new BarDataSet(entries3, "被收藏数");
		set3.setColor(getResources().getColor(R.color.lightgreen));

		BarData d3 = new BarData(xVals, set3);
		data3.setData(d3);

		XAxis xAxis3 = chart3.getXAxis();
		xAxis3.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis3.setLabelsToSkip(0);//避免丢失
		xAxis3.setAvoidFirstLastClipping(false);
		xAxis3.setGridColor(Color.WHITE);
		
		//去掉右侧坐标显示
		chart3.getAxisRight().setEnabled(false);
		//y轴刻度的显示数量
		chart3.getAxisLeft().setLabelCount(4);
		chart3.getAxisLeft().setGridColor(Color.WHITE);
		
		chart3.setData(data3);
		chart3.highlightValues(null);
		chart3.invalidate();

		
		////////////////////////////////////////chart4//////////////////////////////////////////
		CombinedData data4 = new CombinedData(xVals);

		data4.setValueFormatter(new PercentFormatter());
		data4.setValueTextColor(Color.GRAY);

		// the bars
		ArrayList<BarEntry> entries4 = new ArrayList<>();
		entries4.add(new BarEntry(bean.getA23(),0));// chart4数据
		entries4.add(new BarEntry(bean.getB23(),1));// chart4数据
		entries4.add(new BarEntry(bean.getC23(),2));// chart4数据
		entries4.add(new BarEntry(bean.getD23(),3));// chart4数据
		entries4.add(new BarEntry(bean.getE23(),4));// chart4数据
		entries4.add(new BarEntry(bean.getF23(),5));// chart4数据
		entries4.add(new BarEntry(bean.getG23(),6));// chart4数据
		entries4.add(new BarEntry(bean.getH23(),7));// chart4数据
		entries4.add(new BarEntry(bean.getI23(),8));// chart4数据
		entries4.add(new BarEntry(bean.getJ23(),9));// chart4数据
		entries4.add(new BarEntry(bean.getK23(),10));// chart4数据
		entries4.add(new BarEntry(bean.getL23(),11));// chart4数据
		// chart4 uses the suffix-23 values and is the last chart drawn.
		BarDataSet set4 = new BarDataSet(entries4, "被评论/篇");
		set4.setColor(getResources().getColor(R.color.skyblue));

		BarData d4 = new BarData(xVals, set4);
		data4.setData(d4);

		XAxis xAxis4 = chart4.getXAxis();
		xAxis4.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis4.setLabelsToSkip(0);//避免丢失
		xAxis4.setAvoidFirstLastClipping(false);
		xAxis4.setGridColor(Color.WHITE);
		
		//去掉右侧坐标显示
		chart4.getAxisRight().setEnabled(false);
		//y轴刻度的显示数量
		chart4.getAxisLeft().setLabelCount(4);
		chart4.getAxisLeft().setGridColor(Color.WHITE);
		
		chart4.setData(data4);
		chart4.highlightValues(null);
		chart4.invalidate();


	}
	
	
	/**
	 * 返回事件
	 * @param view
	 */
	public void bt_back(View view){
		// The View parameter matches the form Android requires for handlers named in a layout's
		// onClick attribute.
		finish();
	}
	
	
	// Opens the crop screen for the given image. For example, "/sdcard/pics/a.jpg" sends that full
	// path together with the file name "a.jpg".
	public void getRefresh(String path) {
			Intent intent = new Intent(this, ClipImage.class);// 跳转回来Clip进行裁剪
			intent.putExtra("path", path);
			File file = new File(path);
			intent.putExtra("filename", file.getName());
			startActivity(intent);
	}
	

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0 (the camera) is handled; results for any other request code are
		// ignored.
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK) {// CAMERA
				// If external storage is not mounted, a toast is shown and the photo editor is
				// never opened.
				if (!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					Toast.makeText(this, "SD卡不可用", Toast.LENGTH_SHORT).show();
				} else {
					// The "from" extra tells the photo editor which screen launched it.
					startActivity(new Intent(this, PhotosEdit.class).putExtra(
							"path", Camerapath).putExtra("from", "UserInfoAct"));
				}
			} else {
				// Any result other than RESULT_OK is reported to the user as a cancelled photo.
				Toast.makeText(this, "取消拍照", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	
	// Re-fetches the profile on a worker thread; the handler then stores it and notifies the home
	// tab.
	public void onRefresh(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// For example, user id "u1" appends "u1&NowUser=u1", so the same id fills both
				// query values.
				String url = AppConfig.getLoginInfo + userid+"&NowUser="+userid;
				json = UploadUtil.HttpGETData(url, "");
				
				Message msg = new Message();
				msg.what =2;
				// The message is queued to the main-thread handler, which runs the what == 2
				// branch.
				handler.sendMessage(msg);

			}
		}).start();
		
	}


}
