/*
 * Lets the user write a comment on a journal entry, posts it to the server on a background thread
 * and reports the reply back on the UI thread. onCreate shapes the window into a bottom panel and
 * reads the journal, target comment id and caller tag from the intent, plus the user id from
 * shared preferences. The send button builds a JSON body and posts it, storing the reply in the
 * json field before sending message 1 to the handler. The handler reads that field, shows a toast
 * for each reply, and on success either refreshes the caller or opens the journal detail screen.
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

import com.landetro.Config.AppConfig;
import com.landetro.Utils.UploadUtil;
import com.landetro.model.Journal_Info;

//日志评论
@TargetApi(Build.VERSION_CODES.FROYO)
public class GoodPL_Dialog extends Activity{
	private EditText Edit1;
	private Button close;
	private Button send_B;
	/**
	 * Tag of the opening screen, "RZ_Info" or "RZ_List", which decides what happens after a
	 * successful post; onCreate replaces the empty default with the intent extra.
	 */
	private String from="";
	private Journal_Info journalInfo;
	private int ComJOId=0;//如果评论的是评论，那么这里是被评论的主键
	private String json;
	/**
	 * Stops double submission: the worker clears it when it starts and the handler sets it back
	 * once a reply arrives, so taps in between start no second post.
	 */
	private  boolean saveclick=true;
	private String version;//设备[Android*型号*系统版本]
	private String userid;
	/**
	 * Created as the activity is built, so handleMessage runs on that thread and may show toasts
	 * and start activities, while the worker only posts a message.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==1){
				saveclick=true;
				// Replies are matched as JSON-quoted strings, so the body must be exactly "1" with
				// its quotes; a null reply falls through to the failure toast.
				if(json!=null && json.equals("\"1\"")){
					//评论成功
					Toast.makeText(GoodPL_Dialog.this, "评论成功！", 3000).show();
					if(from.equals("RZ_Info")){
						//返回
						if(GoodRZ_Info.listact != null){
							GoodRZ_Info.listact.getPL_List();
						}
						finish();
					}else if(from.equals("RZ_List")){
						// Opens RZ_Info with the same Journal_Info under the key "Journal".
						Intent intent=new Intent();
						intent.setClass(GoodPL_Dialog.this, RZ_Info.class);
						Bundle bundle=new Bundle();
						bundle.putSerializable("Journal",journalInfo);
						intent.putExtras(bundle);
						startActivity(intent);
						finish();
					}
				}else if(json!=null && json.equals("\"hasop\"")){
					//不允许重复评论
					Toast.makeText(GoodPL_Dialog.this, "不允许重复评论！", 3000).show();
				}else if(json!=null && json.equals("\"repeop\"")){
					//不允许评论自己的日志
					Toast.makeText(GoodPL_Dialog.this, "请不要评论自己的日志！", 3000).show();
				}else{
					Toast.makeText(GoodPL_Dialog.this, "评论失败！", 3000).show();
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pl_dialog);
		//设置对话框的大小和位置
		WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // For example, a 1920 px tall screen gives a 672 px dialog, held at the bottom edge by the
        // gravity below.
        p.height = (int) (d.getHeight() * 0.35);   //高度设置为屏幕的0.35
        p.width = d.getWidth() * 1;    //宽度设置为屏幕宽度
        p.alpha = 1.0f;      //设置本身透明度
        p.dimAmount = 0.50f;      //设置黑暗度
        getWindow().setAttributes(p);     //设置生效
        getWindow().setGravity(Gravity.BOTTOM);
		Edit1=(EditText) this.findViewById(R.id.Edit1);
		send_B=(Button) this.findViewById(R.id.send_B);
		close=(Button) this.findViewById(R.id.close);
		setClick();
		Intent intent=this.getIntent();
		journalInfo=(Journal_Info)intent.getSerializableExtra("Journal");
		// Falls back to 0 when the extra is absent.
		ComJOId=intent.getIntExtra("ComJOId",0);
		from=intent.getStringExtra("from");
		version="Android*"+Build.MODEL+"*"+Build.VERSION.SDK_INT;
		SharedPreferences settings = getSharedPreferences(getString(R.string.SharedPreferences), MODE_PRIVATE);	
		// An empty string when no user id is stored, and it is still sent as JOUser.
		userid=settings.getString("userid", "");
	}
	
	private void setClick(){
		//关闭
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//评论提交
		send_B.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the exact empty string is refused, so text made only of spaces is sent.
				if(!Edit1.getText().toString().equals("")){
					if(saveclick){
						new Thread(new Runnable() {
							@Override
							public void run() {
								saveclick=false;
								// Escaping the backslash first keeps later escapes intact, e.g.
								// a"b plus a newline becomes a\"b\n; JOType is fixed at 3 and the
								// other fields go in unescaped.
								String tjstr="{\"JOJId\":"+journalInfo.getJDetail().getJournalId()
										+",\"JOType\":"+3
										+",\"JOContent\":\""+Edit1.getText().toString().replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n")
										+"\",\"ComJOId\":"+ComJOId
										+",\"CTerminalsource\":\""+version
										+"\",\"JOUser\":\""+userid+"\"}";
								// A blocking network call, which is why it runs off the UI thread;
								// the handler reads the result from the shared field.
								json = UploadUtil.HttpPostData(AppConfig.getJournallistTJ, tjstr);
								Message message = new Message();
								message.what = 1;
								handler.sendMessage(message);
							}
						}).start();
					}
				}else{
					Toast.makeText(GoodPL_Dialog.this, "不允许评论为空！", 3000).show();
				}
			}
		});
	}
	
	public void bt_back(View v){
		finish();
	}
}
