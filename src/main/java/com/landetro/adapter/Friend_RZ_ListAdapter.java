/*
 * Binds a list of Journal posts to ListView rows. Each row shows the author's avatar and a grade
 * badge, the HTML content and the time, counts for comments, likes and collects, tappable name
 * lists of likers and collectors, and a grid of attachments. getView fills a cached ListItemView
 * holder, then SCThread.run attaches that row's click listeners for the current journal and
 * position. Like and collect taps change the Journal model and the row at once, then post a JSON
 * request on a background thread. That thread stores the reply in the shared json field and sends
 * handler a Message whose what code names the operation; handler then shows a toast.
 */
package com.landetro.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.landetro.Config.AppConfig;
import com.landetro.ImageLoader.AsyncImageLoader;
import com.landetro.MyListView.ImagePagerActivity;
import com.landetro.Utils.UploadUtil;
import com.landetro.View.NoScrollGridAdapter;
import com.landetro.View.NoScrollGridView;
import com.landetro.model.Journal;

import java.util.List;

/**
 * The class uses Honeycomb-level APIs, and the lint warnings for inflating without a parent and
 * for a non-static Handler are turned off.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
@SuppressLint({"InflateParams", "HandlerLeak"}) public class Friend_RZ_ListAdapter extends BaseAdapter
{
	private Context context;
	private LayoutInflater listContainer;
	private List<Journal> listItems;
	private AsyncImageLoader imageLoader;
	// The no-argument Handler binds to the looper of the thread that builds the adapter, so
	// handleMessage runs there and can touch views and show toasts. It reads the reply from the
	// json field, which a worker thread wrote just before sending the message. Codes: 1 comment, 2
	// like, 3 collect, 4 delete.
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if (msg.what == 1)
			{
				// The server reply is compared with the quotes included, as a JSON string literal,
				// so a bare 1 would not match.
				if (json != null && context != null && json.equals("\"1\""))
				{
					Toast.makeText(context, "评论成功！", 3000).show();
					Intent intent = new Intent();
					// Opens the journal saved in email_toRZInfo, which the comment button's
					// listener sets before starting the comment dialog.
					intent.setClass(context, RZ_Info.class);
					Bundle b = new Bundle();
					b.putSerializable("Journal", email_toRZInfo);
					intent.putExtras(b);
					context.startActivity(intent);
				}
				else if (json != null && json.equals("\"repeop\""))
				{
					Toast.makeText(context, "留给同学夸自己吧！", 3000).show();
				}
				else if (json != null && context != null && json.equals("\"hasop\""))
				{
					Toast.makeText(context, "不允许重复评论！", 3000).show();
				}
				else
					Toast.makeText(context, "评论失败！", 3000).show();
			}
			else if (msg.what == 2)
			{
				// A like or collect that succeeds shows nothing, because the row was already
				// updated before the request was sent.
				if (json != null && context != null && json.equals("\"1\""))
				{
					// success needs no message
				}
				else if (json != null && context != null && json.equals("\"hasop\""))
				{
					Toast.makeText(context, "不允许重复点赞！", 3000).show();
				}
				else if (json != null && json.equals("\"repeop\""))
				{
					Toast.makeText(context, "留给同学夸自己吧！", 3000).show();
				}
			}
			else if (msg.what == 3)
			{
				if (json != null && context != null && json.equals("\"1\""))
				{
					// success needs no message
				}
				else if (json != null && context != null && json.equals("\"hasop\""))
				{
					Toast.makeText(context, "不允许重复收藏！", 3000).show();
				}
				else if (json != null && json.equals("\"repeop\""))
				{
					Toast.makeText(context, "留给同学收藏吧！", 3000).show();
				}
			}
			else if (msg.what == 4)
			{
				// For a delete, only the reply "6" counts as success. Either list screen that
				// still has a live static act reference is then told to reload.
				if (json != null && context != null && json.equals("\"6\""))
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
	// This is the last server reply, and it is shared between worker threads and the handler. A
	// newer request overwrites it before an older message is handled.
	private String json;
	// The device tag is sent as CTerminalsource, in the form "Android*<model>*<sdk>", for example
	// "Android*X*30".
	private String version;
	private String userid;
	private String UInfoName;
	// This is the journal whose comment dialog was opened last. The handler reads it for code 1.
	private Journal email_toRZInfo;
	// This is the like or collect view that was tapped last; its icon and count are changed in
	// place.
	private TextView nowtochange;

	public Friend_RZ_ListAdapter(Context context, List<Journal> listItems)
	{
		this.context = context;
		listContainer = LayoutInflater.from(context);
		this.listItems = listItems;
		imageLoader = new AsyncImageLoader(context);
		// Build.MODEL and the SDK level are read once here and reused by every request this
		// adapter sends.
		version = "Android" + "*" + Build.MODEL + "*" + Build.VERSION.SDK_INT;
		SharedPreferences sp = context.getSharedPreferences(context.getString(R.string.SharedPreferences),
		        Context.MODE_PRIVATE);
		// Both default to "" when nobody has signed in. They are used to build like lists and
		// requests, and are read again at a like or collect tap, as the user may sign in later.
		userid = sp.getString("userid", "");
		UInfoName = sp.getString("UInfoName", "");
	}

	@Override public int getCount()
	{
		// A null list shows as empty rather than throwing.
		return listItems != null ? listItems.size() : 0;
	}

	@Override public Object getItem(int arg0)
	{
		return null;
	}

	// This only swaps the backing list. Rows show the new data the next time the ListView asks for
	// views.
	public void setmes(List<Journal> listItems)
	{
		this.listItems = listItems;
	}

	@Override public long getItemId(int arg0)
	{
		// The journal id serves as the stable row id.
		return listItems.get(arg0).getJournalId();
	}

	@Override public View getView(final int position, View convertView, ViewGroup parent)
	{
		ListItemView listItemView = null;
		// Holder pattern: findViewById runs only when a row is first inflated; recycled rows get
		// their views back from the tag.
		if (convertView == null)
		{
			listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.rz_list_item, null);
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
			listItemView.zrL1 = (LinearLayout) convertView.findViewById(R.id.zrL1);
			listItemView.zrL2 = (LinearLayout) convertView.findViewById(R.id.zrL2);
			listItemView.sc = (TextView) convertView.findViewById(R.id.sc);
			listItemView.gridView = (NoScrollGridView) convertView.findViewById(R.id.gridView);
			convertView.setTag(listItemView);
		}
		else
		{
			listItemView = (ListItemView) convertView.getTag();
		}
		// The avatar is cleared first so that a recycled row does not keep the previous author's
		// face while the new image loads.
		listItemView.TX.setImageDrawable(null);
		// Empty, "null" and "0" all mean there is no avatar, and the bundled default image is
		// shown instead.
		if (listItems.get(position).getJUserHeadImage() != null
		        && !listItems.get(position).getJUserHeadImage().equals("")
		        && !listItems.get(position).getJUserHeadImage().equals("null")
		        && !listItems.get(position).getJUserHeadImage().equals("0"))
			ImageLoader.getInstance().displayImage(
			        AppConfig.TXstr2 + listItems.get(position).getJUserHeadImage(), listItemView.TX);
		else
		{
			listItemView.TX.setImageResource(R.drawable.tx);
		}

		listItemView.PY.setImageDrawable(null);
		// Badge values 1 and 2 pick different images. Any other value leaves the badge blank,
		// because it was cleared just above.
		if (listItems.get(position).getJIsExcellent() == 1)
		{
			listItemView.PY.setImageResource(R.drawable.lspf2);
		}
		else if (listItems.get(position).getJIsExcellent() == 2)
		{
			listItemView.PY.setImageResource(R.drawable.lspf1);
		}
		// L1 is hidden on every bind, so no row starts with it open.
		listItemView.L1.setVisibility(View.GONE);
		listItemView.text01.setText(listItems.get(position).getJUserTrueName());

		listItemView.text02.setText(listItems.get(position).getJSchoolName() + "    "
		        + listItems.get(position).getJMajor());
		// The journal content is stored as HTML and rendered as styled text.
		listItemView.text03.setText(Html.fromHtml(listItems.get(position).getJournalContent()));
		listItemView.text04.setText("发布时间：" + listItems.get(position).getJOPTime());
		listItemView.pl.setText("评论(" + listItems.get(position).getComCount() + ")");
		if (listItems.get(position).getIsselfLike() == 0)
		{
			Drawable image = context.getResources().getDrawable(R.drawable.rz_list_z);
			// setCompoundDrawables draws nothing without bounds, so the intrinsic size is set
			// here. The same is done for every icon below.
			image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
			listItemView.z.setCompoundDrawables(image, null, null, null);
		}
		else
		{
			Drawable image = context.getResources().getDrawable(R.drawable.rz_list_z2);
			image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
			listItemView.z.setCompoundDrawables(image, null, null, null);
		}

		if (listItems.get(position).getIsselfCollect() == 0)
		{
			Drawable image = context.getResources().getDrawable(R.drawable.rz_list_sc);
			image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
			listItemView.sc.setCompoundDrawables(image, null, null, null);
		}
		else
		{
			Drawable image = context.getResources().getDrawable(R.drawable.rz_list_sc2);
			image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
			listItemView.sc.setCompoundDrawables(image, null, null, null);
		}

		listItemView.z.setText("赞(" + listItems.get(position).getLikCount() + ")");
		listItemView.sc.setText("收藏(" + listItems.get(position).getColCount() + ")");
		// The name list only appears when the count is above zero, so an empty liker string is
		// never parsed.
		if (listItems.get(position).getLikCount() == 0)
			listItemView.zrL1.setVisibility(View.GONE);
		else
		{
			listItemView.zrL1.setVisibility(View.VISIBLE);
			addDzAction(listItems.get(position).getLikeUserStr(), listItemView.zr);
		}
		if (listItems.get(position).getColCount() == 0)
			listItemView.zrL2.setVisibility(View.GONE);
		else
		{
			listItemView.zrL2.setVisibility(View.VISIBLE);
			addDzAction(listItems.get(position).getCollectUserStr(), listItemView.zr2);

		}
		// Each bind rebinds every listener here, on the UI thread, so a recycled row acts on this
		// journal and this position rather than the previous one.
		new SCThread(listItemView, listItems.get(position), position).run();
		// Attachments come as "x*name|y*name". Each entry is split on "*" and only the part after
		// it is kept as the file name.
		if (!listItems.get(position).getJAttachment().equals(""))
		{
			String[] urls = listItems.get(position).getJAttachment().split("\\|");
			// There are two arrays from the same split. urls gets the thumbnail prefix and feeds
			// the grid; urls2 gets the full-size prefix and is used on tap.
			final String[] urls2 = listItems.get(position).getJAttachment().split("\\|");
			String[] aa;
			for (int i = 0; i < urls.length; i++)
			{
				// Example: the entry "a*p1.jpg" becomes TPFJstr + "p1.jpg" in urls and TPFJstr2 +
				// "p1.jpg" in urls2.
				aa = urls[i].split("\\*");
				urls[i] = AppConfig.TPFJstr + aa[1];
				urls2[i] = AppConfig.TPFJstr2 + aa[1];
			}
			if (urls != null && urls.length > 0)
			{

				listItemView.gridView.setVisibility(View.VISIBLE);
				listItemView.gridView.setAdapter(new NoScrollGridAdapter(urls, context));
				listItemView.gridView.setOnItemClickListener(new OnItemClickListener()
				{
					// Here position is the tapped grid cell and hides the row's position, so it
					// indexes urls2.
					@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						if (urls2[position].contains(".mp4"))
						{
							// A video is opened by swapping the "UserUpload" folder in the path
							// for "VideoFile" and handing the URI to any app that plays video/mp4.
							Uri uri = Uri.parse(urls2[position].replace("UserUpload", "VideoFile"));
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(uri, "video/mp4");
							context.startActivity(intent);
						}
						else
							imageBrower(position, urls2);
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

	// Removes the user from a "names|ids" list, both parts comma-separated
	private String removez(String likeUserStr, String uInfoName, String userId)
	{
		String[] aa = likeUserStr.split("\\|");
		String[] aa1 = aa[0].split(",");
		String[] aa2 = aa[1].split(",");
		// pois is where userId sits in the id list. If the id appears twice, the last match wins.
		// If it is absent, pois stays -1 and nothing is removed.
		int pois = -1;
		for (int i = 0; i < aa2.length; i++)
		{
			if (aa2[i].equals(userId))
			{
				pois = i;
			}
		}
		String out = "";
		for (int i = 0; i < aa1.length; i++)
		{
			if (pois != i)
				out += aa1[i] + ",";
		}
		// Drops the trailing comma. The string must keep at least one entry, or substring gets -1;
		// callers only reach here when the new count is above zero.
		out = out.substring(0, out.length() - 1);
		String out2 = "";
		// The id at the same place as the name goes, so names and ids stay parallel. For
		// example, "7,9" without "9" becomes "7".
		for (int i = 0; i < aa2.length; i++)
		{
			if (pois != i)
				out2 += aa2[i] + ",";
		}
		out2 = out2.substring(0, out2.length() - 1);
		return out + "|" + out2;
	}

	// Fills view with the names from a "names|ids" string. Each name is a link that opens
	// Friend_info with the id at the same index.
	public void addDzAction(String aa, TextView view)
	{
		view.setText("");
		if (aa != null && !aa.equals(""))
		{
			String[] all = aa.split("\\|");
			// If there is no "|" part, the view is left empty, since no ids can be paired with the
			// names.
			if (all.length > 1)
			{
				String[] all1 = all[0].split(",");
				String[] all2 = all[1].split(",");
				for (int i = 0; i < all1.length; i++)
				{
					// The id list must be at least as long as the name list. Each name takes the
					// id at the same index.
					final String id = all2[i];
					SpannableString spannableString;
					if (i == all1.length - 1)
					{
						spannableString = new SpannableString(all1[i]);
					}
					else
					{
						// Every name except the last gets a trailing comma. For example,
						// "Ann,Bob|7,9" shows as "Ann," then "Bob".
						spannableString = new SpannableString(all1[i] + ",");
					}
					spannableString.setSpan(new ClickableSpan()
					{
						@Override public void onClick(View arg0)
						{
							Intent intent = new Intent();
							intent.setClass(context, Friend_info.class);
							Bundle b = new Bundle();
							b.putString("JUser", id);
							intent.putExtras(b);
							context.startActivity(intent);
						}

						@Override public void updateDrawState(TextPaint ds)
						{						
							super.updateDrawState(ds);
							ds.setUnderlineText(false);
							// The links are drawn in a teal colour without an underline, unlike
							// default link styling.
							ds.setColor(Color.parseColor("#01A185"));
						}
					}, 0, all1[i].length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					view.append(spannableString);
					// Without LinkMovementMethod, the TextView would not pass taps on to the
					// ClickableSpan.
					view.setMovementMethod(LinkMovementMethod.getInstance());
				}
			}
		}

	}

	// Passes all full-size URLs and the tapped index, so the pager opens at that image and can
	// swipe to the others.
	private void imageBrower(int position, String[] urls)
	{
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}

	// These are cached child views of one row, stored as the row's tag.
	public final class ListItemView
	{
		public ImageView TX;
		public ImageView PY;
		public TextView text01;
		public TextView text02;
		public TextView text03;
		public TextView text04;
		public RelativeLayout R1;
		public TextView pl;
		public LinearLayout L1;
		public Button TJ;
		public EditText E1;
		public TextView z;
		public TextView zr;
		public TextView zr2;
		public LinearLayout zrL1;
		public LinearLayout zrL2;
		public TextView sc;
		public NoScrollGridView gridView;
	}

	// Holds one row's holder, journal and list position, and its run attaches that row's
	// listeners.
	class SCThread extends Thread
	{
		private ListItemView listItemView;
		private Journal journal;
		/**
		 * which is used to reach the model through listItems, so the like and collect state
		 * changes there and survives recycling.
		 */
		private int which;

		public SCThread(ListItemView itemView1, Journal journal, int i)
		{
			this.listItemView = itemView1;
			this.journal = journal;
			this.which = i;
		}

		@Override public void run()
		{
			listItemView.text01.setOnClickListener(new OnClickListener()
			{
				@Override public void onClick(View arg0)
				{
					// Tapping the author's name does something only while the RZ_List screen has a
					// live act reference; it passes that screen the author's user id.
					if(RZ_List.act != null)
					{
						RZ_List.act.downRecord2(journal.getJUser());
					}
					
				}
			});
			listItemView.pl.setOnClickListener(new OnClickListener()
			{
				@Override public void onClick(View arg0)
				{
					if (AppConfig.login)
					{
						// Saved so that a code 1 reply can open this journal's detail page.
						email_toRZInfo = journal;
						Intent intent = new Intent();
						intent.setClass(context, PL_Dialog.class);
						Bundle b = new Bundle();
						b.putSerializable("Journal", email_toRZInfo);
						// "from" tells PL_Dialog which screen opened it.
						b.putString("from", "RZ_List");
						intent.putExtras(b);
						context.startActivity(intent);
					}
					else
					{
						Intent intent = new Intent();
						intent.setClass(context, Login.class);
						context.startActivity(intent);
					}
				}
			});
			listItemView.TJ.setOnClickListener(new OnClickListener()
			{
				@Override public void onClick(View arg0)
				{

				}
			});
			listItemView.z.setOnClickListener(new OnClickListener()
			{
				@Override public void onClick(View arg0)
				{
					if (AppConfig.login)
					{
						// The user id and name are read again from preferences at each tap, so a
						// sign-in made after the adapter was built is used.
						userid = context.getSharedPreferences(context.getString(R.string.SharedPreferences), Context.MODE_PRIVATE).getString("userid", "");
						UInfoName = context.getSharedPreferences(context.getString(R.string.SharedPreferences), Context.MODE_PRIVATE).getString("UInfoName", "");
						// The like only goes ahead when getIsselfpublish() is 1; any other value
						// shows a toast and sends nothing.
						if (journal.getIsselfpublish() == 1)
						{
							nowtochange = (TextView) arg0;
							Animation shake = AnimationUtils.loadAnimation(context, R.anim.zan);
							arg0.startAnimation(shake);

							Drawable image1 = context.getResources().getDrawable(R.drawable.rz_list_z);
							Drawable image2 = context.getResources().getDrawable(R.drawable.rz_list_z2);
							image1.setBounds(0, 0, image1.getMinimumWidth(), image1.getMinimumHeight());
							image2.setBounds(0, 0, image2.getMinimumWidth(), image2.getMinimumHeight());
							// OperateType is sent to the server: 1 adds the like and -1 removes
							// it.
							int OperateType = 1;
							if (listItems.get(which).getIsselfLike() == 0)
							{
								nowtochange.setCompoundDrawables(image2, null, null, null);
								int count = listItems.get(which).getLikCount() + 1;
								nowtochange.setText("赞(" + count + ")");
								listItems.get(which).setIsselfLike(1);
								listItems.get(which).setLikCount(count);
								// The first like replaces the list with just this user. For
								// example, a count of 0 becomes 1 and the string becomes
								// "Name|id".
								if (listItems.get(which).getLikCount() == 1)
								{
									listItemView.zrL1.setVisibility(View.VISIBLE);
									listItems.get(which).setLikeUserStr(UInfoName + "|" + userid);
									addDzAction(UInfoName + "|" + userid, listItemView.zr);
								}
								else
								{
									listItemView.zrL1.setVisibility(View.VISIBLE);
									// A later like appends to both halves. For example, "A,B|1,2"
									// plus user D with id 4 becomes "A,B,D|1,2,4".
									String[] ass = listItems.get(which).getLikeUserStr().split("\\|");
									listItems.get(which).setLikeUserStr(
									        ass[0] + "," + UInfoName + "|" + ass[1] + "," + userid);
									addDzAction(ass[0] + "," + UInfoName + "|" + ass[1] + "," + userid, listItemView.zr);
								}
							}
							else
							{
								nowtochange.setCompoundDrawables(image1, null, null, null);
								int count = listItems.get(which).getLikCount() - 1;
								nowtochange.setText("赞(" + count + ")");
								listItems.get(which).setIsselfLike(0);
								listItems.get(which).setLikCount(count);
								OperateType = -1;
								// When the count falls to 0, the list is hidden and emptied
								// instead of being rebuilt, since removez cannot return an empty
								// list.
								if (listItems.get(which).getLikCount() == 0)
								{
									listItemView.zrL1.setVisibility(View.GONE);
									listItems.get(which).setLikeUserStr("");
								}
								else
								{
									listItemView.zrL1.setVisibility(View.VISIBLE);
									String ss = removez(listItems.get(which).getLikeUserStr(), UInfoName, userid);
									listItems.get(which).setLikeUserStr(ss);
									addDzAction(ss, listItemView.zr);
								}
							}
							final int OperateType2 = OperateType;
							// The request runs off the main thread, because Android does not allow
							// network calls on it. The result comes back through handler as code
							// 2.
							new Thread(new Runnable()
							{
								@Override public void run()
								{
									// The JSON is built by hand. JOType 1 marks a like, and the
									// comment fields are sent empty or as 0.
									String tjstr = "{\"JOJId\":" + journal.getJournalId()
									        + ",\"JOType\":1,\"JOContent\":\"\",\"ComJOId\":0,\"CTerminalsource\":\""
									        + version + "\",\"JOUser\":\"" + userid + "\",\"OperateType\":"
									        + OperateType2 + "}";
									json = UploadUtil.HttpPostData(AppConfig.getJournallistTJ, tjstr);
									Message msg = new Message();
									msg.what = 2;
									handler.sendMessage(msg);
								}
							}).start();
						}
						else
						{
							Toast.makeText(context, "留给同学夸自己吧！", 3000).show();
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
			listItemView.sc.setOnClickListener(new OnClickListener()
			{
				@Override public void onClick(View arg0)
				{
					if (AppConfig.login)
					{
						// The collect path works like the like path, with JOType 2 and code 3. It
						// changes only the icon and count, and leaves the collector name list
						// alone.
						userid = context.getSharedPreferences(context.getString(R.string.SharedPreferences), Context.MODE_PRIVATE).getString("userid", "");
						if (journal.getIsselfpublish() == 1)
						{
							nowtochange = (TextView) arg0;
							Animation shake = AnimationUtils.loadAnimation(context, R.anim.zan);
							arg0.startAnimation(shake);
							Drawable image1 = context.getResources().getDrawable(R.drawable.rz_list_sc);
							Drawable image2 = context.getResources().getDrawable(R.drawable.rz_list_sc2);
							image1.setBounds(0, 0, image1.getMinimumWidth(), image1.getMinimumHeight());
							image2.setBounds(0, 0, image2.getMinimumWidth(), image2.getMinimumHeight());
							int OperateType = 1;
							// The collect count goes up or down by one right away. For example, 5
							// becomes 6 on a collect and 4 on an uncollect.
							if (listItems.get(which).getIsselfCollect() == 0)
							{
								nowtochange.setCompoundDrawables(image2, null, null, null);
								int count = listItems.get(which).getColCount() + 1;
								nowtochange.setText("收藏(" + count + ")");
								listItems.get(which).setIsselfCollect(1);
								listItems.get(which).setColCount(count);
							}
							else
							{
								nowtochange.setCompoundDrawables(image1, null, null, null);
								int count = listItems.get(which).getColCount() - 1;
								nowtochange.setText("收藏(" + count + ")");
								listItems.get(which).setIsselfCollect(0);
								listItems.get(which).setColCount(count);
								OperateType = -1;
							}
							final int OperateType2 = OperateType;
							new Thread(new Runnable()
							{

								@Override public void run()
								{
									String tjstr = "{\"JOJId\":" + journal.getJournalId()
									        + ",\"JOType\":2,\"JOContent\":\"\",\"ComJOId\":0,\"CTerminalsource\":\""
									        + version + "\",\"JOUser\":\"" + userid + "\",\"OperateType\":"
									        + OperateType2 + "}";
									json = UploadUtil.HttpPostData(AppConfig.getJournallistTJ, tjstr);
									Message msg = new Message();
									msg.what = 3;
									handler.sendMessage(msg);
								}
							}).start();
						}
						else
						{
							Toast.makeText(context, "留给同学收藏吧！", 3000).show();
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

			// Tapping the content opens the detail screen for this row's journal.
			listItemView.text03.setOnClickListener(new OnClickListener()
			{
				@Override public void onClick(View arg0)
				{
					Intent intent = new Intent();
					intent.setClass(context, RZ_Info.class);
					Bundle b = new Bundle();
					b.putSerializable("Journal", journal);
					intent.putExtras(b);
					context.startActivity(intent);
				}
			});
		}
	}
}
