/*
 * Cancel button of a share-screen dialog; dismissing the dialog is its only effect, so nothing is
 * shared.
 */
package com.taltalio.videoeditor.activity;

import android.app.Dialog;
import android.view.View;

class ExitCancelListener implements View.OnClickListener {
	final ShareActivity activity;
	private final Dialog dialog;

	ExitCancelListener(final ShareActivity activity, Dialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
