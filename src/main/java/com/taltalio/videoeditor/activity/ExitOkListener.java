/*
 * OK button of the share screen's tip dialog.
 */
package com.taltalio.videoeditor.activity;

import android.app.Dialog;
import android.view.View;

/** The copyright tip is accepted: on to Facebook. */
class ExitOkListener implements View.OnClickListener {
	final ShareActivity activity;
	private final Dialog dialog;

	ExitOkListener(final ShareActivity activity, Dialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// The tip closes first, so it is not left open over the share that follows.
		dialog.dismiss();
		activity.shareToFacebook();
	}
}
