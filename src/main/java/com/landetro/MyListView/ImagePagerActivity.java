/*
 * Shows a swipeable gallery of images whose URLs and starting index arrive in the launching
 * intent, with a page indicator and buttons to like, comment on and list comments for the current
 * image. Each page is a fragment built by the inner adapter from one URL, and the page-change
 * listener keeps the shared position field in step with the visible page. Button actions start
 * worker threads that read urls[position] and post a message whose what code tells the main-thread
 * handler which result to show from the shared json or detailsStr fields. The current page is
 * saved across recreation and takes priority over the intent index.
 */
package com.landetro.MyListView;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtavio.sidemenuexample.R;

/** 
* @Description:查看图片
*/
@SuppressLint({"HandlerLeak", "ShowToast"}) @TargetApi(Build.VERSION_CODES.JELLY_BEAN) 
public class ImagePagerActivity extends FragmentActivity {

	public static final String EXTRA_IMAGE_URLS = "image_urls";
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	private static final String STATE_POSITION = "STATE_POSITION";
	private HackyViewPager mPager;
	private int pagerPosition;
	private TextView indicator;
	// True after a like click, so the next click on the like button calls quzan instead of jiazan.
	private boolean zan=false;//是否已经点赞
	// Index into urls of the visible page; written by onPageSelected on the UI thread and read by
	// the worker threads when they run.
	private int position=0;//当前页对应的数组位置
	// Result code read by the handler after a like or comment: "1" is success, "4" is a refusal
	// for one's own picture, and any other value, null included, falls to the third message.
	private String json="";//判断是否点赞成功或评价成功的字段
	private ScrollView image_detail_Scr1;
	private TextView image_detail_Text1;
	private String detailsStr="";
	private Button detail_b1,detail_b2,detail_b3;
	// Created with the no-argument constructor while the activity is built on the main thread, so
	// it is tied to the main looper and handleMessage may touch views that the worker threads must
	// not.
	private Handler handler = new Handler() {
		 
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			//点赞
			if(msg.what == 1)
			{
				if(json!=null&&json.equals("1"))
				{
					Toast.makeText(ImagePagerActivity.this, "点赞成功！", 6000).show();
					// Reloads the comment list only while the panel is open; a closed panel is
					// reloaded when detail_b3 next opens it.
					if(image_detail_Scr1.getVisibility()==View.VISIBLE)
					{
						//加载评价评论列表
						getpingjia();
					}
				}else if(json!=null&&json.equals("4"))
				{
					Toast.makeText(ImagePagerActivity.this, "您不可以为自己图片点赞！", 6000).show();
				}else{
					Toast.makeText(ImagePagerActivity.this, "您已经点赞过了！", 6000).show();
				}
			}
			//评价
			else if(msg.what == 2)
			{
				if(json!=null&&json.equals("1")){
					Toast.makeText(ImagePagerActivity.this, "评价成功！", 6000).show();
					if(image_detail_Scr1.getVisibility()==View.VISIBLE)
					{
						//加载评价评论列表
						getpingjia();
					}
				}else if(json!=null&&json.equals("4")){
					Toast.makeText(ImagePagerActivity.this, "您不可以评论自己的图片！", 6000).show();
				}else{
					Toast.makeText(ImagePagerActivity.this, "评价出错了！", 6000).show();
				}
				
			}
			//获取评价列表
			else if(msg.what == 3)
			{
				// Null or empty text leaves the previous list on screen; each & becomes a line
				// break, so a&b shows as two lines.
				if(detailsStr!=null&&!detailsStr.equals(""))
				{
					image_detail_Text1.setText(detailsStr.replaceAll("&", "\n"));
				}
			}
			
		}
	 
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);

		// Defaults to 0 when the extra is absent; a saved position below replaces it.
		pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		// May be null, in which case the adapter reports zero pages.
		urls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);

		mPager = (HackyViewPager) findViewById(R.id.pager);//ViewPager显示图片
		detail_b1 = (Button) findViewById(R.id.detail_b1);//点赞按钮 
		detail_b2 = (Button) findViewById(R.id.detail_b2);//评论按钮
		detail_b3 = (Button) findViewById(R.id.detail_b3);//评论列表按钮
		image_detail_Scr1 = (ScrollView) findViewById(R.id.image_detail_Scr1);//滚动试图
		image_detail_Text1= (TextView) findViewById(R.id.image_detail_Text1);//评论列表内容
		// Must follow the findViewById calls because the listeners it installs use those buttons
		// and the scroll view.
		setClick();
		//准备传输文件地址  	 · 开启活动时候传递路径String类型的数组
		ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
		mPager.setAdapter(mAdapter);
		//现在来去主标题 1/3 
		indicator = (TextView) findViewById(R.id.indicator);

		// Starts at 1 of N whatever the start index; a later setCurrentItem to another page fires
		// onPageSelected, which rewrites it.
		CharSequence text = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
		indicator.setText(text);
		
		//在ViewPager请注册一个监听器，以便在用户切换页面可以更新当前页面位置。
		mPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				CharSequence text = getString(R.string.viewpager_indicator, arg0 + 1, mPager.getAdapter().getCount());
				// arg0 is zero-based while the indicator shows arg0 + 1, so the third page reads 3
				// of N.
				position=arg0;
				indicator.setText(text);
				// Changing page closes the comment panel and resets the like button image, so each
				// new image starts with its list hidden.
				detail_b3.setBackground(getResources().getDrawable(R.drawable.imagepager_up)); 
				image_detail_Scr1.setVisibility(View.GONE);
				detail_b1.setBackground(getResources().getDrawable(R.drawable.imagepager_zan1)); 
			}

		});

		// A recreated activity resumes the page stored by onSaveInstanceState rather than the
		// intent index.
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}

		//设置ViewPager索引页
		mPager.setCurrentItem(pagerPosition);
	}
	
	private void setClick() {
		//点赞按钮
		detail_b1.setOnClickListener(new View.OnClickListener() {
			@Override
			@SuppressLint("NewApi") public void onClick(View v) {
				// Alternates between jiazan and quzan; only the like path changes the button image
				// here.
				if(zan)
				{
					zan=false;
					quzan();
				}else{
					zan=true;
					detail_b1.setBackground(getResources().getDrawable(R.drawable.imagepager_zan2)); 
					jiazan();
				}
			}
		});
		//评论按钮
		detail_b2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final EditText inputServer = new EditText(ImagePagerActivity.this);
				inputServer.setFocusable(true);
				AlertDialog.Builder builder = new AlertDialog.Builder(ImagePagerActivity.this);
				builder.setTitle("评论").setIcon(R.drawable.imagepager_pin).setView(inputServer).setNegativeButton("取消", null);
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// pingjia starts its own thread, so the dialog closes without waiting for
						// the result.
						pingjia();
					}
				});
				builder.show();
				
			}
		});
		//评论列表按钮
		detail_b3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// GONE is the starting state; opening the panel loads the list, closing only hides
				// it.
				if(image_detail_Scr1.getVisibility()==View.GONE)
				{
					
					detail_b3.setBackground(getResources().getDrawable(R.drawable.imagepager_down)); 
					image_detail_Scr1.setVisibility(View.VISIBLE);
					//加载评价评论列表
					getpingjia();
					
				}else{
					detail_b3.setBackground(getResources().getDrawable(R.drawable.imagepager_up)); 
					image_detail_Scr1.setVisibility(View.GONE);
				}
			}
		});
	}
	
	private void getpingjia() {
		// Runs off the main thread and reports back with what 3, which makes the handler show
		// detailsStr.
		new Thread(){
			
			public void run() {
				String [] s=urls[position].split("MobilePic/");
				Log.d("yin", "评价列表："+detailsStr);
				Message m = new Message();
				m.what = 3;
				handler.sendMessage(m);
			};
			
		}.start();
	}

	private void pingjia() {
		new Thread(){
			
			public void run() {
				// position is read when the thread runs, so a swipe between the click and the run
				// targets the newly visible image.
				Log.d("yin", "评价："+position+urls[position]);
				// Splitting on MobilePic/ and taking the last piece gives the file part, so
				// .../MobilePic/a.jpg yields a.jpg.
				String [] s=urls[position].split("MobilePic/");
				Log.d("yin", "评价："+s[s.length-1]);
				Log.d("yin", "评价返回值："+json);
				Message m = new Message();
				m.what = 2;
				handler.sendMessage(m);
			};
			
		}.start();
	}

	protected void jiazan() {
		new Thread(){
			
			public void run() {
				Log.d("yin", "点赞："+position+urls[position]);
				String [] s=urls[position].split("MobilePic/");
				Log.d("yin", "点赞："+s[s.length-1]);
				Log.d("yin", "点赞返回值："+json);
				// what 1 makes the handler treat json as a like result; 2 is used for comments and
				// 3 for the list.
				Message m = new Message();
				m.what = 1;
				handler.sendMessage(m);
			};
			
		}.start();
		
	}

	protected void quzan() {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Read back in onCreate under the same key.
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
	}

	// Filled from the intent in onCreate and indexed by position in every worker thread.
	private String[] urls;

	// FragmentStatePagerAdapter keeps only saved state for pages that leave, so their fragments
	// are rebuilt through getItem when they return.
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		/** 
		* @Fields fileList : 图片路径数组
		*/
		public String[] fileList;
		
		public ImagePagerAdapter(FragmentManager fm, String []fileList) {
			super(fm);
			this.fileList = fileList;
		}

		@Override
		public int getCount() {
			// A null array from the intent yields an empty pager instead of an exception.
			return fileList == null ? 0 : fileList.length;
		}

		@Override
		public Fragment getItem(int position) {
			String url = fileList[position];
			return ImageDetailFragment.newInstance(url);
		}

		/**
		 * Frees the bitmap held by the page's image view before detaching the page from the pager;
		 * a page with no image view is only removed.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			View view = (View) object;
			ImageView imageView = (ImageView) view.findViewById(R.id.image);
			if(imageView!=null)
			{
				Bitmap bitmap = ((BitmapDrawable)imageView.getDrawable()).getBitmap();
				//回收Bitmap
				bitmap.recycle();
			}
			((ViewPager) container).removeView(view);
		}
	}
}
