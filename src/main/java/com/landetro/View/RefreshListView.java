/*
 * Adds a header and a footer to a ListView, both hidden by a negative top padding equal to their
 * measured height. onTouchEvent turns a downward drag at the top into header padding and moves the
 * header through PULL, RELEASE and REFRESHING. onScrollStateChanged opens the footer once the last
 * position is visible. Both paths report to the single OnRefreshListener, and the host ends either
 * one by calling onRefreshFinish.
 */
package com.landetro.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixtavio.sidemenuexample.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、上拉加载的ListView。头部拉出整个高度后松手调用 onRefresh；滚到最后一行时显示底部并调用
 * onLoadMoring。两者都由 onRefreshFinish() 结束。
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Header states; setHeaderState keeps the arrow, the spinner and the label in step with these
	 * values.
	 */
	private static final int PULL = 0;// 下拉刷新
	private static final int RELEASE = 1;// 松开刷新
	private static final int REFRESHING = 2;// 正在刷新

	private View header, footer;
	private ImageView arrow;
	private ProgressBar progress;
	private TextView state, time;
	private int headerHeight, footerHeight;
	private int headerState = PULL;
	/**
	 * -1 means no start point has been recorded for the current gesture; up and cancel reset it.
	 */
	private int downY = -1;
	/**
	 * Blocks a second load-more callback until onRefreshFinish clears it.
	 */
	private boolean loadingMore = false;
	private OnRefreshListener mOnRefreshListener;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = LayoutInflater.from(context).inflate(R.layout.refreshlistview_header, this, false);
		arrow = (ImageView) header.findViewById(R.id.iv_listview_header_down_arrow);
		progress = (ProgressBar) header.findViewById(R.id.pb_listview_header_progress);
		state = (TextView) header.findViewById(R.id.tv_listview_header_state);
		time = (TextView) header.findViewById(R.id.tv_listview_header_last_update_time);
		// measure(0, 0) passes UNSPECIFIED specs, so the result is the layout's natural height; a
		// top padding of minus that height pushes the whole header above the list.
		header.measure(0, 0);
		headerHeight = header.getMeasuredHeight();
		header.setPadding(0, -headerHeight, 0, 0);
		// Because the header is added first, it is position 0, which is what the
		// getFirstVisiblePosition() == 0 test in onTouchEvent relies on.
		addHeaderView(header, null, false);

		footer = LayoutInflater.from(context).inflate(R.layout.refreshlistview_footer, this, false);
		footer.measure(0, 0);
		footerHeight = footer.getMeasuredHeight();
		footer.setPadding(0, -footerHeight, 0, 0);
		addFooterView(footer, null, false);

		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = (int) ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// If no DOWN reached this view, the first MOVE becomes the start point, so dy begins
			// at 0.
			if (downY == -1) {
				downY = (int) ev.getY();
			}
			int dy = (int) ev.getY() - downY;
			// Only a downward drag with the header as the first visible position, and no refresh
			// running, pulls the header.
			if (headerState != REFRESHING && getFirstVisiblePosition() == 0 && dy > 0) {
				// The padding follows the finger: with headerHeight 120, a drag of 80 gives top
				// -40 (PULL), and a drag of 150 gives top 30, past fully shown (RELEASE).
				int top = dy - headerHeight;
				header.setPadding(0, top, 0, 0);
				setHeaderState(top >= 0 ? RELEASE : PULL);
				// Returning here skips super.onTouchEvent, so the list does not scroll while the
				// header is being pulled.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			// Letting go in RELEASE pins the header fully open and starts the refresh, and letting
			// go in PULL snaps it shut. In REFRESHING neither branch runs, so an open header stays
			// open.
			if (headerState == RELEASE) {
				header.setPadding(0, 0, 0, 0);
				// With no listener set, the header still stays in REFRESHING until onRefreshFinish
				// is called.
				setHeaderState(REFRESHING);
				if (mOnRefreshListener != null) {
					mOnRefreshListener.onRefresh();
				}
			} else if (headerState == PULL) {
				header.setPadding(0, -headerHeight, 0, 0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void setHeaderState(int newState) {
		headerState = newState;
		arrow.setVisibility(newState == REFRESHING ? View.GONE : View.VISIBLE);
		progress.setVisibility(newState == REFRESHING ? View.VISIBLE : View.GONE);
		arrow.setRotation(newState == RELEASE ? 180 : 0);
		if (newState == PULL) {
			state.setText("下拉刷新");
		} else if (newState == RELEASE) {
			state.setText("松开刷新");
		} else {
			state.setText(R.string.RefreshListView__refresh);
		}
	}

	/**
	 * 刷新或加载结束：收起头部和底部。
	 */
	public void onRefreshFinish() {
		// Only a running refresh is closed and stamped with the current time, so an idle header
		// keeps its previous time text.
		if (headerState == REFRESHING) {
			header.setPadding(0, -headerHeight, 0, 0);
			setHeaderState(PULL);
			time.setText("最后刷新：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		}
		// Clearing the flag lets the next stop at the end of the list trigger another load.
		if (loadingMore) {
			loadingMore = false;
			footer.setPadding(0, -footerHeight, 0, 0);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires when a scroll goes idle or flings, never while the finger is down. It also needs
		// no load pending, no refresh running and the last position visible; getCount includes the
		// footer, so that position is the footer.
		if (scrollState != SCROLL_STATE_TOUCH_SCROLL && !loadingMore && headerState != REFRESHING
				&& getLastVisiblePosition() == getCount() - 1 && mOnRefreshListener != null) {
			loadingMore = true;
			footer.setPadding(0, 0, 0, 0);
			// Scrolls to the newly opened footer so the loading row is on screen.
			setSelection(getCount() - 1);
			mOnRefreshListener.onLoadMoring();
		}
	}

	/**
	 * Required by OnScrollListener; all the work happens in onScrollStateChanged.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
