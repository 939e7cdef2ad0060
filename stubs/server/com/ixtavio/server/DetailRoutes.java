package com.ixtavio.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in routes of a journal's detail: the journal with its counts and the viewer's flags, its
 * comments and their replies, the teachers' reviews, and the review templates. review() is the
 * JOType 4/5 part of POST /api/JournalOpApi, called by JournalRoutes.
 */
class DetailRoutes {
	static void register(StandInServer s) {
		// getJournalSingle: Journal_Info {JDetail, counts, the viewer's flags}
		s.on("GET", "/api/JournalApi", "id", r -> info(s, r.getInt("id", 0), r.get("nowuser")));
		// getJournalliststr5: the journal's comments (not the replies); operateCount counts both
		s.on("GET", "/api/JournalOpApi", "detailId", r -> {
			int id = r.getInt("detailId", 0);
			List<JSONObject> all = ops(s, id, 3), top = new ArrayList<>();
			for (JSONObject o : all)
				if (o.getIntValue("ComJOId") == 0)
					top.add(o);
			return plLists(s, top, all.size());
		});
		// getJournalliststr4: the replies to one comment
		s.on("GET", "/api/JournalOpApi", "opid", r -> {
			List<JSONObject> l = s.where("journalops", "ComJOId", r.getInt("opid", 0));
			return plLists(s, l, l.size());
		});
		// getRemarklist: the teachers' reviews of a journal
		s.on("GET", "/api/JournalOpApi/getJournalRemark", "JOJID", r -> {
			List<JSONObject> l = reviews(s, r.getInt("JOJID", 0));
			return plLists(s, l, l.size());
		});
		// getJournalRemarkList: the same reviews as PYBean2
		s.on("GET", "/api/JournalOpApi/getJournalRemarkList", "LJOJID", r -> {
			JSONArray a = new JSONArray();
			for (JSONObject o : reviews(s, r.getInt("LJOJID", 0))) {
				JSONObject b = new JSONObject(true);
				b.put("JOType", o.getString("JOType"));
				b.put("JOUserName", name(s, o));
				b.put("JOPublishDate", o.getString("OPTime"));
				b.put("JOContent", o.getString("JOContent"));
				b.put("JIsExcellent", o.getIntValue("JIsExcellent"));
				a.add(b);
			}
			return a;
		});
		// getModellist: a reviewer's templates, page by page
		s.on("GET", "/api/JournalApi/getModellist", "PageSize", r -> StandInServer.page(
				s.where("templates", "RegisterUser", r.get("RegisterUser")), r.getInt("PageSize", 15), r.getInt("PageNo", 1)));
		// getModellistTJ: adds a template
		s.on("GET", "/api/JournalApi", "RemarkId", r -> {
			String remark = r.get("Remark"), user = r.get("RegisterUser");
			if (remark == null || remark.isEmpty() || s.first("users", "UInfoLoginName", user) == null)
				return "\"fail\"";
			JSONObject t = new JSONObject(true);
			t.put("RemarkId", s.nextId("templates", "RemarkId"));
			t.put("Remark", remark);
			t.put("RCharacter", r.get("RCharacter"));
			t.put("RegisterUser", user);
			t.put("OpTime", now());
			s.table("templates").add(t);
			return "\"success\"";
		});
	}

	/**
	 * A review (JOType 4 by a school teacher, 5 by a company mentor): writes or replaces the
	 * journal's review of that role; the journal's excellence follows the review's mark.
	 */
	static Object review(StandInServer s, JSONObject body) {
		JSONObject j = s.first("journals", "JournalId", body.getIntValue("JOJId"));
		JSONObject u = s.first("users", "UInfoLoginName", body.getString("JOUser"));
		int type = body.getIntValue("JOType"), excellent = body.getIntValue("JIsExcellent");
		if (j == null || u == null || u.getIntValue("UIRole") != (type == 4 ? 2 : 4) || (excellent != 1 && excellent != 2))
			return "\"0\"";
		List<JSONObject> old = ops(s, j.getIntValue("JournalId"), type);
		JSONObject o = old.isEmpty() ? new JSONObject(true) : old.get(0);
		if (old.isEmpty()) {
			o.put("JOId", s.nextId("journalops", "JOId"));
			o.put("JOJId", j.getIntValue("JournalId"));
			o.put("JOJGuid", j.getString("Journalguid"));
			o.put("JOType", type);
			o.put("ComJOId", 0);
			s.table("journalops").add(o);
		}
		o.put("JOUser", u.getString("UInfoLoginName"));
		o.put("JOContent", body.getString("JOContent"));
		o.put("OPTime", now());
		o.put("OpTrueName", u.getString("UInfoName"));
		o.put("OpHeadImage", u.getString("UInfoHeadImage"));
		o.put("CTerminalsource", body.getString("CTerminalsource"));
		o.put("JIsExcellent", excellent);
		j.put("JIsExcellent", excellent);
		return "\"1\"";
	}

	/** Journal_Info of a journal as the viewer (a login name, or none) sees it: the feed's row, its counts and flags. */
	static Object info(StandInServer s, int id, String nowuser) {
		JSONObject j = s.first("journals", "JournalId", id);
		if (j == null)
			return "null";
		JSONObject v = JournalRoutes.view(s, j, nowuser), o = new JSONObject(true);
		o.put("JDetail", v);
		for (String k : new String[] { "LikCount", "ColCount", "ComCount", "isselfpublish", "isselfLike", "isselfCollect", "isselfComent" })
			o.put(k, v.get(k));
		return o;
	}

	/** The operations of one type on a journal, oldest first. */
	private static List<JSONObject> ops(StandInServer s, int id, int type) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject o : s.where("journalops", "JOJId", id))
			if (o.getIntValue("JOType") == type)
				l.add(o);
		return l;
	}

	private static List<JSONObject> reviews(StandInServer s, int id) {
		List<JSONObject> l = ops(s, id, 4);
		l.addAll(ops(s, id, 5));
		return l;
	}

	/** PL_lists: operate (PL rows, the operator's name and head image from users) and operateCount. */
	private static JSONObject plLists(StandInServer s, List<JSONObject> rows, int count) {
		JSONArray a = new JSONArray();
		for (JSONObject o : rows) {
			JSONObject p = new JSONObject(true);
			p.putAll(o);
			JSONObject u = s.first("users", "UInfoLoginName", o.getString("JOUser"));
			if (u != null) {
				p.put("OpTrueName", u.getString("UInfoName"));
				p.put("OpHeadImage", u.getString("UInfoHeadImage"));
			}
			a.add(p);
		}
		JSONObject l = new JSONObject(true);
		l.put("operate", a);
		l.put("operateCount", count);
		return l;
	}

	private static String name(StandInServer s, JSONObject op) {
		JSONObject u = s.first("users", "UInfoLoginName", op.getString("JOUser"));
		return u != null ? u.getString("UInfoName") : op.getString("OpTrueName");
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
