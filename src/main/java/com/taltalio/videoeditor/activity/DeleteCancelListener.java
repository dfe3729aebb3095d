/*
 * Cancel button of a share-screen dialog: a click closes the dialog and leaves the video
 * untouched.
 */
package com.taltalio.videoeditor.activity;

import android.app.Dialog;
import android.view.View;

class DeleteCancelListener implements View.OnClickListener {
	final ShareActivity activity;
	private final Dialog dialog;

	DeleteCancelListener(final ShareActivity activity, Dialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
