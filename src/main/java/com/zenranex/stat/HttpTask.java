/*
 * Builds a GET URL from a base and a parameter map, fetches it on a fresh thread for each call,
 * and passes the UTF-8 body, or the exception's text, to the listener on that background thread.
 */
package com.zenranex.stat;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends one GET off the main thread and hands the reply body (or the error) to the listener.
 */
public class HttpTask {
	public interface HttpListener {
		void onResponse(String response);
	}

	public static void doGet(final String url, final Map<String, String> params, final HttpListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result;
				try {
					StringBuilder sb = new StringBuilder(url);
					// The first parameter is joined with '?' and the rest with '&', so the base
					// URL must not already hold a query; null values are sent as empty.
					char sep = '?';
					for (Map.Entry<String, String> e : params.entrySet()) {
						sb.append(sep).append(e.getKey()).append('=')
								.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
						sep = '&';
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(sb.toString()).openConnection();
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[1024];
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
					}
					in.close();
					result = out.toString("UTF-8");
				} catch (Exception e) {
					// A failure is not told apart from a body: the listener gets the exception's
					// text as its response.
					result = e.toString();
				}
				listener.onResponse(result);
			}
		}).start();
	}
}
