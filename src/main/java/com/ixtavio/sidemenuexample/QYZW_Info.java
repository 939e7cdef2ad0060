/*
 * Shows the details of one recruitment posting that arrives in the launching intent under "YZM".
 * onCreate binds the views, then checkstate fetches that posting's JSON on a worker thread and
 * sends message 1 to the handler. The handler parses the JSON into a QYZW_Infobean and fills the
 * text views. The worker writes the shared json field before it sends the message, so the handler
 * reads the finished reply. If the extra is missing, no request is made and the views keep their
 * layout text.
 */
package com.ixtavio.sidemenuexample;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.landetro.Config.AppConfig;
import com.landetro.Utils.UploadUtil;
import com.landetro.model.QYZW_Infobean;
import com.landetro.model.ZGTZ;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class QYZW_Info extends Activity{
	private TextView text1,text2,text3,text4,text5,text6,text01,text02,text03,text04,text05;
	private String userid;
	private ZGTZ jobPosting;
	private String json;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.qyzw_info);
		overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
		findView();
		checkstate();
	}
	/**
	 * This handler is created while the activity is constructed on the main thread, so its text
	 * updates run on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// If the reply is null, empty or the literal "null", every field keeps its current
				// text.
				if ((json != null) && (!json.equals("")) && (!json.equals("null"))) {
					QYZW_Infobean infoBean= JSONObject.parseObject(json, QYZW_Infobean.class);
					text1.setText(infoBean.getPositon());
					text2.setText(infoBean.getUnitName());
					text3.setText(infoBean.getOpTime());
					text4.setText(infoBean.getSalary());
					text6.setText(infoBean.getPDescription());
					
					text01.setText(infoBean.getLocation());
					text02.setText(infoBean.getEduBackground());
					text03.setText(infoBean.getExperience());
					text04.setText(infoBean.getRType());
					text05.setText(infoBean.getRecruitNum());
				}
			}
			}};
	private void checkstate() {
		// Only the recruit id of the passed posting is used, to build the detail request.
		jobPosting= ((ZGTZ) getIntent().getSerializableExtra("YZM"));
		if(jobPosting!=null){
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The id is appended straight after the configured base address, with no
					// encoding.
					String url = AppConfig.getRecruitInfo + jobPosting.getRecruitId();
					json = UploadUtil.HttpGETData(url, "");
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				}
			}).start();
		}
	}
	private void findView() {
		text1=(TextView) findViewById(R.id.text1);
		text2=(TextView) findViewById(R.id.text2);
		text3=(TextView) findViewById(R.id.text3);
		text4=(TextView) findViewById(R.id.text4);
		text5=(TextView) findViewById(R.id.text5);
		text6=(TextView) findViewById(R.id.text6);
		text01=(TextView) findViewById(R.id.text01);
		text02=(TextView) findViewById(R.id.text02);
		text03=(TextView) findViewById(R.id.text03);
		text04=(TextView) findViewById(R.id.text04);
		text05=(TextView) findViewById(R.id.text05);

		// Reads the saved user id, which is an empty string when none is stored.
		userid = getSharedPreferences(getString(R.string.SharedPreferences), MODE_PRIVATE).getString("userid", "");
	}
	/**
	 * The method is public and takes a View, so the layout can bind it as a click handler.
	 */
	public void bt_back(View v){
		finish();
	}
}
