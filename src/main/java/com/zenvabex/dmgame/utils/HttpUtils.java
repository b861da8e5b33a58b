/*
 * Runs blocking HTTP GET and POST requests over HttpURLConnection, so callers run it off the main
 * thread. Each call opens a fresh connection with a 5-second connect and a 10-second read timeout.
 * read returns the body bytes only for status 200 and always disconnects. text turns those bytes
 * into a UTF-8 string and passes null through.
 */
package com.zenvabex.dmgame.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {
	/**
	 * @return the body, or null when the site does not answer 200
	 */
	public static String httpGet(String url) throws IOException {
		return text(read(open(url)));
	}

	/**
	 * Posts the fields as a UTF-8 form.
	 * @return the body, or null when the site does not answer 200
	 */
	public static String httpPost(String url, Map<String, String> params) throws IOException {
		StringBuilder form = new StringBuilder();
		// Builds key=value pairs joined by &, with both sides URL-encoded: {aid=12, msg=a b} gives
		// aid=12&msg=a+b, in the map's iteration order.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = open(url);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(form.toString().getBytes("UTF-8"));
		out.close();
		return text(read(conn));
	}

	/**
	 * @return the body's bytes, or null when the site does not answer 200
	 */
	public static byte[] httpGetBytes(String url) throws IOException {
		return read(open(url));
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(10000);
		return conn;
	}

	private static byte[] read(HttpURLConnection conn) throws IOException {
		try {
			// Any other status, such as 404 or 500, yields null without the body being read; the
			// finally block still disconnects.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toByteArray();
		} finally {
			conn.disconnect();
		}
	}

	private static String text(byte[] body) throws IOException {
		return body == null ? null : new String(body, "UTF-8");
	}
}
