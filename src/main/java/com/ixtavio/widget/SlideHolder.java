/*
 * Holds a side menu as child 0 and content as child 1: toggle slides the content right by the
 * menu's width in 250 ms to reveal the menu, and slides it back before hiding the menu.
 */
package com.ixtavio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：第一个子View是菜单，第二个是内容。toggle() 把内容滑到菜单宽度处露出菜单，再次调用滑回。
 */
public class SlideHolder extends FrameLayout {

	private boolean mOpened = false;

	public SlideHolder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 关闭时菜单不可见，内容下面的点击不会落到菜单上
		getChildAt(0).setVisibility(View.INVISIBLE);
	}

	public void toggle() {
		final View menu = getChildAt(0);
		View content = getChildAt(1);
		// The state flips before animating, so if toggle is called again before the close
		// finishes, the end action sees mOpened true and leaves the menu visible.
		mOpened = !mOpened;
		if (mOpened) {
			menu.setVisibility(View.VISIBLE);
			content.animate().translationX(menu.getWidth()).setDuration(250);
		} else {
			content.animate().translationX(0).setDuration(250).withEndAction(new Runnable() {
				public void run() {
					if (!mOpened) {
						menu.setVisibility(View.INVISIBLE);
					}
				}
			});
		}
	}
}
