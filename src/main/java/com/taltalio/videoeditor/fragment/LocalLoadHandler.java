/*
 * Finishes a scan posted by LocalScanRunnable on the handler's looper thread. Every message first
 * dismisses the loading dialog. What 1 either builds the list adapter or shows a no-music toast,
 * and what 0 shows an error toast.
 */
package com.taltalio.videoeditor.fragment;

import android.os.Handler;
import android.os.Message;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.tool.ToastUtil;

class LocalLoadHandler extends Handler {
	
	final LocalMusicFragment fragment;

	LocalLoadHandler(LocalMusicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (fragment.activity != null && !fragment.activity.isFinishing() && fragment.progressDialog != null
				&& fragment.progressDialog.isShowing()) {
			fragment.progressDialog.dismiss();
		}
		switch (msg.what) {
		case 1:
			if (fragment.songList == null || fragment.songList.size() == 0) {
				ToastUtil.show(fragment.activity.getResources().getString(R.string.nomusic_info), -1, 1);
				// Returning here leaves loaded false, so the next time the tab becomes visible
				// setUserVisibleHint starts another scan.
				return;
			}
			fragment.loaded = true;
			fragment.setupAdapter();
			if (null != fragment.pendingPath) {
				fragment.pendingPath = null;
			}

			break;
		case 0:
			ToastUtil.show("Error loading", -1, 1);
			break;
		default:
			break;
		}
	}
}
