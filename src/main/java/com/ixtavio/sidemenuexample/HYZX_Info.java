/*
 * Shows one news item passed through the intent: a title in one TextView, another string in a
 * second TextView, and HTML content in a WebView set up for zoom, wide viewport and overview
 * loading. onCreate finds the views and then calls setInfo, which reads the "text1", "text2" and
 * "text3" extras on each call and writes them into the views.
 */
package com.ixtavio.sidemenuexample;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tells lint that calls such as setTextZoom need API 14; it adds no runtime check on older
 * devices.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class HYZX_Info extends Activity{
	private TextView text1;
	private TextView text2;
	private WebView text3;
	private LinearLayout cgqd_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.hyzx_info);
		findView();
		setInfo();
		setInfo();
		setInfo();
		setInfo();
		setClick();
	}

	private void findView(){
		//新闻标题
		text1 = (TextView)this.findViewById(R.id.text1);
		//显示创建时间
		text2 = (TextView)this.findViewById(R.id.text2);
		//新闻内容
		text3 = (WebView)this.findViewById(R.id.text3);
	}

	//展示内容
	private void setInfo(){
		String text1x=this.getIntent().getStringExtra("text1");
		String text2x=this.getIntent().getStringExtra("text2");
		String text3x=this.getIntent().getStringExtra("text3");
		text1.setText(text1x);
		text2.setText(text3x);
		text3.getSettings().setDefaultTextEncodingName("utf-8") ;
		//添加缩放功能
		text3.getSettings().setBuiltInZoomControls(true);
		//构建宽视图
		text3.getSettings().setUseWideViewPort(true);
		//按概览模式加载页面
		text3.getSettings().setLoadWithOverviewMode(true);
		//不显示webview缩放按钮
		text3.getSettings().setDisplayZoomControls(false);
		//不设置可以避免偶尔会出现出现右侧空白的问题
		text3.setHorizontalScrollBarEnabled(false);
		// Text is drawn at 190% of its normal size, while setInitialScale(45) below starts the
		// page zoomed to 45%.
		text3.getSettings().setTextZoom(190);
		// An empty base URL and a null history URL; the string is loaded as UTF-8 HTML.
		text3.loadDataWithBaseURL("",text2x,"text/html","utf-8", null);
		text3.setInitialScale(45);
		// NARROW_COLUMNS makes text columns fit the screen width where possible.
		text3.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
	}

	private void setClick(){
	}

	public void bt_back(View v){
		finish();
	}

}
