package com.ixtavio.server;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

/** Job posts: a page of posts (newest first, UnitName "0" or a part of the company's name), one post's details. */
class RecruitRoutes {
	static void register(StandInServer s) {
		// getRecruitList: ZGTZs {rows, total, PointerSite}
		s.on("GET", "/api/UsersApi/getRecruitList", "PageSize", r -> {
			String unit = r.get("UnitName");
			List<JSONObject> l = new ArrayList<>();
			for (Object o : s.table("recruits")) {
				JSONObject row = (JSONObject) o;
				if (unit == null || unit.equals("0") || unit.isEmpty() || String.valueOf(row.getString("UnitName")).contains(unit))
					l.add(row);
			}
			l.sort(StandInServer.newest("OpTime", "RecruitId"));
			return StandInServer.page(l, r.getInt("PageSize", 10), r.getInt("PageNo", 1));
		});

		// getRecruitInfo: QYZW_Infobean of one post
		s.on("GET", "/api/UsersApi/getRecruitInfo", "RecruitId", r -> s.first("recruits", "RecruitId", r.getInt("RecruitId", 0)));
	}
}
