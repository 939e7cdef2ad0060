/*
 * Robolectric tests of the account flows: logging in from the menu header, the refused logins,
 * registering and resetting a password with the SMS code the server records, changing the
 * password, the menus of each role, and logging out. Each test drives real activities through the
 * AppTest steps: start builds the home screen, open builds the activity just started, and
 * waitUntil runs the main looper while the server's replies come in on other threads. Results are
 * checked in toasts, the shared preferences, the screens and the server's tables.
 */
package com.ixtavio.sidemenuexample;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.landetro.Config.AppConfig;

/** Log in, register, reset and change the password, the menus of each role, log out. */
public class AccountsTest extends AppTest {

	/** Asks for the SMS code of the number and types the one the server made (printed, not sent). */
	void typeServerCode(Activity a, String phone) {
		// Tapping getyan makes the server store a code row for the phone, so the wait polls the
		// smscodes table until that row exists.
		a.findViewById(R.id.getyan).performClick();
		waitUntil(() -> server.first("smscodes", "phone", phone) != null);
		// The code is read back from the same row the wait found, not from any message.
		type(a, R.id.SMS, server.first("smscodes", "phone", phone).getString("code"));
		// the code reaches the screen just after the server made it: tap until it is taken (the
		// reply to the submit may already have come and shown a later toast)
		waitUntil(() -> {
			if (ShadowToast.showedToast("提交验证码成功"))
				return true;
			a.findViewById(R.id.load).performClick();
			return false;
		});
	}

	/**
	 * Logging in from the header must store the user's details in the preferences and refresh the
	 * home screen that is still open under Login.
	 */
	@Test
	public void loginFromHeaderStoresUserAndRefreshesHome() {
		Home_Fragment home = start();
		// While nobody is logged in, the header's text1 opens Login.
		home.findViewById(R.id.text1).performClick();
		Login login = open(home, Login.class);
		// Each tap flips the stored autologin value, "1" after the first and "0" after the second,
		// so the login below runs with it off.
		login.findViewById(R.id.login_check).performClick();
		assertEquals("1", prefs().getString("autologin", ""));
		login.findViewById(R.id.login_check).performClick();
		assertEquals("0", prefs().getString("autologin", ""));

		type(login, R.id.nameE, "13812340001");
		type(login, R.id.passwordE, "123456");
		login.findViewById(R.id.load).performClick();
		// The garbage collection happens while the replies wait, so the header and home page can
		// only update if their handlers are still reachable afterwards.
		collectGarbageBeforeTheReplies();
		waitUntil(login::isFinishing);
		// The toast is read only after Login has finished, so the success message is the latest
		// one.
		assertEquals(login.getString(R.string.login_result5), toast());
		assertEquals("1", prefs().getString("login", ""));
		assertEquals("1", prefs().getString("UIRole", ""));
		assertEquals("江南理工大学", prefs().getString("UInfoSchool", ""));
		// The header of the home screen built before the login now shows the user's name and
		// signature.
		assertEquals("张伟", text(home.getWindow().getDecorView(), R.id.text1));
		assertEquals("认真记录每一天的实习。", text(home.getWindow().getDecorView(), R.id.text2));
		// the home page shows the user's new likes
		View b2 = Home_Act.hact.getView().findViewById(R.id.B2);
		// B2's parent holds the like badge; its second child shows the count, 2 for this seed
		// user.
		assertEquals("2", ((TextView) ((ViewGroup) b2.getParent()).getChildAt(1)).getText().toString());
	}

	/**
	 * Each refusal toast is awaited because it comes from the server's reply; the no-network case
	 * is checked last, once the network is removed.
	 */
	@Test
	public void loginRefusesWrongPasswordUnknownNameAndNoNetwork() {
		start();
		// Built directly, not through the header; start() has already cleared the login flags.
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		type(login, R.id.nameE, "13812340001");
		type(login, R.id.passwordE, "654321");
		login.findViewById(R.id.load).performClick();
		// toast(String) waits for the reply, unlike toast(), which reads the latest toast at once.
		toast(login.getString(R.string.login_result3));
		type(login, R.id.nameE, "13800000000");
		login.findViewById(R.id.load).performClick();
		toast(login.getString(R.string.login_result2));
		// Neither refusal closes Login.
		assertFalse(login.isFinishing());

		// With no active network the next tap shows the no-network alert dialog rather than a
		// toast.
		shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		login.findViewById(R.id.load).performClick();
		assertEquals("无网络连接", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void registerWithTheServersCode() {
		Home_Fragment home = start();
		home.findViewById(R.id.text1).performClick();
		Login login = open(home, Login.class);
		// The register link closes Login as it opens Register.
		login.findViewById(R.id.login_zc).performClick();
		assertTrue(login.isFinishing());
		Register reg = open(login, Register.class);

		// These refusals are read with toast() at once, so they come without waiting for the
		// server; only the already-registered check waits.
		type(reg, R.id.nameE, "1381234");
		reg.findViewById(R.id.getyan).performClick();
		assertEquals("输入的手机号码不正确！", toast());
		type(reg, R.id.nameE, "13812340001");
		reg.findViewById(R.id.getyan).performClick();
		toast("当前手机号码已注册！");

		type(reg, R.id.nameE, "13600000001");
		type(reg, R.id.passwordE, "pw0001");
		// Submitting with no code, then with a wrong code, is refused at once as well.
		reg.findViewById(R.id.load).performClick();
		assertEquals("您还没有输入验证码！", toast());
		type(reg, R.id.SMS, "abc");
		reg.findViewById(R.id.load).performClick();
		assertEquals("验证码错误！", toast());
		// The server's own code is typed and submitted until it is taken, after which Register
		// closes.
		typeServerCode(reg, "13600000001");
		waitUntil(reg::isFinishing);

		// The new account keeps the typed password on the server and is logged in with role 1.
		assertEquals("pw0001", server.first("users", "UInfoLoginName", "13600000001").getString("UserPass"));
		assertEquals("1", prefs().getString("login", ""));
		assertEquals("1", prefs().getString("UIRole", ""));
		// With no name set yet, the header shows the phone number instead.
		assertEquals("13600000001", text(home.getWindow().getDecorView(), R.id.text1));
	}

	@Test
	public void resetForgottenPassword() {
		Home_Fragment home = start();
		home.findViewById(R.id.text1).performClick();
		Login login = open(home, Login.class);
		login.findViewById(R.id.login_froget).performClick();
		FindWord fw = open(login, FindWord.class);

		// An unknown number is refused only after the server answers, hence the waiting toast.
		type(fw, R.id.nameE, "13600000009");
		fw.findViewById(R.id.getyan).performClick();
		toast("当前手机号码未注册！");
		type(fw, R.id.nameE, "13812340002");
		type(fw, R.id.passwordE, "newpass");
		typeServerCode(fw, "13812340002");
		waitUntil(fw::isFinishing);
		assertEquals("密码修改成功！", toast());
		// Logging in with the new password proves the server took it, and the stored name shows
		// the right account.
		Accounts.login("13812340002", "newpass");
		assertEquals("李娜", prefs().getString("UInfoName", ""));

		// back from the reset screen returns to the Login below it, opening no second one
		FindWord fw2 = Robolectric.buildActivity(FindWord.class).setup().get();
		// A back key press finishes FindWord and starts no activity.
		fw2.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(fw2.isFinishing());
		assertNull(shadowOf(fw2).getNextStartedActivity());
	}

	@Test
	public void changePasswordFromMenuLogsOut() {
		Home_Fragment home = start("13812340001");
		// tab1_5 in the side menu opens ZHAQ_Act with a user logged in.
		home.findViewById(R.id.tab1_5).performClick();
		ZHAQ_Act z = open(home, ZHAQ_Act.class);
		// The old-password check answers at once, with the other two fields still empty.
		type(z, R.id.Et1, "111111");
		z.findViewById(R.id.save).performClick();
		assertEquals("原密码输入不正确！", toast());
		type(z, R.id.Et1, "123456");
		type(z, R.id.Et2, "abc123");
		// Two new passwords that differ are refused at once.
		type(z, R.id.Et3, "abc124");
		z.findViewById(R.id.save).performClick();
		assertEquals("两次输入的密码不一样！", toast());
		type(z, R.id.Et2, "abc123");
		type(z, R.id.Et3, "abc123");
		// A matching pair saves and then logs the user out: the login preference becomes "0" and
		// the header returns to its logged-out text.
		z.findViewById(R.id.save).performClick();
		waitUntil(z::isFinishing);
		assertEquals("保存成功!", toast());
		assertEquals("0", prefs().getString("login", ""));
		assertEquals("请先登录", text(home.getWindow().getDecorView(), R.id.text1));
		assertFalse(AppConfig.login2); // a home page made now logs nobody in, and shows no likes
		Robolectric.buildActivity(Home_Fragment.class).setup();
		noBadge();
		// The changed password is the one that logs in next.
		Accounts.login("13812340001", "abc123");
	}

	/**
	 * Taps the view and checks that the next started activity is of the class; the screen itself
	 * is not built.
	 */
	static void opens(Activity home, int id, Class<?> screen) {
		home.findViewById(id).performClick();
		next(home, screen);
	}

	/**
	 * Taps the menu's logout, confirms in the alert, then idles the main looper so the logout has
	 * taken effect before the caller asserts.
	 */
	static void logout(Home_Fragment home) {
		home.findViewById(R.id.menubt4).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 确定
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The home page now shown has no like badge (B2 still sits in its own row, not in a badge's frame). */
	static void noBadge() {
		View b2 = Home_Act.hact.getView().findViewById(R.id.B2);
		assertEquals(R.id.lin_bot2, ((View) b2.getParent()).getId());
	}

	/**
	 * Returns View.VISIBLE, View.INVISIBLE or View.GONE for the view.
	 */
	static int shown(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	@Test
	public void menusByRoleAndLogout() {
		Home_Fragment home = start("13812340001"); // student
		assertEquals(View.VISIBLE, shown(home, R.id.L1));
		assertEquals(View.GONE, shown(home, R.id.menubt1_1));
		opens(home, R.id.tab1_1, UserInfoAct.class);
		opens(home, R.id.tab1_1s, MyFriends.class);
		opens(home, R.id.tab1_1ss, MyRZ_List.class);
		opens(home, R.id.tab1_2s, RZ_List_SC.class);
		opens(home, R.id.tab1_2_gc, MyProject_List.class);
		opens(home, R.id.text1, UserInfoAct.class);
		opens(home, R.id.userTX, UserInfoAct.class);
		opens(home, R.id.back, RZ_Add.class);
		opens(home, R.id.L4, Student_UserInfoAct.class);
		// menubt1 closes the student's L1 section.
		home.findViewById(R.id.menubt1).performClick();
		assertEquals(View.GONE, shown(home, R.id.L1));

		// The later logins reuse the same home screen, which Login refreshes, so its menus show
		// each new role.
		logout(home);
		noBadge(); // 张伟's two likes are gone with him
		Accounts.login("13912340005", "123456"); // school teacher
		// A school teacher gets another set of menu entries, and the shared ids userTX and
		// tab1_1_1 open teacher screens.
		assertEquals(View.GONE, shown(home, R.id.menubt1));
		assertEquals(View.VISIBLE, shown(home, R.id.L1_1));
		opens(home, R.id.tab1_2_1, MyStudents.class);
		opens(home, R.id.menubt2_1, PYRZ_List.class);
		opens(home, R.id.tab1_5_1, ZHAQ_Act.class);
		opens(home, R.id.userTX, UserInfoAct2.class);
		opens(home, R.id.tab1_1_1, UserInfoAct2.class);
		opens(home, R.id.L4, Teacher_UserInfoAct.class);
		opens(home, R.id.R4, MyStudents.class);

		logout(home);
		Accounts.login("13712340006", "123456"); // company mentor
		// The company mentor's taps on the same ids open the mentor's variants of those screens.
		opens(home, R.id.tab1_2_1, MyStudents2.class);
		opens(home, R.id.userTX, UserInfoAct3.class);

		logout(home);
		// The last logout clears login2 and restores the logged-out header and menus.
		assertFalse(AppConfig.login2);
		assertEquals("请先登录", text(home.getWindow().getDecorView(), R.id.text1));
		assertEquals(View.VISIBLE, shown(home, R.id.menubt1));
		assertEquals(View.GONE, shown(home, R.id.menubt1_1));
		assertEquals(View.GONE, shown(home, R.id.menubt2_1));
		assertEquals(View.GONE, shown(home, R.id.L1));

		// the auto-login box ticked on Login, then Login left: still logged out on the next start
		prefs().edit().putString("autologin", "1").commit();
		Home_Fragment again = Robolectric.buildActivity(Home_Fragment.class).setup().get();
		// A header tap that still opens Login shows the stored autologin flag alone logs nobody
		// in.
		opens(again, R.id.text1, Login.class);
	}

	@Test
	public void passwordWithAmpersandAndPlusLogsInAndTheHomePageLogsInAgain() {
		// A password with & and + is put on the server first; a login that succeeds shows both
		// characters reached the server unchanged.
		server.first("users", "UInfoLoginName", ZHANG).put("UserPass", "ab&c+1");
		Home_Fragment home = start();
		Accounts.login(ZHANG, "ab&c+1");
		assertEquals("张伟", text(home.getWindow().getDecorView(), R.id.text1));
		// a new start logs in again with the stored password, for the like count
		server.first("users", "UInfoLoginName", ZHANG).put("LikeCount", 4);
		Home_Fragment again;
		synchronized (server) { // its reply comes once the start is done
			again = Robolectric.buildActivity(Home_Fragment.class).setup().get();
		}
		collectGarbageBeforeTheReplies();
		// The stored LikeCount follows the server's value, so the new start logged in with the
		// stored password.
		waitUntil(() -> prefs().getInt("LikeCount", 0) == 4);
		server.first("users", "UInfoLoginName", ZHANG).put("LikeCount", 5);
		synchronized (server) {
			// A fresh Home_Act_bac in main_fragment refreshes the count again, now to 5.
			again.getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, new Home_Act_bac()).commit();
			again.getSupportFragmentManager().executePendingTransactions();
		}
		collectGarbageBeforeTheReplies();
		waitUntil(() -> prefs().getInt("LikeCount", 0) == 5);
	}

	@Test
	public void loginRepliesThatAreNoJsonObjectFailWithoutACrash() {
		start(ZHANG);
		// Both URLs are saved and put back in finally, because the AppConfig fields are static and
		// later tests share them.
		String login = AppConfig.loginstr2, info = AppConfig.getLoginInfo;
		AppConfig.loginstr2 = AppConfig.getRegisterexist; // answers "exist", a JSON string
		try {
			Login l = Robolectric.buildActivity(Login.class).setup().get();
			type(l, R.id.nameE, ZHANG);
			type(l, R.id.passwordE, "123456");
			l.findViewById(R.id.load).performClick();
			// A reply that is no JSON object gives login_result6 and keeps Login open.
			toast(l.getString(R.string.login_result6));
			assertFalse(l.isFinishing());
			// The count before the bad logins; a new home screen and a new Home_Act_bac must leave
			// it unchanged.
			int likes = prefs().getInt("LikeCount", -1);
			Home_Fragment again = Robolectric.buildActivity(Home_Fragment.class).setup().get();
			again.getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, new Home_Act_bac()).commit();
			again.getSupportFragmentManager().executePendingTransactions();
			// A failed reply shows nothing to wait for, so the test runs the looper for a fixed
			// 1.5 seconds.
			long end = System.currentTimeMillis() + 1500;
			waitUntil(() -> System.currentTimeMillis() > end);
			assertEquals(likes, prefs().getInt("LikeCount", -1));

			AppConfig.loginstr2 = login;
			AppConfig.getLoginInfo = AppConfig.getRegisterexist; // the user's info after the login: "exist" too
			// The login itself now succeeds, but the info reply is a JSON string too; Login must
			// still stay open.
			l.findViewById(R.id.load).performClick();
			long end2 = System.currentTimeMillis() + 1500;
			waitUntil(() -> System.currentTimeMillis() > end2);
			assertFalse(l.isFinishing());
		} finally {
			AppConfig.loginstr2 = login;
			AppConfig.getLoginInfo = info;
		}
	}

	@Test
	public void passwordChangeTheServerRefusesKeepsTheLogin() {
		Home_Fragment home = start(ZHANG);
		home.findViewById(R.id.tab1_5).performClick();
		ZHAQ_Act z = open(home, ZHAQ_Act.class);
		server.table("users").remove(server.first("users", "UInfoLoginName", ZHANG)); // the account is gone meanwhile
		type(z, R.id.Et1, "123456");
		type(z, R.id.Et2, "abc123");
		type(z, R.id.Et3, "abc123");
		z.findViewById(R.id.save).performClick();
		// Waits for any save toast, then checks that it is the failure one.
		waitUntil(() -> toast().startsWith("保存"));
		assertEquals("保存失败!", toast());
		assertFalse(z.isFinishing());
		// The user is still logged in after the failed change.
		assertEquals("1", prefs().getString("login", ""));
	}
}
