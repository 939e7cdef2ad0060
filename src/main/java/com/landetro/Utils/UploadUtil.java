package com.landetro.Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * The app's requests to its server. Each call blocks, so callers run it on a worker thread. Each
 * returns the body of the reply, or null when the request fails (no connection, or a status that
 * is not 2xx).
 */
public class UploadUtil {

	/** A GET of url; s is not sent (callers pass ""). */
	public static String HttpGETData(String url, String s) {
		return request("GET", url, null);
	}

	/** A POST of json as the body (application/json, UTF-8). */
	public static String HttpPostData(String url, String json) {
		return request("POST", url, json);
	}

	/** A reply parsed as type, or null when it is empty or no JSON object. */
	public static <T> T parseReply(String reply, Class<T> type) {
		try {
			return JSONObject.parseObject(reply, type);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String request(String method, String url, String body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(encodeUrl(url)).openConnection();
			conn.setRequestMethod(method);
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				OutputStream os = conn.getOutputStream();
				os.write(body.getBytes(StandardCharsets.UTF_8));
				os.close();
			}
			if (conn.getResponseCode() / 100 != 2)
				return null;
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			in.close();
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	/**
	 * The URLs are built unencoded (Chinese text, spaces, JSON, Base64 with its line breaks):
	 * percent-encodes (as UTF-8) each character a URL can't hold, and keeps the others, '%' and
	 * '+' included, as the caller wrote them.
	 */
	static String encodeUrl(String url) {
		StringBuilder sb = new StringBuilder();
		for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
			int c = b & 0xff;
			if (c > 32 && c < 127 && "\"<>\\^`{|}#[]".indexOf(c) < 0)
				sb.append((char) c);
			else
				sb.append('%').append("0123456789ABCDEF".charAt(c >> 4)).append("0123456789ABCDEF".charAt(c & 15));
		}
		return sb.toString();
	}
}
