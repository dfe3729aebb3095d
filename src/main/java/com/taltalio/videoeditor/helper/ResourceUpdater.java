/*
 * Runs the app-update query on a new thread and parses the reply. need_update is true when the
 * server's ver_code is higher than the installed one, and the download link is stored only when
 * present. A failure while fetching or parsing reports "error" without writing the prefs.
 */
package com.taltalio.videoeditor.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltalio.videoeditor.http.HttpPoster;
import com.taltalio.videoeditor.http.ResultCallback;
import com.taltalio.videoeditor.util.DeviceInfo;

import org.json.JSONObject;
import org.xvideo.videoeditor.database.ConfigServer;

/**
 * Asks the server, on a thread, for the newest app version {"ver_code":int,"app_down_url":String}
 * and keeps it in prefs "update_info" (need_update, app_down_url), which the settings screen reads.
 */
public class ResourceUpdater {

	public static void check(final Context context, final ResultCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String reply = HttpPoster.request(ConfigServer.SERVER_URL + "/api/update?act=getUpdateInfo", null);
				try {
					JSONObject info = new JSONObject(reply);
					SharedPreferences.Editor editor = context.getSharedPreferences("update_info", Context.MODE_PRIVATE).edit();
					// For example, server 12 against installed 11 gives true, while equal versions
					// give false.
					editor.putBoolean("need_update", info.getInt("ver_code") > DeviceInfo.getAppVerCode(context));
					if (info.has("app_down_url")) {
						editor.putString("app_down_url", info.getString("app_down_url"));
					}
					// commit writes synchronously, which is fine on this worker thread, and
					// finishes before the callback runs.
					editor.commit();
					// The cast picks onResult(Object), the reply overload.
					callback.onResult((Object) reply);
				} catch (Exception e) {
					callback.onResult("error");
				}
			}
		}).start();
	}
}
