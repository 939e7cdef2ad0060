/*
 * Dialog-style activity anchored at the screen bottom for posting a comment on a journal. onCreate
 * sizes the window, then reads the journal, the ComJOId reply target and the caller name from the
 * intent, and the user id from shared preferences. Send posts a JSON body on a background thread;
 * the handler turns the quoted-string reply into a toast and, on success, either reloads comments
 * in the open RZ_Info or opens RZ_Info for the journal, depending on from. Send is ignored while
 * saveclick is false.
 */
package com.ixtavio.sidemenuexample;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.landetro.Config.AppConfig;
import com.landetro.Utils.UploadUtil;
import com.landetro.model.Journal;

@TargetApi(Build.VERSION_CODES.FROYO)
public class PL_Dialog extends Activity 
{
	private Button close,send_B;
	
	private String json,version;
	private String from = "";
	private Journal journal;
	private String userid;
	/**
	 * 0 when the intent carries no ComJOId extra; sent unchanged in the body.
	 */
	private int ComJOId = 0;
	/**
	 * Set false by the worker thread and true again once the handler receives the reply.
	 */
	private boolean saveclick = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pl_dialog);

		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
		
		
		android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
		// Example: a 1920-pixel-tall display gives a window height of 672 pixels.
		p.height = (int) (d.getHeight() * 0.35);   //高度设置为屏幕的0.35
		p.width = d.getWidth() * 1;    //宽度设置为屏幕的宽度
		p.alpha = 1.0f;      //设置本身透明度
		p.dimAmount = 0.5f;      //设置黑暗度
		
		getWindow().setAttributes(p);     //设置生效
		getWindow().setGravity(Gravity.BOTTOM);//设置靠底部对齐
		
		Edit1 = (EditText)this.findViewById(R.id.Edit1);
		send_B = (Button)this.findViewById(R.id.send_B);
		close = (Button)this.findViewById(R.id.close);
		setClick();
		
		Intent intent = getIntent();
		journal = (Journal) intent.getSerializableExtra("Journal");
		ComJOId = intent.getIntExtra("ComJOId", 0);
		// "RZ_Info" and "RZ_List" select what happens after a successful post; other values only
		// show the toast.
		from = intent.getStringExtra("from");
		
		// Terminal source: device model and SDK level joined by asterisks.
		version = "Android*"+ Build.MODEL + "*"+Build.VERSION.SDK_INT;
		
		SharedPreferences sp = getSharedPreferences(getString(R.string.SharedPreferences), MODE_PRIVATE);
		userid = sp.getString("userid", "");
		
	}
	
	private void setClick()
	{
		close.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) 
			{
				finish();
			}
		});
		
		send_B.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) 
			{
				if(!Edit1.getText().toString().equals(""))
				{
					if(saveclick)
					{
						new Thread(new Runnable() 
						{
							@Override
							public void run()
							{
								saveclick = false;
								// Only the comment text goes through JSON.toJSONString, which
								// quotes and escapes it; JOType is fixed at 3 and the other values
								// are inserted as they are.
								String tjstr = "{\"JOJId\":"+journal.getJournalId()+",\"JOType\":3,\"JOContent\":"+JSON.toJSONString(Edit1.getText().toString())+",\"ComJOId\":"+ComJOId+",\"CTerminalsource\":\""+version+"\",\"JOUser\":\""+userid+"\"}";
								json = UploadUtil.HttpPostData(AppConfig.getJournallistTJ,tjstr);
								Message message = new Message();
								message.what = 1;
								handler.sendMessage(message);
							}
						}).start();
					}
					
				}
				else
				{
					Toast.makeText(PL_Dialog.this, "不允许评论为空！", 3000).show();
				}
			}
		});
	}
	private EditText Edit1;
	private Handler handler = new Handler() 
	{
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			
			if (msg.what == 1) 
			{
				saveclick = true;
				// The server replies with quoted JSON strings: exactly "1" is success, "hasop" and
				// "repeop" are separate rejections, and anything else, null included, counts as
				// failure.
				if (json != null && json.equals("\"1\""))
				{
					Toast.makeText(PL_Dialog.this, "评论成功！", 3000).show();
					
					if(from.equals("RZ_Info"))
					{
						if(RZ_Info.listact != null)
						{
							// Reloads the comment list of the RZ_Info instance held in its static
							// field, then closes this dialog.
							RZ_Info.listact.getPL_List();
						}
						finish();
					}
					else if(from.equals("RZ_List"))
					{
						// Coming from the list, opens the detail screen for the same journal
						// before closing.
						Intent intent = new Intent();
						intent.setClass(PL_Dialog.this, RZ_Info.class);
						Bundle bundle = new Bundle(); 
						bundle.putSerializable("Journal", journal);  
						intent.putExtras(bundle); 
				        startActivity(intent);
				        finish();
					}
				}
				else if (json != null && json.equals("\"hasop\""))
				{
					Toast.makeText(PL_Dialog.this, "不允许重复评论！", 3000).show();
				}
				else if (json != null && json.equals("\"repeop\""))
				{
					Toast.makeText(PL_Dialog.this, "请不要评论自己的日志！", 3000).show();
				}
				else
				{
					Toast.makeText(PL_Dialog.this, "评论失败！", 3000).show();
				}
			}
			
		}};
	
	public void  bt_back(View view)
	{
		finish();
	}
}
