/*
 * Dialog button that dismisses its dialog and then opens the stored url with an ACTION_VIEW
 * intent.
 */
package com.taltalio.videoeditor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** The app to share with is missing: its download page opens. */
class DeleteOkListener implements View.OnClickListener {
	final ShareActivity activity;
	private final Dialog dialog;
	private final String url;

	DeleteOkListener(final ShareActivity activity, Dialog dialog, String url) {
		super();
		this.activity = activity;
		this.dialog = dialog;
		this.url = url;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		// The dialog is closed first. If no app can view the url, startActivity throws
		// ActivityNotFoundException, which is not caught here.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
