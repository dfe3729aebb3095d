/*
 * Finishes work posted to the preset fragment's handler on that handler's looper thread, and every
 * message first dismisses the loading dialog. What 1 reports any saved background track and then
 * builds the adapter, or shows a no-music toast when the list is empty. What 2 copies one raw
 * resource to a file, and what 0 shows an error toast.
 */
package com.taltalio.videoeditor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.tool.ToastUtil;
import com.taltalio.videoeditor.util.AppUtil;

import java.io.File;
import java.io.IOException;

import org.xvideo.videoeditor.database.SoundEntity;

class PresetLoadHandler extends Handler {
	
	final PresetMusicFragment fragment;

	PresetLoadHandler(PresetMusicFragment fragment) {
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
				return;
			}

			// If the database already holds a background track, the host receives it as a
			// SoundEntity under "item" with code 3, before the list is shown. Code 1 results carry
			// a "path" instead.
			SoundEntity bgm = this.fragment.database.getBGM();
			if (bgm != null) {
				Intent i = new Intent();
				i.putExtra("item", bgm);
				fragment.listener.onPickResult(3, 0, i);
			}

			fragment.loaded = true;
			fragment.setupAdapter();

			break;
		case 2:
			Bundle data = msg.getData();
			// Expects "rawId" and "filePath" in the message data. The copy runs on the handler's
			// thread. A failed copy leaves no partial file and its track is not listed.
			int rawid = data.getInt("rawId");
			String path = data.getString("filePath");
			try {
				AppUtil.copyRawResource(fragment.activity, path, rawid);
			} catch (IOException e) {
				e.printStackTrace();
				new File(path).delete();
				// Walks backwards so that removing index i does not shift rows that are still to
				// be checked; every row with the failed path is dropped.
				for (int i = fragment.songList.size() - 1; i >= 0; i--) {
					if (path.equals(fragment.songList.get(i).get("path"))) {
						fragment.songList.remove(i);
					}
				}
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
