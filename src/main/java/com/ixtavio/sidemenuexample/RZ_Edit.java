/*
 * Runs a form for writing a new journal entry, or editing one passed in as a "Journal" extra, with
 * pictures and videos shown in a grid. Each added picture gets a parallel entry in pics (display
 * URLs and keys) and a reserved slot in up_pic_name. A background thread uploads the picture and
 * fills that slot, then posts message 2 or 3 to handler. handler lowers nowthread and turns saving
 * back on once it reaches zero. Saving validates the fields, posts a Journal_Add JSON on another
 * thread and gets message 1 back. The first location fix supplies the coordinates and address sent
 * with new entries.
 */
package com.ixtavio.sidemenuexample;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.landetro.Config.AppConfig;
import com.landetro.MyListView.ImagePagerActivity;
import com.landetro.Utils.FileUtils;
import com.landetro.Utils.UploadUtil;
import com.landetro.View.NoScrollGridView;
import com.landetro.adapter.AlertDialog_ListAdapter;
import com.landetro.adapter.MyGridAdapter;
import com.landetro.model.Journal;
import com.landetro.model.Journal_Add;
import com.landetro.model.Journal_Info;
import com.landetro.model.Journal_Pic_Add;
import com.landetro.model.Pic;
import com.landetro.model.TQPic;
import com.landetro.time.JudgeDate;
import com.landetro.time.ScreenInfo;
import com.landetro.time.WheelMain;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.http.Header;

@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class RZ_Edit extends Activity implements AMapLocationListener {
	// Public and static so code outside the activity can reach the current instance. It is
	// assigned only in onCreate, so it points at the most recently created screen.
	public static RZ_Edit  list_Act=null;
	
	// Raw reply of the save request, written on the worker thread and read by handler after
	// message 1.
	private String result1="";
	// Built in setInfo as "Android*model*sdk" and sent as the Resource of each save.
	private String version="";
	
	private RelativeLayout R1,R1_1,R2,R3;
	private TextView tq,text3,time,gcmc,GZ;
	// desc holds the address text from the location callback and is sent with a new entry's
	// coordinates.
	private String filesname="",desc="";
	// Synchronized because upload threads set entries by index while the main thread adds and
	// removes them. Each entry is "name*name.ext*|", or "" while its upload is pending or after it
	// failed.
	private List<String> up_pic_name=java.util.Collections.synchronizedList(new ArrayList<String>());
	private String[] urls2_1;
	private Button save;
	
	// Null until the first location fix. Saving checks geoLat before it sends coordinates.
	private Double geoLng;
	private Double geoLat;
	private LocationManagerProxy locationManager;
	
	private NoScrollGridView detail;
	private EditText E1,E2;
	private ImageView add_pic1_2;
	// Its urls and urls_key arrays grow and shrink together, index for index. Both are null when
	// nothing is attached.
	private Pic pics=new Pic();
	// Set just before the camera is launched and read again in onActivityResult request 0.
	private String Camerapath;
	private FileInputStream fis;
	private ProgressDialog progressDialog;
	private Journal journal;
	// True while the date dialog is open, so a second tap on R1 can't open another one.
	private boolean choiceTime=false;
	// False while uploads or a save are running. The save button ignores taps until it is true
	// again.
	private boolean saveclick=true;
	
	// Counts upload threads still running. Each thread adds one and handler subtracts one.
	private int nowthread=0;
	// 0 means no project has been chosen yet, and checkEdit then refuses to save.
	private int gcid=0;
	// Held here while the request runs: the library keeps its handler only weakly until the
	// main thread has run the reply, so a garbage collection in between would drop it.
	private AsyncHttpResponseHandler journalReply;
	// Choices offered by the R3 dialog. The one picked is shown in text3 and sent as
	// JReadPermission.
	private String[] mItems = { "所有人可见","仅好友可见", "仅自己可见" };
	
	private String userid;
	
	// Reloads userid every time the screen becomes visible, so a change in the stored value is
	// picked up.
	@Override
	protected void onStart() {
		loadSharedPreferences();
		super.onStart();
	}
	
	// Sets the project id and name together. A nonzero id lets checkEdit pass its project check.
	public void setGCMC(int gcids,String gcmcstr)
	{
		gcid=gcids;
		gcmc.setText(gcmcstr);
	}
	
	// The array passed in still ends with the "add" cell, so position indexes it the same way the
	// grid does.
	private void imageBrower(int position, String[] urls) {
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}

	// Uploads one picture by path. Save is switched off first. The picture goes into both pics
	// arrays and the grid before the thread starts.
	public void getRefresh(final String path) {
		save.setBackgroundResource(R.color.galy1);
		saveclick=false;
		
		pics.setUrls(photo_urls(pics.getUrls(), path));
		pics.setUrls_key(addfilename_urls(pics.getUrls_key(), path));
		setPics(addurls(pics.getUrls()), addurls(pics.getUrls()));
		// The slot index is taken and reserved on the main thread, so the worker fills the right
		// entry even if more pictures are added in the meantime.
		final int n=up_pic_name.size();
		up_pic_name.add("");
		
		new Thread(new Runnable() {
			public void run() {
				nowthread=nowthread+1;
				
				String filesname2="file://"+path;
				String filename2 = new File(filesname2.substring(
						6,filesname2.length())).getName();
				byte[] filestr = fileString(filesname2.substring(
						6,filesname2.length()));
				
				Date d = new Date();
				SimpleDateFormat d1 = new SimpleDateFormat("yyyyMMddHHmmss");
				Random ran = new Random();
				// Fourteen digits from the pattern, then a number from 0 to 999 with no padding.
				// The name is 15 to 17 digits long.
				String phototime = d1.format(d) + ran.nextInt(1000);
				
				// Request body for the upload. If the file couldn't be read, fileString has
				// already returned null for the bytes.
				Journal_Pic_Add picadd=new Journal_Pic_Add();
				picadd.setFileName(phototime+".jpg");
				picadd.setExtendFileName("jpg");
				picadd.setFileBase64(filestr);
				picadd.setJUser(userid);
				String json = JSONObject.toJSONString(picadd);
				
				String result = UploadUtil.HttpPostData(AppConfig.httpurl+"/api/FileUpload/Post", json);
				if(result!=null&&result.length()>2){
					// A reply of at least three characters loses its first and last character, so
					// "abc" in quotes becomes abc. A null or shorter reply leaves the entry empty.
					result=result.substring(1,result.length()-1);
					// With reply text r and time t, the slot becomes "rt*rt.jpg*|". For example r
					// "x/" and t "123" give "x/123*x/123.jpg*|".
					up_pic_name.set(n, result+phototime+"*"+result+phototime+".jpg*|");
				}
				
				Log.d("yin", "保存图片："+result);
				// Sent whether or not the upload worked, so nowthread always comes back down.
				Message message = new Message();
				message.what = 2;
				handler.sendMessage(message);
			}

		}).start();
	
	}
	
	// urls ends with the "add" cell, so its length is the picture count plus one. For [A,B,C,add],
	// deleting position 1 gives [A,C]. A length of 2 means the last picture is going, and both
	// arrays become null.
	private void deletepic(int position, String[] urls) {
		if (urls.length != 2) {
			String[] a = new String[urls.length-2];
			String[] b = new String[urls.length-2];
			for (int i = 0; i < position; i++) {
				a[i] = urls[i];
				b[i] = pics.getUrls_key()[i];
			}
			// Shifts every later entry down by one to close the gap at position.
			for (int i = position; i < a.length; i++) {
				a[i] = urls[i + 1];
				b[i] = pics.getUrls_key()[i + 1];
			}
			String filename = pics.getUrls_key()[position];
			pics.setUrls(a);
			pics.setUrls_key(b);
		} else {
			String filename = pics.getUrls_key()[position];
			pics.setUrls(null);
			pics.setUrls_key(null);
		}
		// Rebuilding the grid also resets the position of the "add" cell.
		setPics(addurls(pics.getUrls()), addurls(pics.getUrls()));
		
		// Entries are removed at the same position as in the picture arrays: each picture reserves
		// its entry in up_pic_name when it is added, so both follow the same order.
		up_pic_name.remove(position);
	}
	
	@Override
	@SuppressLint("SimpleDateFormat")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {

		case 0:
			if (resultCode == RESULT_OK) {
				String sdStatus = Environment.getExternalStorageState();
				if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
					Toast.makeText(this, "SD卡不可用", Toast.LENGTH_SHORT).show();
				} else {

					// A camera shot isn't uploaded here. Its path goes to PhotosEdit along with
					// from=RZ_Edit.
					startActivity(new Intent(RZ_Edit.this,PhotosEdit.class).putExtra("path", Camerapath).putExtra("from", "RZ_Edit"));
					
				}

			} else {
				Toast.makeText(this, "取消拍照", Toast.LENGTH_SHORT).show();
			}
			break;
		case 5:
			if (resultCode == RESULT_OK) {
				// The album screen returns its chosen paths as a serializable ArrayList under
				// "dataList".
				@SuppressWarnings("unchecked")
				final ArrayList<String> tDataList = (ArrayList<String>) data
						.getExtras().getSerializable("dataList");
				
				if (tDataList != null) {
					save.setBackgroundResource(R.color.galy1);
					saveclick=false;
					// Slots n0 to n0+size-1 are reserved below, in the same order the thread
					// uploads the paths.
					final int n0=up_pic_name.size();
					for(int i=0;i<tDataList.size();i++)
					{
						pics.setUrls(photo_urls(pics.getUrls(), tDataList.get(i)));
						pics.setUrls_key(addfilename_urls(pics.getUrls_key(), tDataList.get(i)));
						up_pic_name.add("");
					}
					setPics(addurls(pics.getUrls()), addurls(pics.getUrls()));
					
					
					// Only the album path shows a progress dialog. Message 3 dismisses it.
					progressDialog = ProgressDialog.show(RZ_Edit.this, "正在上传图片中",
							"请稍等...");
					
					// One thread uploads every chosen picture in turn. That makes one nowthread
					// increment and one message 3 for the whole batch.
					new Thread(new Runnable() {
						public void run() {
							
							nowthread=nowthread+1;
							
							for (int i = 0; i < tDataList.size(); i++) {
								String filesname2="file://"+tDataList.get(i);
								String filename = new File(filesname2.substring(
										6,filesname2.length())).getName();
								byte[] filestr = fileString(filesname2.substring(
										6,filesname2.length()));
								
								Date d = new Date();
								SimpleDateFormat d1 = new SimpleDateFormat("yyyyMMddHHmmss");
								Random ran = new Random();
								String phototime = d1.format(d) + ran.nextInt(1000);
								
								Journal_Pic_Add picadd=new Journal_Pic_Add();
								picadd.setFileName(phototime+".jpg");
								picadd.setExtendFileName("jpg");
								picadd.setFileBase64(filestr);
								picadd.setJUser(userid);
								
								String json = JSONObject.toJSONString(picadd);
								String result = UploadUtil.HttpPostData(AppConfig.httpurl+"/api/FileUpload/Post", json);
								if(result!=null&&result.length()>2){
									result=result.substring(1,result.length()-1);
									up_pic_name.set(n0+i, result+phototime+"*"+result+phototime+".jpg*|");
								}
								
							}

							Message message = new Message();
							message.what = 3;
							handler.sendMessage(message);
						}

					}).start();
					
				}
			}
			break;
		}
	}

	// Created during construction on the main thread, so every message runs there. 1 is a finished
	// save, 2 a single upload, 3 an album batch.
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				saveclick=true;
				progressDialog.dismiss();
				// Only the exact reply "1" with its quotes counts as success. Any other reply
				// keeps the screen open with saving turned back on and no message shown.
				if(result1!=null&&result1.equals("\"1\""))
				{
					Toast.makeText(RZ_Edit.this, "发布成功！", 3000).show();
					RZ_Edit.this.finish();
					// Refreshes whichever journal lists currently have a live static instance.
					if(RZ_List.act!=null)
					{
						RZ_List.act.Refresh();
					}
					if(MyRZ_List.act!=null)
					{
						MyRZ_List.act.Refresh();
					}
					
				}
				
			} else if (msg.what == 2) {
				// Saving is turned back on only when the last running upload has reported.
				nowthread=nowthread-1;
				if(nowthread==0)
				{
					save.setBackgroundResource(R.color.save_b);
					saveclick=true;
				}
				
			} else if (msg.what == 3) {
				progressDialog.dismiss();
				nowthread=nowthread-1;
				if(nowthread==0)
				{
					save.setBackgroundResource(R.color.save_b);
					saveclick=true;
				}
				
			}

		};

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// findView must run before setInfo, which writes into the views. Its default date is then
		// replaced for an existing entry.
		setContentView(R.layout.rz_add);
		list_Act=this;

		findView();
		
		// userid has to be loaded before setInfo, because the detail request URL includes it.
		loadSharedPreferences();
		setInfo();
		
		setClick();
		
		getJWD();
	}

	// Starts updates only when no manager exists: "lbs" provider, at least 5000 ms or 10 m apart.
	// The first fix stops them again.
	private void getJWD() {
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(this);
			locationManager.requestLocationUpdates("lbs", 5000, 10, this);
		}
		
	}

	// Makes sure the picture folder exists, then offers item 0 (album, request 5) and item 1
	// (camera, request 0).
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void photo(){
		FileUtils.creatSDDir("woyeapp/Pic");
		android.app.AlertDialog.Builder builder2 = new android.app.AlertDialog.Builder(this,AlertDialog.THEME_HOLO_DARK);
		
		String[] mItems2 = { "从相册中选择", "拍照"};
		
		builder2.setItems(mItems2, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(which==0)
				{
					Intent intent = new Intent(RZ_Edit.this,
							AlbumActivity.class);
					Bundle bundle = new Bundle();
					ArrayList<String> dataList = new ArrayList<String>();
					// The album screen is opened with an empty selection list.
					bundle.putStringArrayList("dataList", dataList);
					intent.putExtras(bundle);
					RZ_Edit.this.startActivityForResult(intent, 5);
				}	
				else if(which==1)
				{
					Date d = new Date();
					SimpleDateFormat d1 = new SimpleDateFormat("yyyyMMddHHmmss");
					String phototime = d1.format(d);

					Random ran = new Random();

					// The camera writes to the external storage folder under a
					// timestamp-plus-random name. onActivityResult reads this path back.
					Camerapath = Environment.getExternalStorageDirectory()
							.toString()
							+ "/woyeapp/Pic/"
							+ phototime
							+ ran.nextInt(1000) + ".jpg";
					File file = new File(Camerapath);
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(file));
					RZ_Edit.this.startActivityForResult(intent, 0);
				}
				else
				{
					Intent intent = new Intent(RZ_Edit.this,CameraActivity2.class);
			        startActivityForResult(intent, 3);
				}
			}

		});

		android.app.AlertDialog listDialog = builder2.create();
		listDialog.show();
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void timeClick(final TextView view) {
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		LayoutInflater inflater = LayoutInflater.from(this);
		final View timepickerview = inflater.inflate(R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(RZ_Edit.this);
		final WheelMain wheelMain = new WheelMain(timepickerview);
		wheelMain.screenheight = screenInfo.getHeight();
		String time = view.getText().toString();
		Calendar calendar = Calendar.getInstance();
		if (JudgeDate.isDate(time, "yyyy-MM-dd")) {
			try {
				calendar.setTime(dateFormat.parse(time));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based and is passed to the wheel unchanged.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		wheelMain.initDateTimePicker(year, month, day);
		new android.app.AlertDialog.Builder(this,AlertDialog.THEME_HOLO_DARK)
				.setTitle("选择时间")
				.setView(timepickerview)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								view.setText(wheelMain.getTime());
								choiceTime = false;
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								choiceTime = false;
							}
						}).setCancelable(false).show();
	}
	
	private void setInfo() {
		// For example a model "M" on SDK 19 gives "Android*M*19".
		version="Android*"+android.os.Build.MODEL+"*"+android.os.Build.VERSION.SDK_INT;
		
		journal=(Journal) getIntent().getSerializableExtra("Journal");
		// Without a journal (RZ_Add) the form starts empty and saving writes a new one.
		if(journal==null)
		{
			setPics(addurls(null), addurls(null));
			return;
		}
		E1.setText(journal.getJournalRemark());
		// Drops the last six characters of the stored time before showing it.
		time.setText(journal.getJOPTime().substring(0, journal.getJOPTime().length()-6));
		text3.setText(journal.getJReadPermission());
		
		
		// The same five labels and icons appear in the R2 picker, so both places must change
		// together.
		if(journal.getJWeather().equals("多云"))
			add_pic1_2.setImageResource(R.drawable.tqsin1);
		else if(journal.getJWeather().equals("晴天"))
			add_pic1_2.setImageResource(R.drawable.tqsin2);
		else if(journal.getJWeather().equals("阴天"))
			add_pic1_2.setImageResource(R.drawable.tqsin3);
		else if(journal.getJWeather().equals("大雨"))
			add_pic1_2.setImageResource(R.drawable.tqsin4);
		else if(journal.getJWeather().equals("大雪"))
			add_pic1_2.setImageResource(R.drawable.tqsin5);
		tq.setText(journal.getJWeather());
		
		// Attachments are "key*file" entries joined by "|". For example "k1*k1.jpg|k2*k2.mp4"
		// gives one picture and one video.
		if(!journal.getJAttachment().equals(""))
		{
			// Split three times to get three separate arrays of the same length: grid URLs, viewer
			// URLs and keys.
			String[] urls = journal.getJAttachment().split("\\|");
			String[] urls2 = journal.getJAttachment().split("\\|");
			String[] urls3 = journal.getJAttachment().split("\\|");
			for(int i=0;i<urls.length;i++)
			{
				String[] aa=urls[i].split("\\*");
				// A file part containing ".mp4" uses the video prefixes. Everything else uses the
				// picture prefixes.
				if(aa[1].contains(".mp4"))
				{
					urls[i] = AppConfig.SPFJstr+aa[1];
					urls2[i] = AppConfig.SPFJstr2+aa[1];
					urls3[i] = aa[0];
					// Rebuilt in the same format as new uploads, so saving sends the existing
					// attachments again along with any new ones.
					up_pic_name.add(aa[0]+"*"+aa[0]+".mp4*|");
				}else
				{
					urls[i] = AppConfig.TPFJstr+aa[1];
					urls2[i] = AppConfig.TPFJstr2+aa[1];
					urls3[i] = aa[0];
					up_pic_name.add(aa[0]+"*"+aa[0]+".jpg*|");
				}
				
			}
			pics.setUrls_key(urls3);
			pics.setUrls(urls);
			setPics(addurls(urls), addurls(urls2));
		}else
		{
			setPics(addurls(null), addurls(null));
		}
		
		// Loads the project and full content, which the passed Journal doesn't carry. An empty or
		// "null" reply and any failure leave gcid at 0 and E2 empty, so checkEdit blocks saving.
		String url=AppConfig.getJournalSingle+journal.getJournalId()+"&&nowuser="+userid;
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, journalReply = new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					
					if (response != null&&!response.equals("")&&!response.equals("null")) {
						Journal_Info jj=JSONObject.parseObject(response, Journal_Info.class);
						gcmc.setText(jj.getJDetail().getPrjName());
						gcid=jj.getJDetail().getPrjId();
						E2.setText(jj.getJDetail().getJournalContent());
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
				          
				}
		});
	}

	// Returns the first failed check in this order: E1 empty, E2 empty, no project, E1 over 200
	// characters. If all pass it returns "ok", which the caller compares against.
	private String checkEdit() {
		if(E1.getText().toString().equals(""))
		{
			return "日志概述为空！";
		}
		else if(E2.getText().toString().equals(""))
		{
			return "详细内容为空！";
		}
		else if(gcid==0)
		{
			return "工程名称为空！";
		}
		else if(E1.getText().toString().length()>200)
		{
			return "日志概述限制200字以内！";
		}
		else
			return "ok";
	}

	private void setClick() {
		
		R1_1.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent intent=new Intent();
				// The chooser is started without a result code. The project comes back through
				// setGCMC instead.
				intent.setClass(RZ_Edit.this, Choose_MyProject_List.class);
				startActivity(intent);
				
			}
		});
		
		R1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!choiceTime) {
					choiceTime = true;
					timeClick(time);
				}
			}
		});
		R2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The list is rebuilt on every tap. The picked index selects the label and icon
				// from it.
				android.app.AlertDialog.Builder builder2 = new android.app.AlertDialog.Builder(RZ_Edit.this,AlertDialog.THEME_HOLO_DARK);
				
				final List<TQPic> listItems = new ArrayList<TQPic>();
				
				TQPic a=new TQPic();
				a.setPic(R.drawable.tqsin1);
				a.setShowtext("多云");
				listItems.add(a);
				
				TQPic a1=new TQPic();
				a1.setPic(R.drawable.tqsin2);
				a1.setShowtext("晴天");
				listItems.add(a1);
				
				TQPic a2=new TQPic();
				a2.setPic(R.drawable.tqsin3);
				a2.setShowtext("阴天");
				listItems.add(a2);
				
				TQPic a3=new TQPic();
				a3.setPic(R.drawable.tqsin4);
				a3.setShowtext("大雨");
				listItems.add(a3);
				
				TQPic a4=new TQPic();
				a4.setPic(R.drawable.tqsin5);
				a4.setShowtext("大雪");
				listItems.add(a4);
				
				AlertDialog_ListAdapter listViewAdapter=new AlertDialog_ListAdapter(RZ_Edit.this, listItems);
				
				builder2.setAdapter(listViewAdapter, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String a = listItems.get(which).getShowtext();
						tq.setText(a);
						if(a.equals("多云")){add_pic1_2.setImageResource(R.drawable.tqsin1);}
						else if(a.equals("晴天")){add_pic1_2.setImageResource(R.drawable.tqsin2);}
						else if(a.equals("阴天")){add_pic1_2.setImageResource(R.drawable.tqsin3);}
						else if(a.equals("大雨")){add_pic1_2.setImageResource(R.drawable.tqsin4);}
						else if(a.equals("大雪")){add_pic1_2.setImageResource(R.drawable.tqsin5);}
					}

				});
				
				android.app.AlertDialog listDialog = builder2.create();
				listDialog.show();
			}
		});
		R3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				android.app.AlertDialog.Builder builder2 = new android.app.AlertDialog.Builder(RZ_Edit.this,AlertDialog.THEME_HOLO_DARK);
				builder2.setTitle("选择谁可以看");
				builder2.setItems(mItems, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						text3.setText(mItems[which]);
					}
				});
				android.app.AlertDialog listDialog = builder2.create();
				listDialog.show();
			}
		});
		save.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				
				// Taps are ignored while uploads are running or a save is under way.
				if(saveclick)
				{
					final String re=checkEdit();
					if(re.equals("ok"))
					{
						// Cleared before the thread starts, so a second tap can't send the same
						// entry twice. Message 1 sets it back.
						saveclick=false;
						progressDialog = ProgressDialog.show(RZ_Edit.this,
								"正在获取数据中", "请稍等...");
						
						new Thread(new Runnable() {
							public void run() {
								
								Journal_Add ob = new Journal_Add();
								// 0 writes a new journal (1 updates one, -1 deletes one).
								ob.setJid(journal==null?0:1);
								ob.setJournalRemark(E1.getText().toString());
								ob.setJournalContent(E2.getText().toString());
								ob.setJPublishDate(time.getText().toString());
								ob.setJWeather(tq.getText().toString());
								ob.setJReadPermission(text3.getText().toString());
								if (up_pic_name != null) {
									// rebuilt from the current list on every save attempt
									filesname = "";
									// For example the entries "a*a.jpg*|", "" and "b*b.jpg*|" give
									// "a*a.jpg*|b*b.jpg*|". Pending or failed slots add nothing.
									for (int i = 0; i < up_pic_name.size(); i++) {
										filesname = filesname
												+ up_pic_name.get(i);
									}
									ob.setJAttachment(filesname);
								}else
								{
									ob.setJAttachment("");
								}
								
								// The count is the number of characters in E2.
								ob.setJWordCount(E2.getText().toString().length());
								ob.setJUser(userid);
								ob.setResource(version);
								// A new entry sends no guid. An edit sends the guid of the journal
								// that was passed in.
								ob.setJournalguid(journal==null?null:journal.getJournalguid());
								ob.setPrjId(gcid);
								ob.setPrjName(gcmc.getText().toString());
								if (journal == null && geoLat != null) {
									// a new journal keeps where it was written: "longitude,latitude" and the address
									ob.setCoordinates(geoLng + "," + geoLat);
									ob.setLocation(desc);
								}
								String json = JSONObject.toJSONString(ob);
								result1=UploadUtil.HttpPostData(AppConfig.getJournalliststr+"/Post", json);

								Message message = new Message();
								message.what = 1;
								handler.sendMessage(message);
							}

						}).start();	
					}else
					{
						new android.app.AlertDialog.Builder(RZ_Edit.this).setMessage(re).setTitle("注意").setPositiveButton(
						"确定", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int which) {}
									}).show();

					}
						
				}
			}
		});
	}

	// Reads the whole file into memory in 1 KB chunks. read returns -1 at end of file, which ends
	// the loop. A file that can't be opened gives null, so no file is sent for it.
	private byte[] fileString(String path) {
		try {
			fis = new FileInputStream(path);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int count = 0;
		try {
			while ((count = fis.read(buffer)) >= 0) {
				baos.write(buffer, 0, count);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If a read fails partway, the bytes read before the error are still returned.
		return baos.toByteArray();
	}

	private void findView() {
		E1=(EditText) findViewById(R.id.E1);
		E2=(EditText) findViewById(R.id.E2);
		time = (TextView) findViewById(R.id.time);
		R1 = (RelativeLayout) findViewById(R.id.R1);
		R2 = (RelativeLayout) findViewById(R.id.R2);
		R3 = (RelativeLayout) findViewById(R.id.R3);
		tq=(TextView) findViewById(R.id.tq);
		text3=(TextView) findViewById(R.id.text3);
		add_pic1_2=(ImageView) findViewById(R.id.add_pic1_2);
		R1_1 = (RelativeLayout) findViewById(R.id.R1_1);
		gcmc = (TextView) findViewById(R.id.gcmc);
		GZ = (TextView) findViewById(R.id.GZ);
		save=(Button) findViewById(R.id.save);
		detail = (NoScrollGridView) findViewById(R.id.gridView);
		
		// Defaults the date to today as year-month-day without zero padding, so month 3, day 5
		// gives "…-3-5".
		Calendar c1 = Calendar.getInstance();
	    int year = c1.get(Calendar.YEAR);
	    int month = c1.get(Calendar.MONTH) + 1;
	    int day = c1.get(Calendar.DAY_OF_MONTH);
	    time.setText(year+"-"+month+"-"+day);
	}
	
	private void loadSharedPreferences() {
		SharedPreferences sp = getSharedPreferences(getString(R.string.SharedPreferences),Context.MODE_PRIVATE);
		// Becomes "" when nothing has been stored under "userid".
		userid = sp.getString("userid", "");
	}
	
	// Appends the "add" cell that setPics treats as the add button. [A,B] becomes [A,B,add], and
	// null becomes [add].
	private String[] addurls(String[]url) {
		String[] urls1;
		if (url != null) {
			urls1 = new String[url.length + 1];
			for (int i = 0; i < url.length; i++) {
				urls1[i] = url[i];
			}
			urls1[url.length] = "add";
		} else {
			urls1 = new String[] { "add" };
		}
		return urls1;
	}

	// Appends only the file name. "/sdcard/x/p.jpg" adds "p.jpg".
	private String[] addfilename_urls(String[] key_url,String photoname) {
		String[] key_urls1;
		String filesname2="file://"+photoname;
		String filename2 = new File(filesname2.substring(
				6,filesname2.length())).getName();
		
		if (key_url != null) {
			key_urls1 = new String[key_url.length + 1];
			for (int i = 0; i < key_url.length; i++) {
				key_urls1[i] = key_url[i];
			}
			key_urls1[key_url.length] = filename2;
		} else {
			key_urls1 = new String[] { filename2 };
		}
		return key_urls1;
	}
	
	private String[] photo_urls(String[] url,String photoname) {
		String[] urls1;
		if (url != null) {
			urls1 = new String[url.length + 1];
			for (int i = 0; i < url.length; i++) {
				urls1[i] = url[i];
			}
			urls1[url.length] = "file://" + photoname;
		} else {
			urls1 = new String[] { "file://" + photoname };
		}
		return urls1;
	}
	
	@SuppressWarnings("unused")
	private String[] add_photo_urls(String[] url,String photoname) {
		String[] urls1;
		if (url != null) {
			urls1 = new String[url.length + 2];
			for (int i = 0; i < url.length; i++) {
				urls1[i] = url[i];
			}
			urls1[url.length] = "add";
			urls1[url.length + 1] = "file://" + photoname;
		} else {
			urls1 = new String[] { "add", "file://" + photoname };
		}
		return urls1;
	}

	// url feeds the grid and deletion, and urls feeds the viewer. Both end in the "add" cell. The
	// adapter and listener are replaced on every call, so p and the captured arrays always match
	// the current grid.
	private void setPics(final String[] url, final String[] urls) {
		final int p = url.length - 1;
		detail.setVisibility(View.VISIBLE);
		detail.setAdapter(new MyGridAdapter(url, this));
		detail.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				if (position == p) {
					photo();
				} else {
					// View and delete are offered only while no upload is running, which keeps the
					// reserved up_pic_name slots in line with the grid positions.
					if(nowthread==0)
					{
						new android.app.AlertDialog.Builder(RZ_Edit.this,AlertDialog.THEME_HOLO_DARK).setTitle("请选择")
							.setNegativeButton("查看", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int which) {
											//----------------------点击后先判断是mp4还是图片，mp4用系统播放器播放-----------------------
											if(urls[position].contains(".mp4"))
											{
												// Videos open in a system player after "UserUpload"
												// in the URL is changed to "VideoFile".
												Uri uri = Uri.parse(urls[position].replace("UserUpload", "VideoFile"));  
										        Intent intent = new Intent(Intent.ACTION_VIEW);  
										        intent.setDataAndType(uri, "video/mp4");  
										        startActivity(intent);
											}else
											{
												imageBrower(position, urls);
											}
											
										}
									})
							.setPositiveButton("删除",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int which) {
											// Deletes with the grid array, whose trailing "add"
											// cell deletepic's sizing relies on.
											deletepic(position, url);
										}
									})
									.show();
					}
						
				}
			}
		});
	}
	
	// The public (View) signature fits a click handler named in a layout.
	public void bt_back(View v){
		finish();
	}

	// Only the AMapLocation overload does any work. These empty methods complete the listener
	// interface.
	@Override
	public void onLocationChanged(Location location) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		geoLat = location.getLatitude();
		geoLng = location.getLongitude();
		
		// Taken from the extras under "desc". It is null when the provider gives no description.
		desc = location.getExtras().getString("desc");
		// Without a provider description, the address comes from reverse geocoding of up to 5
		// results, using the first; with none, the GPS label stays.
		if (desc == null) {
			desc = "获取方式：GPS";
			Geocoder geocoder = new Geocoder(this);
			try {
				List<Address> places = geocoder.getFromLocation(
						location.getLatitude(), location.getLongitude(), 5);
				// The address joins the first three lines of the first result with ", " and a line
				// break.
				if (!places.isEmpty())
					desc = places.get(0).getAddressLine(0)
							+ ", "
							+ System.getProperty("line.separator")
							+ places.get(0).getAddressLine(1)
							+ ", "
							+ places.get(0)
									.getAddressLine(2);
			} catch (IOException e) {
				e.printStackTrace();
			}

		} 
		// Shows the address, then stops updates after this first fix. locationManager is set back
		// to null so getJWD would start a new request.
		GZ.setText(desc);
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destory();
		}
		locationManager = null;
	}
}
