/*
 * A GridView that measures to the full height of all its rows, so it can sit inside a scrolling
 * list without scrolling itself.
 */
package com.landetro.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在列表行里的GridView：按全部格子的高度测量，自身不滚动。
 */
public class NoScrollGridView extends GridView {

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A huge AT_MOST bound makes GridView add up every row; the shift by 2 keeps the size
		// inside the 30 bits a MeasureSpec can hold.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
