/*
 * Click listener on the share screen that removes the exported file and then closes the screen.
 */
package com.taltalio.videoeditor.activity;

import android.view.View;

import com.taltalio.videoeditor.util.AppUtil;

/** Deletes the exported video and leaves. */
class DeleteClickListener implements View.OnClickListener {
	final ShareActivity activity;

	DeleteClickListener(final ShareActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		AppUtil.deleteFile(activity.videoPath);
		// Set after the delete and before finish, so the flag is already true once this screen is
		// gone.
		MainActivity.videoAdded = true;
		activity.finish();
	}
}
