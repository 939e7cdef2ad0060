/*
 * Binds a list of journal entries to rows that show the author, school and major, HTML content, a
 * rating icon, counters and attachment thumbnails, and wires each row's comment, like, collect,
 * edit, delete and detail actions. getView fills a recycled ListItemView holder and then runs
 * SCThread on the calling thread to attach click listeners bound to that row's journal and index.
 * Network actions post JSON from short-lived background threads, store the reply in the shared
 * json field and send a Message whose what code (1 to 4) tells handler which toast to show and
 * whether to refresh the lists. Like and collect counts change in the row and the list before the
 * server replies.
 */
package com.landetro.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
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
import android.widget.TextView;
import android.widget.Toast;

import com.ixtavio.sidemenuexample.Login;
import com.ixtavio.sidemenuexample.MyRZ_Info;
import com.ixtavio.sidemenuexample.MyRZ_List;
import com.ixtavio.sidemenuexample.R;
import com.ixtavio.sidemenuexample.RZ_Edit;
import com.ixtavio.sidemenuexample.RZ_List;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.landetro.Config.AppConfig;
import com.landetro.ImageLoader.AsyncImageLoader;
import com.landetro.MyListView.ImagePagerActivity;
import com.landetro.Utils.UploadUtil;
import com.landetro.View.NoScrollGridAdapter;
import com.landetro.View.NoScrollGridView;
import com.landetro.model.Journal;
import com.landetro.model.Journal_Add;

import java.util.List;

@SuppressLint({ "InflateParams", "HandlerLeak" })
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MyRZ_ListAdapter extends BaseAdapter
{
	// Used for toasts, resources, animations and starting activities, so it must be able to start
	// activities such as Login, RZ_Edit and MyRZ_Info.
	private Context context;
	private LayoutInflater listContainer;
	private List<Journal> listItems;
	private AsyncImageLoader imageLoader;
	// Built once in the constructor as "Android*" + model + "*" + SDK level, for example
	// "Android*X1*19" for a device whose model is X1 on API 19, and sent as CTerminalsource in
	// every comment, like and collect post.
	private String version;
	// Holds whichever like or collect view was clicked last. It is shared by all rows and is
	// overwritten on each click.
	private TextView nowtochange;// 用来表示被点击数的TextView
	// Read once in the constructor. It becomes the JOUser of every post and is compared with a
	// journal's owner before edit or delete.
	private String userid;
	// Reply body of the most recent post, written by a worker thread just before it sends its
	// message. handler reads it when that message arrives, so each branch sees whatever reply was
	// stored last.
	private String json;

	// Created with the no-argument constructor, so it runs on the looper of the thread that builds
	// the adapter. Codes: 1 is a comment, 2 a like, 3 a collect, 4 a delete.
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if (msg.what == 1)
			{
				// The reply is compared as a JSON string literal including its quotes, so a bare 1
				// without quotes falls through to the failure toast.
				if (json != null && context != null
						&& json.equals("\"1\""))
				{
					Toast.makeText(context, "评论成功！", 3000).show();
					// Both list screens expose a static act. Each is refreshed only when non-null,
					// so a refresh works whether one screen or both are alive.
					if(RZ_List.act != null)
					{
						RZ_List.act.Refresh();
					}
					if(MyRZ_List.act != null)
					{
						MyRZ_List.act.Refresh();
					}
				}
				else if (json != null && context != null
						&& json.equals("\"hasop\""))
				{
					Toast.makeText(context, "不允许重复评论！", 3000)
							.show();
				}
				else if (json != null && json.equals("\"repeop\""))
				{
					Toast.makeText(context, "请不要评论自己的日志！", 3000)
							.show();
				}
				else
				{
					// Also reached when json is null, for example when the post produced no reply.
					Toast.makeText(context, "评论失败！", 3000).show();
				}
			}
			else if (msg.what == 2)
			{
				// Success shows nothing because the click handler has already changed the icon and
				// count. No branch here restores them.
				if (json != null && context != null
						&& json.equals("\"1\""))
				{

				}
				else if (json != null && context != null
						&& json.equals("\"hasop\""))
				{
					Toast.makeText(context, "不允许重复点赞！", 3000)
							.show();
				}
				else if (json != null && json.equals("\"repeop\""))
				{
					Toast.makeText(context, "留给同学夸自己吧！", 3000)
							.show();
				}
			}
			else if (msg.what == 3)
			{
				if (json != null && context != null
						&& json.equals("\"1\""))
				{

				}
				else if (json != null && context != null
						&& json.equals("\"hasop\""))
				{
					Toast.makeText(context, "不允许重复收藏！", 3000)
							.show();
				}
				else if (json != null && json.equals("\"repeop\""))
				{
					Toast.makeText(context, "留给同学收藏吧！", 3000)
							.show();
				}
			}
			else if (msg.what == 4)
			{
				// For deletes, any reply other than the quoted 1 shows the failure toast.
				if (json != null && context != null
						&& json.equals("\"1\""))
				{
					Toast.makeText(context, "删除成功！", 3000).show();
					if(RZ_List.act != null)
					{
						RZ_List.act.Refresh();
					}
					if(MyRZ_List.act != null)
					{
						MyRZ_List.act.Refresh();
					}
				}
				else
				{
					Toast.makeText(context, "删除失败！", 3000).show();
				}
			}
		}
	};

	// The caller's list is kept by reference, so changes the caller makes appear on the next
	// redraw.
	public MyRZ_ListAdapter(Context context, List<Journal> listItems)
	{
		this.context = context;
		listContainer = LayoutInflater.from(context);
		this.listItems = listItems;
		imageLoader = new AsyncImageLoader(context);
		version = "Android" + "*" + android.os.Build.MODEL + "*"
				+ android.os.Build.VERSION.SDK_INT;
		SharedPreferences sharedPreferences = context
				.getSharedPreferences(
						context.getString(R.string.SharedPreferences),
						Context.MODE_PRIVATE);
		// Falls back to "" when no user id has been stored.
		userid = sharedPreferences.getString("userid", "");// key,默认值
	}

	@Override
	public int getCount()
	{
		// A null list shows as an empty list instead of throwing.
		return listItems != null ? listItems.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}
	
	// Replaces the backing list but does not call notifyDataSetChanged, so the caller must call it
	// for rows to redraw.
	public void setmes(List<Journal> listItems)
	{
		this.listItems = listItems;
	}

	@Override
	public long getItemId(int position)
	{
		// Uses the journal id as the row id. The position must be within the current list.
		return listItems.get(position).getJournalId();
	}

	// ListView Item设置
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// 自定义视图
		ListItemView listItemView = null;

		// View-holder pattern: views are looked up once per inflated row and cached in the tag, so
		// a recycled row skips findViewById.
		if (convertView == null)
		{
			listItemView = new ListItemView();
			// 获取list_item布局文件的视图
			convertView = listContainer.inflate(R.layout.myrz_list_item, null);
			// 获取
			listItemView.TX = (ImageView) convertView.findViewById(R.id.TX);// 获取布局文件的头像
			listItemView.PY = (ImageView) convertView.findViewById(R.id.PY);// 获取布局文件的评优
			listItemView.text01 = (TextView) convertView.findViewById(R.id.text01);// 获取布局文件的文本1
			listItemView.text02 = (TextView) convertView.findViewById(R.id.text02);// 获取布局文件的文本2
			listItemView.text03 = (TextView) convertView.findViewById(R.id.text03);// 获取布局文件的文本3
			listItemView.text04 = (TextView) convertView.findViewById(R.id.text04);// 获取布局文件的日期
			listItemView.pl = (TextView) convertView.findViewById(R.id.pl);//评论•••
			listItemView.L1 = (LinearLayout) convertView.findViewById(R.id.L1);//评论布局
			listItemView.TJ = (Button) convertView.findViewById(R.id.TJ);// 获取布局文件的提交按钮
			listItemView.E1 = (EditText) convertView.findViewById(R.id.E1);// 获取布局文件的评论编辑框
			listItemView.z = (TextView) convertView.findViewById(R.id.z);//赞
			listItemView.sc = (TextView) convertView.findViewById(R.id.sc);//收藏
			listItemView.bj = (TextView) convertView.findViewById(R.id.bj);//编辑

			listItemView.sc2 = (TextView) convertView.findViewById(R.id.sc2);//删除
			
			/* 获取插件 */
			listItemView.gridView = (NoScrollGridView) convertView.findViewById(R.id.gridView);
			
			// 设置控件集到convertView
			convertView.setTag(listItemView);
		}
		else
		{
			listItemView = (ListItemView) convertView.getTag();
		}

		// Cleared first so a recycled row does not briefly show the previous author's avatar while
		// the new image loads.
		listItemView.TX.setImageDrawable(null);
		// The values "", "null" and "0" all count as no image and show the default avatar. Any
		// other value is appended to AppConfig.TXstr2 and loaded asynchronously.
		if (listItems.get(position).getJUserHeadImage() != null
				&& !listItems.get(position).getJUserHeadImage()
						.equals("")
				&& !listItems.get(position).getJUserHeadImage()
						.equals("null")
				&& !listItems.get(position).getJUserHeadImage()
						.equals("0"))
		{
			ImageLoader.getInstance().displayImage(
					AppConfig.TXstr2
							+ listItems.get(position)
									.getJUserHeadImage(), listItemView.TX);
		}
		else
		{
			listItemView.TX
					.setImageResource(R.drawable.tx);
		}
		
		// Cleared because only the values 1 and 2 set an icon. Any other value leaves the view
		// empty and not showing the previous row's icon.
		listItemView.PY.setImageDrawable(null);
		if (listItems.get(position).getJIsExcellent() == 1)
		{
			listItemView.PY
					.setImageResource(R.drawable.lspf2);
		}
		else if (listItems.get(position).getJIsExcellent() == 2)
		{
			listItemView.PY
					.setImageResource(R.drawable.lspf1);
		}
		// The comment panel starts collapsed on every bind, so an open panel does not carry over
		// to a recycled row.
		listItemView.L1.setVisibility(View.GONE);
		listItemView.text01.setText(listItems.get(position)
				.getJUserTrueName());// 设置日志真实姓名
		listItemView.text02.setText(listItems.get(position)
				.getJSchoolName()
				+ "    "
				+ listItems.get(position).getJMajor());// 设置学校和专业
		// The content is parsed as HTML, so markup in it renders as formatting instead of raw
		// tags.
		listItemView.text03.setText(Html.fromHtml(listItems.get(position)
				.getJournalContent()));// 设置日志的内容
		listItemView.text04.setText("发布时间："
				+ listItems.get(position).getJOPTime());// 设置日志的日期
		listItemView.pl.setText("评论(" + listItems.get(position).getComCount()
				+ ")");
		
		// IsselfLike 0 shows the plain like icon. Any other value shows the filled one.
		if(listItems.get(position).getIsselfLike() == 0)
		{
			Drawable drawable=context.getResources().getDrawable(R.drawable.rz_list_z);
			// setCompoundDrawables draws with the bounds the drawable already has, so without
			// setBounds the icon would have zero size and not appear.
			drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
			listItemView.z.setCompoundDrawables(drawable,null,null,null);
		}
		else
		{
			Drawable drawable=context.getResources().getDrawable(R.drawable.rz_list_z2);
			drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
			listItemView.z.setCompoundDrawables(drawable,null,null,null);
		}
		
		if(listItems.get(position).getIsselfCollect() == 0)
		{
			Drawable drawable=context.getResources().getDrawable(R.drawable.rz_list_sc);
			drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
			listItemView.sc.setCompoundDrawables(drawable,null,null,null);
		}
		else
		{
			Drawable drawable=context.getResources().getDrawable(R.drawable.rz_list_sc2);
			drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
			listItemView.sc.setCompoundDrawables(drawable,null,null,null);
		}

		listItemView.z.setText("赞(" + listItems.get(position).getLikCount()
				+ ")");
		
		listItemView.sc.setText("收藏(" + listItems.get(position).getColCount()
				+ ")");

		// The row's listeners are rebound here, on the UI thread, so a recycled row acts on this journal.
		new SCThread(listItemView, listItems.get(position), position).run();

		/* 加载插件 */
		if (!listItems.get(position).getJAttachment().equals(""))
		{
			// Attachments are '|'-separated entries, and the part after each entry's first '*' is
			// the file name. "x*a.jpg|y*b.mp4" gives urls {TPFJstr+"a.jpg", TPFJstr+"b.mp4"}. Each
			// entry must contain '*', or aa[1] throws.
			String[] urls = listItems.get(position).getJAttachment()
					.split("\\|");
			// A second array with the same entries: urls feeds the grid thumbnails, and urls2
			// holds the TPFJstr2 links used by the image viewer and the video player.
			final String[] urls2 = listItems.get(position).getJAttachment().split("\\|");
			
			// 给插件拼链接
			for (int i = 0; i < urls.length; i++)
			{
				String[] aa = urls[i].split("\\*");
				urls[i] = AppConfig.TPFJstr + aa[1];
				urls2[i] = AppConfig.TPFJstr2 + aa[1];
			}
			
			// A non-empty value can still split to zero entries. For "|", split drops the trailing
			// empty strings and returns an empty array, so this check hides the grid.
			if (urls != null && urls.length > 0)
			{
				listItemView.gridView.setVisibility(View.VISIBLE);
				// A new grid adapter is set on every bind, so a recycled row never shows the
				// previous row's thumbnails.
				listItemView.gridView.setAdapter(new NoScrollGridAdapter(urls,context));
				listItemView.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
	
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id)
					{
						// This position is the tapped cell's index and hides getView's row
						// position. Any link containing ".mp4" goes to an external video player;
						// every other link opens the image viewer.
						if(urls2[position].contains(".mp4"))
						{
							// The video link is the full-size link with "UserUpload" swapped for
							// "VideoFile". It starts an ACTION_VIEW intent typed video/mp4, which
							// needs an app on the device that can handle it.
							Uri uri = Uri.parse(urls2[position].replace("UserUpload", "VideoFile"));
						      Intent intent = new Intent(Intent.ACTION_VIEW);
						      intent.setDataAndType(uri, "video/mp4");
						      context.startActivity(intent);
						}
						else
						{
							imageBrower(position, urls2);
						}
					}
				});
			}
			else
			{
				listItemView.gridView.setVisibility(View.GONE);
			}
		}
		else
		{
			listItemView.gridView.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	// Passes the whole urls2 array plus the tapped index, so the viewer can start on that image
	// and page through the others.
	private void imageBrower(int position, String[] urls2)
	{
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }

	// Row holder stored in each row view's tag, so getView can reach the views without another
	// lookup.
	public final class ListItemView
	{ // 自定义控件集合
		public ImageView TX;
		public ImageView PY;
		public TextView text01;
		public TextView text02;
		public TextView text03;
		public TextView text04;
		public TextView pl;
		public LinearLayout L1;
		public Button TJ;
		public EditText E1;
		public TextView z;
		public TextView sc;
		public TextView bj;
		public TextView sc2;
		
		public NoScrollGridView gridView;
	}

	// Keeps the row's holder, its Journal and its list index. Every listener it sets acts on that
	// journal, even after the row view is reused.
	class SCThread extends Thread
	{
		private ListItemView listItemView;
		private Journal journal;
		/**
		 * Index into the adapter's current listItems, used by the like and collect handlers to
		 * update the stored counts and flags.
		 */
		private int which;

		public SCThread(ListItemView listItemView, Journal journal, int which)
		{
			this.listItemView = listItemView;
			this.journal = journal;
			this.which = which;
		}

		@Override
		public void run()
		{

			// Each tap toggles the comment panel between shown and hidden.
			listItemView.pl.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// 评论布局的隐藏与显示
					if (listItemView.L1.getVisibility() == View.GONE)
					{
						listItemView.L1.setVisibility(View.VISIBLE);
					}
					else
					{
						listItemView.L1.setVisibility(View.GONE);
					}

				}
			});

			/* 提交评论 */
			listItemView.TJ.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The text is read on the UI thread before the worker starts, because views
					// should only be touched from the UI thread.
					final String content = listItemView.E1.getText().toString();
					new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							// toJSONString quotes and escapes the typed comment, so quotes in it
							// keep the JSON valid. version and userid are inserted raw, and JOType
							// 3 marks a comment.
							String tjstr = "{\"JOJId\":" + journal.getJournalId()
									+ ",\"JOType\":3,\"JOContent\":" + JSONObject.toJSONString(content)
									+ ",\"ComJOId\":0,\"CTerminalsource\":\"" + version
									+ "\",\"JOUser\":\"" + userid + "\"}";
							// HttpPostData blocks, so it runs on this worker thread. The message
							// is sent only after json holds the reply.
							json = UploadUtil.HttpPostData(AppConfig.getJournallistTJ, tjstr);
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						}
					}).start();
				}
			});

			/* 点赞事件 */
			listItemView.z.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// 对应动画和赞的数量
					if (AppConfig.login)
					{
						// Continues only when getIsselfpublish() returns exactly 1. Any other
						// value shows the toast below.
						if(journal.getIsselfpublish() == 1)//自己发布的日志不允许点赞和评论
						{
							nowtochange = (TextView) v;
							v.startAnimation(AnimationUtils.loadAnimation(context,
									R.anim.zan));

							Drawable drawable=context.getResources().getDrawable(R.drawable.rz_list_z);
							Drawable drawable2=context.getResources().getDrawable(R.drawable.rz_list_z2);
							drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
							drawable2.setBounds(0,0,drawable2.getMinimumWidth(),drawable2.getMinimumHeight());
							
							int OperateType = 1;
							int a;
							
							// The toggle is applied locally first. With 5 likes and IsselfLike 0,
							// the row shows 6, the flag becomes 1 and OperateType is 1. A second
							// tap shows 5, sets the flag to 0 and sends -1.
							if (listItems.get(which).getIsselfLike() == 0)
							{
								nowtochange.setCompoundDrawables(drawable2,null,null,null);
								// 变为点赞图标
								a = (listItems.get(which).getLikCount()) + 1;
								nowtochange.setText("赞(" + a + ")");//点赞数量加一
								listItems.get(which).setIsselfLike(1);// 当前点赞
								listItems.get(which).setLikCount(a);// 修改点赞
								OperateType = 1;
							}
							else
							{
								nowtochange.setCompoundDrawables(drawable,null,null,null);
								// 变为未点赞图标
								a = (listItems.get(which).getLikCount()) - 1;
								nowtochange.setText("赞(" + a + ")");//点赞数量减一
								listItems.get(which).setIsselfLike(0);// 取消点赞
								listItems.get(which).setLikCount(a);// 修改点赞
								OperateType = -1;
							}
	
							// 点赞
							final int OperateType2 = OperateType;
							new Thread(new Runnable()
							{
								@Override
								public void run()
								{
									// Same shape as the comment payload, with JOType 1 for a like,
									// empty JOContent and OperateType +1 or -1.
									String tjstr = "{\"JOJId\":"
											+ journal.getJournalId()
											+ ",\"JOType\":"
											+ 1
											+ ",\"JOContent\":\"\",\"ComJOId\":0,\"CTerminalsource\":\""
											+ version + "\",\"JOUser\":\""
											+ userid + "\",\"OperateType\":"
											+ OperateType2 + "}";
									json = UploadUtil.HttpPostData(
											AppConfig.getJournallistTJ, tjstr);
	
									Message message = new Message();
									message.what = 2;
									handler.sendMessage(message);
								}
							}).start();
						}
						else
						{
							Toast.makeText(context, "留给同学夸自己吧！", 3000)
							.show();
						}

					}
					else
					{
						Intent intent = new Intent();
						intent.setClass(context, Login.class);
						context.startActivity(intent);
					}
				}
			});

			/* 收藏事件 */
			listItemView.sc.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// 对应动画和收藏的数量
					if (AppConfig.login)
					{
						if(journal.getIsselfpublish() == 1)//自己发布的日志不允许收藏
						{
							nowtochange = (TextView) v;
							v.startAnimation(AnimationUtils.loadAnimation(context,
									R.anim.zan));

							Drawable drawable=context.getResources().getDrawable(R.drawable.rz_list_sc);
							Drawable drawable2=context.getResources().getDrawable(R.drawable.rz_list_sc2);
							drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
							drawable2.setBounds(0,0,drawable2.getMinimumWidth(),drawable2.getMinimumHeight());
							
							int OperateType = 1;
							int a;
	
							// Works like the like toggle, using the collect flag and count, and
							// JOType 2 in the payload.
							if (listItems.get(which).getIsselfCollect() == 0)
							{
								nowtochange.setCompoundDrawables(drawable2,null,null,null);
								// 变为已收藏图标
								a = (listItems.get(which).getColCount()) + 1;
								nowtochange.setText("收藏(" + a + ")");//收藏数量加一
								listItems.get(which).setIsselfCollect(1);// 当前收藏
								listItems.get(which).setColCount(a);// 修改收藏数
								OperateType = 1;
							}
							else
							{
								nowtochange.setCompoundDrawables(drawable,null,null,null);
								// 变为未收藏图标
								a = (listItems.get(which).getColCount()) - 1;
								nowtochange.setText("收藏(" + a + ")");//收藏数量减一
								listItems.get(which).setIsselfCollect(0);// 取消收藏
								listItems.get(which).setColCount(a);// 修改收藏数
								OperateType = -1;
							}
	
							// 收藏
							final int OperateType2 = OperateType;
							new Thread(new Runnable()
							{
								@Override
								public void run()
								{
									String tjstr = "{\"JOJId\":"
											+ journal.getJournalId()
											+ ",\"JOType\":"
											+ 2
											+ ",\"JOContent\":\"\",\"ComJOId\":0,\"CTerminalsource\":\""
											+ version + "\",\"JOUser\":\""
											+ userid + "\",\"OperateType\":"
											+ OperateType2 + "}";
									json = UploadUtil.HttpPostData(
											AppConfig.getJournallistTJ, tjstr);
	
									Message message = new Message();
									message.what = 3;
									handler.sendMessage(message);
								}
							}).start();
						}
						else
						{
							Toast.makeText(context, "留给同学收藏吧！", 3000)
							.show();
						}

					}
					else
					{
						Intent intent = new Intent();
						intent.setClass(context, Login.class);
						context.startActivity(intent);
					}
				}
			});
			
			/* 编辑事件 */
			listItemView.bj.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (AppConfig.login)
					{
						// Only the journal's owner may edit, and only when its terminal source
						// does not contain "PC".
						if(journal.getJUser().equals(userid))
						{
							if(journal.getJTerminalsource().contains("PC"))
							{
								Toast.makeText(context, "只允许操作手机端日志！", 3000).show();
							}
							else
							{
								Intent intent = new Intent();
								intent.setClass(context, RZ_Edit.class);
								Bundle bundle = new Bundle();
								// The journal is passed as a Serializable extra, so every field
								// reaches the edit screen as a copy.
								bundle.putSerializable("Journal", journal);
								intent.putExtras(bundle);
								context.startActivity(intent);
							}
						}
						else
						{
							Toast.makeText(context, "当前用户不允许操作！", 3000).show();
						}
					}
					else
					{
						Intent intent = new Intent();
						intent.setClass(context, Login.class);
						context.startActivity(intent);
					}
					
				}
			});
			
			/* 删除事件 */
			listItemView.sc2.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (AppConfig.login)
					{
						if(journal.getJUser().equals(userid))
						{
							// The negative button, labelled with alert_confirm, runs the delete.
							// The positive button, labelled with alert_cancel, only closes the
							// dialog.
							new AlertDialog.Builder(context,
									AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setMessage("确定删除？")
									.setNegativeButton(R.string.alert_confirm,
											new DialogInterface.OnClickListener()
											{
												public void onClick(
														DialogInterface dialogInterface,
														int i)
												{
													// 用户确认后提交删除
													new Thread(new Runnable()
													{
														@Override
														public void run()
														{
															// The delete is sent as a Journal_Add with Jid -1,
															// and its other fields are copied from the journal.
															// Handler case 4 reads the reply.
															Journal_Add ob = new Journal_Add();
															ob.setJid(-1);
															ob.setJournalRemark(journal.getJournalRemark());
															ob.setJournalContent(journal.getJournalContent());
															ob.setJPublishDate(journal.getJPublishDate());
															ob.setJWeather(journal.getJWeather());
															ob.setJReadPermission(journal.getJReadPermission());
															ob.setJAttachment(journal.getJAttachment());
															ob.setJWordCount(journal.getJWordCount());
															ob.setJUser(journal.getJUser());
															ob.setResource(journal.getJTerminalsource());
															ob.setJournalguid(journal.getJournalguid());
															
															String json2 = JSONObject.toJSONString(ob);
															// Posted to the journal list endpoint with "/Post"
															// appended, using fastjson's serialization of the
															// Journal_Add.
															json = UploadUtil.HttpPostData(AppConfig.getJournalliststr + "/Post",json2);
									
															Message message = new Message();
															message.what = 4;
															handler.sendMessage(message);
														}
													}).start();
												}
											})
									.setPositiveButton(R.string.alert_cancel,
											new DialogInterface.OnClickListener()
											{
												@Override
												public void onClick(DialogInterface dialog,
														int which)
												{
													/* User clicked Cancel */
												}
											}).show();
						}
						else
						{
							Toast.makeText(context, "当前用户不允许操作！", 3000).show();
						}
					}
					else
					{
						Intent intent = new Intent();
						intent.setClass(context, Login.class);
						context.startActivity(intent);
					}
				}
			});

			/* 查看详情事件 */
			listItemView.text03.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Tapping the content opens the detail screen with the journal passed as a
					// Serializable extra. It works whether or not the user is logged in.
					Intent intent = new Intent();
					intent.setClass(context, MyRZ_Info.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("Journal", journal);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
		}
	}
}
