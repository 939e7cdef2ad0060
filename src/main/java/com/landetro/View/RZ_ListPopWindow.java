/*
 * Builds a focusable, wrap-sized popup with two date fields and three text inputs that, on save,
 * hands all five strings to a registered listener and closes. Tapping either date field opens a
 * modal dialog with wheel pickers seeded from the current date; confirming writes the picked time
 * into that field, cancelling clears it. A shared choiceTime flag lets only one picker dialog open
 * at a time, and both dialog buttons reset it.
 */
package com.landetro.View;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixtavio.sidemenuexample.R;
import com.landetro.time.JudgeDate;
import com.landetro.time.ScreenInfo;
import com.landetro.time.WheelMain;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * workLogChoice choice
 *
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class RZ_ListPopWindow  extends PopupWindow {
	private TextView text1,text2;
	private EditText Et1,Et2,Et3;

	/**
	 * save popupWindows
	 */
	private Button save;

	/**
	 * OnSaveListener
	 */
	private OnSaveListener mItemSelectListener;

	// 定义上下文
	private Activity mContext;

	/**
	 * Inflates the layout and wires every listener at once, so the popup is ready to show after
	 * construction.
	 */
	public RZ_ListPopWindow(Activity context) {
		super(context);
		this.mContext = context;
		init();
	}

	/**
	 * Must be called before the save button is clicked, since save calls the listener without a
	 * null check.
	 */
	public void setSaveListener(OnSaveListener listener) {
		mItemSelectListener = listener;
	}


	private void init() {

		View view = LayoutInflater.from(mContext).inflate(R.layout.rz_listpopwindow, null);
		setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);

		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		this.setBackgroundDrawable(dw); 

		save = (Button) view.findViewById(R.id.save);
		Et1=(EditText) view.findViewById(R.id.Et1);
		Et2=(EditText) view.findViewById(R.id.Et2);
		Et3=(EditText) view.findViewById(R.id.Et3);
		text1 = (TextView) view.findViewById(R.id.text1);
		text2 =(TextView) view.findViewById(R.id.text2);
		text1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// choiceTime blocks a second picker while one is open; the dialog's buttons set it
				// back to false.
				if(!choiceTime){
					choiceTime = true;
					timeClick("开始时间", 1);
				}
			}
		});
		text2.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
				if(!choiceTime){
					choiceTime = true;
					timeClick("结束时间", 2);
				}
			}
		});
		


		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Passes start date, end date, then Et1, Et2 and Et3 as schoolName, userName and
				// contentKey, in that order.
				mItemSelectListener.downRecord(text1.getText().toString(), text2.getText().toString(),Et1.getText().toString(),Et2.getText().toString(),Et3.getText().toString());
				
				dismiss();
			}
		});

	}

	/**
	 * True while a picker dialog is showing.
	 */
	private boolean choiceTime = false;
	private int step = 1;
	//选择时间
	private void timeClick(String a,final int step) {
        	// step 1 targets text1 and any other value targets text2; a is the dialog title.
        	DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        	LayoutInflater inflater = LayoutInflater.from(mContext);//获取LayoutInflater
			final View timepickerview = inflater.inflate(R.layout.timepicker,null);//根据布局文件你timepick.xml获得View
			ScreenInfo screenInfo = new ScreenInfo(mContext);//创建对象screenInfo获取当前屏幕的像素密度
	        final WheelMain wheelMain = new WheelMain(timepickerview);//创建对象wheelMain
	        wheelMain.screenheight = screenInfo.getHeight();//获取当前屏幕的长度,赋值给wheelmain对象高度
	        // Calendar.getInstance starts at the current date and time, which seeds the wheels
	        // unless a parsed date replaces it.
	        Calendar calendar = Calendar.getInstance();//获得一个日历的实例
	        if(JudgeDate.isDate("", "yyyy-MM-dd")){
	            try {
	                calendar.setTime(format.parse(""));//设置当前时间
	            } catch (ParseException e) {
	                e.printStackTrace();
	            }
	        }
			int year = calendar.get(Calendar.YEAR);//获得年
			// Calendar.MONTH is zero-based, so March passes 2; the raw value goes to
			// initDateTimePicker.
			int month = calendar.get(Calendar.MONTH);//获得月份
			int day = calendar.get(Calendar.DATE);//获得天数
		    wheelMain.initDateTimePicker(year,month,day);
		    // The constructor taking a theme and THEME_HOLO_DARK need API 11, matching the class's
		    // TargetApi.
		    AlertDialog.Builder builder=new AlertDialog.Builder(mContext,AlertDialog.THEME_HOLO_DARK);
			builder.setTitle(a)
					.setView(timepickerview)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if(step==1)
							{
								// Appending an empty string turns the getTime result into the
								// String that setText receives.
								text1.setText(wheelMain.getTime()+"");
								choiceTime =false;//这个对于第一个文本框的点击事件在弹出对话框之前，已经设置为true,这里让它在为false这样就可以让再次点击就进入方法。
							}else{
								text2.setText(wheelMain.getTime()+"");
								choiceTime =false;
							}
							
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						// Cancel resets the flag and empties the field; with setCancelable(false)
						// below, back presses and outside taps cannot close the dialog, so one of
						// the two buttons always clears choiceTime.
						public void onClick(DialogInterface dialog, int which) {
							choiceTime = false;
							if(step==1)
							{
								text1.setText("");
							}else{
								text2.setText("");
							}
							
						}
					})
					.setCancelable(false)
					.show();
		
	}
	
	//点击保存定义的接口
	public interface OnSaveListener {
		/**
		 * Receives the two date texts, empty if never picked or cancelled, and the three input
		 * texts, all as shown when save is clicked.
		 */
		public void downRecord(String startTime, String endTime,String schoolName, String userName, String contentKey);
	}
}
