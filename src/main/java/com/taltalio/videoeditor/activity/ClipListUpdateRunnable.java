/*
 * Applies a freshly loaded folder list on the handler's thread. It dismisses the loading dialog if
 * it is still showing, stores the list in the shared static MainActivity.mediaList, sorts it by
 * the saved folder sort mode, then hands it to the folder adapter.
 */
package com.taltalio.videoeditor.activity;

import android.app.ProgressDialog;

import com.taltalio.videoeditor.tool.EditorPrefs;

import java.util.List;

/**
 * Runnable to update clip list on UI thread after background callback.
 */
class ClipListUpdateRunnable implements Runnable {
	final ClipListCallback callback;
	private final ProgressDialog progressDialog;
	private final List clips;

	ClipListUpdateRunnable(final ClipListCallback callback, ProgressDialog pd, List clips) {
		super();
		this.callback = callback;
		this.progressDialog = pd;
		this.clips = clips;
	}

	@Override
	public void run() {
		if(this.callback.activity != null && !this.callback.activity.isFinishing() && this.progressDialog.isShowing()) {
			this.progressDialog.dismiss();
		}

		// Published through the static field first, so the sort call and the adapter both receive
		// that same shared list.
		MainActivity.mediaList = this.clips;
		this.callback.activity.sortFolders(EditorPrefs.getFolderSortMode(this.callback.activity), MainActivity.mediaList);
		this.callback.activity.folderAdapter.setFolders(MainActivity.mediaList);
	}
}
