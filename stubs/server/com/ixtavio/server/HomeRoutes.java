package com.ixtavio.server;

/** The home page's requests: summary figures, news rows, excellent journals. */
class HomeRoutes {
	static void register(StandInServer s) {
	}
}
