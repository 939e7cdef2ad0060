/*
 * Builds a home-screen fragment that fills itself from three web requests and shows a like-count
 * badge on a button. onCreateView inflates the layout and then calls findView, setClick and
 * getInfo in that order. findView binds the widgets and reads stored credentials. It then either
 * sends an asynchronous login request or restores the saved count. getInfo runs three GETs on a
 * background thread. Both the thread and the async reply only store raw text in the json fields
 * and post a message, so the handler on the main thread does all parsing and view updates.
 */
package com.ixtavio.sidemenuexample;

import android.annotation.SuppressLint;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.readystatesoftware.viewbadger.BadgeView;
import com.landetro.Config.AppConfig;
import com.landetro.Utils.UploadUtil;
import com.landetro.View.CircularImage;
import com.landetro.model.GoodJournal;
import com.landetro.model.GoodJournals;
import com.landetro.model.LoginInfo;
import com.landetro.model.TodayBean;
import com.landetro.model.TodaysBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

@SuppressLint("InflateParams")
public class Home_Act_bac extends Fragment {

	/**
	 * Set in onCreateView to the most recently created instance, so callers elsewhere can reach
	 * public methods such as setCount and cleanCount.
	 */
	public static Home_Act_bac hact;

	private View mainView;
	private LocalActivityManager manager = null;
	private Home_Fragment parentActivity = null;

	private LinearLayout list2_nr, list3_nr, list4_nr, L1, L2, L3, L4;
    private Button B2;
    private LinearLayout lin_bot2;
	private RelativeLayout R5, R4;
	private CircularImage TX1, TX2, TX3, TX4, TX5, TX6;
	private TextView hz_t1, hz_t2, hz_t3, hz_t4, hz_t5;
	private String json, json2, json3,json4;
	private List<TodayBean> listItems = new ArrayList<TodayBean>();
	private List<GoodJournal> listItems2 = new ArrayList<GoodJournal>();
	private String UITutorName, UIRole, userid, password;
	/**
	 * True from the moment getInfo starts until the handler has processed the first message; tab
	 * switches requested by taps are ignored while it is true.
	 */
	private boolean webbing = false;
	private BadgeView badge;

	/**
	 * The badge is drawn only when this is non-zero; it comes from the login reply, from stored
	 * preferences or from setCount.
	 */
	private int LikeCount = 0;
	// Held here while the request runs: the library keeps its handler only weakly until the
	// main thread has run the reply, so a garbage collection in between would drop it.
	private AsyncHttpResponseHandler loginReply;

	/**
	 * A Handler built without a looper binds to the thread that constructs the fragment, so
	 * messages posted from the worker thread or the HTTP callback run there, where touching views
	 * is allowed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
                if (json != null && !json.equals("") && !json.equals("null")) {
					// Drops the first and last character before splitting on a pipe, for example
					// "\"a|b|c|d|e\"" becomes "a|b|c|d|e" and then five parts; the pipe is escaped
					// because split takes a regex.
					json = json.substring(1, json.length() - 1);
					String[] aa = json.split("\\|");
					hz_t1.setText(aa[0]);
					hz_t2.setText(aa[1]);
					hz_t3.setText(aa[2]);
					hz_t4.setText(aa[3]);
					hz_t5.setText(aa[4]);
				}
                // Each of the three replies is checked on its own for null, empty or the literal
                // "null", so one failed request still lets the others fill their sections.
                if (json2 != null && !json2.equals("") && !json2.equals("null")) {
					TodaysBean todaysBean = JSONObject.parseObject(json2,
							TodaysBean.class);
					listItems = todaysBean.getRows();
					// Shows at most the first two rows, or fewer if the reply holds fewer.
					for (int i = 0; i < 2 && i < listItems.size(); i++) {
						add_List3(listItems.get(i).getMTitle(), listItems.get(i)
								.getMRemark(), "发布时间："
								+ listItems.get(i).getMPublishDate(), listItems
								.get(i).getMContent());
					}
				}
                if (json3 != null && !json3.equals("") && !json3.equals("null")) {
					GoodJournals goodJournals = JSONObject.parseObject(json3,
							GoodJournals.class);
					listItems2 = goodJournals.getRows();
					// At most three entries, ranked i + 1, so add_List4 receives ranks 1 to 3
					// here.
					for (int i = 0; i < 3 && i < listItems2.size(); i++) {
						add_List4(listItems2.get(i).getUserHeadImage(),
								listItems2.get(i).getUserTrueName(),
								listItems2.get(i).getUSchoolName() + "   "
										+ listItems2.get(i).getUMajor(),
								listItems2.get(i).getJournalRemark(),
								listItems2.get(i).getJournalContent(), i + 1,
								listItems2.get(i));
					}
				}
				// Cleared only in this branch, so if the first message never arrives the
				// tab-switch taps stay blocked.
				webbing = false;
			}else if(msg.what==2 && json4 != null && !json4.equals("") && !json4.equals("null")){
                LoginInfo loginInfo = UploadUtil.parseReply(json4, LoginInfo.class);
                // a reply that is no login info keeps the stored counts
                if (loginInfo == null) return;

				LikeCount = loginInfo.getLikeCount();
			    String jojidStr = loginInfo.getJojidStr();
			    String UpdateTime = loginInfo.getUpdateTime();

                // Persisting the count lets findView restore it on a later creation when no login
                // request is made.
                SharedPreferences mySharedPreferences = parentActivity.getSharedPreferences(parentActivity.getString(R.string.SharedPreferences),
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = mySharedPreferences.edit();
                editor.putInt("LikeCount", LikeCount);
                editor.putString("jojidStr", jojidStr);
			    editor.putString("UpdateTime", UpdateTime);
				// commit writes synchronously on the main thread before the badge is redrawn.
				editor.commit();

				setbadgeCount();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view itself.
		mainView = inflater
				.inflate(R.layout.home_act_bac, container, false);
		parentActivity = (Home_Fragment) this.getActivity();
		// The second argument puts the manager in single-activity mode; dispatchCreate passes on
		// any saved state.
		manager = new LocalActivityManager(parentActivity, true);
		manager.dispatchCreate(savedInstanceState);
		hact = this;
		// findView must run before setClick because the listeners are set on the fields it
		// assigns, and it relies on parentActivity from the line above for preferences and the
		// login reply.
		findView();
		setClick();
		getInfo();
		return mainView;
	}

	private void getInfo() {
		webbing = true;
		// The three requests run one after another on a single new thread, and only then is one
		// message posted, so the handler sees all three results together.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String url = AppConfig.getJournalstr3;
				json = UploadUtil.HttpGETData(url, "");
				String url2 = AppConfig.getMessagesFixed + "3&MType=1";
				json2 = UploadUtil.HttpGETData(url2, "");
				String url3 = AppConfig.getTopJList;
				json3 = UploadUtil.HttpGETData(url3, "");
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}).start();
	}

	private void setClick() {
        L4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppConfig.login) {
                    // Logged-in users with role "2" open the user info screen; others switch to
                    // the first tab unless loading is in progress.
                    if (UIRole.equals("2")) {
                        Intent intent = new Intent();
                        intent.setClass(parentActivity, UserInfoAct.class);
                        startActivity(intent);
                    } else {
                        // maintab is a static reference that may not be set yet, so the tap is
                        // ignored in that case.
                        if (Home_Fragment.maintab != null && !webbing) {
                            Home_Fragment.maintab.totab1();
                        }
                    }
                } else {

                    Intent intent = new Intent();
                    intent.setClass(parentActivity, Login.class);
                    startActivity(intent);

                }
            }
        });
		L1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Home_Fragment.maintab != null && !webbing) {
					Home_Fragment.maintab.totab2();
				}
			}
		});
		L2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(parentActivity, RZ_List.class);
				startActivity(intent);
			}
		});
		L3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(parentActivity, QYZW_List.class);
				startActivity(intent);
			}
		});
		R5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		R4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only role "2" reacts to this tap.
				if (UIRole.equals("2")) {
					Intent intent = new Intent();
					intent.setClass(parentActivity, MyStudents.class);
					startActivity(intent);
				}
			}
		});

	}

	private void findView() {
		TX1 = (CircularImage) mainView.findViewById(R.id.list4_TX1);
		TX2 = (CircularImage) mainView.findViewById(R.id.list4_TX2);
		TX3 = (CircularImage) mainView.findViewById(R.id.list4_TX3);
		TX4 = (CircularImage) mainView.findViewById(R.id.list4_TX4);
		TX5 = (CircularImage) mainView.findViewById(R.id.list4_TX5);
		TX6 = (CircularImage) mainView.findViewById(R.id.list4_TX6);
		hz_t1 = (TextView) mainView.findViewById(R.id.hz_t1);
		hz_t2 = (TextView) mainView.findViewById(R.id.hz_t2);
		hz_t3 = (TextView) mainView.findViewById(R.id.hz_t3);
		hz_t4 = (TextView) mainView.findViewById(R.id.hz_t4);
		hz_t5 = (TextView) mainView.findViewById(R.id.hz_t5);
		// These images are fixed resources and are not replaced by any reply.
		TX1.setImageResource(R.drawable.main1_2_tx7);
		TX2.setImageResource(R.drawable.main1_2_tx10);
		TX3.setImageResource(R.drawable.main1_2_tx9);
		TX4.setImageResource(R.drawable.xs1);
		TX5.setImageResource(R.drawable.xs2);
		TX6.setImageResource(R.drawable.xs3);
		list2_nr = (LinearLayout) mainView.findViewById(R.id.list2_nr);
		list3_nr = (LinearLayout) mainView.findViewById(R.id.list3_nr);
		list4_nr = (LinearLayout) mainView.findViewById(R.id.list4_nr);
		L1 = (LinearLayout) mainView.findViewById(R.id.L1);
		L2 = (LinearLayout) mainView.findViewById(R.id.L2);
        B2 = (Button) mainView.findViewById(R.id.B2);
        lin_bot2 = (LinearLayout) mainView.findViewById(R.id.lin_bot2);
		L3 = (LinearLayout) mainView.findViewById(R.id.L3);
		L4 = (LinearLayout) mainView.findViewById(R.id.L4);
		R5 = (RelativeLayout) mainView.findViewById(R.id.R5);
		R4 = (RelativeLayout) mainView.findViewById(R.id.R4);

		// 获取
		SharedPreferences mySharedPreferences = parentActivity
				.getSharedPreferences(getString(R.string.SharedPreferences),
						Context.MODE_PRIVATE);
		UITutorName = mySharedPreferences.getString("UITutorName", "");
		UIRole = mySharedPreferences.getString("UIRole", "");
		userid = mySharedPreferences.getString("userid", "");
		password = mySharedPreferences.getString("password", "");

        //登录后获取数据
        if(AppConfig.login2){
            String url = AppConfig.loginUrl(userid, password);
            AsyncHttpClient client = new AsyncHttpClient();
            // The reply text is only stored here and handed over as message 2, so parsing and
            // preference writes happen in the handler.
            client.get(url, loginReply = new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String arg0) {
                    Log.d("HomeActBac","onSuccess:"+arg0);
                    json4 = arg0;
                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);
                }
                @Override
                public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                    Log.d("HomeActBac","onFailure:");

                }

            });
        }else {
            LikeCount = mySharedPreferences.getInt("LikeCount", 0);
            setbadgeCount();
        }

    }


	/**
	 * Lets other screens push a new count; the badge is redrawn only if the count is non-zero.
	 */
	public void setCount(int count) {
		LikeCount=count;
		setbadgeCount();
    }

	private void setbadgeCount() {
		// A zero count adds no badge, so an earlier badge is not removed by this method.
		if(LikeCount!=0) {
			badge = new BadgeView(parentActivity, B2);
				badge.setText(LikeCount + "");
			setbadgeView(badge);
			// Raises the container above its siblings so the badge on B2 is not hidden.
			lin_bot2.bringToFront();
		}
	}

    /**
     * Hides both the button and its container rather than resetting LikeCount.
     */
    public void cleanCount(){
        B2.setVisibility(View.GONE);
        lin_bot2.setVisibility(View.GONE);
    }

	private void setbadgeView(BadgeView badgeview) {
		badgeview.setTextSize(15);
		badgeview.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
		badgeview.setBadgeMargin(30, 10);
		badgeview.setBadgeBackgroundColor(Color.parseColor("#A4C639"));

		// Slides the badge in from 100 pixels to the left, bouncing over 1000 ms, while toggle
		// makes it visible.
		TranslateAnimation anim = new TranslateAnimation(-100, 0, 0, 0);
		anim.setInterpolator(new BounceInterpolator());
		anim.setDuration(1000);
		badgeview.toggle(anim, null);
	}

	private void add_List2(String t1, String t2) {
		View view = LayoutInflater.from(parentActivity).inflate(
				R.layout.home_act_list_bqzt, null);
		list2_nr.addView(view);
	}

	/**
	 * Only t1 and t2 are shown in the row; t3 and t4 are passed only to the detail screen on tap.
	 */
	private void add_List3(final String t1, String t2, final String t3, final String t4) {
		View view = LayoutInflater.from(parentActivity).inflate(
				R.layout.home_act_list2_zxtt, null);
		TextView main1_2_list2_t1 = (TextView) view
				.findViewById(R.id.main1_2_list2_t1);
		TextView main1_2_list2_t2 = (TextView) view
				.findViewById(R.id.main1_2_list2_t2);

		main1_2_list2_t1.setText(t1);
		main1_2_list2_t2.setText(t2);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(parentActivity, HYZX_Info.class);
				intent.putExtra("text1", t1);
				intent.putExtra("text2",
						t4.replaceAll("src=\"/Content/", "src=\""+AppConfig.httpurl+"/Content/"));
				intent.putExtra("text3", t3);
				parentActivity.startActivity(intent);
			}
		});
		list3_nr.addView(view);
	}

	private void add_List4(String t1, String t2, String t3, String t4,
			String t5, int top, final GoodJournal journal) {
		// 头像、姓名、学校与专业、标题、内容、排名
		View view = LayoutInflater.from(parentActivity).inflate(
				R.layout.home_act_list3_yxrz, null);
		TextView top_t = (TextView) view.findViewById(R.id.top);
		TextView main1_2_list2_t1 = (TextView) view
				.findViewById(R.id.main1_2_list2_t1);
		main1_2_list2_t1.setText(t2);
		TextView main1_2_list2_t2 = (TextView) view
				.findViewById(R.id.main1_2_list2_t2);
		main1_2_list2_t2.setText(t3);
		TextView main1_2_ = (TextView) view.findViewById(R.id.main1_2_);
		main1_2_.setText(t4);
		TextView main1__ = (TextView) view.findViewById(R.id.main1__);
		// The content field is rendered as HTML markup rather than plain text.
		main1__.setText(Html.fromHtml(t5));

		final ImageView TX = (ImageView) view.findViewById(R.id.TX);
		// The value "0" selects the default avatar; any other value is appended to
		// AppConfig.TXstr2 and loaded by the image loader.
		if (!t1.equals("0")) {
			ImageLoader.getInstance().displayImage(AppConfig.TXstr2 + t1, TX);
		} else {
			TX.setImageResource(R.drawable.tx);
		}
		// Ranks 1 to 5 get a label and colour, with 3 to 5 sharing one colour; any other rank
		// leaves the label as the layout defines it.
		if (top == 1) {
			top_t.setTextColor(parentActivity.getResources().getColor(R.color.yellow));
			top_t.setText("TOP1");
		} else if (top == 2) {
			top_t.setTextColor(parentActivity.getResources().getColor(R.color.green));
			top_t.setText("TOP2");
		} else if (top == 3) {
			top_t.setTextColor(parentActivity.getResources().getColor(R.color.bule));
			top_t.setText("TOP3");
		} else if (top == 4) {
			top_t.setTextColor(parentActivity.getResources().getColor(R.color.bule));
			top_t.setText("TOP4");
		} else if (top == 5) {
			top_t.setTextColor(parentActivity.getResources().getColor(R.color.bule));
			top_t.setText("TOP5");
		}

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(parentActivity, GoodRZ_Info.class);
				Bundle bundle = new Bundle();
				// The whole journal object travels as a Serializable extra, so the detail screen
				// gets every field, not only those shown in the row.
				bundle.putSerializable("Journal", journal);
				intent.putExtras(bundle);
				parentActivity.startActivity(intent);
			}
		});
		list4_nr.addView(view);
	}

}
