/*
 * Builds a focusable popup with a transparent background whose content is a vertical run of text
 * rows, one per string in a list. Tapping a row dismisses the popup, then reports that row's
 * index, its text and the integer stored by setSaveListener2 to the registered OnSaveListener2.
 * Callers construct it, then call setSaveListener2 and refreshData before showing it. The listener
 * must be set before any row can be tapped.
 */
package com.landetro.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixtavio.sidemenuexample.R;

import java.util.List;

public class SpinerPopWindow extends PopupWindow  {
	public interface OnSaveListener2 {
		public void downRecord(int pos, String data, int poi);
	}

	private LinearLayout mListView;
	private Context mContext;
	private OnSaveListener2 mItemSelectListener;
	/**
	 * Handed back unchanged as the third argument of every downRecord call; it stays 0 until
	 * setSaveListener2 sets it.
	 */
	private int poi = 0;

	/**
	 * 设置接口
	 * 
	 * @param listener
	 */
	public void setSaveListener2(OnSaveListener2 listener, int poi) {
		mItemSelectListener = listener;
		this.poi = poi;
	}

	public SpinerPopWindow(Context context) {
		super(context);
		mContext = context;
		init();
	}

	// 填充布局
	private void init() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.spiner_window_layout, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		setBackgroundDrawable(dw);

		// Rows created by refreshData are added to this container, not to a list widget.
		mListView = (LinearLayout) view.findViewById(R.id.L1);
	}

	/**
	 * 刷新数据
	 * 
	 * @param list
	 */
	public void refreshData(List<String> list, int selIndex) {
		// Nothing is added when list is null or selIndex is -1; otherwise selIndex plays no
		// further part. Rows are appended after any existing ones, so a second call shows both
		// sets.
		if (list != null && selIndex != -1) {
			for (int i = 0; i < list.size(); i++) {
				View view = LayoutInflater.from(mContext).inflate(
						R.layout.spinertext, null);
				final TextView tt = (TextView) view.findViewById(R.id.text1);
				final String ee = new StringBuilder().append(list.get(i))
						.toString();
				// cc and ee capture this iteration's index and text for the click handler; for
				// example, the third row reports cc = 2.
				final int cc = i;
				tt.setText(ee);
				tt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Dismisses first, then calls the listener, which must already have been
						// set.
						SpinerPopWindow.this.dismiss();
						mItemSelectListener.downRecord(cc, ee, poi);
					}
				});
				mListView.addView(view);
			}
		}
	}


}
