/*
 * Robolectric tests that drive the journal form (RZ_Add), the journal editor (RZ_Edit), their
 * photos and location, and the my-projects screens against the test server inherited from AppTest.
 * Each test checks what the screens show (alerts, toasts, field text) and then the rows and files
 * the server stored. The helpers cover steps the tests share: openAdd reaches the form,
 * addBothPictures goes through the album screen, locate feeds a location fix, and newest and
 * stored read back what the server saved. The @Before method resets static screen references and
 * the storage state, so no test inherits them from an earlier one.
 */
package com.ixtavio.sidemenuexample;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import com.alibaba.fastjson.JSONObject;
import com.landetro.Config.AppConfig;
import com.landetro.MyListView.ImagePagerActivity;
import com.landetro.model.Journal;

/** Writing and editing journals (RZ_Add, RZ_Edit), their photos and location, and my projects. */
public class WriteTest extends AppTest {

	@Before
	public void clearScreens() {
		// These static fields outlive a single test in the same JVM, so they are nulled here;
		// otherwise a later test could reach a screen left by an earlier one.
		RZ_Add.list_Act = null;
		RZ_Edit.list_Act = null;
		MyProject_List.listact = null;
		Choose_MyProject_List.listact = null;
		RZ_List.act = null;
		MyRZ_List.act = null;
		// Every test starts with external storage reported as mounted, whatever an earlier test
		// set it to.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Set by openAdd so a test can go back to the same home screen afterwards, as the My journals
	 * step at the end of the second test does.
	 */
	private Home_Fragment home;

	/**
	 * Tapping R.id.back on the home screen opens the journal form for this user; with 13712340006
	 * the same tap only shows a toast (see writeJournalNeedsSchoolAndClass).
	 */
	private RZ_Add openAdd() {
		home = start("13812340001");
		home.findViewById(R.id.back).performClick();
		return open(home, RZ_Add.class);
	}

	/** The add tile, 从相册中选择, both pictures of the album, OK; waits until their uploads end. */
	private static void addBothPictures(RZ_Add add, AdapterView<?> grid) {
		// The last grid position is the add tile; item 0 of the dialog it raises is the album.
		tap(grid, grid.getCount() - 1);
		pick(0);
		// The album intent is kept so the result can be delivered back to the form against that
		// same request.
		Intent albumIntent = shadowOf(add).getNextStartedActivityForResult().intent;
		AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, albumIntent).setup().get();
		AdapterView<?> pics = album.findViewById(R.id.myGrid);
		// Two items are expected because the Media provider that each calling test sets up holds
		// two picture paths.
		waitUntil(() -> pics.getCount() == 2);
		tap(pics, 0);
		tap(pics, 1);
		click(album, R.id.ok_button);
		shadowOf(add).receiveResult(albumIntent, Activity.RESULT_OK, shadowOf(album).getResultIntent());
		// The uploads show a dialog, so the helper returns only after it has closed.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static String alert() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static void pick(int item) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	private static void button(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		waitUntil(() -> true);
	}

	private static void tap(AdapterView<?> grid, int position) {
		// No view and id 0 are passed, so the item listener can only tell the tap apart by its
		// position.
		grid.performItemClick(null, position, 0);
	}

	/**
	 * Returns the row with the largest value in the id column, or null for an empty table; on a
	 * tie the first row seen is kept. For ids 1, 3 and 2 it returns the row with id 3.
	 */
	private JSONObject newest(String table, String id) {
		JSONObject last = null;
		for (Object o : server.table(table))
			if (last == null || ((JSONObject) o).getIntValue(id) > last.getIntValue(id))
				last = (JSONObject) o;
		return last;
	}

	/**
	 * Writes a 40×30 solid-colour JPEG at quality 90, creating parent directories first, and
	 * returns the same file.
	 */
	private static File jpeg(File f) throws Exception {
		f.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xff3366cc);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f;
	}

	/**
	 * Reads back the bytes of an upload as the server stored it under UserUpload in its files
	 * directory.
	 */
	private byte[] stored(String name) throws Exception {
		return Files.readAllBytes(new File(new File(server.files, "UserUpload"), name).toPath());
	}

	private static void locate(Context c, String desc) {
		LocationManager lm = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLatitude(30.27);
		l.setLongitude(120.15);
		Bundle extras = new Bundle();
		extras.putString("desc", desc);
		l.setExtras(extras);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(lm).simulateLocation(l);
		waitUntil(() -> true);
	}

	@Test
	public void writeJournalNeedsSchoolAndClass() {
		Home_Fragment home = start("13712340006");
		home.findViewById(R.id.back).performClick();
		assertEquals("请先绑定学校和班级", toast());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void writeJournalWithChecksProjectWeatherVisibilityDateAndLocation() {
		RZ_Add add = openAdd();
		click(add, R.id.save);
		assertEquals("日志概述为空！", alert());
		type(add, R.id.E1, "第五周周报");
		click(add, R.id.save);
		assertEquals("详细内容为空！", alert());
		type(add, R.id.E2, "完成了仓储模块的接口联调。");
		click(add, R.id.save);
		assertEquals("工程名称为空！", alert());

		click(add, R.id.R1_1);
		Choose_MyProject_List choose = open(add, Choose_MyProject_List.class);
		ListView lv = choose.findViewById(R.id.refresh_listview);
		waitUntil(() -> rows(lv) == 3);
		newRow(lv, 2).performClick();
		assertTrue(choose.isFinishing());
		assertEquals("仓储物流小程序", text(add, R.id.gcmc));

		// new char[201] holds 201 NUL characters, each replaced by '字', which gives one character
		// over the 200 limit.
		type(add, R.id.E1, new String(new char[201]).replace('\0', '字'));
		click(add, R.id.save);
		assertEquals("日志概述限制200字以内！", alert());
		type(add, R.id.E1, "第五周周报");

		click(add, R.id.R2);
		// Weather item 4 is 大雪; the icon check below confirms that the same choice also sets its
		// picture.
		pick(4);
		assertEquals("大雪", text(add, R.id.tq));
		assertEquals(R.drawable.tqsin5, shadowOf(((ImageView) add.findViewById(R.id.add_pic1_2)).getDrawable()).getCreatedFromResId());
		click(add, R.id.R3);
		// Visibility item 1 is stored as 仅好友可见.
		pick(1);
		click(add, R.id.R1);
		((NumberPicker) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.day)).setValue(1);
		button(DialogInterface.BUTTON_POSITIVE);
		// The date picker's day was set to 1, so the expected date is the first of the current
		// month.
		String day = new SimpleDateFormat("yyyy-MM-01").format(new Date());
		assertEquals(day, text(add, R.id.time));
		locate(add, "杭州市滨江区江南大道3888号");
		assertEquals("杭州市滨江区江南大道3888号", text(add, R.id.GZ));

		click(add, R.id.save);
		waitUntil(add::isFinishing);
		assertEquals("发布成功！", toast());
		JSONObject j = newest("journals", "JournalId");
		assertEquals("第五周周报", j.getString("JournalRemark"));
		assertEquals("大雪", j.getString("JWeather"));
		assertEquals("仅好友可见", j.getString("JReadPermission"));
		assertEquals(2, j.getIntValue("PrjId"));
		assertEquals(day, j.getString("JPublishDate"));
		// Coordinates are stored longitude first: "120.15,30.27" for the fix made in locate.
		assertEquals("120.15,30.27", j.getString("Coordinates"));
		assertEquals("杭州市滨江区江南大道3888号", j.getString("Location"));

		// it heads My journals
		click(home, R.id.tab1_1ss);
		MyRZ_List mine = open(home, MyRZ_List.class);
		ListView ml = mine.findViewById(R.id.refresh_listview);
		waitUntil(() -> rows(ml) > 0);
		assertEquals("完成了仓储模块的接口联调。", text(newRow(ml, 0), R.id.text03));
	}

	@Test
	public void photosFromAlbumAndCameraUploadViewAndRemove() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		File a = jpeg(new File(dir, "a.jpg")), b = jpeg(new File(dir, "b.jpg"));
		// Both JPEGs start out byte for byte the same; appending three bytes to b lets the
		// stored-bytes checks at the end tell which file was uploaded.
		Files.write(b.toPath(), new byte[] { 1, 2, 3 }, java.nio.file.StandardOpenOption.APPEND);
		Media.pictures = new String[] { a.getPath(), b.getPath() };
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);

		RZ_Add add = openAdd();
		AdapterView<?> grid = add.findViewById(R.id.gridView);
		addBothPictures(add, grid);
		// Two pictures plus the add tile.
		assertEquals(3, grid.getCount());

		// the first is removed, the second opens in the viewer
		tap(grid, 0);
		button(DialogInterface.BUTTON_POSITIVE);
		assertEquals(2, grid.getCount());
		tap(grid, 0);
		button(DialogInterface.BUTTON_NEGATIVE);
		Intent viewer = next(add, ImagePagerActivity.class);
		assertEquals("file://" + b.getPath(), viewer.getStringArrayExtra("image_urls")[0]);

		// a photo from the camera, turned and in high quality in PhotosEdit
		tap(grid, grid.getCount() - 1);
		pick(1);
		Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The test writes the picture itself at Media.scanned before delivering RESULT_OK, so the
		// form finds a file where it expects the capture.
		File shot = jpeg(new File(Media.scanned));
		shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
		PhotosEdit edit = open(add, PhotosEdit.class);
		click(edit, R.id.photosedit_right_rotate);
		click(edit, R.id.photosedit_quality_high);
		assertTrue(text(edit, R.id.photosedit_filesize).endsWith("K"));
		click(edit, R.id.photosedit_finish);
		assertTrue(edit.isFinishing());
		// Back to b, the camera shot and the add tile.
		assertEquals(3, grid.getCount());

		type(add, R.id.E1, "带图的日志");
		type(add, R.id.E2, "现场照片。");
		add.setGCMC(1, "智慧园区管理平台开发");
		// save is enabled again (its colour back) once the upload is done
		View save = add.findViewById(R.id.save);
		waitUntil(() -> ((ColorDrawable) save.getBackground()).getColor() == add.getColor(R.color.save_b));
		click(add, R.id.save);
		waitUntil(add::isFinishing);
		// Entries are separated by '|', and field 1 of each '*'-split entry is the stored file
		// name. For "x*x.jpg*|y*y.jpg*|", split drops the trailing empty string and gives 2
		// entries, the first naming x.jpg.
		String[] att = newest("journals", "JournalId").getString("JAttachment").split("\\|");
		assertEquals(2, att.length);
		assertArrayEquals(Files.readAllBytes(b.toPath()), stored(att[0].split("\\*")[1]));
		assertArrayEquals(Files.readAllBytes(shot.toPath()), stored(att[1].split("\\*")[1]));
	}

	@Test
	public void editJournalFromMyJournals() {
		Home_Fragment home = start("13812340001");
		click(home, R.id.tab1_1ss);
		MyRZ_List mine = open(home, MyRZ_List.class);
		ListView ml = mine.findViewById(R.id.refresh_listview);
		waitUntil(() -> rows(ml) > 3);
		// Row 3 is journal 3, as the intent check below confirms.
		View bj = newRow(ml, 3).findViewById(R.id.bj);
		waitUntil(bj::hasOnClickListeners); // the adapter binds a row's taps on a thread
		bj.performClick();
		Intent i = next(mine, RZ_Edit.class);
		assertEquals(3, ((Journal) i.getSerializableExtra("Journal")).getJournalId());
		RZ_Edit edit;
		synchronized (server) { // its reply comes once the screen is set up
			edit = Robolectric.buildActivity(RZ_Edit.class, i).setup().get();
		}
		collectGarbageBeforeTheReplies();
		waitUntil(() -> text(edit, R.id.gcmc).equals("智慧园区管理平台开发"));
		assertEquals("数据库设计", text(edit, R.id.E1));
		// Two attachments, matching the two entries checked at the end, plus the add tile.
		assertEquals(3, ((AdapterView<?>) edit.findViewById(R.id.gridView)).getCount());

		locate(edit, "杭州市西湖区文三路90号");
		assertEquals("杭州市西湖区文三路90号", text(edit, R.id.GZ));

		type(edit, R.id.E2, "补充了索引优化的记录。");
		click(edit, R.id.R2);
		pick(4);
		click(edit, R.id.save);
		waitUntil(edit::isFinishing);
		JSONObject j = server.first("journals", "JournalId", 3);
		assertEquals("补充了索引优化的记录。", j.getString("JournalContent"));
		assertEquals("大雪", j.getString("JWeather"));
		// The attachment list comes back unchanged, since this edit touched neither picture.
		assertEquals("u1b20250307214001*u1b20250307214001.jpg*|u1c20250307214002*u1c20250307214002.jpg*|", j.getString("JAttachment"));
		waitUntil(() -> text(newRow(ml, 3), R.id.text03).equals("补充了索引优化的记录。"));
	}

	@Test
	public void myProjectsListAddEdit() {
		Home_Fragment home = start("13812340001");
		click(home, R.id.tab1_2_gc);
		MyProject_List list = open(home, MyProject_List.class);
		ListView lv = list.findViewById(R.id.refresh_listview);
		waitUntil(() -> rows(lv) == 3);
		// Only the default project's row shows the ischoose mark.
		assertEquals(View.VISIBLE, newRow(lv, 0).findViewById(R.id.ischoose).getVisibility());
		assertEquals(View.GONE, newRow(lv, 1).findViewById(R.id.ischoose).getVisibility());

		click(list, R.id.add);
		MyProject_Add add = open(list, MyProject_Add.class);
		assertEquals("新建", text(add, R.id.titlet));
		click(add, R.id.next);
		assertEquals("请填写工程名称", toast());
		type(add, R.id.Et2, "实习周报系统");
		type(add, R.id.Et3, "宁波市鄞州区");
		type(add, R.id.Et1_1, "宁波数创科技");
		click(add, R.id.next);
		assertEquals("请填写实习开始日期", toast());
		click(add, R.id.R2);
		button(DialogInterface.BUTTON_POSITIVE);
		click(add, R.id.R3);
		button(DialogInterface.BUTTON_POSITIVE);
		click(add, R.id.R1); // no longer the default
		click(add, R.id.next);
		click(add, R.id.next); // a second tap while it saves adds nothing
		waitUntil(add::isFinishing);
		assertEquals("上传成功！", toast());
		waitUntil(() -> rows(lv) == 4);
		// The field name Regsiter is used as the server spells it; 4 means the double tap added a
		// single project.
		assertEquals(4, server.where("projects", "Regsiter", "13812340001").size());
		JSONObject p = newest("projects", "PrjId");
		assertEquals("实习周报系统", p.getString("PrjName"));
		assertEquals(0, p.getIntValue("IsDefault"));

		// editing a project that is not the default keeps it so
		newRow(lv, 3).performClick();
		MyProject_Add edit = open(list, MyProject_Add.class);
		assertEquals("编辑", text(edit, R.id.titlet));
		assertEquals("仓储物流小程序", text(edit, R.id.Et2));
		type(edit, R.id.Et4, "小程序前端与接口");
		click(edit, R.id.next);
		waitUntil(edit::isFinishing);
		JSONObject p2 = server.first("projects", "PrjId", 2);
		assertEquals("小程序前端与接口", p2.getString("Remark"));
		assertEquals(0, p2.getIntValue("IsDefault"));
		// Project 1 is still the default after project 2 is edited.
		assertEquals(1, server.first("projects", "PrjId", 1).getIntValue("IsDefault"));

		// a save the server doesn't answer fails, and the form stays
		newRow(lv, 3).performClick();
		MyProject_Add again = open(list, MyProject_Add.class);
		String url = AppConfig.getProjectliststr;
		// This static URL is shared with later tests, so the finally block below restores it even
		// if the wait for the toast fails.
		AppConfig.getProjectliststr = url + "/gone";
		try {
			click(again, R.id.next);
			toast("上传失败！");
		} finally {
			AppConfig.getProjectliststr = url;
		}
		assertFalse(again.isFinishing());
	}

	/** A place with no address found, an album picture that can't be read (then removed) and a first save with no reply. */
	@Test
	public void noAddressUnreadablePictureAndUnansweredSave() throws Exception {
		File a = jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.jpg"));
		// The first path names no file, which makes it the unreadable album picture.
		Media.pictures = new String[] { a.getPath() + ".gone", a.getPath() };
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		RZ_Add add = openAdd();
		locate(add, null);
		// A fix whose "desc" is null shows this fallback text instead of an address.
		assertEquals("获取方式：GPS", text(add, R.id.GZ));

		AdapterView<?> grid = add.findViewById(R.id.gridView);
		addBothPictures(add, grid);
		// Removes the unreadable picture at position 0, leaving only a.
		tap(grid, 0);
		button(DialogInterface.BUTTON_POSITIVE);

		type(add, R.id.E1, "现场记录");
		type(add, R.id.E2, "照片一张。");
		add.setGCMC(1, "智慧园区管理平台开发");
		String url = AppConfig.getJournalliststr;
		// Nothing listens on port 1 of the loopback address, so the connection is refused and the
		// first save gets no reply.
		AppConfig.getJournalliststr = "http://127.0.0.1:1/api/JournalApi"; // nothing answers
		try {
			click(add, R.id.save);
			waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		} finally {
			AppConfig.getJournalliststr = url;
		}
		// The failed save leaves the form open with its contents, so the second save below goes to
		// the restored URL and succeeds.
		assertFalse(add.isFinishing());
		click(add, R.id.save);
		waitUntil(add::isFinishing);
		JSONObject j = newest("journals", "JournalId");
		assertEquals("获取方式：GPS", j.getString("Location"));
		String[] att = j.getString("JAttachment").split("\\|");
		// Only the readable picture was uploaded.
		assertEquals(1, att.length);
		assertArrayEquals(Files.readAllBytes(a.toPath()), stored(att[0].split("\\*")[1]));
	}
}
