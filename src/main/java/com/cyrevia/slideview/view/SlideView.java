/*
 * A horizontal row with its content to the left of a holder view. Swiping left scrolls the whole
 * row to reveal the holder, up to the holder's width. It gets no touches of its own:
 * ListViewCompat calls onRequireTouchEvent for each event of a gesture that began on it, and a
 * true result makes the list cancel its own handling.
 */
package com.cyrevia.slideview.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.ixtavio.sidemenuexample.R;

/**
 * 可左滑的列表行：内容向左滑开，露出右边的删除区（布局 slide_view_merge）。触摸由 ListViewCompat 转交。
 */
public class SlideView extends LinearLayout {

	public interface OnSlideListener {
		/** status: 0 关闭，1 开始滑动，2 完全打开 */
		public void onSlide(View view, int status);
	}

	private LinearLayout mViewContent;
	private View mHolder;
	private OnSlideListener mOnSlideListener;
	private int mLastX, mLastY;
	private boolean mSliding;

	public SlideView(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		inflate(context, R.layout.slide_view_merge, this);
		mViewContent = (LinearLayout) findViewById(R.id.view_content);
		mHolder = findViewById(R.id.holder);
	}

	public void setContentView(View view) {
		mViewContent.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnSlideListener(OnSlideListener listener) {
		mOnSlideListener = listener;
	}

	/** 收回删除区 */
	public void shrink() {
		if (getScrollX() != 0) {
			scrollTo(0, 0);
		}
	}

	/**
	 * 处理转交来的触摸；横向滑动时返回 true。
	 */
	public boolean onRequireTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		// The width comes from the holder's layout params, not from its measured size, and it caps
		// the scroll.
		int holderWidth = mHolder.getLayoutParams().width;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mSliding = false;
			mLastX = x;
			mLastY = y;
			if (mOnSlideListener != null) {
				mOnSlideListener.onSlide(this, 1);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int dx = x - mLastX;
			// A slide starts only when the x movement since the down is over 10 px and over twice
			// the y movement, and it then stays on until the next down. For example, dx -15 with
			// dy 5 slides, but dx -15 with dy 8 does not.
			if (!mSliding && Math.abs(dx) > 2 * Math.abs(y - mLastY) && Math.abs(dx) > 10) {
				mSliding = true;
			}
			if (mSliding) {
				// A leftward move (negative dx) increases the scroll, clamped to 0..holderWidth.
				// mLastX is updated only while sliding, so detection keeps measuring from the down
				// point.
				scrollTo(Math.max(0, Math.min(holderWidth, getScrollX() - dx)), 0);
				mLastX = x;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 滑过一半就打开，否则收回
			boolean open = getScrollX() > holderWidth / 2;
			scrollTo(open ? holderWidth : 0, 0);
			if (mOnSlideListener != null) {
				mOnSlideListener.onSlide(this, open ? 2 : 0);
			}
			break;
		}
		return mSliding;
	}
}
