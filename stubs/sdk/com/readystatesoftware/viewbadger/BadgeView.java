package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in of the ViewBadger library (no registry serves it): a small text (a count) shown as a
 * rounded badge over a corner of its target view. The target is put into a FrameLayout, in its
 * place in its parent, that holds the target and its badges. A badge starts hidden; toggle shows
 * or hides it, with an animation.
 */
public class BadgeView extends TextView {

	/** Positions: 1 top left, 2 top right, 3 bottom left, 4 bottom right. */
	public static final int POSITION_TOP_RIGHT = 2;

	private int position = POSITION_TOP_RIGHT;
	private int marginH = 5, marginV = 5;
	private final GradientDrawable background = new GradientDrawable();

	public BadgeView(Context context, View target) {
		super(context);
		setTextColor(Color.WHITE);
		setPadding(12, 2, 12, 2);
		background.setCornerRadius(20);
		background.setColor(Color.RED);
		setBackground(background);
		setVisibility(View.GONE);
		FrameLayout holder;
		if (target.getParent() instanceof Holder) {
			holder = (FrameLayout) target.getParent();
		} else {
			holder = new Holder(context);
			ViewGroup parent = (ViewGroup) target.getParent();
			if (parent != null) {
				int index = parent.indexOfChild(target);
				ViewGroup.LayoutParams lp = target.getLayoutParams();
				parent.removeView(target);
				parent.addView(holder, index, lp);
			}
			holder.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		holder.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		place();
	}

	public void setBadgePosition(int position) {
		this.position = position;
		place();
	}

	/** Distance of the badge from the target's sides, in pixels. */
	public void setBadgeMargin(int horizontal, int vertical) {
		marginH = horizontal;
		marginV = vertical;
		place();
	}

	public void setBadgeBackgroundColor(int color) {
		background.setColor(color);
		invalidate();
	}

	/** Shows the badge with animIn if hidden, else hides it with animOut (null: no animation). */
	public void toggle(Animation animIn, Animation animOut) {
		boolean show = getVisibility() != View.VISIBLE;
		setVisibility(show ? View.VISIBLE : View.GONE);
		Animation anim = show ? animIn : animOut;
		if (anim != null)
			startAnimation(anim);
	}

	private void place() {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
		if (lp == null)
			return;
		boolean top = position <= 2;
		boolean left = position % 2 == 1;
		lp.gravity = (top ? Gravity.TOP : Gravity.BOTTOM) | (left ? Gravity.LEFT : Gravity.RIGHT);
		lp.setMargins(marginH, marginV, marginH, marginV);
		setLayoutParams(lp);
	}

	/** The frame that holds a target and its badges. */
	private static class Holder extends FrameLayout {
		Holder(Context context) {
			super(context);
		}
	}
}
