/*
 * Posted to MainActivity.mainHandler when the library download completes. It closes the progress
 * dialog and tells the user, then loads the downloaded library into the process. It marks the
 * library as downloaded in the "so_info" preferences and logs an analytics event with the device
 * model.
 */
package com.taltalio.videoeditor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.config.Config;
import com.taltalio.videoeditor.tool.ToastUtil;
import com.taltalio.videoeditor.util.DeviceInfo;

import java.util.HashMap;
import java.util.Map;
import com.umeng.analytics.MobclickAgent;

class SoDownloadSuccessTask implements Runnable {
	
	final SoDownloadTask task;

    private final Dialog dialog;
    private final int soType;

    SoDownloadSuccessTask(SoDownloadTask task, Dialog dialog, int soType) {
		this.task = task;
		this.dialog = dialog;
		this.soType = soType;
	}

	@Override
	public void run() {
		if (dialog != null && dialog.isShowing() && MainActivity.currentActivity != null
				&& !MainActivity.currentActivity.isFinishing()) {
			dialog.dismiss();
		}
		ToastUtil.show(task.activity.getResources().getString(R.string.download_so_success), -1, 0);
		// The library is loaded before is_download is saved, so if loading throws, the flag stays
		// unset.
		System.load(Config.getSoPath(soType));
		SharedPreferences soPref = task.activity.getSharedPreferences("so_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = soPref.edit();
		editor.putBoolean("is_download", true);
		editor.commit();
        Map<String, String> map = new HashMap<String, String>();
        map.put("device", DeviceInfo.getModel());
        // The map is sent as its toString text, for example "{device=X}".
        MobclickAgent.onEvent(task.activity.context, "SO_DOWNLOAD_SUCCESS_INTO_APP","" + map.toString());
	}
}
