/*
 * A vertical LinearLayout that puts a header above its AdapterView child and a footer below it,
 * and shows either one only by changing the header's top margin. onInterceptTouchEvent claims a
 * vertical move once the list sits at its top or bottom. onTouchEvent then moves the margin with
 * the finger and gives each part its PULL, RELEASE or REFRESHING look. Lifting the finger in
 * RELEASE fires the matching listener. The caller must then call onHeaderRefreshComplete or
 * onFooterRefreshComplete, because while either state is REFRESHING every move is ignored.
 */
package com.cyrevia.slideview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixtavio.sidemenuexample.R;

/**
 * 包着一个列表的 LinearLayout：列表在顶部时下拉出头部刷新，在底部时上拉出底部加载。
 * 头部藏在负的上边距里，上拉时把上边距再减去底部高度，底部就露出来。
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView view);
	}

	/**
	 * Shared by header and footer: mHeaderState and mFooterState each hold one of these, and
	 * setState is the only place that changes them.
	 */
	private static final int PULL = 0, RELEASE = 1, REFRESHING = 2;

	private View mHeaderView, mFooterView;
	private ImageView mHeaderImage, mFooterImage;
	private ProgressBar mHeaderProgress, mFooterProgress;
	private TextView mHeaderText, mFooterText;
	private int mHeaderHeight, mFooterHeight;
	private int mHeaderState = PULL, mFooterState = PULL;
	private boolean mPullDown;// true 下拉，false 上拉
	/**
	 * Screen Y of the last DOWN, or of the last MOVE handled in onTouchEvent, shared by both touch
	 * methods so a claimed drag goes on from where the intercept left off.
	 */
	private int mLastY;
	private int mTouchSlop;
	private AdapterView<?> mAdapterView;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderView = LayoutInflater.from(context).inflate(R.layout.refresh_header, this, false);
		mHeaderImage = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
		mHeaderText = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		// measure(0, 0) passes UNSPECIFIED specs, so the height comes from the header layout's own
		// content before any layout pass; that height is needed at once to hide the header with an
		// equal negative top margin.
		mHeaderView.measure(0, 0);
		mHeaderHeight = mHeaderView.getMeasuredHeight();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
		params.topMargin = -mHeaderHeight;
		addView(mHeaderView, params);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The footer is added here, after the XML children, so it sits below the list; the header,
		// added in the constructor, comes before them.
		mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_footer, this, false);
		mFooterImage = (ImageView) mFooterView.findViewById(R.id.pull_to_load_image);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.pull_to_load_progress);
		mFooterText = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
		mFooterView.measure(0, 0);
		mFooterHeight = mFooterView.getMeasuredHeight();
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight));
		// If several AdapterView children exist the last one is used; with none,
		// isRefreshViewScroll never claims a gesture.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AdapterView<?>) {
				mAdapterView = (AdapterView<?>) getChildAt(i);
			}
		}
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			mLastY = y;
		} else if (e.getAction() == MotionEvent.ACTION_MOVE) {
			// mLastY is not updated on intercepted moves, so dy is measured from the down point
			// until it passes the slop; a true result sends the child a cancel and routes later
			// events to onTouchEvent.
			return isRefreshViewScroll(y - mLastY);
		}
		return false;
	}

	// 列表已到顶还下拉，或已到底还上拉，就由本View处理
	private boolean isRefreshViewScroll(int dy) {
		// Moves shorter than the system touch slop, or made during a refresh, stay with the list.
		if (mHeaderState == REFRESHING || mFooterState == REFRESHING || mAdapterView == null || Math.abs(dy) < mTouchSlop) {
			return false;
		}
		if (dy > 0) {
			View first = mAdapterView.getChildAt(0);
			mPullDown = true;
			// An empty list counts as being at the top; otherwise item 0 must be visible with its
			// top not above the list's top padding.
			return first == null || (mAdapterView.getFirstVisiblePosition() == 0 && first.getTop() >= mAdapterView.getPaddingTop());
		}
		View last = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
		mPullDown = false;
		// A footer pull needs the last adapter item on screen with its bottom inside the list's
		// height; an empty list never starts one.
		return last != null && mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1
				&& last.getBottom() <= mAdapterView.getHeight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = y;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mHeaderState == REFRESHING || mFooterState == REFRESHING) {
				break;
			}
			// The margin follows the finger by the raw-Y step, e.g. a 100 px header at margin -100
			// moved down 30 px gives top -70.
			int top = getHeaderTopMargin() + y - mLastY;
			mLastY = y;
			if (mPullDown) {
				// Pulling down, the margin never drops below minus the header height, and RELEASE
				// starts once the header is fully shown (top >= 0).
				top = Math.max(top, -mHeaderHeight);
				setHeaderTopMargin(top);
				setState(mHeaderImage, mHeaderProgress, mHeaderText, top >= 0 ? RELEASE : PULL, true);
			} else {
				// Pulling up, the margin never rises above minus the header height, so the header
				// stays hidden while the list and footer slide up. With a 100 px header and a 60
				// px footer, RELEASE starts at top <= -160, when the footer is fully visible.
				top = Math.min(top, -mHeaderHeight);
				setHeaderTopMargin(top);
				setState(mFooterImage, mFooterProgress, mFooterText, top <= -mHeaderHeight - mFooterHeight ? RELEASE : PULL, false);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A header in RELEASE snaps to margin 0 and refreshes. A footer in RELEASE holds at
			// minus header minus footer height, so it stays in view. Any other lift returns the
			// margin to minus the header height, hiding both, and during a refresh the margin is
			// left as it is.
			if (mPullDown && mHeaderState == RELEASE) {
				setHeaderTopMargin(0);
				setState(mHeaderImage, mHeaderProgress, mHeaderText, REFRESHING, true);
				if (mOnHeaderRefreshListener != null) {
					mOnHeaderRefreshListener.onHeaderRefresh(this);
				}
			} else if (!mPullDown && mFooterState == RELEASE) {
				setHeaderTopMargin(-mHeaderHeight - mFooterHeight);
				setState(mFooterImage, mFooterProgress, mFooterText, REFRESHING, false);
				if (mOnFooterRefreshListener != null) {
					mOnFooterRefreshListener.onFooterRefresh(this);
				}
			} else if (mHeaderState != REFRESHING && mFooterState != REFRESHING) {
				setHeaderTopMargin(-mHeaderHeight);
			}
			return true;
		}
		// Other actions, and moves during a refresh, fall through to LinearLayout.
		return super.onTouchEvent(e);
	}

	/**
	 * Stores the state for the header or the footer and redraws that part. The arrow is hidden and
	 * the progress bar shown while REFRESHING, the arrow is turned 180 degrees in RELEASE, and the
	 * text is picked from three strings for each part.
	 */
	private void setState(ImageView image, ProgressBar progress, TextView text, int state, boolean header) {
		if (header) {
			mHeaderState = state;
		} else {
			mFooterState = state;
		}
		image.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
		progress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		image.setRotation(state == RELEASE ? 180 : 0);
		if (state == PULL) {
			text.setText(header ? R.string.pull_to_refresh_pull_label : R.string.pull_to_refresh_footer_pull_label);
		} else if (state == RELEASE) {
			text.setText(header ? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_footer_release_label);
		} else {
			text.setText(header ? R.string.pull_to_refresh_refreshing_label : R.string.pull_to_refresh_footer_refreshing_label);
		}
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	/**
	 * setLayoutParams is called again so the changed margin triggers a new layout.
	 */
	private void setHeaderTopMargin(int top) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = top;
		mHeaderView.setLayoutParams(params);
	}

	/**
	 * Hides the header and returns it to PULL, which lets moves through again.
	 */
	public void onHeaderRefreshComplete() {
		setHeaderTopMargin(-mHeaderHeight);
		setState(mHeaderImage, mHeaderProgress, mHeaderText, PULL, true);
	}

	/**
	 * Resets the header margin, because the footer is only ever brought into view by pushing that
	 * margin further negative.
	 */
	public void onFooterRefreshComplete() {
		setHeaderTopMargin(-mHeaderHeight);
		setState(mFooterImage, mFooterProgress, mFooterText, PULL, false);
	}
}
