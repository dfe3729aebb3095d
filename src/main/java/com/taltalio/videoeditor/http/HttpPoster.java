/*
 * Blocking helpers built on HttpURLConnection. request does one GET or JSON POST and returns the
 * body only for a 200 reply. postDeviceInfo wraps request and turns null into the callback's
 * failure overload. Both run off the UI thread, since Android refuses network access on the main
 * thread.
 */
package com.taltalio.videoeditor.http;

import com.taltalio.videoeditor.tool.Logger;

import org.xvideo.videoeditor.database.ConfigServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Requests to the app's server, on the caller's thread. */
public class HttpPoster {

	/** Posts the device report; the reply goes to onResult(Object), a failure to onResult(String). */
	public static void postDeviceInfo(String json, ResultCallback callback) {
		String reply = request(ConfigServer.SERVER_URL + "/api/device?act=reportDevice", json);
		if (reply != null) {
			// The cast picks onResult(Object); without it the String reply would go to the failure
			// overload.
			callback.onResult((Object) reply);
		} else {
			callback.onResult("error");
		}
	}

	/** A GET when body is null, else a POST of body as JSON. The reply text, or null when the request failed. */
	public static String request(String url, String body) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// 15 seconds each, for connecting and for every read.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			// Output and method are set before getOutputStream, which opens the connection; they
			// can't change afterwards.
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// Any status other than 200, including other 2xx codes such as 204, is treated as
			// failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Logger.e("HttpPoster", url + " answered " + conn.getResponseCode());
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				text.write(buf, 0, n);
			}
			in.close();
			// The whole body is buffered and decoded as UTF-8, whatever charset the server names.
			return text.toString("UTF-8");
		} catch (Exception e) {
			Logger.e("HttpPoster", url + " failed: " + e);
			return null;
		}
	}
}
