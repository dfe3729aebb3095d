/*
 * Back button of TrimFileManager. It finishes the screen without setting a result, so the caller
 * receives RESULT_CANCELED.
 */
package com.taltalio.videoeditor.activity;

import android.view.View;

class FileManagerBackClickListener implements View.OnClickListener {
	final TrimFileManager activity;

	FileManagerBackClickListener(final TrimFileManager activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
