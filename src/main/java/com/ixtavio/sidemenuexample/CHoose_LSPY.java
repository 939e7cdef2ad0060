/*
 * Shows the teacher remarks on one journal and lets a teacher write or edit one. onCreate reads
 * the login role from shared preferences to pick the editable remark type ("4" or "5") and then
 * loads the journal's remark list on a worker thread. The worker stores the reply in json and
 * posts a message, and the handler parses it and fills the views on the main thread. The two tabs
 * switch which type of remark is shown. Save posts the content, type, excellence flag and user as
 * JSON, and the webbing flag keeps a second request from starting while one is running.
 */
package com.ixtavio.sidemenuexample;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.landetro.Config.AppConfig;
import com.landetro.Utils.UploadUtil;
import com.landetro.model.Journal;
import com.landetro.model.PYBean2;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志批阅
 */
@TargetApi(Build.VERSION_CODES.FROYO)
public class CHoose_LSPY extends Activity {

	private Button save;// 保存
	private TextView tab1, tab2, tab3;
	private TextView text1;// 标题
	private TextView templateLink, teacherInfo;
	private EditText contentEdit;
	private ImageView excellentIcon;

	/**
	 * Last response body, written by whichever worker thread ran last and read by the handler
	 * after its message arrives; each request overwrites it.
	 */
	private String json;
	private String userid;
	private String version;

	/**
	 * Set once from the role in onCreate; the tab clicks only read it, so it alone decides which
	 * remark type save will post.
	 */
	private String JOType = "4";// 4学校老师批阅，5单位老师批阅。
	/**
	 * Sent as JIsExcellent on save; set from the loaded remark, reset to 2 on every tab switch and
	 * flipped between 1 and 2 by the icon.
	 */
	private int goodzt = 2;// 评优状态，1 为是，2为否
	/**
	 * Taken from the intent extra "PY"; only the exact value "1" makes save and the template link
	 * visible.
	 */
	private String PYstr;// 是否可以批阅，1可以批阅
	/**
	 * Assigned in onCreate and never cleared, so it keeps pointing at the last instance created
	 * even after finish.
	 */
	public static CHoose_LSPY listact;

	/**
	 * Set to true before a worker thread starts and cleared only in the handler, for both list and
	 * save replies.
	 */
	private boolean webbing = false;
	/**
	 * Replaced by each successful list load and scanned again by the tab clicks without a new
	 * request.
	 */
	private List<PYBean2> remarkList = new ArrayList<PYBean2>();// 批阅列表
	/**
	 * Read from the intent in findView; the worker threads call getJournalId on it, so it must be
	 * present before getListItems runs.
	 */
	private Journal journal;// 日志

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_lspy);
		listact = this;
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		// Multiplying by 1 keeps the full screen size; with the right gravity the screen fills the
		// window after the slide-in animation.
		p.height = d.getHeight() * 1; // 高度设置为屏幕高度
		p.width = d.getWidth() * 1; // 宽度设置为屏幕宽度
		p.alpha = 1.0f; // 设置本身透明度
		p.dimAmount = 0.5f; // 设置黑暗度
		getWindow().setAttributes(p); // 设置生效
		getWindow().setGravity(Gravity.RIGHT);

		// Must run before the role branch and getListItems, since those use the tab views and the
		// journal it loads.
		findView();

		SharedPreferences sharedPrefs = this.getSharedPreferences(
				getString(R.string.SharedPreferences), Context.MODE_PRIVATE); // 获取登陆设置
		String UIRole = sharedPrefs.getString("UIRole", "");

		PYstr = getIntent().getStringExtra("PY");
		// 角色为2时，显示学校老师批阅
		if (UIRole.equals("2")) {
			JOType = "4";
			tab1.setBackgroundResource(R.drawable.edittext_bg5);
			tab1.setTextColor(getResources().getColor(R.color.white));
			tab2.setBackgroundResource(R.drawable.edittext_bg4);
			tab2.setTextColor(getResources().getColor(R.color.black));
			text1.setText("学校老师批阅");
		} else {
			JOType = "5";
			tab2.setBackgroundResource(R.drawable.edittext_bg5);
			tab2.setTextColor(getResources().getColor(R.color.white));
			tab1.setBackgroundResource(R.drawable.edittext_bg4);
			tab1.setTextColor(getResources().getColor(R.color.black));
			text1.setText("单位老师批阅");
		}
		getListItems();
		setClick();
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what 1 is the reply to the remark-list request.
			if (msg.what == 1) {
				// A null, empty or "0" reply, or one containing "none", counts as no remarks and
				// leaves remarkList as it was.
				if (json != null && !json.equals("") && !json.equals("0")
						&& !json.contains("none")) {
					remarkList = JSONObject.parseArray(json, PYBean2.class);
					if (JOType.equals("4")) {
						// The loop does not stop at a match, so if several remarks share the type,
						// the last one decides the text and goodzt.
						for (int i = 0; i < remarkList.size(); i++) {
							if (remarkList.get(i).getJOType().equals("4")) {
								teacherInfo.setText("老师："
										+ remarkList.get(i).getJOUserName()
										+ "\n"
										+ remarkList.get(i).getJOPublishDate());
								contentEdit.setText(remarkList.get(i)
										.getJOContent());

								// Visibility changes only when a remark of the matching type is
								// found; with none, the layout's own visibility stays.
								if (PYstr != null && PYstr.equals("1")) {
									save.setVisibility(View.VISIBLE);
									templateLink.setVisibility(View.VISIBLE);
								} else {
									save.setVisibility(View.GONE);
									templateLink.setVisibility(View.GONE);
								}

								excellentIcon.setImageDrawable(null);
								if (remarkList.get(i).getJIsExcellent() == 1) {
									excellentIcon
											.setImageResource(R.drawable.lspf2);
									goodzt = 1;
								} else {
									excellentIcon
											.setImageResource(R.drawable.lspf2_hui);
									goodzt = 2;
								}
							}
						}
					} else {
						for (int i = 0; i < remarkList.size(); i++) {
							if (remarkList.get(i).getJOType().equals("5")) {
								teacherInfo.setText("老师："
										+ remarkList.get(i).getJOUserName()
										+ "\n"
										+ remarkList.get(i).getJOPublishDate());
								contentEdit.setText(remarkList.get(i)
										.getJOContent());

								if (PYstr != null && PYstr.equals("1")) {
									save.setVisibility(View.VISIBLE);
									templateLink.setVisibility(View.VISIBLE);
								} else {
									save.setVisibility(View.GONE);
									templateLink.setVisibility(View.GONE);
								}

								excellentIcon.setImageDrawable(null);
								if (remarkList.get(i).getJIsExcellent() == 1) {
									excellentIcon
											.setImageResource(R.drawable.lspf2);
									goodzt = 1;
								} else {
									excellentIcon
											.setImageResource(R.drawable.lspf2_hui);
									goodzt = 2;
								}
							}
						}
					}
				}
				// Cleared even when the reply was empty, so a later request can start.
				webbing = false;
			} else if (msg.what == 2) {
				// what 2 is the save reply; any reply containing the character 1 counts as
				// success.
				if (json != null && json.contains("1")) {
					Toast.makeText(CHoose_LSPY.this, "批阅成功！", 3000).show();
					// The static references let the journal screen take the new excellence flag
					// and the list screen reload before this screen closes.
					if (RZ_Info.listact != null) {
						RZ_Info.listact.setPY(goodzt);
					}
					if (PYRZ_List.act != null) {
						PYRZ_List.act.Refresh();
					}
					finish();
				} else {
					Toast.makeText(CHoose_LSPY.this, "批阅失败！", 3000).show();
				}
				webbing = false;
			}
		}
	};

	// 获取日志的批阅列表
	private void getListItems() {
		// A call made while a request is still running is dropped, not queued.
		if (!webbing) {
			webbing = true;
			new Thread(new Runnable() {

				@Override
				public void run() {
					// The id is appended straight to the base URL, and the GET runs off the main
					// thread; the message then hands control back to the handler.
					String url2 = AppConfig.getJournalRemarkList
							+ journal.getJournalId();
					json = UploadUtil.HttpGETData(url2, "");

					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				}
			}).start();
		}
	}

	private void setClick() {
		// goodzt is reset to 2 before the lookup, so a tab with no type-4 remark ends up marked
		// not excellent.
		tab1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tab1.setBackgroundResource(R.drawable.edittext_bg5);
				tab1.setTextColor(getResources().getColor(R.color.white));
				tab2.setBackgroundResource(R.drawable.edittext_bg4);
				tab2.setTextColor(getResources().getColor(R.color.black));
				text1.setText("学校老师批阅");
				excellentIcon.setImageResource(R.drawable.lspf2_hui);
				goodzt = 2;

				// 点击学校老师批阅时，可批阅则显示保存和模版按钮
				if (JOType.equals("4")) {
					if (PYstr != null && PYstr.equals("1")) {
						save.setVisibility(View.VISIBLE);
						templateLink.setVisibility(View.VISIBLE);
					} else {
						save.setVisibility(View.GONE);
						templateLink.setVisibility(View.GONE);
					}
				} else {
					save.setVisibility(View.GONE);
					templateLink.setVisibility(View.GONE);
				}

				teacherInfo.setText("");
				contentEdit.setText("");

				// Returns after the fields are cleared, so an empty list shows a blank remark.
				if (remarkList == null || remarkList.size() <= 0)
					return;
				for (int i = 0; i < remarkList.size(); i++) {
					if (remarkList.get(i).getJOType().equals("4")) {
						teacherInfo.setText("老师："
								+ remarkList.get(i).getJOUserName() + "\n"
								+ remarkList.get(i).getJOPublishDate());
						contentEdit.setText(remarkList.get(i).getJOContent());

						excellentIcon.setImageDrawable(null);
						if (remarkList.get(i).getJIsExcellent() == 1) {
							excellentIcon.setImageResource(R.drawable.lspf2);
							goodzt = 1;
						} else {
							excellentIcon
									.setImageResource(R.drawable.lspf2_hui);
							goodzt = 2;
						}
					}
				}
			}
		});
		tab2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tab2.setBackgroundResource(R.drawable.edittext_bg5);
				tab2.setTextColor(getResources().getColor(R.color.white));
				tab1.setBackgroundResource(R.drawable.edittext_bg4);
				tab1.setTextColor(getResources().getColor(R.color.black));
				text1.setText("单位老师批阅");
				excellentIcon.setImageResource(R.drawable.lspf2_hui);
				goodzt = 2;

				// When JOType is "5" but PYstr is not "1", visibility is left as it was before the
				// click.
				if (JOType.equals("4")) {
					save.setVisibility(View.GONE);
					templateLink.setVisibility(View.GONE);
				} else if (JOType.equals("5")) {
					if (PYstr != null && PYstr.equals("1")) {
						save.setVisibility(View.VISIBLE);
						templateLink.setVisibility(View.VISIBLE);
					}
				}

				teacherInfo.setText("");
				contentEdit.setText("");

				if (remarkList == null || remarkList.size() <= 0)
					return;
				for (int i = 0; i < remarkList.size(); i++) {
					if (remarkList.get(i).getJOType().equals("5")) {
						teacherInfo.setText("老师："
								+ remarkList.get(i).getJOUserName() + "\n"
								+ remarkList.get(i).getJOPublishDate());
						contentEdit.setText(remarkList.get(i).getJOContent());

						excellentIcon.setImageDrawable(null);
						if (remarkList.get(i).getJIsExcellent() == 1) {
							excellentIcon.setImageResource(R.drawable.lspf2);
							goodzt = 1;
						} else {
							excellentIcon
									.setImageResource(R.drawable.lspf2_hui);
							goodzt = 2;
						}
					}
				}
			}
		});
		tab3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		templateLink.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(CHoose_LSPY.this, LSPY_MB_List.class);
				CHoose_LSPY.this.startActivity(intent);
			}
		});
		// Each tap flips goodzt between 1 and 2 and swaps the icon to match; the value is only
		// sent when save is pressed.
		excellentIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (goodzt == 1) {
					excellentIcon.setImageResource(R.drawable.lspf2_hui);
					goodzt = 2;
				} else {
					excellentIcon.setImageResource(R.drawable.lspf2);
					goodzt = 1;
				}
			}
		});
		save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!webbing) {
					webbing = true;
					new Thread(new Runnable() {

						@Override
						public void run() {
							// 批阅内容作为 JSON 字符串转义后再拼接
							String tjstr = "{\"JOJId\":" + journal.getJournalId()
									+ ",\"JOType\":" + JOType
									+ ",\"JOContent\":"
									+ JSONObject.toJSONString(contentEdit.getText().toString())
									+ ",\"ComJOId\":0,\"CTerminalsource\":\""
									+ version
									+ "\",\"OperateType\":\"0\",\"JIsExcellent\":\""
									+ goodzt + "\",\"JOUser\":\"" + userid
									+ "\"}";
							// JOJId and JOType go in unquoted as JSON numbers, the rest as
							// strings. With journal id 12, type 4 and content ab, the body starts
							// {"JOJId":12,"JOType":4,"JOContent":"ab". The reply lands in json for
							// the handler to judge.
							json = UploadUtil.HttpPostData(
									AppConfig.getJournallistTJ, tjstr);

							Message message = new Message();
							message.what = 2;
							handler.sendMessage(message);
						}
					}).start();
				}
			}
		});
	}

	/**
	 * Replaces the editor text, for example with a chosen template; it touches a view, so it must
	 * be called on the main thread.
	 */
	public void setMB(String str) {
		contentEdit.setText(str);
	}

	private void findView() {
		templateLink = (TextView) findViewById(R.id.PY);
		teacherInfo = (TextView) findViewById(R.id.E2);
		excellentIcon = (ImageView) findViewById(R.id.PY2);
		contentEdit = (EditText) findViewById(R.id.E1);
		save = (Button) findViewById(R.id.save);
		text1 = (TextView) findViewById(R.id.text1);
		tab1 = (TextView) findViewById(R.id.tab1);
		tab2 = (TextView) findViewById(R.id.tab2);
		tab3 = (TextView) findViewById(R.id.tab3);

		SharedPreferences sharedPrefs = this.getSharedPreferences(
				getString(R.string.SharedPreferences), Context.MODE_PRIVATE); // 获取登陆设置
		userid = sharedPrefs.getString("userid", "");
		// Sent as CTerminalsource; a device on SDK 19 gives "Android*<model>*19".
		version = "Android*" + android.os.Build.MODEL + "*"
				+ android.os.Build.VERSION.SDK_INT;
		journal = (Journal) getIntent().getSerializableExtra("Journal");
		// Starts with the grey, not-excellent icon, matching goodzt's initial 2 until a remark is
		// loaded.
		excellentIcon.setImageResource(R.drawable.lspf2_hui);
	}

	//返回
	public void bt_back(View view) {
		// Public with a View parameter, the signature Android needs for an onClick handler named
		// in a layout; it closes the screen like tab3.
		finish();
	}
}
