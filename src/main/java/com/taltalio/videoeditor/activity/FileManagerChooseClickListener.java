/*
 * Choose button of TrimFileManager; it returns the picked file to the screen that started it.
 */
package com.taltalio.videoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

/** Hands the chosen file back as a file:// Uri in the result's data; nothing before a file is chosen. */
class FileManagerChooseClickListener implements View.OnClickListener {
	final TrimFileManager activity;

	FileManagerChooseClickListener(final TrimFileManager activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// lastPath is static, so a path picked in an earlier TrimFileManager also counts here.
		if (TrimFileManager.lastPath == null) {
			return;
		}
		activity.setResult(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(TrimFileManager.lastPath))));
		activity.finish();
	}
}
