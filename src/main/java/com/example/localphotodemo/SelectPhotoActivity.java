/*
 * Reads every picture path from MediaStore on a worker thread, newest-modified first, and groups
 * the paths by parent folder. The same body container then shows either the folder list or one
 * folder's photo grid. The photos field tells which page is up: it is null on the folder page and
 * holds the open folder's list otherwise, and back() uses it to step back or to finish. Picking a
 * photo calls getRefresh on the static listact of the screen named by the "from" extra, then
 * closes.
 */
package com.example.localphotodemo;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtavio.sidemenuexample.R;
import com.ixtavio.sidemenuexample.Student_UserInfoAct;
import com.ixtavio.sidemenuexample.UserInfoAct;
import com.ixtavio.sidemenuexample.UserInfoAct2;
import com.ixtavio.sidemenuexample.UserInfoAct3;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从手机相册选择头像：先列出相册文件夹，点开一个文件夹再列出其中的图片；选中的图片交给打开本页的个人资料页面
 * （extra "from"）的 getRefresh，由它去截取上传。
 */
public class SelectPhotoActivity extends Activity {

	private ViewGroup body;
	private View folderPage;
	// 文件夹路径 -> 其中的图片（新的在前）
	private Map<String, List<String>> folders = new LinkedHashMap<String, List<String>>();
	/**
	 * The folder keys, copied in map order once loading ends; the list adapter and the click
	 * handler both index into it, so row positions match folders.
	 */
	private List<String> folderList = new ArrayList<String>();
	private List<String> photos;

	/**
	 * Runs on the main thread. The loader thread sends message 1 only after the map is complete,
	 * so the folder page is built from a finished map.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				folderList.addAll(folders.keySet());
				showFolders();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectphoto);
		body = (ViewGroup) findViewById(R.id.body);
		findViewById(R.id.btnback).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				back();
			}
		});
		// 读取完成前显示文件夹页的 loadingLay
		folderPage = getLayoutInflater().inflate(R.layout.fragment_photofolder, body, false);
		// Added now so its loading view shows during the query, and kept in folderPage so
		// showFolders can put it back without inflating it again.
		body.addView(folderPage);
		new Thread(new Runnable() {
			public void run() {
				Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Images.Media.DATA }, null, null,
						MediaStore.Images.Media.DATE_MODIFIED + " desc");
				if (c != null) {
					while (c.moveToNext()) {
						String path = c.getString(0);
						// Rows without a path are skipped. A folder is created on its first
						// picture, so every listed folder has at least one entry.
						if (path == null)
							continue;
						String dir = new File(path).getParent();
						if (!folders.containsKey(dir))
							folders.put(dir, new ArrayList<String>());
						folders.get(dir).add(path);
					}
					c.close();
				}
				// Sent even when the query returns null, in which case the folder list stays
				// empty.
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	private void showFolders() {
		// Setting photos to null marks the folder page as showing, for back().
		photos = null;
		body.removeAllViews();
		body.addView(folderPage);
		// These activity-wide lookups find the folder page's views because folderPage was
		// re-attached just above.
		findViewById(R.id.loadingLay).setVisibility(View.GONE);
		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(new PhotoAdapter(folderList, R.layout.item_photofolder));
		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showPhotos(folders.get(folderList.get(position)));
			}
		});
	}

	private void showPhotos(List<String> list) {
		photos = list;
		body.removeAllViews();
		// Inflating with body as root attaches the grid layout straight into body.
		getLayoutInflater().inflate(R.layout.fragment_photoselect, body);
		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(new PhotoAdapter(list, R.layout.item_selectphoto));
		gridview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads photos, which is the same list as the one passed in while the grid is
				// shown.
				choose(photos.get(position));
			}
		});
	}

	/** 把选中的图片交给打开本页的页面 */
	private void choose(String path) {
		// Any "from" other than the three named, including a missing one, goes to UserInfoAct.
		String from = getIntent().getStringExtra("from");
		if ("UserInfoAct2".equals(from)) {
			UserInfoAct2.listact.getRefresh(path);
		} else if ("UserInfoAct3".equals(from)) {
			UserInfoAct3.listact.getRefresh(path);
		} else if ("Student_UserInfoAct".equals(from)) {
			Student_UserInfoAct.listact.getRefresh(path);
		} else {
			UserInfoAct.listact.getRefresh(path);
		}
		finish();
	}

	/** 在图片列表时回到文件夹列表，否则关闭 */
	private void back() {
		if (photos != null)
			showFolders();
		else
			finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 文件夹行（首张图、文件夹名、张数）或图片格子 */
	private class PhotoAdapter extends BaseAdapter {
		private List<String> list;
		private int layout;

		PhotoAdapter(List<String> list, int layout) {
			this.list = list;
			this.layout = layout;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = getLayoutInflater().inflate(layout, parent, false);
			String image = list.get(position);
			// In the folder layout each item is a folder path: the row shows its last name part
			// and its picture count, and the image becomes the folder's first (newest) picture.
			// Grid items are picture paths used as they are.
			if (layout == R.layout.item_photofolder) {
				List<String> in = folders.get(image);
				((TextView) convertView.findViewById(R.id.info)).setText(new File(image).getName());
				((TextView) convertView.findViewById(R.id.num)).setText(in.size() + "张");
				image = in.get(0);
			}
			ImageLoader.getInstance().displayImage("file://" + image,
					(ImageView) convertView.findViewById(R.id.imageView));
			return convertView;
		}
	}
}
