package com.ixtavio.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in of the app's HTTP server, which can't be had: a small working replacement written from
 * the requests the app sends and the way it reads each reply. State lives in memory, loaded from
 * stubs/server/seed.json and changed by the requests. Each area's endpoints are registered by its
 * own *Routes class. Run alone: see the README.
 */
public class StandInServer {

	/** One endpoint: returns a String (sent as it is), a byte[] (a file), or any other object (sent as JSON). */
	public interface Handler {
		Object handle(Req r) throws Exception;
	}

	/** One request: query values percent-decoded ('+' kept), keys without regard to case. */
	public static class Req {
		public String method, path, rawQuery, body;
		public final Map<String, String> q = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		public final List<String> keys = new ArrayList<>();

		public String get(String k) {
			return q.get(k);
		}

		public int getInt(String k, int def) {
			try {
				return Integer.parseInt(q.get(k).trim());
			} catch (Exception e) {
				return def;
			}
		}

		/** The body as JSON, read without regard to the case of its keys. */
		public JSONObject json() {
			return ci(JSON.parseObject(body));
		}
	}

	private static StandInServer shared;

	public final File files;
	private final String seed;
	private final File seedFiles;
	private final Map<String, Handler> routes = new HashMap<>();
	private Map<String, JSONArray> db;
	private HttpServer http;

	public StandInServer(String seedPath) throws IOException {
		seed = new String(Files.readAllBytes(new File(seedPath).toPath()), StandardCharsets.UTF_8);
		seedFiles = new File(new File(seedPath).getAbsoluteFile().getParentFile(), "files");
		files = Files.createTempDirectory("standin-files").toFile();
		reset();
		HomeRoutes.register(this);
		AccountRoutes.register(this);
		RecruitRoutes.register(this);
		DetailRoutes.register(this);
		JournalRoutes.register(this);
		WriteRoutes.register(this);
		ProfileRoutes.register(this);
		PeopleRoutes.register(this);
	}

	/** Starts the server alone: java ... StandInServer [port] [seed]. */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		StandInServer s = new StandInServer(args.length > 1 ? args[1] : "stubs/server/seed.json");
		s.start(port);
		System.out.println("stand-in server on http://127.0.0.1:" + port);
	}

	/** For tests: one server a JVM on a free port; the app reads its address from the httpurl property. */
	public static synchronized StandInServer shared() throws IOException {
		if (shared == null) {
			shared = new StandInServer("stubs/server/seed.json");
			shared.start(0);
			System.setProperty("httpurl", "http://127.0.0.1:" + shared.http.getAddress().getPort());
		}
		return shared;
	}

	public void start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		http.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
		http.start();
	}

	/** Back to the seed's state. */
	public synchronized void reset() {
		db = new HashMap<>();
		JSONObject all = JSON.parseObject(seed);
		for (String t : all.keySet())
			db.put(t, all.getJSONArray(t));
		for (File d : files.listFiles()) {
			for (File f : d.listFiles())
				f.delete();
			d.delete();
		}
		// the seed's files (head images, attachments, news pictures) beside it, in files/<folder>/
		File[] dirs = seedFiles.listFiles();
		for (File d : dirs == null ? new File[0] : dirs)
			for (File f : d.listFiles())
				try {
					saveFile(d.getName(), f.getName(), Files.readAllBytes(f.toPath()));
				} catch (IOException e) {
					throw new java.io.UncheckedIOException(e);
				}
	}

	public synchronized JSONArray table(String name) {
		return db.computeIfAbsent(name, k -> new JSONArray());
	}

	/** Rows of a table whose field equals the value (compared as text). */
	public List<JSONObject> where(String table, String field, Object value) {
		List<JSONObject> out = new ArrayList<>();
		for (Object o : table(table)) {
			JSONObject row = (JSONObject) o;
			if (String.valueOf(row.get(field)).equals(String.valueOf(value)))
				out.add(row);
		}
		return out;
	}

	public JSONObject first(String table, String field, Object value) {
		List<JSONObject> l = where(table, field, value);
		return l.isEmpty() ? null : l.get(0);
	}

	/** One more than the largest value of an int field. */
	public int nextId(String table, String field) {
		int max = 0;
		for (Object o : table(table))
			max = Math.max(max, ((JSONObject) o).getIntValue(field));
		return max + 1;
	}

	/** Newest first: by the time field (none last), then by the id field. */
	public static Comparator<JSONObject> newest(String time, String id) {
		return Comparator.comparing((JSONObject o) -> o.getString(time), Comparator.nullsFirst(Comparator.<String>naturalOrder()))
				.thenComparing(o -> o.getIntValue(id)).reversed();
	}

	/** A page of rows as the list wrappers read it: rows, total, PointerSite (0 when the page is empty). */
	public static JSONObject page(List<?> all, int pageSize, int pageNo) {
		int from = Math.max(0, (pageNo - 1) * pageSize), to = Math.min(all.size(), from + pageSize);
		List<?> rows = from < to ? all.subList(from, to) : new ArrayList<>();
		JSONObject o = new JSONObject(true);
		o.put("rows", new ArrayList<>(rows));
		o.put("total", all.size());
		o.put("PointerSite", rows.isEmpty() ? 0 : to);
		return o;
	}

	/** A JSON object whose keys are found without regard to case. */
	public static JSONObject ci(JSONObject o) {
		if (o == null)
			return null;
		JSONObject c = new JSONObject(new TreeMap<>(String.CASE_INSENSITIVE_ORDER));
		c.putAll(o);
		return c;
	}

	/** Registers an endpoint by method, path (case and a last '/' aside) and the name of the first query key ("" for none, "*" for any). */
	public void on(String method, String path, String firstKey, Handler h) {
		routes.put(key(method, path, firstKey), h);
	}

	private static String key(String method, String path, String firstKey) {
		String p = path.toLowerCase();
		while (p.endsWith("/"))
			p = p.substring(0, p.length() - 1);
		return method.toUpperCase() + " " + p + " " + firstKey.toLowerCase();
	}

	private void serve(HttpExchange ex) throws IOException {
		Req r = new Req();
		r.method = ex.getRequestMethod();
		r.path = ex.getRequestURI().getRawPath();
		r.rawQuery = ex.getRequestURI().getRawQuery();
		try (InputStream in = ex.getRequestBody()) {
			r.body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		if (r.rawQuery != null)
			for (String part : r.rawQuery.split("&")) {
				if (part.isEmpty())
					continue;
				int i = part.indexOf('=');
				String k = i < 0 ? part : part.substring(0, i);
				r.keys.add(k);
				r.q.put(k, i < 0 ? "" : decode(part.substring(i + 1)));
			}
		Object out;
		int status = 200;
		try {
			Handler h = routes.get(key(r.method, r.path, r.keys.isEmpty() ? "" : r.keys.get(0)));
			if (h == null)
				h = routes.get(key(r.method, r.path, "*"));
			if (h == null)
				h = fileHandler(r.path);
			if (h == null) {
				status = 404;
				out = "not found: " + r.method + " " + r.path;
			} else {
				synchronized (this) {
					out = h.handle(r);
					// written while the state can't change under it
					if (out != null && !(out instanceof String) && !(out instanceof byte[]))
						out = JSON.toJSONString(out);
				}
				if (out == null) {
					status = 404;
					out = "";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			out = String.valueOf(e);
		}
		byte[] bytes = out instanceof byte[] ? (byte[]) out : ((String) out).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", out instanceof byte[] ? "application/octet-stream" : "application/json; charset=utf-8");
		ex.getResponseHeaders().set("Connection", "close"); // no kept-alive socket for a client to find closed
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	/** Uploaded files, served back under /UserHeadImage/, /UserUpload/ and /VideoFile/; the news pictures under /Content/. */
	private Handler fileHandler(String path) {
		for (String dir : new String[] { "/UserHeadImage/", "/UserUpload/", "/VideoFile/", "/Content/" })
			if (path.startsWith(dir)) {
				File f = new File(new File(files, dir.substring(1, dir.length() - 1)), decode(path.substring(dir.length())));
				return r -> f.isFile() ? Files.readAllBytes(f.toPath()) : null;
			}
		return null;
	}

	/** Stores an uploaded file in one of the served folders, with its s_ thumbnail. */
	public void saveFile(String dir, String name, byte[] data) throws IOException {
		File d = new File(files, dir);
		d.mkdirs();
		Files.write(new File(d, name).toPath(), data);
		Files.write(new File(d, "s_" + name).toPath(), thumbnail(data));
	}

	/** A copy at most 200 pixels wide; what is no picture (a video) is kept as it is. */
	static byte[] thumbnail(byte[] data) throws IOException {
		java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(data));
		if (img == null || img.getWidth() <= 200)
			return data;
		int w = 200, h = Math.max(1, img.getHeight() * w / img.getWidth());
		java.awt.image.BufferedImage t = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
		t.getGraphics().drawImage(img.getScaledInstance(w, h, java.awt.Image.SCALE_SMOOTH), 0, 0, null);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		javax.imageio.ImageIO.write(t, "jpg", out);
		return out.toByteArray();
	}

	/** Query decoding as UTF-8: percent escapes, and '+' is a space (the app sends a Base64 '+' as %2B). */
	static String decode(String s) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '%' && i + 2 < s.length()) {
				b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else if (c == '+')
				b.write(' ');
			else
				b.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
		}
		return new String(b.toByteArray(), StandardCharsets.UTF_8);
	}
}
