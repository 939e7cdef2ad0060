package com.ixtavio.server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in routes of writing journals and of the projects: a journal written (jid 0), edited
 * (jid 1) or deleted (jid -1) through POST getJournalliststr + "/Post"; an attachment uploaded to
 * /api/FileUpload/Post; a user's projects page by page (getProjectList) and a project added or
 * edited (POST getProjectliststr + "/Post").
 */
class WriteRoutes {
	static void register(StandInServer s) {
		s.on("POST", "/api/JournalApi/Post", "", r -> journal(s, r.json()));
		s.on("POST", "/api/FileUpload/Post", "", r -> upload(s, r.json()));
		s.on("GET", "/api/ProjectApi/getProjectList", "PageSize", r -> projects(s, r.get("Register"), r.get("PrjName"),
				r.getInt("PageSize", 10), r.getInt("PageNo", 1)));
		s.on("POST", "/api/ProjectApi/Post", "", r -> project(s, r.json()));
	}

	/** Journal_Add: jid 1 updates the sender's journal of that guid, -1 deletes it, any other writes a new one. */
	static String journal(StandInServer s, JSONObject b) {
		JSONObject u = s.first("users", "UInfoLoginName", b.getString("JUser"));
		if (u == null)
			return "\"0\"";
		String user = u.getString("UInfoLoginName");
		JSONObject j = null;
		for (JSONObject o : s.where("journals", "Journalguid", b.getString("Journalguid")))
			if (user.equals(o.getString("JUser")))
				j = o;
		int jid = b.getIntValue("jid");
		if (jid == -1 || jid == 1) {
			if (j == null)
				return "\"0\"";
			if (jid == -1) {
				s.table("journals").remove(j);
				s.table("journalops").removeAll(s.where("journalops", "JOJId", j.getIntValue("JournalId")));
				return "\"1\"";
			}
		} else {
			if (isEmpty(b.getString("JournalRemark")))
				return "\"0\"";
			j = new JSONObject(true);
			j.put("JournalId", s.nextId("journals", "JournalId"));
			j.put("Journalguid", UUID.randomUUID().toString());
			j.put("JUser", user);
			j.put("JUserTrueName", u.getString("UInfoName"));
			j.put("JUserHeadImage", u.getString("UInfoHeadImage"));
			j.put("JSchoolName", u.getString("UInfoSchool"));
			j.put("JOPTime", DetailRoutes.now());
			j.put("JShowState", 1);
			j.put("JMarkingState", 0);
			j.put("JMajorId", u.getIntValue("UInfoMajorId"));
			j.put("JMajor", u.getString("UInfoMajor"));
			j.put("JSCCId", u.getIntValue("UInfoClassId"));
			j.put("JSCC", u.getString("UInfoClass"));
			j.put("JTutor", u.getString("UITutor"));
			j.put("JTutorName", u.getString("UITutorName"));
			j.put("JIsExcellent", 0);
			j.put("LikCount", 0);
			j.put("ColCount", 0);
			j.put("ComCount", 0);
			j.put("Coordinates", b.getString("Coordinates"));
			j.put("Location", b.getString("Location"));
			s.table("journals").add(j);
		}
		String day = day(b.getString("JPublishDate"));
		j.put("JournalRemark", b.getString("JournalRemark"));
		j.put("JournalContent", b.getString("JournalContent"));
		j.put("JPublishDate", day);
		// the journal's time shown in the lists: the date written for it, at the time of day of its writing
		j.put("JOPTime", day + j.getString("JOPTime").substring(10));
		j.put("JWeather", b.getString("JWeather"));
		j.put("JReadPermission", b.getString("JReadPermission"));
		j.put("JAttachment", b.getString("JAttachment") == null ? "" : b.getString("JAttachment"));
		j.put("JWordCount", b.getIntValue("JWordCount"));
		j.put("JTerminalsource", b.getString("Resource"));
		j.put("PrjId", b.getIntValue("PrjId"));
		j.put("PrjName", b.getString("PrjName"));
		return "\"1\"";
	}

	/** A date as yyyy-MM-dd (the app sends today as yyyy-M-d); today when it is none. */
	private static String day(String text) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("yyyy-M-d").parse(text));
		} catch (ParseException | NullPointerException e) {
			return DetailRoutes.now().substring(0, 10);
		}
	}

	/**
	 * Journal_Pic_Add: stores the file as prefix + FileName under UserUpload (VideoFile for an mp4)
	 * and replies with the quoted prefix, the uploader's own; "" for an unknown user.
	 */
	static String upload(StandInServer s, JSONObject b) throws Exception {
		JSONObject u = s.first("users", "UInfoLoginName", b.getString("JUser"));
		String name = b.getString("FileName");
		if (u == null || isEmpty(name) || name.contains("/") || isEmpty(b.getString("FileBase64")))
			return "\"\"";
		String prefix = "u" + u.getIntValue("UInfoId") + "a";
		String dir = "mp4".equalsIgnoreCase(b.getString("extendFileName")) ? "VideoFile" : "UserUpload";
		s.saveFile(dir, prefix + name, Base64.getMimeDecoder().decode(b.getString("FileBase64")));
		return "\"" + prefix + "\"";
	}

	/** ProjectsBean: the projects the user registered whose name holds PrjName ("0" for all), the default first, then the newest. */
	static Object projects(StandInServer s, String user, String name, int size, int no) {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject p : s.where("projects", "Regsiter", user))
			if (isEmpty(name) || "0".equals(name) || p.getString("PrjName").contains(name))
				rows.add(p);
		rows.sort((a, c) -> a.getIntValue("IsDefault") != c.getIntValue("IsDefault")
				? c.getIntValue("IsDefault") - a.getIntValue("IsDefault") : c.getIntValue("PrjId") - a.getIntValue("PrjId"));
		return StandInServer.page(rows, size, no);
	}

	/** MyProject_Add's body: PrjId 0 adds a project, another id edits the sender's; IsDefault 1 makes it the only default. */
	static String project(StandInServer s, JSONObject b) {
		JSONObject u = s.first("users", "UInfoLoginName", b.getString("Regsiter"));
		if (u == null || isEmpty(b.getString("PrjName")))
			return "\"fail\"";
		String user = u.getString("UInfoLoginName");
		JSONObject p;
		if (b.getIntValue("PrjId") == 0) {
			p = new JSONObject(true);
			p.put("PrjId", s.nextId("projects", "PrjId"));
			p.put("Regsiter", user);
			p.put("OpTime", DetailRoutes.now());
			p.put("TeaName", u.getString("UITutorName"));
			s.table("projects").add(p);
		} else {
			p = s.first("projects", "PrjId", b.getIntValue("PrjId"));
			if (p == null || !user.equals(p.getString("Regsiter")))
				return "\"fail\"";
		}
		for (String k : new String[] { "PrjNum", "PrjName", "PrjAddress", "PracticeUnit", "Remark" })
			p.put(k, b.getString(k));
		// stored with a time of day, as the app drops the last 6 characters when it shows them
		for (String k : new String[] { "PracticeSTime", "PracticeETime" })
			p.put(k, day(b.getString(k)) + " 00:00");
		int def = b.getIntValue("IsDefault");
		if (def == 1)
			for (JSONObject o : s.where("projects", "Regsiter", user))
				o.put("IsDefault", 0);
		p.put("IsDefault", def);
		return "\"success\"";
	}

	private static boolean isEmpty(String v) {
		return v == null || v.trim().isEmpty();
	}
}
