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
import com.landetro.Config.AppConfig;
import com.landetro.MyListView.ImagePagerActivity;
import com.landetro.Utils.FileUtils;
import com.landetro.Utils.UploadUtil;
import com.landetro.View.NoScrollGridView;
import com.landetro.adapter.AlertDialog_ListAdapter;
import com.landetro.adapter.MyGridAdapter;
import com.landetro.model.Journal_Add;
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
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Writes a new journal: the twin of RZ_Edit on the same layout, starting from an empty form. The
 * project comes from Choose_MyProject_List through setGCMC, a camera photo from PhotosEdit
 * through getRefresh.
 */
@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class RZ_Add extends Activity implements AMapLocationListener {
	// Holds the most recently created instance, set in onCreate.
	public static RZ_Add list_Act=null;
	
	private String result1="";
	private String version="";
	
	private RelativeLayout R1,R1_1,R2,R3;
	private TextView tq,text3,time,gcmc,GZ;
	private String filesname="",desc="";
	// One entry a picture, in the grid's order: each picture reserves its entry when it is added
	// and the upload fills it in, so a failed upload leaves "".
	private List<String> up_pic_name=Collections.synchronizedList(new ArrayList<String>());
	private Button save;
	
	private Double geoLng;
	private Double geoLat;
	private LocationManagerProxy locationManager;
	
	private NoScrollGridView detail;
	private EditText E1,E2;
	private ImageView add_pic1_2;
	private Pic email=new Pic();
	private String Camerapath;
	private FileInputStream fis;
	private ProgressDialog progressDialog;
	private boolean choiceTime=false;
	// Blocks a second submit while pictures upload or a save is in flight.
	private boolean saveclick=true;
	
	// Count of running upload threads, lowered by the handler on messages 2 and 3.
	private int nowthread=0;
	private int gcid=0;
	private String[] mItems = { "所有人可见","仅好友可见", "仅自己可见" };
	
	private String userid;
	
	@Override
	protected void onStart() {
		loadSharedPreferences();
		super.onStart();
	}
	
	public void setGCMC(int gcids,String gcmcstr)
	{
		gcid=gcids;
		gcmc.setText(gcmcstr);
	}
	
	private void imageBrower(int position, String[] urls) {
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}

	// Shows the new picture at once and uploads it in the background. Save stays disabled until
	// every upload reports back.
	public void getRefresh(final String path) {
		save.setBackgroundResource(R.color.galy1);
		saveclick=false;
		
		email.setUrls(photo_urls(email.getUrls(), path));
		email.setUrls_key(addfilename_urls(email.getUrls_key(), path));
		setPics(addurls(email.getUrls()), addurls(email.getUrls()));
		final int n=up_pic_name.size();
		up_pic_name.add("");
		nowthread=nowthread+1;
		
		new Thread(new Runnable() {
			public void run() {
				String phototime = newPhotoName();
				String result = upload(path, phototime);
				if(result!=null&&result.length()>2){
					result=result.substring(1,result.length()-1);
					up_pic_name.set(n, result+phototime+"*"+result+phototime+".jpg*|");
				}
				
				Message message = new Message();
				message.what = 2;
				handler.sendMessage(message);
			}

		}).start();
	
	}
	
	// Fourteen timestamp digits followed by 0 to 999.
	private String newPhotoName() {
		SimpleDateFormat d1 = new SimpleDateFormat("yyyyMMddHHmmss");
		return d1.format(new Date()) + new Random().nextInt(1000);
	}
	
	// Posts the file as phototime.jpg and returns the server's reply, the quoted name prefix.
	private String upload(String path, String phototime) {
		Journal_Pic_Add picadd=new Journal_Pic_Add();
		picadd.setFileName(phototime+".jpg");
		picadd.setExtendFileName("jpg");
		picadd.setFileBase64(fileString(path));
		picadd.setJUser(userid);
		String json = JSONObject.toJSONString(picadd);
		return UploadUtil.HttpPostData(AppConfig.httpurl+"/api/FileUpload/Post", json);
	}
	
	private void deletepic(int position, String[] urls) {
		// The urls argument still carries the trailing "add" tile. Length 2 means the last real
		// picture is going, so both arrays go back to null.
		if (urls.length != 2) {
			String[] a = new String[urls.length-2];
			String[] b = new String[urls.length-2];
			for (int i = 0; i < position; i++) {
				a[i] = urls[i];
				b[i] = email.getUrls_key()[i];
			}
			for (int i = position; i < a.length; i++) {
				a[i] = urls[i + 1];
				b[i] = email.getUrls_key()[i + 1];
			}
			email.setUrls(a);
			email.setUrls_key(b);
		} else {
			email.setUrls(null);
			email.setUrls_key(null);
		}
		setPics(addurls(email.getUrls()), addurls(email.getUrls()));
		up_pic_name.remove(position);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {

		case 0:
			if (resultCode == RESULT_OK) {
				String sdStatus = Environment.getExternalStorageState();
				if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
					Toast.makeText(this, "SD卡不可用", Toast.LENGTH_SHORT).show();
				} else {
					// PhotosEdit hands the edited shot back through getRefresh.
					startActivity(new Intent(RZ_Add.this,PhotosEdit.class).putExtra("path", Camerapath).putExtra("from", "RZ_Add"));
				}

			} else {
				Toast.makeText(this, "取消拍照", Toast.LENGTH_SHORT).show();
			}
			break;
		case 5:
			if (resultCode == RESULT_OK) {
				@SuppressWarnings("unchecked")
				final ArrayList<String> tDataList = (ArrayList<String>) data
						.getExtras().getSerializable("dataList");
				
				if (tDataList != null) {
					save.setBackgroundResource(R.color.galy1);
					saveclick=false;
					final int n0=up_pic_name.size();
					for(int i=0;i<tDataList.size();i++)
					{
						email.setUrls(photo_urls(email.getUrls(), tDataList.get(i)));
						email.setUrls_key(addfilename_urls(email.getUrls_key(), tDataList.get(i)));
						up_pic_name.add("");
					}
					setPics(addurls(email.getUrls()), addurls(email.getUrls()));
					
					progressDialog = ProgressDialog.show(RZ_Add.this, "正在上传图片中",
							"请稍等...");
					nowthread=nowthread+1;
					
					new Thread(new Runnable() {
						public void run() {
							// One thread uploads the whole batch, so one message 3 covers it.
							for (int i = 0; i < tDataList.size(); i++) {
								String phototime = newPhotoName();
								String result = upload(tDataList.get(i), phototime);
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

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Message 1 ends a save, 2 a single upload from getRefresh, and 3 a batch upload from
			// the album result, which also owns the progress dialog.
			if (msg.what == 1) {
				saveclick=true;
				progressDialog.dismiss();
				// Only the quoted JSON string "1" counts as success.
				if(result1!=null&&result1.equals("\"1\""))
				{
					Toast.makeText(RZ_Add.this, "发布成功！", 3000).show();
					RZ_Add.this.finish();
					if(RZ_List.act!=null)
					{
						RZ_List.act.Refresh();
					}
					if(MyRZ_List.act!=null)
					{
						MyRZ_List.act.Refresh();
					}
				}
				
			} else if (msg.what == 2 || msg.what == 3) {
				if (msg.what == 3)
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
		setContentView(R.layout.rz_add);
		list_Act=this;
		version="Android*"+android.os.Build.MODEL+"*"+android.os.Build.VERSION.SDK_INT;

		findView();
		
		setPics(addurls(null), addurls(null));
		
		setClick();
		
		getJWD();
	}

	private void getJWD() {
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(this);
			// Network provider, at most every 5000 ms and after 10 m of movement. The first fix
			// removes the listener.
			locationManager.requestLocationUpdates("lbs", 5000, 10, this);
		}
	}

	private void photo(){
		FileUtils.creatSDDir("woyeapp/Pic");
		android.app.AlertDialog.Builder builder2 = new android.app.AlertDialog.Builder(this,AlertDialog.THEME_HOLO_DARK);
		
		String[] mItems2 = { "从相册中选择", "拍照"};
		
		builder2.setItems(mItems2, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(which==0)
				{
					Intent intent = new Intent(RZ_Add.this,
							AlbumActivity.class);
					Bundle bundle = new Bundle();
					ArrayList<String> dataList = new ArrayList<String>();
					bundle.putStringArrayList("dataList", dataList);
					intent.putExtras(bundle);
					RZ_Add.this.startActivityForResult(intent, 5);
				}	
				else
				{
					// The camera writes to this path; onActivityResult reads it back under request
					// code 0.
					Camerapath = Environment.getExternalStorageDirectory()
							.toString()
							+ "/woyeapp/Pic/"
							+ newPhotoName() + ".jpg";
					File file = new File(Camerapath);
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(file));
					RZ_Add.this.startActivityForResult(intent, 0);
				}
			}

		});

		android.app.AlertDialog listDialog = builder2.create();
		listDialog.show();
	}
	
	private void timeClick(final TextView view) {
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		LayoutInflater inflater = LayoutInflater.from(this);
		final View timepickerview = inflater.inflate(R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(RZ_Add.this);
		final WheelMain wheelMain = new WheelMain(timepickerview);
		wheelMain.screenheight = screenInfo.getHeight();
		String time = view.getText().toString();
		Calendar calendar = Calendar.getInstance();
		// Text that does not parse as yyyy-MM-dd leaves the picker at today.
		if (JudgeDate.isDate(time, "yyyy-MM-dd")) {
			try {
				calendar.setTime(dateFormat.parse(time));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		wheelMain.initDateTimePicker(year, month, day);
		// Not cancelable, so one of the two buttons always runs and clears choiceTime.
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

	// Returns the literal ok when every check passes, otherwise the message of the first failing
	// check in the order shown.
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
				intent.setClass(RZ_Add.this, Choose_MyProject_List.class);
				startActivity(intent);
			}
		});
		
		R1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// choiceTime blocks a second picker dialog until the open one is closed.
				if (!choiceTime) {
					choiceTime = true;
					timeClick(time);
				}
			}
		});
		R2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				android.app.AlertDialog.Builder builder2 = new android.app.AlertDialog.Builder(RZ_Add.this,AlertDialog.THEME_HOLO_DARK);
				
				final String[] names = { "多云", "晴天", "阴天", "大雨", "大雪" };
				final int[] pics = { R.drawable.tqsin1, R.drawable.tqsin2, R.drawable.tqsin3, R.drawable.tqsin4, R.drawable.tqsin5 };
				final List<TQPic> listItems = new ArrayList<TQPic>();
				for (int i = 0; i < names.length; i++) {
					TQPic a=new TQPic();
					a.setPic(pics[i]);
					a.setShowtext(names[i]);
					listItems.add(a);
				}
				
				AlertDialog_ListAdapter listViewAdapter=new AlertDialog_ListAdapter(RZ_Add.this, listItems);
				
				builder2.setAdapter(listViewAdapter, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						tq.setText(listItems.get(which).getShowtext());
						add_pic1_2.setImageResource(listItems.get(which).getPic());
					}
				});
				
				android.app.AlertDialog listDialog = builder2.create();
				listDialog.show();
			}
		});
		R3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				android.app.AlertDialog.Builder builder2 = new android.app.AlertDialog.Builder(RZ_Add.this,AlertDialog.THEME_HOLO_DARK);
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
				
				if(saveclick)
				{
					final String re=checkEdit();
					if(re.equals("ok"))
					{
						saveclick=false;
						progressDialog = ProgressDialog.show(RZ_Add.this,
								"正在获取数据中", "请稍等...");
						
						new Thread(new Runnable() {
							public void run() {
								
								Journal_Add ob = new Journal_Add();
								// 0 writes a new journal (1 updates one, -1 deletes one).
								ob.setJid(0);
								ob.setJournalRemark(E1.getText().toString());
								ob.setJournalContent(E2.getText().toString());
								ob.setJPublishDate(time.getText().toString());
								ob.setJWeather(tq.getText().toString());
								ob.setJReadPermission(text3.getText().toString());
								filesname = "";
								for (int i = 0; i < up_pic_name.size(); i++) {
									filesname = filesname
											+ up_pic_name.get(i);
								}
								ob.setJAttachment(filesname);
								ob.setJWordCount(E2.getText().toString().length());
								ob.setJUser(userid);
								ob.setResource(version);
								ob.setPrjId(gcid);
								ob.setPrjName(gcmc.getText().toString());
								String json = JSONObject.toJSONString(ob);
								result1=UploadUtil.HttpPostData(AppConfig.getJournalliststr+"/Post", json);

								Message message = new Message();
								message.what = 1;
								handler.sendMessage(message);
							}

						}).start();	
					}else
					{
						new android.app.AlertDialog.Builder(RZ_Add.this).setMessage(re).setTitle("注意").setPositiveButton(
						"确定", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int which) {}
									}).show();
					}
				}
			}
		});
	}

	// Reads the whole file into memory in 1 KB chunks.
	private byte[] fileString(String path) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int count = 0;
		try {
			fis = new FileInputStream(path);
			while ((count = fis.read(buffer)) >= 0) {
				baos.write(buffer, 0, count);
			}
			fis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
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
		
		// Today, month and day without zero padding.
		Calendar c1 = Calendar.getInstance();
	    int year = c1.get(Calendar.YEAR);
	    int month = c1.get(Calendar.MONTH) + 1;
	    int day = c1.get(Calendar.DAY_OF_MONTH);
	    time.setText(year+"-"+month+"-"+day);
	}
	
	private void loadSharedPreferences() {
		SharedPreferences sp = getSharedPreferences(getString(R.string.SharedPreferences),Context.MODE_PRIVATE);
		userid = sp.getString("userid", "");
	}
	
	// Copies the array and appends the "add" tile. A null input gives a one-element array.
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

	// Stores only the file name, one key per entry added by photo_urls, so both arrays grow in
	// step.
	private String[] addfilename_urls(String[] key_url,String photoname) {
		String[] key_urls1;
		String filename2 = new File(photoname).getName();
		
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

	// url feeds the grid and deletion, urls feeds the viewer. Both end with the add tile at the
	// same index.
	private void setPics(final String[] url, final String[] urls) {
		// The last cell is always the "add" tile: tapping it opens the picker instead of the
		// view/delete dialog.
		final int p = url.length - 1;
		detail.setVisibility(0);
		detail.setAdapter(new MyGridAdapter(url, this));
		detail.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				if (position == p) {
					photo();
				} else if(nowthread==0) {
					// Viewing and deleting are offered only while no upload runs.
					new android.app.AlertDialog.Builder(RZ_Add.this,AlertDialog.THEME_HOLO_DARK).setTitle("请选择")
						.setNegativeButton("查看", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which) {
										imageBrower(position, urls);
									}
								})
						.setPositiveButton("删除",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which) {
										deletepic(position, url);
									}
								})
								.show();
				}
			}
		});
	}
	
	public void bt_back(View v){
		finish();
	}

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
		
		desc = location.getExtras().getString("desc");
		// Without a provider description, the address comes from reverse geocoding.
		if (desc == null) {
			desc = "获取方式：GPS";
			Geocoder geocoder = new Geocoder(this);
			try {
				List<Address> places = geocoder.getFromLocation(
						location.getLatitude(), location.getLongitude(), 5);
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
		GZ.setText(desc);
		// Stops updates after the first fix, so only one location is taken.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destory();
		}
		locationManager = null;
	}
}
