/*
 * Binds a list of Journal posts to list rows. Each row shows the author, school and major, HTML
 * content, post time and a rating badge, along with like and collect counts, clickable name lists
 * and an attachment grid. getView fills a cached ListItemView, then SCThread.run attaches that
 * row's click handlers. Like and collect taps change the Journal and the row at once, then post a
 * JSON operation from a new thread. Each reply goes into the json field, and a numbered Message
 * hands it to handler, which shows toasts on the thread that built the adapter. Liker lists are
 * "names|ids" strings, parsed by addDzAction and trimmed by removez.
 */
package com.landetro.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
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
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtavio.sidemenuexample.Friend_info;
import com.ixtavio.sidemenuexample.Login;
import com.ixtavio.sidemenuexample.MyRZ_List;
import com.ixtavio.sidemenuexample.PL_Dialog;
import com.ixtavio.sidemenuexample.R;
import com.ixtavio.sidemenuexample.RZ_Info;
import com.ixtavio.sidemenuexample.RZ_List;
import com.ixtavio.sidemenuexample.RZ_List_SC;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.landetro.Config.AppConfig;
import com.landetro.ImageLoader.AsyncImageLoader;
import com.landetro.MyListView.ImagePagerActivity;
import com.landetro.Utils.UploadUtil;
import com.landetro.View.NoScrollGridAdapter;
import com.landetro.View.NoScrollGridView;
import com.landetro.model.Journal;

import java.util.List;

@SuppressLint({ "InflateParams", "HandlerLeak" })
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class RZ_ListAdapter extends BaseAdapter {
	private LayoutInflater listContainer;
	private List<Journal> listItems;
	private Context context;

	// The last like or collect TextView tapped. It is shared by all rows and reassigned on every
	// tap.
	private TextView nowtochange;
	private AsyncImageLoader imageLoader;

	private String userid;
	private String version;
	private String UInfoName;
	// Reply text from the latest post. A worker thread writes it before sending its message, and
	// handler reads it.
	private String json;

	public RZ_ListAdapter(Context context, List<Journal> mesem) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		this.listItems = mesem;
		imageLoader = new AsyncImageLoader(context);
		// Device tag sent as CTerminalsource. For example, model M on SDK 23 gives "Android*M*23".
		version = "Android" + "*" + Build.MODEL + "*"
				+ Build.VERSION.SDK_INT;
		// userid and UInfoName are read once from the app's private preferences at construction
		// and default to empty. A later login or rename is not seen by this adapter.
		userid = context.getSharedPreferences(
				context.getString(R.string.SharedPreferences),
				Context.MODE_PRIVATE).getString(
				"userid", "");
		UInfoName = context.getSharedPreferences(
				context.getString(R.string.SharedPreferences),
				Context.MODE_PRIVATE).getString(
				"UInfoName", "");
	}

	public int getCount() {
		// A null list shows as empty instead of throwing.
		return listItems != null ? listItems.size() : 0;
	}

	public Object getItem(int postion) {
		return null;
	}

	// 如果想刚打开activity就有listview内容的，请直接用setmes方法来进行赋值。
	public void setmes(List<Journal> mesem) {
		// Only swaps the list reference. The caller must call notifyDataSetChanged for rows to
		// redraw.
		this.listItems = mesem;
	}

	@Override
	public long getItemId(int position) {
		// The row id is the journal's server id, not the position.
		return listItems.get(position).getJournalId();
	}

	// Journal of the last comment tap. handler reads it when a what==1 reply arrives.
	private Journal email_toRZInfo;
	// Built with the no-argument constructor, so it uses the Looper of the thread that creates the
	// adapter, and handleMessage runs there instead of on the posting threads. msg.what picks the
	// operation: 1 comment, 2 like, 3 collect, 4 delete. Replies are compared with quoted strings
	// such as "\"1\"" because the reply text keeps its JSON quotes.
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// On "\"1\"" this opens RZ_Info for email_toRZInfo. "\"repeop\"" and "\"hasop\""
				// get their own toasts, and anything else, including a null reply, counts as
				// failure.
				if (json != null && context != null && json.equals("\"1\"")) {
					Toast.makeText(context, "评论成功！", 3000).show();
					Intent intent = new Intent();
					intent.setClass(context, RZ_Info.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("Journal", email_toRZInfo);
					intent.putExtras(bundle);
					context.startActivity(intent);
				} else if (json != null && json.equals("\"repeop\"")) {
					Toast.makeText(context, "留给同学夸自己吧！", 3000).show();
				} else if (json != null && context != null
						&& json.equals("\"hasop\"")) {
					Toast.makeText(context, "不允许重复评论！", 3000).show();
				} else {
					Toast.makeText(context, "评论失败！", 3000).show();
				}
			} else if (msg.what == 2) {
				// Success is silent because the row already shows the change. Only the hasop and
				// repeop replies raise a toast; other replies show nothing.
				if (json != null && context != null && json.equals("\"1\"")) {

				} else if (json != null && context != null
						&& json.equals("\"hasop\"")) {
					Toast.makeText(context, "不允许重复点赞！", 3000).show();
				} else if (json != null && json.equals("\"repeop\"")) {
					Toast.makeText(context, "留给同学夸自己吧！", 3000).show();
				}
			} else if (msg.what == 3) {
				// Same reply handling as likes, with collect wording.
				if (json != null && context != null && json.equals("\"1\"")) {

				} else if (json != null && context != null
						&& json.equals("\"hasop\"")) {
					Toast.makeText(context, "不允许重复收藏！", 3000).show();
				} else if (json != null && json.equals("\"repeop\"")) {
					Toast.makeText(context, "留给同学收藏吧！", 3000).show();
				}
			}else if(msg.what==4){
				// Delete succeeds only on "\"6\"". Each list screen whose static act is non-null
				// then reloads.
				if (json != null && context != null && json.equals("\"6\"")) {
					Toast.makeText(context, "删除成功！", 3000).show();
					if(RZ_List.act!=null)
					RZ_List.act.Refresh();
					if(MyRZ_List.act!=null)
						MyRZ_List.act.Refresh();
				} else {
					Toast.makeText(context, "删除失败！", 3000).show();
				}
			}
		}
	};

	// View holder: getView looks up each child once per inflated row and stores this object in the
	// row's tag, so recycled rows skip findViewById.
	public final class ListItemView { // 自定义控件集合
		public ImageView TX;
		public ImageView PY;
		public TextView text01;
		public TextView text02;
		public TextView text03;
		public TextView text04;
		public RelativeLayout R1;
		public TextView pl;
		public Button TJ;
		public EditText E1;
		public TextView z;// 赞
		public TextView zr;
		public TextView zr2;
		public LinearLayout zrL1;
		public LinearLayout zrL2;
		public TextView sc;// 收藏
		public LinearLayout L1;
		public NoScrollGridView gridView;// 照片

	}

	// run() only attaches click listeners bound to this row's journal and list index. Each getView
	// rebinds them on the UI thread, replacing those left on a recycled row.
	class SCThread implements Runnable {
		private ListItemView listItemView;
		private Journal journal;
		/**
		 * Row index into listItems. Like and collect taps update the Journal at this index.
		 */
		private int which;

		public SCThread(ListItemView listItemView, Journal journal, int which) {
			this.listItemView = listItemView;
			this.journal = journal;
			this.which = which;
		}

		public void run() {
			// Tapping the author block opens Friend_info for the post's author id.
			listItemView.R1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, Friend_info.class);
					Bundle bundle = new Bundle();
					bundle.putString("JUser", journal.getJUser());
					intent.putExtras(bundle);
					context.startActivity(intent);

				}
			});

			listItemView.text01.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Filters the collections screen it sits in, else the RZ_List screen while alive.
					if (context instanceof RZ_List_SC)
						((RZ_List_SC) context).downRecord2(journal.getJUser());
					else if (RZ_List.act != null)
						RZ_List.act.downRecord2(journal.getJUser());
				}
			});

			// Commenting requires login. The journal is also kept in email_toRZInfo so a later
			// what==1 reply can reopen it in RZ_Info.
			listItemView.pl.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (AppConfig.login) {
						email_toRZInfo = journal;
						Intent intent = new Intent();
						intent.setClass(context, PL_Dialog.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("Journal", email_toRZInfo);
						bundle.putString("from", "RZ_List");
						intent.putExtras(bundle);
						context.startActivity(intent);
					} else {
						Intent intent = new Intent();
						intent.setClass(context, Login.class);
						context.startActivity(intent);
					}
				}
			});

			// 评论提交按钮！
			listItemView.TJ.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

			// 点赞
			listItemView.z.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Liking requires login and getIsselfpublish() == 1. Otherwise a toast shows,
					// or Login opens, and nothing is sent.
					if(AppConfig.login){
						if (journal.getIsselfpublish() == 1) {
							nowtochange = (TextView) v;
							v.startAnimation(AnimationUtils.loadAnimation(
									context, R.anim.zan));
							Drawable drawable = context.getResources()
									.getDrawable(R.drawable.rz_list_z);
							Drawable drawable2 = context.getResources()
									.getDrawable(R.drawable.rz_list_z2);
							// Bounds are set on both icons because setCompoundDrawables draws
							// nothing for a drawable without bounds.
							drawable.setBounds(0, 0,
									drawable.getMinimumWidth(),
									drawable.getMinimumHeight());
							drawable2.setBounds(0, 0,
									drawable2.getMinimumWidth(),
									drawable2.getMinimumHeight());
							int OperateTypes = 1;
							// Toggle. With isselfLike 0 the row turns liked, the count goes up by
							// 1 and OperateType stays 1. Otherwise the row turns unliked, the
							// count goes down by 1 and OperateType becomes -1.
							if (listItems.get(which).getIsselfLike() == 0) {
								// 处理布局样式。
								nowtochange
										.setCompoundDrawables(drawable2, null,
												null, null);
								// 文字+1
								int newCount = listItems.get(which).getLikCount() + 1;
								nowtochange.setText("赞(" + newCount + ")");
				
								// 将数据更正
								listItems.get(which).setIsselfLike(1);
								listItems.get(which).setLikCount(newCount);
								// 处理点赞的列表数据。
								if (listItems.get(which).getLikCount() == 1) {
									listItemView.zrL1.setVisibility(View.VISIBLE);
									listItems.get(which).setLikeUserStr(
											UInfoName + "|" + userid);
									addDzAction(UInfoName + "|" + userid,
											listItemView.zr);
								} else {
									listItemView.zrL1.setVisibility(View.VISIBLE);
									String[] ass = listItems.get(which).getLikeUserStr().split("\\|");
									listItems.get(which).setLikeUserStr(
											ass[0] + "," + UInfoName + "|"
													+ ass[1] + "," + userid);
									addDzAction(ass[0] + "," + UInfoName
											+ "|" + ass[1] + "," + userid,
											listItemView.zr);
								}

							} else {

								// 处理布局样式。
								nowtochange.setCompoundDrawables(drawable, null,
										null, null);
								// 文字-1
								int newCount = listItems.get(which).getLikCount() - 1;
								nowtochange.setText("赞(" + newCount + ")");
								OperateTypes = -1;

								// 将数据更正
								listItems.get(which).setIsselfLike(0);
								listItems.get(which).setLikCount(newCount);
								// Dropping to zero clears the string and hides the names.
								// Otherwise removez strips this user's id and name.
								if (listItems.get(which).getLikCount() == 0) {
									listItemView.zrL1.setVisibility(View.GONE);
									listItems.get(which).setLikeUserStr("");
								} else {
									listItemView.zrL1.setVisibility(View.VISIBLE);
									String ss = removez(listItems.get(which)
											.getLikeUserStr(), UInfoName, userid);
									listItems.get(which).setLikeUserStr(ss);
									addDzAction(ss, listItemView.zr);
								}
							}
							final int OperateType = OperateTypes;
							// The post runs off the UI thread. The row was changed before it, and
							// handler only toasts on the reply, changing nothing back.
							new Thread(new Runnable() {
								public void run() {
									// Hand-built JSON. For journal 42 and user 7 adding a like, it
									// gives
									// {"JOJId":42,"JOType":1,"JOContent":"","ComJOId":0,"CTerminalsource":"Android*M*23","JOUser":"7","OperateType":1}.
									String tjstr = "{"
											+ "\"JOJId\":"
											+ journal.getJournalId() + ","
											+ "\"JOType\":" + 1 + ","
											+ "\"JOContent\":" + "\"\"" + ","
											+ "\"ComJOId\":" + 0 + ","
											+ "\"CTerminalsource\":" + "\""
											+ version + "\"" + ","
											+ "\"JOUser\":" + "\"" + userid
											+ "\"" + "," + "\"OperateType\":"
											+ OperateType + "}";
									// The result is stored in json before message 2 is sent, so
									// handler reads it after the write.
									json = UploadUtil.HttpPostData(
											AppConfig.getJournallistTJ, tjstr);
									Message message = new Message();
									message.what = 2;
									handler.sendMessage(message);
								};
							}).start();
						} else {
							Toast.makeText(context, "留给同学夸自己吧！", 3000).show();
						}
					}else{
						Intent intent = new Intent();
						intent.setClass(context, Login.class);
						context.startActivity(intent);
					}
				}
			});

			// 收藏
			listItemView.sc.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same login and isselfpublish gate as likes, with collect wording in the
					// toast.
					if(AppConfig.login){
						if (journal.getIsselfpublish() == 1) {
							nowtochange = (TextView) v;
							v.startAnimation(AnimationUtils.loadAnimation(
									context, R.anim.zan));
							Drawable drawable = context.getResources()
									.getDrawable(R.drawable.rz_list_sc);
							Drawable drawable2 = context.getResources()
									.getDrawable(R.drawable.rz_list_sc2);
							drawable.setBounds(0, 0,
									drawable.getMinimumWidth(),
									drawable.getMinimumHeight());
							drawable2.setBounds(0, 0,
									drawable2.getMinimumWidth(),
									drawable2.getMinimumHeight());

							int OperateTypes = 1;
							// Same toggle as likes, on isselfCollect and colCount. Only the icon
							// and count change; the collector names in zrL2 are left as they are.
							if (listItems.get(which).getIsselfCollect() == 0) {
								// 处理布局样式。
								nowtochange
										.setCompoundDrawables(drawable2, null,
												null, null);
								// 文字+1
								int newCount = listItems.get(which).getColCount() + 1;
								nowtochange.setText("收藏(" + newCount + ")");
								// 将数据更正
								listItems.get(which).setIsselfCollect(1);
								listItems.get(which).setColCount(newCount);
							} else {
								// 处理布局样式。
								nowtochange.setCompoundDrawables(drawable, null,
										null, null);
								// 文字-1
								int newCount = listItems.get(which).getColCount() - 1;
								nowtochange.setText("收藏(" + newCount + ")");
								OperateTypes = -1;
								// 将数据更正
								listItems.get(which).setIsselfCollect(0);
								listItems.get(which).setColCount(newCount);
							}

							final int OperateType = OperateTypes;
							new Thread(new Runnable() {
								public void run() {
									// Same payload as a like but with JOType 2. The reply comes
									// back as message 3.
									String tjstr = "{"
											+ "\"JOJId\":"
											+ journal.getJournalId() + ","
											+ "\"JOType\":" + 2 + ","
											+ "\"JOContent\":" + "\"\"" + ","
											+ "\"ComJOId\":" + 0 + ","
											+ "\"CTerminalsource\":" + "\""
											+ version + "\"" + ","
											+ "\"JOUser\":" + "\"" + userid
											+ "\"" + "," + "\"OperateType\":"
											+ OperateType + "}";
									json = UploadUtil.HttpPostData(
											AppConfig.getJournallistTJ, tjstr);
									Message message = new Message();
									message.what = 3;
									handler.sendMessage(message);
								};
							}).start();
						} else {
							Toast.makeText(context, "留给同学收藏吧！", 3000).show();
						}
					}else{
						Intent intent = new Intent();
						intent.setClass(context, Login.class);
						context.startActivity(intent);
					}
				}
			});

			// 进入评论列表
			listItemView.text03.setOnClickListener(new View.OnClickListener() {
				// Tapping the content opens RZ_Info with this journal.
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, RZ_Info.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("Journal", journal);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});

		}

	};

	// Rows are inflated with a null parent, so layout params on the root of rz_list_item are not
	// applied.
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ListItemView listItemView;
		if (convertView == null) {
			listItemView = new ListItemView();
			// 获取list_item布局文件的视图
			convertView = listContainer.inflate(R.layout.rz_list_item, null);
			// 获取控件对象
			listItemView.TX = (ImageView) convertView.findViewById(R.id.TX);
			listItemView.PY = (ImageView) convertView.findViewById(R.id.PY);
			listItemView.text01 = (TextView) convertView.findViewById(R.id.text01);
			listItemView.text02 = (TextView) convertView.findViewById(R.id.text02);
			listItemView.text03 = (TextView) convertView.findViewById(R.id.text03);
			listItemView.text04 = (TextView) convertView.findViewById(R.id.text04);
			listItemView.R1 = (RelativeLayout) convertView.findViewById(R.id.R1);
			listItemView.pl = (TextView) convertView.findViewById(R.id.pl);
			listItemView.L1 = (LinearLayout) convertView.findViewById(R.id.L1);
			listItemView.TJ = (Button) convertView.findViewById(R.id.TJ);
			listItemView.E1 = (EditText) convertView.findViewById(R.id.E1);
			listItemView.z = (TextView) convertView.findViewById(R.id.z);
			listItemView.zr = (TextView) convertView.findViewById(R.id.zr);
			listItemView.zr2 = (TextView) convertView.findViewById(R.id.zr2);
			listItemView.zrL1 = (LinearLayout) convertView
					.findViewById(R.id.zrL1);
			listItemView.zrL2 = (LinearLayout) convertView
					.findViewById(R.id.zrL2);
			listItemView.sc = (TextView) convertView.findViewById(R.id.sc);
			listItemView.gridView = (NoScrollGridView) convertView
					.findViewById(R.id.gridView);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		// Images are cleared first because a recycled row still shows the previous post's avatar
		// and badge.
		listItemView.TX.setImageDrawable(null);
		// Empty, "null" and "0" all mean no avatar and fall back to R.drawable.tx.
		if (listItems.get(position).getJUserHeadImage() != null
				&& !listItems.get(position).getJUserHeadImage().equals("")
				&& !listItems.get(position).getJUserHeadImage().equals("null")
				&& !listItems.get(position).getJUserHeadImage().equals("0")) {
			ImageLoader.getInstance().displayImage(
					AppConfig.TXstr2 + listItems.get(position).getJUserHeadImage(),
					listItemView.TX);
		} else {
			listItemView.TX.setImageResource(R.drawable.tx);
		}

		listItemView.PY.setImageDrawable(null);
		// Badge: 1 shows lspf2, 2 shows lspf1, and any other value leaves it blank.
		if (listItems.get(position).getJIsExcellent() == 1) {
			listItemView.PY.setImageResource(R.drawable.lspf2);
		} else if (listItems.get(position).getJIsExcellent() == 2) {
			listItemView.PY.setImageResource(R.drawable.lspf1);
		}
		// L1 is hidden on every bind.
		listItemView.L1.setVisibility(View.GONE);
		listItemView.text01.setText(listItems.get(position).getJUserTrueName());
		listItemView.text02.setText((listItems.get(position).getJSchoolName() + "    "
				+ listItems.get(position).getJMajor()));
		// Content is parsed as HTML, so tags in it are rendered instead of shown as text.
		listItemView.text03.setText(Html.fromHtml((listItems.get(position).getJournalContent())));
		listItemView.text04.setText("发布时间："+(listItems.get(position).getJOPTime()));
		listItemView.pl.setText("评论(" + (listItems.get(position).getComCount()) + ")");

		// Icons follow the stored flags so a recycled row doesn't keep another post's state.
		if (listItems.get(position).getIsselfLike() == 0) {
			Drawable drawable = context.getResources().getDrawable(
					R.drawable.rz_list_z);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			listItemView.z.setCompoundDrawables(drawable, null, null, null);
		} else {
			Drawable drawable = context.getResources().getDrawable(
					R.drawable.rz_list_z2);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			listItemView.z.setCompoundDrawables(drawable, null, null, null);
		}

		if (listItems.get(position).getIsselfCollect() == 0) {
			Drawable drawable = context.getResources().getDrawable(
					R.drawable.rz_list_sc);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			listItemView.sc.setCompoundDrawables(drawable, null, null, null);
		} else {
			Drawable drawable = context.getResources().getDrawable(
					R.drawable.rz_list_sc2);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			listItemView.sc.setCompoundDrawables(drawable, null, null, null);
		}

		listItemView.z.setText("赞(" + listItems.get(position).getLikCount() + ")");
		listItemView.sc
				.setText("收藏(" + listItems.get(position).getColCount() + ")");

		// Name lists show only for non-zero counts. addDzAction rebuilds zr and zr2 from scratch
		// on each bind.
		if (listItems.get(position).getLikCount() == 0) {
			listItemView.zrL1.setVisibility(View.GONE);
		} else {
			listItemView.zrL1.setVisibility(View.VISIBLE);
			addDzAction(listItems.get(position).getLikeUserStr(), listItemView.zr);
		}

		if (listItems.get(position).getColCount() == 0) {
			listItemView.zrL2.setVisibility(View.GONE);
		} else {
			listItemView.zrL2.setVisibility(View.VISIBLE);
			addDzAction(listItems.get(position).getCollectUserStr(),
					listItemView.zr2);
		}

		// position is passed as which so later taps update this index of listItems.
		new SCThread(listItemView, listItems.get(position), position).run();

		// JAttachment is "type*name" entries joined by '|', and each entry needs text after a '*'
		// or fileorpic[1] throws. Thumbnails get the TPFJstr prefix and the viewer gets TPFJstr2.
		// For example, "p*a.jpg|v*b.mp4" gives TPFJstr+"a.jpg" and TPFJstr2+"b.mp4".
		if (!listItems.get(position).getJAttachment().equals("")) {
			String[] urls = (listItems.get(position).getJAttachment()).split("\\|");
			final String[] urls2 = (listItems.get(position).getJAttachment()).split("\\|");
			for (int i = 0; i < urls.length; i++) {
				String[] fileorpic = urls[i].split("\\*");
				urls[i] = AppConfig.TPFJstr + fileorpic[1];
				urls2[i] = AppConfig.TPFJstr2 + fileorpic[1];
			}
			if (urls != null && urls.length > 0) {
				listItemView.gridView.setVisibility(View.VISIBLE);
				listItemView.gridView.setAdapter(new NoScrollGridAdapter(urls, context));
				listItemView.gridView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							public void onItemClick(AdapterView<?> parent,
									View view, int pos, long id) {
								// Videos are detected by ".mp4" in the URL and opened in an
								// outside player after swapping "UserUpload" in the path for
								// "VideoFile". Other entries open in the pager at the tapped
								// index.
								if (urls2[pos].contains(".mp4")) {
									Uri uri = Uri
											.parse(urls2[pos].replace(
													"UserUpload", "VideoFile"));
									Intent intent = new Intent(
											Intent.ACTION_VIEW);
									intent.setDataAndType(uri, "video/mp4");
									context.startActivity(intent);
								} else {
									imageBrower(pos, urls2);
								}
							}
						});
			} else {
				listItemView.gridView.setVisibility(View.GONE);
			}
		} else {
			listItemView.gridView.setVisibility(View.GONE);
		}
		return convertView;
	}

	// Removes one user from a "names|ids" string by id, then drops the name at the same index.
	// "Ann,Bo|7,9" with id "9" finds index 1 and returns "Ann|7". If the id occurs twice, the last
	// match is removed; if it is absent, nothing is. The like handler calls it only when the count
	// stays above zero.
	private String removez(String likeUserStr, String myuserstr, String myuserid) {
		String[] zstr = likeUserStr.split("\\|");
		String[] zrestr = zstr[0].split(",");
		String[] userid = zstr[1].split(",");

		int pois = -1;
		for (int i = 0; i < userid.length; i++) {
			if (userid[i].equals(myuserid)) {
				pois = i;
			}

		}
		String changeusername = "";
		for (int p = 0; p < zrestr.length; p++) {
			if (pois != p) {
				changeusername += zrestr[p] + ",";
			}
		}
		// Trims the trailing comma the loop leaves.
		changeusername = changeusername.substring(0,
				changeusername.length() - 1);

		String changeuserid = "";
		for (int p = 0; p < userid.length; p++) {
			if (pois != p) {
				changeuserid += userid[p] + ",";
			}
		}
		changeuserid = changeuserid.substring(0,
				changeuserid.length() - 1);

		return changeusername + "|" + changeuserid;
	}

	// Clears tv, then writes each name from a "names|ids" string as a clickable span that opens
	// Friend_info for the id at the same index. "Ann,Bo|7,9" shows "Ann,Bo", and tapping Bo passes
	// JUser "9". A null, empty or '|'-less string leaves tv empty, and the ids half must have at
	// least as many entries as the names half.
	public void addDzAction(String str, TextView tv) {
		tv.setText("");
		if (str != null && !str.equals("")) {
			String[] ss = str.split("\\|");
			if (ss.length > 1) {
				String[] sss1 = ss[0].split("\\,");
				String[] sss2 = ss[1].split("\\,");
				for (int i = 0; i < sss1.length; i++) {
					final String id = sss2[i];
					SpannableString spanString = null;
					// Commas go only between names, and each span covers the name but not its
					// comma.
					if (i == sss1.length - 1) {
						spanString = new SpannableString(sss1[i]);
					} else {
						spanString = new SpannableString(sss1[i] + ",");
					}

					spanString.setSpan(new ClickableSpan() {
						public void onClick(View widget) {
							Intent intent = new Intent();
							intent.setClass(context, Friend_info.class);
							Bundle bundle = new Bundle();
							bundle.putString("JUser", id);
							intent.putExtras(bundle);
							context.startActivity(intent);
						}

						public void updateDrawState(TextPaint ds) {
							super.updateDrawState(ds);
							ds.setUnderlineText(false);
							// Names are drawn without underline in #01A185.
							ds.setColor(Color.parseColor("#01A185"));
						}
					}, 0, sss1[i].length(),
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					tv.append(spanString);
					// LinkMovementMethod is what lets a ClickableSpan receive taps inside a
					// TextView.
					tv.setMovementMethod(LinkMovementMethod.getInstance());
				}
			}
		}
	}

	// 打开一个图片框
	private void imageBrower(int position, String[] urls) {
		// ImagePagerActivity gets every URL and the start index under "image_urls" and
		// "image_index".
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}

}
