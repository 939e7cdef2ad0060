package com.ixtavio.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in routes of the journal lists: the filtered feed (getJournalliststr6, also the review and
 * collection lists), a user's journals (getJournalliststr3), the user's liked journals
 * (getJournalliststr7), and the like / collect / comment operations (POST getJournallistTJ; the
 * teachers' reviews go to DetailRoutes.review). Each row is the stored journal as the viewer sees it.
 */
class JournalRoutes {
	static void register(StandInServer s) {
		s.on("GET", "/api/JournalApi", "ngetjliststr", r -> list(s, r.get("ngetjliststr")));
		s.on("GET", "/api/JournalApi", "getjlistparam", r -> list(s, r.get("getjlistparam")));
		s.on("GET", "/api/JournalOpApi", "PageSize", r -> liked(s, r.get("publishUserName"), r.get("jojidStr"),
				r.get("UpdateTime"), r.getInt("PageSize", 10), r.getInt("PageNo", 1)));
		s.on("POST", "/api/JournalOpApi", "", r -> op(s, r.json()));
	}

	/** Journals {col, colCount}: one page of the journals the Base64 JSON filter selects, newest first. */
	static Object list(StandInServer s, String b64) {
		JSONObject f;
		try {
			f = StandInServer.ci(JSON.parseObject(new String(Base64.getMimeDecoder().decode(b64), StandardCharsets.UTF_8)));
		} catch (RuntimeException e) {
			return "null";
		}
		String now = text(f, "nowuser"), rela = text(f, "RelaType");
		String start = day(text(f, "JOPTimeS")), end = day(text(f, "JOPTimeE"));
		int major = f.containsKey("JMajorId") ? f.getIntValue("JMajorId") : -1;
		int excellent = f.containsKey("JIsExcellent") ? f.getIntValue("JIsExcellent") : -1;
		int cls = any(text(f, "JSCCId")) ? -1 : f.getIntValue("JSCCId");
		Set<String> students = students(s, now);
		List<JSONObject> rows = new ArrayList<>();
		for (Object o : s.table("journals")) {
			JSONObject j = (JSONObject) o;
			String ju = j.getString("JUser"), time = str(j, "JOPTime");
			if (!visible(s, j, now, students) || !match(ju, text(f, "JUser"))
					|| !has(j.getString("JUserTrueName"), text(f, "JUserName"))
					|| !(has(j.getString("JournalContent"), text(f, "ContentKey")) || has(j.getString("JournalRemark"), text(f, "ContentKey")))
					|| (start != null && time.compareTo(start) < 0) || (end != null && time.compareTo(end + "~") > 0)
					|| (major != -1 && j.getIntValue("JMajorId") != major) || (excellent != -1 && j.getIntValue("JIsExcellent") != excellent)
					|| (cls != -1 && j.getIntValue("JSCCId") != cls) || !has(j.getString("JSchoolName"), text(f, "SchoolName"))
					|| !match(j.getString("JTutor"), text(f, "JTutor")) || !match(j.getString("JTutorName"), text(f, "JTutorName")))
				continue;
			if ((rela.equals("1") || rela.equals("40")) && !students.contains(ju))
				continue;
			if (rela.equals("3") && ops(s, j, 2, now).isEmpty())
				continue;
			rows.add(j);
		}
		return journals(s, rows, now, f.getIntValue("PageSize"), f.getIntValue("PageNo"));
	}

	/** The user's journals that got likes: those listed in jojidStr, else those liked after UpdateTime. Page 1 marks them seen. */
	static Object liked(StandInServer s, String user, String ids, String since, int size, int no) {
		List<JSONObject> rows = new ArrayList<>();
		Set<String> listed = new HashSet<>();
		for (String id : (any(ids) ? "" : ids).split(","))
			listed.add(id.trim());
		for (Object o : s.table("journals")) {
			JSONObject j = (JSONObject) o;
			if (any(user) || !user.equals(j.getString("JUser")))
				continue;
			boolean pick = listed.contains(j.getString("JournalId"));
			if (any(ids))
				for (JSONObject l : ops(s, j, 1, null))
					pick |= any(since) || str(l, "OPTime").compareTo(since) > 0;
			if (pick)
				rows.add(j);
		}
		// the user's first page marks the likes seen: only likes made after this count again
		JSONObject u = no == 1 && !any(user) ? s.first("users", "UInfoLoginName", user) : null;
		if (u != null) {
			u.put("LikeCount", 0);
			u.put("jojidStr", "");
			u.put("UpdateTime", DetailRoutes.now());
		}
		return journals(s, rows, user, size, no);
	}

	/** Like (JOType 1) and collect (2) with OperateType 1 / -1, comment or reply (3); reviews (4, 5) go to DetailRoutes. */
	static Object op(StandInServer s, JSONObject b) {
		int type = b.getIntValue("JOType"), parent = b.getIntValue("ComJOId");
		if (type == 4 || type == 5)
			return DetailRoutes.review(s, b);
		JSONObject j = s.first("journals", "JournalId", b.getIntValue("JOJId"));
		JSONObject u = s.first("users", "UInfoLoginName", b.getString("JOUser"));
		if (j == null || u == null || type < 1 || type > 3)
			return "\"0\"";
		String user = u.getString("UInfoLoginName"), content = str(b, "JOContent");
		boolean own = user.equals(j.getString("JUser"));
		List<JSONObject> done = ops(s, j, type, user);
		if (type == 3) {
			JSONObject p = s.first("journalops", "JOId", parent);
			if (content.trim().isEmpty() || (parent != 0 && (p == null || p.getIntValue("JOJId") != j.getIntValue("JournalId"))))
				return "\"0\"";
			if (own && parent == 0)
				return "\"repeop\"";
			for (JSONObject o : done)
				if (o.getIntValue("ComJOId") == parent && content.equals(o.getString("JOContent")))
					return "\"hasop\"";
		} else if (own) {
			return "\"repeop\"";
		} else if (b.getIntValue("OperateType") == -1) {
			if (done.isEmpty())
				return "\"0\"";
			s.table("journalops").removeAll(done);
			recount(s, j);
			return "\"1\"";
		} else if (!done.isEmpty()) {
			return "\"hasop\"";
		}
		JSONObject o = new JSONObject(true);
		o.put("JOId", s.nextId("journalops", "JOId"));
		o.put("JOJId", j.getIntValue("JournalId"));
		o.put("JOJGuid", j.getString("Journalguid"));
		o.put("JOType", type);
		o.put("JOUser", user);
		o.put("JOContent", type == 3 ? content : "");
		o.put("OPTime", DetailRoutes.now());
		o.put("OpTrueName", u.getString("UInfoName"));
		o.put("OpHeadImage", u.getString("UInfoHeadImage"));
		o.put("ComJOId", type == 3 ? parent : 0);
		o.put("CTerminalsource", b.getString("CTerminalsource"));
		s.table("journalops").add(o);
		recount(s, j);
		if (type == 1) {
			// the author's new likes, which the login reply reports (LikeCount, jojidStr)
			JSONObject a = s.first("users", "UInfoLoginName", j.getString("JUser"));
			Set<String> ids = new HashSet<>();
			for (String id : (a == null ? "" : str(a, "jojidStr")).split(","))
				if (!id.isEmpty())
					ids.add(id);
			if (a != null && ids.add(j.getString("JournalId"))) {
				a.put("jojidStr", String.join(",", ids));
				a.put("LikeCount", ids.size());
			}
		}
		return "\"1\"";
	}

	/** A page of journals, newest first, as the viewer sees them. */
	private static JSONObject journals(StandInServer s, List<JSONObject> rows, String now, int size, int no) {
		rows.sort(StandInServer.newest("JOPTime", "JournalId"));
		JSONArray col = new JSONArray();
		for (Object o : StandInServer.page(rows, size > 0 ? size : 10, no > 0 ? no : 1).getJSONArray("rows"))
			col.add(view(s, (JSONObject) o, now));
		JSONObject out = new JSONObject(true);
		out.put("col", col);
		out.put("colCount", rows.size());
		return out;
	}

	/** A journal row with the author's name and head image, its counts, who liked and collected it, and the viewer's flags. */
	static JSONObject view(StandInServer s, JSONObject j, String now) {
		JSONObject v = new JSONObject(true);
		v.putAll(j);
		JSONObject a = s.first("users", "UInfoLoginName", j.getString("JUser"));
		if (a != null) {
			v.put("JUserTrueName", a.getString("UInfoName"));
			v.put("JUserHeadImage", a.getString("UInfoHeadImage"));
		}
		for (String k : new String[] { "JournalContent", "JAttachment", "JTerminalsource" })
			v.put(k, str(j, k));
		v.put("LikCount", ops(s, j, 1, null).size());
		v.put("ColCount", ops(s, j, 2, null).size());
		v.put("ComCount", ops(s, j, 3, null).size());
		v.put("LikeUserStr", users(s, ops(s, j, 1, null)));
		v.put("CollectUserStr", users(s, ops(s, j, 2, null)));
		// 1 means the journal is not the viewer's own (the app likes and collects only then)
		v.put("isselfpublish", j.getString("JUser").equals(now) ? 0 : 1);
		v.put("isselfLike", ops(s, j, 1, now).isEmpty() ? 0 : 1);
		v.put("isselfCollect", ops(s, j, 2, now).isEmpty() ? 0 : 1);
		v.put("isselfComent", ops(s, j, 3, now).isEmpty() ? 0 : 1);
		return v;
	}

	/** "name1,name2|id1,id2" of the operators, "" for none. */
	private static String users(StandInServer s, List<JSONObject> ops) {
		List<String> names = new ArrayList<>(), ids = new ArrayList<>();
		for (JSONObject o : ops) {
			JSONObject u = s.first("users", "UInfoLoginName", o.getString("JOUser"));
			names.add(u != null ? u.getString("UInfoName") : str(o, "OpTrueName"));
			ids.add(o.getString("JOUser"));
		}
		return ops.isEmpty() ? "" : String.join(",", names) + "|" + String.join(",", ids);
	}

	private static void recount(StandInServer s, JSONObject j) {
		j.put("LikCount", ops(s, j, 1, null).size());
		j.put("ColCount", ops(s, j, 2, null).size());
		j.put("ComCount", ops(s, j, 3, null).size());
	}

	/** The operations of one type on a journal, of one user (null: of all). */
	private static List<JSONObject> ops(StandInServer s, JSONObject j, int type, String user) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject o : s.where("journalops", "JOJId", j.getIntValue("JournalId")))
			if (o.getIntValue("JOType") == type && (user == null || user.equals(o.getString("JOUser"))))
				l.add(o);
		return l;
	}

	/** Login names of the students bound to the viewer as their teacher or mentor. */
	private static Set<String> students(StandInServer s, String now) {
		Set<String> out = new HashSet<>();
		JSONObject me = any(now) ? null : s.first("users", "UInfoLoginName", now);
		for (JSONObject r : me == null ? new ArrayList<JSONObject>() : s.where("relations", "DUserId", me.getIntValue("UInfoId"))) {
			JSONObject u = s.first("users", "UInfoId", r.getIntValue("AUserId"));
			if (r.getIntValue("RelaType") == 1 && r.getIntValue("RelaStatus") > 0 && u != null)
				out.add(u.getString("UInfoLoginName"));
		}
		return out;
	}

	/** Read permission: the author and their teachers see all; "仅自己可见" no one else; "仅好友可见" those who follow or are followed. */
	private static boolean visible(StandInServer s, JSONObject j, String now, Set<String> students) {
		String perm = str(j, "JReadPermission"), author = j.getString("JUser");
		if (author.equals(now) || students.contains(author) || perm.equals("所有人可见") || perm.isEmpty())
			return true;
		if (!perm.equals("仅好友可见") || any(now))
			return false;
		JSONObject me = s.first("users", "UInfoLoginName", now), a = s.first("users", "UInfoLoginName", author);
		for (Object o : s.table("relations")) {
			JSONObject r = (JSONObject) o;
			int d = r.getIntValue("DUserId"), c = r.getIntValue("AUserId");
			if (me != null && a != null && r.getIntValue("RelaType") == 2 && r.getIntValue("RelaStatus") > 0
					&& ((d == me.getIntValue("UInfoId") && c == a.getIntValue("UInfoId")) || (c == me.getIntValue("UInfoId") && d == a.getIntValue("UInfoId"))))
				return true;
		}
		return false;
	}

	/** "", "0" and -1 stand for "any" in the filters. */
	private static boolean any(String v) {
		return v == null || v.isEmpty() || v.equals("0") || v.equals("-1");
	}

	private static boolean match(String value, String want) {
		return any(want) || want.equals(value);
	}

	private static boolean has(String value, String want) {
		return any(want) || (value != null && value.contains(want));
	}

	/** A picked date as yyyy-MM-dd (the picker may leave out leading zeros); null for none. */
	private static String day(String v) {
		String[] p = v.replaceFirst("^\\D+", "").split("\\D+");
		return any(v) || p.length < 3 ? null
				: String.format("%04d-%02d-%02d", Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
	}

	private static String text(JSONObject o, String k) {
		return str(o, k).trim();
	}

	private static String str(JSONObject o, String k) {
		String v = o.getString(k);
		return v == null ? "" : v;
	}
}
