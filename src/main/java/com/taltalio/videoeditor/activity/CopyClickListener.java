/*
 * Puts the shared video's path on the system clipboard as plain text.
 */
package com.taltalio.videoeditor.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

/** Copies the video's path. */
class CopyClickListener implements View.OnClickListener {
	final ShareActivity activity;

	CopyClickListener(final ShareActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clip has no label. Whatever path activity.videoPath holds at click time is what gets
		// copied.
		clipboard.setPrimaryClip(ClipData.newPlainText(null, activity.videoPath));
	}
}
