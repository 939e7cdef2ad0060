/*
 * Hosts the app's main screen: a sliding side menu next to a fragment area that shows one content
 * page at a time. The menu header and which menu entries appear depend on the "login" flag and the
 * role stored in the app's SharedPreferences, which logintoRefresh reads on create and again after
 * logout. It also sets the static AppConfig.login flag, and its click handlers read it to choose
 * between the login screen and user screens. Other work done here: push-library lifecycle calls,
 * an update check when the screen is created, and a double-press back key to quit.
 */
package com.ixtavio.sidemenuexample;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.ixtavio.widget.SlideHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.landetro.Config.AppConfig;
import com.landetro.View.CircularImage;

/**
 * The annotation covers the API 14 theme constant used by the logout confirmation dialog in
 * onCreate.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class Home_Fragment extends FragmentActivity
{
	/**
	 * Side menu container; the header button toggles it, and logout toggles it again to close it
	 * after switching pages.
	 */
	private SlideHolder mSlideHolder;
	/**
	 * menubt1 and menubt2 are the entries for ordinary roles, and menubt1_1 and menubt2_1 are the
	 * ones for roles "2" and "4"; logintoRefresh shows one pair and hides the other.
	 */
	private RelativeLayout menubt1, menubt2, menubt2_1, menubt3, menubt4,
			menubt1_1;
	private LinearLayout L1, L2, L3, L4, L1_1;
	private TextView text1, text2, tab1_1, tab1_2, tab1_3, tab1_4, tab1_5,
			tab2_1, tab1_1s, tab1_1_1, tab1_2s, tab1_1ss, tab1_2_1, tab1_5_1,
			tab1_2_gc;
	private ImageButton back;
	private CircularImage userTX;
	/**
	 * Static reference to the latest created instance, assigned in onCreate and never cleared
	 * here.
	 */
	public static Home_Fragment maintab;
	/**
	 * Set only in the logged-in branch of logintoRefresh; the click handlers compare it with "2"
	 * and "4" to pick the user-info screen.
	 */
	private String UIRole;

	@Override
	protected void onResume()
	{
		super.onResume();
		// Passes the resume and pause lifecycle on to the JPush library.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onStart()
	{
		// Runs on every start, including a return from another screen. It can only raise
		// AppConfig.login and does not redraw the menu header.
		loadSharedPreferences();
		super.onStart();
	}

	/**
	 * Written only by getVerInfo and stays 0 until that succeeds.
	 */
	private int app_versionCode; // 版本号

	/** 双击退出函数 */
	private long exitTime = 0;

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{ // 监听是否点击了退出键
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN))
		{
			// exitTime starts at 0, so the first press always shows the hint. Example: a press at
			// t=10000 ms sets exitTime to 10000; a second press at 11500 (gap 1500 ≤ 2000) quits,
			// but at 12500 (gap 2500) the hint shows again and the timer restarts.
			if ((System.currentTimeMillis() - exitTime) > 2000)
			{
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else
			{
				finish();
				// Ends the whole process after finishing the activity, so static state such as
				// AppConfig.login is lost too.
				System.exit(0);
			}
			// Consuming the key on the first press stops the default back handling from closing
			// the activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Each tab method builds a new fragment instance that replaces whatever page is currently in
	 * the content area.
	 */
	public void totab1()
	{
		changeFragment(new Personal_Center_Act());
	}

	public void totab2()
	{
		changeFragment(new Home_Act());
	}

	public void totab3()
	{
		changeFragment(new Home_Act2());
	}

	/**
	 * Reads the stored "login" flag and rebuilds the menu header and role entries. A stored "1"
	 * raises both AppConfig.login and AppConfig.login2. Nothing here lowers them, so logging out
	 * has to clear both before calling this.
	 */
	public void logintoRefresh()
	{
		// 判断有没有登录
		SharedPreferences sharedPreferences = getSharedPreferences(
				this.getString(R.string.SharedPreferences), MODE_PRIVATE);
		// A missing key reads as "0", the same as logged out.
		String loginstr = sharedPreferences.getString("login", "0");
		if (loginstr != null && loginstr.equals("1"))
		{
			AppConfig.login = true;
			AppConfig.login2 = true;
		}

		if (!AppConfig.login)//未登录
		{
			text1.setText("请先登录");
			text2.setText("");
			userTX.setImageResource(R.drawable.tx);

			// menubt1 stays visible but has no listener, so tapping it while logged out cannot
			// expand L1.
			menubt1.setOnClickListener(null);
			L1.setVisibility(View.GONE);
			L1_1.setVisibility(View.GONE);
			menubt1.setVisibility(View.VISIBLE);
			menubt2.setVisibility(View.VISIBLE);
			menubt1_1.setVisibility(View.GONE);
			menubt2_1.setVisibility(View.GONE);
		} else
		{
			// 获取登录信息用户名，个性签名，头像，导师名，角色，ID，
			String UInfoName = sharedPreferences.getString("UInfoName", "");
			String UInfoSignature = sharedPreferences.getString(
					"UInfoSignature", "");
			String UInfoHeadImage = sharedPreferences.getString(
					"UInfoHeadImage", "");
			sharedPreferences.getString("UITutorName", "");
			UIRole = sharedPreferences.getString("UIRole", "");
			String userid = sharedPreferences.getString("userid", "");

			// Tells the home page, if one exists, to reread its own stored login data.
			if (Home_Act.hact != null)
			{
				Home_Act.hact.loadsharepreferences();
			}

			text1.setText(UInfoName);
			text2.setText(UInfoSignature);
			// A stored "0" means no picture, so the default avatar is used; any other value is
			// added to AppConfig.TXstr2 to build the image address.
			if (!UInfoHeadImage.equals("0"))
			{
				ImageLoader.getInstance().displayImage(AppConfig.TXstr2 + UInfoHeadImage, userTX);
			} else
			{
				userTX.setImageResource(R.drawable.tx);
			}
			// 设置别名 用户ID
			JPushInterface.setAliasAndTags(this, userid, null, null);
			// Roles "2" and "4" get the same layout and handlers, except that tab1_2_1 opens
			// MyStudents for "2" and MyStudents2 for "4". Any other role, including an empty one,
			// takes the last branch. The push alias set just above is the stored userid.
			if (UIRole.equals("2"))
			{
				menubt1.setVisibility(View.GONE);
				L1.setVisibility(View.GONE);
				tab1_1s.setVisibility(View.GONE);
				tab1_2s.setVisibility(View.GONE);
				tab1_1ss.setVisibility(View.GONE);
				menubt1_1.setVisibility(View.VISIBLE);
				L1_1.setVisibility(View.VISIBLE);
				tab1_2_gc.setVisibility(View.GONE);
				// A view holds only one click listener, so calling logintoRefresh again replaces
				// these handlers rather than stacking them.
				menubt1_1.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (L1_1.getVisibility() == View.GONE)
						{
							L1_1.setVisibility(View.VISIBLE);
						} else
						{
							L1_1.setVisibility(View.GONE);
						}
					}
				});

				tab1_2_1.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent();
						intent.setClass(Home_Fragment.this, MyStudents.class);
						startActivity(intent);
					}
				});

				menubt2_1.setVisibility(View.VISIBLE);
				menubt2.setVisibility(View.GONE);
				menubt2_1.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent();
						intent.setClass(Home_Fragment.this, PYRZ_List.class);
						startActivity(intent);
					}
				});

				tab1_5_1.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent();
						intent.setClass(Home_Fragment.this, ZHAQ_Act.class);
						startActivity(intent);
					}
				});
			} else if (UIRole.equals("4"))
			{
				menubt1.setVisibility(View.GONE);
				L1.setVisibility(View.GONE);
				tab1_1s.setVisibility(View.GONE);
				tab1_2s.setVisibility(View.GONE);
				tab1_1ss.setVisibility(View.GONE);
				menubt1_1.setVisibility(View.VISIBLE);
				L1_1.setVisibility(View.VISIBLE);
				tab1_2_gc.setVisibility(View.GONE);
				menubt1_1.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (L1_1.getVisibility() == View.GONE)
						{
							L1_1.setVisibility(View.VISIBLE);
						} else
						{
							L1_1.setVisibility(View.GONE);
						}
					}
				});

				tab1_2_1.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent();
						intent.setClass(Home_Fragment.this, MyStudents2.class);
						startActivity(intent);
					}
				});

				menubt2_1.setVisibility(View.VISIBLE);
				menubt2.setVisibility(View.GONE);
				menubt2_1.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent();
						intent.setClass(Home_Fragment.this, PYRZ_List.class);
						startActivity(intent);
					}
				});

				tab1_5_1.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent();
						intent.setClass(Home_Fragment.this, ZHAQ_Act.class);
						startActivity(intent);
					}
				});
			} else
			{
				// Ordinary roles get the expandable L1 section with friends, favorites and
				// certification entries, plus the project list entry.
				menubt1.setVisibility(View.VISIBLE);
				L1.setVisibility(View.VISIBLE);
				tab1_1s.setVisibility(View.VISIBLE);
				tab1_2s.setVisibility(View.VISIBLE);
				tab1_1ss.setVisibility(View.VISIBLE);
				menubt1_1.setVisibility(View.GONE);
				L1_1.setVisibility(View.GONE);
				menubt2_1.setVisibility(View.GONE);
				menubt2.setVisibility(View.VISIBLE);
				tab1_2_gc.setVisibility(View.VISIBLE);

				menubt1.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (L1.getVisibility() == View.GONE)
						{
							L1.setVisibility(View.VISIBLE);

						} else
						{
							L1.setVisibility(View.GONE);
						}
					}
				});
			}
		}
	}

	/**
	 * 蒲公英检查更新
	 */
	private void checkUpdate()
	{
		// Registers with the Pgyer update service, which reports back through the listener;
		// nothing is done when no update exists.
		PgyUpdateManager.register(Home_Fragment.this, new UpdateManagerListener()
		{
			@Override
			public void onUpdateAvailable(final String result)
			{

				// 将新版本信息封装到AppBean中
				final AppBean appBean = getAppBeanFromString(result);
				// The dialog offers a single button, which starts the download from the URL parsed
				// out of the service's result.
				AlertDialog.Builder dialog = new AlertDialog.Builder(
						Home_Fragment.this)
						.setTitle("更新")
						.setMessage(appBean.getReleaseNote())
						.setNegativeButton("确定",
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int which)
									{
										startDownloadTask(Home_Fragment.this, appBean.getDownloadURL());
									}
								});
				dialog.show();
			}

			@Override
			public void onNoUpdateAvailable()
			{
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before the view lookups below; otherwise findViewById returns
		// null.
		setContentView(R.layout.home_fragment);

		maintab = this;
		// Runs once per creation, so a recreated activity checks again.
		checkUpdate();

		mSlideHolder = (SlideHolder) findViewById(R.id.slideHolder);

		menubt1 = (RelativeLayout) this.findViewById(R.id.menubt1);
		menubt2 = (RelativeLayout) this.findViewById(R.id.menubt2);
		menubt3 = (RelativeLayout) this.findViewById(R.id.menubt3);
		menubt4 = (RelativeLayout) findViewById(R.id.menubt4);

		menubt1_1 = (RelativeLayout) findViewById(R.id.menubt1_1);
		menubt2_1 = (RelativeLayout) findViewById(R.id.menubt2_1);
		L1_1 = (LinearLayout) findViewById(R.id.L1_1);
		tab1_1_1 = (TextView) findViewById(R.id.tab1_1_1);// 个人中心
		tab1_1s = (TextView) findViewById(R.id.tab1_1s);// 我的好友
		tab1_2s = (TextView) findViewById(R.id.tab1_2s);// 我的收藏
		tab1_1ss = (TextView) findViewById(R.id.tab1_1ss);// 申请认证列表
		tab1_2_1 = (TextView) findViewById(R.id.tab1_2_1);// 我的学生
		tab1_5_1 = (TextView) findViewById(R.id.tab1_5_1);
		tab1_2_gc = (TextView) findViewById(R.id.tab1_2_gc);

		L1 = (LinearLayout) findViewById(R.id.L1);
		L2 = (LinearLayout) findViewById(R.id.L2);
		L3 = (LinearLayout) findViewById(R.id.L3);
		L4 = (LinearLayout) findViewById(R.id.L4);

		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		tab1_1 = (TextView) findViewById(R.id.tab1_1);
		tab1_2 = (TextView) findViewById(R.id.tab1_2);
		tab1_3 = (TextView) findViewById(R.id.tab1_3);
		tab1_4 = (TextView) findViewById(R.id.tab1_4);
		tab1_5 = (TextView) findViewById(R.id.tab1_5);
		tab2_1 = (TextView) findViewById(R.id.tab2_1);
		back = (ImageButton) findViewById(R.id.back);

		userTX = (CircularImage) findViewById(R.id.userTX);

		// Must come after every view lookup, because it sets text, visibility and listeners on
		// those views.
		logintoRefresh();

		// The home page is the default content shown after creation.
		changeFragment(new Home_Act());

		ImageButton toggleView = (ImageButton) findViewById(R.id.menu_button);
		toggleView.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				mSlideHolder.toggle();
			}
		});

		text1.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// Logged-in users go to a user-info screen chosen by role; text1 and text2 send
				// role "4" to UserInfoAct, while userTX and tab1_1_1 send it to UserInfoAct3.
				if (AppConfig.login)
				{
					if (UIRole.equals("2"))
					{
						Intent intent = new Intent();
						intent.setClass(Home_Fragment.this, UserInfoAct2.class);
						startActivity(intent);
					} else
					{
						Intent intent = new Intent();
						intent.setClass(Home_Fragment.this, UserInfoAct.class);// 其他
						startActivity(intent);
					}

				} else
				{
					Intent intent = new Intent();
					intent.setClass(Home_Fragment.this, Login.class);
					startActivity(intent);

				}
			}
		});

		text2.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				if (AppConfig.login)
				{
					if (UIRole.equals("2"))
					{
						Intent intent = new Intent();
						intent.setClass(Home_Fragment.this, UserInfoAct2.class);
						startActivity(intent);
					} else
					{
						Intent intent = new Intent();
						intent.setClass(Home_Fragment.this, UserInfoAct.class);
						startActivity(intent);
					}

				} else
				{
					Intent intent = new Intent();
					intent.setClass(Home_Fragment.this, Login.class);
					startActivity(intent);

				}
			}
		});

		userTX.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				if (AppConfig.login)
				{ // 登录进入
					if (UIRole.equals("2"))
					{
						Intent intent = new Intent();
						intent.setClass(Home_Fragment.this, UserInfoAct2.class);
						startActivity(intent);
					} else if (UIRole.equals("4"))
					{
						Intent intent = new Intent();
						intent.setClass(Home_Fragment.this, UserInfoAct3.class);
						startActivity(intent);
					} else
					{
						Intent intent = new Intent();
						intent.setClass(Home_Fragment.this, UserInfoAct.class);// 其他
						startActivity(intent);
					}

				} else
				{
					Intent intent = new Intent();
					intent.setClass(Home_Fragment.this, Login.class);
					startActivity(intent);

				}
			}
		});

		// Opens the project list; logintoRefresh shows this entry only for ordinary roles.
		tab1_2_gc.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(Home_Fragment.this, MyProject_List.class);
				startActivity(intent);
			}
		});

		tab1_1.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (UIRole.equals("2"))
				{
					Intent intent = new Intent();
					intent.setClass(Home_Fragment.this, UserInfoAct2.class);
					startActivity(intent);
				} else
				{
					Intent intent = new Intent();
					intent.setClass(Home_Fragment.this, UserInfoAct.class);// 其他
					startActivity(intent);
				}
			}
		});

		// 我的认证
		tab1_1ss.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(Home_Fragment.this, MyRZ_List.class);
				startActivity(intent);
			}
		});

		// 我的好友
		tab1_1s.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(Home_Fragment.this, MyFriends.class);
				startActivity(intent);
			}
		});

		// 我的收藏
		tab1_2s.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(Home_Fragment.this, RZ_List_SC.class);
				startActivity(intent);
			}
		});

		tab1_1_1.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (AppConfig.login)
				{ // 登录进入
					if (UIRole.equals("2"))
					{
						Intent intent = new Intent();
						intent.setClass(Home_Fragment.this, UserInfoAct2.class);
						startActivity(intent);
					} else if (UIRole.equals("4"))
					{
						Intent intent = new Intent();
						intent.setClass(Home_Fragment.this, UserInfoAct3.class);
						startActivity(intent);
					} else
					{
						Intent intent = new Intent();
						intent.setClass(Home_Fragment.this, UserInfoAct.class);// 其他
						startActivity(intent);
					}

				} else
				{
					Intent intent = new Intent();
					intent.setClass(Home_Fragment.this, Login.class);
					startActivity(intent);

				}
			}
		});

		tab1_5.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(Home_Fragment.this, ZHAQ_Act.class);
				startActivity(intent);
			}
		});

		menubt2.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
			}
		});

		menubt3.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(Home_Fragment.this, About.class);
				startActivity(intent);
			}
		});

		menubt4.setOnClickListener(new OnClickListener()
		{

			// The confirm action is on the negative button and cancel on the positive one. When
			// logged out, confirming closes the activity; when logged in, it only logs out and
			// keeps the app open.
			@Override
			public void onClick(View v)
			{
				/**
				 * 退出确认
				 */
				new AlertDialog.Builder(Home_Fragment.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setMessage(R.string.alert_quit_confirm)
						.setNegativeButton(R.string.alert_confirm, new AlertDialog.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface arg0, int arg1)
							{
								if (!AppConfig.login)
								{// 没有登录状态，直接关闭程序
									finish();
								} else
									// 在登录的状态下，退出登录，保持程序不被关闭
								{
									// AppConfig.login, login2 and the stored flags are reset.
									AppConfig.login = false;
									AppConfig.login2 = false;
									SharedPreferences sharedPreferences = getSharedPreferences(
											getString(R.string.SharedPreferences),
											MODE_PRIVATE);// 保存将登录状态改为否
									// Writing "0" to "login" must happen before logintoRefresh
									// below, because that method rereads the key and would set the
									// flags back to true if it still held "1".
									SharedPreferences.Editor editor = sharedPreferences.edit();
									editor.putString("autologin", "0");
									editor.putString("login", "0");
									editor.putInt("LikeCount", 0);
									// commit writes synchronously, so the next read of the
									// preferences already sees the cleared values.
									editor.commit();

									// Shows the home page, closes the open side menu, then redraws
									// the menu in its logged-out state.
									totab2();
									mSlideHolder.toggle();
									logintoRefresh();
								}
							}
						}).setPositiveButton(R.string.alert_cancel, new AlertDialog.OnClickListener()
				{// 不退出
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
					}
				}).show();
			}

		});

		back.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Read on each tap, so a school or class bound on another screen takes effect
				// without reloading this activity.
				SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.SharedPreferences), MODE_PRIVATE);
				String UInfoClass = sharedPreferences.getString("UInfoClass", "");
				String UInfoSchool = sharedPreferences.getString("UInfoSchool", "");

				// Logged-in users with both school and class set open the publish screen;
				// logged-in users missing either one get a prompt; everyone else is sent to login.
				if (AppConfig.login && !UInfoSchool.equals("") && !UInfoClass.equals(""))
				{
					// 进入认证发布页面
					Intent intent = new Intent();
					intent.setClass(Home_Fragment.this, RZ_Add.class);
					startActivity(intent);
				} else if (AppConfig.login && (UInfoSchool.equals("") || UInfoClass.equals("")))
				{
					Toast.makeText(Home_Fragment.this, "请先绑定学校和班级", 3000).show();
					return;
				} else
				{
					Intent intent = new Intent();
					intent.setClass(Home_Fragment.this, Login.class);
					startActivity(intent);
				}
			}
		});

	}

	/** 获取本地版本号 */
	private void getVerInfo()
	{
		try
		{
			// The package name comes from a string resource. If no package matches, the exception
			// is only printed and app_versionCode keeps its previous value.
			app_versionCode = getPackageManager().getPackageInfo(
					getResources().getString(R.string.package_name), 0).versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
	}

	private void changeFragment(Fragment targetFragment)
	{
		// Swaps the page in the main_fragment container under the tag "fragment" with a fade.
		// commit only schedules the change, so it is not applied when this method returns.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.main_fragment, targetFragment, "fragment")
				.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
				.commit();
	}

	/**
	 * 加载自动登录内容
	 */
	private void loadSharedPreferences() // 读取登录信息
	{
		// Only a stored "1" with a stored login counts. Otherwise AppConfig.login stays as it was.
		SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.SharedPreferences), MODE_PRIVATE);
		// The autologin and login keys both have to be "1"; logout sets both to "0".
		String UIAutologin = sharedPreferences.getString("autologin", "0");
		if (UIAutologin != null && UIAutologin.equals("1") && sharedPreferences.getString("login", "0").equals("1"))
		{
			AppConfig.login = true;
		}
	}
}
