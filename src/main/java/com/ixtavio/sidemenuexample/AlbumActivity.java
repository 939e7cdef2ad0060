/*
 * Shows the device's pictures in a grid with a toggle on each cell and keeps the chosen paths in
 * dataList, in the order they were picked. A bottom strip of thumbnails mirrors that list. Every
 * selection change, from the grid or from the strip, notifies the adapter and rebuilds the strip,
 * so toggles, thumbnails and the count on the ok button stay in step. The picture list is read on
 * a worker thread and swapped in by the handler; until then the grid is empty and the progress bar
 * shows.
 */
package com.ixtavio.sidemenuexample;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-select album: the phone's pictures (MediaStore) in a grid; tapping one selects or
 * deselects it, the chosen ones show in the bottom strip, and ok returns their paths as the
 * ArrayList<String> "dataList" (RZ_Edit and RZ_Add, request 5). A "dataList" passed in is
 * preselected.
 */
@SuppressLint("HandlerLeak")
public class AlbumActivity extends Activity {

	private GridView myGrid;
	private LinearLayout selected_image_layout;
	private View progressbar;
	private Button ok_button;
	private List<String> photos = new ArrayList<String>();
	/**
	 * Chosen paths in pick order; this is the list returned on ok, and passed-in paths are added
	 * to it.
	 */
	private ArrayList<String> dataList = new ArrayList<String>();
	private BaseAdapter adapter;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);
		myGrid = (GridView) findViewById(R.id.myGrid);
		selected_image_layout = (LinearLayout) findViewById(R.id.selected_image_layout);
		progressbar = findViewById(R.id.progressbar);
		ok_button = (Button) findViewById(R.id.ok_button);
		// Passed-in paths show in the strip and count even if the grid never lists them, and they
		// are returned on ok unless tapped away.
		if (getIntent().getExtras() != null && getIntent().getExtras().getSerializable("dataList") != null)
			dataList.addAll((ArrayList<String>) getIntent().getExtras().getSerializable("dataList"));

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		ok_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("dataList", dataList);
				setResult(RESULT_OK, new Intent().putExtras(bundle));
				finish();
			}
		});

		adapter = new BaseAdapter() {
			public int getCount() {
				return photos.size();
			}

			public Object getItem(int position) {
				return photos.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null)
					convertView = LayoutInflater.from(AlbumActivity.this).inflate(R.layout.choose_imageview, parent, false);
				ImageView image = (ImageView) convertView.findViewById(R.id.image_view);
				ToggleButton toggle = (ToggleButton) convertView.findViewById(R.id.toggle_button);
				ImageLoader.getInstance().displayImage("file://" + photos.get(position), image);
				// The checked state is set from dataList on every bind, so a recycled cell does
				// not keep the previous item's toggle.
				toggle.setChecked(dataList.contains(photos.get(position)));
				return convertView;
			}
		};
		myGrid.setAdapter(adapter);
		myGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = photos.get(position);
				// remove returns false when the path was not chosen, so one tap toggles: a chosen
				// path is removed, any other is appended at the end.
				if (!dataList.remove(path))
					dataList.add(path);
				adapter.notifyDataSetChanged();
				showSelected();
			}
		});
		// Run once before loading, so preselected pictures and the count show at once.
		showSelected();

		// The pictures are read off the main thread.
		new Thread(new Runnable() {
			public void run() {
				List<String> list = new ArrayList<String>();
				// Newest-added first. A null cursor leaves the list empty, and that empty list is
				// still posted so the progress bar hides.
				Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Images.Media.DATA }, null, null,
						MediaStore.Images.Media.DATE_ADDED + " DESC");
				if (c != null) {
					while (c.moveToNext())
						list.add(c.getString(0));
					c.close();
				}
				Message msg = new Message();
				msg.obj = list;
				handler.sendMessage(msg);
			}
		}).start();
	}

	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// The whole list is replaced on the main thread, so the adapter never reads a list
			// that is still filling.
			photos = (List<String>) msg.obj;
			progressbar.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
		}
	};

	// The chosen pictures in the bottom strip; tapping one there deselects it.
	private void showSelected() {
		selected_image_layout.removeAllViews();
		for (final String path : dataList) {
			View v = LayoutInflater.from(this).inflate(R.layout.choose_image, selected_image_layout, false);
			ImageLoader.getInstance().displayImage("file://" + path, (ImageView) v.findViewById(R.id.image_view));
			v.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Removing by path deletes the first equal entry from dataList.
					dataList.remove(path);
					adapter.notifyDataSetChanged();
					showSelected();
				}
			});
			selected_image_layout.addView(v);
		}
		// The label carries the selection count, e.g. two picks give 完成(2).
		ok_button.setText("完成(" + dataList.size() + ")");
	}
}
