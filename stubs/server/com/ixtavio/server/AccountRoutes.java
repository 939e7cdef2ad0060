package com.ixtavio.server;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import com.alibaba.fastjson.JSONObject;
import com.landetro.model.UserInfo;

/**
 * Accounts: log in, the user's info, the phone-number check, the SMS code (made here per number and
 * printed instead of sent), registration, and setting a new password.
 */
class AccountRoutes {
	private static final Random random = new Random();

	static void register(StandInServer s) {
		// loginstr2: LoginInfo with LoginState Illegalparameter / nouser / errorpass / ok
		s.on("GET", "/api/UsersApi", "NUserName", r -> {
			String name = r.get("NUserName"), pass = r.get("NUserPass");
			JSONObject o = new JSONObject(true);
			JSONObject u = user(s, name);
			if (name == null || name.isEmpty() || pass == null || pass.isEmpty())
				o.put("LoginState", "Illegalparameter");
			else if (u == null)
				o.put("LoginState", "nouser");
			else if (!pass.equals(u.getString("UserPass")))
				o.put("LoginState", "errorpass");
			else {
				o.put("LoginState", "ok");
				o.put("UIRole", u.getIntValue("UIRole"));
				o.put("UInfoName", u.getString("UInfoName"));
				o.put("LikeCount", u.getIntValue("LikeCount"));
				o.put("jojidStr", u.getString("jojidStr"));
				o.put("UpdateTime", u.getString("UpdateTime"));
			}
			return o;
		});

		// getLoginInfo: the user's UserInfo with the counts, and whether NowUser follows the user
		s.on("GET", "/api/UsersApi/getUserinfo", "LoginName", r -> {
			JSONObject u = user(s, r.get("LoginName"));
			if (u == null)
				return null;
			JSONObject o = new JSONObject(true);
			for (Field f : UserInfo.class.getDeclaredFields())
				if (!Modifier.isStatic(f.getModifiers()) && u.containsKey(f.getName()))
					o.put(f.getName(), u.get(f.getName()));
			String login = u.getString("UInfoLoginName");
			int id = u.getIntValue("UInfoId");
			o.put("JounalCount", s.where("journals", "JUser", login).size());
			int ex = 0;
			for (JSONObject j : s.where("journals", "JUser", login))
				if (j.getIntValue("JIsExcellent") == 1)
					ex++;
			o.put("JounalExCount", ex);
			int[] ops = new int[4];
			for (JSONObject op : s.where("journalops", "JOUser", login))
				if (op.getIntValue("JOType") >= 1 && op.getIntValue("JOType") <= 3)
					ops[op.getIntValue("JOType")]++;
			o.put("UserLikeCount", ops[1]);
			o.put("UserColCount", ops[2]);
			o.put("UserComCount", ops[3]);
			int fans = 0;
			for (JSONObject rel : s.where("relations", "AUserId", id))
				if (rel.getIntValue("RelaType") == 2 && rel.getIntValue("RelaStatus") == 1)
					fans++;
			o.put("BefriendCount", fans);
			JSONObject viewer = user(s, r.get("NowUser"));
			String isMyFriend = "0";
			if (viewer != null && follows(s, viewer.getIntValue("UInfoId"), id))
				isMyFriend = follows(s, id, viewer.getIntValue("UInfoId")) ? "2" : "1";
			o.put("isMyFriend", isMyFriend);
			return o;
		});

		// getRegisterexist: "exist" or "nouser", as a JSON string
		s.on("GET", "/api/UsersApi", "registerName", r -> user(s, r.get("registerName")) != null ? "\"exist\"" : "\"nouser\"");

		// getRegister2: a new 6-digit code for the number, printed instead of sent, returned as a JSON string
		s.on("GET", "/api/MessagesService", "mobilenumber", r -> {
			String phone = r.get("mobilenumber");
			String code = String.format("%06d", random.nextInt(1000000));
			JSONObject row = s.first("smscodes", "phone", phone);
			if (row == null) {
				row = new JSONObject();
				row.put("phone", phone);
				s.table("smscodes").add(row);
			}
			row.put("code", code);
			System.out.println("SMS to " + phone + ": 验证码 " + code);
			return "\"" + code + "\"";
		});

		// getRegister: {LoginName, LoginPass, UInfoPhone} → "1" registered, "2" already there, "0" refused
		s.on("POST", "/api/UsersApi", "", r -> {
			JSONObject b = r.json();
			String name = b == null ? null : b.getString("LoginName");
			String pass = b == null ? null : b.getString("LoginPass");
			if (name == null || name.isEmpty() || pass == null)
				return "\"0\"";
			if (user(s, name) != null)
				return "\"2\"";
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			JSONObject u = new JSONObject(true);
			for (Field f : UserInfo.class.getDeclaredFields())
				if (!Modifier.isStatic(f.getModifiers()))
					u.put(f.getName(), f.getType() == int.class ? (Object) 0 : "");
			u.put("UInfoId", s.nextId("users", "UInfoId"));
			u.put("UInfoLoginName", name);
			u.put("UInfoName", name);
			u.put("UInfoNickName", name);
			u.put("UInfoPhone", b.getString("UInfoPhone") != null ? b.getString("UInfoPhone") : name);
			u.put("UInfoHeadImage", "0");
			u.put("UserPass", pass);
			u.put("UIRole", 1);
			u.put("LikeCount", 0);
			u.put("UpdateTime", now);
			u.put("RegisterTime", now);
			s.table("users").add(u);
			return "\"1\"";
		});

		// getfindword: {LoginName, LoginPass} → the new password; "1" done, "2" no such user
		s.on("POST", "/api/UsersEditApi", "", r -> {
			JSONObject b = r.json();
			JSONObject u = b == null ? null : user(s, b.getString("LoginName"));
			if (u == null)
				return "\"2\"";
			if (b.getString("LoginPass") == null)
				return "\"0\"";
			u.put("UserPass", b.getString("LoginPass"));
			return "\"1\"";
		});
	}

	/** The user of a login name, or null. */
	static JSONObject user(StandInServer s, String loginName) {
		return loginName == null ? null : s.first("users", "UInfoLoginName", loginName);
	}

	private static boolean follows(StandInServer s, int from, int to) {
		for (JSONObject rel : s.where("relations", "DUserId", from))
			if (rel.getIntValue("AUserId") == to && rel.getIntValue("RelaType") == 2 && rel.getIntValue("RelaStatus") == 1)
				return true;
		return false;
	}
}
