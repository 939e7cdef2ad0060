package com.ixtavio.server;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.alibaba.fastjson.JSONObject;
import com.landetro.model.GoodJournal;

/** The home page's requests: summary figures, news rows, excellent journals. */
class HomeRoutes {
	static void register(StandInServer s) {
		// getJournalstr3: "schools|students|teachers (school and company)|journals|excellent journals", as a JSON string
		s.on("GET", "/api/JournalApi", "", r -> "\"" + s.where("scc", "SCCType", 1).size()
				+ "|" + s.where("users", "UIRole", 1).size()
				+ "|" + (s.where("users", "UIRole", 2).size() + s.where("users", "UIRole", 4).size())
				+ "|" + s.table("journals").size()
				+ "|" + s.where("journals", "JIsExcellent", 1).size() + "\"");

		// getMessagesFixed: the newest Jcount messages of type MType, as TodaysBean {rows}
		s.on("GET", "/api/UsersApi/getMessagesFixed", "Jcount", r -> {
			List<JSONObject> l = r.get("MType") == null ? rows(s, "messages") : s.where("messages", "MType", r.get("MType"));
			l.sort(StandInServer.newest("MPublishDate", "MId"));
			return rowsOf(l.subList(0, Math.min(l.size(), r.getInt("Jcount", l.size()))));
		});

		// getTopJList: up to count journals everyone may read with JIsExcellent = isexcellent, most liked first,
		// as GoodJournals {rows} with the counts and the author's name, school, major, class and head image
		s.on("GET", "/api/JournalApi/getTopJList", "count", r -> {
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject j : s.where("journals", "JIsExcellent", r.getInt("isexcellent", 1))) {
				if (!"所有人可见".equals(j.getString("JReadPermission")))
					continue;
				JSONObject g = new JSONObject(true);
				for (Field f : GoodJournal.class.getDeclaredFields())
					if (!Modifier.isStatic(f.getModifiers()) && j.containsKey(f.getName()))
						g.put(f.getName(), j.get(f.getName()));
				g.put("LikCount", ops(s, j, 1));
				g.put("ColCount", ops(s, j, 2));
				g.put("ComCount", ops(s, j, 3));
				g.put("isselfLike", 0);
				g.put("isselfCollect", 0);
				g.put("isselfComent", 0);
				JSONObject u = s.first("users", "UInfoLoginName", j.getString("JUser"));
				if (u != null) {
					g.put("UserTrueName", u.getString("UInfoName"));
					g.put("USchoolName", u.getString("UInfoSchool"));
					g.put("UMajor", u.getString("UInfoMajor"));
					g.put("UClass", u.getString("UInfoClass"));
					g.put("UserHeadImage", u.getString("UInfoHeadImage"));
				}
				out.add(g);
			}
			out.sort(Comparator.comparing((JSONObject g) -> g.getIntValue("LikCount")).thenComparing(g -> g.getString("JOPTime")).reversed());
			return rowsOf(out.subList(0, Math.min(out.size(), r.getInt("count", out.size()))));
		});
	}

	private static List<JSONObject> rows(StandInServer s, String table) {
		List<JSONObject> l = new ArrayList<>();
		for (Object o : s.table(table))
			l.add((JSONObject) o);
		return l;
	}

	/** Number of operations of one type (1 like, 2 collection, 3 comment) on a journal. */
	private static int ops(StandInServer s, JSONObject journal, int type) {
		int n = 0;
		for (JSONObject o : s.where("journalops", "JOJId", journal.get("JournalId")))
			if (o.getIntValue("JOType") == type)
				n++;
		return n;
	}

	private static JSONObject rowsOf(List<JSONObject> l) {
		JSONObject o = new JSONObject();
		o.put("rows", new ArrayList<>(l));
		return o;
	}
}
