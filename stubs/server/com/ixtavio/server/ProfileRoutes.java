package com.ixtavio.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.ToDoubleFunction;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in routes of the profiles: a user's profile (mentor form), a student's and a teacher's
 * figures and their ranks, the time-of-day analyses, saving the profile, the school / college /
 * class / major choosers (and creating a college or class), the head image, the personal centre's
 * project and figures, and the teacher's counters. Marked = the journal has a teacher's review
 * (JOType 4 or 5); a school teacher's students are his RelaType 1 relations; friends follow each
 * other (RelaType 2 both ways).
 */
class ProfileRoutes {
	static void register(StandInServer s) {
		// getUserinfo: a user as User3
		s.on("GET", "/api/UsersApi", "TUserName", r -> {
			JSONObject u = user(s, r.get("TUserName"));
			if (u == null)
				return null;
			JSONObject o = new JSONObject(true);
			for (String k : new String[] { "iu_id", "UInfoId", "UInfoLoginName", "UInfoHeadImage", "UInfoName", "UInfoTitle",
					"UInfoDuties", "UInfoRemarks", "unitname", "opuser", "opusername" })
				o.put(k, u.get(k));
			return o;
		});
		// getUserAnalysis: Student_HZ
		s.on("GET", "/api/UsersApi/getUserAnalysis", "ausername", r -> {
			JSONObject u = user(s, r.get("ausername"));
			if (u == null)
				return null;
			int id = u.getIntValue("UInfoId"), marked = 0;
			List<JSONObject> mine = s.where("journals", "JUser", u.getString("UInfoLoginName"));
			for (JSONObject j : mine)
				if (marked(s, j))
					marked++;
			List<Integer> idols = follows(s, "DUserId", id, "AUserId"), fans = follows(s, "AUserId", id, "DUserId");
			idols.retainAll(fans);
			JSONObject o = new JSONObject(true);
			o.put("FansCount", fans.size());
			o.put("FriendCount", idols.size());
			o.put("MyCangCount", s.where("journalops", "JOUser", u.getString("UInfoLoginName")).stream()
					.filter(op -> op.getIntValue("JOType") == 2).count());
			o.put("IdolCount", follows(s, "DUserId", id, "AUserId").size());
			o.put("HasMarking", marked);
			o.put("NotMarking", mine.size() - marked);
			String[] names = { "Zan", "Cang", "Pin" };
			for (int t = 1; t <= 3; t++) {
				final int type = t;
				ToDoubleFunction<JSONObject> per = v -> perJournal(s, v.getString("UInfoLoginName"), type);
				o.put(names[t - 1] + "Per", per.applyAsDouble(u));
				o.put(names[t - 1] + "PerOrder", rank(s, 1, u, per));
			}
			return o;
		});
		// getAnalysisOnTime: [Student_HabitBean] of the student's journals by two-hour slot of writing:
		// journals, likes, collections, comments per journal
		s.on("GET", "/api/JournalApi/getAnalysisOnTime", "SCCId", r -> {
			int[][] v = new int[4][12];
			for (JSONObject j : s.where("journals", "JUser", r.get("ausername"))) {
				int slot = slot(j.getString("JOPTime"));
				v[0][slot]++;
				for (int t = 1; t <= 3; t++)
					v[t][slot] += ops(s, j, t);
			}
			JSONObject o = new JSONObject(true);
			for (int i = 0; i < 12; i++) {
				String x = String.valueOf((char) ('A' + i));
				o.put(x + "2", v[0][i]);
				o.put(x + "21", v[1][i]);
				o.put(x + "22", v[2][i]);
				o.put(x + "23", v[0][i] == 0 ? 0 : Math.round(v[3][i] * 10.0 / v[0][i]) / 10.0);
			}
			JSONArray a = new JSONArray();
			a.add(o);
			return a;
		});
		// getEditUser: saves what the profile form edits; college, class and major follow the class
		s.on("POST", "/api/UsersInfoApi", "", r -> {
			JSONObject b = r.json(), u = user(s, b.getString("UInfoLoginName"));
			JSONObject school = s.first("scc", "SCCId", b.getIntValue("UInfoSchoolId")),
					college = s.first("scc", "SCCId", b.getIntValue("UInfoCollegeId")),
					cls = s.first("scc", "SCCId", b.getIntValue("UInfoClassId"));
			if (u == null || school == null || college == null || cls == null || college.getIntValue("Fatherid") != school.getIntValue("SCCId")
					|| cls.getIntValue("Fatherid") != college.getIntValue("SCCId"))
				return "\"0\"";
			for (String k : new String[] { "UInfoName", "UInfoSex", "UInfoSchoolYear", "UInfoEmail", "UInfoPhone", "UInfoSignature" })
				u.put(k, b.getString(k));
			String birthday = b.getString("UInfoBirthday");
			u.put("UInfoBirthday", birthday.length() == 10 ? birthday + " 00:00" : birthday);
			u.put("UInfoSchoolId", school.getIntValue("SCCId"));
			u.put("UInfoSchool", school.getString("SCCName"));
			u.put("UInfoCollegeId", college.getIntValue("SCCId"));
			u.put("UInfoCollege", college.getString("SCCName"));
			u.put("UInfoClassId", cls.getIntValue("SCCId"));
			u.put("UInfoClass", cls.getString("SCCName"));
			u.put("UInfoMajorId", cls.getIntValue("MajorId"));
			u.put("UInfoMajor", cls.getString("SCCMajor"));
			return "\"1\"";
		});
		// getChooseSchool: AreasBean, the areas under ParentId
		s.on("GET", "/api/UsersInfoApi", "areaList", r -> {
			JSONArray area = new JSONArray();
			for (JSONObject a : s.where("areas", "ParentId", b64(r.get("areaList")).getString("ParentId"))) {
				JSONObject o = new JSONObject(true);
				o.put("ID", a.getString("ID"));
				o.put("ShortName", a.getString("ShortName"));
				o.put("MergerName", a.getString("MergerName"));
				area.add(o);
			}
			JSONObject o = new JSONObject(true);
			o.put("areaCount", area.size());
			o.put("area", area);
			return o;
		});
		// getChooseSchool2: SchoolsBean; Fatherid 0 = schools in the area (or its cities) whose name
		// holds SCCName, else the colleges or classes under Fatherid
		s.on("GET", "/api/UsersApi", "sccList", r -> {
			JSONObject q = b64(r.get("sccList"));
			String code = q.getString("Areacode"), key = q.getString("SCCName");
			JSONArray scc = new JSONArray();
			for (JSONObject c : s.where("scc", "Fatherid", q.getIntValue("Fatherid"))) {
				JSONObject city = s.first("areas", "ID", c.getString("Areacode"));
				if (q.getIntValue("Fatherid") == 0 && (!c.getString("SCCName").contains(key == null ? "" : key) || !(code == null
						|| code.isEmpty() || code.equals(c.getString("Areacode")) || city != null && code.equals(city.getString("ParentId")))))
					continue;
				JSONObject o = new JSONObject(true);
				o.put("SCCId", c.getIntValue("SCCId"));
				o.put("SCCName", c.getString("SCCName"));
				o.put("SCCMajor", c.getString("SCCMajor"));
				scc.add(o);
			}
			JSONObject o = new JSONObject();
			o.put("scc", scc);
			return o;
		});
		// getAreaCode: "city code*city*province code*province" of a school, as a JSON string
		s.on("GET", "/api/UsersApi", "schoolid", r -> {
			JSONObject school = s.first("scc", "SCCId", r.getInt("schoolid", 0));
			JSONObject city = school == null ? null : s.first("areas", "ID", school.getString("Areacode"));
			JSONObject province = city == null ? null : s.first("areas", "ID", city.getString("ParentId"));
			if (province == null)
				return null;
			return "\"" + city.getString("ID") + "*" + city.getString("ShortName") + "*" + province.getString("ID") + "*"
					+ province.getString("ShortName") + "\"";
		});
		// getChooseUInfoMajor: MajorsBean, the majors under the one of MajorFatherCode ("0" = the top)
		s.on("GET", "/api/UsersEditApi", "majorList", r -> {
			String code = b64(r.get("majorList")).getString("MajorFatherCode");
			JSONObject father = s.first("majors", "MajorCode", code);
			JSONArray major = new JSONArray();
			for (JSONObject m : s.where("majors", "FatherId", father == null ? 0 : father.getIntValue("MajorId"))) {
				JSONObject o = new JSONObject(true);
				o.put("MajorId", m.getIntValue("MajorId"));
				o.put("MajorName", m.getString("MajorName"));
				o.put("MajorCode", m.getString("MajorCode"));
				major.add(o);
			}
			JSONObject o = new JSONObject(true);
			o.put("major", major);
			o.put("majorCount", major.size());
			return o;
		});
		// getsaveCollege: a new college (under a school) or class (under a college, with its major);
		// replies the new id
		s.on("GET", "/api/UsersApi", "fatherid", r -> {
			JSONObject father = s.first("scc", "SCCId", r.getInt("fatherid", 0));
			String name = r.get("SCCName");
			JSONObject major = s.first("majors", "MajorId", r.getInt("MajorId", 0));
			int type = father == null ? 0 : father.getIntValue("SCCType") + 1;
			if (type < 2 || type > 3 || name == null || name.trim().isEmpty() || type == 3 && major == null)
				return null;
			JSONObject o = new JSONObject(true);
			o.put("SCCId", s.nextId("scc", "SCCId"));
			o.put("SCCName", name.trim());
			o.put("SCCMajor", type == 3 ? major.getString("MajorName") : "");
			o.put("Fatherid", father.getIntValue("SCCId"));
			o.put("Areacode", father.getString("Areacode"));
			o.put("SCCType", type);
			o.put("MajorId", type == 3 ? major.getIntValue("MajorId") : 0);
			s.table("scc").add(o);
			return String.valueOf(o.getIntValue("SCCId"));
		});
		// the head image: stored under UserHeadImage as <user>_<FileName>; replies the prefix quoted
		s.on("POST", "/api/AttachmentApi/Post", "", r -> {
			JSONObject b = r.json();
			if (user(s, b.getString("JUser")) == null || b.getString("FileName") == null || b.getString("FileBase64") == null)
				return null;
			String prefix = b.getString("JUser") + "_";
			s.saveFile("UserHeadImage", prefix + b.getString("FileName"), Base64.getMimeDecoder().decode(b.getString("FileBase64")));
			return "\"" + prefix + "\"";
		});
		// getsaveImageHeader: sets the user's head image to an uploaded one
		s.on("GET", "/api/UsersEditApi", "username", r -> {
			JSONObject u = user(s, r.get("username"));
			String head = r.get("userhead");
			if (u == null || head == null || !new java.io.File(new java.io.File(s.files, "UserHeadImage"), head).isFile())
				return "\"0\"";
			u.put("UInfoHeadImage", head);
			return "\"1\"";
		});
		// getTeaAnalysis: Teacher_HZ of a school teacher, ranked among the school teachers
		s.on("GET", "/api/UsersApi/getTeaAnalysis", "teausername", r -> {
			JSONObject t = user(s, r.get("teausername"));
			if (t == null)
				return null;
			ToDoubleFunction<JSONObject> hasMarked = v -> reviews(s, v).size(), markWords = v -> words(s, v),
					averageWords = v -> reviews(s, v).isEmpty() ? 0 : Math.round(words(s, v) * 10.0 / reviews(s, v).size()) / 10.0,
					excellentPer = v -> percent(excellent(s, v), students(s, v).size());
			int journals = students(s, t).size(), marked = reviews(s, t).size();
			JSONObject o = new JSONObject(true);
			o.put("HasMarked", marked);
			o.put("HasMarkedOrder", rank(s, 2, t, hasMarked));
			o.put("NoMarked", journals - marked);
			o.put("AverageWords", averageWords.applyAsDouble(t));
			o.put("AverageWordsOrder", rank(s, 2, t, averageWords));
			o.put("MarkWords", (int) markWords.applyAsDouble(t));
			o.put("MarkWordsOrder", rank(s, 2, t, markWords));
			o.put("ExcellentCount", excellent(s, t));
			o.put("ExcellentPer", excellentPer.applyAsDouble(t));
			o.put("ExcellentPerOrder", rank(s, 2, t, excellentPer));
			o.put("markProgress", percent(marked, journals));
			o.put("myJounal", journals);
			o.put("JOUser", t.getString("UInfoLoginName"));
			o.put("TrueName", t.getString("UInfoName"));
			return o;
		});
		// getTeaEfficiency: Teacher_HZ2, the teacher's reviews by delay after the journal, ranked
		s.on("GET", "/api/UsersApi/getTeaEfficiency", "tename", r -> {
			JSONObject t = user(s, r.get("tename"));
			if (t == null)
				return null;
			JSONObject o = new JSONObject(true);
			o.put("HasMarked", reviews(s, t).size());
			String[] names = { "Timer12", "Timer24", "Timer48", "Timer72", "TimerLong" };
			for (int i = 0; i < 5; i++) {
				final int b = i;
				ToDoubleFunction<JSONObject> count = v -> delays(s, v)[b], per = v -> percent(delays(s, v)[b], reviews(s, v).size());
				o.put(names[i], delays(s, t)[i]);
				o.put(names[i] + "Per", per.applyAsDouble(t));
				o.put(names[i] + "Order", rank(s, 2, t, count));
				o.put(names[i] + "PerOrder", rank(s, 2, t, per));
			}
			o.put("JOUser", t.getString("UInfoLoginName"));
			o.put("TrueName", t.getString("UInfoName"));
			return o;
		});
		// getTeaAnalysisOnTime: [Teacher_HZ3] by two-hour slot: the teacher's reviews (21), his
		// students' journals (22)
		s.on("GET", "/api/JournalApi/getTeaAnalysisOnTime", "TSCCId", r -> {
			JSONObject t = user(s, r.get("tusername"));
			if (t == null)
				return null;
			int[][] v = new int[2][12];
			for (JSONObject op : reviews(s, t))
				v[0][slot(op.getString("OPTime"))]++;
			for (JSONObject j : students(s, t))
				v[1][slot(j.getString("JOPTime"))]++;
			JSONObject o = new JSONObject(true);
			for (int i = 0; i < 12; i++) {
				o.put((char) ('A' + i) + "21", v[0][i]);
				o.put((char) ('A' + i) + "22", v[1][i]);
			}
			JSONArray a = new JSONArray();
			a.add(o);
			return a;
		});
		// getLoginInfo2: the user's project (the default one first) as MR_ProjectBean
		s.on("GET", "/api/UsersApi/getUserPrjInfo", "username", r -> {
			JSONObject best = null;
			for (JSONObject p : s.where("projects", "Regsiter", r.get("username")))
				if (best == null || p.getIntValue("IsDefault") > best.getIntValue("IsDefault"))
					best = p;
			return best;
		});
		// getLoginInfo3: "journals*excellent*comments*likes" of the user's journals, as a JSON string
		s.on("GET", "/api/UsersApi", "JUser", r -> {
			int[] v = new int[4];
			for (JSONObject j : s.where("journals", "JUser", r.get("JUser"))) {
				v[0]++;
				v[1] += j.getIntValue("JIsExcellent") == 1 ? 1 : 0;
				v[2] += ops(s, j, 3);
				v[3] += ops(s, j, 1);
			}
			return "\"" + v[0] + "*" + v[1] + "*" + v[2] + "*" + v[3] + "\"";
		});
		// getJournalstr4: TeacherBean, the teacher and the counters of his students' journals
		s.on("GET", "/api/UsersApi/getTeainfo", "TeaName", r -> {
			JSONObject t = user(s, r.get("TeaName"));
			if (t == null)
				return null;
			JSONObject o = new JSONObject(true);
			for (String k : new String[] { "UInfoId", "UInfoLoginName", "UInfoSex", "UInfoName", "UInfoMajorId", "UInfoMajor",
					"UInfoSchoolId", "UInfoSchool", "UInfoCollegeId", "UInfoCollege", "UInfoClassId", "UInfoClass", "UInfoHeadImage" })
				o.put(k, t.get(k));
			int journals = students(s, t).size(), read = reviews(s, t).size();
			o.put("JounalCount", journals);
			o.put("ReadJounalCount", read);
			o.put("UnReadJounalCount", journals - read);
			o.put("StudentCount", follows(s, t.getIntValue("UInfoId"), 1).size());
			return o;
		});
	}

	static JSONObject user(StandInServer s, String login) {
		return s.first("users", "UInfoLoginName", login);
	}

	/** Base64 JSON of a query value, read without regard to case. */
	static JSONObject b64(String v) {
		return StandInServer.ci(JSONObject.parseObject(new String(Base64.getMimeDecoder().decode(v.replace(' ', '+')), StandardCharsets.UTF_8)));
	}

	/** The other ends of a user's RelaType 2 relations, from the given side. */
	static List<Integer> follows(StandInServer s, String side, int id, String other) {
		List<Integer> l = new ArrayList<>();
		for (JSONObject r : s.where("relations", side, id))
			if (r.getIntValue("RelaType") == 2 && r.getIntValue("RelaStatus") == 1)
				l.add(r.getIntValue(other));
		return l;
	}

	/** The users a teacher (DUserId) is bound to by relations of the type. */
	static List<JSONObject> follows(StandInServer s, int teacherId, int type) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject r : s.where("relations", "DUserId", teacherId))
			if (r.getIntValue("RelaType") == type && r.getIntValue("RelaStatus") == 1 && s.first("users", "UInfoId", r.get("AUserId")) != null)
				l.add(s.first("users", "UInfoId", r.get("AUserId")));
		return l;
	}

	/** The journals of a school teacher's students. */
	static List<JSONObject> students(StandInServer s, JSONObject t) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject u : follows(s, t.getIntValue("UInfoId"), 1))
			l.addAll(s.where("journals", "JUser", u.getString("UInfoLoginName")));
		return l;
	}

	/** A school teacher's reviews (JOType 4) of his students' journals. */
	static List<JSONObject> reviews(StandInServer s, JSONObject t) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject j : students(s, t))
			for (JSONObject op : s.where("journalops", "JOJId", j.getIntValue("JournalId")))
				if (op.getIntValue("JOType") == 4 && t.getString("UInfoLoginName").equals(op.getString("JOUser")))
					l.add(op);
		return l;
	}

	static double words(StandInServer s, JSONObject t) {
		int n = 0;
		for (JSONObject op : reviews(s, t))
			n += op.getString("JOContent") == null ? 0 : op.getString("JOContent").length();
		return n;
	}

	static int excellent(StandInServer s, JSONObject t) {
		int n = 0;
		for (JSONObject j : students(s, t))
			n += j.getIntValue("JIsExcellent") == 1 ? 1 : 0;
		return n;
	}

	/** The teacher's reviews by hours after the journal: 12, 24, 48, 72, longer. */
	static int[] delays(StandInServer s, JSONObject t) {
		int[] b = new int[5];
		for (JSONObject op : reviews(s, t)) {
			JSONObject j = s.first("journals", "JournalId", op.getIntValue("JOJId"));
			double h = (minutes(op.getString("OPTime")) - minutes(j.getString("JOPTime"))) / 60.0;
			b[h <= 12 ? 0 : h <= 24 ? 1 : h <= 48 ? 2 : h <= 72 ? 3 : 4]++;
		}
		return b;
	}

	static long minutes(String time) throws RuntimeException {
		try {
			return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime() / 60000;
		} catch (java.text.ParseException e) {
			throw new RuntimeException(e);
		}
	}

	/** The two-hour slot (0..11) of a "yyyy-MM-dd HH:mm" time. */
	static int slot(String time) {
		return Integer.parseInt(time.substring(11, 13)) / 2;
	}

	static boolean marked(StandInServer s, JSONObject j) {
		return ops(s, j, 4) + ops(s, j, 5) > 0;
	}

	/** The operations of a type on a journal. */
	static int ops(StandInServer s, JSONObject j, int type) {
		int n = 0;
		for (JSONObject op : s.where("journalops", "JOJId", j.getIntValue("JournalId")))
			n += op.getIntValue("JOType") == type ? 1 : 0;
		return n;
	}

	/** Likes (1), collections (2) or comments (3) per journal of a user, to one decimal. */
	static double perJournal(StandInServer s, String login, int type) {
		List<JSONObject> l = s.where("journals", "JUser", login);
		int n = 0;
		for (JSONObject j : l)
			n += ops(s, j, type);
		return l.isEmpty() ? 0 : Math.round(n * 10.0 / l.size()) / 10.0;
	}

	static double percent(int part, int whole) {
		return whole == 0 ? 0 : Math.round(part * 1000.0 / whole) / 10.0;
	}

	/** 1 + how many users of the role have a larger value. */
	static int rank(StandInServer s, int role, JSONObject u, ToDoubleFunction<JSONObject> value) {
		double mine = value.applyAsDouble(u);
		int n = 1;
		for (JSONObject v : s.where("users", "UIRole", role))
			if (value.applyAsDouble(v) > mine)
				n++;
		return n;
	}
}
