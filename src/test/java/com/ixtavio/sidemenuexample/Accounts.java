package com.ixtavio.sidemenuexample;

import android.widget.EditText;

import org.robolectric.Robolectric;

/** Test step other tests share: logging in through the Login screen. */
public class Accounts {

	/**
	 * Logs in through the Login screen (as the menu header opens it) and waits until Login has
	 * stored the user's info and closed. Start Home_Fragment first when its header or home page
	 * should show the login (Login refreshes Home_Fragment.maintab and Home_Act.hact).
	 */
	public static Login login(String user, String pass) {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		((EditText) login.findViewById(R.id.nameE)).setText(user);
		((EditText) login.findViewById(R.id.passwordE)).setText(pass);
		login.findViewById(R.id.load).performClick();
		AppTest.waitUntil(login::isFinishing);
		return login;
	}
}
