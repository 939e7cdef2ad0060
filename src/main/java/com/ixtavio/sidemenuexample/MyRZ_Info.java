/*
 * The RZ_Info journal detail screen, drawn with the myrz_info layout.
 */
package com.ixtavio.sidemenuexample;

/**
 * 我的日志详情：与日志详情相同，布局为 myrz_info
 */
public class MyRZ_Info extends RZ_Info {
	@Override
	protected int layout() {
		return R.layout.myrz_info;
	}
}
