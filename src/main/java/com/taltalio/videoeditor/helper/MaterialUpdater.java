/*
 * Sends the material-update query on a new thread and hands the raw reply to the callback on that
 * same thread. A failed request, null from HttpPoster, becomes the "error" string. Callers switch
 * to the UI thread themselves before touching views.
 */
package com.taltalio.videoeditor.helper;

import android.content.Context;

import com.taltalio.videoeditor.VideoEditorApplication;
import com.taltalio.videoeditor.http.HttpPoster;
import com.taltalio.videoeditor.http.ResultCallback;

import org.xvideo.videoeditor.database.ConfigServer;

/** Asks the server, on a thread, for the newest material version: {"material_type":int,"ver_code":int}. */
public class MaterialUpdater {

	public static void check(Context context, final ResultCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String reply = HttpPoster.request(ConfigServer.getMaterialUrl() + "getMaterialUpdate&lang="
						+ VideoEditorApplication.language + "&osType=1&materialType=1", null);
				if (reply != null) {
					// The cast selects the reply overload; a plain String argument would pick
					// onResult(String), the failure one.
					callback.onResult((Object) reply);
				} else {
					callback.onResult("error");
				}
			}
		}).start();
	}
}
