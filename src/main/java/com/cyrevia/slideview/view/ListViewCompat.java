/*
 * Hands each touch gesture to the SlideView row found under the finger at ACTION_DOWN. While that
 * row reports a sideways slide, the list gets a cancel copy of the event in place of the real one,
 * so it neither scrolls nor fires a click.
 */
package com.cyrevia.slideview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 把触摸转交给按下处的 SlideView 行；行在横向滑动时列表不再当作点击或滚动处理。
 */
public class ListViewCompat extends ListView {

	private SlideView mFocusedItemView;

	public ListViewCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int position = pointToPosition((int) event.getX(), (int) event.getY());
			// pointToPosition returns an adapter position, but getChildAt counts only visible
			// children, so the first visible position is subtracted.
			View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			mFocusedItemView = child instanceof SlideView ? (SlideView) child : null;
		}
		if (mFocusedItemView != null && mFocusedItemView.onRequireTouchEvent(event)) {
			MotionEvent cancel = MotionEvent.obtain(event);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
