/*
 * Callback contract for pull-down refresh and pull-up load-more events.
 */
package com.landetro.View;

/**
 * 上拉加载，下拉刷新接口
 */

public interface OnRefreshListener {
	public void onRefresh();
    public void onLoadMoring();
}
