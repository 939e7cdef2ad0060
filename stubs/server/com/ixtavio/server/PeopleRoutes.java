package com.ixtavio.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import com.alibaba.fastjson.JSONObject;
import com.ixtavio.server.StandInServer.Req;

/**
 * Stand-in routes of the people screens: my fans, my friends (we follow each other) and the people
 * I follow, the user directory, the relation call (follow / unfollow, bind / unbind students), a
 * user's monthly archive, a school teacher's and a company mentor's students, the teacher's class
 * tabs and the students he may add. Relations: RelaType 2, DUserId follows AUserId; RelaType 1,
 * DUserId teaches AUserId; RelaStatus 1 in force, -1 ended. In the rows RelaStatus is "1" when I
 * follow the user and "2" when we follow each other. A name search of "0" searches all.
 */
class PeopleRoutes {
	static final String FAIL = "\"fail\"";

	static void register(StandInServer s) {
		// getFansList: those who follow StuId; the fan is the D side of the relation
		s.on("GET", "/api/UsersEditApi/getFansList", "FPageSize", r -> {
			int me = r.getInt("StuId", 0);
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject rel : relations(s, 2, "AUserId", me)) {
				JSONObject fan = user(s, rel.getIntValue("DUserId"));
				if (named(fan, r.get("FriendName")))
					rows.add(row(s, rel, fan, "DU", me));
			}
			return StandInServer.page(rows, r.getInt("FPageSize", 10), r.getInt("FPageNo", 1));
		});
		// getFriendList: those StuId follows who follow StuId back
		s.on("GET", "/api/UsersEditApi/getFriendList", "PageSize",
				r -> followed(s, r, true, r.getInt("PageSize", 10), r.getInt("PageNo", 1)));
		// getIdolsList: those StuId follows
		s.on("GET", "/api/UsersEditApi/getIdolList", "IPageSize",
				r -> followed(s, r, false, r.getInt("IPageSize", 10), r.getInt("IPageNo", 1)));
		// getUserlist: every other user, with how uinfoid follows each (QueryType 5 and Year 0 are all the app sends)
		s.on("GET", "/api/UsersApi/getUserlist", "PageSize", r -> {
			int me = r.getInt("uinfoid", 0);
			List<JSONObject> rows = new ArrayList<>();
			for (Object o : s.table("users")) {
				JSONObject u = (JSONObject) o;
				if (u.getIntValue("UInfoId") != me && named(u, r.get("UserName"))) {
					JSONObject row = person(s, u);
					row.put("RelaStatus", status(s, me, u.getIntValue("UInfoId")));
					rows.add(row);
				}
			}
			return StandInServer.page(rows, r.getInt("PageSize", 10), r.getInt("PageNo", 1));
		});
		// addfriends / chooseClassStudent / delTeaStuList: "success|<new RelaStatus>" ("success|2" when
		// the two now follow each other), FAIL (no "success", "2" or "-1" in it) when refused
		s.on("GET", "/api/UsersEditApi", "DUserId", r -> relate(s, r));
		// getUserAnaList: the user's journals by month, newest first
		s.on("GET", "/api/UsersApi/getUserAnaList", "user", r -> {
			Map<String, int[]> months = new TreeMap<>(Comparator.reverseOrder());
			for (JSONObject j : s.where("journals", "JUser", r.get("user"))) {
				int[] m = months.computeIfAbsent(j.getString("JPublishDate").substring(0, 7), k -> new int[3]);
				m[0]++;
				m[1] += j.getIntValue("JIsExcellent") == 1 ? 1 : 0;
				for (JSONObject op : s.where("journalops", "JOJId", j.getIntValue("JournalId")))
					m[2] += op.getIntValue("JOType") == 1 ? 1 : 0;
			}
			List<JSONObject> rows = new ArrayList<>();
			for (Map.Entry<String, int[]> e : months.entrySet()) {
				JSONObject o = new JSONObject(true);
				o.put("Year", Integer.parseInt(e.getKey().substring(0, 4)));
				o.put("Month", Integer.parseInt(e.getKey().substring(5)));
				o.put("JournalCount", e.getValue()[0]);
				o.put("JExCount", e.getValue()[1]);
				o.put("JLikeCount", e.getValue()[2]);
				rows.add(o);
			}
			JSONObject o = new JSONObject(true);
			o.put("rows", rows);
			return o;
		});
		// getTeaStuList: the students bound to DUserId (studentbean: the student is the A side)
		s.on("GET", "/api/UsersEditApi/getTeaStuList", "PageSize", r -> {
			int me = r.getInt("DUserId", 0);
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject rel : relations(s, 1, "DUserId", me)) {
				JSONObject st = user(s, rel.getIntValue("AUserId"));
				if (named(st, r.get("UserName")))
					rows.add(row(s, rel, st, "AU", me));
			}
			return StandInServer.page(rows, r.getInt("PageSize", 10), r.getInt("PageNo", 1));
		});
		// getTeaStuList2: the students bound to the tutor (by id, or by login name when tutorid is 0)
		s.on("GET", "/api/UsersEditApi", "TPageSize", r -> {
			JSONObject t = r.getInt("tutorid", 0) != 0 ? user(s, r.getInt("tutorid", 0))
					: s.first("users", "UInfoLoginName", r.get("tutorname"));
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject rel : t == null ? new ArrayList<JSONObject>() : relations(s, 1, "DUserId", t.getIntValue("UInfoId"))) {
				JSONObject st = user(s, rel.getIntValue("AUserId"));
				if (!named(st, r.get("studentname")))
					continue;
				JSONObject o = new JSONObject(true);
				o.put("stuid", st.getIntValue("UInfoId"));
				o.put("stuname", st.getString("UInfoLoginName"));
				o.put("stutruename", st.getString("UInfoName"));
				o.put("stuSchoolName", st.getString("UInfoSchool"));
				o.put("stuMajorId", st.getIntValue("UInfoMajorId"));
				o.put("stuMajor", st.getString("UInfoMajor"));
				o.put("stuSCCId", st.getString("UInfoClassId"));
				o.put("stuSCC", st.getString("UInfoClass"));
				o.put("tutorid", t.getIntValue("UInfoId"));
				o.put("tutorname", t.getString("UInfoLoginName"));
				o.put("tutortruename", t.getString("UInfoName"));
				o.put("OpTime", rel.getString("OpTime"));
				o.put("RelaStatus", rel.getString("RelaStatus"));
				o.put("RelaState", rel.getString("RelaStatus"));
				o.put("UserHeadImage", st.getString("UInfoHeadImage"));
				o.put("UInfoNickName", st.getString("UInfoNickName"));
				o.put("UInfoSignature", st.getString("UInfoSignature"));
				o.put("JournalCount", s.where("journals", "JUser", st.getString("UInfoLoginName")).size());
				rows.add(o);
			}
			return StandInServer.page(rows, r.getInt("TPageSize", 10), r.getInt("TPageNo", 1));
		});
		// getTeaClassid: the teacher's classes as "id1,id2*name1,name2", "0" for none
		s.on("GET", "/api/UsersApi/getTeaClassid", "tinfoId", r -> {
			JSONObject t = user(s, r.getInt("tinfoId", 0));
			if (t == null)
				return "0";
			List<String> ids = new ArrayList<>(), names = new ArrayList<>();
			for (int c : classes(s, t)) {
				ids.add(String.valueOf(c));
				names.add(s.first("scc", "SCCId", c).getString("SCCName"));
			}
			JSONObject o = new JSONObject(true);
			o.put("tclassinfostr", ids.isEmpty() ? "0" : String.join(",", ids) + "*" + String.join(",", names));
			return o;
		});
		// getClassStudent: the students of the teacher's classes (or of classid) not yet bound to him
		s.on("GET", "/api/UsersApi/getClassStudent", "PageSize", r -> {
			JSONObject t = user(s, r.getInt("teaid", 0));
			int cls = r.getInt("classid", 0);
			List<JSONObject> rows = new ArrayList<>();
			if (t != null) {
				TreeSet<Integer> in = classes(s, t);
				for (Object o : s.table("users")) {
					JSONObject u = (JSONObject) o;
					int c = u.getIntValue("UInfoClassId");
					if (u.getIntValue("UIRole") == 1 && (cls == 0 ? in.contains(c) : c == cls) && named(u, r.get("UserName"))
							&& find(s, t.getIntValue("UInfoId"), u.getIntValue("UInfoId"), 1, true) == null)
						rows.add(person(s, u));
				}
			}
			return StandInServer.page(rows, r.getInt("PageSize", 10), r.getInt("PageNo", 1));
		});
	}

	/** Friends (both follow) or idols (I follow) of StuId: the other user is the A side. */
	static Object followed(StandInServer s, Req r, boolean both, int size, int no) {
		int me = r.getInt("StuId", 0);
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject rel : relations(s, 2, "DUserId", me)) {
			JSONObject other = user(s, rel.getIntValue("AUserId"));
			if ((!both || find(s, rel.getIntValue("AUserId"), me, 2, true) != null) && named(other, r.get("FriendName")))
				rows.add(row(s, rel, other, "AU", me));
		}
		return StandInServer.page(rows, size, no);
	}

	static String relate(StandInServer s, Req r) {
		JSONObject d = user(s, r.getInt("DUserId", 0));
		int type = r.getInt("RelaType", 0), status = r.getInt("RelaStatus", 0);
		if (d == null || r.get("AUserId") == null || (type != 1 && type != 2) || (status != 1 && status != -1)
				|| (type == 1 && d.getIntValue("UIRole") != 2 && d.getIntValue("UIRole") != 4))
			return FAIL;
		List<JSONObject> as = new ArrayList<>();
		for (String id : r.get("AUserId").split(",")) {
			JSONObject a = id.trim().matches("\\d+") ? user(s, Integer.parseInt(id.trim())) : null;
			if (a == null || a == d || (type == 1 && a.getIntValue("UIRole") != 1)
					|| (status == -1 && find(s, d.getIntValue("UInfoId"), a.getIntValue("UInfoId"), type, true) == null))
				return FAIL;
			as.add(a);
		}
		int now = 1;
		for (JSONObject a : as) {
			JSONObject rel = find(s, d.getIntValue("UInfoId"), a.getIntValue("UInfoId"), type, false);
			if (rel == null) {
				rel = new JSONObject(true);
				rel.put("RelaId", s.nextId("relations", "RelaId"));
				rel.put("DUserId", d.getIntValue("UInfoId"));
				rel.put("AUserId", a.getIntValue("UInfoId"));
				rel.put("RelaType", type);
				s.table("relations").add(rel);
			}
			rel.put("RelaStatus", status);
			rel.put("OpTime", DetailRoutes.now());
			if (type == 2 && status == 1 && find(s, a.getIntValue("UInfoId"), d.getIntValue("UInfoId"), 2, true) != null)
				now = 2;
		}
		return "success|" + (status == -1 ? -1 : now);
	}

	/** The relations in force of a type whose side is the user, newest first (the newest id first within a minute). */
	static List<JSONObject> relations(StandInServer s, int type, String side, int id) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject rel : s.where("relations", side, id))
			if (rel.getIntValue("RelaType") == type && rel.getIntValue("RelaStatus") == 1 && user(s, rel.getIntValue(side.equals("DUserId") ? "AUserId" : "DUserId")) != null)
				l.add(rel);
		l.sort(StandInServer.newest("OpTime", "RelaId"));
		return l;
	}

	/** The relation d → a of the type (only one in force when inForce). */
	static JSONObject find(StandInServer s, int d, int a, int type, boolean inForce) {
		for (JSONObject rel : s.where("relations", "DUserId", d))
			if (rel.getIntValue("AUserId") == a && rel.getIntValue("RelaType") == type && (!inForce || rel.getIntValue("RelaStatus") == 1))
				return rel;
		return null;
	}

	/** "2" when me and the user follow each other, "1" when only I follow, "0" else. */
	static String status(StandInServer s, int me, int other) {
		return find(s, me, other, 2, true) == null ? "0" : find(s, other, me, 2, true) == null ? "1" : "2";
	}

	/** A relation row (FansBean, FriendBean, IdolBean, studentbean) with the other user's details under the prefix. */
	static JSONObject row(StandInServer s, JSONObject rel, JSONObject other, String prefix, int me) {
		JSONObject d = user(s, rel.getIntValue("DUserId")), a = user(s, rel.getIntValue("AUserId"));
		JSONObject o = new JSONObject(true);
		o.put("DemandUserId", d.getIntValue("UInfoId"));
		o.put("DUser", d.getString("UInfoLoginName"));
		o.put("DUName", d.getString("UInfoName"));
		o.put("AcceptUserId", a.getIntValue("UInfoId"));
		o.put("AUser", a.getString("UInfoLoginName"));
		o.put("AUName", a.getString("UInfoName"));
		o.put(prefix + "SchoolName", other.getString("UInfoSchool"));
		o.put(prefix + "MajorId", other.getIntValue("UInfoMajorId"));
		o.put(prefix + "Major", other.getString("UInfoMajor"));
		o.put(prefix + "SCCId", other.getString("UInfoClassId"));
		o.put(prefix + "SCC", other.getString("UInfoClass"));
		o.put("OpTime", rel.getString("OpTime"));
		o.put("RelaStatus", rel.getIntValue("RelaType") == 2 ? status(s, me, other.getIntValue("UInfoId")) : rel.getString("RelaStatus"));
		o.put("UserHeadImage", other.getString("UInfoHeadImage"));
		o.put("UInfoNickName", other.getString("UInfoNickName"));
		o.put("UInfoSignature", other.getString("UInfoSignature"));
		o.put("JournalCount", s.where("journals", "JUser", other.getString("UInfoLoginName")).size());
		return o;
	}

	/** A user as the directory and the student chooser list them (addFriendBean, choose_studentbean). */
	static JSONObject person(StandInServer s, JSONObject u) {
		JSONObject o = new JSONObject(true);
		for (String k : new String[] { "UInfoId", "UInfoName", "UInfoLoginName", "UInfoSex", "UInfoMajor", "UInfoSchool", "UInfoCollege",
				"UInfoClass", "UInfoNickName", "UInfoHeadImage", "UInfoSignature", "UIRole" })
			o.put(k, u.get(k));
		o.put("UIJournalCount", s.where("journals", "JUser", u.getString("UInfoLoginName")).size());
		return o;
	}

	/** A teacher's classes: those of his college, and those of the students bound to him. */
	static TreeSet<Integer> classes(StandInServer s, JSONObject t) {
		TreeSet<Integer> l = new TreeSet<>();
		if (t.getIntValue("UInfoCollegeId") > 0)
			for (JSONObject c : s.where("scc", "Fatherid", t.getIntValue("UInfoCollegeId")))
				if (c.getIntValue("SCCType") == 3)
					l.add(c.getIntValue("SCCId"));
		for (JSONObject rel : relations(s, 1, "DUserId", t.getIntValue("UInfoId")))
			if (user(s, rel.getIntValue("AUserId")).getIntValue("UInfoClassId") > 0)
				l.add(user(s, rel.getIntValue("AUserId")).getIntValue("UInfoClassId"));
		return l;
	}

	static JSONObject user(StandInServer s, int id) {
		return s.first("users", "UInfoId", id);
	}

	/** Whether the user's name holds the searched one ("0", "" or none: all). */
	static boolean named(JSONObject u, String name) {
		return name == null || name.isEmpty() || name.equals("0") || u.getString("UInfoName").contains(name);
	}
}
