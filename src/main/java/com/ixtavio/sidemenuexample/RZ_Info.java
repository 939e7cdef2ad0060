/*
 * Journal detail screen built from background requests. onCreate reads the signed-in user, lets
 * the overridable getJournal choose the journal, wires the clicks, then requests the detail and
 * the comment list. Each worker thread posts a numbered message, and the handler parses the reply
 * with fastjson on the main thread and fills the views. Parsing the detail calls setPY, which
 * loads the teacher reviews, and each comment row requests its own replies. Like and collect
 * change the counts and name lists on screen first, then post the change. Subclasses replace the
 * layout, the journal source or the comment screen.
 */
package com.ixtavio.sidemenuexample;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.landetro.Config.AppConfig;
import com.landetro.MyListView.ImagePagerActivity;
import com.landetro.Utils.UploadUtil;
import com.landetro.View.NoScrollGridAdapter;
import com.landetro.View.NoScrollGridView;
import com.landetro.model.JDetail;
import com.landetro.model.Journal;
import com.landetro.model.Journal_Info;
import com.landetro.model.PL;
import com.landetro.model.PL_lists;

import java.io.Serializable;

/**
 * 日志详情：日志内容、点赞、收藏、评论与回复、老师批阅
 */
@SuppressLint({ "InflateParams", "HandlerLeak" })
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class RZ_Info extends Activity {
	// Newest instance, set in onCreate; public methods such as getPL_List and setPY can be reached
	// through it.
	public static RZ_Info listact;
	protected Journal journal;// 日志
	// Stays null until the detail reply is parsed, and until then like, collect and the
	// GoodRZ_Info comment action do nothing.
	protected Journal_Info info;// 日志详情
	private String userid;
	private String UInfoName;
	private String version;
	private String PYstr;// 是否可以批阅，1可以批阅
	// Replies for messages 1 to 3, each written on its worker thread just before its message is
	// posted and read only in the handler.
	private String json = "", json2 = "", json3 = "";
	private ImageView TX, PY;
	private TextView text01, text02, text03, text04, gcmc, pl, z, sc, zr, zr2, pyLink;
	private LinearLayout zrL1, zrL2, pl_list, list1_nr;
	private NoScrollGridView gridView;

	// what values: 1 detail, 2 comments, 3 reviews, 4 replies to one comment, 5 like result, 6
	// collect result. Replies that are null, empty or the text "null" are skipped, so a failed
	// request leaves the screen as it was.
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {// 日志详情
				if (json != null && !json.equals("") && !json.equals("null")) {
					info = JSONObject.parseObject(json, Journal_Info.class);
					setInfo();
				}
			} else if (msg.what == 2) {// 评论列表
				if (json2 != null && !json2.equals("") && !json2.equals("null")) {
					PL_lists jj = JSONObject.parseObject(json2, PL_lists.class);
					pl.setText("评论(" + jj.getOperateCount() + ")");
					// Cleared before refilling, so calling getPL_List again does not duplicate
					// rows.
					pl_list.removeAllViews();
					if (jj.getOperate() != null) {
						for (PL p : jj.getOperate()) {
							add_PL(p);
						}
					}
				}
			} else if (msg.what == 3) {// 老师批阅
				if (json3 != null && !json3.equals("") && !json3.equals("null")) {
					PL_lists jj = JSONObject.parseObject(json3, PL_lists.class);
					// Cleared for the same reason, since every setPY call reloads the reviews.
					list1_nr.removeAllViews();
					if (jj.getOperate() != null) {
						for (PL p : jj.getOperate()) {
							// JOType "4" gets the school-teacher label; any other value gets the
							// unit-teacher label.
							add_HF(list1_nr, p, p.getJOType().equals("4") ? "（学校老师批阅）" : "（单位老师批阅）");
						}
					}
				}
			} else if (msg.what == 4) {// 一条评论的回复
				// obj pairs the target reply container with the reply, so each answer lands under
				// its own comment whatever order the requests finish in.
				Object[] o = (Object[]) msg.obj;
				String s = (String) o[1];
				if (s != null && !s.equals("") && !s.equals("null")) {
					PL_lists jj = JSONObject.parseObject(s, PL_lists.class);
					if (jj.getOperate() != null) {
						for (PL p : jj.getOperate()) {
							add_HF((LinearLayout) o[0], p, " 回复：");
						}
					}
				}
			} else if (msg.what == 5 || msg.what == 6) {// 点赞、收藏
				String s = (String) msg.obj;
				// The reply is compared with the quoted strings "hasop" and "repeop", and what
				// picks the like or collect wording; any other reply shows nothing.
				if (s != null && s.equals("\"hasop\"")) {
					Toast.makeText(RZ_Info.this, msg.what == 5 ? "不允许重复点赞！" : "不允许重复收藏！", 3000).show();
				} else if (s != null && s.equals("\"repeop\"")) {
					Toast.makeText(RZ_Info.this, msg.what == 5 ? "留给同学夸自己吧！" : "留给同学收藏吧！", 3000).show();
				}
			}
		}
	};

	// MyRZ_Info overrides this. onCreate calls it before any view lookup, so every id used in
	// findView must exist in whatever layout it returns.
	protected int layout() {
		return R.layout.rz_info;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout());
		listact = this;
		SharedPreferences sp = getSharedPreferences(getString(R.string.SharedPreferences), MODE_PRIVATE);
		userid = sp.getString("userid", "");
		UInfoName = sp.getString("UInfoName", "");
		// Terminal-source text sent with likes and collects: "Android*", the device model and the
		// SDK level, e.g. Android*<model>*30.
		version = "Android*" + Build.MODEL + "*" + Build.VERSION.SDK_INT;
		PYstr = getIntent().getStringExtra("PY");
		findView();
		// getJournal must run before getInfo and getPL_List, which build their URLs from the
		// journal id.
		getJournal();
		setClick();
		getInfo();
		getPL_List();
	}

	// 列表传来Journal；GoodPL_Dialog传来的是Journal_Info，只取它的日志编号
	protected void getJournal() {
		Serializable o = getIntent().getSerializableExtra("Journal");
		// A Journal_Info becomes a new Journal holding only its id, so the like and collect user
		// strings start unset.
		if (o instanceof Journal_Info) {
			journal = new Journal();
			journal.setJournalId(((Journal_Info) o).getJDetail().getJournalId());
		} else {
			journal = (Journal) o;
		}
	}

	private void findView() {
		TX = (ImageView) findViewById(R.id.TX);
		PY = (ImageView) findViewById(R.id.PY);
		text01 = (TextView) findViewById(R.id.text01);
		text02 = (TextView) findViewById(R.id.text02);
		text03 = (TextView) findViewById(R.id.text03);
		text04 = (TextView) findViewById(R.id.text04);
		gcmc = (TextView) findViewById(R.id.gcmc);
		pl = (TextView) findViewById(R.id.pl);
		z = (TextView) findViewById(R.id.z);
		sc = (TextView) findViewById(R.id.sc);
		zr = (TextView) findViewById(R.id.zr);
		zr2 = (TextView) findViewById(R.id.zr2);
		zrL1 = (LinearLayout) findViewById(R.id.zrL1);
		zrL2 = (LinearLayout) findViewById(R.id.zrL2);
		pl_list = (LinearLayout) findViewById(R.id.pl_list);
		list1_nr = (LinearLayout) findViewById(R.id.list1_nr);
		pyLink = (TextView) findViewById(R.id.main1_2_list2_t3);
		gridView = (NoScrollGridView) findViewById(R.id.gridView);
		// 可以批阅时显示批阅入口
		pyLink.setVisibility("1".equals(PYstr) ? View.VISIBLE : View.GONE);
	}

	private void setClick() {
		pl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				comment(0);
			}
		});
		z.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Runs only after check passes, then updates the screen before the server answers.
				// OperateType is 1 to like and -1 to undo, so a count of 3 not yet liked becomes 4
				// and liked, and a second tap brings it back to 3. send then posts the same
				// OperateType with what 5.
				if (check(v, "留给同学夸自己吧！")) {
					int OperateType = info.getIsselfLike() == 0 ? 1 : -1;
					info.setIsselfLike(OperateType == 1 ? 1 : 0);
					info.setLikCount(info.getLikCount() + OperateType);
					journal.setLikeUserStr(OperateType == 1 ? addUser(journal.getLikeUserStr()) : removeUser(journal.getLikeUserStr()));
					setZ();
					send(1, OperateType, 5);
				}
			}
		});
		sc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (check(v, "留给同学收藏吧！")) {
					int OperateType = info.getIsselfCollect() == 0 ? 1 : -1;
					info.setIsselfCollect(OperateType == 1 ? 1 : 0);
					info.setColCount(info.getColCount() + OperateType);
					journal.setCollectUserStr(OperateType == 1 ? addUser(journal.getCollectUserStr()) : removeUser(journal.getCollectUserStr()));
					setSC();
					// Collect follows the same steps as like, with JOType 2 and message what 6.
					send(2, OperateType, 6);
				}
			}
		});
		pyLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(RZ_Info.this, CHoose_LSPY.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("Journal", journal);
				// The review screen gets this journal and the same PY flag this screen was opened
				// with.
				bundle.putString("PY", PYstr);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	// 点赞和收藏前的检查：登录，且不是自己的日志
	private boolean check(View v, String self) {
		// The checks run in order: not logged in opens Login; no detail yet returns silently;
		// getIsselfpublish other than 1 shows the given text. Only when all pass does the button
		// play the zan animation.
		if (!AppConfig.login) {
			Intent intent = new Intent();
			intent.setClass(this, Login.class);
			startActivity(intent);
			return false;
		}
		if (info == null) {
			return false;
		}
		if (info.getIsselfpublish() != 1) {
			Toast.makeText(this, self, 3000).show();
			return false;
		}
		v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.zan));
		return true;
	}

	// 点赞（JOType 1）或收藏（JOType 2），OperateType 1 添加，-1 取消
	private void send(final int JOType, final int OperateType, final int what) {
		new Thread(new Runnable() {
			public void run() {
				// The request body is JSON built by string concatenation: journal id, JOType,
				// empty content, ComJOId 0, terminal source, user id and OperateType. The reply
				// text goes back in msg.obj.
				String tjstr = "{\"JOJId\":" + journal.getJournalId() + ",\"JOType\":" + JOType
						+ ",\"JOContent\":\"\",\"ComJOId\":0,\"CTerminalsource\":\"" + version
						+ "\",\"JOUser\":\"" + userid + "\",\"OperateType\":" + OperateType + "}";
				Message message = new Message();
				message.what = what;
				message.obj = UploadUtil.HttpPostData(AppConfig.getJournallistTJ, tjstr);
				handler.sendMessage(message);
			}
		}).start();
	}

	// 评论日志（ComJOId 为 0）或回复一条评论
	private void comment(int ComJOId) {
		// Uses the same login gate as check. openPL is overridable, and GoodRZ_Info replaces it.
		if (AppConfig.login) {
			openPL(ComJOId);
		} else {
			Intent intent = new Intent();
			intent.setClass(this, Login.class);
			startActivity(intent);
		}
	}

	protected void openPL(int ComJOId) {
		Intent intent = new Intent();
		intent.setClass(this, PL_Dialog.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("Journal", journal);
		bundle.putInt("ComJOId", ComJOId);
		bundle.putString("from", "RZ_Info");
		intent.putExtras(bundle);
		startActivity(intent);
	}

	// 日志详情
	private void getInfo() {
		new Thread(new Runnable() {
			public void run() {
				json = UploadUtil.HttpGETData(AppConfig.getJournalSingle + journal.getJournalId() + "&&nowuser=" + userid, "");
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		}).start();
	}

	// 重新加载评论列表
	public void getPL_List() {
		// Each call posts message 2, whose handler clears and rebuilds every comment row along
		// with its replies.
		new Thread(new Runnable() {
			public void run() {
				json2 = UploadUtil.HttpGETData(AppConfig.getJournalliststr5 + journal.getJournalId(), "");
				Message message = new Message();
				message.what = 2;
				handler.sendMessage(message);
			}
		}).start();
	}

	// 老师批阅列表
	private void getRemark() {
		new Thread(new Runnable() {
			public void run() {
				json3 = UploadUtil.HttpGETData(AppConfig.getRemarklist + journal.getJournalId(), "");
				Message message = new Message();
				message.what = 3;
				handler.sendMessage(message);
			}
		}).start();
	}

	// 一条评论的回复
	private void getHF(final int opid, final LinearLayout L1) {
		new Thread(new Runnable() {
			public void run() {
				Message message = new Message();
				message.what = 4;
				message.obj = new Object[] { L1, UploadUtil.HttpGETData(AppConfig.getJournalliststr4 + opid, "") };
				handler.sendMessage(message);
			}
		}).start();
	}

	// 评优标记：1 优秀，2 不优秀；批阅后重新加载批阅列表
	public void setPY(int goodzt) {
		// Clearing first means any goodzt other than 1 or 2 leaves no mark.
		PY.setImageDrawable(null);
		if (goodzt == 1) {
			PY.setImageResource(R.drawable.lspf2);
		} else if (goodzt == 2) {
			PY.setImageResource(R.drawable.lspf1);
		}
		// Every call reloads the reviews, and the call from setInfo is what loads them first.
		getRemark();
	}

	private void setInfo() {
		JDetail d = info.getJDetail();
		String img = d.getJUserHeadImage();
		// A head image counts as missing when it is null, empty, "null" or "0"; the default tx
		// drawable shows instead.
		if (img != null && !img.equals("") && !img.equals("null") && !img.equals("0")) {
			ImageLoader.getInstance().displayImage(AppConfig.TXstr2 + img, TX);
		} else {
			TX.setImageResource(R.drawable.tx);
		}
		setPY(d.getJIsExcellent());
		text01.setText(d.getJUserTrueName());
		text02.setText(d.getJSchoolName() + "    " + d.getJMajor());
		gcmc.setText(d.getPrjName());
		// The journal content is HTML, rendered through Html.fromHtml.
		text03.setText(Html.fromHtml(d.getJournalContent()));
		text04.setText("发布时间：" + d.getJOPTime());
		setZ();
		setSC();
		// 附件：key*file*|key*file*|
		if (d.getJAttachment() != null && !d.getJAttachment().equals("")) {
			// Each entry is split on "*" and part 1 is the file name; split drops the trailing
			// empty piece after the last "|". urls gets the TPFJstr or SPFJstr prefix for
			// thumbnails, and urls2 gets the prefixes ending in 2 for opening. A name containing
			// ".mp4" takes the video prefixes, so "a*x.mp4|b*y.jpg" gives SPFJstr+"x.mp4" and
			// TPFJstr+"y.jpg".
			String[] urls = d.getJAttachment().split("\\|");
			final String[] urls2 = d.getJAttachment().split("\\|");
			for (int i = 0; i < urls.length; i++) {
				String[] aa = urls[i].split("\\*");
				boolean mp4 = aa[1].contains(".mp4");
				urls[i] = (mp4 ? AppConfig.SPFJstr : AppConfig.TPFJstr) + aa[1];
				urls2[i] = (mp4 ? AppConfig.SPFJstr2 : AppConfig.TPFJstr2) + aa[1];
			}
			gridView.setVisibility(View.VISIBLE);
			gridView.setAdapter(new NoScrollGridAdapter(urls, this));
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent;
					// A video is offered to any app that handles video/mp4. A picture opens
					// ImagePagerActivity with the whole urls2 array and the tapped index.
					if (urls2[position].contains(".mp4")) {
						intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.parse(urls2[position]), "video/mp4");
					} else {
						intent = new Intent(RZ_Info.this, ImagePagerActivity.class);
						intent.putExtra("image_urls", urls2);
						intent.putExtra("image_index", position);
					}
					startActivity(intent);
				}
			});
		} else {
			gridView.setVisibility(View.GONE);
		}
	}

	// Redraws the like icon, count, names row and name list from info and journal; called after
	// loading and after every toggle.
	private void setZ() {
		setIcon(z, info.getIsselfLike() == 0 ? R.drawable.rz_list_z : R.drawable.rz_list_z2);
		z.setText("赞(" + info.getLikCount() + ")");
		zrL1.setVisibility(info.getLikCount() == 0 ? View.GONE : View.VISIBLE);
		addDzAction(journal.getLikeUserStr(), zr);
	}

	private void setSC() {
		setIcon(sc, info.getIsselfCollect() == 0 ? R.drawable.rz_list_sc : R.drawable.rz_list_sc2);
		sc.setText("收藏(" + info.getColCount() + ")");
		zrL2.setVisibility(info.getColCount() == 0 ? View.GONE : View.VISIBLE);
		addDzAction(journal.getCollectUserStr(), zr2);
	}

	private void setIcon(TextView tv, int res) {
		Drawable drawable = getResources().getDrawable(res);
		// Compound drawables are drawn only with bounds set, so the icon's own minimum size is
		// used.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tv.setCompoundDrawables(drawable, null, null, null);
	}

	// "名字1,名字2|id1,id2" 加上当前用户
	private String addUser(String str) {
		// Example: "A|7" with user B and id 9 gives "A,B|7,9". A null string, or one without "|",
		// gives just the current user.
		if (str == null || !str.contains("|")) {
			return UInfoName + "|" + userid;
		}
		String[] ss = str.split("\\|");
		return ss[0] + "," + UInfoName + "|" + ss[1] + "," + userid;
	}

	// 去掉当前用户，名字和id按同一位置去掉
	private String removeUser(String str) {
		if (str == null || !str.contains("|")) {
			return "";
		}
		String[] ss = str.split("\\|");
		String[] names = ss[0].split(",");
		String[] ids = ss[1].split(",");
		String n = "", d = "";
		// Pairs are walked by index up to the shorter list, keeping each whose id is not the
		// current user's. Each kept item starts with a comma that is stripped at the end, so
		// "A,B|7,9" with user id 9 gives "A|7", and an empty result is "".
		for (int i = 0; i < names.length && i < ids.length; i++) {
			if (!ids[i].equals(userid)) {
				n += "," + names[i];
				d += "," + ids[i];
			}
		}
		return n.equals("") ? "" : n.substring(1) + "|" + d.substring(1);
	}

	// 点赞、收藏的人，点名字进入好友页
	private void addDzAction(String str, TextView tv) {
		tv.setText("");
		if (str != null && str.contains("|")) {
			String[] ss = str.split("\\|");
			String[] sss1 = ss[0].split(",");
			String[] sss2 = ss[1].split(",");
			for (int i = 0; i < sss1.length && i < sss2.length; i++) {
				// The span covers only the name, so the comma after it is not clickable, and the
				// last name has no comma. LinkMovementMethod below is what lets the spans receive
				// taps.
				SpannableString spanString = new SpannableString(i == sss1.length - 1 ? sss1[i] : sss1[i] + ",");
				spanString.setSpan(new FriendSpan(sss2[i]), 0, sss1[i].length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				tv.append(spanString);
			}
			tv.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	private class FriendSpan extends ClickableSpan {
		private String id;

		FriendSpan(String id) {
			this.id = id;
		}

		public void onClick(View widget) {
			openFriend(id);
		}

		/**
		 * Names are drawn in a fixed colour without underline.
		 */
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
			ds.setColor(Color.parseColor("#01A185"));
		}
	}

	private void openFriend(String JUser) {
		Intent intent = new Intent();
		intent.setClass(this, Friend_info.class);
		Bundle bundle = new Bundle();
		bundle.putString("JUser", JUser);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	// 一条评论：头像、名字、时间、内容、回复入口和回复列表
	private void add_PL(final PL p) {
		View view = LayoutInflater.from(this).inflate(R.layout.pl_list_item, null);
		ImageView tx = (ImageView) view.findViewById(R.id.TX);
		String img = p.getOpHeadImage();
		if (img != null && !img.equals("") && !img.equals("null") && !img.equals("0")) {
			ImageLoader.getInstance().displayImage(AppConfig.TXstr2 + img, tx);
		} else {
			tx.setImageResource(R.drawable.tx);
		}
		TextView name = (TextView) view.findViewById(R.id.text01);
		name.setText(p.getOpTrueName());
		name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openFriend(p.getJOUser());
			}
		});
		((TextView) view.findViewById(R.id.text04)).setText(p.getOPTime());
		((TextView) view.findViewById(R.id.text03)).setText(p.getJOContent());
		// text01_1 starts a reply to this comment by passing its JOId as ComJOId.
		view.findViewById(R.id.text01_1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				comment(p.getJOId());
			}
		});
		pl_list.addView(view);
		// Replies are requested separately for each comment and appended to that row's L1 when
		// message 4 arrives.
		getHF(p.getJOId(), (LinearLayout) view.findViewById(R.id.L1));
	}

	// 一行回复或批阅：名字+说明、内容、时间
	private void add_HF(LinearLayout L1, PL p, String what) {
		View view = LayoutInflater.from(this).inflate(R.layout.rz_list_item_pl, null);
		((TextView) view.findViewById(R.id.text01)).setText(p.getOpTrueName() + what);
		((TextView) view.findViewById(R.id.text03)).setText(p.getJOContent());
		((TextView) view.findViewById(R.id.text04)).setText(p.getOPTime());
		// what follows the name: a teacher label for reviews, or " 回复：" for replies.
		L1.addView(view);
	}

	// Public with a single View argument, the form an android:onClick attribute in the layout
	// calls.
	public void bt_back(View v) {
		finish();
	}
}
