/*
 * Loads all MediaStore audio into songList on its own thread, then sends what 1 so the fragment's
 * handler finishes on its thread.
 */
package com.taltalio.videoeditor.fragment;

import android.os.Message;

class LocalScanRunnable implements Runnable {
	
	final LocalMusicFragment fragment;

	LocalScanRunnable(LocalMusicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.loadSongs(fragment.songList, null);
		Message msg = new Message();
		msg.what = 1;
		fragment.handler.sendMessage(msg);
	}
}
