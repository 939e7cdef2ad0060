/*
 * Robolectric tests cover the profile screens for the student, teacher and mentor logins: the info
 * and page screens, the editor with its school and class choosers, the avatar chosen from the
 * album, cropped and uploaded, the habit charts, the tabs on the home screen, and a camera photo
 * whose path survives an activity recreation. Each test logs in with start(...) and reads the
 * views through AppTest helpers. The chooser helpers find rows by their text1 label and wait until
 * the list shows them before acting.
 */
package com.ixtavio.sidemenuexample;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import com.example.localphotodemo.ClipImage;
import com.example.localphotodemo.SelectPhotoActivity;
import com.github.mikephil.charting.charts.CombinedChart;

/** Profiles: my profile per role, the teacher's page, editing the profile, the avatar, the habit charts, the personal centre, the teacher's home page. */
public class ProfilesTest extends AppTest {
	/**
	 * Login names for the three roles; they are passed to start and compared with the server's
	 * UInfoLoginName.
	 */
	static final String STUDENT = "13812340001", TEACHER = "13912340005", MENTOR = "13712340006";

	/**
	 * Resets static fields that outlive a single test, so no screen sees values set by an earlier
	 * test.
	 */
	@Before
	public void noStaleScreens() {
		UserInfoAct.listact = null;
		UserInfoAct2.listact = null;
		UserInfoAct3.listact = null;
		Student_UserInfoAct.listact = null;
		Teacher_UserInfoAct.listact = null;
		EditUserInfoAct.listact = null;
	}

	static void tapRow(Activity a, int listId, int position) {
		AdapterView<?> l = a.findViewById(listId);
		// Waits until the adapter has more than position items, then clicks with a null view;
		// listeners get the position but no row view.
		waitUntil(() -> l.getAdapter() != null && l.getAdapter().getCount() > position);
		l.performItemClick(null, position, 0);
	}

	/** Taps the chooser's row showing the name, once the list shows it. */
	static void pick(Activity a, String name) {
		// The position is searched again after the wait, so the click goes to where the name sits
		// now.
		AdapterView<?> l = a.findViewById(R.id.refresh_listview);
		waitUntil(() -> row(l, name) >= 0);
		l.performItemClick(null, row(l, name), 0);
	}

	/** ChooseClass's 新建 (reset) dialog: a new college or class of that name. */
	static void newEntry(ChooseClass cls, String name) {
		cls.findViewById(R.id.reset).performClick();
		// The dialog's view is expected to be the EditText itself; the positive button confirms
		// the typed name.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText(name);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Picks the major 工学 / 电子信息类 / 电子信息工程 and saves the class choice. */
	static void saveWithMajor(ChooseClass cls) {
		pick(cls, "工学");
		pick(cls, "电子信息类");
		pick(cls, "电子信息工程");
		// Waits for the chooser to finish before the caller reads the editor's fields.
		cls.findViewById(R.id.save).performClick();
		waitUntil(cls::isFinishing);
	}

	static int row(AdapterView<?> l, String name) {
		// Builds each row anew with getView(i, null, l) and compares its text1. It returns the
		// first match, or -1 when nothing matches or there is no adapter yet.
		for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++)
			if (text(l.getAdapter().getView(i, null, l), R.id.text1).equals(name))
				return i;
		return -1;
	}

	/** The home page's profile entry. */
	static void homeProfile() {
		// The profile entry sits in the static Home_Act.hact fragment's view, not in the activity
		// passed to a test.
		Home_Act.hact.getView().findViewById(R.id.L4).performClick();
	}

	@Test
	public void studentsProfileAndPageWithFigures() {
		Home_Fragment home = start(STUDENT);
		home.findViewById(R.id.userTX).performClick();
		UserInfoAct info = open(home, UserInfoAct.class);
		assertEquals("张伟", text(info, R.id.text1));
		assertEquals("江南理工大学-信息工程学院-计算机科学与技术", text(info, R.id.text2));
		assertEquals("2003-05-12", text(info, R.id.text3_2));

		homeProfile();
		Student_UserInfoAct page = open(home, Student_UserInfoAct.class);
		// The figures come from the server after the page opens, so the test waits for the fans
		// label to be filled.
		waitUntil(() -> text(page, R.id.ttt1).startsWith("粉丝("));
		assertEquals("粉丝(3)", text(page, R.id.ttt1));
		assertEquals("好友(2)", text(page, R.id.ttt2));
		assertEquals("已评/未评(3/2)", text(page, R.id.ttt6));
		assertEquals("篇日志被收藏数(0.4)", text(page, R.id.left2));
		assertEquals("篇日志评论数(0.8)", text(page, R.id.left3));
		Class<?>[] opens = { MyFans.class, MyFriends.class, Student_Habit.class, RZ_List_SC.class, MyIdols.class, MyRZ_List.class };
		int[] entries = { R.id.L1, R.id.L2, R.id.L3, R.id.L4, R.id.L5, R.id.L6 };
		// The two arrays are paired by index, so L1 must start MyFans and L6 must start MyRZ_List.
		for (int i = 0; i < 6; i++) {
			page.findViewById(entries[i]).performClick();
			next(page, opens[i]);
		}
	}

	@Test
	public void mentorsProfileFromGetUserinfoOpensTheEditor() {
		Home_Fragment home = start(MENTOR);
		homeProfile();
		UserInfoAct3 info = open(home, UserInfoAct3.class);
		// The mentor's info screen fills in from the server, so the test waits for the name first.
		waitUntil(() -> text(info, R.id.text1).equals("赵刚"));
		assertEquals("杭州云帆科技有限公司", text(info, R.id.text2));
		assertEquals("高级工程师", text(info, R.id.text3_1));
		info.findViewById(R.id.R1).performClick();
		EditUserInfoAct edit = open(info, EditUserInfoAct.class);
		assertEquals("1982-11-30", text(edit, R.id.text3_2));
	}

	@Test
	public void teachersProfilesShowTheReviewFigures() {
		Home_Fragment home = start(TEACHER);
		home.findViewById(R.id.userTX).performClick();
		assertEquals("陈静", text(open(home, UserInfoAct2.class), R.id.text1));

		homeProfile();
		Teacher_UserInfoAct page = open(home, Teacher_UserInfoAct.class);
		waitUntil(() -> text(page, R.id.ttt6).startsWith("已评/未评("));
		assertEquals("陈静", text(page, R.id.text1));
		assertEquals("已评/未评(3/8)", text(page, R.id.ttt6));
		assertEquals("批阅总字数(57)", text(page, R.id.left3));
		assertEquals("3", text(page, R.id.jdrz5)); // reviewed within 12-24 hours
		// text8 holds tab-separated lines; one of them must read 14-16, 2 and 0.
		assertTrue(text(page, R.id.text8).contains("\n14-16\t2\t0"));
		page.findViewById(R.id.L6).performClick();
		next(page, PYRZ_List.class);
	}

	@Test
	public void editingTheProfileWithSchoolClassAndMajorIsSavedAndShown() {
		Home_Fragment home = start(STUDENT);
		homeProfile();
		Student_UserInfoAct page = open(home, Student_UserInfoAct.class);
		page.findViewById(R.id.R1).performClick();
		EditUserInfoAct edit = open(page, EditUserInfoAct.class);
		type(edit, R.id.text1, "张伟强");
		edit.findViewById(R.id.R3_1).performClick();
		// Item 1 of the gender dialog is 女; the choice shows at once in text3_1.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("女", text(edit, R.id.text3_1));

		// school: province, city, school
		edit.findViewById(R.id.R2).performClick();
		ChooseSchool school = open(edit, ChooseSchool.class);
		pick(school, "浙江");
		pick(school, "宁波");
		pick(school, "宁波职业技术学院");
		school.findViewById(R.id.save).performClick();
		assertEquals("宁波职业技术学院", text(edit, R.id.text2));

		// college, a new class, its major in three levels
		edit.findViewById(R.id.R3).performClick();
		ChooseClass cls = open(edit, ChooseClass.class);
		pick(cls, "电子信息学院");
		// The class list of the chosen college is waited for before a new class is added.
		waitUntil(() -> row(cls.findViewById(R.id.refresh_listview), "电子2201班") >= 0);
		newEntry(cls, "电子2202班");
		saveWithMajor(cls);
		// The editor joins college, class and major with dashes.
		assertEquals("电子信息学院-电子2202班-电子信息工程", text(edit, R.id.text3));

		edit.findViewById(R.id.save).performClick();
		waitUntil(edit::isFinishing);
		assertEquals("编辑成功！", toast());
		// After saving, the editor finishes and the student page reloads the new name.
		waitUntil(() -> text(page, R.id.text1).equals("张伟强"));
		assertEquals("学院：宁波职业技术学院-电子信息学院-电子信息工程", text(page, R.id.text2));
	}

	@Test
	public void theGivenSchoolIsKeptAndItsAreaBrowsed() {
		start(STUDENT);
		// The editor is built directly rather than through the home screen.
		EditUserInfoAct edit = Robolectric.buildActivity(EditUserInfoAct.class).setup().get();
		edit.findViewById(R.id.R2).performClick();
		ChooseSchool school = open(edit, ChooseSchool.class);
		// The school chooser opens on the current school's city and lists the 2 schools offered
		// there.
		waitUntil(() -> text(school, R.id.text3).equals("杭州") && text(school, R.id.size).equals("共2个"));
		school.findViewById(R.id.save).performClick();
		edit.findViewById(R.id.R3).performClick();
		// Saving without changes keeps the school, whose id 1 is then passed to the class chooser
		// as UInfoSchoolId.
		assertEquals(1, open(edit, ChooseClass.class).getIntent().getIntExtra("UInfoSchoolId", 0));

		edit.findViewById(R.id.R2).performClick();
		ChooseSchool again = open(edit, ChooseSchool.class);
		waitUntil(() -> text(again, R.id.text3).equals("杭州") && text(again, R.id.size).equals("共2个"));
		again.findViewById(R.id.text3).performClick(); // the schools of the city shown
		// Clicking the city narrows the list to the 1 school of that city.
		waitUntil(() -> text(again, R.id.size).equals("共1个"));
	}

	@Test
	public void avatarFromTheAlbumIsCroppedUploadedAndShown() throws Exception {
		// A 300×200 PNG written with AWT into a cache folder named Camera; the album shows that
		// folder as its first entry.
		File pic = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Camera/p1.png");
		pic.getParentFile().mkdirs();
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(300, 200, java.awt.image.BufferedImage.TYPE_INT_RGB);
		javax.imageio.ImageIO.write(img, "png", pic);
		// Media serves the listed paths once it is created as a provider under the authority
		// "media".
		Media.pictures = new String[] { pic.getPath() };
		Robolectric.buildContentProvider(Media.class).create("media");

		Home_Fragment home = start(STUDENT);
		homeProfile();
		Student_UserInfoAct info = open(home, Student_UserInfoAct.class);
		info.findViewById(R.id.more_image1).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 从相册中选择
		shadowOf(Looper.getMainLooper()).idle();
		SelectPhotoActivity album = open(info, SelectPhotoActivity.class);
		tapRow(album, R.id.listView, 0); // the folder Camera
		tapRow(album, R.id.gridview, 0);
		assertTrue(album.isFinishing());

		ClipImage clip = open(info, ClipImage.class);
		clip.findViewById(R.id.ok_button).performClick();
		waitUntil(clip::isFinishing);
		String head = server.first("users", "UInfoLoginName", STUDENT).getString("UInfoHeadImage");
		// The uploaded name starts with the login name and "_", and the server keeps a file
		// prefixed with s_ under UserHeadImage.
		assertTrue(head, head.startsWith(STUDENT + "_"));
		assertTrue(new File(server.files, "UserHeadImage/s_" + head).isFile());
		SharedPreferences sp = info.getSharedPreferences(info.getString(R.string.SharedPreferences), 0);
		// The local preference is updated asynchronously, so the test waits for it to hold the new
		// name.
		waitUntil(() -> head.equals(sp.getString("UInfoHeadImage", "")));
	}

	@Test
	public void habitChartsShowTheJournalsByTimeOfDay() {
		Home_Fragment home = start(STUDENT);
		homeProfile();
		Student_UserInfoAct page = open(home, Student_UserInfoAct.class);
		page.findViewById(R.id.L3).performClick();
		Student_Habit habit = open(page, Student_Habit.class);
		CombinedChart journals = habit.findViewById(R.id.chart), likes = habit.findViewById(R.id.chart2),
				comments = habit.findViewById(R.id.chart4);
		waitUntil(() -> journals.getData() != null);
		// 18-20 h: two journals with six likes and three comments; 20-22 h: three journals, one comment
		assertEquals(2f, journals.getData().getBarData().getDataSet().getYVals().get(9).getVal(), 0);
		assertEquals(3f, journals.getData().getBarData().getDataSet().getYVals().get(10).getVal(), 0);
		assertEquals(6f, likes.getData().getBarData().getDataSet().getYVals().get(9).getVal(), 0);
		assertEquals(1.5f, comments.getData().getBarData().getDataSet().getYVals().get(9).getVal(), 0);
		assertEquals(0.3f, comments.getData().getBarData().getDataSet().getYVals().get(10).getVal(), 0);
	}

	static View tab(Home_Fragment home) {
		// The tab's fragment and its view are created after the switch, so the helper waits for
		// both before returning the view.
		waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag("fragment") != null
				&& home.getSupportFragmentManager().findFragmentByTag("fragment").getView() != null);
		return home.getSupportFragmentManager().findFragmentByTag("fragment").getView();
	}

	@Test
	public void personalCentreShowsProjectFiguresAndMonths() {
		Home_Fragment home = start(STUDENT);
		homeLoaded();
		home.totab1();
		View pc = tab(home);
		waitUntil(() -> text(pc, R.id.main1_1_text1).equals("杭州云帆科技有限公司"));
		assertEquals("智慧园区管理平台开发", text(pc, R.id.main1_1_text3));
		assertEquals("5 3 8 4", text(pc, R.id.tj1) + " " + text(pc, R.id.tj2) + " "
				+ text(pc, R.id.tj3) + " " + text(pc, R.id.tj4));
		String month = text(pc, R.id.currentMonth);
		pc.findViewById(R.id.nextMonth).performClick();
		// Moving forward one month and then back must show the starting month again.
		assertNotEquals(month, text(pc, R.id.currentMonth));
		pc.findViewById(R.id.prevMonth).performClick();
		assertEquals(month, text(pc, R.id.currentMonth));
	}

	@Test
	public void teachersHomePageCountsAndFiltersTheStudentsJournals() {
		Home_Fragment home = start(TEACHER);
		homeLoaded();
		home.totab3();
		View page = tab(home);
		// The counts come from the server, so the test waits for hz_t3 before reading the others.
		waitUntil(() -> text(page, R.id.hz_t3).equals("11"));
		assertEquals("8 3 3", text(page, R.id.hz_t1) + " " + text(page, R.id.hz_t2) + " "
				+ text(page, R.id.hz_t4));
		AdapterView<?> list = page.findViewById(R.id.refresh_listview);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		int all = list.getAdapter().getCount();
		page.findViewById(R.id.R2).performClick(); // reviewed, not excellent
		// R2 filters the journal list, and the test needs only the row count to change.
		waitUntil(() -> list.getAdapter().getCount() != all);
	}

	@Test
	public void newCollegeAndClassKeepTheirNamesWhole() {
		start(STUDENT);
		EditUserInfoAct edit = Robolectric.buildActivity(EditUserInfoAct.class).setup().get();
		edit.findViewById(R.id.R3).performClick();
		ChooseClass cls = open(edit, ChooseClass.class);
		waitUntil(() -> row(cls.findViewById(R.id.refresh_listview), "信息工程学院") >= 0);
		for (String name : new String[] { "C++学院", "R&D 1班" }) {
			// The class must be created under the new college, so that college is picked first and
			// its empty class list waited for.
			if (name.startsWith("R")) {
				pick(cls, "C++学院");
				waitUntil(() -> text(cls, R.id.size).equals("共0个"));
			}
			newEntry(cls, name);
		}
		saveWithMajor(cls);
		// Both names, with their "+" and "&", must reach the server and the editor unchanged.
		assertNotNull(server.first("scc", "SCCName", "R&D 1班"));
		assertEquals("C++学院-R&D 1班-电子信息工程", text(edit, R.id.text3));
	}

	@Test
	public void profileWithoutBirthdayOpensAndEdits() {
		// The server's user row is changed in place before logging in, so the profile arrives with
		// an empty birthday.
		server.first("users", "UInfoLoginName", STUDENT).put("UInfoBirthday", ""); // as registered
		Home_Fragment home = start(STUDENT);
		home.findViewById(R.id.userTX).performClick();
		UserInfoAct info = open(home, UserInfoAct.class);
		assertEquals("", text(info, R.id.text3_2));
		info.findViewById(R.id.R1).performClick();
		EditUserInfoAct edit = open(info, EditUserInfoAct.class);
		assertEquals("", text(edit, R.id.text3_2));
		edit.findViewById(R.id.R3_1).performClick();
		// Cancelling the gender dialog must not stop it from opening again.
		ShadowAlertDialog.getLatestAlertDialog().cancel(); // back
		shadowOf(Looper.getMainLooper()).idle();
		edit.findViewById(R.id.R3_1).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	/** The photo taken on the profile screen reaches the editor though the screen was recreated meanwhile. */
	static void cameraPathOutlivesRecreation(Home_Fragment home, int entry, Class<? extends Activity> screen) {
		// Mounted external storage and a Media provider under MediaStore.AUTHORITY are set up
		// before the screen asks for the camera.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		home.findViewById(entry).performClick();
		ActivityController<? extends Activity> c = Robolectric.buildActivity(screen, next(home, screen)).setup();
		c.get().findViewById(R.id.more_image1).performClick();
		// The negative button picks the camera, whose started intent is kept for later.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 拍照
		shadowOf(Looper.getMainLooper()).idle();
		Intent camera = shadowOf(c.get()).getNextStartedActivity();
		// The result goes to the new activity instance made by recreate, so the path of the photo
		// must survive recreation to reach PhotosEdit.
		c.recreate();
		shadowOf(c.get()).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(Media.scanned, next(c.get(), PhotosEdit.class).getStringExtra("path"));
	}

	@Test
	public void cameraPhotoOutlivesRecreatingTheProfileScreens() {
		// Each call logs in again with start for its role before opening that role's profile
		// screen.
		cameraPathOutlivesRecreation(start(STUDENT), R.id.userTX, UserInfoAct.class);
		cameraPathOutlivesRecreation(start(TEACHER), R.id.userTX, UserInfoAct2.class);
	}
}
