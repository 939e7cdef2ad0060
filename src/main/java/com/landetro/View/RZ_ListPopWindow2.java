/*
 * Builds a popup of four checkable rows, each a LinearLayout whose tap toggles a flag and swaps
 * its ImageButton between the checkbox_n and checkbox_p images. The first row excludes the others:
 * checking it clears rows two to four, and checking any of those clears the first, while rows two
 * to four may be checked together. Save passes the four flags to the registered listener and
 * dismisses the popup.
 */
package com.landetro.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ixtavio.sidemenuexample.R;

/**
 * workLogChoice choice
 * 
 */
public class RZ_ListPopWindow2 extends PopupWindow {

	/**
	 * save popupWindows
	 */
	private Button save;

	private ImageButton login_check1,login_check2,login_check3,login_check4;
	private LinearLayout L1,L2,L3,L4;
	/**
	 * Each flag mirrors the image of the matching login_check button; every click handler updates
	 * both together so they stay matched.
	 */
	private boolean text2_c=false;
	private boolean text1_c=false;
	private boolean text3_c=false;
	private boolean text4_c=false;
	/**
	 * OnSaveListener
	 */
	private OnSaveListener1 mItemSelectListener;

	/**
	 * Flags arrive in row order, one to four.
	 */
	public interface OnSaveListener1 {
		public void downRecord(boolean checked1, boolean checked2,boolean checked3, boolean checked4);
	}

	// 定义上下文
	private Context mContext;

	/**
	 * All rows start unchecked with checkbox_n images, so a fresh popup reports four false values.
	 */
	public RZ_ListPopWindow2(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	/**
	 * Needed before save is clicked, since save calls the listener without a null check.
	 */
	public void setSaveListener1(OnSaveListener1 listener) {
		mItemSelectListener = listener;
	}


	private void init() {

		View view = LayoutInflater.from(mContext).inflate(R.layout.rz_listpopwindow2, null);
		setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);

		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT); 
		this.setBackgroundDrawable(dw); 

		save = (Button) view.findViewById(R.id.save);
		login_check1= (ImageButton) view.findViewById(R.id.login_check1);
		login_check2= (ImageButton) view.findViewById(R.id.login_check2);
		login_check3= (ImageButton) view.findViewById(R.id.login_check3);
		login_check4= (ImageButton) view.findViewById(R.id.login_check4);
		L1= (LinearLayout) view.findViewById(R.id.L1);
		L2= (LinearLayout) view.findViewById(R.id.L2);
		L3= (LinearLayout) view.findViewById(R.id.L3);
		L4= (LinearLayout) view.findViewById(R.id.L4);
		login_check1.setImageResource(R.drawable.checkbox_n);
		login_check2.setImageResource(R.drawable.checkbox_n);
		login_check3.setImageResource(R.drawable.checkbox_n);
		login_check4.setImageResource(R.drawable.checkbox_n);
		// Example: with rows 2 and 3 checked, tapping row 1 leaves only text1_c true; tapping row
		// 4 next sets text4_c and clears text1_c, giving false, false, false, true.
		L1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(text1_c)
				{
					text1_c=false;
					login_check1.setImageResource(R.drawable.checkbox_n);
				}else{
					login_check1.setImageResource(R.drawable.checkbox_p);
					text1_c=true;
					login_check2.setImageResource(R.drawable.checkbox_n);
					text2_c=false;
					login_check3.setImageResource(R.drawable.checkbox_n);
					text3_c=false;
					login_check4.setImageResource(R.drawable.checkbox_n);
					text4_c=false;
				}
			}
		});
		// Checking row 2 clears only row 1, and rows 3 and 4 keep their state; unchecking touches
		// no other row.
		L2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(text2_c)
				{
					login_check2.setImageResource(R.drawable.checkbox_n);
					text2_c=false;
				}else{
					login_check2.setImageResource(R.drawable.checkbox_p);
					text2_c=true;
					login_check1.setImageResource(R.drawable.checkbox_n);
					text1_c=false;
				}
			}
		});
		L3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(text3_c)
				{
					login_check3.setImageResource(R.drawable.checkbox_n);
					text3_c=false;
				}else{
					login_check3.setImageResource(R.drawable.checkbox_p);
					text3_c=true;
					login_check1.setImageResource(R.drawable.checkbox_n);
					text1_c=false;
				}
			}
		});
		// Row 4 follows the same rule as rows 2 and 3.
		L4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(text4_c)
				{
					login_check4.setImageResource(R.drawable.checkbox_n);
					text4_c=false;
				}else{
					login_check4.setImageResource(R.drawable.checkbox_p);
					text4_c=true;
					login_check1.setImageResource(R.drawable.checkbox_n);
					text1_c=false;
				}
			}
		});
		


		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The flags stay in this instance after dismiss, so showing the same popup again
				// shows the previous checks.
				mItemSelectListener.downRecord(text1_c,text2_c,text3_c,text4_c);
				
				dismiss();
			}
		});

	}

}
