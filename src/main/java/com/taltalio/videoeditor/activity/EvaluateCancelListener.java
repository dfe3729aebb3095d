/*
 * Later button of the rating prompt on the share screen.
 */
package com.taltalio.videoeditor.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

/** Rating later: the prompt returns after five more exports. */
class EvaluateCancelListener implements View.OnClickListener {
	final ShareActivity activity;
	private final SharedPreferences sp;
	private final Dialog dialog;

	EvaluateCancelListener(final ShareActivity activity, SharedPreferences sp, Dialog dialog) {
		super();
		this.activity = activity;
		this.sp = sp;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// The flag and the zeroed counter go in one synchronous commit, so both are stored before
		// the dialog closes.
		sp.edit().putBoolean("evaluate_tiplater", true).putInt("evaluate_tiplater_count", 0).commit();
		dialog.dismiss();
	}
}
