/*
 * Relays a loaded folder list back to the chooser screen: onClipsLoaded posts a
 * ClipListUpdateRunnable onto the activity's handler, so the dialog dismissal and adapter update
 * run on that handler's thread instead of the loader's.
 */
package com.taltalio.videoeditor.activity;

import android.app.ProgressDialog;

import com.taltalio.videoeditor.tool.FolderItem;

import java.util.List;

/**
 * ClipListCallback is a ClipListListener implementation that handles
 * callback when clip list is loaded.
 */
class ClipListCallback implements com.taltalio.videoeditor.callback.ClipListListener {
	final EditorChooseActivityNew activity;
	/**
	 * The loading dialog, passed on to the runnable, which dismisses it.
	 */
	private final ProgressDialog progressDialog;

	ClipListCallback(final EditorChooseActivityNew activity, ProgressDialog pd) {
		super();
		this.activity = activity;
		this.progressDialog = pd;
	}

	@Override
	public void onClipsLoaded(List<FolderItem> clips) {
		this.activity.handler.post(new ClipListUpdateRunnable(this, this.progressDialog, clips));
	}
}
