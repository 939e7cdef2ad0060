/*
 * A ViewPager that swallows IllegalArgumentException from onInterceptTouchEvent, treating such
 * events as not intercepted.
 */
package com.landetro.MyListView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 多点触摸缩放图片时 ViewPager 会抛 IllegalArgumentException（pointerIndex out of range），这里吞掉它。
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Returning false leaves the event to the child view.
			return false;
		}
	}
}
